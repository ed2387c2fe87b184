/*
 * Tests for the wagon wheel screen, built directly from an intent carrying the run text and match
 * 501, with no backend involved. One test taps the laid-out ground and checks that Done hands back
 * an angle and a percentage. Another shows that with empty runs the keeper view takes the choice
 * and returns fixed values. The last shows that Done with nothing chosen shows a message and keeps
 * the screen open.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wagon wheel: where the ball went, chosen on the field (or the wicket keeper) and handed back to the scoring screen. */
@RunWith(RobolectricTestRunner.class)
public class WagonWheelActivityKtTest {

    static WagonWheelActivityKt open(String runs) {
        Intent intent = new Intent().putExtra("extra_wagon_run", runs).putExtra("match_id", 501);
        return Robolectric.buildActivity(WagonWheelActivityKt.class, intent).setup().get();
    }

    @Test
    public void thePointChosenOnTheFieldIsHandedBack() throws Exception {
        WagonWheelActivityKt wheel = open("2");
        // With runs "2" the keeper view is hidden. With empty runs it can be clicked, as the
        // second test does.
        assertEquals(View.GONE, wheel.findViewById(R.id.ivWK).getVisibility());
        View ground = wheel.findViewById(R.id.ivGround);
        // The ground is 300 by 300, and the touch lands at (150, 30), centred horizontally near
        // the top. Only an ACTION_UP event is sent.
        ground.layout(0, 0, 300, 300);
        ground.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150f, 30f, 0));
        // The condition is never true, so this simply waits the full 500 ms to let any posted work
        // run.
        waitFor(() -> false, 500);

        wheel.findViewById(R.id.btnDone).performClick();

        assertTrue(wheel.isFinishing());
        Intent result = shadowOf(wheel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
        // Only the signs are checked: the percentage is above 0 and the angle is at least 0.
        assertTrue(result.getDoubleExtra("extra_wagon_percentage", 0) > 0);
        assertTrue(result.getDoubleExtra("extra_wagon_angle", -1) >= 0);
    }

    @Test
    public void aDotBallGoesToTheWicketKeeper() {
        WagonWheelActivityKt wheel = open("");
        wheel.findViewById(R.id.ivWK).performClick();

        wheel.findViewById(R.id.btnDone).performClick();

        Intent result = shadowOf(wheel).getResultIntent();
        // Choosing the keeper gives a fixed angle of 1.0 and a fixed percentage of 18.0, compared
        // with zero tolerance.
        assertEquals(1.0, result.getDoubleExtra("extra_wagon_angle", 0), 0);
        assertEquals(18.0, result.getDoubleExtra("extra_wagon_percentage", 0), 0);
    }

    @Test
    public void doneWithoutAPointShowsItsMessage() {
        WagonWheelActivityKt wheel = open("1");

        wheel.findViewById(R.id.btnDone).performClick();

        assertEquals(wheel.getString(R.string.error_wagon_area_select), ShadowToast.getTextOfLatestToast());
        assertTrue(!wheel.isFinishing());
    }
}
