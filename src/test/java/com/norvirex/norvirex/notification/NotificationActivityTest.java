/*
 * Tests NotificationActivity against AppHost.backend, along with the push-message service. The
 * list tests cover loading a second page, marking an unread row read before opening it, swipe
 * deletes before and after a refresh, and the empty and error messages. One test covers the
 * reminder dialog shown when system notifications are off, and another checks the screen that a
 * push message's notification opens. open(rows) builds the activity and waits until it has loaded
 * at least that many rows. Because that wait's result is not checked, each test makes its own
 * assertions afterwards.
 */
package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.CricHeroFirebaseMessagingService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * The path ends in the signed-in user's id 12 that signIn saves.
     */
    static final String LIST = "notifications/get-notifications/12";
    /**
     * One UNREAD row (501, MATCH, id 41) and one READ row (502, FOLLOW, id 77), with next_page 2;
     * the tests that must not page replace next_page with 0.
     */
    static final String PAGE_ONE = "{\"data\": [{\"notification_id\": 501, \"message\": \"Lions vs Tigers has started\", \"type\": \"MATCH\", \"id\": \"41\", \"status\": \"UNREAD\"},"
            + " {\"notification_id\": 502, \"message\": \"Ravi followed you\", \"type\": \"FOLLOW\", \"id\": \"77\", \"status\": \"READ\"}],"
            + " \"page\": {\"next_page\": 2, \"datetime\": 1702460000}}";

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
    }

    private NotificationActivity open(int rows) throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ScreenHelper.waitFor(() -> activity.dataLoaded && activity.notificationAdapter != null
                && activity.notificationAdapter.getData().size() >= rows, 3000);
        return activity;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNotification)).getText().toString();
    }

    @Test
    public void theNotificationsAreListedAndTheNextPageLoadsAtTheEnd() throws Exception {
        AppHost.backend.answer("GET", LIST, 200, PAGE_ONE);
        // Only create() runs here, so the first request can go out before the test queues the
        // second page's answer and resumes the activity.
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).create();
        // the next page's answer, once the first page has been served (the screen reads it later)
        long end = System.currentTimeMillis() + 3000;
        // Polls every 20 ms until the first request is recorded, or until 3 s have passed.
        while (AppHost.backend.requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This margin lets the first answer be served before the next answer for the same path is
        // queued.
        Thread.sleep(200);
        AppHost.backend.answer("GET", LIST, 200, "{\"data\": [{\"notification_id\": 503, \"message\": \"You unlocked a badge\", \"status\": \"READ\"}], \"page\": {\"next_page\": 0}}");
        NotificationActivity activity = controller.start().resume().visible().get();

        ScreenHelper.waitFor(() -> activity.notificationAdapter != null && activity.notificationAdapter.getData().size() == 3, 5000);

        // The first load asks for all statuses with a limit of 100.
        assertEquals("status=ALL&limit=100", AppHost.backend.requests().get(0).query);
        // The second request adds pageno from next_page 2 and datetime from the first page.
        assertEquals("status=ALL&limit=100&pageno=2&datetime=1702460000", AppHost.backend.requests().get(1).query);
        assertEquals("Lions vs Tigers has started", text(activity.recycleNotification, 0));
        // Position 2 is the single row of the second page, after the two rows of the first page.
        assertEquals("You unlocked a badge", text(activity.recycleNotification, 2));
    }

    @Test
    public void anUnreadOneIsMarkedReadThenOpensWhatItPointsAtAndAReadOneOpensAtOnce() throws Exception {
        // next_page 0 is set so that the list asks for no further page.
        AppHost.backend.answer("GET", LIST, 200, PAGE_ONE.replace("\"next_page\": 2", "\"next_page\": 0"));
        NotificationActivity activity = open(2);

        ScreenHelper.tap(activity.recycleNotification, 0, 0);
        // Both conditions are awaited because the screen opens only after the mark-read request
        // has been sent.
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 2 && shadowOf(activity).peekNextStartedActivity() != null, 3000);
        assertEquals("PUT notifications/mark-notification-read", AppHost.backend.requests().get(1).method + " " + AppHost.backend.requests().get(1).path);
        // notification_id is sent as a number.
        assertEquals("{\"notification_id\":501}", AppHost.backend.requests().get(1).body);
        // The row's status is updated in place after the mark-read request.
        assertEquals("READ", activity.notifications.get(0).getStatus());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.scorecard.ScoreBoardActivity", opened.getComponent().getClassName());
        // The row's string id "41" reaches the score board as the int match_id 41.
        assertEquals(41, opened.getIntExtra("match_id", 0));

        // This row is already READ, so it opens the profile at once without another request.
        ScreenHelper.tap(activity.recycleNotification, 1, 0);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.login.PlayerProfileActivity", opened.getComponent().getClassName());
        assertEquals(77, opened.getIntExtra("playerId", 0));
        // The count is still 2, the load plus a single mark-read, so tapping the read row sent
        // nothing.
        assertEquals(2, AppHost.backend.requests().size());
    }

    @Test
    public void aSwipedNotificationIsDeleted() throws Exception {
        AppHost.backend.answer("GET", LIST, 200, PAGE_ONE.replace("\"next_page\": 2", "\"next_page\": 0"));
        // The DELETE path ends in the notification_id of the row that will be swiped.
        AppHost.backend.answer("DELETE", "notifications/remove-notification/501", 200, "{\"data\": {}}");
        NotificationActivity activity = open(2);

        // onSwiped is called directly instead of simulating a drag gesture.
        activity.onSwiped(activity.recycleNotification.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 2, 3000);

        assertEquals("DELETE", AppHost.backend.requests().get(1).method);
        assertEquals("notifications/remove-notification/501", AppHost.backend.requests().get(1).path);
        // The swiped row is removed from the adapter's data, leaving only the 502 row.
        assertEquals(1, activity.notificationAdapter.getData().size());
        assertEquals("Ravi followed you", activity.notificationAdapter.getData().get(0).getMessage());
    }

    @Test
    public void afterARefreshEachSwipeDeletesTheRowSwiped() throws Exception {
        String onePage = PAGE_ONE.replace("\"next_page\": 2", "\"next_page\": 0");
        AppHost.backend.answer("GET", LIST, 200, onePage);
        NotificationActivity activity = open(2);
        // The refreshed page swaps 501 for 601 and Ravi for Meera, so each delete shows whether it
        // used the new data.
        AppHost.backend.answer("GET", LIST, 200, onePage.replace("501", "601").replace("Ravi", "Meera"));
        activity.onRefresh();
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 2 && activity.dataLoaded, 3000);

        activity.onSwiped(activity.recycleNotification.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        // Waits for the delete, and for a row to be laid out again at position 0, before the
        // second swipe.
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 3
                && activity.recycleNotification.findViewHolderForAdapterPosition(0) != null, 3000);
        activity.onSwiped(activity.recycleNotification.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 4, 3000);

        assertEquals("notifications/remove-notification/601", AppHost.backend.requests().get(2).path);
        // The first swipe deletes 601 from the refreshed list, and the second deletes 502, which
        // has moved up to position 0.
        assertEquals("notifications/remove-notification/502", AppHost.backend.requests().get(3).path);
    }

    @Test
    public void anEmptyListAndAnErrorShowTheirMessages() throws Exception {
        AppHost.backend.answer("GET", LIST, 200, "{\"data\": []}");
        // open(0) needs only dataLoaded, since an empty list meets a size of at least 0.
        NotificationActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.viewEmpty.getVisibility());
        assertEquals(activity.getString(R.string.no_notification_data_found), activity.tvTitle.getText().toString());

        AppHost.backend.answer("GET", LIST, 500, "{\"message\": \"Server is busy\"}");
        // A second activity is built against the 500 answer; its title shows the response's
        // message.
        NotificationActivity failed = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ScreenHelper.waitFor(() -> failed.dataLoaded, 3000);
        assertEquals("Server is busy", failed.tvTitle.getText().toString());
    }

    @Test
    public void withNotificationsOffTheReminderOpensTheNotificationSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With system notifications off and a shown-count of 1 already stored, the screen is
        // expected to show the reminder dialog once the list loads.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PreferenceUtil.getInstance(app, PrefKeys.PREF_FILE).putInteger("pref_dialog_shown_for_noti_settings_count", 1);
        AppHost.backend.answer("GET", LIST, 200, PAGE_ONE.replace("\"next_page\": 2", "\"next_page\": 0"));
        NotificationActivity activity = open(2);

        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        assertEquals(NotificationCategoriesActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored count rose from 1 to 2, so showing the dialog is recorded.
        assertEquals(2, PreferenceUtil.getInstance(app, PrefKeys.PREF_FILE).getInteger("pref_dialog_shown_for_noti_settings_count"));
    }

    @Test
    public void aPushNotificationOpensTheScreenOfItsType() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("type", "TOURNAMENT");
        data.put("id", "9");
        data.put("mapping_id", "3");
        data.put("title", "Match started");
        data.put("body", "Lions vs Tigers is live");
        // The service handles a message built only from the data map, as a push with these fields
        // would arrive.
        Robolectric.setupService(CricHeroFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent holds the Intent that the tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.norvirex.norvirex.tournament.TournamentActivity", opens.getComponent().getClassName());
        // type TOURNAMENT with id "9" leads to TournamentActivity with tournamentId 9.
        assertEquals(9, opens.getIntExtra("tournamentId", 0));
    }
}
