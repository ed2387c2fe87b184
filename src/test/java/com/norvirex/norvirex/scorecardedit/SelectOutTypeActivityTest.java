/*
 * Robolectric tests for the screen that changes how a batsman was out. Before each test, four
 * dismissal types are written to the app's store. Each test then launches the screen with an
 * intent carrying the ball's current out type and runs. One test taps another type and expects the
 * screen to finish with RESULT_OK and that type's id. The other expects a toast naming both types,
 * with the screen left open.
 */
package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import app.db.scoring.DismissTypeTable;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing how a recorded batsman was out: the new dismissal type goes back, unless the ball rules it out. */
@RunWith(RobolectricTestRunner.class)
public class SelectOutTypeActivityTest {

    @Before
    public void storeDismissTypes() {
        // Pairs of id and name. The assertions rely on them: Caught must carry id 2, and the toast
        // texts use these exact names.
        String[][] types = {{"1", "Bowled"}, {"2", "Caught"}, {"6", "Run Out"}, {"12", "Timed Out"}};
        for (String[] type : types) {
            ContentValues values = new ContentValues();
            values.put(DismissTypeTable.FIELD_DISMISS_TYPE_ID, Integer.parseInt(type[0]));
            values.put(DismissTypeTable.FIELD_TYPE, type[1]);
            // Each type goes in as its own one-row insert.
            NorviRex.getInstance().appDataManager.insertRows(DismissTypeTable.TABLE_NAME, new ContentValues[]{values});
        }
    }

    private SelectOutTypeActivity open(int outType, int runs) {
        Intent intent = new Intent(NorviRex.getInstance(), SelectOutTypeActivity.class)
                .putExtra("out_type", outType).putExtra("run", runs).putExtra("ball_type", "").putExtra("extra_type_ID", 0);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        return Robolectric.buildActivity(SelectOutTypeActivity.class, intent).setup().get();
    }

    @Test
    public void theNewTypeIsHandedBack() {
        SelectOutTypeActivity activity = open(1, 0);
        // With the current type set to 1 (Bowled), the retired-hurt button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnRetiredHurt).getVisibility());
        activity.findViewById(R.id.btnCaught).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Id 2 is Caught as stored in storeDismissTypes. The default 0 makes a missing extra fail.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("extra_dismiss_type_id", 0));
    }

    @Test
    public void aTypeTheBallCannotHaveIsRefused() {
        SelectOutTypeActivity activity = open(2, 0);
        activity.findViewById(R.id.btnTimedOut).performClick();
        // The message is formatted with the chosen type first and the current type second.
        assertEquals(activity.getString(R.string.this_out_type_will_not_apply, "Timed Out", "Caught"), ShadowToast.getTextOfLatestToast());

        // a run out with runs taken cannot become bowled
        activity = open(6, 2);
        activity.findViewById(R.id.btnBowled).performClick();
        assertEquals(activity.getString(R.string.this_out_type_will_not_apply, "Bowled", "Run Out"), ShadowToast.getTextOfLatestToast());
        // A refused choice only shows the toast. No result is set and the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
