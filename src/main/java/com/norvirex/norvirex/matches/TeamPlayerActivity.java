package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * Picks a player of a team's playing squad for the scoring screens ("select_bowler" says for
 * what: striker, non-striker, bowler, the bowler of the next over, the next batsman, a
 * replacement, the keeper, a fielder). The player goes back as "Selected Player", a bowler with
 * his figures of the innings so far. The bowler of the over just bowled ("bowler_id") cannot bowl
 * the next one; with no batsman left, the innings can be ended instead.
 */
public class TeamPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // String.valueOf turns a missing extra into "null", so mode is never null in the checks
        // below and matches no named mode.
        final String mode = String.valueOf(intent.getStringExtra("select_bowler"));
        final int teamId = intent.getIntExtra("teamId", 0);
        final int matchId = intent.getIntExtra("match_id", 0);
        final int inning = intent.getIntExtra("current_inning", 1);
        // This is read only in the over-complete mode, and is 0 when the extra is absent.
        final int lastOverBowlerId = intent.getIntExtra("bowler_id", 0);
        String teamName = intent.getStringExtra("team_name");
        setTitle(teamName == null ? getString(R.string.title_select_player) : teamName);

        String excluded = intent.getStringExtra("player_ids");
        MatchScore batting = intent.getParcelableExtra("bat_match_detail");
        // In these two modes "player_ids" is ignored and the store supplies the ids. The batting
        // score's inning wins over "current_inning".
        if ("PlayerSelectionOut".equals(mode) || "ReplaceBatsman".equals(mode)) {
            // the batsmen at the crease and those out cannot come in
            excluded = NorviRex.getInstance().appDataManager.getOutPlayerIds(teamId, matchId, batting != null ? batting.getInning() : inning);
        }
        // This way getPlayersForSelection is never handed null or an empty string.
        if (excluded == null || excluded.isEmpty()) {
            excluded = "0";
        }

        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.title_select_player));
        for (final Player player : NorviRex.getInstance().appDataManager.getPlayersForSelection(teamId, matchId, excluded, false)) {
            DialogViews.button(root, player.getName(), v -> {
                // The screen stays open so another bowler can be tapped.
                if ("BowlerSelectionOverComplete".equals(mode) && player.getPkPlayerId() == lastOverBowlerId) {
                    Toast.makeText(this, R.string.error_bowler_consecutive_overs, Toast.LENGTH_LONG).show();
                    return;
                }
                // Any mode naming a bowler gets the player's figures for the innings attached
                // before going back.
                if (mode.contains("Bowler")) {
                    player.setBowlingInfo(NorviRex.getInstance().appDataManager.getPlayerBowlingInfo(matchId, teamId,
                            batting != null ? batting.getInning() : inning, player.getPkPlayerId()));
                }
                Intent result = new Intent();
                result.putExtra("Selected Player", player);
                setResult(RESULT_OK, result);
                finish();
            });
        }
        // This result carries no player, so callers must check "is_inning_end" first.
        if ("PlayerSelectionOut".equals(mode)) {
            DialogViews.button(root, getString(R.string.opt_all_out), v -> {
                Intent result = new Intent();
                result.putExtra("is_inning_end", true);
                result.putExtra("inning_end_all_out", 1);
                result.putExtra("extra_end_reason", getString(R.string.opt_all_out));
                setResult(RESULT_OK, result);
                finish();
            });
        }
        setContentView(DialogViews.scroll(root));
    }
}
