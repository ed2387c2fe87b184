/*
 * Robolectric tests that open TournamentActivity for tournament 7 against the backend held by
 * AppHost and check each tab's data and requests. setUp clears the recorded answers and requests,
 * signs a user in, and queues the tournament detail, the unfiltered matches and the tournament's
 * two teams. Individual tests queue extra answers, or replace the detail answer, before opening
 * the screen, because the tabs fetch as soon as it is set up. Shared helpers open the screen and
 * wait for its tabs, find the newest recorded request for a method and path, and read a TextView's
 * text. Each test ends with a short pause so answers still in flight land during that test.
 */
package com.norvirex.norvirex.tournament;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;
import com.norvirex.norvirex.team.TeamLeaderBoardFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.standings.nrr.TournamentOfficialsFragment;
import backend.BackendStandIn;

/**
 * The tournament screen: its details, then its tabs (matches with their filter, points table with
 * the NRR dialog, leaderboards, boundary tracker, heroes, media, officials), each from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentActivityTest {
    /**
     * Path of the details request; tests answer it again to change the inning setting, return an
     * error, add help videos or set a category.
     */
    static final String DETAIL = "tournament/get-tournament-detail/7";
    /**
     * Two teams: Pune Lions with id 41 at index 0 and Delhi Hawks with id 43 at index 1. The
     * filter and leaderboard tests pick Delhi Hawks and expect 43 in the query.
     */
    static final String TEAMS = "{\"data\": [{\"team_id\": 41, \"team_name\": \"Pune Lions\"}, {\"team_id\": 43, \"team_name\": \"Delhi Hawks\"}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        // Inning 1 is the default, under which the points table dialog explains the net run rate;
        // detail(2) switches it to the quotient.
        detail(1);
        // The -1/-1/-1 path is the unfiltered matches request; the tournament id and any filters
        // travel in the query string.
        AppHost.backend.answer("GET", "match/get-matches/-1/-1/-1", 200, "{\"data\": ["
                + "{\"match_id\": 301, \"team_a\": \"Pune Lions\", \"team_b\": \"Mumbai Stars\", \"win_by\": \"Pune Lions won by 12 runs\"},"
                + "{\"match_id\": 302, \"team_a\": \"Delhi Hawks\", \"team_b\": \"Pune Lions\", \"status\": \"Upcoming\"}]}");
        AppHost.backend.answer("GET", "tournament/get-tournament-teams/7", 200, TEAMS);
    }

    /**
     * Only tournament_inning varies. is_organiser 1 makes the signed-in user the organiser, which
     * the media and heroes tests depend on.
     */
    static void detail(int inning) {
        AppHost.backend.answer("GET", DETAIL, 200, "{\"data\": {\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\","
                + " \"city_id\": 3, \"tournament_inning\": " + inning + ", \"is_organiser\": 1}}");
    }

    /** The tabs' answers still on their way land (and lay out) while this test's screen is up, not in the next test's start. */
    @After
    public void settle() throws InterruptedException {
        // A condition that is never true makes waitFor run its full 300 ms; its false result is
        // ignored on purpose.
        waitFor(() -> false, 300);
    }

    static TournamentActivity open(Intent intent) throws Exception {
        // tournamentId 7 is added to whatever the caller's intent already holds, such as a teamId
        // extra.
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent.putExtra("tournamentId", 7)).setup().get();
        // Fails the test if the tabs adapter is still null after 4000 ms, so callers can use
        // tabsAdapter straight away.
        assertTrue(waitFor(() -> activity.tabsAdapter != null, 4000));
        return activity;
    }

    /**
     * Scans every recorded request and keeps overwriting the match, so the newest one wins. A path
     * requested again after a filter change yields its latest query, and the result is null when
     * the path was never requested.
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

    /**
     * The id must name a TextView inside parent; any other view type fails the cast.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theTournamentOpensOnItsMatchesAndAMatchOpensItsScoreboard() throws Exception {
        TournamentActivity activity = open(new Intent());
        // Tab 0 holds the matches list.
        TournamentMatchesFragment matches = (TournamentMatchesFragment) activity.tabsAdapter.getItem(0);
        // Waiting for position 1 ensures both queued matches have been bound before any row is
        // read.
        assertTrue(waitFor(() -> matches.recyclerView.getLayoutManager().findViewByPosition(1) != null, 4000));

        assertEquals("Pune Premier Cup", activity.getSupportActionBar().getTitle().toString());
        // Ten tabs are built from the detail answer, and the second one is titled "Teams".
        assertEquals(10, activity.tabLayoutTournament.getTabCount());
        assertEquals("Teams", activity.tabLayoutTournament.getTabAt(1).getText().toString());
        View first = matches.recyclerView.getLayoutManager().findViewByPosition(0);
        // The title joins team_a and team_b with " vs ", and the detail line shows win_by.
        assertEquals("Pune Lions vs Mumbai Stars", text(first, R.id.tvItemTitle));
        assertEquals("Pune Lions won by 12 runs", text(first, R.id.tvItemDetail));
        assertTrue(last("GET", "match/get-matches/-1/-1/-1").query.contains("tournamentid=7"));

        // Tapping the first row starts ScoreBoardActivity with that row's match_id, 301.
        tap(matches.recyclerView, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("match_id", 0));
    }

    @Test
    public void matchesStillLoadingWhenTheScreenStopsLoadWhenItReturns() throws Exception {
        ActivityController<TournamentActivity> controller = Robolectric.buildActivity(TournamentActivity.class,
                new Intent().putExtra("tournamentId", 7)).setup();
        TournamentActivity activity = controller.get();
        assertTrue(waitFor(() -> activity.tabsAdapter != null, 4000));
        TournamentMatchesFragment matches = (TournamentMatchesFragment) activity.tabsAdapter.getItem(0);
        // The first load must have finished, with the spinner hidden and two matches held, before
        // the reload is started.
        assertTrue(waitFor(() -> matches.progressBar.getVisibility() == View.GONE && matches.matches.size() == 2, 4000));

        // A reload is started and the screen is paused and stopped straight after. When it comes
        // back the spinner must end hidden and the list must hold exactly the same two matches.
        matches.loadMatches();
        controller.pause().stop();
        controller.restart().start().resume();

        assertTrue(waitFor(() -> matches.progressBar.getVisibility() == View.GONE, 4000));
        assertEquals(2, matches.matches.size());
    }

    @Test
    public void theFilterReloadsTheMatchesOfTheTeamsAndStatusChosen() throws Exception {
        TournamentActivity activity = open(new Intent());
        TournamentMatchesFragment matches = (TournamentMatchesFragment) activity.tabsAdapter.getItem(0);
        // teamFilters are filled from the tournament-teams answer, so this waits for both teams.
        assertTrue(waitFor(() -> matches.teamFilters.size() == 2, 4000));

        // The filter menu item starts TournamentDetailsFilterActivity with the team list and the
        // status list as parcelled extras.
        shadowOf(activity).clickMenuItem(R.id.action_filter);

        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentDetailsFilterActivity.class.getName(), filter.getComponent().getClassName());
        ArrayList<FilterModel> teams = filter.getParcelableArrayListExtra("teams");
        ArrayList<FilterModel> statuses = filter.getParcelableArrayListExtra("extra_status");
        assertEquals("Delhi Hawks", teams.get(1).getName());
        // The status at index 2 is named "Past".
        assertEquals("Past", statuses.get(2).getName());

        // Delhi Hawks and Past are checked on the lists received, and those same lists are then
        // fed back as the filter screen's result.
        teams.get(1).setCheck(true);
        statuses.get(2).setCheck(true);
        // Requests are cleared so that last() can only find the reload triggered by the result.
        AppHost.backend.requests.clear();
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra("teams", teams).putExtra("extra_status", statuses));

        assertTrue(waitFor(() -> last("GET", "match/get-matches/-1/-1/-1") != null, 4000));
        // The checked team travels as teamIds=43 and Past as status=3, both appended after the
        // tournament id.
        assertTrue(last("GET", "match/get-matches/-1/-1/-1").query.endsWith("tournamentid=7&teamIds=43&status=3"));
    }

    @Test
    public void aDetailsErrorShowsItsMessageAndNoTabs() throws Exception {
        // A 404 carrying a message replaces the success answer queued in setUp.
        AppHost.backend.answer("GET", DETAIL, 404, "{\"message\": \"Tournament not found\"}");
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class,
                new Intent().putExtra("tournamentId", 7)).setup().get();

        assertTrue(waitFor(() -> activity.txt_error.getVisibility() == View.VISIBLE, 4000));
        // The backend's message text is shown as the error, and no tabs are built.
        assertEquals("Tournament not found", activity.txt_error.getText().toString());
        assertEquals(0, activity.tabLayoutTournament.getTabCount());
    }

    @Test
    public void helpThatIsNotAListOfVideosLeavesTheTournamentOpen() throws Exception {
        // With help null the screen still opens and shows its title.
        AppHost.backend.answer("GET", DETAIL, 200, "{\"data\": {\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\", \"help\": null}}");
        assertEquals("Pune Premier Cup", open(new Intent()).getSupportActionBar().getTitle().toString());

        // The help array mixes a plain string with an object; only the object becomes a video, so
        // the count is 1 and the id is v1.
        AppHost.backend.answer("GET", DETAIL, 200, "{\"data\": {\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\","
                + " \"help\": [\"teams\", {\"name\": \"Add your teams\", \"video_id\": \"v1\"}]}}");
        TournamentActivity activity = open(new Intent());
        assertEquals(1, activity.helpVideos.getHelpTournamentVideo().size());
        assertEquals("v1", activity.helpVideos.getHelpTournamentVideo().get(0).id);
    }

    @Test
    public void theTournamentsCategoryCrossesAParcel() throws Exception {
        AppHost.backend.answer("GET", DETAIL, 200, "{\"data\": {\"tournament_id\": 7, \"tournament_name\": \"Pune Premier Cup\","
                + " \"tournament_category\": \"PREMIUM\", \"is_organiser\": 1}}");
        // The activity keeps the loaded tournament in the field named helpVideos.
        TournamentModel tournament = open(new Intent()).helpVideos;
        Parcel parcel = Parcel.obtain();
        // The tournament is written to a parcel, the position is rewound to 0 and a copy is read
        // back through CREATOR. The category, name and organiser flag must survive the round trip.
        tournament.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TournamentModel copy = TournamentModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("PREMIUM", copy.getCategoryName());
        assertEquals("Pune Premier Cup", copy.getName());
        assertTrue(copy.isOrganizer());
    }

    /**
     * Two League groups, A and B. Only Pune Lions carries more_info for the dialog: batting 450/60
     * = 7.5 minus bowling 400/60 ≈ 6.667 gives about 0.833, matching net_rr "+0.833". The quotient
     * 450/400 = 1.125 matches "quotient".
     */
    static void answerPointsTable() {
        AppHost.backend.answer("GET", "tournament/get-tournament-standing/7", 200, "{\"data\": ["
                + "{\"round_name\": \"League\", \"group_id\": 1, \"group_name\": \"Group A\", \"teams\": ["
                + "{\"team_name\": \"Pune Lions\", \"played\": \"3\", \"won\": \"3\", \"lost\": \"0\", \"points\": \"6\", \"net_run_rate\": \"+1.250\","
                + " \"more_info\": {\"devision_1\": \"150+160+140\", \"devidor_1\": \"20+20+20\", \"devision_2\": \"120+130+150\", \"devidor_2\": \"20+20+20\","
                + " \"batting_devision\": \"450\", \"batting_devidor\": \"60\", \"bowling_devision\": \"400\", \"bowling_devidor\": \"60\","
                + " \"net_rr\": \"+0.833\", \"quotient\": \"1.125\"}}]},"
                + "{\"round_name\": \"League\", \"group_id\": 2, \"group_name\": \"Group B\", \"teams\": ["
                + "{\"team_name\": \"Delhi Hawks\", \"played\": \"2\", \"won\": \"2\", \"lost\": \"0\", \"points\": \"4\", \"net_run_rate\": \"+0.900\"}]}]}");
    }

    /**
     * Tab 2 is the points table. Tapping its first row adds a dialog fragment tagged "nrr_info" to
     * the table's child fragment manager, and the helper waits until that fragment's view exists
     * before returning it.
     */
    static View nrrDialogOfFirstTeam(TournamentActivity activity) throws Exception {
        PointsTableFragment table = (PointsTableFragment) activity.tabsAdapter.getItem(2);
        assertTrue(waitFor(() -> table.rvPointsTable.getLayoutManager().findViewByPosition(0) != null, 4000));
        tap(table.rvPointsTable, 0, 0);
        assertTrue(waitFor(() -> table.getChildFragmentManager().findFragmentByTag("nrr_info") != null
                && table.getChildFragmentManager().findFragmentByTag("nrr_info").getView() != null, 2000));
        return table.getChildFragmentManager().findFragmentByTag("nrr_info").getView();
    }

    @Test
    public void thePointsTableShowsARoundsGroupsAndATeamsNetRunRate() throws Exception {
        answerPointsTable();
        TournamentActivity activity = open(new Intent());
        PointsTableFragment table = (PointsTableFragment) activity.tabsAdapter.getItem(2);
        // Waiting for group position 1 ensures both groups are bound.
        assertTrue(waitFor(() -> table.rvGroups.getLayoutManager().findViewByPosition(1) != null, 4000));

        // A group label joins round_name and group_name with " · ".
        assertEquals("League · Group B", text(table.rvGroups.getLayoutManager().findViewByPosition(1), R.id.tvName));
        // The figures row shows played, won, lost, points and net_run_rate in one string.
        assertEquals("P 3 · W 3 · L 0 · Pts 6 · NRR +1.250",
                text(table.rvPointsTable.getLayoutManager().findViewByPosition(0), R.id.tvPointsFigures));

        View nrr = nrrDialogOfFirstTeam(activity);
        assertEquals("Pune Lions NRR", text(nrr, R.id.tvTitle));
        // The formula is built from batting_devision, batting_devidor, bowling_devision and
        // bowling_devidor. The result shows net_rr as sent, not a value worked out on the device.
        assertEquals("((450) / (60)) - ((400) / (60))", text(nrr, R.id.tvBattingBowlingValue));
        assertEquals("+0.833", text(nrr, R.id.tvResult));

        // Tapping group B swaps the table's rows to that group's single team.
        tap(table.rvGroups, 1, 0);
        assertTrue(waitFor(() -> "Delhi Hawks".equals(text(table.rvPointsTable.getLayoutManager().findViewByPosition(0), R.id.tvPointsTeam)), 2000));
    }

    @Test
    public void aTournamentCountingQuotientsExplainsTheQuotient() throws Exception {
        // tournament_inning 2 changes the dialog's titles to QUOTIENT and its result to the
        // quotient field.
        detail(2);
        answerPointsTable();
        TournamentActivity activity = open(new Intent());

        View dialog = nrrDialogOfFirstTeam(activity);

        assertEquals("Pune Lions QUOTIENT", text(dialog, R.id.tvTitle));
        assertEquals("QUOTIENT", text(dialog, R.id.tvNrrTitle));
        assertEquals("1.125", text(dialog, R.id.tvResult));
    }

    @Test
    public void theLeaderboardsLoadWhenShownAndTheTeamFilterReloads() throws Exception {
        AppHost.backend.answer("GET", "leaderboard/get-batting-leaderboard", 200, "{\"data\": [{\"player_id\": 501, \"name\": \"Rohan Patil\","
                + " \"team_name\": \"Pune Lions\", \"total_match\": \"3\", \"innings\": \"3\", \"total_runs\": \"182\", \"average\": \"60.67\", \"strike_rate\": \"142.1\"}]}");
        AppHost.backend.answer("GET", "mvp/get-tournament-player-mvp/7", 200, "{\"data\": [{\"player_id\": 501, \"name\": \"Rohan Patil\","
                + " \"team_name\": \"Pune Lions\", \"batting\": \"48.5\", \"bowling\": \"0\", \"fielding\": \"3\", \"total\": \"51.5\"}]}");
        TournamentActivity activity = open(new Intent());
        // Opening the screen alone must not request the batting leaderboard; it loads only when
        // its tab is shown.
        assertEquals(null, last("GET", "leaderboard/get-batting-leaderboard"));

        // Tab 3 holds the leaderboards, whose inner pages include batting at 0 and MVP at 3.
        activity.pagerTournament.setCurrentItem(3);

        LeaderBoardFragment boards = (LeaderBoardFragment) activity.tabsAdapter.getItem(3);
        LeaderBoardListFragment batting = (LeaderBoardListFragment) boards.adapter.getItem(0);
        LeaderBoardListFragment mvp = (LeaderBoardListFragment) boards.adapter.getItem(3);
        assertTrue(waitFor(() -> batting.adapter != null && batting.recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null
                && mvp.mvpAdapter != null && mvp.recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null, 4000));
        assertEquals("Rohan Patil", text(batting.recyclerBatsmen.getLayoutManager().findViewByPosition(0), R.id.tvPlayerName));
        // Unset filters are sent as -1, and the default board is ordered by runs.
        assertTrue(last("GET", "leaderboard/get-batting-leaderboard").query.contains("tournamentid=7&typeofmatch=-1&balltype=-1&locationid=-1&teamId=-1&filter=runs"));
        // The MVP row shows the total field followed by " pts".
        assertEquals("51.5 pts", text(mvp.recyclerBatsmen.getLayoutManager().findViewByPosition(0), R.id.tvMvpTotal));
        // Spinner item 2 is Delhi Hawks, so selecting it must reload the board with teamId=43.
        assertEquals("Delhi Hawks", batting.spinnerFilterTeam.getAdapter().getItem(2));

        batting.spinnerFilterTeam.setSelection(2);

        assertTrue(waitFor(() -> last("GET", "leaderboard/get-batting-leaderboard").query.contains("teamId=43"), 4000));
    }

    @Test
    public void theBoundaryTrackerCountsTheSixesAndRanksThePlayersAndTeams() throws Exception {
        // The total of 47 sixes is shown as three digits, "047". In the sixes list Rohan Patil (9)
        // ranks above Amit Shah (4), while in the fours list Amit Shah (18) ranks above Rohan
        // Patil (15); this is why each list's first row names a different player.
        AppHost.backend.answer("GET", "special/get-tournament-boundary-tracker-detail/7", 200, "{\"data\": {\"total_six\": \"47\", \"total_four\": \"120\","
                + " \"last_six\": {\"name\": \"Rohan Patil\", \"team_name\": \"Pune Lions\"},"
                + " \"players\": [{\"player_id\": 502, \"name\": \"Amit Shah\", \"team_name\": \"Mumbai Stars\", \"total_four\": 18, \"total_six\": 4},"
                + " {\"player_id\": 501, \"name\": \"Rohan Patil\", \"team_name\": \"Pune Lions\", \"total_four\": 15, \"total_six\": 9}],"
                + " \"teams\": [{\"team_id\": 41, \"team_name\": \"Pune Lions\", \"total_four\": 40, \"total_six\": 20}]}}");
        TournamentActivity activity = open(new Intent());
        // Tab 4 is the boundary tracker. Its inner page 0 shows sixes and page 1 shows fours, and
        // both pages keep their player list in recycle_6s.
        BoundaryTrackerFragment tracker = (BoundaryTrackerFragment) activity.tabsAdapter.getItem(4);
        BoundaryTrackerChildFragment sixes = (BoundaryTrackerChildFragment) tracker.adapter.getItem(0);
        BoundaryTrackerChildFragment fours = (BoundaryTrackerChildFragment) tracker.adapter.getItem(1);
        assertTrue(waitFor(() -> sixes.recycle_6s.getLayoutManager().findViewByPosition(1) != null
                && fours.recycle_6s.getLayoutManager().findViewByPosition(0) != null, 4000));

        assertEquals("047", sixes.tv6sDigit1.getText() + "" + sixes.tv6sDigit2.getText() + sixes.tv6sDigit3.getText());
        assertEquals("Rohan Patil", sixes.tvPlayerNameSix.getText().toString());
        View leader = sixes.recycle_6s.getLayoutManager().findViewByPosition(0);
        assertEquals("Rohan Patil", text(leader, R.id.tvPlayerName));
        assertEquals("9", text(leader, R.id.tvBoundary));
        assertEquals("Amit Shah", text(fours.recycle_6s.getLayoutManager().findViewByPosition(0), R.id.tvPlayerName));
        // The team ranking row for Pune Lions shows its 20 sixes.
        assertEquals("20", text(sixes.recycle_teams.getLayoutManager().findViewByPosition(0), R.id.tv6s));
        // With no team chosen the request carries team_id=-1.
        assertTrue(last("GET", "special/get-tournament-boundary-tracker-detail/7").query.contains("team_id=-1"));

        // Spinner position 1 is expected to pick Pune Lions, so the reload must carry team_id=41.
        tracker.spinnerFilter.setSelection(1);

        assertTrue(waitFor(() -> last("GET", "special/get-tournament-boundary-tracker-detail/7").query.contains("team_id=41"), 4000));
    }

    @Test
    public void theHeroesShowWhenShownAndALikeCountsOnTheCard() throws Exception {
        AppHost.backend.answer("GET", "tournament/get-tournament-heroes-new/7", 200, "{\"data\": [{\"player_id\": 501, \"name\": \"Rohan Patil\","
                + " \"team_name\": \"Pune Lions\", \"type\": 4, \"heroes_type\": \"Player of the tournament\", \"total_endorse_count\": 3,"
                + " \"batting_info\": [{\"bat_run\": \"182\", \"bat_four\": \"15\", \"bat_six\": \"9\", \"strike_rate\": \"142.1\"}]}]}");
        AppHost.backend.answer("POST", "player/endorse-player", 200, "{\"data\": {\"total_endorse_count\": 4, \"is_loggedin_endorse\": 1}}");
        TournamentActivity activity = open(new Intent());

        // Tab 5 holds the heroes, reached through the activity's heroesFragment field.
        activity.pagerTournament.setCurrentItem(5);

        TournamentHeroesFragment heroes = activity.heroesFragment;
        assertTrue(waitFor(() -> heroes.mViewPager.findViewWithTag(0) != null, 4000));
        View card = heroes.mViewPager.findViewWithTag(0);
        assertEquals("Player of the tournament", text(card, R.id.tvTitle));
        assertEquals("Rohan Patil", text(card, R.id.tvPlayerName));
        // The batting line joins runs, fours, sixes and strike rate with " | ".
        assertEquals("182 | 15 | 9 | 142.1", text(card, R.id.txt_batting));
        // The like button shows total_endorse_count, which is 3 before the tap.
        assertEquals("LIKE (3)", text(card, R.id.btnEndorseRaw));

        // The tap posts player_id 501 with is_endorsed 1. The reply's count of 4 then replaces the
        // label.
        card.findViewById(R.id.layEndorseRaw).performClick();

        assertTrue(waitFor(() -> "LIKE (4)".equals(text(card, R.id.btnEndorseRaw)), 4000));
        JSONObject body = new JSONObject(last("POST", "player/endorse-player").body);
        assertEquals(501, body.getInt("player_id"));
        assertEquals(1, body.getInt("is_endorsed"));
    }

    @Test
    public void withNoHeroesTheOrganiserSetsThem() throws Exception {
        // An empty heroes list shows a not-yet message and an action button, visible here because
        // setUp's detail makes the user the organiser.
        AppHost.backend.answer("GET", "tournament/get-tournament-heroes-new/7", 200, "{\"data\": []}");
        TournamentActivity activity = open(new Intent());
        activity.pagerTournament.setCurrentItem(5);
        TournamentHeroesFragment heroes = activity.heroesFragment;
        assertTrue(waitFor(() -> heroes.btnAction.getVisibility() == View.VISIBLE, 4000));

        assertEquals("The heroes of this tournament are not out yet", heroes.tvTitle.getText().toString());
        heroes.btnAction.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentHeroesChangeActivityKt.class.getName(), next.getComponent().getClassName());
        // The heroes editor is started with the tournament's id, 7.
        assertEquals(7, next.getIntExtra("tournament_id", 0));
    }

    @Test
    public void theMediaLoadsWhenShownAndTheOrganiserMayTakePhotos() throws Exception {
        AppHost.backend.answer("GET", "tournament/get-tournament-matches-media/7", 200,
                "{\"data\": [{\"media_id\": 601, \"media_type\": \"photo\", \"media\": \"http://media/t1.jpg\", \"title\": \"Trophy\"}]}");
        TournamentActivity activity = open(new Intent());

        // Tab 6 holds the media, reached through the activity's mediaFragment field.
        activity.pagerTournament.setCurrentItem(6);

        TournamentMediaFragment media = activity.mediaFragment;
        assertTrue(waitFor(() -> media.adapter != null && media.adapter.getData().size() == 1, 4000));
        // The path carries the tournament id, so the only query parameter is a page size of 10.
        assertEquals("pagesize=10", last("GET", "tournament/get-tournament-matches-media/7").query);
        // The take-photo button is visible because the detail answer marks the user as organiser.
        assertEquals(View.VISIBLE, media.btnTakePhoto.getVisibility());
    }

    @Test
    public void theUmpiresListedAreRemovedAfterConfirmingAndAddedFromTheSearch() throws Exception {
        // Officials of type 1 are fetched for tournament 7. The same type is sent as official_type
        // to the search screen and as "type" in the add request.
        AppHost.backend.answer("GET", "tournament/get-tournament-officials/7/1", 200,
                "{\"data\": [{\"name\": \"Kiran More\", \"tournament_official_id\": 91, \"service_id\": 71}]}");
        AppHost.backend.answer("DELETE", "tournament/remove-tournament-officials/91", 200, "{\"data\": {}}");
        AppHost.backend.answer("POST", "tournament/set-tournament-officials", 200,
                "{\"data\": [{\"name\": \"Sanjay Patil\", \"tournament_official_id\": 92, \"service_id\": 72}]}");
        TournamentActivity activity = open(new Intent());
        // Tab 7 holds the umpires.
        TournamentOfficialsFragment umpires = (TournamentOfficialsFragment) activity.tabsAdapter.getItem(7);
        androidx.recyclerview.widget.RecyclerView grid = umpires.getView().findViewById(R.id.rvReviews);
        assertTrue(waitFor(() -> grid.getLayoutManager().findViewByPosition(1) != null, 4000));
        // Position 0 is an ADD tile, so the listed officials start at position 1.
        assertEquals("ADD", text(grid.getLayoutManager().findViewByPosition(0), R.id.tvTeamName));
        assertEquals("Kiran More", text(grid.getLayoutManager().findViewByPosition(1), R.id.tvTeamName));

        // Deleting first shows a confirmation dialog. Its action button sends DELETE with
        // tournament_official_id 91, after which only the ADD tile remains.
        tap(grid, 1, R.id.btnDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnAction).performClick();
        assertTrue(waitFor(() -> umpires.getAdapter().getData().size() == 1, 4000));
        assertNotNull(last("DELETE", "tournament/remove-tournament-officials/91"));

        // Tapping the ADD tile starts SearchMatchOfficialsActivity for official type 1.
        tap(grid, 0, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMatchOfficialsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("official_type", 0));
        // The picked official carries service_id 72. The result posts it as service_user_id
        // together with tournament 7 and type 1, and the reply adds a second tile.
        MatchOfficials picked = new MatchOfficials(new JSONObject("{\"name\": \"Sanjay Patil\", \"service_id\": 72}"));
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("selected_official", picked).putExtra("from_add", false).putExtra("official_type", 1));

        assertTrue(waitFor(() -> umpires.getAdapter().getData().size() == 2, 4000));
        JSONObject body = new JSONObject(last("POST", "tournament/set-tournament-officials").body);
        assertEquals(7, body.getInt("tournament_id"));
        assertEquals(1, body.getInt("type"));
        assertEquals(72, body.getInt("service_user_id"));
    }

    @Test
    public void aTeamsScreenAddsTheTeamsLeaderboardInTheTournament() throws Exception {
        AppHost.backend.answer("GET", "leaderboard/get-team-batting-leaderboard/41", 200, "{\"data\": [{\"player_id\": 501, \"name\": \"Rohan Patil\","
                + " \"team_name\": \"Pune Lions\", \"total_match\": \"3\", \"innings\": \"3\", \"total_runs\": \"182\"}]}");
        // A teamId extra, passed as the string "41", turns tab 4 into that team's leaderboard
        // within the tournament.
        TournamentActivity activity = open(new Intent().putExtra("teamId", "41"));

        assertEquals("Team leaderboard", activity.tabLayoutTournament.getTabAt(4).getText().toString());
        Fragment tab = activity.tabsAdapter.getItem(4);
        assertTrue(tab instanceof TeamLeaderBoardFragment);
        assertTrue(waitFor(() -> last("GET", "leaderboard/get-team-batting-leaderboard/41") != null, 4000));
        // The team leaderboard request carries tournamentid=7 and the default runs filter.
        assertTrue(last("GET", "leaderboard/get-team-batting-leaderboard/41").query.contains("tournamentid=7&filter=runs"));
    }
}
