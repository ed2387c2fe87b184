/*
 * Exercises the player wagon wheel screen from two sources: the batting wheel for a ball type and
 * innings, and one match's wheel where the filter switches from batting to bowling. open() waits
 * until wheel data is set or a toast appears, then idles the main looper so posted view updates
 * finish before any assertion. Helpers find a legend row by its tag, pick a filter choice from the
 * dialog's last child group, and read the shots count label. Before each test the backend's
 * answers and requests are cleared and a current user is saved.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import app.insights.batting.FilterDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A player's wagon wheel: his shots by ball type, the legend's shot kinds, the innings filter, a match's batting or bowling, no shots, an error. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWagonWheelActivityKtTest {

    /**
     * Four shots: a four in each innings, a single in innings 1, and a 0-run ball at 0 degrees and
     * 0 percent in innings 2, the same position that noDrawableShotShowsTheEmptyView shows leaves
     * nothing to draw.
     */
    static final String SHOTS = "{\"data\":{\"wagon_wheel_data\":["
            + "{\"wagonDegrees\":\"30\",\"wagonPercentage\":\"90\",\"run\":4,\"isBoundary\":1,\"extraRun\":0,\"isOut\":0,\"inning\":1},"
            + "{\"wagonDegrees\":\"120\",\"wagonPercentage\":\"40\",\"run\":1,\"isBoundary\":0,\"extraRun\":0,\"isOut\":0,\"inning\":1},"
            + "{\"wagonDegrees\":\"200\",\"wagonPercentage\":\"60\",\"run\":4,\"isBoundary\":1,\"extraRun\":0,\"isOut\":0,\"inning\":2},"
            + "{\"wagonDegrees\":\"0\",\"wagonPercentage\":\"0\",\"run\":0,\"isBoundary\":0,\"extraRun\":0,\"isOut\":0,\"inning\":2}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Saves a current user with id 12 and an access token before each test, so the screen runs
        // as a signed-in user.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    static PlayerWagonWheelActivityKt open(Intent intent) throws Exception {
        PlayerWagonWheelActivityKt activity = Robolectric.buildActivity(PlayerWagonWheelActivityKt.class, intent).setup().get();
        // Returns as soon as either condition holds, within 3000 ms; anErrorShowsItsMessage relies
        // on the toast branch because no wheel data arrives on a 404.
        AppHost.runUntil(() -> activity.getWheelData() != null || ShadowToast.getLatestToast() != null, 3000);
        // Runs the main-looper tasks posted while handling the response, so the legend, empty view
        // and counts reflect the data.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The ball_type and match_inning extras come back as the ballType and matchInning query
     * parameters checked in the first test.
     */
    static Intent byBallType() {
        return new Intent().putExtra("playerId", 12).putExtra("playerName", "Asha Rao")
                .putExtra("ball_type", "LEATHER").putExtra("match_inning", 2);
    }

    /**
     * Matches rows by tag text rather than position; when none matches it throws an AssertionError
     * carrying the label, so a missing shot kind fails under its own name.
     */
    static View legendRow(PlayerWagonWheelActivityKt activity, String label) {
        ViewGroup legend = activity.findViewById(R.id.layLagend);
        for (int i = 0; i < legend.getChildCount(); i++) {
            if (label.equals(legend.getChildAt(i).getTag().toString())) {
                return legend.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    /** Opens the filter from the menu and takes the choice with the text given. */
    static void filter(PlayerWagonWheelActivityKt activity, String choice) {
        ((View) activity.findViewById(R.id.txtCount).getParent()).performClick();
        // Idling lets the dialog fragment be added and its view created before requireView is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment dialog = (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ViewGroup root = (ViewGroup) dialog.requireView();
        // The radio group is taken to be the root's last child; every button whose text equals the
        // choice is clicked.
        ViewGroup group = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (choice.equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
            }
        }
        // Idles again so the chosen filter is applied before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shotsCount(PlayerWagonWheelActivityKt activity) {
        return ((TextView) activity.findViewById(R.id.tvShotsCount)).getText().toString();
    }

    @Test
    public void showsTheShotsOfTheBallTypeAndCountsAKindFromTheLegend() throws Exception {
        AppHost.backend.answer("GET", "insights/get-player-batting-wagon-wheel/12", 200, SHOTS);
        PlayerWagonWheelActivityKt activity = open(byBallType());

        assertEquals("Asha Rao", activity.getTitle().toString());
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith("insights/get-player-batting-wagon-wheel/12")
                && r.query.contains("ballType=LEATHER") && r.query.contains("matchInning=2")));
        // Six legend rows are expected, one per shot kind.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.layLagend)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layEmptyView).getVisibility());

        // Clicking the Fours row counts the four-run boundaries; SHOTS has one in each innings,
        // giving "Fours : 2", and the note row becomes visible.
        legendRow(activity, "Fours").performClick();
        assertEquals("Fours : 2", shotsCount(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtlWagonNote).getVisibility());

        // the 2nd innings only, then reset to every shot of it
        filter(activity, "2nd Innings");
        // After the 2nd-innings filter only the four at 200 degrees remains, so the count drops to
        // 1.
        legendRow(activity, "Fours").performClick();
        assertEquals("Fours : 1", shotsCount(activity));
        // Reset empties the count label and hides the note as INVISIBLE, not GONE.
        activity.findViewById(R.id.tvWagonWheelReset).performClick();
        assertEquals("", shotsCount(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rtlWagonNote).getVisibility());
    }

    @Test
    public void aMatchShowsTheBattingWheelThenTheBowlingOneChosenInTheFilter() throws Exception {
        // Match 300 and player 12 both go into the path; the wheel type travels as a query
        // parameter, batting on first load.
        AppHost.backend.answer("GET", "scorecard/get-match-player-wagon-wheel/300/12", 200, SHOTS);
        PlayerWagonWheelActivityKt activity = open(new Intent().putExtra("playerId", 12).putExtra("match_id", 300));
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.endsWith("get-match-player-wagon-wheel/300/12") && r.query.contains("type=batting")));

        filter(activity, "Bowling");
        // Choosing Bowling triggers another fetch; the null check skips requests recorded without
        // a query string.
        assertTrue(AppHost.runUntil(() -> AppHost.backend.requests().stream().anyMatch(r -> r.query != null && r.query.contains("type=bowling")), 3000));
    }

    @Test
    public void noDrawableShotShowsTheEmptyView() throws Exception {
        // The only shot sits at 0 degrees and 0 percent, so nothing is drawn and the empty view
        // replaces the legend.
        AppHost.backend.answer("GET", "insights/get-player-batting-wagon-wheel/12", 200,
                "{\"data\":{\"wagon_wheel_data\":[{\"wagonDegrees\":\"0\",\"wagonPercentage\":\"0\",\"run\":0,\"isBoundary\":0,\"extraRun\":0,\"isOut\":0,\"inning\":1}]}}");
        PlayerWagonWheelActivityKt activity = open(byBallType());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layEmptyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layLagend).getVisibility());
    }

    @Test
    public void anErrorShowsItsMessage() throws Exception {
        // A 404 whose body has a message; the screen shows that message as a toast.
        AppHost.backend.answer("GET", "insights/get-player-batting-wagon-wheel/12", 404, "{\"message\":\"No such player\"}");
        open(byBallType());

        assertEquals("No such player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShotWithoutAPositionIsLeftOutOfTheWheel() throws Exception {
        // The second shot has no wagonDegrees or wagonPercentage; the screen still shows the wheel
        // rather than the empty view, and the one four is counted.
        AppHost.backend.answer("GET", "insights/get-player-batting-wagon-wheel/12", 200, "{\"data\":{\"wagon_wheel_data\":["
                + "{\"wagonDegrees\":\"30\",\"wagonPercentage\":\"90\",\"run\":4,\"isBoundary\":1,\"extraRun\":0,\"isOut\":0,\"inning\":1},"
                + "{\"run\":1,\"isBoundary\":0,\"extraRun\":0,\"isOut\":0,\"inning\":1}]}}");
        PlayerWagonWheelActivityKt activity = open(byBallType());

        assertEquals(View.GONE, activity.findViewById(R.id.layEmptyView).getVisibility());
        legendRow(activity, "Fours").performClick();
        assertEquals("Fours : 1", shotsCount(activity));
    }
}
