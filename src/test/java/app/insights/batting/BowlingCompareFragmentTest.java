/*
 * Opens PlayerInsighsActivity with a second player to compare, moves the pager to its third page,
 * and checks BowlingCompareFragment against the compare answer in InsightsAnswers. setUp resets
 * the backend and the user in the same order as BattingInsightsFragmentTest, whose tab and last
 * helpers this class reuses. Each test calls compareTab and then loaded, which waits for the
 * bowling heading before any value is read. The error test swaps the compare answer between the
 * failed load and the retry.
 */
package app.insights.batting;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.insights.InsightsAnswers;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bowling comparison of the insights screen's player with the player the extras name: each
 * section from the backend, the batsman filter, share, and the retry after an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BowlingCompareFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend starts once for the class; setUp resets its answers and recorded requests
        // before each test.
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        InsightsAnswers.answerAll();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The insights screen with player 15 to compare, on the compare tab. */
    static BowlingCompareFragment compareTab() throws Exception {
        // The compare extras give player B's id and the name shown as player B's label.
        PlayerInsighsActivity activity = Robolectric.buildActivity(PlayerInsighsActivity.class, new Intent().putExtra("playerId", 12)
                .putExtra("comparePlayerId", 15).putExtra("comparePlayerName", "Ravi")).setup().get();
        // The pager gets its adapter only after the player loads, so the test waits for it before
        // moving to index 2.
        assertTrue(waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null, 3000));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(waitFor(() -> BattingInsightsFragmentTest.tab(activity, BowlingCompareFragment.class) != null, 3000));
        // The fragment returned already has its view, since tab skips fragments that have none.
        return BattingInsightsFragmentTest.tab(activity, BowlingCompareFragment.class);
    }

    static void loaded(View root) throws Exception {
        // The bowling heading's text marks the end of loading, with a 5000 ms limit.
        assertTrue(waitFor(() -> "Bowling statistics".equals(text(root, R.id.tvBowlingStats)), 5000));
    }

    @Test
    public void comparesTheBowlingOfTwoPlayers() throws Exception {
        View root = compareTab().requireView();
        loaded(root);

        // The compare data must come from a GET on the compare path.
        assertEquals("GET", BattingInsightsFragmentTest.last(InsightsAnswers.COMPARE_PATH).method);
        assertEquals("Asha Rao", text(root, R.id.tvStatsPlayerA));
        assertEquals("Ravi", text(root, R.id.tvStatsPlayerB));
        RecyclerView stats = root.findViewById(R.id.rvBowlingStats);
        assertEquals(2, stats.getAdapter().getItemCount());
        // findViewByPosition works only on rows already laid out; row 0 shows player B's value for
        // the first stat.
        assertEquals("25", text(stats.getLayoutManager().findViewByPosition(0), R.id.tvPlayerBValue));
        assertEquals("5 wickets in the last 5 innings", text(root, R.id.tvCurrentFormATotalRun));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rvBadges)).getAdapter().getItemCount());
        assertEquals("Total: 24", text(root, R.id.tvTypeOfWicketPlayerATotal));
        assertEquals("Total: 22", text(root, R.id.tvTypeOfWicketPlayerBTotal));
        // The over-count chart has one data set for each player.
        assertEquals(2, ((BarChart) root.findViewById(R.id.chartOverCount)).getData().getDataSetCount());
        assertEquals("Ravi", text(root, R.id.tvWagonWheelPlayerB));
    }

    @Test
    public void batsmanFilterRedrawsTheExtrasOfBoth() throws Exception {
        BowlingCompareFragment compare = compareTab();
        View root = compare.requireView();
        loaded(root);

        root.findViewById(R.id.ivFilterExtras).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This dialog sits in the fragment's child manager, not in the activity's.
        FilterDialogFragment dialog = (FilterDialogFragment) compare.getChildFragmentManager().findFragmentByTag("fragment_alert");
        // The dialog root's second child holds the choices; clicking the second radio button alone
        // redraws the extras, with no apply step.
        ViewGroup choices = (ViewGroup) ((ViewGroup) dialog.requireView()).getChildAt(1);
        ((RadioButton) choices.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("In 30.0 overs to Left Handed Batsmen", text(root, R.id.tvExtrasPlayerANote));
        // Player B's note shows 0 overs for the batsman kind chosen, while player A's shows 30.0.
        assertEquals("In 0 overs to Left Handed Batsmen", text(root, R.id.tvExtrasPlayerBNote));
    }

    @Test
    public void shareSendsTheCardWithBothPlayers() throws Exception {
        // The write permission is granted beforehand, so share reaches the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BowlingCompareFragment compare = compareTab();
        View root = compare.requireView();
        loaded(root);

        root.findViewById(R.id.ivShareBowlingStats).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShareBottomSheetFragment share = null;
        // The share sheet is added to the activity's manager, even though the filter dialog used
        // the child manager.
        for (Fragment f : compare.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) {
                share = (ShareBottomSheetFragment) f;
            }
        }
        assertNotNull(share);
        String text = share.requireArguments().getString("extra_share_text");
        // The share text begins with the card's help text, then both players' names joined by " vs
        // ".
        assertTrue(text, text.startsWith("How bowling statistics is worked out. - Asha Rao vs Ravi "));
        assertTrue(text, text.contains("player-insight/12/Asha-Rao"));
        assertEquals("Bowling statistics", share.requireArguments().getString("extra_share_content_name"));
    }

    @Test
    public void errorShowsItsMessageAndTryAgainLoadsAgain() throws Exception {
        // Registered after the defaults, this 400 replaces the compare answer, and its message
        // fills the empty view's title.
        AppHost.backend.answer("GET", InsightsAnswers.COMPARE_PATH, 400, "{\"message\": \"No comparison yet\"}");
        View root = compareTab().requireView();
        assertTrue(waitFor(() -> root.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 5000));
        assertEquals("No comparison yet", text(root, R.id.tvTitle));

        // The success answer must be in place before the retry button is clicked, because the
        // click requests the compare path again.
        AppHost.backend.answer("GET", InsightsAnswers.COMPARE_PATH, 200, InsightsAnswers.COMPARE);
        root.findViewById(R.id.btnAction).performClick();
        loaded(root);
        assertEquals(View.GONE, root.findViewById(R.id.viewEmpty).getVisibility());
    }
}
