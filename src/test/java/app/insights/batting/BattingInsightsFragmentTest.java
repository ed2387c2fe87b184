/*
 * Drives PlayerInsighsActivity under Robolectric against AppHost.backend, which answers from
 * InsightsAnswers and records each request, and checks what BattingInsightsFragment shows. setUp
 * clears answers and recorded requests, saves a signed-in user with id 12, then installs the
 * default answers. A test that wants an error registers its own answer after that and before
 * opening the activity. Static helpers find a loaded tab's fragment, read texts and list sizes,
 * pick the latest recorded request for a path, and click radio buttons in a dialog.
 * BowlingCompareFragmentTest reuses tab and last.
 */
package app.insights.batting;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity;
import com.norvirex.norvirex.insights.InsightsAnswers;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.FilterModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendStandIn;

/**
 * A player's batting insights in the insights screen: every section from the backend, a graph's
 * filter, the screen's filter that loads them again, share, help, the current form, and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class BattingInsightsFragmentTest {

    /**
     * The backend starts once for the class; each test only resets its answers and recorded
     * requests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        // Clearing both lists keeps answers from an earlier test out of this one, and makes last()
        // see only this test's requests.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        // Default answers go in after the clear; the error tests depend on an answer registered
        // later replacing a path's default.
        InsightsAnswers.answerAll();
    }

    static PlayerInsighsActivity open(Intent intent) {
        // The player id 12 matches the user id saved in setUp.
        return Robolectric.buildActivity(PlayerInsighsActivity.class, intent.putExtra("playerId", 12)).setup().get();
    }

    /**
     * Returns the first fragment of the type whose view exists, so a fragment that is added but
     * not yet created is skipped. It returns null when none is ready, which the polling callers
     * treat as "not loaded yet".
     */
    static <T extends Fragment> T tab(PlayerInsighsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View root, int id) {
        // Counts the adapter's items, not the children laid out on screen, so rows scrolled out of
        // view still count.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** The batting tab once its insights have loaded. */
    static View battingTab(PlayerInsighsActivity activity) throws Exception {
        // The stats heading reading "Statistics" marks the end of loading; polling stops after
        // 5000 ms and fails the test.
        assertTrue(waitFor(() -> tab(activity, BattingInsightsFragment.class) != null
                && "Statistics".equals(text(tab(activity, BattingInsightsFragment.class).requireView(), R.id.tvStats)), 5000));
        return tab(activity, BattingInsightsFragment.class).requireView();
    }

    static BackendStandIn.Recorded last(String path) {
        // Scans every recorded request and keeps the last one whose path ends with the suffix
        // given, so the latest request wins. It returns null when none matches.
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as showing a dialog or
        // committing a fragment, before the test reads the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Checks the dialog's choice with the text or the tag given. */
    static void choose(View dialog, Object textOrTag) {
        // Looks only at the radio buttons one level inside the dialog's direct child groups.
        // Buttons deeper down or directly under the root are never found. Every match is clicked,
        // not just the first.
        ViewGroup root = (ViewGroup) dialog;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root.getChildAt(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    View child = group.getChildAt(j);
                    // The test uses equals, so a tag passed as the int 1 is boxed to an Integer
                    // and matches only an Integer tag, not the string "1".
                    if (child instanceof RadioButton && (textOrTag.equals(((RadioButton) child).getText().toString()) || textOrTag.equals(child.getTag()))) {
                        child.performClick();
                    }
                }
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEverySectionFromTheBackend() throws Exception {
        PlayerInsighsActivity activity = open(new Intent());
        View root = battingTab(activity);

        assertEquals("GET", last(InsightsAnswers.BATTING_PATH).method);
        assertEquals("Asha Rao", activity.getTitle().toString());
        assertEquals(6, rows(root, R.id.rvStates));
        assertEquals(5, rows(root, R.id.rvLastMatches));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvCurrentFormViewAll).getVisibility());
        assertEquals(1, rows(root, R.id.rvCurrentFormStatement));
        // The playing-style chart holds 6 entries across all its data.
        assertEquals(6, ((LineChart) root.findViewById(R.id.chartPlayingStyle)).getData().getEntryCount());
        // out type: Bowled 4, Caught 6, LBW 2
        assertEquals(3, ((TableLayout) root.findViewById(R.id.chartOutTypeLegend)).getChildCount());
        // The total is the sum of the three legend kinds, 4 + 6 + 2 = 12, shown with a leading
        // space.
        assertEquals(" 12", text(root, R.id.tvOutTypeTotalOuts));
        // out between runs: 2 ducks, then 1-5, 6-10, 11-15, 26-30 and 41-45 runs
        assertEquals(" 9", text(root, R.id.tvOutBetweenTotalOuts));
        assertEquals(" 8", text(root, R.id.tvOutBetweenBallsTotalOuts));
        assertEquals("Innings", text(root, R.id.tvBattingPositionMatches));
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.layLagend)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardWagonWheel).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layEmptyView).getVisibility());
    }

    @Test
    public void graphFilterCountsTheOutsOfTheInningsAndBowlingTypeChosen() throws Exception {
        PlayerInsighsActivity activity = open(new Intent());
        View root = battingTab(activity);

        click(root, R.id.ivFilterOutType);
        // This dialog is found in the activity's fragment manager under the "fragment_alert" tag.
        GraphFilterDialog dialog = (GraphFilterDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        choose(dialog.requireView(), "1st Innings");
        // The second choice is matched by its tag rather than its text.
        choose(dialog.requireView(), 1);
        ViewGroup dialogRoot = (ViewGroup) dialog.requireView();
        // The dialog root's last child is clicked to apply both choices; the idle lets the chart
        // redraw.
        dialogRoot.getChildAt(dialogRoot.getChildCount() - 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // bowled 3 and lbw 2 in the first innings against pace
        assertEquals(" 5", text(root, R.id.tvOutTypeTotalOuts));
        // The legend drops to two rows, one per out type that still has outs after filtering.
        assertEquals(2, ((TableLayout) root.findViewById(R.id.chartOutTypeLegend)).getChildCount());
    }

    @Test
    public void filterOfTheScreenLoadsTheInsightsAgainWithIt() throws Exception {
        PlayerInsighsActivity activity = open(new Intent());
        battingTab(activity);

        // The filter screen's start is polled for up to 3000 ms rather than read at once.
        shadowOf(activity).clickMenuItem(R.id.action_filter_insights);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterPlayerProfileActivity.class.getName(), filter.getComponent().getClassName());
        ArrayList<FilterModel> tournaments = filter.getParcelableArrayListExtra("tournaments");
        assertEquals("Pune Premier Cup", tournaments.get(0).getName());
        // Checking the first tournament and returning the list as the result is what makes the
        // screen reload with it.
        tournaments.get(0).setCheck(true);
        // Clearing here leaves only the reloads caused by the filter for last() to find.
        AppHost.backend.requests.clear();
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("tournaments", tournaments));

        // Both the batting and the bowling paths must be requested again, each with the chosen
        // tournament's id in its query.
        assertTrue(waitFor(() -> last(InsightsAnswers.BATTING_PATH) != null && last(InsightsAnswers.BOWLING_PATH) != null, 3000));
        assertTrue(last(InsightsAnswers.BATTING_PATH).query.contains("tournamentId=7"));
        assertTrue(last(InsightsAnswers.BOWLING_PATH).query.contains("tournamentId=7"));
    }

    @Test
    public void shareSendsTheCardWithItsTextAndLink() throws Exception {
        // The write permission is granted beforehand, so share can go on to the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerInsighsActivity activity = open(new Intent());
        View root = battingTab(activity);

        click(root, R.id.ivShareOutType);

        ShareBottomSheetFragment share = null;
        // If more than one sheet is present, the scan keeps the last one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) {
                share = (ShareBottomSheetFragment) f;
            }
        }
        assertNotNull(share);
        String text = share.requireArguments().getString("extra_share_text");
        assertTrue(text, text.startsWith("Asha's out type "));
        // The link in the share text holds the player id and the full name joined by a hyphen.
        assertTrue(text, text.contains("player-insight/12/Asha-Rao"));
        assertEquals("Out type", share.requireArguments().getString("extra_share_content_name"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivShareOutType).getVisibility());
    }

    @Test
    public void helpIconShowsTheGraphsHelp() throws Exception {
        PlayerInsighsActivity activity = open(new Intent());
        View root = battingTab(activity);

        click(root, R.id.ivInfoOutType);

        // The help appears as a popup window whose content view is a TextView.
        TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("How out type is worked out.", tip.getText().toString());
    }

    @Test
    public void viewAllOpensThePlayersCurrentForm() throws Exception {
        PlayerInsighsActivity activity = open(new Intent());
        View root = battingTab(activity);

        click(root, R.id.tvCurrentFormViewAll);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrentFormViewAllActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the player id 12 and the batting insight type.
        assertEquals(12, intent.getIntExtra("Conntent Id", 0));
        assertEquals(InsightsType.BATTING_INSIGHTS, intent.getSerializableExtra("extra_type"));
    }

    @Test
    public void errorOfTheInsightsShowsItsMessage() throws Exception {
        // This 400 replaces the batting path's default answer, and the message in its JSON body is
        // what the empty view's title shows.
        AppHost.backend.answer("GET", InsightsAnswers.BATTING_PATH, 400, "{\"message\": \"No batting insights yet\"}");
        PlayerInsighsActivity activity = open(new Intent());
        // With an error, loading ends at the visible empty view instead of the stats heading.
        assertTrue(waitFor(() -> tab(activity, BattingInsightsFragment.class) != null
                && tab(activity, BattingInsightsFragment.class).requireView().findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 5000));
        View root = tab(activity, BattingInsightsFragment.class).requireView();

        assertEquals("No batting insights yet", text(root, R.id.tvTitle));
        assertEquals(View.GONE, root.findViewById(R.id.lnrInsightData).getVisibility());
    }

    @Test
    public void playerThatCannotLoadShowsWhyAndNoTabs() throws Exception {
        // When the player fails to load, the message replaces the player's name and the pager
        // never gets an adapter, so no tab exists.
        AppHost.backend.answer("GET", InsightsAnswers.PLAYER_PATH, 400, "{\"message\": \"Player not found\"}");
        PlayerInsighsActivity activity = open(new Intent());

        assertTrue(waitFor(() -> "Player not found".equals(((TextView) activity.findViewById(R.id.tvPlayer)).getText().toString()), 3000));
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }
}
