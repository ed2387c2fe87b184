/*
 * Builds the bonus points dialog for one match from the JSON string in the "json_data" argument,
 * with a name label and a decimal number field per team in the array's order. Submit walks the
 * same teams array by index and pairs each team_id with the text of the field at that index. It
 * passes the result to the host activity's submitBonusPoints, and sends nothing when the host is
 * another activity.
 */
package app.match.upload;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bonus points of a match's teams (missing from the source; written in its plainest form):
 * from "json_data", the match's answer of its teams' points ("match_id", "teams" with each
 * "team_id", "team_name", "bonus_point"), a field per team; "Submit" hands the teams' points to
 * the host's submitBonusPoints.
 */
public class MatchJsonDialogFragment extends DialogFragment {

    public static MatchJsonDialogFragment newInstance() {
        return new MatchJsonDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JSONObject data;
        try {
            // A missing key reads as "{}" and unparseable text falls back to an empty object, so
            // either gives match_id 0 and no team rows: a dialog with only the title and buttons.
            data = new JSONObject(requireArguments().getString("json_data", "{}"));
        } catch (JSONException e) {
            data = new JSONObject();
        }
        final int matchId = data.optInt("match_id");
        final JSONArray teams = data.optJSONArray("teams") == null ? new JSONArray() : data.optJSONArray("teams");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Kept in team order so that fields.get(i) belongs to teams[i] when Submit builds the
        // request.
        final List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < teams.length(); i++) {
            JSONObject team = teams.optJSONObject(i);
            TextView name = new TextView(requireContext());
            name.setText(team.optString("team_name"));
            EditText points = new EditText(requireContext());
            points.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            points.setText(team.optString("bonus_point"));
            layout.addView(name);
            layout.addView(points);
            fields.add(points);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_bonus_points)
                .setView(layout)
                .setPositiveButton(R.string.btn_submit_i20e, (d, which) -> {
                    try {
                        JSONObject request = new JSONObject();
                        request.put("match_id", matchId);
                        JSONArray points = new JSONArray();
                        for (int i = 0; i < teams.length(); i++) {
                            JSONObject team = new JSONObject();
                            team.put("team_id", teams.optJSONObject(i).optInt("team_id"));
                            // Sent as the trimmed text, a string: team 5 with "2 " typed becomes
                            // {"team_id":5,"bonus_point":"2"}, and an emptied field sends "".
                            team.put("bonus_point", fields.get(i).getText().toString().trim());
                            points.put(team);
                        }
                        request.put("teams", points);
                        if (getActivity() instanceof UpcomingMatchInfoActivityKt) {
                            ((UpcomingMatchInfoActivityKt) getActivity()).submitBonusPoints(request);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
