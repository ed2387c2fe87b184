/*
 * Checks the MQTT round trip against a running broker, which is started once for the class before
 * any test. The application instance is bound to its MQTT service and connected in match scope for
 * match 7, then subscribes to the match's video topic and publishes a score message. The message
 * must come back as a local broadcast carrying the topic and the message text. The listener is
 * registered before connecting, and a pause separates subscribing from publishing.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NorviRexMqttTest {

    @BeforeClass
    public static void startBroker() throws Exception {
        AppHost.startBroker();
    }

    @Test
    public void aMessagePublishedOnAMatchTopicComesBackThroughTheBroker() throws Exception {
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        AppHost.bindMqttService(app);
        final List<String> received = new ArrayList<>();
        // The receiver is registered before connecting so that no broadcast can arrive unheard.
        // Each broadcast is stored as "topic message", which is the form the final assertion
        // compares.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("extra_topic") + " " + intent.getStringExtra("extra_mqtt_msg"));
            }
        }, new IntentFilter("intent_filter_mqtt_data"));

        app.connectMqtt(NorviRex.ConnectionScope.MATCH, 7, false, -1);
        assertTrue("connected", AppHost.runUntil(app::isMqttConnected, 20000));
        app.subscribeTopic("matchvideo-7");
        // The condition never holds, so this only lets about one second pass. That gives the
        // subscription time to take effect at the broker before the publish, so the published
        // message is not missed.
        AppHost.runUntil(() -> false, 1000);
        app.publishMessage("{\"ball\":\"4.2\",\"run\":4}");

        assertTrue("received", AppHost.runUntil(() -> !received.isEmpty(), 10000));
        assertEquals("matchvideo-7 {\"ball\":\"4.2\",\"run\":4}", received.get(0));
    }
}
