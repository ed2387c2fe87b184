/*
 * Builds a dialog from its arguments when its view is created: a saved-or-missed choice, a numeric
 * runs field, one button per player from the app data manager, and a cancel button. A tap on a
 * player closes the dialog and, only when the host activity implements SyncListener, sends it the
 * event type, the player and the runs. The event type comes from filterType and, for
 * runs_saved_missed alone, from the checked radio button. Arguments must be set before the dialog
 * is shown, because newInstance adds none and onCreateView requires them.
 */
package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * Picks the fielder of a fielding event ("filterType": dropped_catch, runs_missed, runs_saved, or
 * runs_saved_missed where the scorer says which) among the fielding team's players ("teamId" in
 * "match_id", else the match of "bat_match_detail"), with the runs missed or saved; the
 * screen that opened it, a {@link SyncListener}, gets them in onSyncResult.
 */
public class InsightsDialog extends DialogFragment {

    public static InsightsDialog newInstance() {
        return new InsightsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so newInstance
        // alone is not enough.
        Bundle args = requireArguments();
        final String filterType = args.getString("filterType", "");
        MatchScore batting = args.getParcelable("bat_match_detail");
        // An explicit match_id wins. Without it the batting detail's match id is used, and 0 when
        // neither is given; for example, no match_id with a detail whose fkMatchId is 55 gives 55.
        int matchId = args.getInt("match_id", batting != null ? batting.getFkMatchId() : 0);
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, args.getString("dialog_title", ""));
        // runs saved or missed: the scorer says which
        final RadioGroup savedOrMissed = new RadioGroup(requireContext());
        final RadioButton saved = new RadioButton(requireContext());
        saved.setId(View.generateViewId());
        saved.setText(R.string.runs_saved);
        // Saved starts checked, so an untouched choice reports runs_saved.
        saved.setChecked(true);
        savedOrMissed.addView(saved);
        RadioButton missed = new RadioButton(requireContext());
        missed.setId(View.generateViewId());
        missed.setText(R.string.runs_missed);
        savedOrMissed.addView(missed);
        // For every other type the group is GONE and plays no part, because the type is then taken
        // straight from filterType.
        savedOrMissed.setVisibility(filterType.equals("runs_saved_missed") ? View.VISIBLE : View.GONE);
        root.addView(savedOrMissed);
        // Digits only; an empty field is later sent as null runs, not 0.
        final EditText runs = DialogViews.field(root, getString(R.string.hint_runs), InputType.TYPE_CLASS_NUMBER);
        // A missing teamId reads as 0; the players come back in the manager's order, one button
        // each, and "0" and false are passed as they stand.
        for (final Player player : NorviRex.getInstance().appDataManager.getPlayersForSelection(args.getInt("teamId"), matchId, "0", false)) {
            DialogViews.button(root, player.getName(), v -> {
                // The text is read before dismiss, so the value typed at the moment of the tap is
                // kept.
                String text = runs.getText().toString().trim();
                // DialogFragment.dismiss commits its removal asynchronously, so the fragment is
                // still attached for the rest of this click and requireActivity below still
                // returns the host.
                dismiss();
                if (requireActivity() instanceof SyncListener) {
                    // Trace: filterType dropped_catch gives dropped_catch; runs_saved_missed with
                    // missed checked gives runs_missed, and with saved checked gives runs_saved.
                    String type = !filterType.equals("runs_saved_missed") ? filterType : saved.isChecked() ? "runs_saved" : "runs_missed";
                    ((SyncListener) requireActivity()).onSyncResult(type, player, text.isEmpty() ? null : Integer.valueOf(text));
                }
            });
        }
        // Cancel only closes the dialog; the listener hears nothing.
        DialogViews.button(DialogViews.buttonRow(root), getString(R.string.btn_cancel), v -> dismiss());
        return DialogViews.scroll(root);
    }
}
