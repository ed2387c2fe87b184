package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;

/**
 * The result of the match ("extra_end_reason": Resulted, Tie, Drawn, Abandoned; "wonBy" and the
 * winner's "team_name" and "win_team_match_detail_id") to confirm: ending the match hands it to
 * the screen. A tie asks first whether a super over decides it, unless "No" says it was declined.
 * With no result handed, it is worked out from "bat_match_detail" (the side batting last) and
 * "bowl_match_detail".
 */
public class EndMatchDialogFragment extends DialogFragment {

    /**
     * No arguments are set here. The caller must set them before the dialog is shown, because
     * onCreateView requires them.
     */
    public static EndMatchDialogFragment newInstance() {
        return new EndMatchDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Missing strings default to empty, and a missing winner id defaults to 0.
        String reason = args.getString("extra_end_reason", "");
        String wonBy = args.getString("wonBy", "");
        String teamName = args.getString("team_name", "");
        int winnerId = args.getInt("win_team_match_detail_id", 0);
        MatchScore batting = args.getParcelable("bat_match_detail");
        MatchScore bowling = args.getParcelable("bowl_match_detail");
        // Handed no result, the match details give it: the side batting last wins by the wickets
        // it has in hand (as the screen's target line counts them), the other by the runs it made
        // more; level is a tie.
        if (reason.isEmpty() && wonBy.isEmpty() && batting != null && bowling != null) {
            // Level totals pick the bowling side, so a margin of 0 on that side is a tie.
            MatchScore winner = batting.getTotalRun() > bowling.getTotalRun() ? batting : bowling;
            // For example, batting 150/4 against 148 with a squad of 11 gives 11 - 1 - 4 = 6
            // wickets. Batting 140 against 150 gives bowling the win by 10 runs.
            int margin = winner == batting ? NorviRex.getInstance().appDataManager.getSquadCount(batting.getFkMatchId(), batting.getFkTeamId()) - 1 - batting.getTotalWicket()
                    : bowling.getTotalRun() - batting.getTotalRun();
            if (margin == 0 && winner == bowling) {
                reason = wonBy = "Tie";
            } else {
                reason = "Resulted";
                // The singular form is used only for a margin of 1, as in "1 run".
                wonBy = margin + (winner == batting ? (margin > 1 ? " wickets" : " wicket") : (margin > 1 ? " runs" : " run"));
                teamName = AppUtils.getTeamName(args.getParcelable("match"), winner);
                winnerId = winner.getPkMatchDetId();
            }
        }
        // These are final copies so the button listeners can capture them.
        final String endReason = reason, endWonBy = wonBy;
        final int endWinnerId = winnerId;

        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.title_match_result));
        if (batting != null && bowling != null) {
            DialogViews.text(root, batting.getTotalRun() + "/" + batting.getTotalWicket() + " (" + batting.getOversPlayed() + ")  -  "
                    + bowling.getTotalRun() + "/" + bowling.getTotalWicket() + " (" + bowling.getOversPlayed() + ")");
        }
        // Without a team name only the margin (or "Tie") is shown. With neither, the match-over
        // message is shown.
        String result = teamName.isEmpty() ? wonBy : getString(R.string.team_won_by, teamName, wonBy);
        DialogViews.text(root, result.isEmpty() ? getString(R.string.msg_match_over) : result);

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_back_to_scoring), v -> dismiss());
        // The super-over button appears only for a tie, when "No" is absent or false, and when the
        // host can show the super over.
        if ("Tie".equalsIgnoreCase(endReason) && !args.getBoolean("No") && requireActivity() instanceof EndInningDialogFragment.OnEndInningListener) {
            DialogViews.button(buttons, getString(R.string.super_over), v -> {
                dismiss();
                ((EndInningDialogFragment.OnEndInningListener) requireActivity()).showSuperOverDialog();
            });
        }
        // The host must implement OverCompleteFragment.OnOverCompleteListener, or this cast fails.
        DialogViews.button(buttons, getString(R.string.mnu_end_match), v -> {
            dismiss();
            ((OverCompleteFragment.OnOverCompleteListener) requireActivity()).endMatch(endReason, endWonBy, endWinnerId);
        });
        return root;
    }
}
