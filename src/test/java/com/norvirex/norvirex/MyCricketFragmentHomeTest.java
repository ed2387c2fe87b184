/*
 * Drives the My Cricket home fragment inside a bare AppCompatActivity, against the recorded
 * backend that AppHost starts once per class. setUp empties the backend's answers and requests,
 * signs a user in, and answers the live-matches and tournaments paths with one row and a next page
 * each. Tests then open the home, switch its pager and inspect rows, recorded requests and started
 * intents. last reads the request log so a test can check the query a screen sent, and
 * registerInTheDialogShown is shared with other tests that open the same registration dialog.
 */
package com.norvirex.norvirex;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * My Cricket: its four tabs; the matches tab's live list (a match opens its scoreboard, refresh,
 * next page, the server's error); the tournaments tab's list with its next page, a tournament
 * opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCricketFragmentHomeTest {
    /**
     * These are the paths the screens are expected to request; the query string is checked
     * separately through the recorded request.
     */
    static final String LIVE = "match/get-matches/1/-1/-1";
    static final String TOURNAMENTS = "tournament/get-tournaments/-1";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        // Answers and requests live on the shared backend across tests, so both are emptied before
        // each one.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"city_id\": 3, \"access_token\": \"t\"}").getAsJsonObject());
        // The page object gives next page 2 and datetime 99, which the load-more tests expect back
        // as pageno=2&datetime=99.
        AppHost.backend.answer("GET", LIVE, 200, "{\"data\": [{\"match_id\": 301, \"type\": 1, \"team_a\": \"Pune Lions\","
                + " \"team_b\": \"Mumbai Stars\", \"match_summary\": \"Pune Lions need 20 runs\"}], \"page\": {\"next_page\": 2, \"datetime\": 99}}");
        AppHost.backend.answer("GET", TOURNAMENTS, 200, "{\"data\": [{\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\","
                + " \"category_name\": \"OPEN\", \"type\": 1}], \"page\": {\"next_page\": 2, \"datetime\": 99}}");
    }

    /**
     * Returns the most recent recorded request with this method and path, or null if there is
     * none; the loop keeps overwriting found, so the last match wins.
     */
    static BackendStandIn.Recorded last(String method, String path) {
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded request : AppHost.backend.requests()) {
            if (request.method.equals(method) && request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    static MyCricketFragmentHome open() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyCricketFragmentHome home = new MyCricketFragmentHome();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // the pager keeps all four pages; a tab is set up once its page is there
        assertTrue(waitFor(() -> home.tabAdapter.getFragment(3).getView() != null, 4000));
        return home;
    }

    static MatchesLiveFragment liveTab(MyCricketFragmentHome home) throws Exception {
        // Page 2 of the pager is the live matches tab, and waiting for row 0 means the first
        // answer has been bound.
        home.pagerTournament.setCurrentItem(2);
        MatchesLiveFragment live = (MatchesLiveFragment) home.tabAdapter.getFragment(2);
        assertTrue(waitFor(() -> live.recyclerView != null && live.recyclerView.getLayoutManager().findViewByPosition(0) != null, 4000));
        return live;
    }

    @Test
    public void theMatchesTabListsLiveMatchesAndAMatchOpensItsScoreboard() throws Exception {
        MyCricketFragmentHome home = open();
        assertEquals(4, home.tabLayoutTournament.getTabCount());
        assertEquals("MY MATCHES", home.tabLayoutTournament.getTabAt(0).getText().toString());
        assertEquals("TOURNAMENTS", home.tabLayoutTournament.getTabAt(3).getText().toString());

        MatchesLiveFragment live = liveTab(home);
        View row = live.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Pune Lions", ((TextView) row.findViewById(R.id.tvTeamA)).getText().toString());
        assertEquals("Pune Lions need 20 runs", ((TextView) row.findViewById(R.id.tvMatchSummary)).getText().toString());
        assertTrue(last("GET", LIVE).query.contains("status=1"));

        tap(live.recyclerView, 0, 0);
        // The row tap opens an options dialog held by a static helper on the fragment, and
        // clicking list item 0 picks its first option.
        AlertDialog options = MatchesLiveFragment.liveMatchHelper.dialog;
        options.getListView().performItemClick(null, 0, 0);

        // The chosen option is expected to start the scoreboard for match 301 as a live match.
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("match_id", 0));
        assertTrue(next.getBooleanExtra("isLiveMatch", false));
    }

    @Test
    public void theLiveMatchesAskTheirNextPageAndRefreshFromTheFirst() throws Exception {
        MatchesLiveFragment live = liveTab(open());

        live.onLoadMoreRequested();
        // Also waits for the request flag to clear, so the next page has finished before the log
        // is emptied.
        assertTrue(waitFor(() -> last("GET", LIVE).query.contains("pageno=2&datetime=99") && !live.isRequestInProgress, 4000));
        // Emptied so that last() below can only find the refresh's request.
        AppHost.backend.requests.clear();

        live.onRefresh();
        assertTrue(waitFor(() -> last("GET", LIVE) != null, 4000));
        // A refresh starts again from the first page, so its query has no pageno.
        assertTrue(!last("GET", LIVE).query.contains("pageno"));
    }

    @Test
    public void aLiveMatchesErrorShowsTheServersMessage() throws Exception {
        // Registered after setUp's 200 answer for the same path; the test depends on this error
        // answer being the one served.
        AppHost.backend.answer("GET", LIVE, 500, "{\"message\": \"No live matches near you\"}");
        MyCricketFragmentHome home = open();
        home.pagerTournament.setCurrentItem(2);
        MatchesLiveFragment live = (MatchesLiveFragment) home.tabAdapter.getFragment(2);

        // Polls because the error arrives asynchronously, and passes once the empty view is
        // visible with the message from the error body.
        assertTrue(waitFor(() -> live.viewEmpty != null && live.viewEmpty.getVisibility() == View.VISIBLE
                && "No live matches near you".equals(live.tvTitle.getText().toString()), 4000));
    }

    @Test
    public void theTournamentsTabListsTournamentsAndAsksTheNextPage() throws Exception {
        MyCricketFragmentHome home = open();
        home.pagerTournament.setCurrentItem(3);
        TournamentFragment tournaments = (TournamentFragment) home.tabAdapter.getFragment(3);
        // Page 3 is the tournaments tab, and row 0 appears once its first answer is bound.
        assertTrue(waitFor(() -> tournaments.recycleTournament != null
                && tournaments.recycleTournament.getLayoutManager().findViewByPosition(0) != null, 4000));
        View row = tournaments.recycleTournament.getLayoutManager().findViewByPosition(0);
        assertEquals("Pune Premier Cup", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(waitFor(() -> last("GET", TOURNAMENTS).query.contains("status=1"), 4000));
        // The next page is asked for only after the list reports it can load more, which the first
        // answer's next_page should allow.
        assertTrue(waitFor(() -> tournaments.canLoadMore, 4000));

        tournaments.onLoadMoreRequested();

        assertTrue(waitFor(() -> last("GET", TOURNAMENTS).query.contains("pageno=2&datetime=99"), 4000));
    }

    @Test
    public void aTournamentRowOpensTheTournamentWithItsTabs() throws Exception {
        MyCricketFragmentHome home = open();
        home.pagerTournament.setCurrentItem(3);
        TournamentFragment tournaments = (TournamentFragment) home.tabAdapter.getFragment(3);
        assertTrue(waitFor(() -> tournaments.recycleTournament != null
                && tournaments.recycleTournament.getLayoutManager().findViewByPosition(0) != null, 4000));

        // Tapping row 0 is expected to open the tournament with its id and name as extras.
        tap(tournaments.recycleTournament, 0, 0);

        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(TournamentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("tournamentId", 0));
        assertEquals("Pune Premier Cup", next.getStringExtra("title"));
    }

    @Test
    public void theContactButtonAsksWithItsTitleAndOpensTheTournamentRegistration() throws Exception {
        MyCricketFragmentHome home = open();
        // The contact button is expected to show the tournament registration dialog that the
        // shared helper checks.
        home.btnContact.performClick();
        registerInTheDialogShown(home.getActivity());
    }

    /** The tournament registration dialog shows its title and message, and its action opens the registration. */
    public static void registerInTheDialogShown(android.app.Activity activity) {
        // The most recently shown dialog is taken as the registration dialog, so it must be the
        // last one opened before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_register_tournament), ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(activity.getString(R.string.tournament_registration_msg), ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        // The action button is expected to start the registration screen, read back as the
        // activity's next started intent.
        dialog.findViewById(R.id.btnAction).performClick();
        assertEquals(TournamentRegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
