package com.norvirex.norvirex.scoring;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.scoring.BattingInfoTable;
import app.db.scoring.BowlingInfoTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchDataStore;
import app.db.scoring.PartnershipTable;
import app.db.scoring.UndoTransactionColumns;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Keeps the undo record of each ball: before a ball is scored, the rows it will change (team
 * score, both batsmen, the bowlers, the partnership) and the ball before it are stored as one
 * undo transaction under the ball's number; undoing that ball writes them back, to the store and
 * to the scoring data the screen reads.
 */
public class BallProcessor {
    /**
     * These keys name the parts of a stored undo record. processUndo reads them back by the same
     * names, so renaming one breaks the undo of records already stored.
     */
    private static final String MATCH_SCORE = "match_score";
    private static final String BATTING_INFO = "batting_info";
    private static final String BOWLING_INFO = "bowling_info";
    private static final String PARTNERSHIP = "partnership";
    private static final String PREVIOUS_BALL = "previous_ball";
    private static final String PREVIOUS_BOWLER = "previous_bowler";

    /**
     * Stores the rows the ball in undoRuleData.ballStatistics is about to change; it must run
     * before the ball is recorded.
     */
    public void process(UndoRuleData undoRuleData) {
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        MatchScore score = undoRuleData.battingTeamMatchDetail;
        try {
            JSONObject oldRows = new JSONObject();
            oldRows.put(MATCH_SCORE, store.getMatchScoreJson(score));
            oldRows.put(BATTING_INFO, store.getBattingInfoJson(undoRuleData.ballStatistics));
            oldRows.put(BOWLING_INFO, store.getBowlingInfoForUndo(undoRuleData));
            oldRows.put(PARTNERSHIP, store.getPartnershipJson(undoRuleData));
            oldRows.put(PREVIOUS_BALL, store.getPreviousBallJson(undoRuleData));
            // Set only on the first ball of a new bowler, whom undoing that ball takes off again.
            if (undoRuleData.previousBowler != null) {
                oldRows.put(PREVIOUS_BOWLER, undoRuleData.previousBowler.getPkPlayerId());
            }
            // Stored under match, team, inning and the ball's number. processUndo looks the record
            // up with the team before the match.
            store.insertUndoTransaction(new UndoTransaction(score.getFkMatchId(), score.getFkTeamId(), score.getInning(),
                    undoRuleData.currentBall, oldRows.toString()));
        } catch (JSONException e) {
            // When the JSON cannot be built no record is stored, and that ball cannot be undone.
            e.printStackTrace();
        }
    }

    public void addUndoData(UndoRuleData undoRuleData) {
        process(undoRuleData);
    }

    /**
     * Rolls back the last ball with this number: its stored rows are written back, and in
     * scoringRuleData the team score, batsmen, bowler and partnership get their earlier values,
     * currentBall becomes the ball before it (null on the first ball) and prevBowler the bowler
     * who bowled before this ball's bowler took over (else null). Without an undo record nothing
     * changes.
     */
    public void processUndo(String ball, ScoringRuleData scoringRuleData) {
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        MatchScore score = scoringRuleData.battingTeamMatchDetail;
        UndoTransaction transaction = store.getUndoTransaction(score.getFkTeamId(), score.getFkMatchId(), score.getInning(), ball);
        if (transaction.getTable_old_row() == null) {
            return;
        }
        try {
            JSONObject oldRows = new JSONObject(transaction.getTable_old_row());
            // The wicket count before the rollback, compared afterwards to tell whether this ball
            // took a wicket.
            int wickets = score.getTotalWicket();
            JSONObject oldScore = oldRows.getJSONObject(MATCH_SCORE);
            // An empty object means no score row was stored, so the score is left as it is.
            if (oldScore.length() > 0) {
                fill(oldScore, score);
                store.updateMatchScore(score.getPkMatchDetId(), score.getContentValues());
            }
            SQLiteDatabase database = store.dbHelper.getWritableDatabase();
            // A wicket fallen on this ball takes its fall of wicket row with it.
            if (score.getTotalWicket() < wickets) {
                // Deletes rows above the restored count: restoring 4 wickets from 5 removes the
                // row of wicket 5.
                database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.MATCH_ID + "=? And " + FallOfWicketTable.TEAM_ID + "=? And "
                                + FallOfWicketTable.INNING + "=? And " + FallOfWicketTable.WICKET_NUMBER + ">?",
                        new String[]{String.valueOf(score.getFkMatchId()), String.valueOf(score.getFkTeamId()),
                                String.valueOf(score.getInning()), String.valueOf(score.getTotalWicket())});
            }

            JSONArray battingRows = oldRows.getJSONArray(BATTING_INFO);
            for (int i = 0; i < battingRows.length(); i++) {
                // getBatsman may put a returning batsman into batsmanA or batsmanB.
                Player batsman = getBatsman(scoringRuleData, battingRows, battingRows.getJSONObject(i).getInt(BattingInfoTable.PLAYER_ID));
                PlayerBattingInfo battingInfo = fill(battingRows.getJSONObject(i),
                        batsman.getBattingInfo() != null ? batsman.getBattingInfo() : new PlayerBattingInfo());
                batsman.setBattingInfo(battingInfo);
                store.updateBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValues());
            }

            // Cleared first, so a record with no previous bowler does not keep one from an earlier
            // undo.
            scoringRuleData.prevBowler = null;
            if (oldRows.has(PREVIOUS_BOWLER)) {
                // Loaded before the bowling rows, so a stored row of the previous bowler can be
                // matched to him below.
                scoringRuleData.prevBowler = store.getPlayer(oldRows.getInt(PREVIOUS_BOWLER));
            }
            JSONArray bowlingRows = oldRows.getJSONArray(BOWLING_INFO);
            for (int i = 0; i < bowlingRows.length(); i++) {
                int playerId = bowlingRows.getJSONObject(i).getInt(BowlingInfoTable.PLAYER_ID);
                // The row is matched to the current bowler, then to the previous one. A row of
                // neither is still written to the store but attached to no player.
                Player bowler = scoringRuleData.bowler != null && scoringRuleData.bowler.getPkPlayerId() == playerId ? scoringRuleData.bowler
                        : scoringRuleData.prevBowler != null && scoringRuleData.prevBowler.getPkPlayerId() == playerId ? scoringRuleData.prevBowler : null;
                PlayerBowlingInfo bowlingInfo = fill(bowlingRows.getJSONObject(i),
                        bowler != null && bowler.getBowlingInfo() != null ? bowler.getBowlingInfo() : new PlayerBowlingInfo());
                if (bowler != null) {
                    bowler.setBowlingInfo(bowlingInfo);
                }
                store.updatePlayerBowlingInfo(bowlingInfo.getPkPlayerBowlId(), bowlingInfo.getContentValues());
            }

            JSONObject oldPartnership = oldRows.getJSONObject(PARTNERSHIP);
            if (oldPartnership.length() > 0) {
                // The current partnership object is kept only when its id matches. Otherwise a new
                // one filled from the row replaces it, which brings back a partnership the undone
                // ball had ended.
                Partnership partnership = scoringRuleData.partnership != null
                        && scoringRuleData.partnership.getPkPartnershipId() == oldPartnership.getInt(PartnershipTable.FIELD_ID)
                        ? scoringRuleData.partnership : new Partnership();
                scoringRuleData.partnership = fill(oldPartnership, partnership);
                store.updatePartnership(partnership.getPkPartnershipId(), partnership.getContentValues());
            }

            JSONObject previousBall = oldRows.getJSONObject(PREVIOUS_BALL);
            scoringRuleData.currentBall = previousBall.length() > 0 ? fill(previousBall, new BallStatistics()) : null;

            // Used once: an extra and the ball after it share a number, and the next undo of that
            // number must find the extra's record.
            database.delete(UndoTransactionColumns.TABLE_NAME, UndoTransactionColumns.PK_TRANSACTION_ID + "=?",
                    new String[]{String.valueOf(transaction.getPk_ID())});
        } catch (JSONException e) {
            // A parse failure part-way leaves the earlier rows restored and the record in place.
            e.printStackTrace();
        }
    }

    /**
     * The batsman of a stored batting row. One that is no longer batting, out on the undone ball,
     * comes back in place of the batsman who came in after him.
     */
    private static Player getBatsman(ScoringRuleData scoringRuleData, JSONArray battingRows, int playerId) throws JSONException {
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getPkPlayerId() == playerId) {
            return scoringRuleData.batsmanA;
        }
        if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getPkPlayerId() == playerId) {
            return scoringRuleData.batsmanB;
        }
        Player batsman = NorviRex.getInstance().appDataManager.getPlayer(playerId);
        // If batsmanA's id is among the stored rows, he was batting before the ball too, so the
        // returning batsman takes batsmanB's place; otherwise batsmanA's.
        boolean batsmanAStays = false;
        for (int i = 0; scoringRuleData.batsmanA != null && i < battingRows.length(); i++) {
            batsmanAStays |= battingRows.getJSONObject(i).getInt(BattingInfoTable.PLAYER_ID) == scoringRuleData.batsmanA.getPkPlayerId();
        }
        if (batsmanAStays) {
            scoringRuleData.batsmanB = batsman;
        } else {
            scoringRuleData.batsmanA = batsman;
        }
        return batsman;
    }

    /**
     * Sets the model's int and String fields from the row its toJSON wrote (the table's column
     * names), read through the model's cursor constructor; a String column missing was null.
     */
    private static <T> T fill(JSONObject json, T model) throws JSONException {
        // The column order follows the JSON's key order; the cursor only needs names and values to
        // line up.
        String[] columns = new String[json.length()];
        Object[] values = new Object[columns.length];
        Iterator<String> keys = json.keys();
        for (int i = 0; keys.hasNext(); i++) {
            columns[i] = keys.next();
            values[i] = json.get(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        cursor.moveToFirst();
        try {
            // The model needs a public constructor taking a Cursor. Without one this throws, the
            // exception is caught, and the model comes back unchanged.
            Object row = model.getClass().getConstructor(Cursor.class).newInstance(cursor);
            // getFields lists public fields only, inherited ones included; fields of other types,
            // such as long or boolean, are not copied.
            for (Field field : model.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && (field.getType() == int.class || field.getType() == String.class)) {
                    // The values are copied into the given object, so whatever already holds it,
                    // such as a batsman's info, sees the restored values.
                    field.set(model, field.get(row));
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        cursor.close();
        return model;
    }
}
