package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** An upcoming match's info: teams, officials, the abandon dialog and the match going live. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInfoActivityKtTest {
    /**
     * The displayed values come from here: "Sharks" and "Eagles", ground and city shown as "Oval,
     * Pune", overs "20", and a single official.
     */
    static final String INFO = "{\"data\":{\"match_id\":12,\"type\":2,\"match_inning\":1,\"overs\":\"20\","
            + "\"match_type\":\"Limited overs\",\"tournament_id\":0,\"start_datetime\":\"2026-12-20T10:30:00\","
            + "\"ground_name\":\"Oval\",\"city_name\":\"Pune\",\"ball_type\":\"Leather\","
            + "\"team_a\":{\"id\":3,\"name\":\"Sharks\",\"logo\":\"\"},\"team_b\":{\"id\":4,\"name\":\"Eagles\",\"logo\":\"\"},"
            + "\"match_official\":[{\"name\":\"Ravi Umpire\",\"match_service_type\":\"Umpire\"}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The answer is registered before each test because the answers are cleared just above.
        AppHost.backend.answer("GET", "scorecard/get-upcoming-scorecard-info/12", 200, INFO);
    }

    private UpcomingMatchInfoActivityKt open() throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), UpcomingMatchInfoActivityKt.class).putExtra("matchId", 12);
        UpcomingMatchInfoActivityKt activity = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class, intent).setup().get();
        TextView teamA = activity.findViewById(R.id.tvTeamAName);
        // runUntil polls for up to 3000 ms, since the info arrives asynchronously.
        assertTrue(AppHost.runUntil(() -> "Sharks".contentEquals(teamA.getText()), 3000));
        return activity;
    }

    @Test
    public void showsTheTeamsDetailsAndOfficials() throws Exception {
        UpcomingMatchInfoActivityKt activity = open();

        assertEquals("Eagles", ((TextView) activity.findViewById(R.id.tvTeamBName)).getText().toString());
        // The title joins the two team names as "Sharks vs Eagles".
        assertEquals("Sharks vs Eagles", activity.getTitle().toString());
        assertEquals("Oval, Pune", ((TextView) activity.findViewById(R.id.tvGround)).getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.tvOvers)).getText().toString());
        RecyclerView officials = activity.findViewById(R.id.rvMatchOfficials);
        assertEquals(1, officials.getAdapter().getItemCount());
        // The request is found by path and not by position, so any other recorded request does not
        // affect the check.
        BackendStandIn.Recorded sent = AppHost.backend.requests.stream()
                .filter(r -> r.path.equals("scorecard/get-upcoming-scorecard-info/12")).findFirst().get();
        assertEquals("GET", sent.method);
    }

    @Test
    public void leftBeforeTheInfoArrivesItLoadsOnReturn() throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), UpcomingMatchInfoActivityKt.class).putExtra("matchId", 12);
        // The activity is created, started and stopped before any wait, then restarted through
        // resume. The wait below shows the info still gets shown.
        ActivityController<UpcomingMatchInfoActivityKt> controller = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class, intent).create();
        controller.start().stop();
        controller.restart().start().resume();

        TextView teamA = controller.get().findViewById(R.id.tvTeamAName);
        assertTrue(AppHost.runUntil(() -> "Sharks".contentEquals(teamA.getText()), 3000));
    }

    @Test
    public void abandonAsksForAReasonThenEndsTheMatch() throws Exception {
        UpcomingMatchInfoActivityKt activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_abandon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View positive = dialog.findViewById(R.id.btnPositive);

        // With the reason empty, the positive button leaves the dialog open.
        positive.performClick();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edtReason)).setText("Rain all day");
        positive.performClick();
        // The request is sent asynchronously, so the test waits until one to set-match-end is
        // recorded.
        assertTrue(AppHost.runUntil(() -> AppHost.backend.requests.stream().anyMatch(r -> r.path.equals("match/set-match-end")), 3000));
        BackendStandIn.Recorded sent = AppHost.backend.requests.stream().filter(r -> r.path.equals("match/set-match-end")).findFirst().get();
        assertEquals("PUT", sent.method);
        // The body carries both the "Abandoned" result and the typed reason.
        assertTrue(sent.body, sent.body.contains("Abandoned") && sent.body.contains("Rain all day"));
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));
    }

    @Test
    public void theMatchGoingLiveOffersItsScoreboard() throws Exception {
        UpcomingMatchInfoActivityKt activity = open();
        // A type 1 event on the topic "matchevent-12" is expected to raise a dialog whose action
        // button comes from the com.norvirex.merhi resources.
        NorviRex.getInstance().broadcastMqttData("matchevent-12", "{\"type\":1}");
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.btnAction) != null, 3000));

        ShadowDialog.getLatestDialog().findViewById(com.norvirex.merhi.R.id.btnAction).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Pressing the action button starts ScoreBoardActivity for match 12.
        assertEquals(ScoreBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("match_id", 0));
    }
}
