/*
 * Asks whether to end the current innings and offers cancel, end and declare. The choice goes to
 * MatchScoreCardActivity.declareInnings as a flag and a declared code. Every button, cancel
 * included, dismisses the dialog first and then calls back.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Ends an innings of a two-innings match: declared, or ended (all out), handed to the scoring
 * screen that opened it.
 */
public class DeclareInningFragment extends DialogFragment {
    /**
     * Held only in memory, so a fragment recreated by the framework comes back without it.
     */
    private MatchScoreCardActivity listener;

    public static DeclareInningFragment newInstance(MatchScoreCardActivity listener) {
        DeclareInningFragment fragment = new DeclareInningFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the field was not set, as after recreation, the host activity is used instead, and
        // it must then be a MatchScoreCardActivity.
        if (listener == null) {
            listener = (MatchScoreCardActivity) requireActivity();
        }
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.mnu_end_innings));
        DialogViews.text(root, getString(R.string.want_end_inning));
        LinearLayout buttons = DialogViews.buttonRow(root);
        // Cancel still calls back, here with false and 0, so the screen is called in every case.
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> {
            dismiss();
            listener.declareInnings(false, 0);
        });
        DialogViews.button(buttons, getString(R.string.mnu_end_innings), v -> {
            dismiss();
            listener.declareInnings(true, 0);
        });
        // Declare differs from end only in passing 1 instead of 0.
        DialogViews.button(buttons, getString(R.string.btn_declare), v -> {
            dismiss();
            listener.declareInnings(true, 1);
        });
        return root;
    }
}
