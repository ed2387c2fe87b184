/*
 * Robolectric tests that drive the out screen from a real scoring screen prepared by
 * ScoringFixture. Setup builds the scoring activity, presses its out button, and captures the
 * intent that press starts. It then builds OutHowActivity from that same intent, so the out screen
 * receives exactly the extras the scoring screen sends. The first test passes the out screen's
 * result back to the scoring screen and reads the stored batting row. The second test checks that
 * a catch with no fielder is refused.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.battingScore;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.clickText;
import static com.norvirex.norvirex.scorecard.MatchScoreCardActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import app.db.scoring.BattingInfoTable;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How the striker was out, picked on the out screen that the scoring screen opens (ScoringFixture). */
@RunWith(RobolectricTestRunner.class)
public class OutHowActivityTest {
    /**
     * Each of these is set again by openOutScreen before every test. The activity and the intent
     * are kept so a result can be delivered back to the scoring screen.
     */
    private MatchScoreCardActivity activity;
    private Intent how;
    private OutHowActivity outHow;
    private View screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openOutScreen() {
        // The backend is static and started once per class, so its recorded answers and requests
        // are cleared here to keep tests from seeing each other's traffic.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        Intent intent = new Intent(NorviRex.getInstance(), MatchScoreCardActivity.class);
        ScoringFixture.setUp(intent);
        activity = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
        idle(2);
        activity.findViewById(R.id.btnOut).performClick();
        idle(0);
        // This is the intent the out button started. receiveResult later needs this same intent so
        // the result matches that request.
        how = shadowOf(activity).getNextStartedActivity();
        outHow = Robolectric.buildActivity(OutHowActivity.class, how).setup().get();
        screen = outHow.getWindow().getDecorView();
    }

    @Test
    public void aCatchWithItsFielderIsScored() {
        // The fielder is picked before the dismissal type. The second test shows that pressing
        // Caught with no fielder leaves the screen open.
        clickText(screen, "Farah");
        clickText(screen, "Caught");
        Intent result = shadowOf(outHow).getResultIntent();
        assertEquals("caught_out", result.getStringExtra("out_type"));
        assertEquals("Farah", ((Player) result.getParcelableExtra("fielder1")).getName());
        shadowOf(activity).receiveResult(how, Activity.RESULT_OK, result);
        idle(0);

        // The fixture's striker is player 11. Dismissal id 2 is "Caught", index 1 of
        // DISMISSAL_IDS. Player 22 is Farah, the second bowling-side player, since bowling ids run
        // 21 to 24.
        assertEquals(1, battingScore().getTotalWicket());
        try (Cursor row = NorviRex.getInstance().appDataManager.dbHelper.getReadableDatabase().rawQuery("SELECT " + BattingInfoTable.STATUS + ", "
                + BattingInfoTable.DISMISS_TYPE_ID + ", " + BattingInfoTable.DAP1_PLAYER_ID + " FROM " + BattingInfoTable.TABLE_NAME
                + " WHERE " + BattingInfoTable.FK_PLAYER_ID + "=11", null)) {
            row.moveToFirst();
            assertEquals("OUT", row.getString(0));
            assertEquals(2, row.getInt(1));
            assertEquals(22, row.getInt(2));
        }
    }

    @Test
    public void aCatchWithoutAFielderIsNotHandedBack() {
        clickText(screen, "Caught");
        assertEquals(outHow.getString(R.string.msg_select_fielder), ShadowToast.getTextOfLatestToast());
        // The screen is still open, so no result was handed back.
        assertFalse(outHow.isFinishing());
    }
}
