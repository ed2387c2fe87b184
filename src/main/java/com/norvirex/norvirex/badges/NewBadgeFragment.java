package com.norvirex.norvirex.badges;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;

import java.util.ArrayList;

/**
 * The badges the user earned since the last look ("badges_list"), each with its name and
 * description (missing from the source; written in its plainest form).
 */
public class NewBadgeFragment extends DialogFragment {

    /**
     * Sets no arguments; the caller must supply "badges_list" before showing it, or
     * requireArguments throws.
     */
    public static NewBadgeFragment newInstance() {
        return new NewBadgeFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing key gives null here, and the loop below then throws.
        ArrayList<Gamification> badges = requireArguments().getParcelableArrayList("badges_list");
        StringBuilder text = new StringBuilder();
        for (Gamification badge : badges) {
            text.append(badge.getName()).append(": ").append(badge.getDescription()).append('\n');
        }
        // trim drops the newline after the last badge.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_new_badges)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.im_ok, null)
                .create();
    }
}
