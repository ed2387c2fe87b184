/*
 * Tests for the power play over picker, run under Robolectric against a scripted backend. Each
 * test scripts answers on AppHost.backend, then calls open to start the screen for a six-over
 * first innings of team 1 and wait until the rows are laid out. It then taps rows, checks row
 * colours through marked, and checks either the save request or the result intent that Done
 * produces. The backend starts once for the class, and its answers and recorded requests are
 * cleared before each test, so request indices count from zero in every test.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** The power play overs of an innings, as the scoring screen's drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class PowerPlaySelectionActivityTest {
    /**
     * Set by open and read by marked, so marked is only valid after open has run.
     */
    private PowerPlaySelectionActivity activity;
    private RecyclerView overs;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void clear() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    private void open(int matchId) throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), PowerPlaySelectionActivity.class)
                .putExtra("match_id", matchId).putExtra("teamId", 1).putExtra("current_inning", 1).putExtra("match_overs", 6);
        // visible() attaches the window so the RecyclerView is measured and laid out; without it
        // getChildCount stays at zero and the wait below times out.
        activity = Robolectric.buildActivity(PowerPlaySelectionActivity.class, intent).setup().visible().get();
        overs = activity.findViewById(R.id.recycleOvers);
        // Waits up to 5000 ms for one laid-out row per over, six because match_overs is 6.
        assertTrue(AppHost.runUntil(() -> overs.getAdapter() != null && overs.getChildCount() == 6, 5000));
    }

    private boolean marked(int position) {
        int green = ContextCompat.getColor(activity, R.color.header_green);
        // Positions are zero-based, so position 1 is over 2. This throws if the row is not laid
        // out or its background is not a ColorDrawable.
        return ((ColorDrawable) overs.getLayoutManager().findViewByPosition(position).getBackground()).getColor() == green;
    }

    @Test
    public void theMarkedOversLoadAndTheChoiceIsSaved() throws Exception {
        // Over 2 comes back as power play, so row 1 starts green and row 0 does not.
        AppHost.backend.answer("GET", "match/get-match-power-play/70/1", 200, "{\"data\": [{\"over\": 2, \"is_power_play\": 1}]}");
        open(70);
        assertTrue(marked(1));
        assertFalse(marked(0));

        ScreenHelper.tap(overs, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marked(0));
        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHost.runUntil(activity::isFinishing, 5000));
        // Index 1, because request 0 is the GET that loaded the marked overs.
        BackendStandIn.Recorded saved = AppHost.backend.requests().get(1);
        assertEquals("POST match/set-match-power-play", saved.method + " " + saved.path);
        JsonObject body = JsonParser.parseString(saved.body).getAsJsonObject();
        // Tapping row 0 adds over 1 to the loaded over 2, and they are sent in ascending order.
        assertEquals("[1,2]", body.get("overs").toString());
        assertEquals(70, body.get("match_id").getAsInt());
        assertEquals(1, body.get("inning").getAsInt());
    }

    @Test
    public void withoutAMatchTheOversGoBackToTheCaller() throws Exception {
        // With match id 0 nothing is loaded or saved. The choice goes back as a JSON string extra:
        // tapping row 5 gives over 6, so the extra is {"overs":[6]}.
        open(0);
        ScreenHelper.tap(overs, 5, 0);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"overs\":[6]}", shadowOf(activity).getResultIntent().getStringExtra("extra_power_play_data"));
        assertTrue(AppHost.backend.requests().isEmpty());
    }

    @Test
    public void aRefusedSaveShowsWhyAndKeepsTheChoice() throws Exception {
        // Only the POST is scripted. The refusal's message field is what the toast must show.
        AppHost.backend.answer("POST", "match/set-match-power-play", 400, "{\"message\": \"Innings over\"}");
        open(70);
        // nothing loaded: every over unmarked
        assertFalse(marked(1));
        ScreenHelper.tap(overs, 2, 0);
        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHost.runUntil(() -> "Innings over".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // After the refusal the screen stays open and the tapped over keeps its mark.
        assertFalse(activity.isFinishing());
        assertTrue(marked(2));
    }
}
