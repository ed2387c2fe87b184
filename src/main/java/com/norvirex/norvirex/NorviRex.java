/*
 * Holds process-wide state for the app: a REST client, a match data store, the signed-in user, a
 * cached TrueProfile and one MQTT connection to the match broker. onCreate builds the REST client
 * and initializes Firebase, app events, the data store and the logger. The user and profile are
 * read lazily from shared preferences as JSON, cached in fields and written back the same way.
 * MQTT work starts with connectMqtt, which records the match id, view mode and scope; later
 * subscribe, unsubscribe and publish calls build topic names from them. Incoming messages are
 * re-sent as local broadcasts, and publishing while disconnected starts a new connectMqtt with the
 * stored values instead of queuing the message.
 */
package com.norvirex.norvirex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.app.base.util.SslFactory;
import app.db.scoring.MatchDataStore;
import app.network.ApiClient2;
import app.network.HeaderInterceptor;
import app.network.RemoteApi;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.User;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.json.JSONObject;
import app.logging.core.LogLevel;
import app.logging.core.Logger;
import com.truecaller.android.sdk.TrueProfile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.json.JSONException;

public class NorviRex extends Application {
    /**
     * Set in onCreate to a service built with HeaderInterceptor, so requests made through this
     * field carry whatever headers that interceptor adds.
     */
    public static RemoteApi restClient;
    /**
     * Assigned by the constructor and again in onCreate; getInstance returns it.
     */
    public static NorviRex instance;
    public static MatchDataStore appDataManager;

    /**
     * Null until the first connectMqtt. connectMqtt replaces it on each new connection, and
     * resetMqttConnection sets it back to null.
     */
    public MqttAndroidClient mqttClient;
    /** The MQTT broker: the system property norvirex.mqtt.url, read when the app starts. */
    public String mqttBrokerUrl = System.getProperty("norvirex.mqtt.url", "ssl://127.0.0.1:8883");
    /**
     * First part of the client id that connectMqtt builds.
     */
    public String clientIdPrefix = "cha";
    public final String matchInsightsTopicPrefix = "matchinsights-";
    public final String matchEventTopicPrefix = "matchevent-";
    public String scorerAlertTopicPrefix = "matchScorerAlert-";
    public String clientId;
    /**
     * Chooses which topics the connect and reconnect callbacks subscribe to. The callbacks handle
     * -1, 0, 1, 2 and 3; any other value connects without subscribing.
     */
    public int viewMode = -1;
    /**
     * Suffix of most topic names. connectMqtt sets it; subscribeScoreboardTopics and
     * publishMatchPause take their own id and leave this field unchanged.
     */
    public int matchId;
    public String matchVideoTopicPrefix = "matchvideo-";
    /**
     * Only MATCH makes the connect callbacks subscribe; MARKETPLACE connects without subscribing
     * to any topic.
     */
    public ConnectionScope connectionScope = ConnectionScope.MATCH;
    public TrueProfile trueProfile;

    static {
        ApiClient2.createService(RemoteApi.class);
    }

    public enum ConnectionScope {
        MATCH, MARKETPLACE;
    }


    /**
     * Records the framework-created object so the static getInstance returns it.
     */
    public NorviRex() {
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MatchDataStore getAppDataManager() {
        return appDataManager;
    }

    /**
     * Returns the instance the constructor recorded. Only when none exists does it build one and
     * call onCreate itself, which also reassigns the static restClient and appDataManager.
     */
    public static NorviRex getInstance() {
        if (instance != null && instance instanceof NorviRex) {
            return instance;
        }
        instance = new NorviRex();
        instance.onCreate();
        return instance;
    }

    /**
     * Returns the cached user if there is one. Otherwise it reads the current_user JSON from
     * preferences and parses it through saveCurrentUser, which fills currentUser and writes the
     * preferences again.
     */
    public User getCurrentUser() {

        if (currentUser == null) {
            String rawTrueUserData = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getString("current_user");
            // The stored user holds the access token, so its content is not logged
            Logger.d("Raw user data from preference: '%s'", "***");

            // A blank stored string returns null without caching anything, so each call reads
            // preferences again until a user is saved.
            if (rawTrueUserData.trim().length() == 0) {
                //No raw data send in preference
                return null;
            }
            // Going through saveCurrentUser also rewrites the stored JSON and the
            // pref_key_my_number entry on every load from preferences.
            saveCurrentUser(new Gson().fromJson(rawTrueUserData, JsonObject.class));

        }

        return currentUser;
    }

    /**
     * Same lazy pattern as getCurrentUser, keyed by true_profile. A parse failure is swallowed,
     * trueProfile stays null, null is returned and the next call tries again.
     */
    public TrueProfile getTrueProfile() {
        if (trueProfile == null) {
            String trueProfilePreference = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getString("true_profile");
            Logger.d("Raw user data from preference: '%s'", trueProfilePreference);

            if (trueProfilePreference.trim().length() == 0) {
                //No raw data send in preference
                return null;
            }
            try {
                saveTrueProfile(new Gson().fromJson(trueProfilePreference, TrueProfile.class));
            } catch (Exception e) {
            }
        }
        return trueProfile;
    }

    /**
     * Calls getCurrentUser, so it may read and parse preferences when no user is cached.
     */
    public boolean hasNoUser() {
        return getCurrentUser() == null;
    }

    /**
     * Any exception thrown while checking counts as not connected.
     */
    public boolean isMqttConnected() {
        try {
            return mqttClient != null && mqttClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Drops the cached user and the stored JSON, so the next getCurrentUser returns null. The feed
     * entries are set to empty strings rather than removed. The TrueProfile and pref_key_my_number
     * are left as they are.
     */
    public void clearUserData() {
        currentUser = null;
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).remove("current_user");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("my_player_ids", "");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_looking_feed_data", "");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_news_feed_data", "");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_market_feed_data", "");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_my_matches_data", "");
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_tournament_data", "");
    }

    /**
     * Clears only the cache. The stored JSON stays, so the next getCurrentUser parses it again and
     * restores the same user.
     */
    public void clearCurrentUser() {
        currentUser = null;
    }

    /**
     * Removes the four topics that the view mode -1, non-widget branch of connectMqtt subscribes
     * to, using the stored matchId. Each removal is asynchronous, and only the callback logs its
     * result.
     */
    public void unsubscribeMatchTopics() {
        unsubscribeTopic("chat-match-" + matchId);
        unsubscribeTopic("miniscorecard-" + matchId);
        unsubscribeTopic("scorecard-" + matchId);
        unsubscribeTopic("viewercount-" + matchId);
    }

    /**
     * Removes the two topics that applyViewMode and view mode 1 subscribe to.
     */
    public void unsubscribeInsightsTopics() {
        unsubscribeTopic(matchInsightsTopicPrefix + matchId);
        unsubscribeTopic(matchEventTopicPrefix + matchId);
    }

    /**
     * Unsubscribes from the match event topic.
     */
    public void unsubscribeMatchEvents() {
        unsubscribeTopic(matchEventTopicPrefix + matchId);
    }

    public void unsubscribeMatchNotifications() {
        unsubscribeTopic("matchnotification-" + matchId);
    }

    public void unsubscribePinScore() {
        unsubscribeTopic("pinscore-" + matchId);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs before any setup, as Application requires.
        super.onCreate();
        restClient =
                ApiClient2.createServiceWithInterceptor(RemoteApi.class, new HeaderInterceptor());
        // The empty list for key 0 is added outside the try, so it exists even when a later
        // initialization step throws.
        ballStatisticsMap.put(0, new ArrayList<BallStatistics>());

        // Each step in this block depends on the earlier ones not throwing. For example, if
        // Firebase initialization fails, the data store and the logger are never set up, and the
        // error is only printed.
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            this.instance = this;
            FirebaseApp.initializeApp(this);
            com.facebook.appevents.AppEventsLogger.activateApp(this);
            appDataManager = new MatchDataStore(getApplicationContext());

            Logger.init(getString(R.string.app_name)).logLevel(LogLevel.NONE);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends a message on the match video topic of the stored match, for example matchvideo-42 when
     * matchId is 42. If encoding fails or the client is missing or disconnected, it calls
     * connectMqtt with the stored values and does not resend the message.
     */
    public void publishMessage(final String message) {
        try {
            Logger.d("CHVA:  " + message);
            logMqttMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MqttMessage messageFinal;
        try {
            byte[] data = message.getBytes("UTF-8");
            messageFinal = new MqttMessage(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            messageFinal = null;
        } catch (Exception e) {
            e.printStackTrace();
            messageFinal = null;
        }
        try {
            if (mqttClient != null && mqttClient.isConnected() && messageFinal != null) {
                // The success and failure logs name only the topic prefix, not the full topic.
                mqttClient.publish(matchVideoTopicPrefix + matchId, messageFinal, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logMqttMessage(getString(R.string.published) + matchVideoTopicPrefix);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable ex) {
                        logMqttMessage(getString(R.string.publish_fail) + matchVideoTopicPrefix);
                        ex.printStackTrace();
                    }
                });
            } else {
                // When the client is connected but encoding failed, connectMqtt returns at once
                // and nothing is sent.
                connectMqtt(connectionScope, matchId, false, viewMode);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when there is no user. Otherwise the second getCurrentUser call is answered
     * from the cache that hasNoUser just filled.
     */
    public String getAccessToken2() {
        if (hasNoUser()) {
            return null;
        }

        return getCurrentUser().getAccessToken();
    }


    /**
     * Subscribes at QoS 0. A null client returns silently, and success or failure is only logged,
     * so callers are never told when a subscription fails.
     */
    public void subscribeTopic(final String topic) {
        try {

            if (mqttClient == null) {
                Logger.d(" subscribe return");
                return;
            }

            mqttClient.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logMqttMessage(getString(R.string.subscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable e) {
                    logMqttMessage(getString(R.string.subscribed_fail) + topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the raw JSON, replaces the cached user with one parsed from it, and stores that
     * user's mobile number. response must be non-null.
     */
    public void saveCurrentUser(JsonObject response) {
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("current_user", response.toString());
        currentUser = User.fromJson(response);
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("pref_key_my_number", currentUser.getMobile());
    }

    /**
     * Serializes the profile with Gson before caching it, so getTrueProfile can parse the same
     * form back after the app restarts.
     */
    public void saveTrueProfile(TrueProfile trueProfile1) {
        String rawTrueData = new Gson().toJson(trueProfile1);
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).putString("true_profile", rawTrueData);
        trueProfile = trueProfile1;
    }

    /**
     * There is no null check. With no client, the NullPointerException is caught by the generic
     * handler and only printed.
     */
    public void unsubscribeTopic(final String topic) {
        try {

            mqttClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    logMqttMessage(getString(R.string.unsubscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable e) {
                    logMqttMessage(getString(R.string.unsubscribed_fail) + topic);
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both the cache and the stored copy, so getTrueProfile returns null until
     * saveTrueProfile runs again.
     */
    public void clearTrueProfile() {
        trueProfile = null;
        PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).remove("true_profile");
    }

    /**
     * Sent from the publishChatMessage callbacks so screens listening for
     * intent_filter_mqtt_publish_notify learn whether a chat message went out.
     */
    public final void broadcastPublishStatus(boolean isSuccess) {
        Intent intent = new Intent("intent_filter_mqtt_publish_notify");
        intent.putExtra("extra_status", isSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens a new MQTT connection unless one is already up. In that case it returns before storing
     * the new match, mode and scope, so callers must call resetMqttConnection first to switch to
     * another match.
     */
    public void connectMqtt(ConnectionScope scope, int matchId, boolean isFromWidget, int viewMode) {
        //Don't connect again if already connected
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // These are stored before connecting so that publish, unsubscribe and reconnect calls use
        // the new match and mode.
        this.matchId = matchId;
        this.viewMode = viewMode;
        this.connectionScope = scope;
        if (mqttClient != null) {
            try {
                // The old client is closed and its Android resources are released before it is
                // replaced, and failures there are ignored.
                mqttClient.close();
                mqttClient.unregisterResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The id is the prefix, a random number from 0 to 100 and the current time in
        // milliseconds, for example cha-57-<millis>, so two connections rarely share an id.
        clientId = clientIdPrefix + "-" + new Random().nextInt(101) + "-" + System.currentTimeMillis();
        Logger.d("clientId " + clientId);
        mqttClient = new MqttAndroidClient(getApplicationContext(), mqttBrokerUrl, clientId);
        // With a clean session the broker keeps no subscriptions, so connectComplete subscribes
        // again after a reconnect. The subscriptions after the first connect come from the
        // onSuccess handler of connect below.
        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String ignored) {
                if (reconnect) {
                    if (scope.equals(ConnectionScope.MATCH)) {
                        logMqttMessage(getString(R.string.reconnect_to) + ignored);
                        Logger.d("isWidget " + isFromWidget);
                        // The view mode is read from the field, not the captured parameter, so an
                        // applyViewMode call after connecting changes what a reconnect subscribes
                        // to. matchId and scope stay as they were captured.
                        if (NorviRex.this.viewMode == 0) {
                            subscribeTopic("matchevent-" + matchId);
                            subscribeTopic("chat-match-" + matchId);
                            subscribeTopic("miniscorecard-" + matchId);
                            subscribeTopic("viewercount-" + matchId);
                        } else if (NorviRex.this.viewMode == -1) {
                            if (!isFromWidget) {
                                subscribeTopic("miniscorecard-" + matchId);
                                subscribeTopic("chat-match-" + matchId);
                                subscribeTopic("scorecard-" + matchId);
                                subscribeTopic("viewercount-" + matchId);
                            } else {
                                subscribeTopic("pinscore-" + matchId);
                                subscribeTopic("matchnotification-" + matchId);
                            }
                        } else if (NorviRex.this.viewMode == 2) {
                            subscribeTopic("matchevent-" + matchId);
                        } else if (NorviRex.this.viewMode == 1) {
                            subscribeTopic("matchevent-" + matchId);
                            subscribeTopic("matchinsights-" + matchId);
                        } else if (NorviRex.this.viewMode == 3) {
                            subscribeTopic(scorerAlertTopicPrefix + matchId);
                        }
                    }
                } else {
                    logMqttMessage(getString(R.string.connect_to) + ignored);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                logMqttMessage(getString(R.string.connection_lost));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Logger.d("Message: " + topic + " : " + new String(message.getPayload()));
                logMqttMessage(getString(R.string.message_arrived));
                broadcastMqttData(topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });

        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps nothing between connections, which is why every
        // connect and reconnect subscribes from scratch.
        options.setCleanSession(true);
        options.setHttpsHostnameVerificationEnabled(true);
        // The keep-alive interval is given in seconds, so 120 means two minutes.
        options.setKeepAliveInterval(120);

        SslFactory.Builder builder = new SslFactory.Builder();
        try {
            // The socket factory trusts the certificate bundled as a raw resource. If loading it
            // fails, the error is only printed and the connection uses the default socket factory.
            builder.addCertificate(NorviRex.getInstance().getApplicationContext().getResources().openRawResource(R.raw.norvirex));
            options.setSocketFactory(new SslFactory(builder));
        } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        try {
            // On success the topics come from the view mode. 0 subscribes event, chat, mini
            // scorecard and viewer count; -1 subscribes mini scorecard, chat, scorecard and viewer
            // count, or pinscore and notification when the call comes from the widget. 2
            // subscribes event, 1 subscribes event and insights, and 3 subscribes scorer alert.
            // For example, mode 1 with match 42 subscribes matchevent-42 and matchinsights-42.
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (scope.equals(ConnectionScope.MATCH)) {
                        Logger.d("isWidget " + isFromWidget);
                        if (NorviRex.this.viewMode == 0) {
                            subscribeTopic("matchevent-" + matchId);
                            subscribeTopic("chat-match-" + matchId);
                            subscribeTopic("miniscorecard-" + matchId);
                            subscribeTopic("viewercount-" + matchId);
                        } else if (NorviRex.this.viewMode == -1) {
                            if (!isFromWidget) {
                                subscribeTopic("miniscorecard-" + matchId);
                                subscribeTopic("chat-match-" + matchId);
                                subscribeTopic("scorecard-" + matchId);
                                subscribeTopic("viewercount-" + matchId);
                            } else {
                                subscribeTopic("pinscore-" + matchId);
                                subscribeTopic("matchnotification-" + matchId);
                            }
                        } else if (NorviRex.this.viewMode == 2) {
                            subscribeTopic("matchevent-" + matchId);
                        } else if (NorviRex.this.viewMode == 1) {
                            subscribeTopic("matchevent-" + matchId);
                            subscribeTopic("matchinsights-" + matchId);
                        } else if (NorviRex.this.viewMode == 3) {
                            subscribeTopic(scorerAlertTopicPrefix + matchId);
                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // The failure is logged only. There is no retry here, and a later publish call
                    // is what triggers the next attempt.
                    Logger.d(exception.getMessage());
                    exception.printStackTrace();
                    Logger.d(asyncActionToken.getException().getMessage());
                    Logger.d(asyncActionToken.getClient().getClientId());
                    logMqttMessage(getString(R.string.failed_to_connect) + mqttBrokerUrl);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribes only the scorer alert topic and then disconnects. On success the client is
     * closed but stays in the field, so the next connectMqtt closes it again before replacing it.
     */
    public void disconnectMqtt() {
        try {
            unsubscribeTopic(scorerAlertTopicPrefix + matchId);
            mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logMqttMessage(getString(R.string.successfully_disconnected));
                    mqttClient.close();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMqttMessage(getString(R.string.disconnected_anyway));
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every incoming MQTT message goes out on intent_filter_mqtt_data, with the topic and the
     * payload text as extras.
     */
    public final void broadcastMqttData(String topic, String message) {
        Intent intent = new Intent("intent_filter_mqtt_data");
        intent.putExtra("extra_topic", topic);
        intent.putExtra("extra_mqtt_msg", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void logMqttMessage(String message) {
        Logger.d("MQTT LOG: " + message);
    }

    /**
     * Publishes the chat's toString on the chat's own topic and broadcasts the outcome through
     * broadcastPublishStatus. When the client is not connected it shows a toast and reconnects;
     * the message is dropped and no status is broadcast.
     */
    public void publishChatMessage(final MatchChat matchChat) {
        String message;
        try {
            message = matchChat.toString();
            logMqttMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MqttMessage messageFinal;
        try {
            byte[] data = message.getBytes("UTF-8");
            messageFinal = new MqttMessage(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            messageFinal = null;
        } catch (Exception e) {
            e.printStackTrace();
            messageFinal = null;
        }
        try {
            // If encoding failed, messageFinal is null and this goes to the not-connected branch,
            // so the user is told the chat is not connected.
            if (mqttClient != null && mqttClient.isConnected() && messageFinal != null) {

                //connection is alive then only do publish
                mqttClient.publish(matchChat.getTopic(), messageFinal, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        logMqttMessage(getString(R.string.published) + matchChat.getTopic());
                        broadcastPublishStatus(true);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable ex) {
                        logMqttMessage(getString(R.string.publish_fail) + matchChat.getTopic());
                        broadcastPublishStatus(false);
                        ex.printStackTrace();
                    }
                });
            } else {
                AppUtils.showToast(this, getString(R.string.error_not_connected_chat), 3, true);
                connectMqtt(connectionScope, matchId, false, viewMode);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unsubscribes the eight match topics, leaving out the scorer alert topic, then disconnects.
     * Both callbacks close the client and set it to null, so the next connectMqtt builds a fresh
     * one. When reconnect is true, it then connects again with the stored match, mode and scope.
     */
    public void resetMqttConnection(final boolean reconnect) {
        try {
            unsubscribeTopic("pinscore-" + matchId);
            unsubscribeTopic("matchnotification-" + matchId);
            unsubscribeTopic("chat-match-" + matchId);
            unsubscribeTopic("miniscorecard-" + matchId);
            unsubscribeTopic("scorecard-" + matchId);
            unsubscribeTopic("viewercount-" + matchId);
            unsubscribeTopic("matchinsights-" + matchId);
            unsubscribeTopic("matchevent-" + matchId);
            // With no client nothing is disconnected and, even when reconnect is true, no new
            // connection is made.
            if (mqttClient != null)
                mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logMqttMessage(getString(R.string.successfully_disconnected));
                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }

                        if (reconnect) {
                            connectMqtt(connectionScope, matchId, false, viewMode);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logMqttMessage(getString(R.string.disconnected_anyway));

                        if (mqttClient != null) {
                            mqttClient.close();
                            mqttClient = null;
                        }

                        if (reconnect) {
                            connectMqtt(connectionScope, matchId, false, viewMode);
                        }
                    }
                });

        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the insights and event topics on the current connection. The stored mode also
     * decides what a later reconnect subscribes to.
     */
    public void applyViewMode(int mode) {
        viewMode = mode;
        subscribeTopic(matchInsightsTopicPrefix + matchId);
        subscribeTopic(matchEventTopicPrefix + matchId);
    }

    /**
     * Uses the matchId parameter, not the stored field. For example, with 10 stored and a call
     * with 12, the -12 topics are subscribed, but unsubscribeMatchTopics later removes the -10
     * ones.
     */
    public void subscribeScoreboardTopics(int matchId, int viewMode) {
        this.viewMode = viewMode;
        subscribeTopic("miniscorecard-" + matchId);
        subscribeTopic("chat-match-" + matchId);
        subscribeTopic("scorecard-" + matchId);
        subscribeTopic("viewercount-" + matchId);
    }

    /**
     * Cache behind getCurrentUser. Null means either that no user is loaded yet or that none is
     * stored.
     */
    public User currentUser;

    /**
     * onCreate seeds key 0 with an empty list.
     */
    public Map<Integer, List<BallStatistics>> ballStatisticsMap = new HashMap<>();

    // i20e: upcoming match info
    /**
     * Tells the match's viewers that it is paused before its start (a delay, or stumps: the end
     * of the day): publishes the event on the match's event topic. Dropped when not connected.
     */
    public void publishMatchPause(int matchId, String startDateTime, String event, int isEndOfDay) {
        // The payload carries the match id, start time, event and end-of-day flag as JSON. It goes
        // on the event topic of the matchId parameter, for example matchevent-42, using the
        // default message settings.
        try {
            JSONObject pause = new JSONObject();
            pause.put("match_id", matchId);
            pause.put("start_datetime", startDateTime);
            pause.put("match_event", event);
            pause.put("is_end_of_day", isEndOfDay);
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.publish(matchEventTopicPrefix + matchId, new MqttMessage(pause.toString().getBytes("UTF-8")));
                // The log names only the topic prefix. When the client is not connected nothing is
                // logged and the pause is simply not sent.
                logMqttMessage(getString(R.string.published) + matchEventTopicPrefix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
