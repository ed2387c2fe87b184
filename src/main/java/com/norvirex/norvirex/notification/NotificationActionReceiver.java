package com.norvirex.norvirex.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvirex.android.util.Utils;

import java.util.Map;

/**
 * Takes the tap on a push notification's action button: the notification (extra "id") is removed
 * and the screen for the push's data (extra "filter_data_list") is opened.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without an "id" extra, notification 0 is cancelled.
        notificationManager.cancel(intent.getIntExtra("id", 0));
        Map<String, String> data = (Map<String, String>) intent.getSerializableExtra("filter_data_list");
        // Without push data, the notification is only dismissed and nothing opens.
        if (data == null) {
            return;
        }
        // mapping_id defaults to 0 when absent. A non-numeric value throws NumberFormatException.
        int mappingId = data.containsKey("mapping_id") ? Integer.parseInt(data.get("mapping_id")) : 0;
        Intent screen = Utils.getNotificationIntent(context, data.get("type"), data.get("id"), mappingId, true, true);
        // No screen is opened when getNotificationIntent gives null for this type.
        if (screen != null) {
            // A receiver's context is not an Activity, so starting one needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
