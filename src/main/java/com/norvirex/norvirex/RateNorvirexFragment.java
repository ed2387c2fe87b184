package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to rate the app (missing from the source; written in its plainest form): "Rate
 * now" opens the app's store page, "Not now" closes the dialog.
 */
public class RateNorvirexFragment extends DialogFragment {

    public static RateNorvirexFragment newInstance(String title) {
        RateNorvirexFragment fragment = new RateNorvirexFragment();
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The store page is built from this app's package name. "Not now" has no listener, so it
        // only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_rate_app)
                .setMessage(R.string.msg_rate_app)
                .setPositiveButton(R.string.btn_rate_now, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName()))))
                .setNegativeButton(R.string.not_now, null)
                .create();
    }
}
