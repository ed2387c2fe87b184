/*
 * onCreate puts the service in the foreground on Android O and later. onHandleIntent then fetches
 * pages synchronously on the service's worker thread. For each page, every list named in TABLES is
 * turned into ContentValues row by row and written in one insertValues call per table. A "skills"
 * list, when present, is stored in preferences as raw JSON. The page cursor from each answer
 * drives the next request, and only the last page saves the server time. Any failure ends the
 * loop, and the broadcast is sent in every case.
 */
package com.norvirex.norvirex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import app.db.scoring.BowlingTypeTable;
import app.db.scoring.CityTable;
import app.db.scoring.CountryTable;
import app.db.scoring.DismissTypeTable;
import app.db.scoring.ExtraTypeTable;
import app.db.scoring.GroundTable;
import app.db.scoring.MatchNoteTypeColumns;
import app.db.scoring.PlayingRoleTable;
import app.db.scoring.StateColumns;
import app.logging.core.Logger;
import app.network.SkillSchema;
import retrofit2.Response;

/**
 * Syncs the metadata (countries, states, cities, grounds, extra, bowling, playing role, dismiss and
 * note types) changed since the last sync into the local store, page by page as sign-in does, then
 * broadcasts "intent_action_metadata_sync". The last page's server time becomes "sync_date_time".
 */
public class MetaDataIntentService extends IntentService {

    /** Each list of the answer is named by its table; a row becomes that table's values. */
    private static final Map<String, Function<JSONObject, ContentValues>> TABLES = new LinkedHashMap<>();

    static {
        // A LinkedHashMap keeps this put order, so within a page the tables are written in this
        // order, countries first.
        TABLES.put(CountryTable.TABLE_NAME, json -> new Country(json).getContentValue());
        TABLES.put(StateColumns.TABLE_NAME, json -> new State(json).getContentValue());
        TABLES.put(CityTable.TABLE_NAME, json -> new City(json).getContentValue());
        TABLES.put(GroundTable.TABLE_NAME, json -> new Ground(json).getContentValue());
        TABLES.put(ExtraTypeTable.TABLE_NAME, json -> new ExtraType(json).getContentValue());
        TABLES.put(BowlingTypeTable.TABLE_NAME, json -> new BowlingType(json).getContentValue());
        TABLES.put(PlayingRoleTable.TABLE_NAME, json -> new PlayingRole(json).getContentValue());
        TABLES.put(DismissTypeTable.TABLE_NAME, json -> new DismissType(json).getContentValue());
        TABLES.put(MatchNoteTypeColumns.TABLE_NAME, json -> new MatchNoteType(json).getContentValue());
    }

    public MetaDataIntentService() {
        super("MetaDataIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // started with startForegroundService from Android O on, so it shows while it runs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a notification needs its channel, so the channel is created
            // before startForeground; low importance keeps it silent.
            String channel = getString(R.string.default_notification_channel_id);
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channel, getString(R.string.norvirex_noti_channel_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, channel).setSmallIcon(R.mipmap.app_logo)
                    .setContentTitle(getString(R.string.loadin_meta_data)).build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceUtil prefs = PreferenceUtil.getPrefs(this, PrefKeys.APP_PREFS);
        // 0 means no sync has finished yet; it is sent as null rather than as 0.
        long lastSync = prefs.getLong("sync_date_time", 0L);
        User user = NorviRex.getInstance().getCurrentUser();
        // The "+" is stripped from the user's code, so "+44" is sent as "44". Without a user or a
        // code, null is sent.
        String countryCode = user == null || user.getCountryCode() == null ? null : user.getCountryCode().replace("+", "");
        Long page = null;
        Long datetime = null;
        try {
            // The loop ends on a failed answer, on the last page, or on an exception.
            while (true) {
                Response<JsonObject> answer = NorviRex.restClient.getMetadata(AppUtils.getDeviceId(this), page, datetime,
                        lastSync == 0 ? null : lastSync, 6000, countryCode, prefs.getInt("pref_country_id")).execute();
                // A failed HTTP answer or an empty body stops the sync without saving a new sync
                // time, so the next run starts again from the old one.
                if (!answer.isSuccessful() || answer.body() == null) {
                    break;
                }
                BaseResponse response = BaseResponse.fromJson(answer.body());
                // Data that is not a JSON object throws here and is caught below, after any
                // earlier pages were already written.
                JSONObject data = new JSONObject(response.getData().toString());
                for (Map.Entry<String, Function<JSONObject, ContentValues>> table : TABLES.entrySet()) {
                    JSONArray rows = data.optJSONArray(table.getKey());
                    // A missing or empty list is skipped, so a page can update only some of the
                    // tables.
                    if (rows != null && rows.length() > 0) {
                        ContentValues[] values = new ContentValues[rows.length()];
                        for (int i = 0; i < rows.length(); i++) {
                            values[i] = table.getValue().apply(rows.getJSONObject(i));
                        }
                        NorviRex.getInstance().appDataManager.insertValues(table.getKey(), values);
                    }
                }
                // Each page that carries skills overwrites the stored value, so the last such page
                // wins.
                if (data.optJSONArray(SkillSchema.tableName) != null) {
                    prefs.put("skills", data.optJSONArray(SkillSchema.tableName).toString());
                }
                // The next page and datetime replace the cursor and are sent with the same
                // lastSync.
                if (response.hasPage() && response.getPage().hasNextPage()) {
                    page = response.getPage().getNextPage();
                    datetime = response.getPage().getDatetime();
                } else {
                    // The sync time is written only here, on the last page. For example, if page 3
                    // of 5 fails, "sync_date_time" keeps its old value.
                    if (response.hasPage() && response.getPage().getServerdatetime() != null) {
                        prefs.put("sync_date_time", response.getPage().getServerdatetime());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Network and JSON errors alike are only logged; pages already written stay in the
            // store.
            Logger.e(e, "Metadata sync failed");
        }
        // This is sent after success and failure alike, so a receiver learns only that the run
        // ended.
        sendBroadcast(new Intent("intent_action_metadata_sync"));
    }
}
