/*
 * Checks one ball on a match scored with the video analyst flag: it is published over MQTT and
 * also synced to the backend. The test starts the backend and the MQTT broker, binds the app's
 * MQTT service and records every local broadcast on "intent_filter_mqtt_data" as "topic message".
 * It then opens the scoring screen, subscribes to the match's video topic so published messages
 * come back through that broadcast, and drains the services queued while the innings started.
 * After one four is scored, it checks the END_BALL message and runs the queued sync service to
 * check the POST it sends.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.sync.SyncIntentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStandIn;

/** The live link of a match scored with a video analyst: each ball goes out on MQTT and to the backend. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreCardLiveTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startBackend(null);
        AppHost.startBroker();
    }

    @Test
    public void aBallIsPublishedOnTheLiveLinkAndSentToTheBackend() throws Exception {
        NorviRex app = NorviRex.getInstance();
        AppHost.bindMqttService(app);
        // A copy-on-write list, so the streams in runUntil's condition can read it while the
        // receiver keeps appending.
        final List<String> published = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each entry is the topic, a space, then the message, which is the shape the
                // startsWith check below relies on.
                published.add(intent.getStringExtra("extra_topic") + " " + intent.getStringExtra("extra_mqtt_msg"));
            }
        }, new IntentFilter("intent_filter_mqtt_data"));
        // extra_is_video_analyst 1 puts the screen on the live link path.
        Intent intent = new Intent(app, MatchScoreCardActivity.class).putExtra("extra_is_video_analyst", 1);
        ScoringFixture.setUp(intent);
        MatchScoreCardActivity activity = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
        // The MQTT connection gets up to 20 s before the test fails with "connected".
        assertTrue("connected", AppHost.runUntil(app::isMqttConnected, 20000));
        // Subscribing to the match's own topic routes what the screen publishes back into the
        // broadcast receiver above.
        app.subscribeTopic("matchvideo-" + ScoringFixture.MATCH);
        // The condition is never true, so this just lets 1500 ms pass for the subscription to
        // settle.
        AppHost.runUntil(() -> false, 1500);
        // Requests and started services from the innings' start are dropped, so the next started
        // service is the sync of the ball scored below.
        AppHost.backend.requests.clear();
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the innings' start asked for
        }

        MatchScoreCardActivityTest.idle(2);
        // A four on the first ball, so the message must carry ball "0.1" and run 4.
        activity.findViewById(R.id.btnFour).performClick();

        // Polls up to 10 s for any recorded message that contains END_BALL.
        assertTrue("published", AppHost.runUntil(() -> published.stream().anyMatch(m -> m.contains("END_BALL")), 10000));
        String ball = published.stream().filter(m -> m.contains("END_BALL")).findFirst().get();
        assertTrue(ball, ball.startsWith("matchvideo-" + ScoringFixture.MATCH + " "));
        assertTrue(ball, ball.contains("\"ball\":\"0.1\"") && ball.contains("\"run\":4"));

        // The first service started after the drain must be the SyncIntentService for this ball.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncIntentService.class.getName(), sync.getComponent().getClassName());
        // The service is built and its intent handled directly on the test thread, so its request
        // is recorded before the lookup below.
        Robolectric.buildIntentService(SyncIntentService.class, sync).create().handleIntent();
        BackendStandIn.Recorded sent = AppHost.backend.requests.stream()
                .filter(r -> r.path.equals("scoring/sync-scoring")).findFirst().get();
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("\"match_id\":" + ScoringFixture.MATCH) && sent.body.contains("\"ball\":\"0.1\""));
    }
}
