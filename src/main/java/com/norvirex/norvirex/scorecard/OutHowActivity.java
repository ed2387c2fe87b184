/*
 * Builds the whole dismissal screen in code and requires the "striker" and "non_striker" extras.
 * The screen holds a striker/non-striker radio pair, one button per fielding-team player from
 * "bowl_match_detail", a runs field, and one button per dismissal. A dismissal button checks that
 * a fielder was tapped where one is needed, sets the out batsman's dismiss type id, puts the
 * result extras and finishes with RESULT_OK. The last fielder tapped stays selected for whichever
 * dismissal is pressed.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;

/**
 * How the batsman was out: the scorer picks the dismissal, the batsman out (for a run out, either
 * one; else the striker), the fielder where the dismissal has one and the runs completed on a run
 * out. The dismissal goes back to the scoring screen as "out_type", "dismissed_batsman" (his
 * dismissal type set), "fielder1" and "run". A retirement ("extra_is_retired_hurt") is offered
 * alone, not out.
 */
public class OutHowActivity extends AppCompatActivity {
    /** The label of each dismissal (as the dismissal types are named) and the out type it scores. */
    private static final String[][] DISMISSALS = {{"Bowled", "bowled"}, {"Caught", "caught_out"}, {"Caught Behind", "caught_behind"},
            {"Caught and Bowled", "caught_and_bowled"}, {"LBW", "lbw"}, {"Stumped", "stumped"}, {"Run Out", "run_out"},
            {"Hit Wicket", "hit_wicket"}, {"Retired Hurt", "retired_hurt"}, {"Retired Out", "retired_out"},
            {"Obstructing the Field", "obstructing_the_field"}, {"Handled the Ball", "handled_the_ball"},
            {"Hit the Ball Twice", "hit_the_ball_twice"}, {"Timed Out", "time_out"}};

    private Player striker;
    private Player nonStriker;
    /**
     * Null until a fielder button is tapped; each tap replaces it.
     */
    private Player fielder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        boolean retiredHurt = getIntent().getBooleanExtra("extra_is_retired_hurt", false);
        MatchScore bowling = getIntent().getParcelableExtra("bowl_match_detail");
        setTitle(R.string.title_out_how);

        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.title_out_how));
        final RadioGroup batsmen = new RadioGroup(this);
        final RadioButton strikerOut = radio(batsmen, striker.getName());
        radio(batsmen, nonStriker.getName());
        // The striker starts checked. The radio choice is read only for a run out.
        strikerOut.setChecked(true);
        root.addView(batsmen);

        DialogViews.text(root, getString(R.string.msg_select_fielder));
        final LinearLayout fielders = DialogViews.buttonRow(root);
        // The button row is turned vertical so the fielders form a list.
        fielders.setOrientation(LinearLayout.VERTICAL);
        // Without "bowl_match_detail" no fielder buttons exist, so a dismissal that needs a
        // fielder only shows the toast.
        if (bowling != null) {
            for (final Player player : NorviRex.getInstance().appDataManager.getPlayersForSelection(bowling.getFkTeamId(), bowling.getFkMatchId(), "0", false)) {
                DialogViews.button(fielders, player.getName(), v -> {
                    fielder = player;
                    Toast.makeText(this, getString(R.string.msg_fielder_selected, player.getName()), Toast.LENGTH_SHORT).show();
                });
            }
        }
        // Read only for a run out; an empty field sends no "run".
        final EditText runs = DialogViews.field(root, getString(R.string.hint_runs_completed), InputType.TYPE_CLASS_NUMBER);

        DialogViews.text(root, getString(R.string.msg_select_dismissal));
        for (final String[] dismissal : DISMISSALS) {
            // retired hurt is reached from the drawer alone
            if (retiredHurt != dismissal[1].equals("retired_hurt")) {
                // The test is true exactly where the entry's kind doesn't match the mode. With
                // retiredHurt false, "bowled" gives false != false, so it is kept and only
                // "retired_hurt" is skipped. With retiredHurt true, every entry but "retired_hurt"
                // is skipped.
                continue;
            }
            DialogViews.button(root, dismissal[0], v -> {
                String type = dismissal[1];
                boolean runOut = type.startsWith("run_out");
                // Run out, caught, caught behind and stumped need a fielder. Caught and bowled,
                // bowled, LBW and the rest don't.
                boolean needsFielder = runOut || type.startsWith("caught_out") || type.startsWith("caught_behind") || type.equals("stumped");
                if (needsFielder && fielder == null) {
                    Toast.makeText(this, R.string.msg_select_fielder, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a run out with the non-striker checked puts out the non-striker. Every
                // other dismissal takes the striker whatever the radio shows.
                Player out = runOut && !strikerOut.isChecked() ? nonStriker : striker;
                PlayerBattingInfo battingInfo = out.getBattingInfo();
                // The dismiss type id is looked up by the label (e.g. "Caught Behind"), not by the
                // out type. It is set on the Player object sent back as "dismissed_batsman".
                battingInfo.setFkDismissTypeId(NorviRex.getInstance().appDataManager.getDismissTypeId(dismissal[0]));
                Intent result = new Intent();
                result.putExtra("out_type", type);
                result.putExtra("dismissed_batsman", out);
                // A fielder tapped before choosing a dismissal that needs none (e.g. Bowled) is
                // not sent.
                if (needsFielder) {
                    result.putExtra("fielder1", fielder);
                }
                if (runOut && !runs.getText().toString().isEmpty()) {
                    result.putExtra("run", Integer.parseInt(runs.getText().toString()));
                }
                // A retirement also goes back marked not out, with its label as the out text.
                if (type.equals("retired_hurt")) {
                    result.putExtra("extra_is_not_out", true);
                    result.putExtra("extra_out_text", dismissal[0]);
                }
                setResult(RESULT_OK, result);
                finish();
            });
        }
        setContentView(DialogViews.scroll(root));
    }

    private RadioButton radio(RadioGroup group, String text) {
        RadioButton button = new RadioButton(this);
        // Each radio gets a generated id so the RadioGroup can keep exactly one checked.
        button.setId(android.view.View.generateViewId());
        button.setText(text);
        group.addView(button);
        return button;
    }
}
