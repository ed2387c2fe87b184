package com.norvirex.norvirex.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.DialogViews;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a NorviRex QR code ("barcodeScanType": addPlayer, addTeam or globalScan). Its plainest
 * form has no camera scanner: the code's text, the JSON that the app's tags carry
 * ({"type": "player" or "team", "id", "name"}), goes into the field. A player's code is given
 * back as "Selected Player", a team's as "Selected Team" (a list of that one team), as the
 * screens that scan read them; any other text shows its message.
 */
public class BarcodeScannerActivityKt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_scan_code);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.title_scan_code));
        // Only addTeam names a team in the note; addPlayer, globalScan or a missing extra all say
        // player.
        DialogViews.text(root, getString(R.string.note_scan_code, "addTeam".equals(getIntent().getStringExtra("barcodeScanType")) ? "team" : "player"));
        final EditText etCode = DialogViews.field(root, getString(R.string.hint_scanned_code), InputType.TYPE_CLASS_TEXT);
        DialogViews.button(root, getString(R.string.btn_done), v -> readCode(etCode.getText().toString()));
        setContentView(DialogViews.scroll(root));
    }

    /**
     * Surrounding spaces are trimmed first. Text that is not a JSON object, or has no integer id,
     * shows the invalid-code message and leaves the screen open.
     */
    public void readCode(String code) {
        try {
            JSONObject json = new JSONObject(code.trim());
            Intent result = new Intent();
            // optString gives an empty string for a missing type, so such codes fall to the
            // invalid branch.
            if ("player".equals(json.optString("type"))) {
                result.putExtra("Selected Player", new Player(json.getInt("id"), json.optString("name")));
            } else if ("team".equals(json.optString("type"))) {
                Team team = new Team();
                team.setPk_teamID(json.getInt("id"));
                team.setName(json.optString("name"));
                // Screens asking for a team read a list, so the one team is wrapped in one.
                ArrayList<Team> teams = new ArrayList<>();
                teams.add(team);
                result.putParcelableArrayListExtra("Selected Team", teams);
            } else {
                ToastUtils.showToast(this, getString(R.string.error_code_not_valid));
                return;
            }
            // Only a recognised code sets RESULT_OK and closes the screen.
            setResult(RESULT_OK, result);
            finish();
        } catch (JSONException e) {
            ToastUtils.showToast(this, getString(R.string.error_code_not_valid));
        }
    }
}
