/*
 * Tests for the teams screen opened from the main screen. The tests check that its "my teams" list
 * is loaded with the signed-in user's token, that tapping a team opens that team's profile, and
 * that a followed team can be unfollowed from the second tab. Each test signs a user in and
 * scripts the my-teams answer. open builds the activity and waits for the list to fill; teams and
 * rowName read the list's current adapter and the name on a laid-out row.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.team.RowTap;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TeamsActivityKtTest {

    /**
     * Two teams, ids 31 and 32, in that order.
     */
    static final String MY_TEAMS = "{\"data\": [{\"team_id\": 31, \"team_name\": \"Royal Strikers\", \"city_name\": \"Pune\"},"
            + " {\"team_id\": 32, \"team_name\": \"Deccan Kings\", \"city_name\": \"Mumbai\"}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * Clears the backend and signs in with token "t", which the first test expects to find in the
     * Authorization header.
     */
    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        AppHost.backend.answer("GET", "team/get-my-teams", 200, MY_TEAMS);
    }

    private TeamsActivityKt open() throws Exception {
        Intent intent = new Intent().putExtra("MainActivity", true).putExtra("activity_title", "Teams");
        TeamsActivityKt activity = Robolectric.buildActivity(TeamsActivityKt.class, intent).setup().get();
        // Waits up to 4000 ms for the first non-empty list.
        assertTrue(waitFor(() -> teams(activity) != null && teams(activity).getData().size() > 0, 4000));
        return activity;
    }

    private static SearchTeamAdapter teams(TeamsActivityKt activity) {
        // Reads the adapter afresh on every call, so after a tab switch it returns whatever
        // adapter the list holds at that point.
        return (SearchTeamAdapter) ((RecyclerView) activity.findViewById(R.id.rvTeams)).getAdapter();
    }

    private static String rowName(RecyclerView rv, int position) {
        // Lays the list out first; otherwise findViewHolderForAdapterPosition can return null for
        // the row.
        RowTap.layout(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTeamName)).getText().toString();
    }

    @Test
    public void myTeamsAreTheSignedInUsersTeamsFromTheBackendAndATeamOpensItsProfile() throws Exception {
        TeamsActivityKt activity = open();
        // Request 0 is the list load that open waited for.
        BackendStandIn.Recorded request = AppHost.backend.requests().get(0);
        assertEquals("team/get-my-teams", request.path);
        // The list is paged 12 at a time, and the token is sent as the raw header value with no
        // prefix.
        assertEquals("pagesize=12", request.query);
        assertEquals("t", request.headers.get("Authorization").get(0));
        RecyclerView rv = activity.findViewById(R.id.rvTeams);
        assertEquals(2, teams(activity).getData().size());
        assertEquals("Deccan Kings", rowName(rv, 1));

        // Row 1 is the second team, so the profile screen receives teamId as the string "32".
        RowTap.tap(rv, 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("teamId"));
    }

    @Test
    public void aFollowedTeamIsUnfollowedAfterConfirming() throws Exception {
        // The followed tab lists one team, 33. Unfollowing it is a POST whose path ends in /33/0.
        AppHost.backend.answer("GET", "team/get-my-follow-team", 200,
                "{\"data\": [{\"team_id\": 33, \"team_name\": \"Coastal Riders\", \"city_name\": \"Goa\"}]}");
        AppHost.backend.answer("POST", "team/follow-team/33/0", 200, "{\"data\": {\"team_id\": 33}}");
        TeamsActivityKt activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        RecyclerView rv = activity.findViewById(R.id.rvTeams);
        // Waits for the followed list, which holds one team.
        assertTrue(waitFor(() -> teams(activity) != null && teams(activity).getData().size() == 1, 4000));
        assertEquals("Coastal Riders", rowName(rv, 0));

        // The row's delete button asks for confirmation first; the positive button sends the
        // unfollow.
        RowTap.tap(rv, 0, R.id.btnDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the only followed team is removed, the list empties and the empty-following message
        // is shown.
        assertTrue(waitFor(() -> teams(activity).getData().isEmpty(), 4000));
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("team/follow-team/33/0")));
        assertEquals(activity.getString(R.string.no_team_followings), ((TextView) activity.findViewById(R.id.tvMsgEmpty)).getText().toString());
    }
}
