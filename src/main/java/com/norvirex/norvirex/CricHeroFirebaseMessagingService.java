/*
 * Turns incoming push messages into system notifications and, before building each one, sends an
 * in-app broadcast. onMessageReceived hands the message body and data map to showNotification.
 * showNotification takes the title and text from the data, may fetch a photo, picks a tap target
 * and a channel from the message type, and posts the notification under a random id.
 * addNotificationActions and createActionPendingIntent attach up to two buttons. Each button sends
 * the copied data and that id to NotificationActionReceiver. Every failure is caught and printed,
 * so a bad message yields no notification rather than a crash.
 */
package com.norvirex.norvirex;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import com.norvirex.android.util.Utils;
import app.logging.core.Logger;

import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CricHeroFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Logger.d("data " + remoteMessage.getData());
            Intent intent = new Intent();
            // The broadcast goes out before showNotification runs, so listeners hear of the
            // message even when building the notification later fails.
            intent.setAction("intent_notification_broadcast");
            sendBroadcast(intent);
            // A message with no notification part passes an empty body. When the data map is not
            // empty, showNotification replaces this text with the data's body anyway.
            showNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", remoteMessage.getData());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final int getNotificationIcon() {
        // Lollipop and later use app_logo as the small icon; older versions use app_logo_white.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.app_logo : R.mipmap.app_logo_white;
    }

    public final void showNotification(String message, Map<String, String> data) {
        try {
            String title = getString(R.string.app_name);
            boolean isQuiz = false;
            boolean isPoll = false;
            Bitmap photo = null;
            NotificationManager notificationManager = null;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = null;
            Intent intent = null;
            Logger.d("MESSAGE RECEIVE >> " + message);

            // An empty map prints as "{}"
            if (data != null && data.toString().length() > 2) {
                Logger.d("DATA >> " + data);
                String id = data.get("id");
                String type = data.get("type");
                // From here on, the data must carry a type. Without one, equalsIgnoreCase throws,
                // the catch below ends the method, and nothing is shown. These listed types fetch
                // a photo whenever the photo URL is non-empty.
                if (type.equalsIgnoreCase("NEWS_UPDATE") || data.get("type").equalsIgnoreCase("quiz") || data.get("type").equalsIgnoreCase("PROMOTIONAL_MSG") ||
                        data.get("type").equalsIgnoreCase("GENERAL_MSG") || data.get("type").equalsIgnoreCase("GAMIFICATION_MSG")
                        || data.get("type").equalsIgnoreCase("PRO_FEATURE") || data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")
                        || data.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")) {
                    String url = data.get("photo");
                    if (!Utils.isEmptyString(url)) {
                        photo = Utils.getBitmapFromUrl(url);
                    }
                } else {
                    // Any other type fetches a photo only when a photo key is present and the type
                    // is neither ARRANGE_MATCH nor POST_MATCH_EDIT.
                    if (!data.get("type").equalsIgnoreCase("ARRANGE_MATCH") && data.containsKey("photo") && !data.get("type").equalsIgnoreCase("POST_MATCH_EDIT")) {
                        String url = data.get("photo");
                        if (!Utils.isEmptyString(url)) {
                            photo = Utils.getBitmapFromUrl(url);
                        }
                    }
                }


                // Quiz and poll posts from the admin feed get a title prefix
                if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && data.get("linktext").equalsIgnoreCase("quiz")) {
                    isQuiz = true;
                }

                if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && data.get("linktext").equalsIgnoreCase("poll")) {
                    isPoll = true;
                }

                // Title and body always come from the data here, discarding the message argument.
                // A missing body makes message null, and the later trim() throws into the catch.
                title = data.get("title");
                message = data.get("body");

                if (isQuiz) {
                    message = getString(R.string.quiz_title) + " " + message;
                } else if (isPoll) {
                    message = getString(R.string.poll_title) + " " + message;
                }

                int mappingId = 0;
                if (data.containsKey("mapping_id")) {
                    // A mapping_id that is not a whole number throws NumberFormatException, which
                    // also ends the method with no notification.
                    mappingId = Integer.parseInt(data.get("mapping_id"));
                }

                intent = Utils.getNotificationIntent(this, data.get("type"), id, mappingId, true, true);
            } else {
                intent = new Intent(this, AssociationMainActivity.class);
            }
            // This fallback covers a null result from Utils.getNotificationIntent. The quiz flag
            // is added only on this path, not to an intent the helper returned.
            if (intent == null) {
                intent = new Intent(this, AssociationMainActivity.class);
                intent.putExtra("extra_is_quiz", isQuiz);
            }

            NotificationCompat.Style style = null;
            // A fetched photo switches the expanded view to a big picture. Otherwise the
            // HTML-rendered body is shown as big text.
            if (photo == null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(message.trim()));
                style = bigTextStyle;


            } else {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(photo);

                style = bigPictureStyle;
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // nextInt(98999) yields 0 to 98998, so the request code falls between 1000 and 99998.
            // A fresh code per notification keeps its one-shot tap intent from matching another
            // notification's pending intent.
            int sender = new Random().nextInt(99999 - 1000) + 1000;

            Logger.d("sender " + sender);

            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), sender, intent, PendingIntent.FLAG_ONE_SHOT);

            String NOTIFICATION_CHANNEL_ID = "";
            String NOTIFICATION_CHANNEL_NAME = "";

            // Messages without data go to the default channel
            String channelType = data != null ? data.get("type") : null;
            // MATCH is checked first, so a type holding both MATCH and FEED lands here. For
            // example, BATSMAN_TOURNAMENT and POST_MATCH_EDIT go to the matches channel, while
            // ADMIN_NEWSFEED falls through to the feed branch.
            if (channelType != null && (channelType.contains("MATCH") || channelType.contains("TOURNAMENT") || channelType.contains("GAMIFICATION"))) {
                NOTIFICATION_CHANNEL_ID = getString(R.string.notification_channel_matches);
                NOTIFICATION_CHANNEL_NAME = getString(R.string.norvirex_noti_channel_matches);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            } else if (channelType != null && channelType.contains("FEED")) {
                    NOTIFICATION_CHANNEL_ID = getString(R.string.notification_channel_feed);
                    NOTIFICATION_CHANNEL_NAME = getString(R.string.norvirex_noti_channel_feed);
                    notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            } else {
                // Messages with no data, or a type matching none of the substrings, use the
                // default channel.
                NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
                NOTIFICATION_CHANNEL_NAME = getString(R.string.norvirex_noti_channel_name);
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // From Android O, a notification needs its channel to exist before it can be
                // posted, so the channel is created on every message. Posting again with the same
                // channel id reuses the channel the system already holds.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Channel description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // The id uses the same 1000 to 99998 range. It is passed to notify and to every action
            // intent, so the receiver can refer to this notification.
            int notificationId = new Random().nextInt(99999 - 1000) + 1000;
            Logger.d("NUM " + notificationId);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentTitle(Utils.isEmptyString(title) ? getString(R.string.app_name) : title);
            // With no photo this passes null, so the notification has no large icon.
            notificationBuilder.setLargeIcon(photo);
            notificationBuilder.setStyle(style == null ? style : style);
            notificationBuilder.setContentText(Html.fromHtml(message.trim()));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setPriority(NotificationManager.IMPORTANCE_MAX);
            notificationBuilder.setVibrate(new long[]{0L});
            // The value 1 is the platform's public visibility constant, matching the channel's
            // lockscreen setting.
            notificationBuilder.setVisibility(1);

            // Buttons are added after the content is set and before build(), because build()
            // snapshots the builder.
            addNotificationActions(data, notificationBuilder, notificationId, photo);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Icon Color
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            Notification notification = notificationBuilder.build();
            // Before Android O, sound comes from the notification's defaults. From O onward it
            // follows the channel instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void addNotificationActions(Map<String, String> data, NotificationCompat.Builder notificationBuilder, int notificationId, Bitmap photo) {
        // Uses the same "{}" emptiness test as showNotification, so messages without data get no
        // buttons.
        if (data != null && data.toString().length() > 2) {
            // The data is copied into a HashMap because createActionPendingIntent takes that type
            // and stores it as a serializable intent extra.
            HashMap<String, String> filterDataMap = new HashMap<>();
            ArrayList<String> list = new ArrayList<String>(data.keySet());
            for (int i = 0; i < list.size(); i++) {
                filterDataMap.put(list.get(i), data.get(list.get(i)));
            }

            // For ARRANGE_MATCH, the button label comes from arrange_match_status: ACCEPT gives
            // VIEW CHALLENGE and CALL gives CALL CAPTAIN, both sent as ACTION_ONE. Any other
            // status, or none, adds no button.
            if (data.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                if (!Utils.isEmptyString(data.get("arrange_match_status"))) {
                    if (data.get("arrange_match_status").equalsIgnoreCase("ACCEPT")) {
                        notificationBuilder.addAction(0, "VIEW CHALLENGE", createActionPendingIntent("ACTION_ONE", filterDataMap, notificationId, photo));
                    } else if (data.get("arrange_match_status").equalsIgnoreCase("CALL")) {
                        notificationBuilder.addAction(0, "CALL CAPTAIN", createActionPendingIntent("ACTION_ONE", filterDataMap, notificationId, photo));
                    }
                }
            } else if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("MATCH") ||
                    data.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")) {
                // A button appears only when its push text key is present and non-empty. The first
                // button is sent as ACTION_ONE and the second as ACTION_TWO.
                if (filterDataMap.containsKey("button_1_push_text") && !Utils.isEmptyString(filterDataMap.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, filterDataMap.get("button_1_push_text"), createActionPendingIntent("ACTION_ONE", filterDataMap, notificationId, photo));
                }
                if (filterDataMap.containsKey("button_2_push_text") && !Utils.isEmptyString(filterDataMap.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, filterDataMap.get("button_2_push_text"), createActionPendingIntent("ACTION_TWO", filterDataMap, notificationId, photo));
                }

            } else {
                // Other types follow the same button rules as the branch above, so the list of
                // types there does not change which buttons appear.
                if (filterDataMap.containsKey("button_1_push_text") && !Utils.isEmptyString(filterDataMap.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, filterDataMap.get("button_1_push_text"), createActionPendingIntent("ACTION_ONE", filterDataMap, notificationId, photo));
                }
                if (filterDataMap.containsKey("button_2_push_text") && !Utils.isEmptyString(filterDataMap.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, filterDataMap.get("button_2_push_text"), createActionPendingIntent("ACTION_TWO", filterDataMap, notificationId, photo));
                }
            }
        }
    }

    public final PendingIntent createActionPendingIntent(String action, HashMap<String, String> filterdata, int notificationId, Bitmap photo) {
        Intent snoozeIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        // The action string is the only difference between the two buttons' intents, and it tells
        // the receiver which button was pressed.
        snoozeIntent.setAction(action);
        // The receiver gets the whole copied data map and the notification id, so it can act on
        // the message and reach the posted notification.
        snoozeIntent.putExtra("filter_data_list", filterdata);
        snoozeIntent.putExtra("id", notificationId);

        Logger.d("notification id --- send" + notificationId);
        // A separate random request code per button keeps ACTION_ONE and ACTION_TWO from sharing
        // one pending intent. With a shared code, FLAG_UPDATE_CURRENT would let the second
        // button's extras overwrite the first's.
        int sender = new Random().nextInt(99999 - 1000) + 1000;
        return PendingIntent.getBroadcast(this, sender, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
