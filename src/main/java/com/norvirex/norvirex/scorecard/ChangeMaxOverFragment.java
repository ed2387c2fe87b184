/*
 * Shows a dialog that lets the scorer set a new overs limit for the match, prefilled with the
 * current one. newInstance sets no arguments, so the caller must supply "over_completed" and
 * "match_overs" ints, or requireArguments throws. Save checks the number and reports a real change
 * through OnChangeMaxOverListener, which the hosting activity must implement.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Changes the overs of the match: the new number must be more than the overs already bowled
 * ("over_completed") and differ from the match's ("match_overs").
 */
public class ChangeMaxOverFragment extends DialogFragment {

    /**
     * Receives the accepted limit as a decimal string, for example "25".
     */
    public interface OnChangeMaxOverListener {
        void onOversChanged(String strOversLimit);
    }

    public static ChangeMaxOverFragment newInstance() {
        return new ChangeMaxOverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final int overCompleted = args.getInt("over_completed");
        final int matchOvers = args.getInt("match_overs");
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.mnu_change_max_overs));
        DialogViews.text(root, getString(R.string.msg_max_overs, matchOvers, overCompleted));
        final EditText overs = DialogViews.field(root, getString(R.string.hint_max_overs), InputType.TYPE_CLASS_NUMBER);
        overs.setText(String.valueOf(matchOvers));

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.btn_save), v -> {
            String text = overs.getText().toString().trim();
            // An empty field counts as 0, which fails the check below unless over_completed is
            // negative.
            int newOvers = text.isEmpty() ? 0 : Integer.parseInt(text);
            // The new limit must exceed the overs already bowled: with 12 completed, 12 is refused
            // with the error and 13 is accepted.
            if (newOvers <= overCompleted) {
                overs.setError(getString(R.string.error_max_overs, overCompleted));
                return;
            }
            dismiss();
            // Saving the unchanged value only closes the dialog, and the listener is not called.
            if (newOvers != matchOvers) {
                ((OnChangeMaxOverListener) requireActivity()).onOversChanged(String.valueOf(newOvers));
            }
        });
        return root;
    }
}
