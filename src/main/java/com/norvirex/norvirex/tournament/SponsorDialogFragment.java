package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.ArrayList;

/**
 * A sponsor's details (missing from the source; written in its plainest form): the sponsor at
 * "position" of "sponsor_list", its name and description, and "Visit" to open its site.
 */
public class SponsorDialogFragment extends DialogFragment {

    /**
     * This sets no arguments. The caller must supply "sponsor_list" and "position" before the
     * dialog is shown, or requireArguments throws.
     */
    public static SponsorDialogFragment newInstance() {
        return new SponsorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<SponsorModel> sponsors = requireArguments().getParcelableArrayList("sponsor_list");
        // "position" must index into the list, or get throws.
        final SponsorModel sponsor = sponsors.get(requireArguments().getInt("position"));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(sponsor.getName())
                .setMessage(sponsor.getDescription())
                .setNegativeButton(R.string.btn_close_i20e, null);
        // Visit appears only when the sponsor has a non-empty site URL. Close is always there.
        if (!AppUtils.isEmptyString(sponsor.getSiteUrl())) {
            builder.setPositiveButton(R.string.btn_visit_site, (d, which) -> AppUtils.openUrl(requireContext(), sponsor.getSiteUrl()));
        }
        return builder.create();
    }
}
