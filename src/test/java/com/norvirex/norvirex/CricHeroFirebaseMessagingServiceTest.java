/*
 * Feeds RemoteMessage objects straight into onMessageReceived of a service built by Robolectric,
 * then reads what the shadow NotificationManager recorded. A data payload with a type becomes a
 * notification that takes its title and body from the data, not from the notification payload. It
 * is posted on the matches channel, with an action whose label comes from button_1_push_text. A
 * payload without a type posts nothing.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CricHeroFirebaseMessagingServiceTest {

    @Test
    public void aPushBecomesANotificationOnItsChannelWithItsActions() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "MATCH");
        data.put("id", "41");
        data.put("title", "Match started");
        data.put("body", "Lions vs Tigers is live");
        data.put("button_1_push_text", "WATCH");

        // The notification payload's title and body are "ignored", so the asserted text shows the
        // data map wins.
        Robolectric.setupService(CricHeroFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("ignored", "ignored")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first and only notification posted in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Match started", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lions vs Tigers is live", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("norvirex_matches", notification.getChannelId());
        assertEquals("WATCH", notification.actions[0].title.toString());
    }

    @Test
    public void aPushWithoutATypeShowsNothing() {
        Map<String, String> data = new HashMap<>();
        data.put("body", "no type");

        // Without a type and with no notification payload, the service posts no notification at
        // all.
        Robolectric.setupService(CricHeroFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
