/*
 * Covers the tournament screen's teams tab through a shared open() helper. open() answers the
 * tournament detail with the organiser and share-PIN flags and two teams, then opens
 * TournamentActivity for tournament 7. It waits for teamFragment to have a view and moves the
 * pager to the teams tab. sent() waits for a request to a given path and returns it, so a test can
 * check the body the screen posted. setUp signs in user 5 and clears earlier answers, so each test
 * sets the answers it needs before calling open().
 */
package com.norvirex.norvirex.tournament;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.standings.nrr.PinDialogFragment;
import backend.BackendStandIn;

/**
 * A tournament's teams on the tournament screen's teams tab: a captain adds a team after the PIN
 * check; the organiser shares the PIN and removes a team.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTeamFragmentTest {
    /**
     * Two teams; the list shows them after an extra "ADD TEAM" row, which is why the tests count 3
     * rows, then 2 after a removal.
     */
    static final String TEAMS = "[{\"team_id\": 41, \"team_name\": \"Pune Lions\"}, {\"team_id\": 43, \"team_name\": \"Delhi Hawks\"}]";

    /**
     * One backend serves every test in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        // Clearing both lists keeps one test's answers and requests out of the next.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // A signed-in user is saved before each screen opens; the access token value is arbitrary.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 5, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    /** The tournament screen's teams tab, shown, with the tournament's teams and rights from its details. */
    static TournamentTeamFragment open(TournamentMatchesActivity[] host, boolean organiser, boolean sharePin) throws Exception {
        // The two booleans become the 1/0 flags is_organiser and is_share_pin_enable, which decide
        // what the tab offers.
        AppHost.backend.answer("GET", "tournament/get-tournament-detail/7", 200, "{\"data\": {\"tournament_id\": 7, \"tournament_name\": \"Pune Cup\", \"is_organiser\": "
                + (organiser ? 1 : 0) + ", \"is_share_pin_enable\": " + (sharePin ? 1 : 0) + ", \"teams\": " + TEAMS + "}}");
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, new Intent().putExtra("tournament_id", 7)).setup().get();
        // The one-element array hands the activity back to the caller, while the method itself
        // returns the fragment.
        host[0] = activity;
        // The teams fragment exists only once the detail has loaded, so this waits up to 4000 ms
        // for it and its view.
        assertTrue(waitFor(() -> activity.teamFragment != null && activity.teamFragment.getView() != null, 4000));
        // Index 1 is the teams tab.
        activity.pagerTournament.setCurrentItem(1);
        return activity.teamFragment;
    }

    /**
     * Polls up to 4000 ms for a request with exactly this path, then returns the first such
     * request. A path that is never requested fails the assertion instead of returning null.
     */
    static BackendStandIn.Recorded sent(String path) throws InterruptedException {
        assertTrue(waitFor(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.equals(path)), 4000));
        return AppHost.backend.requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    @Test
    public void aCaptainAddsTeamsAfterThePinCheck() throws Exception {
        // Set before open() so the answer is ready when the PIN is checked; is_verified 1 is the
        // success reply.
        AppHost.backend.answer("POST", "tournament/verify-tournament-pin", 200, "{\"data\": {\"tournament_id\": 7, \"is_verified\": 1}}");
        TournamentMatchesActivity[] host = new TournamentMatchesActivity[1];
        // A captain (not organiser) with PIN sharing on.
        TournamentTeamFragment fragment = open(host, false, true);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvTournamentTeams);
        // Three rows: ADD TEAM plus the two teams.
        assertTrue(waitFor(() -> list.getChildCount() == 3, 2000));
        assertEquals("ADD TEAM", ((TextView) list.getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());

        // Tapping the ADD TEAM row shows the PIN dialog under the tag "fragment_alert".
        tap(list, 0, 0);
        assertTrue(waitFor(() -> host[0].getSupportFragmentManager().findFragmentByTag("fragment_alert") != null, 2000));
        PinDialogFragment pin = (PinDialogFragment) host[0].getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((EditText) pin.requireView().findViewById(R.id.pin_hidden_edittext)).setText("4821");
        // The positive button sends the typed PIN to verify-tournament-pin; only a verified reply
        // leads on to the add-teams screen.
        pin.requireView().findViewById(R.id.btnPositive).performClick();

        // peek leaves the started intent in place, so the next line can still take it.
        assertTrue(waitFor(() -> shadowOf(host[0]).peekNextStartedActivity() != null, 4000));
        Intent started = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(AddTeamsInTournamentActivityKt.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("tournament_id", 0));
        // The request body's "pin" is the one typed into the hidden field.
        assertEquals("4821", new JSONObject(sent("tournament/verify-tournament-pin").body).getString("pin"));
    }

    @Test
    public void theOrganiserTurnsOnAndSharesThePin() throws Exception {
        // The popup that the share button fills: title, text, the PIN and the share text.
        AppHost.backend.answer("GET", "tournament/share-tournament-pin/7", 200, "{\"data\": {\"popup_title\": \"Tournament PIN\","
                + " \"popup_text\": \"Send it to the captains\", \"pin\": \"4821\", \"positive_button\": \"Share\", \"share_text\": \"Join\"}}");
        TournamentMatchesActivity[] host = new TournamentMatchesActivity[1];
        // Organiser, with PIN sharing off, so turning the switch on sends an enable request.
        TournamentTeamFragment fragment = open(host, true, false);

        ((SwitchCompat) fragment.requireView().findViewById(R.id.switchSharePin)).setChecked(true);
        // Checking the switch posts enable-tournament-share-pin with is_enable 1, and the status
        // label reads "Enabled".
        BackendStandIn.Recorded request = sent("tournament/enable-tournament-share-pin");
        assertEquals(1, new JSONObject(request.body).getInt("is_enable"));
        assertEquals("Enabled", ((TextView) fragment.requireView().findViewById(R.id.tvSwitchStatus)).getText().toString());

        fragment.requireView().findViewById(R.id.btnSharePin).performClick();
        // getShownDialogs also keeps dialogs that have closed, so only a showing one that holds
        // tvPin counts.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tvPin) != null), 4000));
        TextView pinText = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tvPin) != null).findFirst().get().findViewById(R.id.tvPin);
        // The PIN is shown with a space before each digit: "4821" becomes " 4 8 2 1".
        assertEquals(" 4 8 2 1", pinText.getText().toString());
    }

    @Test
    public void theOrganiserRemovesATeam() throws Exception {
        // The remove path ends in the tournament id 7 and team id 41 (Pune Lions).
        AppHost.backend.answer("GET", "tournament/remove-teams-in-tournament/7/41", 200, "{\"data\": {}}");
        TournamentMatchesActivity[] host = new TournamentMatchesActivity[1];
        TournamentTeamFragment fragment = open(host, true, false);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvTournamentTeams);
        assertTrue(waitFor(() -> list.getChildCount() == 3, 2000));

        // Row 1 is the first team, Pune Lions, since row 0 is ADD TEAM; its delete button opens a
        // confirmation.
        tap(list, 1, R.id.btnDelete);
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btnAction) != null), 4000));
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btnAction) != null).findFirst().get()
                .findViewById(R.id.btnAction).performClick();
        // Waits for the remove request; the returned request is not needed.
        sent("tournament/remove-teams-in-tournament/7/41");
        // After removal, only ADD TEAM and Delhi Hawks remain.
        assertTrue(waitFor(() -> list.getChildCount() == 2, 4000));
        assertEquals("ADD TEAM", ((TextView) list.getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());
        assertEquals("Delhi Hawks", ((TextView) list.getChildAt(1).findViewById(R.id.tvTeamName)).getText().toString());
    }
}
