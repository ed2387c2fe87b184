package com.norvirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void runRatesCountOversAsSixBallOvers() {
        // 4.3 overs are 27 balls, not 4.3 overs' worth: 30 runs give 6.67 an over, not 6.98.
        assertEquals("6.67", AppUtils.formatRunRate(4.3, 30));
        // The rate needed: 11 runs from 45 balls left.
        assertEquals("1.47", AppUtils.calculateRunRate(45, 11));
        assertEquals("0.00", AppUtils.calculateRunRate(0f, 12));
    }

    @Test
    public void serverDatesAreShownInTheScreensFormOrLeftBlank() {
        assertEquals("05-Mar-20", AppUtils.formatDate("2020-03-05T14:30:00", AppUtils.SERVER_DATE_FORMAT, "dd-MMM-yy"));
        assertEquals(1430, AppUtils.toTimeValue("2020-03-05T14:30:00"));
        assertEquals("", AppUtils.formatDate("05/03/2020", AppUtils.SERVER_DATE_FORMAT, "dd-MMM-yy"));
    }

    @Test
    public void aDialogButtonClosesTheDialogAndTellsTheListenerWhichButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] tapped = {0};
        Dialog dialog = AppUtils.showAlertDialog(activity, "Remove", "Remove the team?", true, 1, "REMOVE", "CANCEL",
                v -> tapped[0] = v.getId(), false);
        dialog.findViewById(R.id.btnAction).performClick();
        assertEquals(R.id.btnAction, tapped[0]);
        assertFalse(dialog.isShowing());
    }
}
