package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;
import app.common.util.AppUtils;
import app.common.util.NumberUtils;
import app.logging.Logger;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * This is a store class that is used to select/insert/update/delete rows from the SQLite Table
 */
public class MatchDataStore {

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public Context context;

    /**
     * Deletes the bowling info of a bowler without runs and overs in an innings when no ball of that bowler is recorded.
     * The rows are checked starting from the last one.
     *
     * @param stamp    match id
     * @param stamp1   team id
     * @param inningNo inning
     */
    public void deleteOrphanBowlingInfo(int stamp, int stamp1, int inningNo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BowlingInfoTable.TABLE_NAME,
                    null,
                    BowlingInfoTable.MATCH_ID + "=='" + stamp + "' And " + BowlingInfoTable.TEAM_ID + "=='" + stamp1 + "' And " + BowlingInfoTable.INNING + "=='" + inningNo + "' And " + BowlingInfoTable.RUNS + "=='0' And " + BowlingInfoTable.BALLS + "=='0' And (" + BowlingInfoTable.OVERS + "=='0' OR " + BowlingInfoTable.OVERS + "=='0.0')",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {

                // Walking from the last row back toward the first is not what happens here:
                // moveToLast puts the cursor on the final row, and moveToNext then fails at once.
                // So only the last matching bowler row is checked on each call, and any earlier
                // zero-run, zero-ball rows stay until a later call.
                cursor.moveToLast();
                do {
                    PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo(cursor);

                    // A bowler row is deleted only when no ball in this match and inning names
                    // that player as bowler. The ball query does not filter by team, so a ball
                    // recorded for that player id in the same inning keeps the row.
                    Cursor cursor2 = database.query(
                            false,
                            BallStatisticsTable.TABLE_NAME,
                            null,
                            BallStatisticsTable.MATCH_ID + "=='" + stamp + "' And " + BallStatisticsTable.BOWLER_ID + "=='" + bowlingInfo.getFkPlayerId() + "' And " + BallStatisticsTable.INNING + "=='" + inningNo + "'",
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    // cursor2 is closed only on the delete path. When balls exist for the bowler,
                    // it is left open.
                    if (cursor2 != null && cursor2.getCount() == 0) {
                        int delete = database.delete(
                                BowlingInfoTable.TABLE_NAME,
                                BowlingInfoTable.MATCH_ID + "=='" + stamp + "' And "
                                        + BowlingInfoTable.TEAM_ID + "=='" + stamp1 + "' And "
                                        + BowlingInfoTable.INNING + "=='" + inningNo + "' And "
                                        + BowlingInfoTable.PLAYER_ID + "=='" + bowlingInfo.getFkPlayerId() + "'",
                                null
                        );
                        Logger.log("deleted BowlInfo record " + delete);
                        cursor2.close();
                    }
                } while (cursor.moveToNext());
                // The outer cursor is closed only when it held rows. An empty but non-null cursor
                // is not closed here.
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Here the player object is fetched by its id and the bowling info is added to it
     *
     * @param innerId match id
     * @param stamp   team id
     * @param stamp1  inning
     * @param stamp2  player id
     * @return player object
     */
    public Player getPlayerWithBowlingInfo(int innerId, int stamp, int stamp1, int stamp2) {
        Player player = getPlayer(stamp2);
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BowlingInfoTable.TABLE_NAME,
                    null,
                    BowlingInfoTable.MATCH_ID + "=='" + innerId + "' And " + BowlingInfoTable.TEAM_ID + "=='" + stamp + "' And " + BowlingInfoTable.INNING + "=='" + stamp1 + "' And " + BowlingInfoTable.PLAYER_ID + "=='" + stamp2 + "'",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo(cursor);
                player.setBowlingInfo(bowlingInfo);
                cursor.close();
            }


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return player;
    }

    /**
     * Here the partnership is added and returned
     *
     * @param score     current score
     * @param mLPlayer  first batsman
     * @param nSPlayer1 second batsman
     * @return inserted partnership
     */
    public Partnership insertPartnership(MatchScore score, Player mLPlayer, Player nSPlayer1) {
        // The partnership is labelled by the wicket it precedes. With 2 wickets down, the label is
        // built from 3, the third-wicket stand.
        String intervalSuffix = NumberUtils.toLabel(score.getTotalWicket() + 1);
        ContentValues values = new ContentValues();
        values.put(PartnershipTable.MATCH_ID, score.getFkMatchId());
        values.put(PartnershipTable.TEAM_ID, score.getFkTeamId());
        values.put(PartnershipTable.INNING, score.getInning());
        values.put(PartnershipTable.BATSMAN_ID, mLPlayer.getPkPlayerId());
        values.put(PartnershipTable.PARTNER_ID, nSPlayer1.getPkPlayerId());
        values.put(PartnershipTable.CREATED_DATE, AppUtils.getCurrentDate());
        values.put(PartnershipTable.START_OVERS, score.getOversPlayed());
        values.put(PartnershipTable.START_RUNS, score.getTotalRun());
        // A new partnership starts at zero runs. START_RUNS and START_OVERS record the team total
        // at the moment it began, so its later share can be taken as a difference from these.
        values.put(PartnershipTable.RUNS, "0");
        values.put(PartnershipTable.WICKET, intervalSuffix);
        values.put(PartnershipTable.MODIFIED_DATE, AppUtils.getCurrentDate());

        // insertRows returns the new row ids in input order, and one row is passed, so index 0 is
        // this partnership's id. The row is then read back by that id so the caller gets the
        // stored form.
        int lastId=((Integer) insertRows(PartnershipTable.TABLE_NAME, new ContentValues[]{values}).get(0)).intValue();
        Partnership partnership = getPartnership(lastId);
        return partnership;
    }

    /**
     * Looks up the id of a city by its name
     *
     * @param sResultContent name
     * @return id
     */
    public int findIdByName(String sResultContent) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            int cityId = 0;
            Cursor cursor = database.query(false,
                    CityTable.TABLE_NAME,
                    null,
                    CityTable.NAME + " Like ?",
                    new String[]{String.valueOf(sResultContent)},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityTable.ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
            // The transaction is still ended in finally before this value reaches the caller. The
            // fallback below returns 0 only when a SQLite error was caught.
            return cityId;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // 0 is also the result when no city matches, so callers cannot tell "not found" from
        // "failed".
        return 0;

    }

    /**
     * this method delivers the list of balls of an innings on which a wicket fell
     *
     * @param innerId match id
     * @param stamp   inning
     * @return array list of balls
     */
    public ArrayList<BallStatistics> getWicketBalls(int innerId, int stamp) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> arrayList = new ArrayList<>();
        try {
            database.beginTransaction();
            // A ball counts as a wicket ball when isOut is set, or when its dismissal type is 15
            // or 13 even without isOut. Dismissal type 21 is always excluded, even when isOut is
            // 1. The cursor is not closed after reading.
            String query = "select * from tbl_BallByBallStatistics where (isOut = 1 OR (fk_dismissTypeID IN (15, 13))) AND fk_dismissTypeID != 21 AND " +
                    "fk_matchID = " + innerId + " and inning = " + stamp;
            Cursor cur = database.rawQuery(query, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    arrayList.add(new BallStatistics(cur));
                } while (cur.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return arrayList;
    }

    /**
     * Inserts the undo transaction
     *
     * @param transaction data
     */
    public void insertUndoTransaction(UndoTransaction transaction) {
        insertRows(UndoTransactionColumns.TABLE_NAME, new ContentValues[]{transaction.getContentValues()});
    }



    public final void deleteDismissalRecord(ScoringRuleData ruleData) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The fall-of-wicket row is matched on the current overs played, so this must run
            // before the batting team's overs move on. Otherwise no row matches and nothing is
            // removed.
            database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.MATCH_ID + "=='" + ruleData.match.getPkMatchId() + "' And " + FallOfWicketTable.TEAM_ID + "=='"
                    + ruleData.battingTeamMatchDetail.getFkTeamId() + "' And " + FallOfWicketTable.INNING + "=='" + ruleData
                    .battingTeamMatchDetail.getInning() + "' And " + FallOfWicketTable.PLAYER_ID + "=='" + ruleData.dismissedBatsman.getPkPlayerId
                    () + "' And " + FallOfWicketTable.OVERS + "=='" + ruleData.battingTeamMatchDetail.getOversPlayed() + "'",
                    null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the inning entries of the given match and team
     *
     * @param innerId1 match id
     * @param stamp    team id
     * @param stamp1   inning
     */
    public void deleteInningRecords(int innerId1, int stamp, int stamp1) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only squad rows of this team and inning are removed. Other innings of the same match
            // are kept.
            database.delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.MATCH_ID + "=='" + innerId1 + "' And " + PlayingSquadTable.TEAM_ID + "=='"
                    + stamp + "' And " + PlayingSquadTable.INNING + "=='" + stamp1 + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteMatchBallRecords(int id1) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Every playing-squad row of the match is removed, for all teams and innings, despite
            // the method name.
            database.delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.MATCH_ID + "=='" + id1 + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Here the player object is fetched by its id and the batting info is added to it
     *
     * @param innerId1 match id
     * @param stamp    team id
     * @param stamp1   inning
     * @param stamp2   player id
     * @return player information
     */
    public Player getPlayerWithBattingInfo(int innerId1, int stamp, int stamp1, int stamp2) {
        // getPlayer runs before this method opens its own transaction. If no batting row matches,
        // the player is returned without batting info.
        Player object = getPlayer(stamp2);
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BattingInfoTable.TABLE_NAME,
                    null,
                    BattingInfoTable.MATCH_ID + "=='" + innerId1 + "' And " + BattingInfoTable.TEAM_ID + "=='" + stamp + "' And " + BattingInfoTable.INNING + "=='" + stamp1 + "' And " + BattingInfoTable.PLAYER_ID + "=='" + stamp2 + "'",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                PlayerBattingInfo info = new PlayerBattingInfo(cursor);
                object.setBattingInfo(info);
                cursor.close();
            }


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return object;
    }

    /**
     * it deletes the summary records of a particular match
     *
     * @param innerId match id
     */
    public void deleteMatchSummaryRecords(int innerId) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(
                    MatchScoreTable.TABLE_NAME,
                    MatchScoreTable.MATCH_ID + "=='" + innerId + "'",
                    null
            );
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * deletes the over summary
     *
     * @param ruleData data
     */
    public void deleteOverSummary(ScoringRuleData ruleData) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The team id comes from the bowling team's detail, while the notes and dismissals use
            // the batting team. The rows deleted are the over summaries of every over in that
            // inning.
            int delete = database.delete(OverSummaryTable.TABLE_NAME, OverSummaryTable.MATCH_ID + "=='" + ruleData.match.getPkMatchId() + "' And " +
                    OverSummaryTable.TEAM_ID + "=='" + ruleData.bowlingTeamMatchDetail.getFkTeamId() + "' And " + OverSummaryTable.INNING + "=='" +
                    ruleData.bowlingTeamMatchDetail.getInning() + "'", null);
            Logger.log("DELETE OVER SUMMARY Record " + delete);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * this method retrieves the previous ball statistics in json format
     *
     * @param ruleData data
     * @return retrieved object
     */
    public JSONObject getPreviousBallJson(UndoRuleData ruleData) {
        JSONObject json = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.TEAM_ID + "=='" + ruleData.battingTeamMatchDetail.getFkTeamId() +
                            "' And " + BallStatisticsTable.MATCH_ID + "=='" + ruleData.battingTeamMatchDetail.getFkMatchId() +
                            "' And " + BallStatisticsTable.BALL + "=='" + ruleData.previousBall +
                            "' And " + BallStatisticsTable.INNING +
                            "=='" + ruleData.battingTeamMatchDetail
                            .getInning() + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows share that ball value, such as extras bowled on the same ball
                // number, the last one read is taken as the previous delivery. With no match, an
                // empty JSON object is returned, never null.
                cursor.moveToLast();
                BallStatistics ballStatistics = new BallStatistics(cursor);
                json = ballStatistics.toJSON();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return json;
    }


    public void clearLookupTables() {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // A where clause of "1" deletes every row and still returns the count, which a null
            // clause would not report on older SQLite. States, cities and grounds are cleared
            // together in one transaction, so none is left half-emptied.
            int idState = database.delete(StateColumns.TABLE_NAME, "1", null);
            int idCity = database.delete(CityTable.TABLE_NAME, "1", null);
            int idGrounds = database.delete(GroundTable.TABLE_NAME, "1", null);
            Logger.log("idState " + idState + " idCity " + idCity + " idGround " + idGrounds);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * finds the batting info of a match innings with the given status
     *
     * @param innerId1     match id
     * @param stamp        team id
     * @param stamp1       inning
     * @param battingTeams status
     * @return the player batting info
     */
    public PlayerBattingInfo findBattingInfo(int innerId1, int stamp, int stamp1, String battingTeams) {
        PlayerBattingInfo info = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BattingInfoTable.TABLE_NAME,
                    null,
                    BattingInfoTable.TEAM_ID + "=='" + stamp + "' And " + BattingInfoTable.MATCH_ID + "=='" + innerId1 + "' And " + BattingInfoTable.INNING + "=='" + stamp1 + "' And " + BattingInfoTable.STATUS + "==?",
                    new String[]{String.valueOf(battingTeams)},
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                info = new PlayerBattingInfo(cursor);
                cursor.close();
            }


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return info;
    }

    /**
     * inserts the match by passing the values
     *
     * @return the inserted match
     */
    public Match insertMatch(int innerId1, String sResultContent, String sGroundContent, String id1, int stamp, int stamp1, String stamp2, int value, String stamp3, int id2, Team teamA, Team teamB, int id3, int id4, int stamp4) {
        ContentValues values = new ContentValues();
        // The match id is given by the caller, not generated. The returned Match uses the id that
        // insertRows reports.
        values.put(MatchTable.ID, innerId1);
        values.put(MatchTable.MATCH_TYPE, sResultContent);
        values.put(MatchTable.BALL_TYPE, sGroundContent);
        values.put(MatchTable.OVERS, id1);
        // The city and ground arguments are passed in reverse order: stamp1 goes into GROUND_ID
        // and stamp into CITY_ID. The setters below follow the same mapping, so the returned Match
        // agrees with the stored row.
        values.put(MatchTable.GROUND_ID, stamp1);
        values.put(MatchTable.CITY_ID, stamp);
        values.put(MatchTable.MATCH_DATE_TIME, stamp2);
        values.put(MatchTable.CREATED_BY, value);
        values.put(MatchTable.CREATED_DATE, stamp3);
        values.put(MatchTable.INNING, id2);
        values.put(MatchTable.TEAM_A_ID, teamA.getPk_teamID());
        values.put(MatchTable.TEAM_B_ID, teamB.getPk_teamID());
        values.put(MatchTable.TEAM_A_NAME, teamA.getName());
        values.put(MatchTable.TEAM_B_NAME, teamB.getName());
        values.put(MatchTable.TOURNAMENT_ID, id3);
        values.put(MatchTable.TOURNAMENT_ROUND_ID, id4);
        values.put(MatchTable.OVERS_PER_BOWLER, stamp4);

        ArrayList<Integer> list = insertRows(MatchTable.TABLE_NAME, new ContentValues[]{values});
        Match match = new Match();
        int pk_matchID = ((Integer) list.get(0)).intValue();

        match.setPkMatchId(pk_matchID);
        match.setMatchType(sResultContent);
        match.setBallType(sGroundContent);
        match.setOvers(id1);
        match.setFkGroundId(stamp1);
        match.setFkCityId(stamp);
        match.setMatchDateTime(stamp2);
        match.setFkCreatedBy(value);
        match.setCreatedDate(stamp3);
        match.setInning(id2);
        match.setFkATeamID(teamA.getPk_teamID());
        match.setFkBTeamID(teamB.getPk_teamID());
        match.setTeamAName(teamA.getName());
        match.setTeamBName(teamB.getName());
        match.setFkTournamentId(id3);
        match.setFkTournamentRoundID(id4);
        match.setOversPerBowler(stamp4);

        return match;
    }

    /**
     * delete the match notes by passing the rule data as parameter
     *
     * @param ruleData rule data
     */
    public void deleteMatchNotes(ScoringRuleData ruleData) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int delete = database.delete(MatchNoteTable.TABLE_NAME,
                    MatchNoteTable.MATCH_ID + "=='" + ruleData.match.getPkMatchId() + "' And " + MatchNoteTable.TEAM_ID + "=='" +
                            ruleData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchNoteTable.INNING + "=='" +
                            ruleData.battingTeamMatchDetail.getInning() + "'", null);
            database.setTransactionSuccessful();
            Logger.log("deleteMatchNotes Records " + delete);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void replacePartnerships(int innerID, int inning,
                                    ArrayList<Partnership> partnerships) {
        database = this.dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(
                    PartnershipTable.TABLE_NAME,
                    PartnershipTable.MATCH_ID + " = '" + innerID + "' And " + PartnershipTable.INNING + " = '" + inning + "' And " + PartnershipTable.TEAM_ID + " = '" + ((Partnership) partnerships.get(0)).getFkTeamId() + "'", null
            );

            // The delete commits on its own before the inserts below run outside the transaction.
            // If the insert fails, the inning is left with no partnerships.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] values = new ContentValues[partnerships.size()];
        for (int i = 0; i < partnerships.size(); i++) {
            values[i] = ((Partnership) partnerships.get(i)).getContentValues();
        }
        insertRows(PartnershipTable.TABLE_NAME, values);
    }

    public void insertMatchNote(ScoringRuleData ruleData, String sResultContent, int innerSQL) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.MATCH_ID, Integer.valueOf(ruleData.battingTeamMatchDetail.getFkMatchId()));
        values.put(MatchNoteTable.TEAM_ID, Integer.valueOf(ruleData.battingTeamMatchDetail.getFkTeamId()));
        values.put(MatchNoteTable.INNING, Integer.valueOf(ruleData.battingTeamMatchDetail.getInning()));
        values.put(MatchNoteTable.STATUS, Integer.valueOf(0));
        // The match start time is stored with the note as a time value from the match date-time
        // string, and the interval comes from the app-wide "INTERVAL" setting at the time of
        // writing.
        values.put(MatchNoteTable.MATCH_TIME, Integer.valueOf(AppUtils.toTimeValue(ruleData.match.getMatchDateTime())));
        // This requires a logged-in current user. The note is attributed to that user, not to the
        // match creator.
        values.put(MatchNoteTable.CREATED_BY, Integer.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()));
        values.put(MatchNoteTable.RUNS, Integer.valueOf(ruleData.battingTeamMatchDetail.getTotalRun()));
        values.put(MatchNoteTable.OVERS, ruleData.battingTeamMatchDetail.getOversPlayed());
        values.put(MatchNoteTable.INTERVAL, Integer.valueOf(NorviRex.getInstance().appDataManager.getInt("INTERVAL")));
        values.put(MatchNoteTable.NOTE, AppUtils.buildNote(ruleData, sResultContent).toString());
        values.put(MatchNoteTable.NOTE_TYPE, Integer.valueOf(innerSQL));
        values.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDate());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{values});
    }

    /**
     * this function returns the player of the found batting info together with that batting info
     *
     * @param matchID  ID
     * @param teamID   team
     * @param inning   number
     * @param isSelect status
     * @return found batsman
     */
    public Player findPlayerWithBattingInfo(int matchID, int teamID, int inning, String isSelect) {
        PlayerBattingInfo batInfo = findBattingInfo(matchID, teamID, inning, isSelect);
        if (batInfo != null) {
            // This returns null both when no batting row has the status and when the player record
            // is missing.
            Player player = getPlayer(batInfo.getFkPlayerId());
            if (player != null) {
                player.setBattingInfo(batInfo);
            }
            return player;
        }
        return null;
    }

    public void replaceBattingInfos(int innerID, int inning,
                                    ArrayList<PlayerBattingInfo> battingInfos) {
        database = this.dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // As with partnerships, the first entry sets the team whose rows are replaced. An
            // empty list fails here, and the inserts run after the delete has already committed.
            database.delete(
                    BattingInfoTable.TABLE_NAME,
                    BattingInfoTable.MATCH_ID + " = '" + innerID + "' And " + BattingInfoTable.INNING + " = '" + inning + "' And " + BattingInfoTable.TEAM_ID + " = '" + ((PlayerBattingInfo) battingInfos.get(0)).getFkTeamId() + "'", null
            );

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] values = new ContentValues[battingInfos.size()];
        for (int i = 0; i < battingInfos.size(); i++) {
            values[i] = ((PlayerBattingInfo) battingInfos.get(i)).getContentValues();
        }
        insertRows(BattingInfoTable.TABLE_NAME, values);
    }

    public PlayerBattingInfo insertBattingInfo(PlayerBattingInfo batting) {
        ContentValues values = new ContentValues();
        values.put(BattingInfoTable.MATCH_ID, batting.getFkMatchId());
        values.put(BattingInfoTable.TEAM_ID, batting.getFkTeamId());
        values.put(BattingInfoTable.PLAYER_ID, batting.getFkPlayerId());
        values.put(BattingInfoTable.STATUS, batting.getStatus());
        // A new batting row always starts with every count at zero, whatever the passed object
        // holds. Only the ids, status, inning and position are taken from it.
        values.put(BattingInfoTable.RUNS, Integer.valueOf(0));
        values.put(BattingInfoTable.BALLS, Integer.valueOf(0));
        values.put(BattingInfoTable.FOURS, Integer.valueOf(0));
        values.put(BattingInfoTable.SIXES, Integer.valueOf(0));
        values.put(BattingInfoTable.DOTS, Integer.valueOf(0));
        values.put(BattingInfoTable.SINGLES, Integer.valueOf(0));
        values.put(BattingInfoTable.DOUBLES, Integer.valueOf(0));
        values.put(BattingInfoTable.TRIPLES, Integer.valueOf(0));
        values.put(BattingInfoTable.CREATED_DATE, AppUtils.getCurrentDate());
        values.put(BattingInfoTable.INNING, Integer.valueOf(batting.getInning()));
        values.put(BattingInfoTable.POSITION, Integer.valueOf(batting.getPosition()));
        ArrayList<Integer> list = insertRows(BattingInfoTable.TABLE_NAME, new ContentValues[]{values});
        // The generated id is written back into the same object, which is then returned.
        batting.setPkPlayerBatId(((Integer) list.get(0)).intValue());
        return batting;
    }

    /**
     * to insert the bowling info
     *
     * @param playerId bowling info to insert
     * @return bowlinginfo
     */
    public PlayerBowlingInfo insertBowlingInfo(PlayerBowlingInfo playerId) {
        ContentValues values = new ContentValues();
        values.put(BowlingInfoTable.MATCH_ID, playerId.getFkMatchId());
        values.put(BowlingInfoTable.TEAM_ID, playerId.getFkTeamId());
        values.put(BowlingInfoTable.PLAYER_ID, playerId.getFkPlayerId());
        // Unlike batting, the bowler's current overs and runs are copied as given. Balls are not
        // written, so that column keeps its table default.
        values.put(BowlingInfoTable.OVERS, playerId.getOvers());
        values.put(BowlingInfoTable.RUNS, playerId.getRun());
        values.put(BowlingInfoTable.CREATED_DATE, playerId.getCreatedDate());
        values.put(BowlingInfoTable.MODIFIED_DATE, playerId.getModifiedDate());
        values.put(BowlingInfoTable.INNING, playerId.getInning());
        ArrayList<Integer> list = insertRows(BowlingInfoTable.TABLE_NAME, new ContentValues[]{values});
        playerId.setPkPlayerBowlId(((Integer) list.get(0)).intValue());
        return playerId;
    }


    /**
     * this method updates a ball entry by its id
     *
     * @param id    values
     * @param value data
     */
    public void updateBallStatisticsById(long id, ContentValues value) {
        // The id is compared as a quoted string, which SQLite's type affinity converts for an
        // integer primary key column.
        updateRows(BallStatisticsTable.TABLE_NAME, value, BallStatisticsTable.ID + "=='" + id + "'", null);
    }

    /**
     * this method deletes the undo transactions of a match
     *
     * @param matchID is the id
     */
    public void deleteUndoTransaction(int matchID) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.delete(UndoTransactionColumns.TABLE_NAME,
                    UndoTransactionColumns.MATCH_ID + "=='" + matchID + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }


    public ArrayList<Player> getTeamPlayersExcluding(int pk_teamID, String ids) {
        Logger.logf("ids= " + ids);
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        // ids is spliced into NOT IN as raw SQL, so it must be a comma-separated list of numbers.
        // An empty string makes the statement invalid, and the SQLiteException is caught, leaving
        // an empty list.
        String query = "SELECT user.* FROM tbl_TeamPlayerMapping as team INNER JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                + pk_teamID + " And user.pk_userID NOT IN (" + ids + ") Order By user.name ASC";
        try {
            database.beginTransaction();
            Cursor cur = database.rawQuery(query, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    Player player = new Player(cur, false);
                    players.add(player);
                } while (cur.moveToNext());
                cur.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }


    /**
     * Substitutes are always left out, even though the sort order still lists isSubstitute. With
     * includeAllData, the squad columns come after the user columns, and wicket-keepers come
     * first.
     */
    public ArrayList<Player> getSquadPlayers(int pk_teamID, int pkMatchId, String ids, boolean includeAllData) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        String query;
        if (includeAllData)
            query = "SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + pk_teamID + " AND team.isSubstitute=0 AND user.pk_userID NOT IN (" + ids + ") AND team.fk_matchID="
                    + pkMatchId + " order By team.isWicketKeeper DESC, team.isSubstitute ASC, user.name ASC";
        else
            query = "SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID="
                    + pk_teamID + " AND team.isSubstitute=0 AND user.pk_userID NOT IN (" + ids + ") AND team.fk_matchID="
                    + pkMatchId + " order By team.isSubstitute ASC , user.name ASC";


        try {
            database.beginTransaction();
            Cursor cur = database.rawQuery(query, null);
            Logger.logf("pk_teamID", "= " + pk_teamID);
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        Player player = new Player(cur, includeAllData);
                        players.add(player);
                    } while (cur.moveToNext());
                }
                cur.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return players;
    }

}
