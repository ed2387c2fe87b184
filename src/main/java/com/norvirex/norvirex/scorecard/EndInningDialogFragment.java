/*
 * Asks why the batting side's innings ends before its overs are done, from four fixed reasons, the
 * last of which lets the scorer type one. The choice goes through OnEndInningListener on the
 * hosting activity. After newInstance the caller may replace the arguments with a bundle holding
 * "bat_match_detail"; setArguments carries the title across, and the score line is shown only when
 * that score is present. On confirm, the reason text and an all-out flag go to onInningEnd.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;

/**
 * Ends the batting side's innings before its overs are done: the scorer picks why (all out,
 * declared, retired, or another reason he writes) and the screen ends the innings with it.
 */
public class EndInningDialogFragment extends DialogFragment {

    /**
     * Implemented by the hosting activity. This dialog calls only onInningEnd, while the match
     * result dialog reaches showSuperOverDialog through the same interface.
     */
    public interface OnEndInningListener {
        void onInningEnd(String reason, int isAllOut);

        void endInning(boolean isCatchPending);

        void showSuperOverDialog();
    }

    public static EndInningDialogFragment newInstance(String title) {
        EndInningDialogFragment fragment = new EndInningDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // The screen hands in its own bundle after newInstance: the title is kept with it.
        if (getArguments() != null && args != null && !args.containsKey("dialog_title")) {
            args.putString("dialog_title", getArguments().getString("dialog_title"));
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        MatchScore batting = args.getParcelable("bat_match_detail");
        LinearLayout root = DialogViews.column(requireContext());
        // With no stored title, the end-innings label is used.
        DialogViews.title(root, args.getString("dialog_title", getString(R.string.mnu_end_innings)));
        if (batting != null) {
            DialogViews.text(root, batting.getTotalRun() + "/" + batting.getTotalWicket() + " (" + batting.getOversPlayed() + ")");
        }
        final RadioGroup reasons = new RadioGroup(requireContext());
        final int[] reasonIds = {R.string.opt_all_out, R.string.opt_innings_declared, R.string.opt_all_retired, R.string.opt_event_other};
        for (int i = 0; i < reasonIds.length; i++) {
            RadioButton reason = new RadioButton(requireContext());
            // Each button needs its own id, since the group reports the checked button by id.
            reason.setId(View.generateViewId());
            reason.setText(reasonIds[i]);
            // The string resource id is kept as the tag so the click handler tells the reasons
            // apart by id rather than by displayed text.
            reason.setTag(reasonIds[i]);
            reasons.addView(reason);
        }
        root.addView(reasons);
        // The field is always shown, but its text is read only when the last reason is picked.
        final EditText other = DialogViews.field(root, getString(R.string.hint_end_inning_reason), InputType.TYPE_CLASS_TEXT);

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.mnu_end_innings), v -> {
            // With nothing checked the group returns -1, which matches no view, so checked is null
            // and a toast asks for a reason.
            RadioButton checked = reasons.findViewById(reasons.getCheckedRadioButtonId());
            if (checked == null) {
                Toast.makeText(requireContext(), R.string.error_select_end_inning_reason, Toast.LENGTH_SHORT).show();
                return;
            }
            int reasonId = (int) checked.getTag();
            String reason = getString(reasonId);
            // For the last reason the typed text replaces the label and must not be blank.
            if (reasonId == R.string.opt_event_other) {
                reason = other.getText().toString().trim();
                if (reason.isEmpty()) {
                    other.setError(getString(R.string.hint_end_inning_reason));
                    return;
                }
            }
            // isAllOut is 1 only for the all-out reason; declared, retired and a typed reason all
            // give 0.
            dismiss();
            ((OnEndInningListener) requireActivity()).onInningEnd(reason, reasonId == R.string.opt_all_out ? 1 : 0);
        });
        return root;
    }
}
