/*
 * Tests the screen that lists teams similar to a typed name in a city, with user 12 signed in
 * before each test. The canned answer holds team 51, made by another user, and team 52, made by
 * user 12. Tapping 52 returns it at once. Tapping 51 opens a verification dialog with that team's
 * players, and the team is returned only after a player is ticked. With no registered answer, the
 * screen closes with no team.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.TeamVerificationFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimilarTeamsActivityTest {

    /**
     * Team 52's created_by equals the signed-in user id 12. Team 51's creator is someone else.
     */
    static final String TEAMS = "{\"data\": [{\"team_id\": 51, \"team_name\": \"Tigers XI\", \"city_name\": \"Pune\", \"created_by\": 77},"
            + " {\"team_id\": 52, \"team_name\": \"Pune Tigers\", \"city_name\": \"Pune\", \"created_by\": 12, \"is_creator_team_admin\": 1}]}";
    /**
     * Players of team 51. The dialog lists their names in this order.
     */
    static final String PLAYERS = "{\"data\": [{\"player_id\": 40, \"name\": \"Kiran Rao\"}, {\"player_id\": 41, \"name\": \"Sunil Das\"}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        // Saved before each test so the screen has a current user whose id it can compare with
        // each team's created_by.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private AppCompatActivity open() throws Exception {
        Intent intent = new Intent().putExtra("team_name", "Tigers").putExtra("city_id", 4);
        AppCompatActivity activity = Robolectric.buildActivity(SimilarTeamsActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvList);
        // The two teams sit at adapter positions 1 and 2, so a filled list has one more item
        // before them. Waits up to 3000 ms for that, or for the screen to finish.
        AppHost.runUntil(() -> activity.isFinishing() || rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 3, 3000);
        return activity;
    }

    @Test
    public void similarTeamsAreListedAndMyOwnTeamIsPickedAtOnce() throws Exception {
        AppHost.backend.answer("GET", "team/get-similar-teams-exists/Tigers/4", 200, TEAMS);
        AppCompatActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.rvList);
        // The first request's query asks for a page size of 12.
        assertEquals("pagesize=12", AppHost.backend.requests().get(0).query);
        // Lays the list out so the view holders at positions 1 and 2 exist.
        RowTap.layout(rv);
        assertEquals("Tigers XI", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTeamName)).getText().toString());

        // Row 2 is team 52, the user's own, so it is picked without verification.
        RowTap.tap(rv, 2, 0);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(52, ((Team) result.getParcelableExtra("Selected Team")).getPk_teamID());
        // The default is false, so true must have been put into the result.
        assertTrue(result.getBooleanExtra("from_search", false));
    }

    @Test
    public void anotherTeamIsVerifiedByTickingAPlayerTheUserKnows() throws Exception {
        AppHost.backend.answer("GET", "team/get-similar-teams-exists/Tigers/4", 200, TEAMS);
        // The players of team 51 are fetched when its row is tapped.
        AppHost.backend.answer("GET", "team/get-team-players/51", 200, PLAYERS);
        AppCompatActivity activity = open();

        RowTap.tap(activity.findViewById(R.id.rvList), 1, 0);
        // The dialog is added under the verify string as its tag. It shows only after the players
        // answer is handled.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.verify)) != null, 3000);
        TeamVerificationFragment dialog = (TeamVerificationFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.verify));
        View view = dialog.getView();
        assertEquals("Tigers XI", ((TextView) view.findViewById(R.id.tvTeamName)).getText().toString());
        ListView players = view.findViewById(R.id.lvPlayers);
        // The adapter's items are the players' names, in the answer's order.
        assertEquals("Sunil Das", players.getAdapter().getItem(1));

        // With no player ticked, verify shows a toast and the screen stays open.
        view.findViewById(R.id.btnVerify).performClick();
        assertEquals(activity.getString(R.string.team_verify_select_player), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Ticking any listed player is enough. The verify tap then returns team 51.
        players.setItemChecked(1, true);
        view.findViewById(R.id.btnVerify).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(51, ((Team) shadowOf(activity).getResultIntent().getParcelableExtra("Selected Team")).getPk_teamID());
    }

    @Test
    public void theMembersListShowsEveryPlayerWhenTheUserIsOneOfThem() throws Exception {
        AppHost.backend.answer("GET", "team/get-similar-teams-exists/Tigers/4", 200, TEAMS);
        AppHost.backend.answer("GET", "team/get-team-players/51", 200,
                "{\"data\": [{\"player_id\": 12, \"name\": \"Asha\"}, {\"player_id\": 40, \"name\": \"Kiran Rao\"}]}");
        AppCompatActivity activity = open();

        RowTap.tap(activity.findViewById(R.id.rvList), 1, R.id.tvMembers);
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.verify)) != null, 3000);
        TeamVerificationFragment dialog = (TeamVerificationFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.verify));
        ListView players = dialog.getView().findViewById(R.id.lvPlayers);
        assertEquals(2, players.getAdapter().getCount());
        assertEquals("Kiran Rao", players.getAdapter().getItem(1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoSimilarTeamsTheScreenClosesWithoutAPick() throws Exception {
        // No answer is registered. The screen finishes with RESULT_OK and a result intent that has
        // no extras.
        AppCompatActivity activity = open();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }
}
