/*
 * Reads and writes a scoring SQLite database for team squads, undo records, bowling, batting,
 * partnership, state and lookup rows, each public method doing one self-contained piece of work.
 * Every method first reassigns the shared database field from dbHelper, so dbHelper must be set
 * before any call. Most bodies follow one pattern: begin a transaction, run SQL, mark it
 * successful, and end it in finally. If an SQLiteException is thrown, the success mark is skipped,
 * endTransaction rolls back, the stack trace is printed and the method returns its starting value
 * (0, false, null or an empty list).
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.norvirex.android.util.AppUtils;
import app.base.util.NumberUtils;
import app.logging.core.Logger;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.UndoTransaction;
import java.util.ArrayList;
import java.util.Arrays;

// Score-sheet queries and updates: player squads, undo records, bowling and batting
// lookups, partnerships and over summaries.
public class MatchDataStore {

    /**
     * Overwritten at the start of each method with a readable or writable handle from dbHelper and
     * then used by that method.
     */
    public SQLiteDatabase database;
    /**
     * Source of every database handle used here; it is never null-checked, so it must be assigned
     * before the first call.
     */
    public DatabaseHelper dbHelper;
    public Context context;

    /**
     * Returns the match's non-substitute squad players for one team, minus the ids listed in
     * pk_playerIDs and sorted by name; yields an empty list when nothing matches.
     */
    public ArrayList<Player> getSquadPlayersExcluding(int pk_teamID, int pk_matchID, String pk_playerIDs) {
        Logger.d("teamId= " + pk_teamID + " matchId=" + pk_matchID + " ids=" + pk_playerIDs);
        ArrayList<Player> newSquadList = new ArrayList<Player>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // pk_playerIDs is pasted straight into the NOT IN list, so it must already be
            // comma-separated numeric ids such as "12,15". The LEFT JOIN keeps squad rows that
            // have no user row, and their user columns come back NULL.
            Cursor cursor = database.rawQuery("SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + pk_teamID + " AND team.fk_matchID=" + pk_matchID + " AND team.isSubstitute=" + 0 + " AND team.fk_playerID  NOT IN (" + pk_playerIDs + ") Order By user.name ASC", null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The false flag selects this Player constructor's mode for a cursor
                        // holding only user columns; getPlayersForSelection passes true because
                        // its cursor also carries squad columns.
                        Player player = new Player(cursor, false);
                        newSquadList.add(player);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return newSquadList;
    }

    /**
     * Removes a team's player mapping and the user rows of players who belong to that team alone,
     * in one transaction, so either both deletes apply or neither does.
     */
    public void deleteTeamPlayers(int teamId) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Users also mapped to any other team are kept. For example, player 7 mapped to teams
            // 3 and 5 survives deleteTeamPlayers(3), while player 8 mapped only to team 3 is
            // deleted.
            String query = "Delete from tbl_userMaster where pk_userID IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID =" + teamId + ") and pk_userID NOT IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID !=" + teamId + ")";
            database.execSQL(query);
            // Must run after the user delete, because that delete finds its players through these
            // mapping rows; reversing the order would leave nothing for its subquery to match.
            query = "Delete from tbl_TeamPlayerMapping where fk_teamID =" + teamId;
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up the newest undo record for one ball of a team's inning in a match. The result is
     * never null: when no row exists, the no-argument UndoTransaction is returned.
     */
    public UndoTransaction getUndoTransaction(int teamId, int matchId, int inning, String ball) {
        UndoTransaction undoTransaction = new UndoTransaction();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only ball is passed as a bound argument, while the ids are compared as quoted text.
            // Ordering by transaction id descending with a limit of "1" keeps just the most recent
            // row when the same ball was recorded more than once.
            Cursor cursor = database.query(false, UndoTransactionColumns.TABLE_NAME, null,
                    UndoTransactionColumns.BALL + "==? AND " + UndoTransactionColumns.FK_TEAM_ID + "=='" + teamId + "' AND " + UndoTransactionColumns.INNING + "=='" + inning + "' AND " + UndoTransactionColumns.FK_MATCH_ID + "=='" + matchId + "'",
                    new String[]{String.valueOf(ball)}, null, null, UndoTransactionColumns.PK_TRANSACTION_ID + " DESC", "1");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                undoTransaction = new UndoTransaction(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return undoTransaction;
    }

    /**
     * Counts a bowler's maidens in one inning by grouping that bowler's ball rows per over and
     * testing each group's totals.
     */
    public int getMaidenOverCount(int pk_teamID, int pk_matchID, int pk_playerID, int inning) {
        database = dbHelper.getWritableDatabase();
        int maidenCount = 0;
        try {
            database.beginTransaction();
            // Rows with ballType 'dot_ball' are left out before grouping, and the GROUP BY makes
            // one row per currentOver. For example, an over group of 6 rows summing to 0 runs and
            // 0 extra-type runs adds one, while a group of 6 rows with one wide worth 1 extra-type
            // run does not.
            String query = "SELECT * , count(ball) as totalBall, sum(run) as totRun, sum(extraTypeRun) as totExtRun FROM tbl_BallByBallStatistics WHERE fk_teamID=" + pk_teamID + " AND fk_matchID=" + pk_matchID + " AND fk_bowler_playerID=" + pk_playerID + " AND inning=" + inning + " And ballType!='dot_ball' GROUP BY currentOver";
            Cursor cursor = database.rawQuery(query, null);

            // With no rows for this bowler and inning, the loop is skipped and 0 is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // an over of six balls without runs or extras counts as a maiden
                    if (cursor.getInt(cursor.getColumnIndex("totalBall")) == 6 && cursor.getInt(cursor.getColumnIndex("totRun")) == 0 && cursor.getInt(cursor.getColumnIndex("totExtRun")) == 0)
                        maidenCount++;
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return maidenCount;
    }

    /**
     * Runs the same query and builds the same list as getSquadPlayersExcluding, so both return
     * equal results for equal arguments.
     */
    public ArrayList<Player> getPlayingSquadExcluding(int pk_teamID, int pk_matchID, String pk_playerIDs) {
        Logger.d("teamId= " + pk_teamID + " matchId=" + pk_matchID + " ids=" + pk_playerIDs);
        ArrayList<Player> newSquadList = new ArrayList<Player>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT user.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + pk_teamID + " AND team.fk_matchID=" + pk_matchID + " AND team.isSubstitute=" + 0 + " AND team.fk_playerID  NOT IN (" + pk_playerIDs + ") Order By user.name ASC", null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Player player = new Player(cursor, false);
                        newSquadList.add(player);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return newSquadList;
    }

    /**
     * Counts a team's batting rows in one match inning whose dismiss type id is 21.
     */
    public int getAbsentCount(int matchId, int teamId, int inning) {
        int absentCount = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT COUNT(*) as absent FROM tbl_MatchPlayerBat Where fk_teamID='" + teamId + "' And fk_matchID='" + matchId + "' AND inning='" + inning + "' AND fk_dismissTypeID=21";
            Cursor cursor = database.rawQuery(query, null);
            // COUNT(*) always yields a single row, so a team with no such rows returns 0 from the
            // query rather than from the starting value.
            if (cursor != null && cursor.moveToFirst()) {
                absentCount = cursor.getInt(cursor.getColumnIndex("absent"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return absentCount;
    }

    /**
     * Reports whether the latest ball-statistics row for the score's match, team and inning has
     * one of a fixed set of dismiss type ids.
     */
    public boolean isLastBallWicket(MatchScore matchScore) {
        boolean isWicket = false;

        database = dbHelper.getWritableDatabase();
        // The eight ids checked against the last row's dismiss type; Integer objects are used so
        // that Arrays.asList produces a list whose contains compares by value.
        Integer[] wicketsArray = new Integer[]{2, 4, 6, 10, 11, 16, 18, 19};

        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchScore.getFkMatchId() + "' And " + BallStatisticsTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "' And " + BallStatisticsTable.INNING + "=='" + matchScore.getInning() + "'", null, null, null, null, null);
            // The query has no ORDER BY, so moveToLast takes whichever row the cursor returns
            // last. With no rows for the inning, the method returns false.
            if (cursor != null && cursor.moveToLast()) {
                Logger.d("COUNT " + cursor.getCount());
                int id = cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.DISMISS_TYPE_ID));
                Logger.d("id >>  " + id);
                isWicket = Arrays.asList(wicketsArray).contains(id);

                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isWicket;
    }

    /**
     * Maps a dismiss-type text to its id by reading the first tbl_DismissType row whose type
     * matches, returning 0 when none does.
     */
    public int getDismissTypeId(String dismissType) {
        int pk_dismissTypeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // SQLite LIKE ignores case for ASCII letters, and any % or _ in the argument acts as a
            // wildcard, so "Bowled" and "bowled" find the same row.
            String query = "SELECT pk_dismissTypeID FROM tbl_DismissType where type LIKE ?";
            // String.valueOf turns a null dismissType into the text "null", so a null input is
            // searched for as that word rather than failing here.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dismissType)});
            if (cursor != null && cursor.moveToFirst()) {
                pk_dismissTypeID = cursor.getInt(cursor.getColumnIndex(DismissTypeTable.PK_DISMISS_TYPE_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return pk_dismissTypeID;
    }

    /**
     * Writes contentValues onto a player's batting-duration rows for one match, team and inning
     * whose end date-time column holds an empty string; rows that have an end time, or NULL there,
     * are untouched.
     */
    public void updatePendingRecord(int matchId, int teamId, int playerId, int inning, ContentValues contentValues) {
        updateRows(BattingDurationTable.TABLE_NAME, contentValues,
                BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerId + "' And " + BattingDurationTable.INNING + "=='" + inning + "' And " + BattingDurationTable.END_DATE_TIME + "==''",
                null);
    }

    /**
     * Rewrites the current partnership row from the team's running totals plus the runs and balls
     * just scored by the two batsmen, leaving the in-memory partnership itself unchanged apart
     * from updateOvers.
     */
    public void updatePartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int playerARuns, int playerBRuns, int playerABalls, int playerBBalls) {

        // No partnership on the scoring data means there is nothing to update, so the method
        // returns before any calculation.
        if (scoringRuleData.partnership == null) {
            Logger.d("PARTNERSHIP NULL");
            return;
        }

        // Partnership runs are the team total minus the total when the partnership began. For
        // example, a team on 87 with a partnership that started at 52 gives 35.
        int toRun = scoringRuleData.battingTeamMatchDetail.getTotalRun() - scoringRuleData.partnership.getFromRun();

        // Overs are advanced only when the rule asks for it, and this happens before they are read
        // for the run rate and the OVERS column.
        if (scoringRule.getUpdateOver() == 1) {
            scoringRuleData.partnership.updateOvers();
        }
        String runRate = "0.0";
        // Without this guard a null or "0" overs string would be parsed and used as a divisor. In
        // that case the stored run rate stays "0.0".
        if (scoringRuleData.partnership.getOvers() != null && !scoringRuleData.partnership.getOvers().equalsIgnoreCase("0")) {
            runRate = AppUtils.getRunRate(Float.parseFloat(scoringRuleData.partnership.getOvers()), toRun);
        }
        String toDateTime = AppUtils.getCurrentDateTime();
        String totalDuration = NumberUtils.getDuration(scoringRuleData.partnership.getStartDateTime(), toDateTime);
        String fallAtWickets = NumberUtils.formatNumber(scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        int updatedPlayerAScore = 0, updatedPlayerBScore = 0, updatedPlayerABalls = 0, updatedPlayerBBalls = 0;

        // The partnership's A and B sides are fixed when it starts, while batsmanA on the scoring
        // data may be either of them. When the ids match, deltas go side for side; otherwise they
        // cross over.
        if (scoringRuleData.partnership.getFkAPlayerId() == scoringRuleData.batsmanA.getPkPlayerId()) {
            updatedPlayerAScore = scoringRuleData.partnership.getPlayerARuns() + playerARuns;
            updatedPlayerABalls = scoringRuleData.partnership.getPlayerABalls() + playerABalls;
            updatedPlayerBScore = scoringRuleData.partnership.getPlayerBRuns() + playerBRuns;
            updatedPlayerBBalls = scoringRuleData.partnership.getPlayerBBalls() + playerBBalls;
        } else {
            // Crossed case: the second batsman's runs and balls are added to the partnership's A
            // side and batsmanA's to its B side. For example, with partnership A=7, B=9 and
            // batsmanA id 9, a 4 by batsmanA raises the B runs by 4.
            updatedPlayerAScore = scoringRuleData.partnership.getPlayerARuns() + playerBRuns;
            updatedPlayerABalls = scoringRuleData.partnership.getPlayerABalls() + playerBBalls;
            updatedPlayerBScore = playerARuns + scoringRuleData.partnership.getPlayerBRuns();
            updatedPlayerBBalls = playerABalls + scoringRuleData.partnership.getPlayerBBalls();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(PartnershipTable.WICKET, fallAtWickets);
        contentValues.put(PartnershipTable.RUNS, toRun);
        contentValues.put(PartnershipTable.OVERS, scoringRuleData.partnership.getOvers());
        contentValues.put(PartnershipTable.RUN_RATE, runRate);
        contentValues.put(PartnershipTable.PLAYER_A_RUNS, updatedPlayerAScore);
        contentValues.put(PartnershipTable.PLAYER_B_RUNS, updatedPlayerBScore);
        contentValues.put(PartnershipTable.PLAYER_A_BALLS, updatedPlayerABalls);
        contentValues.put(PartnershipTable.PLAYER_B_BALLS, updatedPlayerBBalls);
        contentValues.put(PartnershipTable.DURATION, totalDuration);
        contentValues.put(PartnershipTable.END_DATE_TIME, toDateTime);
        contentValues.put(PartnershipTable.TO_OVERS, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        contentValues.put(PartnershipTable.TO_RUNS, scoringRuleData.battingTeamMatchDetail.getTotalRun());

        // The row is chosen by its partnership primary key, so only this one partnership is
        // rewritten.
        updateRows(PartnershipTable.TABLE_NAME, contentValues,
                PartnershipTable.PK_PARTNERSHIP_ID + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    /**
     * Deletes every undo record for the team across all matches and innings and logs how many rows
     * went.
     */
    public void deleteUndoTransactions(int pk_teamID) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int row = database.delete(UndoTransactionColumns.TABLE_NAME, UndoTransactionColumns.FK_TEAM_ID + "=='" + pk_teamID + "'", null);
            database.setTransactionSuccessful();
            Logger.d("delete undo data ID " + row);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Moves every scoring record of one inning from oldPlayerId to newPlayerId in a single
     * transaction, so an SQLiteException part way leaves all the tables as they were.
     */
    public void replacePlayerInRecords(int matchId, int teamId, int oldPlayerId, int newPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Finds undo rows whose ball matches a ball-statistics row where the old player is in
            // either player column. This query filters by match and team but not by inning, unlike
            // the updates that follow.
            String query = "SELECT undo.* FROM tbl_BallByBallStatistics as b inner join tbl_UndoTransaction as  undo on b.ball == undo.ball where undo.fk_matchID=" + matchId + " And undo.fk_teamID=" + teamId + " And (b.fk_SB_playerID=" + oldPlayerId + " OR b.fk_NSB_playerID=" + oldPlayerId + ")";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Plain text replacement inside the stored row text: 'playerID":12,' becomes
                    // 'playerID":40,'. The trailing comma stops id 12 from matching inside 123.
                    // Any key ending in playerID with that value is rewritten, and a value
                    // followed by '}' instead of ',' is left as it was.
                    query = "UPDATE tbl_UndoTransaction SET table_old_row = replace(table_old_row, 'playerID\":" + oldPlayerId + ",','playerID\":" + newPlayerId + ",') WHERE pk_TransactionID =="
                            + cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.PK_TRANSACTION_ID));
                    Logger.d("UPDATE QUERY " + query);
                    database.execSQL(query);
                } while (cursor.moveToNext());
                cursor.close();
            }

            // This update and the next each handle one of the two player columns of a ball row, so
            // the old player is replaced wherever he appears in it.
            query = "UPDATE tbl_BallByBallStatistics SET fk_SB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_SB_playerID=" + oldPlayerId;
            database.execSQL(query);


            query = "UPDATE tbl_BallByBallStatistics SET fk_NSB_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_NSB_playerID=" + oldPlayerId;
            database.execSQL(query);


            query = "UPDATE tbl_BattingDurations SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_playerID=" + oldPlayerId;
            database.execSQL(query);

            query = "UPDATE tbl_MatchPlayerBat SET fk_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_playerID=" + oldPlayerId;
            database.execSQL(query);

            query = "UPDATE tbl_Partnership SET fk_A_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_A_playerID=" + oldPlayerId;
            database.execSQL(query);

            query = "UPDATE tbl_Partnership SET fk_B_playerID = " + newPlayerId + " WHERE fk_matchID =" + matchId + ""
                    + " And fk_teamID=" + teamId + " And inning=" + inning
                    + " And fk_B_playerID=" + oldPlayerId;
            database.execSQL(query);


            // Reached only when all of the undo rewrites and the six updates ran without an
            // SQLiteException, so the whole replacement commits together.
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Lists the team's squad players for a match, excluding the given ids, for a selection screen.
     * Substitutes are included here, unlike in getSquadPlayersExcluding.
     */
    public ArrayList<Player> getPlayersForSelection(int teamId, int matchId, String excludedPlayers, boolean isWicketKeeperCheckRequired) {
        ArrayList<Player> newSquadList = new ArrayList<Player>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor;
            // Both branches sort non-substitutes before substitutes and then by name. The flag
            // only adds isWicketKeeper descending in front, so rows with a higher wicketkeeper
            // value are listed first.
            if (isWicketKeeperCheckRequired) {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + teamId + " AND user.pk_userID NOT IN (" + excludedPlayers + ") AND team.fk_matchID=" + matchId + " order By team.isWicketKeeper DESC, team.isSubstitute ASC, user.name ASC", null);
            } else {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + teamId + " AND user.pk_userID NOT IN (" + excludedPlayers + ") AND team.fk_matchID=" + matchId + " order By team.isSubstitute ASC, user.name ASC", null);
            }
            Logger.d("pk_teamID= " + teamId);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The true flag is passed because this cursor holds squad columns as well
                        // as user columns.
                        Player player = new Player(cursor, true);
                        newSquadList.add(player);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return newSquadList;
    }

    /**
     * Returns every row of the state table whose active column equals '1', in the order the query
     * returns them, or an empty list when there are none.
     */
    public ArrayList<State> getActiveStates() {
        ArrayList<State> stateList = new ArrayList<State>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The active column name is taken from CityTable's constant, so the state table must
            // have a column with that same name.
            Cursor cursor = database.query(false, StateColumns.TABLE_NAME, null, CityTable.IS_ACTIVE + "=='1'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    State state = new State(cursor);
                    stateList.add(state);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return stateList;
    }

    /**
     * Maps a note type code to its id by reading the first tbl_MatchNoteType row whose typeCode
     * matches, returning 0 when none does.
     */
    public int getMatchNoteTypeId(String noteType) {
        int typeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // As in getDismissTypeId, the LIKE comparison ignores ASCII case and treats % and _ in
            // the argument as wildcards.
            String query = "SELECT pk_matchNoteTypeID FROM tbl_MatchNoteType where typeCode LIKE ?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(noteType)});
            if (cursor != null && cursor.moveToFirst()) {
                typeID = cursor.getInt(cursor.getColumnIndex(MatchNoteTypeColumns.PK_MATCH_NOTE_TYPE_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return typeID;
    }

    /**
     * Loads every ball-statistics row of a match inning, for both teams, since no team id is
     * filtered on.
     */
    public ArrayList<BallStatistics> getBallStatistics(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> ballStatisticses = new ArrayList<>();

        try {
            database.beginTransaction();
            String query = "select * from tbl_BallByBallStatistics where fk_matchID = " + matchId + " and inning = " + inning;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BallStatistics s = new BallStatistics(cursor);
                    ballStatisticses.add(s);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return ballStatisticses;
    }

    /**
     * Sums one bowler's runs, extra-type runs, extra runs and outs, and counts his balls, for a
     * single over of an inning, leaving out dot-ball rows.
     */
    public EndOverSummary getEndOverSummary(int matchId, int pk_teamID, int pk_playerID, int over, int inning) {
        EndOverSummary endOverSummary = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The aggregate always yields exactly one row, even when no balls match; the sums are
            // then NULL and balls is 0. A null result therefore comes only from an
            // SQLiteException.
            String query = "SELECT SUM(run) as run, SUM(extraTypeRun) as extraTypeRun, SUM(extraRun) as extraRun, SUM(isOut) as isOut, COUNT(pk_matchStatID) as balls FROM tbl_BallByBallStatistics Where fk_teamID='" + pk_teamID + "' And fk_matchID='" + matchId + "' And fk_bowler_playerID='" + pk_playerID + "' And currentOver='" + (over) + "' And inning='" + inning + "' And ballType!='dot_ball'";

            Cursor cursor = database.rawQuery(query, null);
            // EndOverSummary reads its fields from the run, extraTypeRun, extraRun, isOut and
            // balls aliases set in the query above.
            if (cursor != null && cursor.moveToFirst()) {
                endOverSummary = new EndOverSummary(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return endOverSummary;
    }

    /**
     * Deletes the fall-of-wicket rows for one player in one match inning of a team and logs how
     * many rows were removed.
     */
    public void deleteFallOfWicket(int matchId, int playerId, int teamId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            int row = database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID + "=='" + matchId + "' And " + FallOfWicketTable.FK_PLAYER_ID + "=='" + playerId + "' And " + FallOfWicketTable.INNING + "=='" + inning + "' And " + FallOfWicketTable.FK_TEAM_ID + "=='" + teamId + "'", null);
            Logger.d("DELETE PLAYER RECORD idFallOfWicket " + row);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same totals and columns as getEndOverSummary, but counts every ball of the over, dot balls
     * included.
     */
    public EndOverSummary getPartialOverSummary(int matchId, int pk_teamID, int pk_playerID, int over, int inning) {
        EndOverSummary endOverSummary = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT SUM(run) as run, SUM(extraTypeRun) as extraTypeRun, SUM(extraRun) as extraRun, SUM(isOut) as isOut, COUNT(pk_matchStatID) as balls FROM tbl_BallByBallStatistics Where fk_teamID='" + pk_teamID + "' And fk_matchID='" + matchId + "' And fk_bowler_playerID='" + pk_playerID + "' And currentOver='" + over + "' And inning='" + inning + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                endOverSummary = new EndOverSummary(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return endOverSummary;
    }

    /**
     * Deletes the team row in one transaction and then its players in a second one.
     */
    public void deleteTeam(int teamID) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            int row = database.delete(TeamTable.TABLE_NAME, TeamTable.PK_TEAM_ID + "=='" + teamID + "'", null);
            database.setTransactionSuccessful();
            Logger.d("deleteTeam ID " + row);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Runs after the first transaction has ended, so a failure inside deleteTeamPlayers rolls
        // back only the player deletes, and the team row stays deleted.
        deleteTeamPlayers(teamID);
    }


}
