/*
 * Runs in the background to collect every phone number in the contacts provider, with its display
 * name, and upload them all in one request. onHandleIntent reads the cursor into a JSON array and
 * sends an inProgress broadcast after each row. It then sends an uploading broadcast, makes a
 * blocking upload call, and broadcasts either completed or error. Every broadcast goes through
 * broadcast, which sets the shared action and limits delivery to this app's package. When the
 * saved preference asks for it, notifyDone also posts the outcome as a notification that opens the
 * connections screen.
 */
package com.norvirex.norvirex.user;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import retrofit2.Response;

/**
 * Reads the phone's contacts and uploads them to the backend (user/upload-contacts), telling the
 * connections screen how it goes by the broadcast "intent_sync_contact_broadcast": extra_status
 * inProgress (with extraProgress, a percentage), uploading, completed, or error (with
 * dialog_msg). When the user has left that screen ("is_required_send_notification"), the end is
 * told by a notification instead.
 */
public class SyncContactsIntentService extends IntentService {

    public SyncContactsIntentService() {
        // The name labels the worker thread on which IntentService runs onHandleIntent.
        super("SyncContactsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JsonArray contacts = new JsonArray();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            // The total is taken once, before the loop, so every step's percentage uses the same
            // base. With 12 rows, the third contact reports 3 * 100 / 12 = 25 and the last reports
            // 100.
            int count = cursor == null ? 0 : cursor.getCount();
            while (cursor != null && cursor.moveToNext()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("name", cursor.getString(0));
                contact.addProperty("mobile", cursor.getString(1));
                contacts.add(contact);
                broadcast(new Intent().putExtra("extra_status", "inProgress").putExtra("extraProgress", contacts.size() * 100 / count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcast(new Intent().putExtra("extra_status", "uploading"));
        JsonObject body = new JsonObject();
        body.add("contacts", contacts);
        String error;
        try {
            Response<JsonObject> response = NorviRex.restClient.uploadContacts(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), body).execute();
            // A non-success HTTP status and a thrown exception both end in the same upload-failed
            // message.
            error = response.isSuccessful() ? null : getString(R.string.contacts_upload_failed);
        } catch (Exception e) {
            error = getString(R.string.contacts_upload_failed);
        }
        if (error == null) {
            broadcast(new Intent().putExtra("extra_status", "completed"));
        } else {
            broadcast(new Intent().putExtra("extra_status", "error").putExtra("dialog_msg", error));
        }
        if (PreferenceUtil.getPreferences(this, PrefKeys.KEY_PREFERENCE_NAME).getBoolean("is_required_send_notification", false)) {
            notifyDone(error == null ? getString(R.string.contacts_synced) : error);
        }
    }

    private void broadcast(Intent intent) {
        // Setting the package keeps the broadcast inside this app.
        sendBroadcast(intent.setAction("intent_sync_contact_broadcast").setPackage(getPackageName()));
    }

    private void notifyDone(String message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("contacts", getString(R.string.title_find_friends),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, ConnectionsActivityKt.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "contacts") : new Notification.Builder(this);
        // The string resource id doubles as the notification id, so a later sync replaces the
        // earlier notification instead of adding a second one.
        manager.notify(R.string.contacts_synced, builder.setSmallIcon(R.mipmap.app_logo).setContentTitle(getString(R.string.title_find_friends))
                .setContentText(message).setContentIntent(open).setAutoCancel(true).build());
    }
}
