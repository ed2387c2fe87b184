package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import app.util.AppUtils;
import app.logging.Logger;
import java.util.ArrayList;

// Writes match notes, innings, bowling, batting, fall of wicket and over summary rows,
// and updates match score totals.
public class MatchDataStore {

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * Stores a penalty note whose type id is looked up by the name "PENALTY". Status and max
     * records are fixed at 0.
     */
    public void insertScoreWithStatistics(Match match, MatchScore score, BallStatistics ballData, int inningScore, int totalBalls, String batsman, String bowler) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, score.getFkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, score.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, score.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getApp().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, inningScore);
        scoreValues.put(MatchNoteTable.OVERS, score.getOversPlayed());
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getApp().appDataManager.getNoteTypeId("PENALTY"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildPenaltyNote(totalBalls, ballData, inningScore, batsman, bowler).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, 0);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void deleteMatchNotes(int matchId, int teamId, int inningNo) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            // Removes only notes of type 1 or 25 for this match, team and inning. Other note types
            // stay.
            int records = database.delete(MatchNoteTable.TABLE_NAME, MatchNoteTable.MATCH_ID + "=='" + matchId + "' And " + MatchNoteTable.TEAM_ID + "=='" + teamId + "' And " + MatchNoteTable.INNING + "=='" + inningNo + "' And (fk_matchNoteTypeID=1 OR fk_matchNoteTypeID=25)", null);
            database.setTransactionSuccessful();
            Logger.log("deleteMatchNotes Records " + records);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The inning record is stored with team 0, inning 1, zero runs and empty overs, independent of
     * any team's score.
     */
    public void insertInningRecord(int matchId, String matchDateTime, String approximateEnd, int maxRecords) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, matchId);
        scoreValues.put(MatchNoteTable.TEAM_ID, 0);
        scoreValues.put(MatchNoteTable.INNING, 1);
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(matchDateTime));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getApp().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, 0);
        scoreValues.put(MatchNoteTable.OVERS, "");
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getApp().appDataManager.getNoteTypeId("INNING"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildInningNote(approximateEnd).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, maxRecords);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    /**
     * Unlike insertInningRecord, this takes the team, inning, runs and overs from the batting
     * team's detail.
     */
    public void insertInningSummary(ScoringRuleData scoringRuleData, String approximateEnd, int maxRecords) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getApp().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        scoreValues.put(MatchNoteTable.OVERS, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getApp().appDataManager.getNoteTypeId("INNING"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildInningNote(approximateEnd).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, maxRecords);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void addByeRuns(ScoringRuleData scoringRuleData, int runs) {

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // The subquery reads the active keeper's current bye total as an integer and adds
            // runs. For example, a stored "12" with runs 3 becomes 15. When the team has no active
            // keeper, no row matches and nothing changes.
            String query = "Update tbl_MatchPlayingSquad set totalByeRun =((Select (CAST(totalByeRun  as integer)+" + runs + ") " +
                    "from  tbl_MatchPlayingSquad where fk_matchID =" + scoringRuleData.match.getPkMatchId() + " And fk_teamID=" + scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() + " " +
                    "And isWicketKeeper=1 And isActiveWicketKeeper=1 ))  " +
                    "where fk_matchID =" + scoringRuleData.match.getPkMatchId() + " And fk_teamID=" + scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() + " " +
                    "And isWicketKeeper=1 And isActiveWicketKeeper=1";

            database.execSQL(query);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            database.endTransaction();
        }
    }

    public void changeWicketKeeper(int teamId, int matchId, Player keeper) {

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // The current active keeper is cleared before the new one is set. If the same player
            // is chosen again, the second update turns the flag back on.
            String updateKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =0 where fk_matchID =" + matchId + " " +
                    "And fk_teamID=" + teamId + " And isWicketKeeper=1 And isActiveWicketKeeper=1";

            database.execSQL(updateKeeper);

            // Also marks the chosen player as a keeper, so a player who was not one becomes the
            // active keeper.
            String updateIsKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =1, isWicketKeeper=1 where fk_matchID =" + matchId + " " +
                    "And fk_teamID=" + teamId + " And fk_playerID =" + keeper.getPkPlayerId();

            database.execSQL(updateIsKeeper);

            database.setTransactionSuccessful();

            Logger.log(" Change keeper");

        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {

            database.endTransaction();
        }
    }

    /**
     * The penalty argument is stored as the note type id and boundaryDetail as the note text.
     */
    public void insertScoreRecord(Match match, MatchScore score, String boundaryDetail, int penalty) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, match.getPkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, score.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, score.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getApp().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, score.getTotalRun());
        scoreValues.put(MatchNoteTable.OVERS, score.getOversPlayed());
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, penalty);
        scoreValues.put(MatchNoteTable.NOTE, boundaryDetail);
        scoreValues.put(MatchNoteTable.MAX_RECORDS, 0);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void updateMinutesBatted(int playerId, int matchId, int inning, int teamId, PlayerBattingInfo battingInfo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null,
                    BattingDurationTable.PLAYER_ID + "=='" + playerId + "' And " +
                            BattingDurationTable.MATCH_ID + "=='" + matchId + "' And " +
                            BattingDurationTable.TEAM_ID + "=='" + teamId + "' And " +
                            BattingDurationTable.INNING + "=='" + inning + "'",
                    null, null, null, null, null);
            // With no duration rows for this player, match, team and inning, the batting info is
            // left unchanged and nothing is written.
            if (cursor != null && cursor.moveToFirst()) {
                long minutesBatted = 0;
                do {

                    String startTime = cursor.getString(cursor.getColumnIndex(BattingDurationTable.START_TIME));
                    String finishTime = cursor.getString(cursor.getColumnIndex(BattingDurationTable.END_TIME));

                    long startTimeMills = AppUtils.getTimeInMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss");
                    long finishTimeMills = AppUtils.getTimeInMillis(finishTime, "yyyy-MM-dd'T'HH:mm:ss");

                    long diff = finishTimeMills - startTimeMills;
                    // An interval whose finish is not after its start adds nothing, so a row with
                    // a missing or earlier end time cannot reduce the total.
                    if (diff > 0) {
                        minutesBatted = minutesBatted + diff;
                    }


                } while (cursor.moveToNext());

                // Sums milliseconds first and truncates to whole minutes once at the end, so
                // 90,000 ms plus 45,000 ms gives 135,000 ms, which is 2 minutes rather than 1 + 0.
                minutesBatted = minutesBatted / (60 * 1000);

                // A batter with at least one duration row is always given at least 1 minute, even
                // when every interval was zero or skipped.
                if (minutesBatted > 0) {
                    battingInfo.setMinutesBatted((int) minutesBatted);
                } else {
                    battingInfo.setMinutesBatted(1);
                }

                cursor.close();

                // Written only after the cursor is exhausted, so the stored value covers every
                // duration row of the inning.
                updateBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValuesMinutesBated());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the bowler id on every ball of this team's inning, not on a single ball.
     */
    public void updateBallPlayer(int matchId, int inning, int teamId, Player updatedPlayer) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(BallStatisticsTable.BOWLER_ID, updatedPlayer.getPkPlayerId());
        String where = BallStatisticsTable.MATCH_ID + "=='" + matchId + "' And " + BallStatisticsTable.INNING + "=='" + inning + "' And " + BallStatisticsTable.TEAM_ID + "=='" + teamId + "'";
        updateRows(BallStatisticsTable.TABLE_NAME, updateValues, where, null);
    }

    public void updateBallStatistics(OverBall updatedBall) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(BallStatisticsTable.BOWLER_ID, updatedBall.getBowlerPlayerID());
        updateValues.put(BallStatisticsTable.STRIKER_ID, updatedBall.getSbPlayerID());
        updateValues.put(BallStatisticsTable.NON_STRIKER_ID, updatedBall.getNsbPlayerID());
        updateValues.put(BallStatisticsTable.RUN, updatedBall.getRun());
        updateValues.put(BallStatisticsTable.EXTRA_TYPE_ID, updatedBall.getExtraTypeId());
        updateValues.put(BallStatisticsTable.EXTRA_TYPE_RUN, updatedBall.getExtraTypeRun());
        updateValues.put(BallStatisticsTable.EXTRA_RUN, updatedBall.getExtraRun());
        updateValues.put(BallStatisticsTable.IS_OUT, updatedBall.isOut());
        updateValues.put(BallStatisticsTable.DISMISS_TYPE_ID, updatedBall.getDismissTypeId());
        updateValues.put(BallStatisticsTable.DISMISS_PLAYER_ID, updatedBall.getDismissPlayerId());
        updateValues.put(BallStatisticsTable.IS_BOUNDARY, updatedBall.isBoundry());
        updateValues.put(BallStatisticsTable.WAGON_PART, updatedBall.getWagonPart());
        updateValues.put(BallStatisticsTable.WAGON_DEGREES, updatedBall.getWagonDegrees());
        updateValues.put(BallStatisticsTable.WAGON_PERCENTAGE, updatedBall.getWagonPercentage());
        updateValues.put(BallStatisticsTable.DC_PLAYER_ID, updatedBall.getDcPlayerId());
        updateValues.put(BallStatisticsTable.RS_PLAYER_ID, updatedBall.getFkRSPlayerID());
        updateValues.put(BallStatisticsTable.SAVED_RUNS, updatedBall.getSavedRuns());
        updateValues.put(BallStatisticsTable.RM_PLAYER_ID, updatedBall.getFkRMPlayerID());
        updateValues.put(BallStatisticsTable.MISSED_RUNS, updatedBall.getMissedRuns());
        // Updates only the ball whose match stat id matches, overwriting all listed fields from
        // updatedBall.
        updateRows(BallStatisticsTable.TABLE_NAME, updateValues, BallStatisticsTable.MATCH_STAT_ID + "=='" + updatedBall.getMatchStatId() + "'", null);
    }

    public void refreshBowlingStats(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // One aggregated row per bowler for this match and inning, read by the
            // PlayerBowlingInfo constructor. Balls is nullif'd, so a bowler with no counted balls
            // gets NULL rather than 0.
            String fallingStatsQuery = "SELECT fk_teamID, createdDate,fk_matchID,fk_bowler_playerID AS fk_playerID, inning, \n" +
                    "SUM(CASE when (run = 0 AND isCountBall = 1) then 1 else 0 end) AS rn0s, \n" +
                    "ifnull(SUM(case when(isBoundary=1 AND (run=4 OR (fk_extraTypeID =1 AND extraRun = 4))) then 1 else 0 end ),0) AS rn4s,\n" +
                    "ifnull(SUM(case when(isBoundary=1 AND run=6) then 1 else 0 end),0) AS rn6s, \n" +
                    "SUM(run + ifnull(extraTypeRun,0)+ case when(fk_extraTypeID NOT IN (3,4,6,7,8))then ifnull(extraRun,0) else 0 end ) AS runs, \n" +
                    "nullif(SUM(case when (((ifnull(fk_extraTypeID,0) IN (0,3,4) AND ifnull(fk_dismissTypeID,0) IN (0,1,2,4,5,8,9,10,16,19,6,11,3)) OR (fk_dismissTypeID IN (13,14) AND isCountBall=1)))then 1 else 0 end),0) AS balls, \n" +
                    "ifnull(SUM( case when(fk_extraTypeID in (1)) then 1 else 0 end),0) as wides, ifnull(SUM(case when(fk_extraTypeID in (2,6,7)) then 1 else 0 end),0) as noBall, \n" +
                    "SUM(case when((isOut=1) and (fk_dismissTypeID in(1,2,3,4,5,7,8,10,16,17,19)))then 1 else 0 end) as wickets \n" +
                    "FROM tbl_BallByBallStatistics WHERE fk_matchID = '" + matchId + "' AND inning = '" + inning + "'  group by fk_bowler_playerID order by pk_matchStatID asc";

            // Returns one row per bowler per over that qualifies as a maiden. Only the bowler id
            // is read, so the number of matching rows is that bowler's maiden count.
            String maidenOverQuery = "SELECT fk_bowler_playerID, '1' AS maidens FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " " +
                    "GROUP BY fk_bowler_playerID , currentOver\n" +
                    "HAVING (case when (SUM(run + (case when extraTypeRun = 0 then 0 else extraTypeRun end) + (case when fk_dismissTypeID NOT IN (3 , 4) then (case when extraRun = 0 then 0 else extraRun end) else 0 end)) = 0\n" +
                    "        AND SUM((case when (fk_extraTypeID = 0 OR fk_extraTypeID IN (3 , 4)) then 1 else 0 end)) = 6)then 1 else 0 end) > 0 ORDER BY pk_matchStatID ASC";

            String selectBowlingTeam = "SELECT fk_teamID FROM tbl_MatchPlayerBowl WHERE fk_matchID = " + matchId + " AND inning = " + inning + " LIMIT 1";

            // All three cursors are opened before the delete below. The bowling team id is read
            // from the existing bowling rows, so this lookup has to come before those rows are
            // removed.
            Cursor fallingStatsCursor = database.rawQuery(fallingStatsQuery, null);
            Cursor maidenOverCursor = database.rawQuery(maidenOverQuery, null);
            Cursor bowlingTeamCursor = database.rawQuery(selectBowlingTeam, null);
            // Stays 0 when the inning has no bowling rows yet, and the rebuilt rows then carry
            // team id 0.
            int bowlingTeamId = 0;
            if (bowlingTeamCursor != null && bowlingTeamCursor.moveToFirst()) {
                bowlingTeamId = bowlingTeamCursor.getInt(bowlingTeamCursor.getColumnIndex("fk_teamID"));
            }

            // Clears every bowling row of this match and inning before rebuilding them from ball
            // data. The delete shares the transaction with the inserts, so an SQLiteException
            // before setTransactionSuccessful rolls it back.
            database.delete(BowlingInfoTable.TABLE_NAME, BowlingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BowlingInfoTable.INNING + "=='" + inning + "'", null);
            if (fallingStatsCursor != null && fallingStatsCursor.moveToFirst()) {
                do {
                    int playerId = fallingStatsCursor.getInt(fallingStatsCursor.getColumnIndex("fk_playerID"));

                    // The first and last balls by primary key give the bowler's start and end time
                    // stamps. Each stays an empty string when no ball is found.
                    String query = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID asc limit 1";
                    String query1 = "select createdDate from tbl_BallByBallStatistics where fk_matchID=" + matchId + " and fk_bowler_playerID=" + playerId + " and inning =" + inning + " order by pk_matchStatID desc limit 1";

                    Cursor cursorOverStart = database.rawQuery(query, null);
                    Cursor cursorOverEnd = database.rawQuery(query1, null);

                    String createdDate = "";
                    if (cursorOverStart != null && cursorOverStart.moveToFirst()) {
                        createdDate = cursorOverStart.getString(cursorOverStart.getColumnIndex("createdDate"));
                    }

                    String modifiedDate = "";
                    if (cursorOverEnd != null && cursorOverEnd.moveToFirst()) {
                        modifiedDate = cursorOverEnd.getString(cursorOverEnd.getColumnIndex("createdDate"));
                    }

                    Logger.log("query create " + query + "  value " + createdDate);
                    Logger.log("query modify " + query1 + "  value " + modifiedDate);
                    int maidens = 0;
                    // The maiden cursor is rewound for every bowler. For example, qualifying rows
                    // for one bowler in overs 2 and 5 give maidens = 2.
                    if (maidenOverCursor != null && maidenOverCursor.moveToFirst()) {
                        do {
                            int maidenPlayerId = maidenOverCursor.getInt(maidenOverCursor.getColumnIndex("fk_bowler_playerID"));
                            if (playerId == maidenPlayerId) {
                                maidens++;
                            }
                        } while (maidenOverCursor.moveToNext());
                    }
                    PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo(fallingStatsCursor,
                            matchId,
                            inning,
                            bowlingTeamId,
                            playerId,
                            maidens,
                            createdDate,
                            modifiedDate);

                    insertRows(BowlingInfoTable.TABLE_NAME, new ContentValues[]{bowlingInfo.getContentValues()});
                } while (fallingStatsCursor.moveToNext());

                fallingStatsCursor.close();
                bowlingTeamCursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void updateDismissal(OverBall ball, int matchId, int inning) {
        ContentValues updateValues = new ContentValues();
        updateValues.put(BattingInfoTable.BOWLER_ID, ball.getBowlerPlayerID());
        updateValues.put(BattingInfoTable.DISMISS_TYPE_ID, ball.getDismissTypeId());
        updateValues.put(BattingInfoTable.DAP1_PLAYER_ID, ball.getDAP1Player());
        updateValues.put(BattingInfoTable.DAP2_PLAYER_ID, ball.getDAP2Player());
        // Targets the batting row of the dismissed player, taken from the ball, in the ball's team
        // for this match and inning.
        String where = BattingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.TEAM_ID + "=='" + ball.getTeamId() + "' And " + BattingInfoTable.PLAYER_ID + "=='" + ball.getDismissPlayerId() + "'";
        updateRows(BattingInfoTable.TABLE_NAME, updateValues, where, null);
    }

    public void replaceFallOfWickets(int matchId, int teamId, ArrayList<FallOfWicket> fallOfWickets, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The delete is committed on its own before the inserts below run. An empty list
            // clears the inning's fall of wicket rows and inserts nothing.
            database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.MATCH_ID + " = '" + matchId + "' And " + FallOfWicketTable.TEAM_ID + " = '" + teamId + "' And " + FallOfWicketTable.INNING + " = '" + inning + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] fowContentValues = new ContentValues[fallOfWickets.size()];
        for (int i = 0; i < fallOfWickets.size(); i++) {
            fowContentValues[i] = fallOfWickets.get(i).getContentValues();
        }

        insertRows(FallOfWicketTable.TABLE_NAME, fowContentValues);
    }

    public void replaceOverSummaries(int matchId, int inning, ArrayList<MatchOverSummary> matchOverSummaries) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The delete is committed on its own, separately from the inserts that follow. An
            // empty list leaves the inning with no over summaries.
            database.delete(OverSummaryTable.TABLE_NAME, OverSummaryTable.MATCH_ID + " = '" + matchId + "' And " + OverSummaryTable.INNING + " = '" + inning + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] summaryContentValues = new ContentValues[matchOverSummaries.size()];
        for (int i = 0; i < matchOverSummaries.size(); i++) {
            summaryContentValues[i] = matchOverSummaries.get(i).getContentValues();
        }

        insertRows(OverSummaryTable.TABLE_NAME, summaryContentValues);
    }

    public int getPartnershipRuns(int matchId, int inning, String overBall, int striker, int nonStriker) {
        database = dbHelper.getWritableDatabase();
        int run = 0;
        try {
            database.beginTransaction();
            // overBall is placed into the SQL text as a number, so it must be a numeric string
            // such as "12.3". The pair matches in either striker order.
            String partnershipRunsQuery = "SELECT SUM(run + IFNULL(extraTypeRun, 0) + IFNULL(extraRun, 0)) AS runs FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " AND " +
                    "CAST(ball AS DECIMAL(8, 1)) <= " + overBall + " " +
                    "AND  (( fk_SB_playerID = " + striker + " AND fk_NSB_playerID = " + nonStriker + ") " +
                    "OR ( fk_SB_playerID = " + nonStriker + " AND fk_NSB_playerID = " + striker + "))";

            Cursor cursor = database.rawQuery(partnershipRunsQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                // SUM over no matching balls is NULL, which reads back here as 0 runs.
                run = cursor.getInt(cursor.getColumnIndex("runs"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return run;
    }

    public void updateScoreTotals(int matchId, int inning, boolean runsReset) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Run totals for the whole inning. fk_teamID is not aggregated, so it comes from one
            // of the inning's ball rows.
            String query = "select SUM(run) as runs, SUM(extraRun) as extraRuns, SUM(extraTypeRun) as extraTypeRun, fk_teamID FROM tbl_BallByBallStatistics where fk_matchID = " + matchId + " and inning = " + inning;
            String query1 = "select SUM(isOut) as wicket FROM tbl_BallByBallStatistics where fk_matchID = " + matchId + " and inning = " + inning + " And fk_dismissTypeID Not IN (13,21)";

            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                int runs = cursor.getInt(cursor.getColumnIndex("runs"));
                int extraRuns = cursor.getInt(cursor.getColumnIndex("extraRuns"));
                int extraTypeRun = cursor.getInt(cursor.getColumnIndex("extraTypeRun"));
                int teamId = cursor.getInt(cursor.getColumnIndex("fk_teamID"));

                // The total adds batted runs, both extra columns and any penalty. For example, 120
                // + 8 + 4 + 5 penalty gives 137, while byeRuns stays 8 + 4 = 12 without the
                // penalty.
                int totalRuns = runs + extraRuns + extraTypeRun;
                int byeRuns = extraRuns + extraTypeRun;

                String penaltyQuery = "select penaltyRun from tbl_MatchScore where " + MatchScoreTable.MATCH_ID + " = '" + matchId + "' And " + MatchScoreTable.INNING + " = '" + inning + "' And " + MatchScoreTable.TEAM_ID + " = '" + teamId + "'";

                Cursor penaltyCursor = database.rawQuery(penaltyQuery, null);
                // Penalty runs are added only when a score row exists for this match, inning and
                // team.
                if (penaltyCursor != null && penaltyCursor.moveToFirst()) {
                    int penalty = penaltyCursor.getInt(penaltyCursor.getColumnIndex("penaltyRun"));
                    totalRuns = totalRuns + penalty;
                }
                cursor.close();
                updateMatchScoreTotals(matchId, inning, teamId, totalRuns, byeRuns, runsReset);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public final void updateMatchScoreTotals(int matchId, int inning, int teamId, int score, int byeRuns, boolean updateRuns) {

        ContentValues updateValues = new ContentValues();
        updateValues.put(MatchScoreTable.TOTAL_RUN, score);
        updateValues.put(MatchScoreTable.EXTRA_RUN, byeRuns);

        // When true, the declared and inning-end flags are cleared along with the new totals, so
        // the inning is no longer marked as finished.
        if (updateRuns) {
            updateValues.put(MatchScoreTable.IS_DECLARED, 0);
            updateValues.put(MatchScoreTable.IS_INNING_END, 0);
        }
        // Only the score row for this exact match, inning and team is updated.
        updateRows(MatchScoreTable.TABLE_NAME, updateValues,
                MatchScoreTable.MATCH_ID + " = '" + matchId + "' And " +
                        MatchScoreTable.INNING + " = '" + inning + "' And " +
                        MatchScoreTable.TEAM_ID + " = '" + teamId + "'", null);
    }

}
