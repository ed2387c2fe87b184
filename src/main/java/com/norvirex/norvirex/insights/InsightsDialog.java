package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * Picks the fielder of a fielding event ("filterType": dropped_catch, runs_missed, runs_saved)
 * among the fielding team's players ("teamId" in "match_id"), with the runs missed or saved; the
 * screen that opened it, a {@link SyncListener}, gets them in onSyncResult.
 */
public class InsightsDialog extends DialogFragment {

    public static InsightsDialog newInstance() {
        return new InsightsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final String filterType = args.getString("filterType", "");
        int matchId = args.getInt("match_id");
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, args.getString("dialog_title", ""));
        final EditText runs = DialogViews.field(root, getString(R.string.hint_runs), InputType.TYPE_CLASS_NUMBER);
        for (final Player player : NorviRex.getInstance().appDataManager.getPlayersForSelection(args.getInt("teamId"), matchId, "0", false)) {
            DialogViews.button(root, player.getName(), v -> {
                String text = runs.getText().toString().trim();
                dismiss();
                if (requireActivity() instanceof SyncListener) {
                    ((SyncListener) requireActivity()).onSyncResult(filterType, player, text.isEmpty() ? null : Integer.valueOf(text));
                }
            });
        }
        DialogViews.button(DialogViews.buttonRow(root), getString(R.string.btn_cancel), v -> dismiss());
        return DialogViews.scroll(root);
    }
}
