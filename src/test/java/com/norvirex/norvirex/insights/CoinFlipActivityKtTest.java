/*
 * Tosses the coin on `CoinFlipActivityKt` six times. After each toss the main looper is advanced
 * 1000 ms, and the shown text is compared with the face stored in the activity's private
 * `currentCoinImage` field. A second test checks that the button returns `RESULT_OK` and finishes
 * the screen.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The coin flip: each toss spins the coin to a face and tells that face; the button goes back to the toss. */
@RunWith(RobolectricTestRunner.class)
public class CoinFlipActivityKtTest {

    /** The face the coin is left showing (the screen keeps it to start the next flip from). */
    static int face(CoinFlipActivityKt activity) throws Exception {
        // The field is private, so it is read by reflection. It holds a drawable id, which is
        // compared with `R.drawable.heads`.
        java.lang.reflect.Field face = CoinFlipActivityKt.class.getDeclaredField("currentCoinImage");
        face.setAccessible(true);
        return face.getInt(activity);
    }

    @Test
    public void eachTossTellsTheFaceTheCoinLandsOn() throws Exception {
        CoinFlipActivityKt activity = Robolectric.buildActivity(CoinFlipActivityKt.class).setup().get();
        ImageView coin = activity.findViewById(R.id.ivCoin);
        TextView result = activity.findViewById(R.id.tvTitle);
        // The button stays hidden until a toss has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.btnPositive).getVisibility());

        for (int toss = 0; toss < 6; toss++) {
            coin.performClick();
            // Right after the click the result text is empty, so no face is told while the coin is
            // still spinning.
            assertEquals("", result.getText().toString());
            // The main looper's clock is moved 1000 ms forward so the spin can finish and the
            // result can be set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

            String told = result.getText().toString();
            // The message must agree with the face stored after the toss, for example "It's
            // heads!" when it holds `R.drawable.heads`.
            assertEquals(face(activity) == R.drawable.heads ? "It's heads!" : "It's tails!", told);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPositive).getVisibility());
        }
    }

    @Test
    public void theButtonGoesBackToTheToss() {
        CoinFlipActivityKt activity = Robolectric.buildActivity(CoinFlipActivityKt.class).setup().get();
        activity.findViewById(R.id.ivCoin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        activity.findViewById(R.id.btnPositive).performClick();
        // The button sets `RESULT_OK` as the result and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
