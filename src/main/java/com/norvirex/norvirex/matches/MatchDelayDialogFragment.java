/*
 * The dialog offers three reasons in a single-choice list above a remark box. The picked index
 * sits in a one-element array because the list's lambda cannot reassign a local variable. The Done
 * handler is attached after the dialog is shown so that a failed check keeps the dialog open. Only
 * an UpcomingMatchInfoActivityKt host receives pauseMatch; under any other host the dialog just
 * closes.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

/**
 * Delays a match before its start (missing from the source; written in its plainest form): the
 * reason is picked (rain, bad light, other with the user's text) and the host's pauseMatch sends
 * it.
 */
public class MatchDelayDialogFragment extends DialogFragment {

    public static MatchDelayDialogFragment newInstance() {
        return new MatchDelayDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] events = {getString(R.string.opt_event_rain), getString(R.string.opt_event_bad_light), getString(R.string.opt_event_other)};
        final EditText edtRemark = new EditText(requireContext());
        edtRemark.setHint(R.string.hint_delay_reason);
        // Index 0 matches the item checked at start, so Done without a tap sends rain.
        final int[] selected = {0};
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_match_delay)
                .setSingleChoiceItems(events, 0, (d, which) -> selected[0] = which)
                .setView(edtRemark)
                .setPositiveButton(R.string.btn_done_i20e, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        // getButton returns the button only once the dialog is shown, which is why this is set in
        // the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String event = events[selected[0]];
            String remark = edtRemark.getText().toString().trim();
            // Only "other" needs a remark. A remark of "   " trims to "" and shows the error,
            // while rain or bad light pass with an empty remark.
            if (event.equals(getString(R.string.opt_event_other)) && AppUtils.isEmptyString(remark)) {
                edtRemark.setError(getString(R.string.error_delay_reason));
                return;
            }
            dialog.dismiss();
            if (getActivity() instanceof UpcomingMatchInfoActivityKt) {
                ((UpcomingMatchInfoActivityKt) getActivity()).pauseMatch(event, remark);
            }
        }));
        return dialog;
    }
}
