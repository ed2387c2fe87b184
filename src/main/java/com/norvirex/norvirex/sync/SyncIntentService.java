package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;

import org.json.JSONObject;

import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingInfoTable;
import app.db.scoring.BowlingInfoTable;
import app.db.scoring.MatchDataStore;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.MatchTable;
import app.db.scoring.OverSummaryTable;
import app.db.scoring.PartnershipTable;
import app.logging.core.Logger;
import retrofit2.Response;

/**
 * Sends the scoring of a match to the backend (scoring/sync-scoring): the match, its innings
 * scores and the current innings' batting, bowling, balls, partnerships, notes and over
 * summaries from the local store, with the request's flags from the "bundle" extra (match end,
 * innings end, over complete, score edited, leaving scoring). The outcome is broadcast as
 * "intent_sync_event_broadcast" with "sync_status" and the "leave_scoring" and "is_inning_end"
 * it was asked with.
 */
public class SyncIntentService extends IntentService {

    public SyncIntentService() {
        super("SyncIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent or no bundle nothing is sent and nothing is broadcast.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        boolean success = false;
        try {
            int matchId = bundle.getInt("match_id");
            int inning = bundle.getInt("current_inning");
            MatchDataStore store = NorviRex.getInstance().appDataManager;
            JSONObject request = new JSONObject();
            // Every flag in the bundle is copied into the body as it stands, except the access
            // token, which goes with the call instead.
            for (String key : bundle.keySet()) {
                if (!key.equals("access_token")) {
                    request.put(key, bundle.get(key));
                }
            }
            // Match and innings scores cover the whole match; the tables below cover only the
            // current innings.
            request.put(MatchTable.TABLE_NAME, store.getMatchData(matchId));
            request.put(MatchScoreTable.TABLE_NAME, store.getMatchScores(matchId));
            request.put(BattingInfoTable.TABLE_NAME, store.getBattingInfoForSync(matchId, inning));
            request.put(BowlingInfoTable.TABLE_NAME, store.getBowlingInfoForSync(matchId, inning));
            request.put(BallStatisticsTable.TABLE_NAME, store.getBallStatistics2(matchId, inning));
            request.put(PartnershipTable.TABLE_NAME, store.getPartnerships(matchId, inning));
            request.put(MatchNoteTable.TABLE_NAME, store.getMatchNotes2(matchId, inning));
            request.put(OverSummaryTable.TABLE_NAME, store.getOverSummaries(matchId, inning));
            // The org.json request is serialised and reparsed into Gson's JsonObject, the body
            // type the client takes.
            JsonObject body = JsonParser.parseString(request.toString()).getAsJsonObject();
            Response<JsonObject> answer = NorviRex.restClient.syncScoring(AppUtils.getDeviceId(this),
                    bundle.getString("access_token", NorviRex.getInstance().getAccessToken2()), body).execute();
            success = answer.isSuccessful();
        } catch (Exception e) {
            Logger.e(e, "Scoring sync failed");
        }
        // Sent on success and failure alike, so listeners always learn the sync ended.
        Intent result = new Intent("intent_sync_event_broadcast");
        result.putExtra("sync_status", success);
        result.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
        result.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));
        // This sync uploads no file, so the flag is always false.
        result.putExtra("extra_sync_file_upload", false);
        result.putExtra("match_id", bundle.getInt("match_id"));
        sendBroadcast(result);
    }
}
