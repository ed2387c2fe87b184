package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.UndoRuleData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDataStore {

    public SQLiteDatabase database;
    public Context context;
    public DatabaseHelper dbHelper;

    /**
     * Returns every score row of the match, whatever the team, sorted with a comparator on inning.
     */
    public ArrayList<MatchScore> getMatchScores2(int matchId) {
        ArrayList<MatchScore> matchScoreList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.COLUMN_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    matchScoreList.add(new MatchScore(cursor));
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
        // The comparator returns 1 when the first item has the lower inning and 0 otherwise.
        Collections.sort(matchScoreList, new Comparator<MatchScore>() {
            @Override
            public int compare(MatchScore item1, MatchScore item2) {
                return (item1.getInning() < item2.getInning()) ? 1 : 0;
            }
        });
        return matchScoreList;
    }

    /**
     * Returns the state id of the city, or 0 when the city is not found or the query throws.
     */
    public int getCityStateId(int cityId) {
        database = dbHelper.getWritableDatabase();
        int stateId = 0;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.COLUMN_ID + "=='" + cityId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                stateId = cursor.getInt(cursor.getColumnIndex(CityTable.COLUMN_STATE_ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return stateId;
    }

    /**
     * Returns active cities of the country; an empty list when there are none.
     */
    public ArrayList<City> getActiveCities(int countryId) {
        ArrayList<City> cities = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, CityTable.TABLE_NAME, null, CityTable.COLUMN_IS_ACTIVE + "=='1'" + " And " + CityTable.COLUMN_COUNTRY_ID + "=='" + countryId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    cities.add(new City(cursor));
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
        return cities;
    }

    /**
     * Returns the bowling row for the bowler in this team's inning, or null when none exists. Only
     * the first matching row is read.
     */
    public PlayerBowlingInfo getPlayerBowlingInfo(int matchId, int teamId, int inning, int bowlerId) {
        database = dbHelper.getWritableDatabase();
        PlayerBowlingInfo bowlingInfo = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BowlingInfoTable.TABLE_NAME, null, BowlingInfoTable.COLUMN_MATCH_ID + "=='" + matchId + "'" + " And " + BowlingInfoTable.COLUMN_TEAM_ID + "=='" + teamId + "'" + " And " + BowlingInfoTable.COLUMN_INNING + "=='" + inning + "'"
                    + " And " + BowlingInfoTable.COLUMN_BOWLER_ID + "=='" + bowlerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bowlingInfo = new PlayerBowlingInfo(cursor);
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return bowlingInfo;
    }

    /**
     * Batting scorecard for one team's inning. Errors of any type are printed and yield the rows
     * read so far, and the cursor is closed in finally.
     */
    public ArrayList<InningBattingDetail> getBattingDetails(int teamId, int matchId, int inning) {
        ArrayList<InningBattingDetail> battingDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per batter: GROUP BY the player sums runScored across that batter's rows,
            // and the subqueries add the bowler's name and the captain flag from the playing
            // squad. Rows are ordered by batting position.
            String query = "SELECT *, (Select name from tbl_UserMaster WHERE pk_userID=M.fk_BowlerID) as  bname, (Select isCaptain from tbl_MatchPlayingSquad WHERE fk_playerID=M.fk_playerID AND fk_teamID=M.fk_teamID AND fk_matchID=M.fk_matchID) as  isCaptain, SUM(M.runScored) as runScored FROM tbl_MatchPlayerBat as M LEFT JOIN tbl_UserMaster as user ON user.pk_userID=M.fk_playerID LEFT JOIN tbl_DismissType as D ON D.pk_dismissTypeID=M.fk_DismissTypeID WHERE M.fk_teamID="
                    + teamId + " AND M.fk_matchID=" + matchId + " AND M.inning=" + inning
                    + " GROUP BY M.fk_playerID Order by M.position";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    InningBattingDetail battingDetail = new InningBattingDetail(cursor);
                    // Only the generic "OUT" and "NOTOUT" types are replaced with text built from
                    // the current row; any other out type is kept as stored.
                    if (battingDetail.getOutType().equalsIgnoreCase("OUT") || battingDetail.getOutType().equalsIgnoreCase("NOTOUT")) {
                        battingDetail.setOutType(formatCommentaryTemplate(cursor));
                    }
                    battingDetailArrayList.add(battingDetail);
                }
                while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return battingDetailArrayList;
    }

    /**
     * Returns the stored partnership for the current two batters of the batting team's inning, or
     * an empty object when none exists. Only the first matching row is used.
     */
    public JSONObject getPartnershipJson(UndoRuleData undoRuleData) throws JSONException {
        JSONObject partnershipJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Matches the pair in either order, A with B or B with A, because the same two batters
            // may have been stored in swapped columns when the partnership row was written.
            String query = "SELECT * FROM tbl_Partnership WHERE fk_teamID=='" + undoRuleData.battingTeamMatchDetail.getFkTeamId()
                    + "' And fk_matchID=='" + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "' And inning=='"
                    + undoRuleData.battingTeamMatchDetail.getInning() + "' And ((fk_A_playerID=='"
                    + undoRuleData.playerB.getPkPlayerId() + "' And fk_B_playerID=='" + undoRuleData.playerA.getPkPlayerId()
                    + "') OR (fk_A_playerID=='" + undoRuleData.playerA.getPkPlayerId() + "' And fk_B_playerID=='"
                    + undoRuleData.playerB.getPkPlayerId() + "'))";//partnership normal or reverse
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                partnershipJson = new Partnership(cursor).toJSON();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return partnershipJson;
    }

    /**
     * Returns all ball statistics of the match as JSON. The inning argument is not part of the
     * filter, so every inning's balls are included.
     */
    public JSONArray getBallStatistics2(int matchId, int inning) {
        JSONArray jsonArray = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.COLUMN_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    jsonArray.put(new BallStatistics(cursor).toJSON());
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
        return jsonArray;
    }

    /**
     * Inserts one ball row and returns its id as given by insertValues.
     */
    public long insertBallStatistics(BallStatistics ballStatistics) {
        long id = insertValues(BallStatisticsTable.TABLE_NAME, new ContentValues[]{ballStatistics.getContentValues()});
        return id;
    }

    /**
     * Updates the single batting duration row with this id.
     */
    public void updateBattingDuration(int llistArrayDbId, ContentValues contentValues) {
        updateRows(BattingDurationTable.TABLE_NAME, contentValues, BattingDurationTable.COLUMN_ID + "=='" + llistArrayDbId + "'", null);
    }

    /**
     * Fall of wickets for one team's inning, read without a transaction; the cursor is closed in
     * finally.
     */
    public ArrayList<InningBowlingDetail> getFallOfWickets(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> fallOfWicketDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Each wicket row gets the dismiss type name attached, and rows come in wicket order
            // so the list reads first wicket to last.
            String query = "SELECT *, (Select type from tbl_DismissType WHERE pk_dismissTypeID=M.fk_dismissTypeID) as  type FROM tbl_FallOfWicket as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_dismissPlayerID WHERE M.fk_teamID="
                    + teamId + " AND  M.fk_matchID=" + matchId + " AND M.inning=" + inning + " ORDER BY M.wicket";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    InningBowlingDetail bowlingDetail = new InningBowlingDetail(cursor, true);
                    // A retired hurt batter has the dismiss type appended to the name, so "Name
                    // (Retired hurt)" shows in the fall of wickets list.
                    if (bowlingDetail.getDimisType().equalsIgnoreCase("Retired hurt")) {
                        bowlingDetail.setPlayerName(bowlingDetail.getPlayerName() + " (" + bowlingDetail.getDimisType() + ")");
                    }
                    fallOfWicketDetailArrayList.add(bowlingDetail);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return fallOfWicketDetailArrayList;
    }

    /**
     * Returns the batting duration rows of both current batters for the batting team and match, as
     * JSON. It returns null only when the query throws before the array is created; an empty array
     * means no rows matched.
     */
    public JSONArray getBattingDurations(UndoRuleData undoRuleData) {
        database = dbHelper.getWritableDatabase();
        // Builds a comma-separated list of the two player ids for the IN clause, for example 12
        // and 34 become "12,34".
        String orPlayerId = undoRuleData.playerA.getPkPlayerId() + "," + undoRuleData.playerB.getPkPlayerId();
        JSONArray jsonArray = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.COLUMN_MATCH_ID + "=='"
                    + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "'" + " And " + BattingDurationTable.COLUMN_TEAM_ID + "=='"
                    + undoRuleData.battingTeamMatchDetail.getFkTeamId() + "'" + " And " + BattingDurationTable.COLUMN_PLAYER_ID
                    + " IN(" + orPlayerId + ")", null, null, null, null, null);
            jsonArray = new JSONArray();
            // The cursor is used without a null check; an empty result leaves the array empty.
            if (cursor.moveToFirst()) {
                do {
                    jsonArray.put(new BattingDuration(cursor).toJSON());
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return jsonArray;
    }

    /**
     * Counts playing squad members of the team in the match, leaving out substitutes.
     */
    public int getSquadCount(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            database.beginTransaction();
            String query = "SELECT COUNT(*) as squad FROM tbl_MatchPlayingSquad Where fk_teamID='" + teamId
                    + "' And fk_matchID='" + matchId + "' And isSubstitute=0";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("squad"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Counts non-substitute squad players for the team and match, minus batters recorded as absent
     * in the given inning. Both counts run inside one transaction so they read the same state.
     */
    public int getActivePlayerCount(int matchId, int teamId, int inning) {
        database = dbHelper.getWritableDatabase();
        int count = 0, absent = 0;
        try {
            database.beginTransaction();
            String query = "SELECT COUNT(*) as squad FROM tbl_MatchPlayingSquad Where fk_teamID='"
                    + teamId + "' And fk_matchID='" + matchId + "' And isSubstitute=0";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("squad"));
                cursor.close();
            }

            // batters recorded with dismiss type 21 are counted as absent
            query = "SELECT COUNT(*) as absent FROM tbl_MatchPlayerBat Where fk_teamID='" + teamId
                    + "' And fk_matchID='" + matchId + "' AND inning='" + inning + "' AND fk_dismissTypeID=21";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                absent = cursor.getInt(cursor.getColumnIndex("absent"));
                cursor.close();
            }
            // Absent batters are taken off the squad count so only players who can still bat are
            // counted; with 11 in the squad and 2 rows of dismiss type 21 this inning, the result
            // is 9.
            count = absent > 0 ? count - absent : count;
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Returns every partnership of the match as JSON; the inning argument is not used in the
     * filter.
     */
    public JSONArray getPartnerships(int matchId, int inning) {
        JSONArray partnershipJsonArray = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, PartnershipTable.TABLE_NAME, null, PartnershipTable.COLUMN_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    partnershipJsonArray.put(new Partnership(cursor).toJSON());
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
        return partnershipJsonArray;
    }

    /**
     * Sums totalRun over every inning of the team in the match. SUM over no rows gives NULL, which
     * getInt reads as 0.
     */
    public int getTeamTotalRun(int teamId, int matchId) {
        database = dbHelper.getWritableDatabase();
        int totalRun = 0;
        try {
            database.beginTransaction();
            String query = "SELECT sum(totalRun) as totalRun FROM tbl_MatchScore WHERE fk_teamID=" + teamId + " AND fk_matchID="
                    + matchId;
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                totalRun = cursor.getInt(cursor.getColumnIndex("totalRun"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return totalRun;
    }

    /**
     * Inserts each row with REPLACE on conflict, so a row whose key already exists overwrites the
     * old one. All rows go in one transaction; if one throws, none are kept and the ids collected
     * so far are still returned.
     */
    public ArrayList<Integer> insertRows(String tableName, ContentValues[] contentValuesArray) {
        // A null or empty array returns an empty list without opening the database.
        if (contentValuesArray == null || contentValuesArray.length == 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> insertedRowIdArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (ContentValues contentValues : contentValuesArray) {
                long id = database.insertWithOnConflict(tableName, "", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                // The long row id is narrowed to int; insertWithOnConflict returns -1 for a failed
                // row, which stays -1 here.
                insertedRowIdArrayList.add((int) id);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return insertedRowIdArrayList;
    }

    /**
     * Updates the single bowling info row with this id.
     */
    public void updatePlayerBowlingInfo(int bowlingInfoDdId, ContentValues contentValues) {
        updateRows(BowlingInfoTable.TABLE_NAME, contentValues, BowlingInfoTable.COLUMN_ID + "=='" + bowlingInfoDdId + "'", null);
    }

    /**
     * Returns the over summary for the batting team's inning and the previous over, or an empty
     * object when no row matches.
     */
    public JSONObject getOverSummaryJson(UndoRuleData undoRuleData) {
        JSONObject overSummaryJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Looks up the summary of the over before the current one; with a current over of 5
            // this reads over 4.
            Cursor cursor = database.query(false, OverSummaryTable.TABLE_NAME, null, OverSummaryTable.COLUMN_TEAM_ID + "=='"
                    + undoRuleData.battingTeamMatchDetail.getFkTeamId() + "'" + " And " + OverSummaryTable.COLUMN_MATCH_ID + "=='" +
                    undoRuleData.battingTeamMatchDetail.getFkMatchId() + "'" + " And " + OverSummaryTable.COLUMN_INNING + "=='" + undoRuleData.battingTeamMatchDetail.getInning() + "'" +
                    " And " + OverSummaryTable.COLUMN_OVER + "=='" + (undoRuleData.ballStatistics.getCurrentOver() - 1) + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                overSummaryJson = new MatchOverSummary(cursor).toJSON();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return overSummaryJson;
    }

    /**
     * Bowling scorecard for one team's inning; returns an empty list on no rows or on any error.
     */
    public ArrayList<InningBowlingDetail> getBowlingDetails(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> bowlingDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Bowlers with zero overs are left out. Ordering by the row id keeps bowlers in the
            // order their rows were created.
            String query = "SELECT * FROM tbl_MatchPlayerBowl as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_playerID WHERE M.fk_teamID="
                    + teamId + " AND M.fk_matchID=" + matchId + " AND M.inning=" + inning
                    + " AND M.overs>0 Order by M.pk_playerBowlID";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    bowlingDetailArrayList.add(new InningBowlingDetail(cursor));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bowlingDetailArrayList;
    }

    /**
     * Returns the stored score of the team, match and inning taken from the given score, or an
     * empty object when no row exists.
     */
    public JSONObject getMatchScoreJson(MatchScore matchScore) throws JSONException {
        JSONObject matchScoreJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME, null, MatchScoreTable.COLUMN_TEAM_ID + "=='" + matchScore.getFkTeamId() + "'" + " And "
                    + MatchScoreTable.COLUMN_MATCH_ID + "=='" + matchScore.getFkMatchId() + "' And " + MatchScoreTable.COLUMN_INNING + "=='" + matchScore.getInning() + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                matchScoreJson = new MatchScore(cursor).toJSON();
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return matchScoreJson;
    }

    /**
     * With no logged-in user this returns "INR" without touching the database. Otherwise the
     * symbol comes from the active country of the user's active city, or "" when no row matches.
     */
    public String getCurrencySymbol() {
        String currencySymbol = "";
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return "INR";
        }
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String query = "SELECT CoM.currencySymbol FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\nWHERE CM.pk_cityID='"
                    + NorviRex.getInstance().getCurrentUser().getCityId() + "'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                currencySymbol = cursor.getString(cursor.getColumnIndex(CountryTable.COLUMN_CURRENCY_SYMBOL));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return currencySymbol;
    }

    /**
     * Returns the ground name, or "" when no ground has this id.
     */
    public String getGroundName(int groundId) {
        database = dbHelper.getWritableDatabase();
        String groundName = "";
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, GroundTable.TABLE_NAME, null, GroundTable.COLUMN_ID + "=='" + groundId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                groundName = cursor.getString(cursor.getColumnIndex(GroundTable.COLUMN_NAME));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return groundName;
    }

    /**
     * Returns the active grounds of the city.
     */
    public ArrayList<Ground> getGrounds(int cityId) {
        ArrayList<Ground> groundArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, GroundTable.TABLE_NAME, null, GroundTable.COLUMN_CITY_ID + "=='" + cityId + "'" + " And " + GroundTable.COLUMN_IS_ACTIVE + "=='1'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    groundArrayList.add(new Ground(cursor));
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
        return groundArrayList;
    }

    /**
     * Returns the match with this id, or null when no row exists or the query throws. The empty
     * case marks the transaction successful before returning.
     */
    public Match getMatch(int matchId) {
        database = dbHelper.getWritableDatabase();
        Match match = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchTable.TABLE_NAME, null, MatchTable.COLUMN_ID + "==" + matchId, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                match = new Match(cursor);
            } else {
                database.setTransactionSuccessful();
                return match;
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            database.endTransaction();
        }
        return match;
    }

}
