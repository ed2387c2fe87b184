/*
 * Reads and writes cricket scoring records in a local SQLite database. These cover partnerships,
 * match scores, batting rows, ball-by-ball statistics, squads, audit logs and lookups of
 * countries, cities, grounds and dismissal types. Most methods get a database from dbHelper, store
 * it in the shared database field, run one query or write, and map the cursor rows into model
 * objects, JSON, comma-separated id strings or plain numbers. Most of them wrap their work in a
 * transaction and, on SQLiteException, print the stack trace and return the default they started
 * with (null, empty or zero). getTeamIntField, getBallCountInOver and getTeamTotals query the
 * database field without opening it, so another method must have set it first.
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.android.util.AppUtils;
import app.base.util.NumberUtils;
import app.logging.core.Logger;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no scoring state of its own, only the helper and the last database it opened. dbHelper
 * must be set before use, because every method that opens a database dereferences it.
 */
public class MatchDataStore {

    public DatabaseHelper dbHelper;
    /**
     * Nearly every method overwrites this with the database it opens. The three methods that do
     * not open one read whatever an earlier call left here.
     */
    public SQLiteDatabase database;
    public Context context;

    /**
     * Adds one partnership row for the batting side's current innings and returns that row read
     * back by its new id. The row stores the team's overs played and total runs at the moment of
     * insertion, and it starts with IS_OUT set.
     */
    public Partnership insertPartnership(ScoringRuleData scoringData) {
        // The partnership number is one more than the wickets fallen. With 2 wickets down this
        // gives partnership 3, and the formatted 3 becomes the wicket label.
        int partnershipNumber = scoringData.battingTeamMatchDetail.getTotalWicket() +1;
        String partnershipNumberLabel = NumberUtils.formatNumber(partnershipNumber);

        ContentValues[] values = new ContentValues[1];
        values[0] = new ContentValues();

        values[0].put(PartnershipTable.FK_MATCH_ID, scoringData.battingTeamMatchDetail.getFkMatchId());
        values[0].put(PartnershipTable.FK_TEAM_ID, scoringData.battingTeamMatchDetail.getFkTeamId());
        values[0].put(PartnershipTable.INNING, scoringData.battingTeamMatchDetail.getInning());
        values[0].put(PartnershipTable.FK_BATSMAN_A, scoringData.batsmanA.getPkPlayerId());
        values[0].put(PartnershipTable.FK_BATSMAN_B, scoringData.batsmanB.getPkPlayerId());
        values[0].put(PartnershipTable.CREATED, AppUtils.now());
        values[0].put(PartnershipTable.OVERS_PLAYED, scoringData.battingTeamMatchDetail.getOversPlayed());
        values[0].put(PartnershipTable.TOTAL_RUNS, scoringData.battingTeamMatchDetail.getTotalRun());
        // A new partnership starts unbroken, stored as the string "0" rather than an integer.
        values[0].put(PartnershipTable.IS_OUT, "0");
        values[0].put(PartnershipTable.WICKET_LABEL, partnershipNumberLabel);
        values[0].put(PartnershipTable.UPDATED, AppUtils.now());

        // insertRows takes an array and returns the new ids in a list. Only one row is passed
        // here, so index 0 is this partnership's id and is used to load it back.
        ArrayList<Integer> lastInsertId = insertRows(PartnershipTable.TABLE_NAME, values);
        return getPartnership(lastInsertId.get(0));
    }

    /**
     * Returns the squad rows of one team in one match as a JSON array built from
     * PlayingSquad.toJson(). The array is empty when no rows match or the query fails.
     */
    public JSONArray getPlayingSquadsJson(int teamId,int matchId) {
        JSONArray playingSquadList = new JSONArray();
        PlayingSquad squad;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The team id and the match id both filter this query.
            Cursor cursor = database.query(false, PlayingSquadTable.TABLE_NAME, null, PlayingSquadTable.FK_TEAM_ID + "=='" + teamId + "' And " + PlayingSquadTable.MATCH_ID + "==?", new String[]{String.valueOf(matchId)}, null, null,null, null);
            // Checking getCount above zero means moveToFirst lands on a row, so the do-while body
            // reads at least one real row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    squad = new PlayingSquad(cursor);
                    playingSquadList.put(squad.toJson());
                } while (cursor.moveToNext());

                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return playingSquadList;
    }

    /**
     * Gets the Country with the specified id.
     *
     * @return the Country, or null if none is found
     */
    public Country getCountry(int countryId) {
        // Stays null when no row has this id or the query throws.
        Country country = null;
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, CountryTable.TABLE_NAME, null, CountryTable.PK_COUNTRY_ID + "=='" + countryId + "'", null, null, null, null, null);
            // moveToFirst returns false for an empty cursor, so nothing is built then. Otherwise
            // only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                country = new Country(cursor);
                // Diagnostic logging only; it does not affect the returned country.
                Logger.log("length " + country.getMobileMaxLength());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return country;
    }
    /**
     * Gets the city name associated with the specified city id.
     * @param cityId cityId
     * @return cityName- name of city
     */
    public String getCityName(int cityId) {
        // Returned unchanged as an empty string when no city has this id or the query fails.
        String cityName = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.PK_CITY_ID + "=='" + cityId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cityName = cursor.getString(cursor.getColumnIndex(CityTable.CITY_NAME));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cityName;
    }
    /**
     * @param fkMatchId
     * @return
     */
    public ArrayList<MatchAuditLog> getMatchAuditLogs(int fkMatchId) {
        // Unlike most methods here, this uses a readable database and no transaction. A null
        // cursor and a cursor with zero rows both yield an empty list.
        database = dbHelper.getReadableDatabase();
        ArrayList<MatchAuditLog> logs = new ArrayList<>();
        Cursor cursor = database.query(AuditLogTable.TABLE_NAME, null, AuditLogTable.FK_MATCH_ID + "='" + fkMatchId + "'", null, null, null, null);
        if (cursor == null) {
            return logs;
        }
        if (cursor.moveToFirst()) {
            do {
                logs.add(new MatchAuditLog(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return logs;

    }


    /**
     * Gets the total runs recorded in the fall of wicket row for the given wicket
     *
     * @param fkMatchId
     * @param fkTeamId
     * @param overNumber
     * @param column
     * @return
     */
    public final int getTeamIntField(int fkMatchId, int fkTeamId, int overNumber, int column) {
        // The parameters do not match the columns by name: column is compared to the inning column
        // and overNumber to the wicket number. For wicket 3 of inning 2, a caller passes
        // overNumber 3 and column 2. The result is the TOTAL_RUNS of that row, or 0 when no row
        // matches.
        int val = 0;
        // Queries the database field as an earlier call left it, without opening it first.
        Cursor cursor = database.query(false, FallOfWicketTable.TABLE_NAME, null, FallOfWicketTable.FK_MATCH_ID + "=='" + fkMatchId + "' AND " + FallOfWicketTable.INNING + "=='" + column + "' AND " + FallOfWicketTable.FK_TEAM_ID + "=='" + fkTeamId + "' AND " + FallOfWicketTable.WICKET_NUMBER + "=='" + overNumber + "'", null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            val = cursor.getInt(cursor.getColumnIndex(FallOfWicketTable.TOTAL_RUNS));
            cursor.close();
        }
        return val;
    }

    /**
     * @param matchDetFkId
     * @param teamId
     * @param inning
     * @param overNum      Counts the balls already bowled in the given over to work out the position of the next ball
     * @return The position of the next ball in the current over
     */
    public int getBallCountInOver(int matchDetFkId, int teamId, int inning, int overNum) {

        // Starts at 1, which is also the answer when the over has no counted balls yet, because
        // the branch below then never runs.
        int ballCount = 1;

        try {
            // Only balls flagged isCountBall and whose ballType is not 'dot_ball' are counted. The
            // values are concatenated into the SQL text and this also reads the database field
            // without opening it.
            String query = "SELECT *  FROM tbl_BallByBallStatistics WHERE fk_teamID=" + teamId + " AND fk_matchID=" + matchDetFkId + " AND inning=" + inning + " AND currentOver=" + overNum + " And isCountBall==1 And ballType!='dot_ball'";

            Logger.log("query " + query);
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {

                // The row count becomes the base for the next position.
                ballCount = cursor.getCount();

                cursor.close();

                // A count of 5 maps to 0 instead of 6. Other counts step up by one: 1 gives 2 and
                // 4 gives 5.
                if (ballCount == 5) {
                    ballCount = 0;
                } else {
                    ballCount++;
                    // Counts of 6 or more would step to 7 or beyond, and this wraps them back to
                    // 1. For example, 6 rows give 7, which becomes 1.
                    if (ballCount >= 7) {
                        ballCount = 1;
                    }
                }

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return ballCount;
    }

    /**
     * Inserts MatchScore into the MatchScoreTable
     *
     * @param matchScore - MatchScore to be inserted
     * @return the MatchScore with its new table id set
     */
    public MatchScore insertMatchScore(MatchScore matchScore) {

        // Builds one row from every score field of the given object, including declare, forfeit,
        // follow-on, lead and trail values.
        ContentValues[] values = new ContentValues[1];
        values[0] = new ContentValues();
        values[0].put(MatchScoreTable.FK_MATCH_ID, matchScore.getFkMatchId());
        values[0].put(MatchScoreTable.FK_TEAM_ID, matchScore.getFkTeamId());
        values[0].put(MatchScoreTable.INNING, matchScore.getInning());
        values[0].put(MatchScoreTable.OVERS_PLAYED, matchScore.getOversPlayed());
        values[0].put(MatchScoreTable.TOTAL_EXTRA, matchScore.getTotalExtra());
        values[0].put(MatchScoreTable.TOTAL_RUN, matchScore.getTotalRun());
        values[0].put(MatchScoreTable.TOTAL_WICKET, matchScore.getTotalWicket());
        values[0].put(MatchScoreTable.PENALTY_RUN, matchScore.getPenaltyRun());
        values[0].put(MatchScoreTable.IS_DECLARE, matchScore.getIsDeclare());
        values[0].put(MatchScoreTable.IS_FORFEITED, matchScore.getIsForfeited());
        values[0].put(MatchScoreTable.IS_FOLLOW_ON, matchScore.getIsFollowOn());
        values[0].put(MatchScoreTable.LEAD_BY, matchScore.getLeadBy());
        values[0].put(MatchScoreTable.TRAIL_BY, matchScore.getTrailBy());

        ArrayList<Integer> lastInsertId = insertRows(MatchScoreTable.TABLE_NAME, values);
        // The new key is written onto the same object that was passed in, and that object is
        // returned, so the caller's reference now carries the id.
        matchScore.setPkMatchDetId(lastInsertId.get(0));
        return matchScore;
    }

    /**
     * Empties the named table inside one transaction. A failure is printed and the table is left
     * as it was.
     */
    public void deleteAllRows(String tableName) {

        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            // The where clause "1" is true for every row, so every row is removed, and delete
            // returns how many rows went, which is logged.
            int x = database.delete(tableName, "1", null);
            Logger.log("tableName record deleted " + x);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Gets a list of all the Active Cities of the given country.
     *
     * @param countryId
     * @return List of ALl  Active Cities
     */
    public ArrayList<City> getActiveCities2(int countryId) {
        // Returns the cities of one country whose IS_ACTIVE column equals '1', in cursor order.
        // The list is empty when none match or the query fails.
        ArrayList<City> cities = new ArrayList<City>();
        database = dbHelper.getWritableDatabase();
        City city;
        try {

            database.beginTransaction();
            Cursor cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.IS_ACTIVE + "=='1' And " + CityTable.FK_COUNTRY_ID + "=='" + countryId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    city = new City(cursor);
                    cities.add(city);

                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return cities;
    }
    /**
     * get record field
     *
     * @param groundId
     * @return
     */
    public int getRecordIntField(int groundId) {
        // Finds the ground by its primary key and returns the value of its GROUND_ID column, which
        // is a different column from the key used to find it. Returns 0 when no row matches.
        int ground = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, GroundTable.TABLE_NAME, null, GroundTable.PK_GROUND_ID + "=='" + groundId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ground = cursor.getInt(cursor.getColumnIndex(GroundTable.GROUND_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return ground;
    }

    public String getBattingPlayerIds(int teamId, int fkMatchId, int inning)
    {

        // The result lists ids in cursor order, such as "12,15,20". It stays an empty string when
        // no row qualifies.
        String playerIds = "";


        database = dbHelper.getWritableDatabase();
        // Only rows with status NOTOUT, OUT, SB or NSB are taken. Batting rows with any other
        // status are left out of the list.
        String query = "Select fk_playerID from tbl_MatchPlayerBat where fk_matchID=='" + fkMatchId + "' And fk_teamID=='" + teamId + "' And inning=='" + inning + "' And (status =='NOTOUT' Or status =='OUT' Or status =='SB' Or status =='NSB')";

        try {

            database.beginTransaction();

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                playerIds = "";
                do {
                    // An empty result so far means this is the first id, so no comma goes before
                    // it. For example, ids 12 then 15 build "12", then "12,15".
                    if (playerIds.equalsIgnoreCase("")) {
                        playerIds = playerIds + cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FK_PLAYER_ID));
                    } else {
                        playerIds = playerIds + "," + cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FK_PLAYER_ID));
                    }
                }
                while (cursor.moveToNext());
                cursor.close();

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return playerIds;
    }

    /**
     * Gets the comma separated ids of the players of the innings whose status is OUT, SB or NSB.
     */
    public String getOutPlayerIds(int teamId, int fkMatchId, int inning)
    {

        String playerIds = "";


        database = dbHelper.getWritableDatabase();
        // The same filter as getBattingPlayerIds without NOTOUT, so players still batting are
        // excluded. For the same innings, these ids are a subset of that method's ids.
        String query = "Select fk_playerID from tbl_MatchPlayerBat where fk_matchID=='" + fkMatchId + "' And fk_teamID=='" + teamId + "' And inning=='" + inning + "' And (status =='OUT' Or status =='SB' Or status =='NSB')";

        try {

            database.beginTransaction();

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The reset keeps the list in the same comma-joined format, starting from an empty
                // string before the first id.
                playerIds = "";
                do {
                    if (playerIds.equalsIgnoreCase("")) {
                        playerIds = playerIds + cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FK_PLAYER_ID));
                    } else {
                        playerIds = playerIds + "," + cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FK_PLAYER_ID));
                    }
                }
                while (cursor.moveToNext());
                cursor.close();

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return playerIds;
    }

    /**
     * Update Match Detail
     *
     * @param id
     * @param values
     */
    public void updateMatchScore(int id, ContentValues values) {

        // Targets the single score row by primary key through updateRows. A null values object
        // returns early there and leaves the table untouched.
        updateRows(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.PK_MATCH_DET_ID + "=='" + id + "'", null);

    }

    /**
     * Returns 0 without opening a database when values is null. Otherwise it returns the number of
     * rows updated, and that count stays 0 if the update throws.
     */
    public Integer updateRows(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        int updateCount = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // With CONFLICT_REPLACE, an update that would break a unique or primary-key constraint
            // replaces the conflicting row instead of failing.
            updateCount = database.updateWithOnConflict(tableName, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
            Logger.log("Updated records " + updateCount);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return updateCount;

    }

    /**
     * Builds the extras summary of an innings and its total extras.
     *
     * @param teamId
     * @param matchId
     * @param inning
     * @return
     */
    public ArrayList<String> getExtrasSummary(int teamId, int matchId, int inning) {
        // The returned list always holds two strings: index 0 is the readable summary and index 1
        // is the total extras as a decimal string. With no extras it is the empty string and "0".
        ArrayList<String> extras = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int totalExtras = 0;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The subquery looks up each ball's typeCode from its extra type id. Grouping by that
            // code sums extraTypeRun plus extraRun per code. Only balls with an extra type id
            // above 0 take part.
            String sql = "SELECT *,(SELECT typeCode FROM tbl_ExtraType WHERE B.fk_extraTypeID=pk_extraTypeID) as typeCode ,SUM(B.extraTypeRun+ B.extraRun) as teamExtra FROM tbl_BallByBallStatistics as B WHERE B.fk_teamID="
                    + teamId + " AND B.fk_matchID=" + matchId + " AND B.inning=" + inning
                    + " AND B.fk_extraTypeID > 0 GROUP BY typeCode";


            cursor = database.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    // Each group adds its code in lower case, a space and its summed runs.
                    builder.append(cursor.getString(cursor.getColumnIndex(ExtraTypeTable.TYPE_CODE)).toLowerCase());
                    builder.append(" ");
                    builder.append(cursor.getInt(cursor.getColumnIndex("teamExtra")));

                    // The total is the sum of every group's figure. For example, groups summing 4
                    // and 1 give a total of 5.
                    totalExtras += cursor.getInt(cursor.getColumnIndex("teamExtra"));


                    // The separator is added only when the cursor is not on its last row, so the
                    // summary never ends with a trailing comma.
                    if (cursor.getCount() - 1 != cursor.getPosition()) {
                        builder.append(", ");
                    }


                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Any exception, not only SQLiteException, lands here. The text and total built before
            // it are still returned.
            e.printStackTrace();
        } finally {
            // This method opens no transaction, so the cursor is closed here whether or not the
            // loop finished.
            if (cursor != null) {
                cursor.close();
            }
        }

        extras.add(builder.toString());
        extras.add(totalExtras + "");

        return extras;
    }

    public int getBattingRecordCount(int matchId, int teamId, int inning) {
        // Counts all batting rows of one team's innings, whatever their status. The count is 0
        // when there are no rows or the query fails.
        int battingRecordCount = 0;

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME, null, BattingInfoTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingInfoTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                battingRecordCount = cursor.getCount();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

        }
        return battingRecordCount;
    }

    /**
     * Returns the last row of the given over for this team, match and innings as BallStatistics,
     * or null when the over has no rows.
     */
    public BallStatistics getBallStatistics2(int fkMatchId, int teamId, int overPlayed, int inning) {

        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + teamId + "  overPlayed " + overPlayed);
        BallStatistics ballStatistics = null;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_TEAM_ID + "=='" + teamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // From the last row, moveToNext returns false, so the do-while body runs exactly
                // once and builds the object from the last row.
                cursor.moveToLast();
                do {
                    ballStatistics = new BallStatistics(cursor);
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

    public PlayerBattingInfo getPlayerBattingInfo(int fkMatchId, int fkTeamId, int fkPlayerId, int innings) {
        // When several rows exist for the same player in the same innings, the last one in cursor
        // order is returned. The result is null when none exist.
        PlayerBattingInfo battingInfo = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME, null, BattingInfoTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BattingInfoTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BattingInfoTable.INNING + "=='" + innings + "' And " + BattingInfoTable.FK_PLAYER_ID + "=='" + fkPlayerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                battingInfo = new PlayerBattingInfo(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return battingInfo;
    }

    public ArrayList<PlayerBattingInfo> getBattingInfoList(int matchId, int inning) {
        // The query has no team filter, so rows of every team in that match and inning are
        // returned. The values are concatenated straight into the SQL.
        database = dbHelper.getWritableDatabase();
        ArrayList<PlayerBattingInfo> battingInfoList = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = "select * FROM tbl_MatchPlayerBat where fk_matchID = " + matchId + " and inning = " + inning;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    battingInfoList.add(new PlayerBattingInfo(cursor));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return battingInfoList;
    }

    /**
     * get batting durations array of the match from table
     *
     * @param matchId
     * @return
     */
    public JSONArray getBattingDurationsJson(int matchId, int teamId) {
        // Rows are selected by match id alone. Each row becomes one element through
        // BattingDuration.toJSON(), and the array is empty when there are none.
        JSONArray batDurations = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                batDurations.put(new BattingDuration(cursor).toJSON());
                } while (cursor.moveToNext());

                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return batDurations;
    }

    public JSONObject getFallOfWicketJson(MatchScore partnership) {
        // Matches on the team and match ids of the given score, with no inning filter. Only the
        // first matching row becomes the returned object, and the object is empty when nothing
        // matches.
        JSONObject fallOfWicket = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, FallOfWicketTable.TABLE_NAME, null, FallOfWicketTable.FK_TEAM_ID + "=='" + partnership.getFkTeamId() + "' and " + FallOfWicketTable.FK_MATCH_ID + "=='" + partnership.getFkMatchId() + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fallOfWicket = new FallOfWicket(cursor).toJSON();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return fallOfWicket;
    }

    public JSONArray getMatchNotesJson(UndoRuleData scoringData) {
        // The team, match and inning all come from the batting team's detail inside scoringData.
        // Each matching note is added as its toJSON() object.
        database = dbHelper.getWritableDatabase();
        JSONArray matchUuids = new JSONArray();
        try {
            database.beginTransaction();

            Cursor cursor = database.query(false, MatchNoteTable.TABLE_NAME, null, MatchNoteTable.FK_TEAM_ID + "=='" + scoringData.battingTeamMatchDetail.getFkTeamId() + "' And " + MatchNoteTable.FK_MATCH_ID + "=='" + scoringData.battingTeamMatchDetail.getFkMatchId() + "' And " + MatchNoteTable.INNING + "=='" + scoringData.battingTeamMatchDetail.getInning() + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    matchUuids.put(new MatchNote(cursor).toJSON());
                } while (cursor.moveToNext());
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return matchUuids;
    }

    /**
     * Gets the player ids recorded on the balls of the given over.
     *
     * @param matchDetFkId
     * @param inning
     * @param overNumber
     * @return
     */
    public HashSet<Integer> getDismissedPlayerIds(int matchDetFkId, int inning, int overNumber) {

        // Collects the FK_PLAYER_ID of every ball row in the over for this match and innings, with
        // no team filter. The HashSet keeps a player who appears on several balls only once.
        HashSet<Integer> dismissedBatsman = new HashSet<Integer>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchDetFkId + "' And " + BallStatisticsTable.INNING + "=='" + inning + "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overNumber + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    dismissedBatsman.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.FK_PLAYER_ID)));
                } while (cursor.moveToNext());
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return dismissedBatsman;
    }

    /**
     * get runs scored and current over of the last ball of the given innings
     *
     * @param fkMatchId
     */
    public ArrayList<Integer> getTeamTotals(int fkMatchId, int fkTeamId, int inning) {
        // Returns runs scored and current over, in that order, from the last ball row of the
        // innings. The list is empty when the innings has no balls or the query fails.
        ArrayList<Integer> teamValues = new ArrayList<>();

        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId);

        try {

            // Reads the database field as an earlier call left it, and opens no transaction.
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                // Only the last row in cursor order is read. Its RUNS_SCORED and CURRENT_OVER
                // columns become indexes 0 and 1.
                cursor.moveToLast();
                teamValues.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.RUNS_SCORED)));
                teamValues.add(cursor.getInt(cursor.getColumnIndex(BallStatisticsTable.CURRENT_OVER)));
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();

        }
        return teamValues;
    }


    /**
     * flagged yes when player come to crease but did not face ball
     *
     * @param fkMatchId
     * @param fkTeamId
     * @param pkmatchPlayerBatId
     */
    public void markPlayerBatFlagged(int fkMatchId, int fkTeamId, int inning, int pkmatchPlayerBatId) {
        // Sets IS_BAT_FLAGGED to 1 on every batting row that matches the team, match, inning and
        // player. When no row matches, nothing changes and no error is raised.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(BattingInfoTable.IS_BAT_FLAGGED, 1);
            // pkmatchPlayerBatId is compared against the FK_PLAYER_ID column, so callers pass a
            // player id here.
            database.update(BattingInfoTable.TABLE_NAME, cv, BattingInfoTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BattingInfoTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.FK_PLAYER_ID + "=='" + pkmatchPlayerBatId + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }


    public DismissType getDismissType(int dismissTypeId) {

        // Stays null when no dismissal type has this id or the query fails.
        DismissType dismissType = null;

        database = dbHelper.getWritableDatabase();

        try {

            database.beginTransaction();

            // Uses a single "=" comparison with the id quoted as text. Only the first matching row
            // is read below.
            Cursor cursor = database.query(DismissTypeTable.TABLE_NAME, null, DismissTypeTable.PK_DISMISS_TYPE_ID + "='" + dismissTypeId + "'", null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                dismissType = new DismissType(cursor);
                cursor.close();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return dismissType;
    }

}
