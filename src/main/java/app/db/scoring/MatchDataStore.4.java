/*
 * Reads and writes cricket-scoring rows (partnerships, batting info, fall of wickets, balls,
 * squads, match scores, notes, teams, cities) in an SQLite database reached through the dbHelper
 * field. Nearly every method follows one pattern: fetch a database handle into the shared database
 * field, begin a transaction, run one query, update or delete, mark the transaction successful and
 * end it in finally. A caught SQLiteException is printed and the method returns its starting
 * default: null, an empty list, 0 or an empty string. Read methods turn cursor rows into model
 * objects through those models' cursor constructors. updatePartnership2 derives partnership totals
 * from an in-memory ScoringRuleData and writes them through updateRows. replacePlayerInBalls
 * rewrites a player id across several tables inside one transaction.
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

// Database queries and updates for partnerships, squads, match scores, match notes,
// ball statistics and cities.
public class MatchDataStore {

    /**
     * Must be assigned before any method is called, because every method starts by asking it for a
     * database handle.
     */
    public DatabaseHelper dbHelper;
    /**
     * Overwritten at the start of each method with the handle that method opened, so all calls on
     * one instance share this field.
     */
    public SQLiteDatabase database;
    public Context context;

    /**
     * Returns the partnership row for the match and batting team, or null when no row matches or
     * the query throws an SQLiteException.
     */
    public Partnership getPartnership(int matchId, int battingTeamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Partnership partnership = null;
        try {
            database.beginTransaction();
            String where = PartnershipTable.MATCH_ID + "=='" + matchId + "' And " + PartnershipTable.TEAM_ID + "=='"
                    + battingTeamId + "'";
            cursor = database.query(false, PartnershipTable.TABLE_NAME, null, where, null, null, null, null, null);

            // The most recent partnership is the last row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                // The Partnership constructor reads whichever row the cursor is positioned on, so
                // the moveToLast call must come before it.
                partnership = new Partnership(cursor);
                cursor.close();
            }
            // Android commits a transaction at endTransaction only if setTransactionSuccessful ran
            // first. When an exception skips this line, endTransaction rolls the transaction back.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return partnership;
    }

    // Reads the value column of the matching batting duration row.
    public String getFieldValue(int teamId, int matchId, int inning, int playerId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String result = "";
        try {

            database.beginTransaction();
            cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.TEAM_ID + "=='"
                    + teamId + "' And " + BattingDurationTable.MATCH_ID + "=='" + matchId + "' And "
                    + BattingDurationTable.INNING + "=='" + inning + "' And " + BattingDurationTable.PLAYER_ID
                    + "=='" + playerId + "'", null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The column is looked up by name, so the value does not depend on the table's
                // column order.
                result = cursor.getString(cursor.getColumnIndex(BattingDurationTable.FIELD_VALUE));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Delegates to updateRows. The id is written into the where clause itself, so no selection
     * arguments are passed.
     */
    public void updateFallOfWicket(int idFallOfWicket, ContentValues contentValues) {

        updateRows(FallOfWicketTable.TABLE_NAME, contentValues,
                FallOfWicketTable.FALL_OF_WICKET_ID + "=='" + idFallOfWicket + "'", null);
    }

    /**
     * Within one transaction, sets playerId's batting row for the innings to "NOTOUT" and then
     * deletes every fall-of-wicket row for that match, team and dismissedPlayerId. If the delete
     * throws, the status update is rolled back as well. The return value is the count of updated
     * batting rows only; the delete count is only logged.
     */
    public int markPlayerNotOut(int battingTeamId, int matchId, int playerId, int dismissedPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        int rowUpdate = 0;
        try {
            Logger.d("UPDATE DISMISS PLAYER ID " + dismissedPlayerId);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(BattingInfoTable.OUT_STATUS, "NOTOUT");
            // The team int field is computed by getTeamIntField with the same match, team, player
            // and inning before the update runs, and it is written together with the status.
            cv.put(BattingInfoTable.TEAM_INT_FIELD, getTeamIntField(matchId, battingTeamId, playerId, inning));
            rowUpdate = database.update(BattingInfoTable.TABLE_NAME,
                    cv,
                    BattingInfoTable.TEAM_ID + "=='" + battingTeamId + "' And " + BattingInfoTable.MATCH_ID + "=='"
                            + matchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And "
                            + BattingInfoTable.PLAYER_ID + "=='" + playerId + "'", null);
            Logger.d("UPDATE MATCH Player BAT OF " + playerId + "  IS " + rowUpdate);

            int deleted = database.delete(FallOfWicketTable.TABLE_NAME,
                    FallOfWicketTable.MATCH_ID + "=='" + matchId + "' And " + FallOfWicketTable.TEAM_ID + "=='"
                            + battingTeamId + "' And " + FallOfWicketTable.DISMISSED_PLAYER_ID + "=='"
                            + dismissedPlayerId + "'", null);
            Logger.d("DELETE PLAYER RECORD idFallOfWicket " + deleted);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return rowUpdate;
    }

    /**
     * Returns the first city row with that id, or null when there is none.
     */
    public City getCity(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        City city = null;
        try {
            database.beginTransaction();
            String where = CityTable.CITY_ID + "=='" + cityId + "'";
            cursor = database.query(false, CityTable.TABLE_NAME, null, where, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                city = new City(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return city;
    }

    /**
     * Updates the batting info row selected by its primary key with the given column values,
     * through updateRows.
     */
    public void updateBattingInfo(int idBattingInfo, ContentValues contentValues) {

        updateRows(BattingInfoTable.TABLE_NAME, contentValues,
                BattingInfoTable.BATTING_INFO_ID + "=='" + idBattingInfo + "'", null);
    }

    /**
     * Lists teams whose fk_createdBy equals toTeamID, or that have a tbl_TeamPlayerMapping row
     * whose fk_playerID equals toTeamID. fromTeamID is excluded and the list is sorted by name. It
     * is empty when nothing matches.
     */
    public ArrayList<Team> getTeamsForPlayer(int toTeamID, int fromTeamID) {
        database = dbHelper.getWritableDatabase();
        ArrayList<Team> teamList = new ArrayList<>();
        try {
            database.beginTransaction();

            // A NOT IN list holding only fromTeamID excludes exactly that one team id.
            String query = "Select * from tbl_TeamMaster where (fk_createdBy = " + toTeamID + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + toTeamID + ")) and pk_teamID NOT IN (" + fromTeamID + ") order by name";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    Team team = new Team(cursor);
                    teamList.add(team);

                } while (cursor.moveToNext());

            }
            // The cursor is closed after the loop, whether or not any rows were read.
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
         return teamList;
    }

    /**
     * Lists squad members of the team for the match, leaving out substitutes, the active
     * wicketkeeper and any id in selectedPlayersIds. That string is placed directly into the NOT
     * IN list, so it must be comma-separated numeric ids; for example, "4,9" produces NOT IN
     * (4,9).
     */
    public ArrayList<Player> getSquadPlayers(int teamId, int matchId, final String selectedPlayersIds) {
        Logger.log("teamId= " + teamId + " matchId=" + matchId);
        ArrayList<Player> squadPlayers = new ArrayList<>();
        // A readable handle is used here, but a transaction is still begun and ended around the
        // read.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {

            database.beginTransaction();
            // Because this is a LEFT JOIN, a squad row with no matching tbl_UserMaster row still
            // appears, with null user columns.
            String queryString = "SELECT user.* FROM tbl_MatchPlayingSquad as team " +
                    "LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID " +
                    "WHERE team.fk_teamID=" + teamId + " AND " +
                    "team.fk_matchID=" + matchId +
                    " AND team.isSubstitute=0" +
                    " AND team.isActiveWicketKeeper=0 AND team.fk_playerID  NOT IN (" + selectedPlayersIds + ")";
            cursor = database.rawQuery(queryString, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Player player = new Player(cursor, false);
                        squadPlayers.add(player);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return squadPlayers;
    }

    /**
     * Returns the first squad row for the match and team that has both IS_PLAYING and IS_ACTIVE
     * set to 1, or null. If several rows match, only the first becomes a PlayingSquad.
     */
    public PlayingSquad getPlayingSquad(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayingSquad playingSquad = null;
        try {

            database.beginTransaction();
            String where = PlayingSquadTable.MATCH_ID + "=='" + matchId + "' And " + PlayingSquadTable.TEAM_ID
                    + "=='" + teamId + "' And " + PlayingSquadTable.IS_PLAYING + "=='" + 1 + "' And "
                    + PlayingSquadTable.IS_ACTIVE + "=='" + 1 + "'";
            cursor = database.query(false, PlayingSquadTable.TABLE_NAME, null, where, null, null, null,
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                playingSquad = new PlayingSquad(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }


        return playingSquad;
    }

    /**
     * Returns the first score row for the match and innings, or null when no score has been stored
     * for it.
     */
    public MatchScore getMatchScore(int matchId, int inning) {

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        MatchScore matchScore = null;
        try {
            database.beginTransaction();

            String where = MatchScoreTable.MATCH_ID + "=='" + matchId + "' And " + MatchScoreTable.INNING + "=='"
                    + inning + "'";
            cursor = database.query(false, MatchScoreTable.TABLE_NAME, null, where, null, null, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                matchScore = new MatchScore(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return matchScore;
    }

    /**
     * getMaxId runs before the transaction begins. The ball row whose BALL_ID equals that value is
     * then deleted. Returns the number of rows deleted, which is 0 when none matched or on an
     * SQLiteException.
     */
    public int deleteLatestBall() {
        database = dbHelper.getWritableDatabase();
        long currentIdBall = getMaxId();
        int updated = 0;
        try {
            database.beginTransaction();
            updated = database.delete(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL_ID + "=='"
                    + currentIdBall + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Does nothing when data has no partnership. Partnership runs are the batting team's total
     * minus the partnership's starting run; for example, a team total of 120 with a partnership
     * begun at 85 gives 35.
     */
    public void updatePartnership2(ScoringRule scoringRule, ScoringRuleData data, int runForA, int runForB, int ballForA, int ballForB) {
        if (data.partnership == null) {
            return;
        }

        int totalRuns = (data.battingTeamMatchDetail.getTotalRun() - data.partnership.getFromRun());

        // updateOvers changes the in-memory partnership, so the overs read just below, and later
        // written to the row, already include this update.
        if (scoringRule.getUpdateOver() == 1)
            data.partnership.updateOvers();

        String runRate = "0.0";
        // When overs are "0" or "0.0", the run rate stays "0.0". Any other value must parse as a
        // float, because a NumberFormatException here is not caught.
        if (!data.partnership.getOvers().equalsIgnoreCase("0")
                && !data.partnership.getOvers().equalsIgnoreCase("0.0")) {
            runRate = AppUtils.calculateRunRate(Float.parseFloat(data.partnership.getOvers()), totalRuns);
        }
        int scoreA = 0, ballStatA = 0, scoreB = 0, ballStatB = 0;
        // The runs and balls given for A and B belong to the current batsmen; map them onto the
        // partnership's own player order.
        if (data.partnership.getFkAPlayerId() == data.batsmanA.getPkPlayerId()) {
            scoreA = data.partnership.getPlayerARuns() + runForA;
            ballStatA = data.partnership.getPlayerABalls() + ballForA;
            scoreB = data.partnership.getPlayerBRuns() + runForB;
            ballStatB = data.partnership.getPlayerBBalls() + ballForB;
        } else {
            // Example: if the partnership's player A is not batsmanA, then with runForA=4 and
            // runForB=0, player B gains 4 runs and player A gains nothing. Balls are swapped the
            // same way.
            scoreA = data.partnership.getPlayerARuns() + runForB;
            ballStatA = data.partnership.getPlayerABalls() + ballForB;

            scoreB = data.partnership.getPlayerBRuns() + runForA;
            ballStatB = data.partnership.getPlayerBBalls() + ballForA;
        }

        // Only the database row receives the new totals; the run and ball getters of
        // data.partnership still return their earlier values.
        ContentValues contentValues = new ContentValues();
        contentValues.put(PartnershipTable.TOTAL_RUNS, totalRuns);
        contentValues.put(PartnershipTable.OVERS, data.partnership.getOvers());
        contentValues.put(PartnershipTable.RUN_RATE, runRate);
        contentValues.put(PartnershipTable.PLAYER_A_RUNS, scoreA);
        contentValues.put(PartnershipTable.PLAYER_B_RUNS, scoreB);

        contentValues.put(PartnershipTable.PLAYER_A_BALLS, ballStatA);
        contentValues.put(PartnershipTable.PLAYER_B_BALLS, ballStatB);

        // The row is matched by the partnership's primary key, so exactly that partnership is
        // updated.
        updateRows(PartnershipTable.TABLE_NAME, contentValues, PartnershipTable.PARTNERSHIP_ID + "=='"
                + data.partnership.getPkPartnershipId() + "'", null);
    }

    /**
     * Returns the pk_extraTypeID of the first tbl_ExtraType row whose typeCode matches code, or 0
     * when none does. code is a bound argument to LIKE, so SQLite matches ASCII letters
     * case-insensitively and treats % and _ in code as wildcards. A null code becomes the text
     * "null".
     */
    public int getExtraTypeId(String code) {

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int result = 0;
        try {

            database.beginTransaction();
            String queryString = "SELECT pk_extraTypeID FROM tbl_ExtraType where typeCode LIKE ?";
            cursor = database.rawQuery(queryString, new String[]{String.valueOf(code)});
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(ExtraTypeTable.EXTRA_TYPE_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns every ball the batsman faced for the team in that match and innings, in the cursor's
     * order. The list is empty when there are none.
     */
    public ArrayList<BallStatistics> getBallStatistics(int matchId, int battingTeamId, int inning, int batsmanPlayerId) {

        ArrayList<BallStatistics> ballStatistics = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            database.beginTransaction();
            String where = BallStatisticsTable.TEAM_ID + "=='" + battingTeamId + "' And "
                    + BallStatisticsTable.MATCH_ID + "=='" + matchId + "' And " + BallStatisticsTable.INNING
                    + "=='" + inning + "' And " + BallStatisticsTable.BATSMAN_ID + "=='" + batsmanPlayerId
                    + "'";
            cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, where, null, null, null,
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // moveToFirst is only reached after getCount() > 0, so the do-while always starts
                // on a valid row.
                cursor.moveToFirst();
                do {
                    BallStatistics ball = new BallStatistics(cursor);
                    ballStatistics.add(ball);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }


        return ballStatistics;
    }

    // Batting info of the striker and the non-striker of the given ball, as JSON.
    public JSONArray getBattingInfoJson(BallStatistics ball) throws JSONException {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        // Example: striker 12 and non-striker 15 give "12,15", which goes into the IN list below.
        String batsmanPlayerId = ball.getFkSbPlayerId() + "," + ball.getFkNsbPlayerId();
        JSONArray playingInfoList = null;
        try {
            database.beginTransaction();
            String where = BattingInfoTable.TEAM_ID + "=='" + ball.getFkTeamId() + "' And " + BattingInfoTable.MATCH_ID + "=='" + ball.getFkMatchId() + "' And " + BattingInfoTable.INNING + "=='" + ball.getInning() + "' And " + BattingInfoTable.PLAYER_ID + " IN(" + batsmanPlayerId + ")";

            cursor = database.query(false, BattingInfoTable.TABLE_NAME, null, where, null, null, null, null, null);

            playingInfoList = new JSONArray();
            if (cursor.moveToFirst()) {
                do {
                    PlayerBattingInfo playerBattingInfo = new PlayerBattingInfo(cursor);
                    playingInfoList.put(playerBattingInfo.toJSON());
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return playingInfoList;
    }

    /**
     * Updates the MatchTable row whose ID equals idTeam, through updateRows.
     */
    public void updateSquadRecord(int idTeam, ContentValues contentValues) {

        updateRows(MatchTable.TABLE_NAME, contentValues, MatchTable.ID + "=='" + idTeam + "'", null);
    }

    /**
     * Deletes the ball row with this BALL_ID and returns the count deleted. The Long is turned
     * into text inside the where clause, so a null ballId becomes the text null there.
     */
    public int deleteBall(Long ballId) {
        database = dbHelper.getWritableDatabase();
        int result = 0;
        try {
            database.beginTransaction();
            result = database.delete(BallStatisticsTable.TABLE_NAME, BallStatisticsTable.BALL_ID + "=='" + ballId + "'", null);
            database.setTransactionSuccessful();
            Logger.d("delete Ball " + result);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    // Replaces one player id by another in all scoring tables of the given innings.
    public void replacePlayerInBalls(int matchId, int battingTeamId, int playerIdInDB, int playerId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            //[sbPlayer].
            String queryIn = "UPDATE tbl_BallByBallStatistics"
                    + " SET fk_SB_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_SB_playerID="
                    + playerIdInDB;
            // execSQL is used because these statements return no rows, and the caller gets no
            // count of changed rows.
            database.execSQL(queryIn);

            //[nsbPlayer].
            queryIn = "UPDATE tbl_BallByBallStatistics"
                    + " SET fk_NSB_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_NSB_playerID="
                    + playerIdInDB;
            database.execSQL(queryIn);

            //[dismissPlayer].
            queryIn = "UPDATE tbl_BallByBallStatistics"
                    + " SET fk_dismissPlayerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_dismissPlayerID="
                    + playerIdInDB;
            database.execSQL(queryIn);

            //[durationPlayer].
            queryIn = "UPDATE tbl_BattingDurations"
                    + " SET fk_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_playerID="
                    + playerIdInDB;
            database.execSQL(queryIn);

            //[batPlayer].
            queryIn = "UPDATE tbl_MatchPlayerBat"
                    + " SET fk_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_playerID="
                    + playerIdInDB;
            database.execSQL(queryIn);

            //[partnershipPlayer].
            queryIn = "UPDATE tbl_Partnership"
                    + " SET fk_A_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_A_playerID="
                    + playerIdInDB;
            // Partnership rows store the two batsmen in separate A and B columns, so each column
            // gets its own update. A player stored in either slot is then replaced.
            database.execSQL(queryIn);

            //[partnershipPlayer].
            queryIn = "UPDATE tbl_Partnership"
                    + " SET fk_B_playerID = "
                    + playerId
                    + " WHERE fk_matchID ="
                    + matchId
                    + " And fk_teamID="
                    + battingTeamId
                    + " And inning="
                    + inning
                    + " And fk_B_playerID="
                    + playerIdInDB;
            database.execSQL(queryIn);


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns every tbl_MatchNote row for the match whose fk_matchNoteTypeID is 18, or an empty
     * list.
     */
    public ArrayList<MatchNote> getMatchNotes(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        ArrayList<MatchNote> noteList = new ArrayList<>();
        try {
            database.beginTransaction();

            String query = "SELECT * FROM tbl_MatchNote WHERE fk_matchId = " + matchId + " and fk_matchNoteTypeID = 18";

            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        MatchNote team = new MatchNote(cursor);
                        noteList.add(team);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

        }
        return noteList;
    }

    /**
     * Returns the user row of the captain marked with isCaptain = 1 in the squad, or null. Unlike
     * the other methods, it opens no transaction, catches any Exception and closes the cursor in
     * finally on every path. When several captain rows exist, the scalar subquery yields only one
     * fk_playerID.
     */
    public Player getCaptain(int matchId, int battingTeamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Player player = null;
        try {
            String query = "SELECT * FROM tbl_UserMaster WHERE pk_userID = (Select fk_playerID FROM tbl_MatchPlayingSquad WHERE isCaptain= 1 And fk_matchID = " + matchId + " And fk_teamID =  " + battingTeamId + " )";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    player = new Player(cursor, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return player;
    }

    /**
     * Applies the same team filter as getTeamsForPlayer but without ordering, and returns only the
     * ids as decimal strings, such as "42".
     */
    public ArrayList<String> getTeamIds(int toTeamID, int fromTeamID) {
        database = dbHelper.getWritableDatabase();
        ArrayList<String> teamIds = new ArrayList<>();
        try {
            database.beginTransaction();

            String query = "Select * from tbl_TeamMaster where (fk_createdBy = " + toTeamID + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + toTeamID + ")) and pk_teamID NOT IN (" + fromTeamID + ")";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    teamIds.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(TeamTable.TEAM_ID))));

                } while (cursor.moveToNext());

            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return teamIds;
    }

    /**
     * Returns active playing roles. Each PlayingRole is built from only its id and role columns,
     * so its other fields keep their default values.
     */
    public ArrayList<PlayingRole> getActivePlayingRoles() {
        ArrayList<PlayingRole> playingRoles = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            database.beginTransaction();
            // The concatenation produces "isActive=1".
            String queryString = "SELECT * FROM tbl_PlayingRole WHERE isActive=" + 1;

            cursor = database.rawQuery(queryString, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    PlayingRole playingRole = new PlayingRole();
                    playingRole.setPkPlayingRoleId(cursor.getInt(cursor.getColumnIndex(PlayingRoleTable.PLAYING_ROLE_ID)));
                    playingRole.setRole(cursor.getString(cursor.getColumnIndex(PlayingRoleTable.ROLE)));
                    playingRoles.add(playingRole);
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return playingRoles;
    }

    /**
     * Returns every city whose IS_ACTIVE is 1, or an empty list.
     */
    public ArrayList<City> getActiveCities() {
        ArrayList<City> cityList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
            String where = CityTable.IS_ACTIVE + "=='1'";
            cursor = database.query(false, CityTable.TABLE_NAME, null, where, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    City city = new City(cursor);
                    cityList.add(city);
                } while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return cityList;
    }

    // Country of the current user's city; null when no user is signed in.
    public String getCountryId() {
        String countryId = "";
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return null;
        }
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
            // Both the city and its country must have isActive=1 for a row to be returned. The
            // user's city id is compared as quoted text.
            String query = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\n"
                    + "WHERE CM.pk_cityID='" + NorviRex.getInstance().getCurrentUser().getCityId() + "'";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                countryId = cursor.getString(cursor.getColumnIndex(CountryTable.COUNTRY_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return countryId;
    }
}
