/*
 * Robolectric tests that drive the connections screen and its contact sync against the backend
 * started through AppHost. Each test queues canned answers by method and path, opens the screen,
 * and waits on recorded requests or view state before it asserts on request paths, bodies and
 * views. One backend serves the whole class. The per-test hook clears its answers and requests and
 * saves a signed-in user, so each test starts from the same state. The cases cover following
 * uploaded contacts, removing them, late answers after the screen is destroyed, the
 * permission-to-sync path, and the sync service's broadcasts.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.team.RowTap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsActivityKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per class, so every test shares this backend and relies on the per-test hook
        // to reset it.
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Without clearing, a request left over from an earlier test would satisfy the size() > 0
        // wait in open() at once.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The stored user has id 12 and token "t", so the activity starts with a saved current
        // user.
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private ConnectionsActivityKt open() throws Exception {
        // setup() takes the activity through create, start and resume before any wait begins.
        ConnectionsActivityKt activity = Robolectric.buildActivity(ConnectionsActivityKt.class).setup().get();
        AppHost.runUntil(() -> AppHost.backend.requests().size() > 0, 3000);
        // Because the condition never holds, this wait runs its full 300 ms, which gives follow-up
        // requests time to be sent.
        AppHost.runUntil(() -> false, 300);
        return activity;
    }

    @Test
    public void withUploadedContactsTheFollowTabListsThemAndFollows() throws Exception {
        // An empty data object from the upload check leads to the follow list being requested.
        AppHost.backend.answer("POST", "user/check-user-already-upload-contact", 200, "{\"data\": {}}");
        AppHost.backend.answer("POST", "user/uploaded-contact-follow-player", 200,
                "{\"data\": [{\"player_id\": 61, \"name\": \"Nikhil Shah\", \"mobile\": \"9833333333\"}]}");
        ConnectionsActivityKt activity = open();
        // Idling the main looper for 600 ms lets delayed posts run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView rv = activity.findViewById(R.id.rvMatches);
        AppHost.runUntil(() -> rv.getAdapter().getItemCount() == 1, 3000);

        // The rows are laid out first so the holder lookup at position 0 has a view to return.
        RowTap.layout(rv);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nikhil Shah", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        RowTap.tap(rv, 0, R.id.btnAction);
        AppHost.runUntil(() -> AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("player/follow-player")), 3000);
        // The list answer gives player_id as the number 61, but the follow request sends it as the
        // string "61".
        assertEquals("{\"player_id\":\"61\"}", AppHost.backend.requests().stream()
                .filter(r -> r.path.equals("player/follow-player")).findFirst().get().body);
        // The holder is looked up again on each poll because the row may be rebound after the
        // follow succeeds.
        AppHost.runUntil(() -> "Following".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAction)).getText().toString()), 3000);


        // This answer is queued before the menu action so the remove request finds a reply.
        AppHost.backend.answer("POST", "user/upload-contact-remove", 200, "{\"data\": {\"message\": \"Your contacts are removed\"}}");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // The confirm button in the dialog uses the same btnAction id as the list rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        AppHost.runUntil(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 3000);
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("user/upload-contact-remove")));
        // After removal, the tabs are hidden while the empty view shows, and then an alert carries
        // the server's message.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        assertEquals("Your contacts are removed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anInviteOrAFollowAnsweredAfterTheScreenIsLeftIsDroppedQuietly() throws Exception {
        AppHost.backend.answer("POST", "user/check-user-already-upload-contact", 200, "{\"data\": {}}");
        AppHost.backend.answer("POST", "user/uploaded-contact-follow-player", 200,
                "{\"data\": [{\"player_id\": 61, \"name\": \"Nikhil Shah\", \"mobile\": \"9833333333\"}]}");
        AppHost.backend.answer("POST", "user/uploaded-contact-invite-player", 200,
                "{\"data\": [{\"name\": \"Ravi Kumar\", \"mobile\": \"9844444444\"}]}");
        // The follow answer fails with 500, and the invite path embeds the contact's mobile number
        // and "sms".
        AppHost.backend.answer("POST", "player/follow-player", 500, "{\"message\": \"Try again\"}");
        AppHost.backend.answer("POST", "user/uploaded-contact-invite-to-player/9844444444/sms", 200, "{\"data\": {}}");
        // The position extra 1 opens the invite tab first, and tab 0 is selected afterwards so the
        // follow list loads too.
        ActivityController<ConnectionsActivityKt> controller = Robolectric.buildActivity(ConnectionsActivityKt.class,
                new Intent().putExtra("position", 1)).setup();
        RecyclerView follow = controller.get().getPagerAdapter().getItem(0).getView().findViewById(R.id.rvMatches);
        RecyclerView invite = controller.get().getPagerAdapter().getItem(1).getView().findViewById(R.id.rvMatches);
        AppHost.runUntil(() -> invite.getAdapter().getItemCount() == 1, 3000);
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppHost.runUntil(() -> follow.getAdapter().getItemCount() == 1, 3000);

        RowTap.tap(follow, 0, R.id.btnAction);
        RowTap.tap(invite, 0, R.id.btnAction);
        // both answers wait on the main thread while the user leaves
        for (long end = System.currentTimeMillis() + 3000; AppHost.backend.requests().stream()
                .filter(r -> r.path.startsWith("player/follow-player") || r.path.startsWith("user/uploaded-contact-invite-to-player")).count() < 2
                && System.currentTimeMillis() < end; ) {
            // Plain sleeps do not run the main looper, so whatever the answers post to it stays
            // pending until after destroy.
            Thread.sleep(20);
        }
        // The extra 300 ms lets both responses arrive after their requests are recorded.
        Thread.sleep(300);
        // The screen is destroyed before the looper is idled, so the pending results run against a
        // destroyed activity and the test fails only if they throw.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of exactly 2 shows that each tap sent one request and nothing was retried.
        assertEquals(2, AppHost.backend.requests().stream()
                .filter(r -> r.path.equals("player/follow-player") || r.path.equals("user/uploaded-contact-invite-to-player/9844444444/sms")).count());
    }

    @Test
    public void withoutUploadedContactsFindMyContactsStartsTheSync() throws Exception {
        // A 404 from the upload check leads to the empty state with the blank-contacts title.
        AppHost.backend.answer("POST", "user/check-user-already-upload-contact", 404, "{\"message\": \"No contacts\"}");
        AppHost.backend.answer("POST", "user/uploaded-contact-follow-player", 200, "{\"data\": []}");
        AppHost.backend.answer("POST", "user/uploaded-contact-invite-player", 200, "{\"data\": []}");
        ConnectionsActivityKt activity = open();
        AppHost.runUntil(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 3000);
        assertEquals(activity.getString(R.string.phone_contact_blank_stat), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.btnAction).performClick();
        // Tapping the empty-state button asks for READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Request code 102 and grant result 0 (PackageManager.PERMISSION_GRANTED) report the
        // permission as granted, which starts the sync service.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(SyncContactsIntentService.class.getName(), service.getComponent().getClassName());

        // the sync's broadcasts drive the screen: the upload, then the tabs
        activity.sendBroadcast(new Intent("intent_sync_contact_broadcast").putExtra("extra_status", "uploading"));
        // Idling delivers the broadcast to the activity's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.uploading_to_server), ((TextView) activity.findViewById(R.id.tvContactStatusTitle)).getText().toString());
        activity.sendBroadcast(new Intent("intent_sync_contact_broadcast").putExtra("extra_status", "completed"));
        shadowOf(Looper.getMainLooper()).idle();
        // The completed status brings the tabs back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void theSyncUploadsThePhoneContactsAndTellsHowItWent() throws Exception {
        List<String> statuses = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Statuses are collected in the order the broadcasts arrive, so the last entry is
                // the final state.
                statuses.add(intent.getStringExtra("extra_status"));
            }
        }, new IntentFilter("intent_sync_contact_broadcast"));

        // Calling onHandleIntent directly runs the sync on the test thread without starting the
        // service.
        Robolectric.buildIntentService(SyncContactsIntentService.class).get().onHandleIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("user/upload-contacts", AppHost.backend.requests().get(0).path);
        // The first request is the upload, and its body holds an empty contacts array.
        assertEquals("{\"contacts\":[]}", AppHost.backend.requests().get(0).body);
        assertTrue(statuses.contains("uploading"));
        // Completed must come last, after uploading has been reported.
        assertEquals("completed", statuses.get(statuses.size() - 1));
    }
}
