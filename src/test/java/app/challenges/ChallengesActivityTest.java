/*
 * Drives the challenges screen under Robolectric against the backend that AppHost starts. That
 * backend replies with answers registered per method and path and records every request for later
 * checks. Each test signs in user 12, builds ChallengesActivity, reaches a tab's fragment through
 * activity.pages, and waits for asynchronous loads with waitFor. The tests cover listing and
 * cancelling a sent challenge, a refresh that must not duplicate rows, and a team search that
 * opens the team's profile.
 */
package app.challenges;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.team.RowTap;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChallengesActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is started once for the whole class. Only its answers and recorded requests
        // are reset before each test.
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Clearing both lists keeps one test's answers and requests out of the next test's checks.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    @Test
    public void theUsersChallengesAreListedAndASentOneIsCancelledAfterConfirming() throws Exception {
        // This registers one challenge, id 7, with status SEND. Its row is expected to offer the
        // cancel label on btnIgnore.
        AppHost.backend.answer("GET", "match/arrange/history-arrange-match/YOUR_CHALLENGES", 200, "{\"data\": [{\"arrange_match_id\": 7,"
                + " \"team_id\": \"33\", \"team_name\": \"Coastal Riders\", \"city_name\": \"Goa\", \"status\": \"SEND\"}]}");
        AppHost.backend.answer("POST", "match/arrange/cancel-challenge/7", 200, "{\"data\": {\"message\": \"Challenge cancelled\"}}");
        ChallengesActivity activity = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
        PlayerChallengesFragment mine = (PlayerChallengesFragment) activity.pages[0];
        // assertTrue fails if the fragment has no adapter within 4000 ms.
        assertTrue(waitFor(() -> mine.getAdapter() != null, 4000));
        RecyclerView rv = mine.getView().findViewById(R.id.rvMatches);
        // Row 0 needs a bound holder before findViewHolderForAdapterPosition is called; otherwise
        // that call returns null.
        RowTap.layout(rv);
        TextView cancel = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnIgnore);
        assertEquals(activity.getString(R.string.cancel_challenge), cancel.getText().toString());
        assertEquals("Coastal Riders", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTeamName)).getText().toString());

        RowTap.tap(rv, 0, R.id.btnIgnore);
        // This confirms the cancel in the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        // Once the only row is cancelled the list is empty, and the fragment's tvTitle shows the
        // your-challenges message checked below.
        assertTrue(waitFor(() -> mine.getAdapter().getData().isEmpty(), 4000));
        // The recorded requests show that the cancel was sent to the path carrying the challenge's
        // arrange_match_id, 7.
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("match/arrange/cancel-challenge/7")));
        assertEquals(activity.getString(R.string.error_msg_your_challenges),
                ((TextView) mine.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aRefreshReplacesTheChallengesInsteadOfAddingThemAgain() throws Exception {
        AppHost.backend.answer("GET", "match/arrange/history-arrange-match/YOUR_CHALLENGES", 200, "{\"data\": [{\"arrange_match_id\": 7,"
                + " \"team_id\": \"33\", \"team_name\": \"Coastal Riders\", \"city_name\": \"Goa\", \"status\": \"SEND\"}]}");
        ChallengesActivity activity = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
        PlayerChallengesFragment mine = (PlayerChallengesFragment) activity.pages[0];
        assertTrue(waitFor(() -> mine.getAdapter() != null, 4000));

        // A refresh asks for the same list again. startsWith still counts the second GET if
        // anything follows the tab name in its path.
        mine.onRefresh();
        assertTrue(waitFor(() -> AppHost.backend.requests().stream().filter(r -> r.path.startsWith("match/arrange/history-arrange-match/YOUR_CHALLENGES")).count() == 2, 4000));
        // The results of these two waits are ignored. They only allow time for getReplaceData to
        // clear and for a duplicated row to appear, if one were going to.
        waitFor(() -> !mine.getReplaceData(), 2000);
        waitFor(() -> mine.getAdapter().getData().size() > 1, 1000);
        // The same single challenge answered twice must leave one row, not two.
        assertEquals(1, mine.getAdapter().getData().size());
    }

    @Test
    public void aTeamToChallengeIsFoundByNameAndOpensItsProfile() throws Exception {
        AppHost.backend.answer("GET", "match/arrange/search-team-by-name/Tig", 200,
                "{\"data\": [{\"team_id\": \"51\", \"team_name\": \"Tigers XI\", \"city_name\": \"Pune\"}]}");
        // The tab extra 2 opens the activity on its third page, the team search.
        ChallengesActivity activity = Robolectric.buildActivity(ChallengesActivity.class, new Intent().putExtra("tab", 2)).setup().get();
        SelectTeamFragment find = (SelectTeamFragment) activity.pages[2];
        assertTrue(find.isVisible());

        ((EditText) find.getView().findViewById(R.id.edt_tool_search)).setText("Tig");

        RecyclerView rv = find.getView().findViewById(R.id.rvTeams);
        // The search runs from the typed text alone, with no button pressed. The registered path
        // ends in that text, Tig.
        assertTrue(waitFor(() -> rv.getAdapter() != null, 4000));
        RowTap.layout(rv);
        assertEquals("Tigers XI", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
        RowTap.tap(rv, 0, 0);
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), team.getComponent().getClassName());
        // The profile receives the team id as the string the search answered, 51, and
        // isArrangeMatch set to true.
        assertEquals("51", team.getStringExtra("teamId"));
        assertTrue(team.getBooleanExtra("isArrangeMatch", false));
    }
}
