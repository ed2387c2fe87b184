/*
 * Opens `PlayerInsighsActivity` for player 12 and checks its bowling tab. `setUp` saves the user
 * and registers answers through `InsightsAnswers.answerAll`. `bowlingTab` waits until the fragment
 * has a view and shows "Statistics" in `tvStats`, and the tests read counts and texts only after
 * that. `filter` opens a dialog by its icon and clicks the radio button with the given text; the
 * tests then check the redrawn values. Other tests check the share sheet's arguments, and that a
 * 400 answer shows its message in the empty view.
 */
package com.norvirex.norvirex.insights;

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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.insights.batting.FilterDialogFragment;

/**
 * A player's bowling insights in the insights screen: every section from the backend, the
 * batsman and innings filters, share, and an error of the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BowlingInsightsFragmentTest {

    /**
     * The backend is started once for the class. Each test resets its answers in `setUp`.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * The clears come before `answerAll`, so the answers it registers are the ones each test
     * starts with.
     */
    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        InsightsAnswers.answerAll();
    }

    /**
     * A fragment counts only once its view exists. Until then this returns null, and callers retry
     * through `waitFor`.
     */
    static BowlingInsightsFragment tab(PlayerInsighsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BowlingInsightsFragment && f.getView() != null) {
                return (BowlingInsightsFragment) f;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bowling tab once its insights have loaded. */
    static View bowlingTab(PlayerInsighsActivity activity) throws Exception {
        // The test waits up to 5000 ms for the tab to exist and for `tvStats` to read
        // "Statistics".
        assertTrue(waitFor(() -> tab(activity) != null && "Statistics".equals(text(tab(activity).requireView(), R.id.tvStats)), 5000));
        return tab(activity).requireView();
    }

    static PlayerInsighsActivity open() {
        return Robolectric.buildActivity(PlayerInsighsActivity.class, new Intent().putExtra("playerId", 12)).setup().get();
    }

    /** Opens a filter dialog with its icon and takes the choice with the text given. */
    static void filter(PlayerInsighsActivity activity, View root, int icon, String choice) {
        // The main looper is idled after the click so the dialog fragment's transaction is carried
        // out, and it can then be found by the tag "fragment_alert".
        root.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment dialog = (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        // The radio buttons are taken to be the last child of the dialog's root view.
        ViewGroup group = (ViewGroup) ((ViewGroup) dialog.requireView()).getChildAt(((ViewGroup) dialog.requireView()).getChildCount() - 1);
        // Every button whose text equals `choice` is clicked. If none matches, nothing is clicked,
        // and the later assertions see the unfiltered values.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (choice.equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
            }
        }
        // A second idle runs the work the choice posted before the caller reads the redrawn views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEverySectionFromTheBackend() throws Exception {
        View root = bowlingTab(open());

        // The request is matched by the end of its path only, so any prefix before `BOWLING_PATH`
        // is accepted.
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith(InsightsAnswers.BOWLING_PATH)));
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.rvStates)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) root.findViewById(R.id.rvLastMatches)).getAdapter().getItemCount());
        assertEquals(4, ((BarChart) root.findViewById(R.id.chartOverCount)).getData().getEntryCount());
        assertEquals(3, ((TableLayout) root.findViewById(R.id.chartTypeOfWicketLegend)).getChildCount());
        // The total is read with its leading space, as the view shows it.
        assertEquals(" 31", text(root, R.id.tvTypeOfWicketTotalWickets));
        assertEquals(5, ((BarChart) root.findViewById(R.id.chartMatchWicket)).getData().getEntryCount());
        // The runs total is shown as a decimal, "560.0".
        assertEquals("560.0", text(root, R.id.tvTypeOfRunsTotalRuns));
        // wides and no balls
        assertEquals(2, ((TableLayout) root.findViewById(R.id.chartExtrasLegend)).getChildCount());
        assertEquals(" 31", text(root, R.id.tvPositionWiseWicketsCount));
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.layLagend)).getChildCount());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rvExtrasStatement)).getAdapter().getItemCount());
    }

    @Test
    public void filtersRedrawTheGraphForTheBatsmenOrInningsChosen() throws Exception {
        PlayerInsighsActivity activity = open();
        View root = bowlingTab(activity);

        filter(activity, root, R.id.ivFilterTypeOfRuns, "Left Handed Batsmen");
        // Choosing left-handed batsmen lowers the runs total from 560.0 to 200.0.
        assertEquals("200.0", text(root, R.id.tvTypeOfRunsTotalRuns));

        filter(activity, root, R.id.ivFilterWickets, "1st Innings");
        // Choosing the 1st innings leaves the match-wicket chart with 1 entry instead of 5.
        assertEquals(1, ((BarChart) root.findViewById(R.id.chartMatchWicket)).getData().getEntryCount());

        filter(activity, root, R.id.ivFilterTypeOfWickets, "Right Handed Batsmen");
        // Choosing right-handed batsmen brings the wickets total from " 31" to " 16".
        assertEquals(" 16", text(root, R.id.tvTypeOfWicketTotalWickets));
    }

    @Test
    public void shareSendsTheCardWithItsTextAndLink() throws Exception {
        // Write permission is granted before the activity opens, so sharing does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerInsighsActivity activity = open();
        View root = bowlingTab(activity);

        root.findViewById(R.id.ivShareTypeOfWicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The loop keeps the last `ShareBottomSheetFragment` found among the fragments.
        ShareBottomSheetFragment share = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) {
                share = (ShareBottomSheetFragment) f;
            }
        }
        assertNotNull(share);
        String text = share.requireArguments().getString("extra_share_text");
        // The share text is passed as the assertion message, so a failure shows the whole text.
        assertTrue(text, text.startsWith("Asha's types of wickets "));
        assertTrue(text, text.contains("player-insight/12/Asha-Rao"));
        assertEquals("Types of wickets", share.requireArguments().getString("extra_share_content_name"));
        assertEquals("Player Bowling Insights", share.requireArguments().getString("extra_share_content_type"));
    }

    @Test
    public void errorOfTheInsightsShowsItsMessage() throws Exception {
        // This 400 answer for the bowling path is registered after `setUp`'s answers. The test
        // relies on it being the one returned.
        AppHost.backend.answer("GET", InsightsAnswers.BOWLING_PATH, 400, "{\"message\": \"No bowling insights yet\"}");
        PlayerInsighsActivity activity = open();
        assertTrue(waitFor(() -> tab(activity) != null
                && tab(activity).requireView().findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 5000));

        // The backend's "message" field is expected in the empty view's `tvTitle`.
        assertEquals("No bowling insights yet", text(tab(activity).requireView(), R.id.tvTitle));
    }
}
