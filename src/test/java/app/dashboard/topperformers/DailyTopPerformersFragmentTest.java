/*
 * Runs the daily top performers screen under Robolectric against the AppHost backend. Before each
 * test, the signed-in user is in city 4, and two active cities, Pune (4) and Mumbai (5), are in
 * the city table. Requests are checked by a path built from ball type, over slot, date and city,
 * and lastPath reads the most recent one. Loads are asynchronous, so the tests poll with waitFor
 * and use answered to tell that no progress dialog is still up. The city test takes the filter
 * intent through a real FilterActivity and hands its result back with receiveResult.
 */
package app.dashboard.topperformers;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.newsfeed.DailyTopPerformersActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.db.scoring.CityTable;
import backend.BackendStandIn;

/** Daily top performers: the day's performers of a city by ball type and over slot, the date and city filters; the go-pro sheet. */
@RunWith(RobolectricTestRunner.class)
public class DailyTopPerformersFragmentTest {
    /**
     * Formatted with Locale.US so the path's digits and dashes stay the same whatever the default
     * locale.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * One performer: its match_id 9 is what the view-match tap must pass on, and its total of 120
     * is shown as "120 pts".
     */
    static final String PERFORMERS = "{\"data\": [{\"player_id\": 7, \"match_id\": 9, \"name\": \"Ravi\", \"team_name\": \"Lions\","
            + " \"total\": \"120\", \"batting\": \"80\", \"bowling\": \"30\", \"fielding\": \"10\"}]}";

    DailyTopPerformersActivityKt activity;
    RecyclerView list;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\", \"city_id\": 4}").getAsJsonObject());
        // City ids are i + 4, so Pune is 4, the saved user's city, and Mumbai is 5.
        String[] names = {"Pune", "Mumbai"};
        ContentValues[] cities = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            cities[i] = new ContentValues();
            cities[i].put(CityTable.FIELD_CITY_ID, i + 4);
            cities[i].put(CityTable.FIELD_CITY_NAME, names[i]);
            cities[i].put(CityTable.IS_ACTIVE, 1);
        }
        NorviRex.getInstance().appDataManager.insertRows(CityTable.TABLE_NAME, cities);
    }

    static String path(String ballType, String slot, String date, int city) {
        // For example, path("TENNIS", "7-11", "2024-05-01", 5) gives
        // leaderboard/get-daily-top-performers/TENNIS/7-11/2024-05-01/5.
        return "leaderboard/get-daily-top-performers/" + ballType + "/" + slot + "/" + date + "/" + city;
    }

    String lastPath() {
        List<BackendStandIn.Recorded> sent = AppHost.backend.requests();
        // With no request recorded yet, a comparison against an expected path fails instead of
        // throwing.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).path;
    }

    /** Each load closes its progress dialog when its answer is in. */
    static boolean answered() {
        // Only progress dialogs count here; an open date picker or other dialog does not.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    void open() throws Exception {
        // setup takes the activity through create, start, resume and visible, so its first load is
        // already under way on return.
        activity = Robolectric.buildActivity(DailyTopPerformersActivityKt.class).setup().get();
        list = activity.findViewById(R.id.rvDashboard);
    }

    @Test
    public void theDaysPerformersShowAndOpenTheirMatch() throws Exception {
        // The first load uses LEATHER, slot 12-25, today's date and the user's city, 4.
        AppHost.backend.answer("GET", path("LEATHER", "12-25", TODAY, 4), 200, PERFORMERS);
        open();
        // Robolectric's spinner reports its first selection twice, so the list loads twice: the
        // rows are taken once both loads are in
        assertTrue(waitFor(() -> AppHost.backend.requests().size() == 2 && answered()
                && list.getAdapter() != null && list.getLayoutManager().findViewByPosition(0) != null, 4000));
        // The location label shows the name stored for the user's city id 4.
        assertEquals("Pune", ((TextView) activity.findViewById(R.id.tvChangeLocation)).getText().toString());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("120 pts", ((TextView) row.findViewById(R.id.tvTotal)).getText().toString());

        tap(list, 0, 0);
        // the detail slides open; the next tap comes after the double-tap time
        assertTrue(waitFor(() -> row.findViewById(R.id.tvViewMatch).getHeight() > 0, 4000));
        // The condition never holds, so this is a 300 ms pause; its false result is ignored.
        waitFor(() -> false, 300);
        tap(list, 0, R.id.tvViewMatch);
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), match.getComponent().getClassName());
        // 9 is the match_id given in PERFORMERS.
        assertEquals(9, match.getIntExtra("match_id", 0));
    }

    @Test
    public void theBallTypeDateAndCityFiltersReloadThePerformers() throws Exception {
        open();
        // Only the path is checked here; no answer has been registered for it.
        assertTrue(waitFor(() -> path("LEATHER", "12-25", TODAY, 4).equals(lastPath()), 4000));
        // no performers: the empty state says so
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 2000));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab changes ball type and slot together, to TENNIS with 7-11.
        assertTrue(waitFor(() -> path("TENNIS", "7-11", TODAY, 4).equals(lastPath()), 4000));

        activity.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 4 is May and the request date becomes
        // 2024-05-01.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for answered as well makes the date label be read only after the reload has
        // finished.
        assertTrue(waitFor(() -> path("TENNIS", "7-11", "2024-05-01", 4).equals(lastPath()) && answered(), 4000));
        assertEquals("2024-05-01", ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());

        // This is registered before the city change, so the reload for Mumbai, city 5, gets a
        // performer and the list shows again.
        AppHost.backend.answer("GET", path("TENNIS", "7-11", "2024-05-01", 5), 200, PERFORMERS);
        activity.findViewById(R.id.tvChangeLocation).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen is handed the current city id, 4, as its first preselected entry.
        assertEquals(4, (int) filter.getIntegerArrayListExtra("filter_team_data").get(0));
        // the filter screen: Mumbai checked, Pune unchecked, applied
        FilterActivity filterScreen = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        RecyclerView cities = filterScreen.findViewById(R.id.rvList);
        assertTrue(waitFor(() -> cities.getLayoutManager().findViewByPosition(1) != null, 2000));
        tap(cities, 0, 0);
        tap(cities, 1, 0);
        filterScreen.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(filterScreen).getResultIntent();
        // The result carries the chosen id as the string "5", while the intent that opened the
        // screen carried the ids as an integer list.
        assertEquals("5", result.getStringExtra("filter_team_data"));
        // The filter screen was built separately, so its result is delivered to the performers
        // screen by hand.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, result);
        assertTrue(waitFor(() -> path("TENNIS", "7-11", "2024-05-01", 5).equals(lastPath()), 4000));
        assertEquals("Mumbai", ((TextView) activity.findViewById(R.id.tvChangeLocation)).getText().toString());
        // Once performers arrive, the list is shown and the empty view is hidden.
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && activity.findViewById(R.id.viewEmpty).getVisibility() == View.GONE, 2000));
    }

    @Test
    public void theGoProSheetOpensTheProPlans() throws Exception {
        open();
        // The sheet is shown directly on the activity's fragment manager, without going through
        // any screen button.
        GoProDialog sheet = new GoProDialog();
        sheet.show(activity.getSupportFragmentManager(), "go_pro");
        assertTrue(waitFor(() -> sheet.getView() != null, 2000));
        sheet.getView().findViewById(R.id.btnUpgradePlan).performClick();
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoProActivityKt.class.getName(), pro.getComponent().getClassName());
        assertEquals("HOME_SCREEN_TOP_BAR_GO_PRO", pro.getStringExtra("pro_from_tag"));
        assertEquals(12, pro.getIntExtra("isProFromTypeId", 0));
    }
}
