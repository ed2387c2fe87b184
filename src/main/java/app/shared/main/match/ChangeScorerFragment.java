/*
 * Lists every player of both teams of the current match as a button and passes the tapped one to
 * the host screen. The match comes from StartInningsActivity when that is the host, otherwise from
 * MatchScoreCardActivity.currentMatch. The dialog reads "match_id" and an optional "dialog_title"
 * from its arguments. A tap dismisses the dialog, then calls setBowler on a scorecard host or
 * onTokenPlayerSelected on a start innings host.
 */
package app.shared.main.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DialogViews;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

/**
 * Hands the scoring of the match to another scorer: one of the players of the two squads, picked
 * here, to whom the scoring (or start innings) screen transfers its rights.
 */
public class ChangeScorerFragment extends DialogFragment {
    public static final Factory factory = new Factory();

    public static final class Factory {
        public ChangeScorerFragment newInstance() {
            return new ChangeScorerFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the dialog was shown without arguments; a missing
        // "match_id" reads as 0.
        Bundle args = requireArguments();
        int matchId = args.getInt("match_id");
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, args.getString("dialog_title", getString(R.string.change_scorer)));
        DialogViews.text(root, getString(R.string.msg_select_new_scorer));
        Match match = requireActivity() instanceof StartInningsActivity ? ((StartInningsActivity) requireActivity()).match
                : MatchScoreCardActivity.currentMatch;
        // With no match, only the message and Cancel are shown.
        if (match != null) {
            // Team A's players come before team B's, each list in the order the data manager
            // returns it.
            for (int teamId : new int[]{match.getFkATeamID(), match.getFkBTeamID()}) {
                for (final Player player : NorviRex.getInstance().appDataManager.getPlayersForSelection(teamId, matchId, "0", false)) {
                    DialogViews.button(root, player.getName(), v -> {
                        dismiss();
                        // Any other host gets no player; the tap only dismisses.
                        if (requireActivity() instanceof MatchScoreCardActivity) {
                            ((MatchScoreCardActivity) requireActivity()).setBowler(player);
                        } else if (requireActivity() instanceof StartInningsActivity) {
                            ((StartInningsActivity) requireActivity()).onTokenPlayerSelected(player);
                        }
                    });
                }
            }
        }
        // Cancel sits in its own button row below the player buttons and only dismisses, so the
        // scorer stays unchanged.
        DialogViews.button(DialogViews.buttonRow(root), getString(R.string.btn_cancel), v -> dismiss());
        return DialogViews.scroll(root);
    }
}
