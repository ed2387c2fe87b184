/*
 * Provides the local SQLite data access for cricket scoring: matches, innings scores, ball-by-ball
 * rows, batting and bowling figures, partnerships, fall of wickets, over summaries, match notes,
 * playing squads, undo records and lookup tables such as cities, grounds and dismiss types. Most
 * methods fetch a connection from dbHelper into the shared database field, and getTeamIntField,
 * getBallCountInOver and getTeamTotals read that field without assigning it, so they work only
 * after another method has set it. Most methods also wrap their statements in a transaction whose
 * endTransaction in finally commits only when setTransactionSuccessful was reached; caught
 * exceptions are printed, and an empty or default value is returned. Writes go through insertRows
 * and updateRows, both replace-on-conflict, and the insert helpers often re-read the new row by
 * its id. The constructor seeds the scoring rule table from a bundled JSON resource whenever that
 * table is empty.
 */
package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.base.util.NumberUtils;
import app.core.base.json.JsonResourceReader;
import app.logging.core.Logger;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.merhi.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;
import com.norvirex.norvirex.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class helps to perform any query operations with the
 * application database. All the database related operations will be used in
 * the application should be implemented in this class.
 * 
 */
public class MatchDataStore {
	/**
	 * Shared connection handle, reassigned by most methods from dbHelper before they query.
	 * getTeamIntField, getBallCountInOver and getTeamTotals use it without assigning it, so one of
	 * the other methods must have run first, or the field is still null and the call throws.
	 */
	public SQLiteDatabase database;
	/**
	 * Kept for the two places that need platform resources: loadScoringRules opens the bundled raw
	 * JSON through it, and setCurrentCity opens the app preferences with it.
	 */
	public Context context;
	/**
	 * Single source of connections; methods call getWritableDatabase or getReadableDatabase on it
	 * and keep the result in database, so no method holds a connection of its own.
	 */
	public DatabaseHelper dbHelper;

	static {
		// SQLite conflict clauses, indexed by conflict algorithm
		String[] conflictClauses = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};
	}

	/**
	 * Instantiates a new application data store.
	 * 
	 * @param context
	 *            the context
	 * @throws IOException
	 * @throws JSONException
	 */
	public MatchDataStore(Context context) throws IOException, JSONException {
		super();
		this.context = context;
		// The helper must exist before the seed check on the next line, because that check and
		// every later query open the database through it.
		dbHelper = new DatabaseHelper(context);
		// Seeds the rules only when their table holds zero rows, so later constructions never
		// insert a second copy. loadScoringRules catches its own IO and JSON errors, so a failed
		// seed leaves the table empty and the seed is simply tried again by the next construction.
		if (DatabaseUtils.queryNumEntries(dbHelper.getWritableDatabase(), ScoringRuleTable.TABLE_NAME) == 0)
			loadScoringRules();
	}

	/**
	 * get all match details by team id
	 * 
	 * @param teamId
	 * @return matchList JSONArray contain all matches which team was played
	 */
	public JSONArray getMatches(int teamId) {
		JSONArray matchList = new JSONArray();
		// The read runs inside a transaction on the writable connection. endTransaction in finally
		// commits when setTransactionSuccessful was reached and rolls back otherwise, which for a
		// pure read only releases the transaction.
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects all columns of the match rows whose team-id column equals teamId; no ORDER
			// BY is given, so the rows come in whatever order SQLite returns them.
			Cursor cursor = database.query(false, MatchTable.TABLE_NAME,
					null, MatchTable.FIELD_TEAM_ID
							+ "=='" + teamId + "'", null, null,
					null, null, null);

			// An empty result skips the loop and leaves matchList empty; otherwise each row
			// becomes a Match model and is stored as its JSON form, so callers receive plain JSON
			// objects.
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						matchList.put(new Match(cursor).toJSON());
					} while (cursor.moveToNext());
				}

				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			// A failed query is only printed; the caller gets whatever rows were added before the
			// failure, or an empty array, never null.
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return matchList;
	}

	/**
	 * get all match score by match id
	 * 
	 * @param matchId
	 * @return matchScoreList JSONArray contain all match score which team was
	 *         played
	 */
	public JSONArray getMatchScores(int matchId) {
		JSONArray matchScoreList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects the innings score rows of the match for both teams and every inning, in no
			// particular order.
			Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME,
					null, MatchScoreTable.FIELD_MATCH_ID
							+ "=='" + matchId + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						// Each row becomes a MatchScore and is stored in JSON form, matching the
						// shape that getMatches returns for matches.
						matchScoreList.put(new MatchScore(cursor).toJSON());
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
		return matchScoreList;
	}

	/**
	 * get team detail using team id
	 * 
	 * @param teamId
	 * @return Team if match record not found it will return null, otherwise
	 *         team object
	 */
	public Team getTeam(int teamId) {
		database = dbHelper.getWritableDatabase();
		// The transaction begins before the try block, so the finally block always has a
		// transaction to end, even when the query throws.
		database.beginTransaction();
		Team team = null;
		try {
			Cursor cursor = database.query(false, TeamTable.TABLE_NAME,
					null, TeamTable.FIELD_TEAM_ID + "=="
							+ teamId, null, null, null, null, null);
			// Only the first matching row is read; when none matches, team keeps its initial null.
			if (cursor.moveToFirst()) {
				team = new Team(cursor);
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return team;
	}

	
	/**
	 * get score rule by run type and extra type and out type
	 * 
	 * @param runType
	 * @param extraType
	 * @param outType
	 * @return ScoringRule if rule not found then it will return an empty rule
	 */
	public ScoringRule getScoringRule(String runType, String extraType,
			String outType) {
		// Starts from an empty rule so callers never receive null, whether the lookup finds
		// nothing or throws.
		ScoringRule scoringRule = new ScoringRule();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// The three placeholders are bound in outType, runType, extraType order, which is the
			// order of the columns in the selection string, not the order of the method
			// parameters. Each argument goes through String.valueOf, so a null type is bound as
			// the text "null" rather than as SQL NULL.
			Cursor cursor = database.query(false, ScoringRuleTable.TABLE_NAME,
					null, 
					ScoringRuleTable.FIELD_OUT_TYPE + "==?"
							+ " And " + ScoringRuleTable.FIELD_RUN_TYPE + "==? And "
							+ ScoringRuleTable.FIELD_EXTRA_TYPE + "==?",
					new String[] { String.valueOf(outType), String.valueOf(runType), String.valueOf(extraType) },
					null, null, null, null);

			// When several rules share the same three types, only the first row returned is used.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				scoringRule = new ScoringRule(cursor);
				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return scoringRule;
	}

	/**
	 * Executing an insert statement in sqlite.
	 * 
	 * This function will help to execute multiple insert statement in single transaction.
	 *
	 * @param table Table name
	 * @param values
	 *            ContentValues array
	 * @return row id of the last inserted row, 0 if there is nothing to insert
	 */
	public long insertValues(String table, ContentValues[] values) {
		// Stays 0 for null or empty input without opening the database; otherwise it ends as the
		// id returned for the last element, and insertWithOnConflict reports -1 there when that
		// insert failed.
		long row = 0;
		if (values == null || values.length == 0)
			return row;
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// All rows go in one transaction. With CONFLICT_REPLACE a row that clashes on a unique
			// key replaces the stored one instead of failing, and a thrown SQLiteException rolls
			// back the whole batch.
			for (ContentValues value : values)
				row = database.insertWithOnConflict(table, "", value,
						SQLiteDatabase.CONFLICT_REPLACE);

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return row;
	}

	/**
	 * Executing an insert statement in sqlite.
	 *
	 * This function will help to execute multiple insert statement in single transaction.
	 * Existing entries are ignored.
	 *
	 * @param table
	 *            Table name
	 * @param values
	 *            ContentValues array
	 * @return ArrayList with the row id of each insert (-1 for an ignored entry),
	 *         empty if there is nothing to insert
	 */
	public ArrayList<Integer> insertValuesWithIds(String table, ContentValues[] values) {
		if (values == null || values.length == 0)
			return new ArrayList<>();

		ArrayList<Integer> rowIdList = new ArrayList<>();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// CONFLICT_IGNORE keeps the stored row on a key clash and yields -1 for that entry.
			// Each id is narrowed from long to int, so row ids must stay within int range to be
			// reported correctly.
			for (ContentValues entry : values)
				rowIdList.add((int) database.insertWithOnConflict(table, "", entry, SQLiteDatabase.CONFLICT_IGNORE));

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return rowIdList;
	}

	/**
	 * insert fall of wicket record
	 * 
	 * @param scoringRuleData
	 */
	public void insertFallOfWicket(ScoringRuleData scoringRuleData) {
		ContentValues values = new ContentValues();

		values.put(FallOfWicketTable.FIELD_MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
		values.put(FallOfWicketTable.FIELD_TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
		values.put(FallOfWicketTable.FIELD_RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
		// A wicket total of 0 is stored as wicket number 1; any other total, for example 3, is
		// stored as it is.
		values.put(FallOfWicketTable.FIELD_WICKET_NO, scoringRuleData.battingTeamMatchDetail.getTotalWicket() == 0 ? 1 : scoringRuleData.battingTeamMatchDetail.getTotalWicket());
		values.put(FallOfWicketTable.FIELD_OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
		values.put(FallOfWicketTable.FIELD_PLAYER_ID, scoringRuleData.dismissedBatsman.getPkPlayerId());
		// The dismiss type is read from the dismissed batsman's batting info, so that info must be
		// set on the player before this call, since getBattingInfo() is dereferenced directly.
		values.put(FallOfWicketTable.FIELD_DISMISS_TYPE_ID, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());
		values.put(FallOfWicketTable.FIELD_CREATED_DATE, Utils.currentDateTime());
		values.put(FallOfWicketTable.FIELD_INNING, scoringRuleData.battingTeamMatchDetail.getInning());

		// Removes an earlier fall-of-wicket row for the same player, inning and overs before
		// inserting, so recording the same dismissal twice leaves one row. The delete and the
		// insert run in separate transactions, so a failed insert leaves the old row already gone.
		deleteDismissalRecord(scoringRuleData);

		// insertRows uses replace-on-conflict, so a clash on a unique key overwrites the stored
		// row instead of failing.
		insertRows(FallOfWicketTable.TABLE_NAME, new ContentValues[] {values});
	}
	
	/**
	 * Get list of all active countries
	 * 
	 * @return list of all active countries
	 */
	public ArrayList<Country> getCountries() {
		// Runs without a transaction on the readable connection, unlike most getters here.
		database = dbHelper.getReadableDatabase();
		ArrayList<Country> list = new ArrayList<Country>();
		// "position is null" evaluates to 0 or 1, so rows that have a position come first in
		// ascending position and rows without one come last; for example positions 2, null, 1 are
		// returned as 1, 2, null.
		final String countryOrder = "position is null, position";
		// Only rows whose active flag equals "1" are returned; the flag is bound as a parameter.
		Cursor cursor = database.query(CountryTable.TABLE_NAME, null, CountryTable.FIELD_IS_ACTIVE+"=?", new String[]{"1"}, null, null, countryOrder);
		if (cursor == null)
			return list;
		// moveToNext from the initial before-first position visits every row in turn, so no
		// separate moveToFirst call is needed.
		while (cursor.moveToNext())
			list.add(new Country(cursor));
		cursor.close();

		return list;
	}

	/**
	 * get PlayerBowlingInfo before undo
	 * 
	 * @param undoRuleData
	 * @return JSON Object of PlayerBowlingInfo
	 */
	public JSONArray getBowlingInfoForUndo(UndoRuleData undoRuleData) throws JSONException {
		JSONArray bowlingInfoList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// The current bowler's row is keyed by the bowling team, the batting side's match and
			// inning, and the bowler's player id.
			Cursor cursor = database.query(false, BowlingInfoTable.TABLE_NAME,
					null, BowlingInfoTable.FIELD_TEAM_ID
							+ "=='" + undoRuleData.bowlingTeamMatchDetail.getFkTeamId()
							+ "' And " + BowlingInfoTable.FIELD_MATCH_ID + "=='"
							+ undoRuleData.battingTeamMatchDetail.getFkMatchId() + "' And "
							+ BowlingInfoTable.FIELD_INNING + "=='"
							+ undoRuleData.battingTeamMatchDetail.getInning() + "' And "
							+ BowlingInfoTable.FIELD_PLAYER_ID + "=='"
							+ undoRuleData.bowler.getPkPlayerId() + "'", null, null,
					null, null, null);

			// When found, the current bowler's figures are put first, at index 0 of the result; if
			// not found, index 0 may hold the previous bowler instead.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				bowlingInfoList.put(new PlayerBowlingInfo(cursor).toJSON());
				cursor.close();
			}

			// A second entry is added only when a previous bowler exists and is a different
			// player. Example: bowler 14 with previous bowler 9 gives up to two objects, while
			// bowler 14 with previous bowler 14 gives at most one.
			if (undoRuleData.previousBowler != null) {

				if (undoRuleData.previousBowler.getPkPlayerId() != undoRuleData.bowler
						.getPkPlayerId()) {
					cursor = database.query(false, BowlingInfoTable.TABLE_NAME,
							null, BowlingInfoTable.FIELD_TEAM_ID
									+ "=='"
									+ undoRuleData.bowlingTeamMatchDetail.getFkTeamId()
									+ "' And " + BowlingInfoTable.FIELD_MATCH_ID + "=='"
									+ undoRuleData.battingTeamMatchDetail.getFkMatchId()
									+ "' And " + BowlingInfoTable.FIELD_INNING + "=='"
									+ undoRuleData.battingTeamMatchDetail.getInning()
									+ "' And " + BowlingInfoTable.FIELD_PLAYER_ID + "=='"
									+ undoRuleData.previousBowler.getPkPlayerId()
									+ "'", null, null, null, null, null);

					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						bowlingInfoList.put(new PlayerBowlingInfo(cursor)
								.toJSON());
						cursor.close();
					}
				}
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return bowlingInfoList;
	}


	/**
	 * update match over summary record
	 * 
	 * @param pkOverSummaryID
	 * @param values
	 */
	public void updateOverSummary(int pkOverSummaryID, ContentValues values) {
		// Delegates to updateRows, which returns 0 without touching the database when values is
		// null and otherwise updates the summary row with this id.
		updateRows(OverSummaryTable.TABLE_NAME, values, OverSummaryTable.FIELD_ID
				+ "=='" + pkOverSummaryID + "'", null);
	}


	/**
	 * update partnership record
	 * 
	 * @param partnershipID
	 * @param values
	 */
	public void updatePartnership(int partnershipID, ContentValues values) {
		// Delegates to updateRows by partnership id; a null values argument changes nothing.
		updateRows(PartnershipTable.TABLE_NAME, values, PartnershipTable.FIELD_ID
				+ "=='" + partnershipID + "'", null);
	}	
	
	/**
	 * load default scoring rule from scoring_rules
	 * 
	 */
	public void loadScoringRules() {
		try {
			// Reads the bundled raw resource as a JSON array, one element per rule; an IOException
			// or JSONException is printed below and nothing is inserted.
			JsonResourceReader reader = new JsonResourceReader(context.getResources(), R.raw.scoring_rules);
			JSONArray results = reader.readJsonArray();

			ContentValues[] values = new ContentValues[results.length()];
			// Every element must carry all the keys read below. A missing key throws JSONException
			// inside the loop, before insertRows runs, so one bad element leaves the rule table
			// with no rules at all.
			for (int i = 0; i < results.length(); i++) {
				ScoringRule scoringRules = new ScoringRule();
				JSONObject result = results.getJSONObject(i);
				scoringRules.setOutType(result.getString("outType"));
				scoringRules.setRunType(result.getString("runType"));
				scoringRules.setExtraType(result.getString("extraType"));

				scoringRules.setUpdateBatsmanScore(result.getInt("updateBatsmanScore"));
				scoringRules.setCountBallForBatsman(result.getInt("countBallForBatsman"));
				scoringRules.setCountBallForBowler(result.getInt("countBallForBowler"));
				scoringRules.setCountBowlerRun(result.getInt("countBowlerRun"));
				// The JSON key updateTotScore feeds setUpdateToScore and changeStrike feeds
				// setStrikeChange; the key names differ from the setter names, so a change to the
				// resource has to use these exact keys.
				scoringRules.setUpdateToScore(result.getInt("updateTotScore"));
				scoringRules.setUpdateOver(result.getInt("updateOver"));
				scoringRules.setStrikeChange(result.getInt("changeStrike"));
				scoringRules.setFormula(result.getString("formula"));
				values[i] = scoringRules.getContentValues();
			}
			// All rules are inserted in one batch transaction, only after the whole array has
			// parsed.
			insertRows(ScoringRuleTable.TABLE_NAME, values);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get latest entry id of the BallStatistic table
	 * @return
	 */
	public Long getMaxId() {
        // Runs without a transaction. A MAX query without GROUP BY always returns exactly one row,
        // so moveToFirst succeeds even when the table is empty.
        database = dbHelper.getWritableDatabase();

        String MAX_ID_QUERY = "SELECT MAX(" + BallStatisticsTable.FIELD_ID + ") FROM " + BallStatisticsTable.TABLE_NAME;

        Cursor maxIdCursor = database.rawQuery(MAX_ID_QUERY,null);

        maxIdCursor.moveToFirst();

        // This is the highest ball id over the whole table, not per match or innings;
        // deleteLatestBall deletes the row carrying this id.
        Long maxId = maxIdCursor.getLong(0);

        maxIdCursor.close();

        return maxId;
	}
	
	/**
	 * get batting run of a player
	 * 
	 * @param matchId
	 * @param teamId
	 * @param playerId
	 * @param inning
	 * @return total runs of player in match
	 */
	public int getBattingRuns(int matchId, int teamId, int playerId, int inning) {
		database = dbHelper.getWritableDatabase();
		int runs = 0;
		try {
			database.beginTransaction();
			
			// Matches team, match, inning and player; the player id is compared unquoted while the
			// other three values are quoted.
			Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME,
					null, BattingInfoTable.FIELD_TEAM_ID + "=='" + teamId
							+ "' And " + BattingInfoTable.FIELD_MATCH_ID + "=='"
							+ matchId + "' And " + BattingInfoTable.FIELD_INNING + "=='" + inning 
							+ "' And " + BattingInfoTable.FIELD_PLAYER_ID
							+ "==" + playerId, null, null, null, null, null);
			// Reads only the first matching row; 0 is returned when there is none or when the
			// query fails.
			if (cursor != null && cursor.moveToFirst()) {
				runs = cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FIELD_RUNS));
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return runs;
	}
	
	/**
	 * Get country ID from city ID
	 * 
	 * @param cityID : City whose country ID is to be found
	 * @return country ID
	 */
	public String getCountryIdForCity(int cityID) {
		// Default returned when the city is missing, when it or its country is inactive, or when
		// the query fails.
		String countryID = "1";
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();
			// The join keeps only active cities of active countries, so an inactive city or
			// country yields the "1" default instead of a real country id.
			String countryQuery = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\n" +
									"WHERE CM.pk_cityID='"+cityID+"'";
			
			Cursor cursor = database.rawQuery(countryQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				countryID = cursor.getString(cursor.getColumnIndex(CountryTable.FIELD_COUNTRY_ID));
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return countryID;
	}
	
	/**
	 * insert scoring event record 
	 * 
	 * @param matchId
	 * @param strikeBatsmanId
	 * @param nonStrikeBatsmanId
	 * @param inning
	 */
	public void insertScoreEvent(int matchId, int strikeBatsmanId,
			int nonStrikeBatsmanId, int inning) {
		// Records the striker and non-striker pairing with its creation time as one
		// batting-duration row; no end time is set here.
		ContentValues values = new ContentValues();
		values.put(BattingDurationTable.FIELD_MATCH_ID, matchId);
		values.put(BattingDurationTable.FIELD_STRIKER_ID, strikeBatsmanId);
		values.put(BattingDurationTable.FIELD_NON_STRIKER_ID, nonStrikeBatsmanId);
		values.put(BattingDurationTable.FIELD_CREATED_DATE, Utils.currentDateTime());
		values.put(BattingDurationTable.FIELD_INNING, inning);
		insertRows(BattingDurationTable.TABLE_NAME, new ContentValues[] { values });
	}
	
	
	/**
	 * get dismiss type code by its id
	 * 
	 * @param dismissTypeId
	 * @return dismissTypeCode
	 */
	public String getDismissTypeCode(int dismissTypeId) {
		// Returns "" when no dismiss type has this id or the query fails.
		String typeCode = "";
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();
			String userQuery = "SELECT typeCode FROM tbl_DismissType where pk_dismissTypeID == '" + dismissTypeId + "'";
			
			Cursor cursor = database.rawQuery(userQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				typeCode = cursor.getString(cursor.getColumnIndex(DismissTypeTable.FIELD_TYPE_CODE));
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return typeCode;
	}

	/**
	 * get all fall of wickets
	 * 
	 * @param matchId
	 * @param teamId
	 * @return
	 */
	public JSONArray getFallOfWickets(int matchId, int teamId) {
		JSONArray fallOfWicketList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects every fall-of-wicket row of the match; the where clause filters on the match
			// id alone, so rows of both teams and all innings are included.
			Cursor cursor = database.query(false,
					FallOfWicketTable.TABLE_NAME,
					null, FallOfWicketTable.FIELD_MATCH_ID
							+ "=='" + matchId + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						fallOfWicketList.put(new FallOfWicket(cursor).toJSON());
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
		return fallOfWicketList;
	}

	/**
	 * get all match / overall match notes
	 * 
	 * @param matchId
	 * @param inning
	 * @return
	 */
	public JSONArray getMatchNotes2(int matchId, int inning) {
		JSONArray matchNoteList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects every note row of the match, for all teams and innings, as JSON.
			Cursor cursor = database.query(false,
					MatchNoteTable.TABLE_NAME,
					null, MatchNoteTable.FIELD_MATCH_ID
							+ "=='" + matchId + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						matchNoteList.put(new MatchNote(cursor).toJSON());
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
		return matchNoteList;
	}

	/**
	 * get all batting info list to sync
	 * 
	 * @param matchId
	 * @param inning
	 * @return
	 */
	public JSONArray getBattingInfoForSync(int matchId, int inning) {
		JSONArray battingInfoList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Rows are ordered by batting order and converted with toJSONForSync, the model's
			// sync-specific JSON form.
			Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME,
					null, BattingInfoTable.FIELD_MATCH_ID + "=='"
							+ matchId + "'", null, null, null,
					BattingInfoTable.FIELD_BATTING_ORDER, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						battingInfoList.put(new PlayerBattingInfo(cursor)
								.toJSONForSync());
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
		return battingInfoList;
	}

	/**
	 * get all bowling information of player to sync on server
	 * 
	 * @param matchId
	 * @param inning
	 * @return
	 */
	public JSONArray getBowlingInfoForSync(int matchId, int inning) {
		JSONArray bowlingInfoList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects every bowling row of the match, unordered, in the sync-specific JSON form.
			Cursor cursor = database.query(false, BowlingInfoTable.TABLE_NAME,
					null, BowlingInfoTable.FIELD_MATCH_ID + "=='"
							+ matchId + "'", null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						bowlingInfoList.put(new PlayerBowlingInfo(cursor)
								.toJSONForSync());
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
		return bowlingInfoList;
	}

	/**
	 * get over summary for match
	 * 
	 * @param matchId
	 * @param inning
	 * @return overSummaryList of MatchOverSummary records
	 */
	public JSONArray getOverSummaries(int matchId, int inning) {
		
		JSONArray overSummaryList = new JSONArray();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Selects every over summary of the match, both teams and all innings, unordered.
			Cursor cursor = database.query(false,
					OverSummaryTable.TABLE_NAME,
					null, OverSummaryTable.FIELD_MATCH_ID
							+ "=='" + matchId + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						overSummaryList.put(new MatchOverSummary(cursor).toJSON());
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
		return overSummaryList;
	}
	
	/**
	 * get partnership
	 * 
	 * @param partnershipID
	 * @return partnership object
	 */
	public Partnership getPartnership(int partnershipID) {
		database = dbHelper.getWritableDatabase();
		Partnership partnership = null;
		try {
			database.beginTransaction();

			// Looks up one partnership by its id; null when absent or when the query fails. Both
			// insertPartnership methods return the freshly stored row through this lookup.
			Cursor cursor = database.query(false, PartnershipTable.TABLE_NAME,
					null, PartnershipTable.FIELD_ID
							+ "=='" + partnershipID + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				partnership = new Partnership(cursor);
				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return partnership;
	}

	/**
	 * get ids of all players having batting or bowling records in the match
	 * 
	 * @param matchId
	 * @return comma separated player ids
	 */
	public String getOutPlayerIds(int matchId) {
		String ids = "";
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Builds a comma-separated list from the match's batting rows, then its bowling rows.
			// A player who batted and bowled appears twice, and the string stays "" when neither
			// table has rows.
			Cursor cursor = database.query(false,
					BattingInfoTable.TABLE_NAME,
					null, BattingInfoTable.FIELD_MATCH_ID + "=='" + matchId + "'", null, null, null, null,
					null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The first id starts the string and later ids follow a comma; for example
					// batting ids 4 and 9 and bowler 12 give "4,9,12".
					ids = Utils.isEmpty(ids) ? String.valueOf(cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FIELD_PLAYER_ID))) : ids
							+ "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FIELD_PLAYER_ID)));
				} while (cursor.moveToNext());
				cursor.close();
			}

			cursor = database.query(false, BowlingInfoTable.TABLE_NAME, null, 
					BowlingInfoTable.FIELD_MATCH_ID + "=='" + matchId + "'", null, null, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					ids = Utils.isEmpty(ids) ? String.valueOf(cursor.getInt(cursor.getColumnIndex(BowlingInfoTable.FIELD_PLAYER_ID))) : ids 
							+ "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(BowlingInfoTable.FIELD_PLAYER_ID)));
				} while (cursor.moveToNext());
				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return ids;
	}
	
	/**
	 * get player
	 * 
	 * @param playerID
	 * @return Player
	 */
	public Player getPlayer(int playerID) {
		database = dbHelper.getWritableDatabase();
		Player player = null;

		try {
			database.beginTransaction();
			// PlayerTable.USER_ID is the lookup column, so playerID must be a user id; null is
			// returned when no row matches.
			Cursor cursor = database.query(false, PlayerTable.TABLE_NAME,
					null, PlayerTable.USER_ID
							+ "=='" + playerID + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				player = new Player(cursor, false);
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
	 * get user name for user
	 * 
	 * @param userId
	 * @return
	 */
	public String getUserName(int userId) {
		// An id of 0 returns "" without a query; formatCommentaryTemplate depends on this when a
		// fielder column holds 0.
		if (userId == 0)
			return "";
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		String userName = "";
		try {
			String userQuery = "SELECT * FROM tbl_UserMaster WHERE pk_userID="
					+ userId;
			cursor = database.rawQuery(userQuery, null);
			// The loop keeps overwriting userName, so when several rows match, the last row's name
			// is returned.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					userName = cursor.getString(cursor.getColumnIndex(PlayerTable.NAME));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return userName;
	}

	/**
	 * get players who belongs to given team
	 * 
	 * @param teamId
	 * @return
	 */
	public ArrayList<Player> getTeamPlayers(int teamId) {
		ArrayList<Player> playerList = new ArrayList<>();
		database = dbHelper.getReadableDatabase();
		
		try {
			database.beginTransaction();

			// Joins the team-player mapping to users so each player also carries the team-specific
			// playerSkill column; rows are sorted by name ascending.
			String selectQuery = "SELECT user.pk_userID, user.fk_userTypeID, user.name, user.email, user.countryCode," +
					"user.mobile, user.password, user.facebookID, user.googleID, user.fk_bowlingTypeID, user.battingHand, " +
					"user.photo, user.DOB,user.createdDate,user.modifiedDate,user.fk_cityID,user.fk_playingRoleID,user.isActive," +
					"user.isVerified,user.fk_pathID,user.photoType, user.isPro, user.isValidDevice, user.sellerID, user.gender," +
					"user.fk_countryID, team.playerSkill FROM tbl_TeamPlayerMapping as team \nINNER JOIN " +
					"tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID= "
					+ teamId + " Order By user.name ASC";
			
			Cursor cursor = database.rawQuery(selectQuery, null);
			Logger.log("pk_teamID= " + teamId);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					playerList.add(new Player(cursor, false));
				} while (cursor.moveToNext());
			}

			cursor.close();

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return playerList;
	}

    public ArrayList<MatchScore> getMatchScores2(int matchId) {
        // Rows are collected as models inside the transaction and sorted only after it has ended.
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
        // The comparator orders the rows by inning, highest inning first.
        Collections.sort(matchScoreList, new Comparator<MatchScore>() {
            @Override
            public int compare(MatchScore item1, MatchScore item2) {
                // item2 before item1 reverses the natural order, so innings 1, 3, 2 become 3, 2,
                // 1.
                return Integer.compare(item2.getInning(), item1.getInning());
            }
        });
        return matchScoreList;
    }

    public int getCityStateId(int cityId) {
        // Returns the state id of the city, or 0 when the city is not stored or the query fails.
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

    public ArrayList<City> getActiveCities(int countryId) {
        ArrayList<City> cities = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Active cities of one country only; the active flag is compared with the text "1".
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

    public PlayerBowlingInfo getPlayerBowlingInfo(int matchId, int teamId, int inning, int bowlerId) {
        database = dbHelper.getWritableDatabase();
        // Stays null when the bowler has no row for this match, team and inning.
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

    public ArrayList<InningBattingDetail> getBattingDetails(int teamId, int matchId, int inning) {
        ArrayList<InningBattingDetail> battingDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The subqueries add the bowler's name as bname and the captain flag from the playing
            // squad. GROUP BY player sums runScored over that player's rows, and the dismiss-type
            // join supplies the template column that formatCommentaryTemplate fills in.
            String query = "SELECT *, (Select name from tbl_UserMaster WHERE pk_userID=M.fk_BowlerID) as  bname, (Select isCaptain from tbl_MatchPlayingSquad WHERE fk_playerID=M.fk_playerID AND fk_teamID=M.fk_teamID AND fk_matchID=M.fk_matchID) as  isCaptain, SUM(M.runScored) as runScored FROM tbl_MatchPlayerBat as M LEFT JOIN tbl_UserMaster as user ON user.pk_userID=M.fk_playerID LEFT JOIN tbl_DismissType as D ON D.pk_dismissTypeID=M.fk_DismissTypeID WHERE M.fk_teamID="
                    + teamId + " AND M.fk_matchID=" + matchId + " AND M.inning=" + inning
                    + " GROUP BY M.fk_playerID Order by M.position";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    InningBattingDetail battingDetail = new InningBattingDetail(cursor);
                    // Only OUT and NOTOUT entries, compared ignoring case, get their out type
                    // replaced by the filled dismissal template; every other status keeps its
                    // stored value.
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

    public JSONObject getPartnershipJson(UndoRuleData undoRuleData) throws JSONException {
        // Starts as an empty object, which is returned when no partnership matches.
        JSONObject partnershipJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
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

    public JSONArray getBallStatistics2(int matchId, int inning) {
        JSONArray jsonArray = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // All ball rows of the match, converted to JSON in table order.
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

    public long insertBallStatistics(BallStatistics ballStatistics) {
        // Returns the id from insertValues: the new row id, or -1 when insertWithOnConflict
        // failed.
        long id = insertValues(BallStatisticsTable.TABLE_NAME, new ContentValues[]{ballStatistics.getContentValues()});
        return id;
    }

    public void updateBattingDuration(int llistArrayDbId, ContentValues contentValues) {
        // Updates the batting-duration row with this id through updateRows.
        updateRows(BattingDurationTable.TABLE_NAME, contentValues, BattingDurationTable.COLUMN_ID + "=='" + llistArrayDbId + "'", null);
    }

    public ArrayList<InningBowlingDetail> getFallOfWickets(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> fallOfWicketDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The subquery adds the dismiss type name as type, the user join supplies the
            // dismissed player's name, and rows come ordered by wicket number.
            String query = "SELECT *, (Select type from tbl_DismissType WHERE pk_dismissTypeID=M.fk_dismissTypeID) as  type FROM tbl_FallOfWicket as M LEFT JOIN tbl_UserMaster as user  ON  user.pk_userID=M.fk_dismissPlayerID WHERE M.fk_teamID="
                    + teamId + " AND  M.fk_matchID=" + matchId + " AND M.inning=" + inning + " ORDER BY M.wicket";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    InningBowlingDetail bowlingDetail = new InningBowlingDetail(cursor, true);
                    // A retired-hurt dismissal, compared ignoring case, is shown by appending the
                    // type in brackets to the player's name, for example "Name (Retired hurt)".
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

    public JSONArray getBattingDurations(UndoRuleData undoRuleData) {
        database = dbHelper.getWritableDatabase();
        // The two batsmen's ids form the IN list; for example players 7 and 12 give "7,12".
        String orPlayerId = undoRuleData.playerA.getPkPlayerId() + "," + undoRuleData.playerB.getPkPlayerId();
        // Stays null when the query throws, because the array is only created after the query
        // returns.
        JSONArray jsonArray = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null, BattingDurationTable.COLUMN_MATCH_ID + "=='"
                    + undoRuleData.battingTeamMatchDetail.getFkMatchId() + "'" + " And " + BattingDurationTable.COLUMN_TEAM_ID + "=='"
                    + undoRuleData.battingTeamMatchDetail.getFkTeamId() + "'" + " And " + BattingDurationTable.COLUMN_PLAYER_ID
                    + " IN(" + orPlayerId + ")", null, null, null, null, null);
            jsonArray = new JSONArray();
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

    public int getSquadCount(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            database.beginTransaction();
            // Counts squad members of the team in the match who are not flagged as substitutes.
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
            // The second count runs in the same transaction as the squad count.
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                absent = cursor.getInt(cursor.getColumnIndex("absent"));
                cursor.close();
            }
            // Subtracts the absent count from the squad size; for example 11 in the squad with 1
            // absent gives 10, and with no absentees the count is unchanged.
            count = absent > 0 ? count - absent : count;
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    public JSONArray getPartnerships(int matchId, int inning) {
        JSONArray partnershipJsonArray = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // All partnerships of the match, both teams and all innings.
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

    public int getTeamTotalRun(int teamId, int matchId) {
        database = dbHelper.getWritableDatabase();
        int totalRun = 0;
        try {
            database.beginTransaction();
            // Adds the totals of all the team's innings in the match; for example innings of 210
            // and 185 give 395.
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

    public ArrayList<Integer> insertRows(String tableName, ContentValues[] contentValuesArray) {
        // Null or empty input returns an empty list without opening the database.
        if (contentValuesArray == null || contentValuesArray.length == 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> insertedRowIdArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (ContentValues contentValues : contentValuesArray) {
                // Each row is inserted with CONFLICT_REPLACE, so a clash on a unique key removes
                // the old row and stores this one.
                long id = database.insertWithOnConflict(tableName, "", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                // Ids are kept in input order and narrowed to int. Callers that insert one row,
                // such as insertMatch and insertBattingInfo, read index 0, and -1 is recorded for
                // an insert that failed.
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

    public void updatePlayerBowlingInfo(int bowlingInfoDdId, ContentValues contentValues) {
        // Updates the bowling row with this id through updateRows.
        updateRows(BowlingInfoTable.TABLE_NAME, contentValues, BowlingInfoTable.COLUMN_ID + "=='" + bowlingInfoDdId + "'", null);
    }

    public JSONObject getOverSummaryJson(UndoRuleData undoRuleData) {
        JSONObject overSummaryJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Looks up the summary of the over before the ball's current over; for example
            // currentOver 7 reads over 6. An empty object comes back when that over has no
            // summary.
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

    public ArrayList<InningBowlingDetail> getBowlingDetails(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> bowlingDetailArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only bowlers whose overs are above zero are listed, in ascending row id order.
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

    public JSONObject getMatchScoreJson(MatchScore matchScore) throws JSONException {
        JSONObject matchScoreJson = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Matches the team, match and inning of the given score; an empty object comes back
            // when no such row is stored.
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

    public String getCurrencySymbol() {
        String currencySymbol = "";
        // With no signed-in user the method returns "INR" without querying.
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return "INR";
        }
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Only an active city of an active country yields a symbol; otherwise "" is returned.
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

    public String getGroundName(int groundId) {
        database = dbHelper.getWritableDatabase();
        String groundName = "";
        try {
            database.beginTransaction();
            // "" when the ground is not stored or the query fails.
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

    public ArrayList<Ground> getGrounds(int cityId) {
        ArrayList<Ground> groundArrayList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Active grounds of the city; the flag is compared with the text "1".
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

    public Match getMatch(int matchId) {
        database = dbHelper.getWritableDatabase();
        Match match = null;
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, MatchTable.TABLE_NAME, null, MatchTable.COLUMN_ID + "==" + matchId, null, null, null, null, null);
            // When no row exists, the transaction is marked successful and null is returned from
            // inside the try; the finally block still ends the transaction.
            if (cursor.moveToFirst()) {
                match = new Match(cursor);
            } else {
                database.setTransactionSuccessful();
                return match;
            }
            cursor.close();
        } catch (SQLiteException e) {
            // A failed query also returns null.
            e.printStackTrace();
            return null;
        } finally {
            database.endTransaction();
        }
        return match;
    }

    public Partnership insertPartnership(ScoringRuleData scoringData) {
        // The new partnership is numbered one above the wickets already fallen; for example 2
        // wickets down gives 3, formatted by NumberUtils into the wicket label.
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
        // Overs and runs at the start of the partnership are the batting side's current totals.
        values[0].put(PartnershipTable.OVERS_PLAYED, scoringData.battingTeamMatchDetail.getOversPlayed());
        values[0].put(PartnershipTable.TOTAL_RUNS, scoringData.battingTeamMatchDetail.getTotalRun());
        // A new partnership starts as not out.
        values[0].put(PartnershipTable.IS_OUT, "0");
        values[0].put(PartnershipTable.WICKET_LABEL, partnershipNumberLabel);
        values[0].put(PartnershipTable.UPDATED, AppUtils.now());

        // Inserts, then re-reads the row by the returned id, so the caller receives every column,
        // including those not set here.
        ArrayList<Integer> lastInsertId = insertRows(PartnershipTable.TABLE_NAME, values);
        return getPartnership(lastInsertId.get(0));
    }

    public JSONArray getPlayingSquadsJson(int teamId,int matchId) {
        JSONArray playingSquadList = new JSONArray();
        PlayingSquad squad;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The team id and the match id both filter this query.
            Cursor cursor = database.query(false, PlayingSquadTable.TABLE_NAME, null, PlayingSquadTable.FK_TEAM_ID + "=='" + teamId + "' And " + PlayingSquadTable.MATCH_ID + "==?", new String[]{String.valueOf(matchId)}, null, null,null, null);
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
        Country country = null;
        database = dbHelper.getWritableDatabase();
        try {

            database.beginTransaction();
            // Null when no country has this id or when the query fails.
            Cursor cursor = database.query(false, CountryTable.TABLE_NAME, null, CountryTable.PK_COUNTRY_ID + "=='" + countryId + "'", null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                country = new Country(cursor);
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
        String cityName = "";
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // "" when the city is not stored or the query fails.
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
        // Reads outside any transaction on the readable connection; rows come unordered.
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
        // Reads the shared database field without assigning it, so an earlier call must have set
        // it.
        int val = 0;
        // overNumber is matched against the wicket-number column and column against the inning
        // column; 0 is returned when no row matches.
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

        // Default when the over has no counted balls yet: the next ball is ball 1.
        int ballCount = 1;

        try {
            // Counts balls of the over flagged as counting and whose ballType is not 'dot_ball'.
            String query = "SELECT *  FROM tbl_BallByBallStatistics WHERE fk_teamID=" + teamId + " AND fk_matchID=" + matchDetFkId + " AND inning=" + inning + " AND currentOver=" + overNum + " And isCountBall==1 And ballType!='dot_ball'";

            Logger.log("query " + query);
            // Uses the shared database field without assigning it and without a transaction.
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {

                ballCount = cursor.getCount();

                cursor.close();

                // Five counted balls give 0 rather than 6; any other count n gives n+1, wrapping
                // to 1 at 7 or more. Examples: 3 balls give 4, 6 balls give 7 and wrap to 1, and 0
                // rows keep the default of 1.
                if (ballCount == 5) {
                    ballCount = 0;
                } else {
                    ballCount++;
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

        // The new row id becomes the score's primary key on the same object, which is then
        // returned.
        ArrayList<Integer> lastInsertId = insertRows(MatchScoreTable.TABLE_NAME, values);
        matchScore.setPkMatchDetId(lastInsertId.get(0));
        return matchScore;
    }

    public void deleteAllRows(String tableName) {

        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            // Passing "1" as the where clause deletes every row and still returns how many rows
            // were removed.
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
     * get record field
     *
     * @param groundId
     * @return
     */
    public int getRecordIntField(int groundId) {
        int ground = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Finds the ground by one id column and returns the value of another ground-id column;
            // 0 when the ground is absent.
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

        String playerIds = "";


        database = dbHelper.getWritableDatabase();
        // Ids of batsmen of the innings whose status is any of the four listed. The result is
        // comma separated, for example "3,8,11", or "" when none match.
        String query = "Select fk_playerID from tbl_MatchPlayerBat where fk_matchID=='" + fkMatchId + "' And fk_teamID=='" + teamId + "' And inning=='" + inning + "' And (status =='NOTOUT' Or status =='OUT' Or status =='SB' Or status =='NSB')";

        try {

            database.beginTransaction();

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                playerIds = "";
                do {
                    // An empty string means this is the first id, so no comma is written before
                    // it.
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
        // Same as getBattingPlayerIds except that NOTOUT rows are left out.
        String query = "Select fk_playerID from tbl_MatchPlayerBat where fk_matchID=='" + fkMatchId + "' And fk_teamID=='" + teamId + "' And inning=='" + inning + "' And (status =='OUT' Or status =='SB' Or status =='NSB')";

        try {

            database.beginTransaction();

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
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

        // Updates the score row with this id through updateRows.
        updateRows(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.PK_MATCH_DET_ID + "=='" + id + "'", null);

    }

    public Integer updateRows(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        // Null values return 0 without touching the database.
        if (values == null) {
            return 0;
        }
        int updateCount = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // CONFLICT_REPLACE makes an update that would break a unique constraint remove the
            // conflicting row instead of failing. A null selection updates every row of the table.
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
        ArrayList<String> extras = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int totalExtras = 0;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per extra type code of the innings, with teamExtra summing the type runs and
            // extra runs of all balls of that type; balls whose extra type id is 0 or less are
            // excluded.
            String sql = "SELECT *,(SELECT typeCode FROM tbl_ExtraType WHERE B.fk_extraTypeID=pk_extraTypeID) as typeCode ,SUM(B.extraTypeRun+ B.extraRun) as teamExtra FROM tbl_BallByBallStatistics as B WHERE B.fk_teamID="
                    + teamId + " AND B.fk_matchID=" + matchId + " AND B.inning=" + inning
                    + " AND B.fk_extraTypeID > 0 GROUP BY typeCode";


            cursor = database.rawQuery(sql, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    // Each part is the lowercased type code, a space, and its runs.
                    builder.append(cursor.getString(cursor.getColumnIndex(ExtraTypeTable.TYPE_CODE)).toLowerCase());
                    builder.append(" ");
                    builder.append(cursor.getInt(cursor.getColumnIndex("teamExtra")));

                    totalExtras += cursor.getInt(cursor.getColumnIndex("teamExtra"));


                    // A comma goes after every part except the last; for example codes A with 5
                    // and B with 2 give "a 5, b 2" and a total of 7.
                    if (cursor.getCount() - 1 != cursor.getPosition()) {
                        builder.append(", ");
                    }


                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // There are always two entries: the summary text, "" with no extras, and the total as a
        // string, "0" with none, even after a caught exception.
        extras.add(builder.toString());
        extras.add(totalExtras + "");

        return extras;
    }

    public int getBattingRecordCount(int matchId, int teamId, int inning) {
        int battingRecordCount = 0;

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME, null, BattingInfoTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingInfoTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            // The cursor's row count is the number of batting rows; 0 when none match or when the
            // query fails.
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

    public BallStatistics getBallStatistics2(int fkMatchId, int teamId, int overPlayed, int inning) {

        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + teamId + "  overPlayed " + overPlayed);
        BallStatistics ballStatistics = null;
        database = dbHelper.getWritableDatabase();
        // The transaction begins before the try, so finally always has one to end.
        database.beginTransaction();
        try {
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_TEAM_ID + "=='" + teamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BallStatisticsTable.CURRENT_OVER + "=='" + overPlayed + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // From the last row, the do-while runs once because moveToNext then fails; the
                // result is the last ball recorded for that over, or null when the over has none.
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
        PlayerBattingInfo battingInfo = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME, null, BattingInfoTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BattingInfoTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BattingInfoTable.INNING + "=='" + innings + "' And " + BattingInfoTable.FK_PLAYER_ID + "=='" + fkPlayerId + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When the player has several rows for the innings, the last one is used.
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
        database = dbHelper.getWritableDatabase();
        ArrayList<PlayerBattingInfo> battingInfoList = new ArrayList<>();
        try {
            database.beginTransaction();
            // All batting rows of the innings, for both teams.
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
        JSONArray batDurations = new JSONArray();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Filters on the match id alone, so durations of both teams and all innings are
            // returned.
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
        JSONObject fallOfWicket = new JSONObject();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Returns the first fall-of-wicket row of the team in the match, across innings, or an
            // empty object.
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
        database = dbHelper.getWritableDatabase();
        JSONArray matchUuids = new JSONArray();
        try {
            database.beginTransaction();

            // Notes of the batting side's team, match and inning, as JSON.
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

        HashSet<Integer> dismissedBatsman = new HashSet<Integer>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Reads the player column of every ball of the over; the HashSet keeps each id once,
            // so balls with ids 5, 5, 8 give {5, 8}.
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
        ArrayList<Integer> teamValues = new ArrayList<>();

        Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + fkTeamId);

        try {

            // Uses the shared database field without assigning it and without a transaction.
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BallStatisticsTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BallStatisticsTable.INNING + "=='" + inning + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                // Returns [runs scored, current over] from the last ball row; the list is empty
                // when the innings has no balls, which getBallStatistics checks before reading it.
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
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            // Sets the flag on every batting row that matches the team, match, inning and the
            // given player id.
            cv.put(BattingInfoTable.IS_BAT_FLAGGED, 1);
            database.update(BattingInfoTable.TABLE_NAME, cv, BattingInfoTable.FK_TEAM_ID + "=='" + fkTeamId + "' And " + BattingInfoTable.FK_MATCH_ID + "=='" + fkMatchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.FK_PLAYER_ID + "=='" + pkmatchPlayerBatId + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }


    public DismissType getDismissType(int dismissTypeId) {

        DismissType dismissType = null;

        database = dbHelper.getWritableDatabase();

        try {

            database.beginTransaction();

            // Null when no dismiss type has this id.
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

    public Partnership getPartnership(int matchId, int battingTeamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Partnership partnership = null;
        try {
            database.beginTransaction();
            // Matches every innings of the team in the match.
            String where = PartnershipTable.MATCH_ID + "=='" + matchId + "' And " + PartnershipTable.TEAM_ID + "=='"
                    + battingTeamId + "'";
            cursor = database.query(false, PartnershipTable.TABLE_NAME, null, where, null, null, null, null, null);

            // The most recent partnership is the last row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                partnership = new Partnership(cursor);
                cursor.close();
            }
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
                // "" when no row matches; with several rows the first is used.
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

    public void updateFallOfWicket(int idFallOfWicket, ContentValues contentValues) {

        // Updates the fall-of-wicket row with this id through updateRows.
        updateRows(FallOfWicketTable.TABLE_NAME, contentValues,
                FallOfWicketTable.FALL_OF_WICKET_ID + "=='" + idFallOfWicket + "'", null);
    }

    public int markPlayerNotOut(int battingTeamId, int matchId, int playerId, int dismissedPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        int rowUpdate = 0;
        try {
            Logger.d("UPDATE DISMISS PLAYER ID " + dismissedPlayerId);
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            // The batting row is reset to NOTOUT and the fall-of-wicket row removed in one
            // transaction, so both changes commit together or neither does.
            cv.put(BattingInfoTable.OUT_STATUS, "NOTOUT");
            cv.put(BattingInfoTable.TEAM_INT_FIELD, getTeamIntField(matchId, battingTeamId, playerId, inning));
            rowUpdate = database.update(BattingInfoTable.TABLE_NAME,
                    cv,
                    BattingInfoTable.TEAM_ID + "=='" + battingTeamId + "' And " + BattingInfoTable.MATCH_ID + "=='"
                            + matchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And "
                            + BattingInfoTable.PLAYER_ID + "=='" + playerId + "'", null);
            Logger.d("UPDATE MATCH Player BAT OF " + playerId + "  IS " + rowUpdate);

            // The fall-of-wicket row is found by dismissedPlayerId, which can differ from
            // playerId, and the inning is not part of this filter.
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
        // Number of batting rows set to NOTOUT; 0 when none matched or the update failed.
        return rowUpdate;
    }

    public City getCity(int cityId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        City city = null;
        try {
            database.beginTransaction();
            // Null when the city is not stored.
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

    public void updateBattingInfo(int idBattingInfo, ContentValues contentValues) {

        // Updates the batting row with this id through updateRows.
        updateRows(BattingInfoTable.TABLE_NAME, contentValues,
                BattingInfoTable.BATTING_INFO_ID + "=='" + idBattingInfo + "'", null);
    }

    public ArrayList<Team> getTeamsForPlayer(int toTeamID, int fromTeamID) {
        database = dbHelper.getWritableDatabase();
        ArrayList<Team> teamList = new ArrayList<>();
        try {
            database.beginTransaction();

            // Teams created by toTeamID or whose player mapping contains toTeamID, except
            // fromTeamID, sorted by name; the first argument is compared with creator and player
            // columns.
            String query = "Select * from tbl_TeamMaster where (fk_createdBy = " + toTeamID + " OR pk_teamID in (select fk_teamID from tbl_TeamPlayerMapping where fk_playerID = " + toTeamID + ")) and pk_teamID NOT IN (" + fromTeamID + ") order by name";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {

                    Team team = new Team(cursor);
                    teamList.add(team);

                } while (cursor.moveToNext());

            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
         return teamList;
    }

    public ArrayList<Player> getSquadPlayers(int teamId, int matchId, final String selectedPlayersIds) {
        Logger.log("teamId= " + teamId + " matchId=" + matchId);
        ArrayList<Player> squadPlayers = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {

            database.beginTransaction();
            // Non-substitute squad members who are not the active wicket keeper and not in
            // selectedPlayersIds, which must be a comma-separated id list usable inside NOT IN.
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

    public PlayingSquad getPlayingSquad(int matchId, int teamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        PlayingSquad playingSquad = null;
        try {

            database.beginTransaction();
            // The first squad row of the team flagged both playing and active; null when none.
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

    public MatchScore getMatchScore(int matchId, int inning) {

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        MatchScore matchScore = null;
        try {
            database.beginTransaction();

            // The where clause has no team filter, so the first score row of that inning is
            // returned.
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

    public int deleteLatestBall() {
        database = dbHelper.getWritableDatabase();
        // The highest ball id is read over the whole table before deleting, so the deleted row may
        // belong to any match; the return value is the number of rows removed.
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


    public int getExtraTypeId(String code) {

        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int result = 0;
        try {

            database.beginTransaction();
            // LIKE without wildcards compares the whole code ignoring ASCII letter case, while %
            // or _ in code act as wildcards; 0 is returned when nothing matches.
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

    public ArrayList<BallStatistics> getBallStatistics(int matchId, int battingTeamId, int inning, int batsmanPlayerId) {

        ArrayList<BallStatistics> ballStatistics = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            database.beginTransaction();
            // Balls of one batsman in the innings, in table order.
            String where = BallStatisticsTable.TEAM_ID + "=='" + battingTeamId + "' And "
                    + BallStatisticsTable.MATCH_ID + "=='" + matchId + "' And " + BallStatisticsTable.INNING
                    + "=='" + inning + "' And " + BallStatisticsTable.BATSMAN_ID + "=='" + batsmanPlayerId
                    + "'";
            cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, where, null, null, null,
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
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
        // The striker and non-striker ids form the IN list, giving up to one entry per batting row
        // found.
        String batsmanPlayerId = ball.getFkSbPlayerId() + "," + ball.getFkNsbPlayerId();
        // Returned as null if the query throws, because the array is created only after the query.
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

    public void updateSquadRecord(int idTeam, ContentValues contentValues) {

        // Updates the match row whose id equals idTeam.
        updateRows(MatchTable.TABLE_NAME, contentValues, MatchTable.ID + "=='" + idTeam + "'", null);
    }

    public int deleteBall(Long ballId) {
        database = dbHelper.getWritableDatabase();
        int result = 0;
        try {
            database.beginTransaction();
            // Deletes the single ball row with this id and returns the count removed.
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
        // Seven UPDATE statements change the old id to the new one as striker, non-striker and
        // dismissed player in balls, and in durations, batting rows and both partnership slots.
        // One transaction covers them, so a failure applies none.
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

    public ArrayList<MatchNote> getMatchNotes(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        ArrayList<MatchNote> noteList = new ArrayList<>();
        try {
            database.beginTransaction();

            // Only notes with type id 18 are returned, from every innings of the match.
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

    public Player getCaptain(int matchId, int battingTeamId) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Player player = null;
        try {
            // The scalar subquery yields the first captain found for the team in the match; null
            // when no captain or no user row exists.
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

    public ArrayList<String> getTeamIds(int toTeamID, int fromTeamID) {
        database = dbHelper.getWritableDatabase();
        ArrayList<String> teamIds = new ArrayList<>();
        try {
            database.beginTransaction();

            // Same team selection as getTeamsForPlayer, without ordering, returning only the ids
            // as strings.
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

    public ArrayList<PlayingRole> getActivePlayingRoles() {
        ArrayList<PlayingRole> playingRoles = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            database.beginTransaction();
            String queryString = "SELECT * FROM tbl_PlayingRole WHERE isActive=" + 1;

            cursor = database.rawQuery(queryString, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Each role is built from its id and role columns only.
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

    public ArrayList<City> getActiveCities() {
        ArrayList<City> cityList = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
            // All active cities; the flag is compared with the text "1".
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
        // Null when nobody is signed in; "" when the city or its country is not found or inactive.
        if (NorviRex.getInstance().getCurrentUser() == null) {
            return null;
        }
        database = dbHelper.getWritableDatabase();
        Cursor cursor;
        try {
            database.beginTransaction();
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

    public ArrayList<Player> getSquadPlayersExcluding(int pk_teamID, int pk_matchID, String pk_playerIDs) {
        Logger.d("teamId= " + pk_teamID + " matchId=" + pk_matchID + " ids=" + pk_playerIDs);
        ArrayList<Player> newSquadList = new ArrayList<Player>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // Non-substitute squad players not in the id list, sorted by name; unlike
            // getSquadPlayers this keeps the active wicket keeper.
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

    public void deleteTeamPlayers(int teamId) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes users mapped to this team who are mapped to no other team; a player in teams
            // 5 and 8 survives deleting team 5.
            String query = "Delete from tbl_userMaster where pk_userID IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID =" + teamId + ") and pk_userID NOT IN (Select fk_playerID from tbl_TeamPlayerMapping where fk_teamID !=" + teamId + ")";
            database.execSQL(query);
            // The mapping rows go last because the user delete above reads them; deleting them
            // first would leave the user delete nothing to match.
            query = "Delete from tbl_TeamPlayerMapping where fk_teamID =" + teamId;
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public UndoTransaction getUndoTransaction(int teamId, int matchId, int inning, String ball) {
        // An empty transaction object, not null, comes back when none matches.
        UndoTransaction undoTransaction = new UndoTransaction();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The ball value is bound as a parameter; descending order by transaction id with a
            // limit of 1 picks the most recent transaction for that ball.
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

    public int getMaidenOverCount(int pk_teamID, int pk_matchID, int pk_playerID, int inning) {
        database = dbHelper.getWritableDatabase();
        int maidenCount = 0;
        try {
            database.beginTransaction();
            // Groups the bowler's non-dot-ball rows by over, counting balls and summing runs and
            // extra-type runs per over.
            String query = "SELECT * , count(ball) as totalBall, sum(run) as totRun, sum(extraTypeRun) as totExtRun FROM tbl_BallByBallStatistics WHERE fk_teamID=" + pk_teamID + " AND fk_matchID=" + pk_matchID + " AND fk_bowler_playerID=" + pk_playerID + " AND inning=" + inning + " And ballType!='dot_ball' GROUP BY currentOver";
            Cursor cursor = database.rawQuery(query, null);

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


    public int getAbsentCount(int matchId, int teamId, int inning) {
        int absentCount = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Counts the innings' batting rows with dismiss type 21, the same count that
            // getActivePlayerCount subtracts.
            String query = "SELECT COUNT(*) as absent FROM tbl_MatchPlayerBat Where fk_teamID='" + teamId + "' And fk_matchID='" + matchId + "' AND inning='" + inning + "' AND fk_dismissTypeID=21";
            Cursor cursor = database.rawQuery(query, null);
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

    public boolean isLastBallWicket(MatchScore matchScore) {
        boolean isWicket = false;

        database = dbHelper.getWritableDatabase();
        // The last ball counts as a wicket only when its dismiss type id is one of these eight.
        Integer[] wicketsArray = new Integer[]{2, 4, 6, 10, 11, 16, 18, 19};

        try {
            database.beginTransaction();
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null, BallStatisticsTable.FK_MATCH_ID + "=='" + matchScore.getFkMatchId() + "' And " + BallStatisticsTable.FK_TEAM_ID + "=='" + matchScore.getFkTeamId() + "' And " + BallStatisticsTable.INNING + "=='" + matchScore.getInning() + "'", null, null, null, null, null);
            // moveToLast picks the last row in table order; an innings without balls gives false.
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

    public int getDismissTypeId(String dismissType) {
        int pk_dismissTypeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // LIKE without wildcards matches ignoring ASCII case; 0 is returned when nothing
            // matches.
            String query = "SELECT pk_dismissTypeID FROM tbl_DismissType where type LIKE ?";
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

    public void updatePendingRecord(int matchId, int teamId, int playerId, int inning, ContentValues contentValues) {
        // Only the spell whose end column is empty is updated, so closed spells keep their end
        // time.
        updateRows(BattingDurationTable.TABLE_NAME, contentValues,
                BattingDurationTable.FK_MATCH_ID + "=='" + matchId + "' And " + BattingDurationTable.FK_TEAM_ID + "=='" + teamId + "' And " + BattingDurationTable.FK_PLAYER_ID + "=='" + playerId + "' And " + BattingDurationTable.INNING + "=='" + inning + "' And " + BattingDurationTable.END_DATE_TIME + "==''",
                null);
    }

    public void updatePartnership(ScoringRule scoringRule, ScoringRuleData scoringRuleData, int playerARuns, int playerBRuns, int playerABalls, int playerBBalls) {

        // Nothing is written when there is no current partnership.
        if (scoringRuleData.partnership == null) {
            Logger.d("PARTNERSHIP NULL");
            return;
        }

        // Partnership runs are the team total minus the total when the partnership began; for
        // example 85 now and 60 at the start give 25.
        int toRun = scoringRuleData.battingTeamMatchDetail.getTotalRun() - scoringRuleData.partnership.getFromRun();

        // Overs advance only for rules flagged to update the over.
        if (scoringRule.getUpdateOver() == 1) {
            scoringRuleData.partnership.updateOvers();
        }
        String runRate = "0.0";
        // The run rate stays "0.0" while overs are null or exactly "0".
        if (scoringRuleData.partnership.getOvers() != null && !scoringRuleData.partnership.getOvers().equalsIgnoreCase("0")) {
            runRate = AppUtils.getRunRate(Float.parseFloat(scoringRuleData.partnership.getOvers()), toRun);
        }
        String toDateTime = AppUtils.getCurrentDateTime();
        String totalDuration = NumberUtils.getDuration(scoringRuleData.partnership.getStartDateTime(), toDateTime);
        String fallAtWickets = NumberUtils.formatNumber(scoringRuleData.battingTeamMatchDetail.getTotalWicket());
        int updatedPlayerAScore = 0, updatedPlayerBScore = 0, updatedPlayerABalls = 0, updatedPlayerBBalls = 0;

        // The stored A slot may hold either current batsman. If it holds batsmanA, runs and balls
        // add directly; otherwise they cross over. Example: stored A is player 9, batsmanA is
        // player 4 scoring 2 off 1 ball, so those 2 runs and 1 ball go to stored B.
        if (scoringRuleData.partnership.getFkAPlayerId() == scoringRuleData.batsmanA.getPkPlayerId()) {
            updatedPlayerAScore = scoringRuleData.partnership.getPlayerARuns() + playerARuns;
            updatedPlayerABalls = scoringRuleData.partnership.getPlayerABalls() + playerABalls;
            updatedPlayerBScore = scoringRuleData.partnership.getPlayerBRuns() + playerBRuns;
            updatedPlayerBBalls = scoringRuleData.partnership.getPlayerBBalls() + playerBBalls;
        } else {
            updatedPlayerAScore = scoringRuleData.partnership.getPlayerARuns() + playerBRuns;
            updatedPlayerABalls = scoringRuleData.partnership.getPlayerABalls() + playerBBalls;
            updatedPlayerBScore = playerARuns + scoringRuleData.partnership.getPlayerBRuns();
            updatedPlayerBBalls = playerABalls + scoringRuleData.partnership.getPlayerBBalls();
        }

        // Stores the wicket label, run rate, duration, end time and the team's current overs and
        // runs as the partnership's end point.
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

        updateRows(PartnershipTable.TABLE_NAME, contentValues,
                PartnershipTable.PK_PARTNERSHIP_ID + "=='" + scoringRuleData.partnership.getPkPartnershipId() + "'", null);
    }

    public void deleteUndoTransactions(int pk_teamID) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Removes every undo row of the team, across all matches.
            int row = database.delete(UndoTransactionColumns.TABLE_NAME, UndoTransactionColumns.FK_TEAM_ID + "=='" + pk_teamID + "'", null);
            database.setTransactionSuccessful();
            Logger.d("delete undo data ID " + row);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void replacePlayerInRecords(int matchId, int teamId, int oldPlayerId, int newPlayerId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Finds undo rows of the match and team whose ball value appears on a ball where the
            // old player batted at either end.
            String query = "SELECT undo.* FROM tbl_BallByBallStatistics as b inner join tbl_UndoTransaction as  undo on b.ball == undo.ball where undo.fk_matchID=" + matchId + " And undo.fk_teamID=" + teamId + " And (b.fk_SB_playerID=" + oldPlayerId + " OR b.fk_NSB_playerID=" + oldPlayerId + ")";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Rewrites the stored JSON text: with old 7 and new 12, "playerID":7, becomes
                    // "playerID":12,. The trailing comma keeps ids such as 70 from matching 7.
                    query = "UPDATE tbl_UndoTransaction SET table_old_row = replace(table_old_row, 'playerID\":" + oldPlayerId + ",','playerID\":" + newPlayerId + ",') WHERE pk_TransactionID =="
                            + cursor.getInt(cursor.getColumnIndex(UndoTransactionColumns.PK_TRANSACTION_ID));
                    Logger.d("UPDATE QUERY " + query);
                    database.execSQL(query);
                } while (cursor.moveToNext());
                cursor.close();
            }

            // Then the same table swaps as replacePlayerInBalls, except that the dismissed-player
            // column is left as is.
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


            // All updates, including the JSON rewrites, commit together or roll back together.
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<Player> getPlayersForSelection(int teamId, int matchId, String excludedPlayers, boolean isWicketKeeperCheckRequired) {
        ArrayList<Player> newSquadList = new ArrayList<Player>();
        database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor;
            // With the keeper check, keepers sort first; both orders then put non-substitutes
            // before substitutes and sort by name, and substitutes are included here.
            if (isWicketKeeperCheckRequired) {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + teamId + " AND user.pk_userID NOT IN (" + excludedPlayers + ") AND team.fk_matchID=" + matchId + " order By team.isWicketKeeper DESC, team.isSubstitute ASC, user.name ASC", null);
            } else {
                cursor = database.rawQuery("SELECT user.*,team.* FROM tbl_MatchPlayingSquad as team LEFT JOIN tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID=" + teamId + " AND user.pk_userID NOT IN (" + excludedPlayers + ") AND team.fk_matchID=" + matchId + " order By team.isSubstitute ASC, user.name ASC", null);
            }
            Logger.d("pk_teamID= " + teamId);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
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

    public ArrayList<State> getActiveStates() {
        ArrayList<State> stateList = new ArrayList<State>();
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // All active states; the flag is compared with the text "1".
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

    public int getMatchNoteTypeId(String noteType) {
        int typeID = 0;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // LIKE without wildcards matches the type code ignoring ASCII case; 0 when none
            // matches.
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

    public ArrayList<BallStatistics> getBallStatistics(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> ballStatisticses = new ArrayList<>();

        try {
            database.beginTransaction();
            // All balls of the innings for both sides, in table order.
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

    public EndOverSummary getEndOverSummary(int matchId, int pk_teamID, int pk_playerID, int over, int inning) {
        EndOverSummary endOverSummary = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Sums the bowler's runs, both extra kinds and isOut over one over, and counts balls,
            // leaving out 'dot_ball' rows. An aggregate without GROUP BY returns one row, so the
            // result is non-null unless the query fails.
            String query = "SELECT SUM(run) as run, SUM(extraTypeRun) as extraTypeRun, SUM(extraRun) as extraRun, SUM(isOut) as isOut, COUNT(pk_matchStatID) as balls FROM tbl_BallByBallStatistics Where fk_teamID='" + pk_teamID + "' And fk_matchID='" + matchId + "' And fk_bowler_playerID='" + pk_playerID + "' And currentOver='" + (over) + "' And inning='" + inning + "' And ballType!='dot_ball'";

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

    public void deleteFallOfWicket(int matchId, int playerId, int teamId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes the fall-of-wicket rows of this player in the team's innings.
            int row = database.delete(FallOfWicketTable.TABLE_NAME, FallOfWicketTable.FK_MATCH_ID + "=='" + matchId + "' And " + FallOfWicketTable.FK_PLAYER_ID + "=='" + playerId + "' And " + FallOfWicketTable.INNING + "=='" + inning + "' And " + FallOfWicketTable.FK_TEAM_ID + "=='" + teamId + "'", null);
            Logger.d("DELETE PLAYER RECORD idFallOfWicket " + row);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public EndOverSummary getPartialOverSummary(int matchId, int pk_teamID, int pk_playerID, int over, int inning) {
        EndOverSummary endOverSummary = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Same sums as getEndOverSummary, but 'dot_ball' rows are included.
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

    public void deleteTeam(int teamID) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The team row is deleted in its own transaction; deleteTeamPlayers then runs in a
            // second one, so a failure there leaves the team already gone.
            int row = database.delete(TeamTable.TABLE_NAME, TeamTable.PK_TEAM_ID + "=='" + teamID + "'", null);
            database.setTransactionSuccessful();
            Logger.d("deleteTeam ID " + row);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        deleteTeamPlayers(teamID);
    }

    /**
     * Deletes the bowling info of a bowler without runs and overs in an innings when no ball of that bowler is recorded.
     * The rows are checked starting from the last one.
     *
     * @param matchId    match id
     * @param teamId   team id
     * @param inningNo inning
     */
    public void deleteOrphanBowlingInfo(int matchId, int teamId, int inningNo) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Candidate rows have zero runs, zero balls and overs stored as "0" or "0.0".
            Cursor cursor = database.query(
                    false,
                    BowlingInfoTable.TABLE_NAME,
                    null,
                    BowlingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BowlingInfoTable.TEAM_ID + "=='" + teamId + "' And " + BowlingInfoTable.INNING + "=='" + inningNo + "' And " + BowlingInfoTable.RUNS + "=='0' And " + BowlingInfoTable.BALLS + "=='0' And (" + BowlingInfoTable.OVERS + "=='0' OR " + BowlingInfoTable.OVERS + "=='0.0')",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.getCount() > 0) {

                // After moveToLast, moveToNext at the loop end fails, so the body runs for the
                // last candidate row only.
                cursor.moveToLast();
                do {
                    PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo(cursor);

                    Cursor cursor2 = database.query(
                            false,
                            BallStatisticsTable.TABLE_NAME,
                            null,
                            BallStatisticsTable.MATCH_ID + "=='" + matchId + "' And " + BallStatisticsTable.BOWLER_ID + "=='" + bowlingInfo.getFkPlayerId() + "' And " + BallStatisticsTable.INNING + "=='" + inningNo + "'",
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    // The row is deleted only when the bowler has no ball rows in the match and
                    // inning; the delete removes all that bowler's rows for the team.
                    if (cursor2 != null && cursor2.getCount() == 0) {
                        int delete = database.delete(
                                BowlingInfoTable.TABLE_NAME,
                                BowlingInfoTable.MATCH_ID + "=='" + matchId + "' And "
                                        + BowlingInfoTable.TEAM_ID + "=='" + teamId + "' And "
                                        + BowlingInfoTable.INNING + "=='" + inningNo + "' And "
                                        + BowlingInfoTable.PLAYER_ID + "=='" + bowlingInfo.getFkPlayerId() + "'",
                                null
                        );
                        Logger.log("deleted BowlInfo record " + delete);
                        cursor2.close();
                    }
                } while (cursor.moveToNext());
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
     * @param matchId match id
     * @param teamId   team id
     * @param inning  inning
     * @param playerId  player id
     * @return player object
     */
    public Player getPlayerWithBowlingInfo(int matchId, int teamId, int inning, int playerId) {
        // The player is read first in its own transaction, and the player row must exist, since
        // setBowlingInfo is called on the result whenever a bowling row is found.
        Player player = getPlayer(playerId);
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BowlingInfoTable.TABLE_NAME,
                    null,
                    BowlingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BowlingInfoTable.TEAM_ID + "=='" + teamId + "' And " + BowlingInfoTable.INNING + "=='" + inning + "' And " + BowlingInfoTable.PLAYER_ID + "=='" + playerId + "'",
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
     * @param batsman  first batsman
     * @param partner second batsman
     * @return inserted partnership
     */
    public Partnership insertPartnership(MatchScore score, Player batsman, Player partner) {
        // Labels the new partnership one past the wickets fallen; 0 wickets gives the label for 1.
        String intervalSuffix = NumberUtils.toLabel(score.getTotalWicket() + 1);
        ContentValues values = new ContentValues();
        values.put(PartnershipTable.MATCH_ID, score.getFkMatchId());
        values.put(PartnershipTable.TEAM_ID, score.getFkTeamId());
        values.put(PartnershipTable.INNING, score.getInning());
        values.put(PartnershipTable.BATSMAN_ID, batsman.getPkPlayerId());
        values.put(PartnershipTable.PARTNER_ID, partner.getPkPlayerId());
        values.put(PartnershipTable.CREATED_DATE, AppUtils.getCurrentDate());
        values.put(PartnershipTable.START_OVERS, score.getOversPlayed());
        values.put(PartnershipTable.START_RUNS, score.getTotalRun());
        values.put(PartnershipTable.RUNS, "0");
        values.put(PartnershipTable.WICKET, intervalSuffix);
        values.put(PartnershipTable.MODIFIED_DATE, AppUtils.getCurrentDate());

        // Re-reads the stored row by its new id.
        int lastId=insertRows(PartnershipTable.TABLE_NAME, new ContentValues[]{values}).get(0);
        Partnership partnership = getPartnership(lastId);
        return partnership;
    }

    /**
     * Looks up the id of a city by its name
     *
     * @param name name
     * @return id
     */
    public int findIdByName(String name) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            int cityId = 0;
            // The name is bound as a LIKE pattern, so matching ignores ASCII case and the first
            // city found is used.
            Cursor cursor = database.query(false,
                    CityTable.TABLE_NAME,
                    null,
                    CityTable.NAME + " Like ?",
                    new String[]{String.valueOf(name)},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityTable.ID));
                cursor.close();
            }
            database.setTransactionSuccessful();
            // Returning inside try still runs finally; 0 comes back when no city matches or the
            // query fails.
            return cityId;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return 0;

    }

    /**
     * this method delivers the list of balls of an innings on which a wicket fell
     *
     * @param matchId match id
     * @param inning   inning
     * @return array list of balls
     */
    public ArrayList<BallStatistics> getWicketBalls(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        ArrayList<BallStatistics> arrayList = new ArrayList<>();
        try {
            database.beginTransaction();
            // Selects balls marked out, plus balls with dismiss type 15 or 13, but never type 21.
            String query = "select * from tbl_BallByBallStatistics where (isOut = 1 OR (fk_dismissTypeID IN (15, 13))) AND fk_dismissTypeID != 21 AND " +
                    "fk_matchID = " + matchId + " and inning = " + inning;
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
        // Stores one undo row through insertRows with replace-on-conflict.
        insertRows(UndoTransactionColumns.TABLE_NAME, new ContentValues[]{transaction.getContentValues()});
    }



    public final void deleteDismissalRecord(ScoringRuleData ruleData) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Matches on player and the exact overs value, so a dismissal stored at a different
            // overs figure is kept.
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
     * @param matchId match id
     * @param teamId    team id
     * @param inning   inning
     */
    public void deleteInningRecords(int matchId, int teamId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes the playing-squad rows of that team and inning.
            database.delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.MATCH_ID + "=='" + matchId + "' And " + PlayingSquadTable.TEAM_ID + "=='"
                    + teamId + "' And " + PlayingSquadTable.INNING + "=='" + inning + "'", null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteMatchBallRecords(int matchId) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes every playing-squad row of the match.
            database.delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.MATCH_ID + "=='" + matchId + "'", null);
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
     * @param matchId match id
     * @param teamId    team id
     * @param inning   inning
     * @param playerId   player id
     * @return player information
     */
    public Player getPlayerWithBattingInfo(int matchId, int teamId, int inning, int playerId) {
        // The player row must exist, because setBattingInfo is called on it whenever a batting row
        // is found.
        Player object = getPlayer(playerId);
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            Cursor cursor = database.query(
                    false,
                    BattingInfoTable.TABLE_NAME,
                    null,
                    BattingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.TEAM_ID + "=='" + teamId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.PLAYER_ID + "=='" + playerId + "'",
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
     * @param matchId match id
     */
    public void deleteMatchSummaryRecords(int matchId) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes every innings score row of the match.
            database.delete(
                    MatchScoreTable.TABLE_NAME,
                    MatchScoreTable.MATCH_ID + "=='" + matchId + "'",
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
            // Uses the bowling side's team and inning as the filter.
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
            // The ball value must equal ruleData.previousBall; with several rows the last is used,
            // and an empty object comes back when none match.
            Cursor cursor = database.query(false, BallStatisticsTable.TABLE_NAME, null,
                    BallStatisticsTable.TEAM_ID + "=='" + ruleData.battingTeamMatchDetail.getFkTeamId() +
                            "' And " + BallStatisticsTable.MATCH_ID + "=='" + ruleData.battingTeamMatchDetail.getFkMatchId() +
                            "' And " + BallStatisticsTable.BALL + "=='" + ruleData.previousBall +
                            "' And " + BallStatisticsTable.INNING +
                            "=='" + ruleData.battingTeamMatchDetail
                            .getInning() + "'", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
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
            // States, cities and grounds are emptied in one transaction, so all three are cleared
            // or none.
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
     * @param matchId     match id
     * @param teamId        team id
     * @param inning       inning
     * @param status status
     * @return the player batting info
     */
    public PlayerBattingInfo findBattingInfo(int matchId, int teamId, int inning, String status) {
        PlayerBattingInfo info = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The status is bound as a parameter; the first matching row is returned, or null.
            Cursor cursor = database.query(
                    false,
                    BattingInfoTable.TABLE_NAME,
                    null,
                    BattingInfoTable.TEAM_ID + "=='" + teamId + "' And " + BattingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.STATUS + "==?",
                    new String[]{String.valueOf(status)},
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
    public Match insertMatch(int matchId, String matchType, String ballType, String overs, int cityId, int groundId, String matchDateTime, int createdBy, String createdDate, int inning, Team teamA, Team teamB, int tournamentId, int tournamentRoundId, int oversPerBowler) {
        ContentValues values = new ContentValues();
        values.put(MatchTable.ID, matchId);
        values.put(MatchTable.MATCH_TYPE, matchType);
        values.put(MatchTable.BALL_TYPE, ballType);
        values.put(MatchTable.OVERS, overs);
        // The city and ground arguments are passed in reverse order: groundId goes into GROUND_ID
        // and cityId into CITY_ID. The setters below follow the same mapping, so the returned Match
        // agrees with the stored row.
        values.put(MatchTable.GROUND_ID, groundId);
        values.put(MatchTable.CITY_ID, cityId);
        values.put(MatchTable.MATCH_DATE_TIME, matchDateTime);
        values.put(MatchTable.CREATED_BY, createdBy);
        values.put(MatchTable.CREATED_DATE, createdDate);
        values.put(MatchTable.INNING, inning);
        values.put(MatchTable.TEAM_A_ID, teamA.getPk_teamID());
        values.put(MatchTable.TEAM_B_ID, teamB.getPk_teamID());
        values.put(MatchTable.TEAM_A_NAME, teamA.getName());
        values.put(MatchTable.TEAM_B_NAME, teamB.getName());
        values.put(MatchTable.TOURNAMENT_ID, tournamentId);
        values.put(MatchTable.TOURNAMENT_ROUND_ID, tournamentRoundId);
        values.put(MatchTable.OVERS_PER_BOWLER, oversPerBowler);

        // The returned Match is built from the arguments and the new id, not read back from the
        // table.
        ArrayList<Integer> list = insertRows(MatchTable.TABLE_NAME, new ContentValues[]{values});
        Match match = new Match();
        int pk_matchID = list.get(0);

        match.setPkMatchId(pk_matchID);
        match.setMatchType(matchType);
        match.setBallType(ballType);
        match.setOvers(overs);
        match.setFkGroundId(groundId);
        match.setFkCityId(cityId);
        match.setMatchDateTime(matchDateTime);
        match.setFkCreatedBy(createdBy);
        match.setCreatedDate(createdDate);
        match.setInning(inning);
        match.setFkATeamID(teamA.getPk_teamID());
        match.setFkBTeamID(teamB.getPk_teamID());
        match.setTeamAName(teamA.getName());
        match.setTeamBName(teamB.getName());
        match.setFkTournamentId(tournamentId);
        match.setFkTournamentRoundID(tournamentRoundId);
        match.setOversPerBowler(oversPerBowler);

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
            // Deletes every note of the batting side's team in this match and inning.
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

    public void replacePartnerships(int matchId, int inning,
                                    ArrayList<Partnership> partnerships) {
        database = this.dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The team filter comes from the first element, so the list must not be empty, or
            // get(0) throws.
            database.delete(
                    PartnershipTable.TABLE_NAME,
                    PartnershipTable.MATCH_ID + " = '" + matchId + "' And " + PartnershipTable.INNING + " = '" + inning + "' And " + PartnershipTable.TEAM_ID + " = '" + partnerships.get(0).getFkTeamId() + "'", null
            );

            // The delete commits on its own; the inserts follow in a second transaction inside
            // insertRows.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] values = new ContentValues[partnerships.size()];
        for (int i = 0; i < partnerships.size(); i++) {
            values[i] = partnerships.get(i).getContentValues();
        }
        insertRows(PartnershipTable.TABLE_NAME, values);
    }

    public void insertMatchNote(ScoringRuleData ruleData, String note, int noteType) {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.MATCH_ID, Integer.valueOf(ruleData.battingTeamMatchDetail.getFkMatchId()));
        values.put(MatchNoteTable.TEAM_ID, Integer.valueOf(ruleData.battingTeamMatchDetail.getFkTeamId()));
        values.put(MatchNoteTable.INNING, Integer.valueOf(ruleData.battingTeamMatchDetail.getInning()));
        values.put(MatchNoteTable.STATUS, Integer.valueOf(0));
        values.put(MatchNoteTable.MATCH_TIME, Integer.valueOf(AppUtils.toTimeValue(ruleData.match.getMatchDateTime())));
        // Requires a signed-in user, whose id is read without a null check.
        values.put(MatchNoteTable.CREATED_BY, Integer.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()));
        values.put(MatchNoteTable.RUNS, Integer.valueOf(ruleData.battingTeamMatchDetail.getTotalRun()));
        values.put(MatchNoteTable.OVERS, ruleData.battingTeamMatchDetail.getOversPlayed());
        // The INTERVAL note type id is looked up through the application singleton's data manager.
        values.put(MatchNoteTable.INTERVAL, Integer.valueOf(NorviRex.getInstance().appDataManager.getMatchNoteTypeId("INTERVAL")));
        values.put(MatchNoteTable.NOTE, AppUtils.buildNote(ruleData, note).toString());
        values.put(MatchNoteTable.NOTE_TYPE, Integer.valueOf(noteType));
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
        // Null when no batting row has this status; the player stays null when the user row is
        // missing.
        PlayerBattingInfo batInfo = findBattingInfo(matchID, teamID, inning, isSelect);
        if (batInfo != null) {
            Player player = getPlayer(batInfo.getFkPlayerId());
            if (player != null) {
                player.setBattingInfo(batInfo);
            }
            return player;
        }
        return null;
    }

    public void replaceBattingInfos(int matchId, int inning,
                                    ArrayList<PlayerBattingInfo> battingInfos) {
        database = this.dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The team filter comes from the first element, so the list must not be empty.
            database.delete(
                    BattingInfoTable.TABLE_NAME,
                    BattingInfoTable.MATCH_ID + " = '" + matchId + "' And " + BattingInfoTable.INNING + " = '" + inning + "' And " + BattingInfoTable.TEAM_ID + " = '" + battingInfos.get(0).getFkTeamId() + "'", null
            );

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        ContentValues[] values = new ContentValues[battingInfos.size()];
        for (int i = 0; i < battingInfos.size(); i++) {
            values[i] = battingInfos.get(i).getContentValues();
        }
        insertRows(BattingInfoTable.TABLE_NAME, values);
    }

    public PlayerBattingInfo insertBattingInfo(PlayerBattingInfo batting) {
        ContentValues values = new ContentValues();
        values.put(BattingInfoTable.MATCH_ID, batting.getFkMatchId());
        values.put(BattingInfoTable.TEAM_ID, batting.getFkTeamId());
        values.put(BattingInfoTable.PLAYER_ID, batting.getFkPlayerId());
        values.put(BattingInfoTable.STATUS, batting.getStatus());
        // A new batting row starts with every counter at 0.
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
        // The new row id is set on the same object, which is returned.
        batting.setPkPlayerBatId(list.get(0));
        return batting;
    }

    /**
     * to insert the bowling info
     *
     * @param bowlingInfo bowling info to insert
     * @return bowlinginfo
     */
    public PlayerBowlingInfo insertBowlingInfo(PlayerBowlingInfo bowlingInfo) {
        ContentValues values = new ContentValues();
        values.put(BowlingInfoTable.MATCH_ID, bowlingInfo.getFkMatchId());
        values.put(BowlingInfoTable.TEAM_ID, bowlingInfo.getFkTeamId());
        values.put(BowlingInfoTable.PLAYER_ID, bowlingInfo.getFkPlayerId());
        values.put(BowlingInfoTable.OVERS, bowlingInfo.getOvers());
        values.put(BowlingInfoTable.RUNS, bowlingInfo.getRun());
        values.put(BowlingInfoTable.CREATED_DATE, bowlingInfo.getCreatedDate());
        values.put(BowlingInfoTable.MODIFIED_DATE, bowlingInfo.getModifiedDate());
        values.put(BowlingInfoTable.INNING, bowlingInfo.getInning());
        ArrayList<Integer> list = insertRows(BowlingInfoTable.TABLE_NAME, new ContentValues[]{values});
        // The new row id is set on the same object, which is returned.
        bowlingInfo.setPkPlayerBowlId(list.get(0));
        return bowlingInfo;
    }


    /**
     * this method updates a ball entry by its id
     *
     * @param id    values
     * @param value data
     */
    public void updateBallStatisticsById(long id, ContentValues value) {
        // Updates one ball by its id through updateRows.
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
            // Removes every undo row of the match, for all teams.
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
        // Team members not in ids, sorted by name; ids must be a comma-separated list.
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


    public ArrayList<Player> getSquadPlayers(int pk_teamID, int pkMatchId, String ids, boolean includeAllData) {
        ArrayList<Player> players = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        String query;
        // includeAllData adds the squad columns and sorts keepers first, and it is also passed to
        // the Player constructor; substitutes are excluded in both forms.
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

	public void deletePlayerStats(int fkMatchId, int teamId, int playerId, int wicketNumber, int inning) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Removes the player's durations and batting rows, every partnership in which he
			// batted in either slot, and the fall-of-wicket row with the given wicket number, all
			// in one transaction.
			int idDur = database.delete(BattingDurationTable.tableName, BattingDurationTable.matchIdColumn + "=='" + fkMatchId + "' And " + BattingDurationTable.teamIdColumn + "=='" + teamId + "' And " + BattingDurationTable.inningColumn + "=='" + inning + "' And " + BattingDurationTable.playerIdColumn + "=='" + playerId + "'", null);
			int idBat = database.delete(BattingInfoTable.tableName, BattingInfoTable.matchIdColumn + "=='" + fkMatchId + "' And " + BattingInfoTable.teamIdColumn + "=='" + teamId + "' And " + BattingInfoTable.inningColumn + "=='" + inning + "' And " + BattingInfoTable.playerIdColumn + "=='" + playerId + "'", null);

			int idPart = database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + fkMatchId + "' And " + PartnershipTable.teamIdColumn + "=='" + teamId + "' And " + PartnershipTable.inningColumn + "=='" + inning + "' And (" + PartnershipTable.player1IdColumn + "=='" + playerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + playerId + "')", null);

			int idFallOfWicket = database.delete(FallOfWicketTable.tableName, FallOfWicketTable.matchIdColumn + "=='" + fkMatchId + "' And " + FallOfWicketTable.teamIdColumn + "=='" + teamId + "' And " + FallOfWicketTable.inningColumn + "=='" + inning + "' And " + FallOfWicketTable.wicketNumberColumn + "=='" + wicketNumber + "'", null);

			Logger.log("DELETE PLAYER RECORD idDur " + idDur);
			Logger.log("DELETE PLAYER RECORD idBat " + idBat);
			Logger.log("DELETE PLAYER RECORD idPart " + idPart);
			Logger.log("DELETE PLAYER RECORD idFallOfWicket " + idFallOfWicket);
			database.setTransactionSuccessful();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public String getPlayingSquad(MatchScore score) {
		database = dbHelper.getWritableDatabase();
		String players = "";
		try {
			database.beginTransaction();
			// Reads a text column from the score row found by id and team; "" when no row exists
			// or the column is NULL.
			Cursor cr = database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.matchDetIdColumn + "=='" + score.getPkMatchDetId() + "' AND " + MatchScoreTable.fkTeamIdColumn + "=='" + score.getFkTeamId() + "'", null, null, null, null, null);
			if (cr != null && cr.moveToFirst()) {
				players = cr.getString(cr.getColumnIndex(MatchScoreTable.oversColumn));
				cr.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return players == null ? "" : players;
	}

	public void updateFieldIfEmpty(int fkMatchId, int fkTeamId, String field) {
		database = dbHelper.getWritableDatabase();
		Cursor cr = null;
		try {
			database.beginTransaction();

			cr = database.query(false, MatchScoreTable.tableName, null, MatchScoreTable.teamIdColumn + "=='" + fkTeamId + "' AND " + MatchScoreTable.matchIdColumn + "=='" + fkMatchId + "'", null, null, null, null, null);
			String fieldValue = "";
			if (cr != null && cr.moveToFirst()) {
				fieldValue = cr.getString(cr.getColumnIndex(MatchScoreTable.fieldColumn));
				cr.close();
			}

			// Writes field only when the stored value is empty; an existing value is kept, and a
			// missing row means the update matches nothing.
			if (AppUtils.isEmpty(fieldValue)) {
				ContentValues values = new ContentValues();
				values.put(MatchScoreTable.fieldColumn, field);

				database.update(MatchScoreTable.tableName, values, MatchScoreTable.teamIdColumn + "=='" + fkTeamId + "' AND " + MatchScoreTable.matchIdColumn + "=='" + fkMatchId + "'", null);
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public final String formatCommentaryTemplate(Cursor cr) {
		// The cursor must be on a row carrying the dismiss type's template and, for bowler names,
		// a bname column, as the getBattingDetails query provides.
		String template = cr.getString(cr.getColumnIndex(DismissTypeTable.templateColumn));
		Logger.log("template " + template);

		// An empty template gives "".
		if (AppUtils.isEmpty(template)) {
			return "";
		}

		// Each placeholder is replaced only when its name appears; "c {{fielder_name}} b
		// {{bowler_name}}" gets both names substituted.
		if (template.contains("bowler_name")) {
			String bowlerName = cr.getString(cr.getColumnIndex("bname"));
			template = template.replace("{{bowler_name}}", bowlerName);
		}

		if (template.contains("fielder_name")) {
			String fielderName = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			template = template.replace("{{fielder_name}}", fielderName);
		}

		if (template.contains("wicketkeeper_name")) {
			// The wicket keeper name is read from the same fielder column as the fielder name.
			String wicketkeeperName = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			template = template.replace("{{wicketkeeper_name}}", wicketkeeperName);
		}

		if (template.contains("fielders")) {
			String fielders = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			String fielder2 = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.secondFielderIdColumn)));

			// Fielders are joined as "first, second"; a lone second fielder stands alone, and with
			// neither the placeholder becomes "", since getUserName returns "" for id 0.
			if (fielder2.length() > 0) {
				if (fielders.length() > 0) {
					fielders = fielders + ", " + getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.secondFielderIdColumn)));
				} else {
					fielders = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.secondFielderIdColumn)));
				}
			}

			template = template.replace("{{fielders}}", fielders);
		}

		return template;
	}

	public void insertRecord(String table, ContentValues values) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Single-row insert with replace-on-conflict; the new id is not returned.
			database.insertWithOnConflict(table, "", values, SQLiteDatabase.CONFLICT_REPLACE);

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public void deleteByMatchId(String tableName, int matchId) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// The table must have an fk_matchID column.
			database.delete(tableName, "fk_matchID = '" + matchId + "'", null);

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public BallStatistics getBallStatistics(int fkMatchId, int teamId, String overPlayed, int inning) {
		Logger.log("fkMatchId " + fkMatchId + "  fkTeamId " + teamId + "  overPlayed " + overPlayed);
		database = dbHelper.getWritableDatabase();
		BallStatistics statistics = null;
		Cursor cursor = null;
		// The transaction begins before getTeamTotals runs, and that helper reads the field
		// assigned just above.
		database.beginTransaction();

		// A fractional overs value becomes an over number: if the innings' last ball scored 0
		// runs, the next over is used, so "4.3" becomes 5; otherwise the last ball's current over.
		// With no balls the string stays "4.3".
		if (overPlayed.contains(".")) {
			int over = Integer.parseInt(overPlayed.split("\\.")[0]);
			int ballNo = Integer.parseInt(overPlayed.split("\\.")[1]);

			ArrayList<Integer> totals = getTeamTotals(fkMatchId, teamId, inning);
			if (totals.size() > 0) {
				if (totals.get(0) == 0) {
					overPlayed = (over + 1) + "";
				} else {
					overPlayed = totals.get(1) + "";
				}
			}

		}
		try {
			cursor = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.teamIdColumn + "=='" + teamId + "' And " + BallStatisticsTable.matchIdColumn + "=='" + fkMatchId + "' And " + BallStatisticsTable.overColumn + "=='" + overPlayed + "' And " + BallStatisticsTable.inningColumn + "=='" + inning + "'", null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// From the last row, the loop ends after one pass, so statistics is the last ball
				// of that over or null.
				for (cursor.moveToLast(); !cursor.isAfterLast(); cursor.moveToNext()) {
					statistics = new BallStatistics(cursor);
				}
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return statistics;
	}

	public void deleteBowlingInfo(int matchId, int teamId, int inning, int playerId) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// Deletes the bowler's rows for this team, match and inning.
			int idBowlInfo = database.delete(BowlingInfoTable.tableName, BowlingInfoTable.matchIdColumn + "=='" + matchId + "' And " + BowlingInfoTable.teamIdColumn + "=='" + teamId + "' And " + BowlingInfoTable.inningColumn + "=='" + inning + "' And " + BowlingInfoTable.playerIdColumn + "=='" + playerId + "'", null);

			Logger.log("deleted BowlInfo record " + idBowlInfo);

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public ArrayList<BowlingType> getBowlingTypes(boolean fromManageScreen) {
		ArrayList<BowlingType> bowlingTypes = new ArrayList<>();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			Cursor cursor = null;
			// The manage screen also lists the 'NA' type code; other callers skip it.
			if (fromManageScreen) {
				cursor = database.rawQuery("SELECT * FROM tbl_BowlingType WHERE isActive=1", null);
			} else {
				cursor = database.rawQuery("SELECT * FROM tbl_BowlingType WHERE isActive=1 And typeCode != 'NA'", null);
			}

			if (cursor != null && cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					BowlingType bowlingType = new BowlingType();
					bowlingType.setPkBowlingTypeId(cursor.getInt(cursor.getColumnIndex(BowlingTypeTable.idColumn)));
					bowlingType.setTypeCode(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.typeCodeColumn)));
					bowlingType.setType(cursor.getString(cursor.getColumnIndex(BowlingTypeTable.typeColumn)));
					bowlingTypes.add(bowlingType);
				}
				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return bowlingTypes;
	}

	/**
	 * Deletes the batting records of the two given players and the opposing team's bowling records
	 * with no balls and no overs.
	 */
	public void deleteInningsRecords(MatchScore score, int fkReturnPlayerId, int playerId, Player player, MatchScore bowlingScore) {

		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// delete from duration table
			database.delete(BattingDurationTable.tableName, BattingDurationTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BattingDurationTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BattingDurationTable.inningColumn + "=='" + score.getInning() + "' And " + BattingDurationTable.playerIdColumn + "=='" + fkReturnPlayerId + "'", null);

			database.delete(BattingDurationTable.tableName, BattingDurationTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BattingDurationTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BattingDurationTable.inningColumn + "=='" + score.getInning() + "' And " + BattingDurationTable.playerIdColumn + "=='" + playerId + "'", null);

			// delete from battinginfo

			database.delete(BattingInfoTable.tableName, BattingInfoTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BattingInfoTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BattingInfoTable.inningColumn + "=='" + score.getInning() + "' And " + BattingInfoTable.playerIdColumn + "=='" + fkReturnPlayerId + "'", null);

			// Both players' batting rows are removed from the score's team, match and inning.
			database.delete(BattingInfoTable.tableName, BattingInfoTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BattingInfoTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BattingInfoTable.inningColumn + "=='" + score.getInning() + "' And " + BattingInfoTable.playerIdColumn + "=='" + playerId + "'", null);

			// delete from partnership

			database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + PartnershipTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + PartnershipTable.inningColumn + "=='" + score.getInning() + "' And (" + PartnershipTable.player1IdColumn + "=='" + fkReturnPlayerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + fkReturnPlayerId + "')", null);
			// Partnerships are deleted where either player sat in either slot.
			database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + PartnershipTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + PartnershipTable.inningColumn + "=='" + score.getInning() + "' And (" + PartnershipTable.player1IdColumn + "=='" + playerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + playerId + "')", null);

			// delete from bowlinginfo
			database.delete(BowlingInfoTable.tableName, BowlingInfoTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BowlingInfoTable.teamIdColumn + "=='" + bowlingScore.getFkTeamId() + "' And " + BowlingInfoTable.inningColumn + "=='" + score.getInning() + "' And " + BowlingInfoTable.ballsColumn + "=='0' And (" + BowlingInfoTable.oversColumn + "=='0' OR " + BowlingInfoTable.oversColumn + "=='0.0')", null);

			// All deletes commit together; the bowling delete uses the bowling side's team but the
			// batting score's match and inning, removing only rows with zero balls and overs of 0
			// or 0.0.
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public void deleteUsersExcept(User user) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();
			// With a null user nothing is deleted, though the empty transaction still commits;
			// otherwise every player row except that user's is removed.
			if (user != null) {

				int idDeleteUser = database.delete(PlayerTable.tableName, PlayerTable.userIdColumn + " NOT IN (" + user.getUserId() + ")", null);
				Logger.log("DELETE USERS " + idDeleteUser);
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public void saveOverSummary(ScoringRuleData scoringRuleData, EndOverSummary endOverSummary, Player bowler) {
		// Runs of the over add batsman runs and both extra kinds; for example 4 + 1 + 1 gives 6.
		int runOfOver = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();

		// The run rate uses the innings' overs parsed as a double and the team total.
		String runRate = AppUtils.formatRunRate(Double.parseDouble(scoringRuleData.battingTeamMatchDetail.getOversPlayed()), scoringRuleData.battingTeamMatchDetail.getTotalRun());

		ContentValues values = new ContentValues();
		values.put(OverSummaryTable.matchIdColumn, scoringRuleData.match.getPkMatchId());
		values.put(OverSummaryTable.teamIdColumn, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
		values.put(OverSummaryTable.inningColumn, scoringRuleData.battingTeamMatchDetail.getInning());
		values.put(OverSummaryTable.overColumn, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
		values.put(OverSummaryTable.runsColumn, runOfOver);
		values.put(OverSummaryTable.wicketsColumn, endOverSummary.getWickets());
		// The score is written as runs/wickets, for example "85/3".
		values.put(OverSummaryTable.scoreColumn, scoringRuleData.battingTeamMatchDetail.getTotalRun() + "/" + scoringRuleData.battingTeamMatchDetail.getTotalWicket());
		values.put(OverSummaryTable.runRateColumn, runRate);

		// Missing batsmen or bowler are written as id 0 and an empty summary.
		values.put(OverSummaryTable.batsmanAIdColumn, scoringRuleData.batsmanA == null ? 0 : scoringRuleData.batsmanA.getPkPlayerId());
		values.put(OverSummaryTable.batsmanBIdColumn, scoringRuleData.batsmanB == null ? 0 : scoringRuleData.batsmanB.getPkPlayerId());
		values.put(OverSummaryTable.batsmanANameColumn, scoringRuleData.batsmanA == null ? "" : AppUtils.getBattingSummary(scoringRuleData.batsmanA).toString());
		values.put(OverSummaryTable.batsmanBNameColumn, scoringRuleData.batsmanB == null ? "" : AppUtils.getBattingSummary(scoringRuleData.batsmanB).toString());
		values.put(OverSummaryTable.bowlerIdColumn, scoringRuleData.bowler == null ? 0 : scoringRuleData.bowler.getPkPlayerId());
		values.put(OverSummaryTable.bowlerNameColumn, scoringRuleData.bowler == null ? "" : AppUtils.getBowlingSummary(scoringRuleData.bowler).toString());

		// The fielder columns are filled only when a bowler argument is given.
		if (bowler != null) {
			values.put(OverSummaryTable.fielderIdColumn, bowler == null ? 0 : bowler.getPkPlayerId());
			values.put(OverSummaryTable.fielderNameColumn, bowler == null ? "" : AppUtils.getBowlingSummary(bowler).toString());
		}

		values.put(OverSummaryTable.createdDateColumn, AppUtils.getCurrentDateTime());

		insertRows(OverSummaryTable.tableName, new ContentValues[] {values});
	}

	/**
	 * Deletes the over summaries recorded after the given over.
	 */
	public void deleteOverSummary(MatchOverSummary matchOverSummary) {
		database = dbHelper.getWritableDatabase();

		try {
			database.beginTransaction();

			// Keeps the given over and deletes those after it; over 5 removes 6, 7 and later.
			int idOverSummary = database.delete(OverSummaryTable.tableName, OverSummaryTable.matchIdColumn + "=='" + matchOverSummary.getFkMatchId() + "' And " + OverSummaryTable.teamIdColumn + "=='" + matchOverSummary.getFkTeamId() + "' And " + OverSummaryTable.inningColumn + "=='" + matchOverSummary.getInnings() + "' And " + OverSummaryTable.overColumn + ">" + matchOverSummary.getOver(), null);

			Logger.log("DELETE OVER SUMMARY Record " + idOverSummary);

			database.setTransactionSuccessful();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public Player getCurrentBowler(MatchScore score, MatchScore bowlingScore) {

		database = dbHelper.getWritableDatabase();
		int bowlerId = 0;
		Cursor cr = null;

		// oversPlayed must hold a whole number; "5" gives over 4, while a value such as "4.3"
		// makes parseInt throw NumberFormatException before the query.
		int overPlayed = Integer.parseInt(score.getOversPlayed()) - 1;
		try {
			database.beginTransaction();
			cr = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BallStatisticsTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BallStatisticsTable.inningColumn + "=='" + score.getInning() + "' And " + BallStatisticsTable.overColumn + "=='" + overPlayed + "'", null, null, null, null, null);
			// The first ball of that over gives the bowler id; 0 means no ball, and null is
			// returned.
			if (cr != null && cr.moveToFirst()) {
				bowlerId = cr.getInt(cr.getColumnIndex(BallStatisticsTable.bowlerIdColumn));
				Logger.log("playerId " + bowlerId);
				cr.close();
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		if (bowlerId != 0) {
			Player currentBowler = getPlayer(bowlerId);
			currentBowler.setBowlingInfo(getPlayerBowlingInfo(bowlerId, bowlingScore.getFkTeamId(), score.getFkMatchId(), score.getInning()));
			return currentBowler;
		} else {
			return null;
		}

	}

	public void saveTeamMatchDetail(Match match, MatchScore score) {
		ContentValues values = new ContentValues();
		// Writes a TEAM note row with the team total; a signed-in user is required.
		values.put(MatchNoteTable.matchIdColumn, score.getFkMatchId());
		values.put(MatchNoteTable.teamIdColumn, score.getFkTeamId());
		values.put(MatchNoteTable.inningColumn, score.getInning());
		values.put(MatchNoteTable.playerIdColumn, 0);
		values.put(MatchNoteTable.dateColumn, AppUtils.parseMatchDate(match.getMatchDateTime()));
		values.put(MatchNoteTable.userIdColumn, NorviRex.getInstance().getCurrentUser().getUserId());
		values.put(MatchNoteTable.totalRunColumn, score.getTotalRun());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getMatchNoteTypeId("TEAM"));
		values.put(MatchNoteTable.dataColumn, AppUtils.getTeamNoteData(match, score).toString());
		values.put(MatchNoteTable.statusColumn, 0);
		values.put(MatchNoteTable.createdDateColumn, AppUtils.getCurrentDateTime());
		insertRows(MatchNoteTable.tableName, new ContentValues[] {values});
	}

	public void savePlayerMatchDetail(Match match, MatchScore score, Player player) {

		ContentValues values = new ContentValues();
		values.put(MatchNoteTable.matchIdColumn, score.getFkMatchId());
		values.put(MatchNoteTable.teamIdColumn, score.getFkTeamId());
		values.put(MatchNoteTable.inningColumn, score.getInning());
		values.put(MatchNoteTable.playerIdColumn, player.getPkPlayerId());
		values.put(MatchNoteTable.dateColumn, AppUtils.parseMatchDate(match.getMatchDateTime()));
		values.put(MatchNoteTable.userIdColumn, NorviRex.getInstance().getCurrentUser().getUserId());
		// The player's batting info must be set, since its runs fill the total column.
		values.put(MatchNoteTable.totalRunColumn, player.getBattingInfo().getRunScored());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getMatchNoteTypeId("PLAYER"));
		values.put(MatchNoteTable.dataColumn, AppUtils.getPlayerNoteData(match, score, player).toString());
		values.put(MatchNoteTable.statusColumn, 0);
		values.put(MatchNoteTable.createdDateColumn, AppUtils.getCurrentDateTime());
		insertRows(MatchNoteTable.tableName, new ContentValues[] {values});
	}

	public void savePartnershipDetail(Match match, MatchScore score, Partnership partnership) {
		ContentValues values = new ContentValues();
		values.put(MatchNoteTable.matchIdColumn, score.getFkMatchId());
		values.put(MatchNoteTable.teamIdColumn, score.getFkTeamId());
		values.put(MatchNoteTable.inningColumn, score.getInning());
		values.put(MatchNoteTable.playerIdColumn, 0);
		values.put(MatchNoteTable.dateColumn, AppUtils.parseMatchDate(match.getMatchDateTime()));
		values.put(MatchNoteTable.userIdColumn, NorviRex.getInstance().getCurrentUser().getUserId());
		// The partnership's runs fill the total column of a PARTNERSHIP note.
		values.put(MatchNoteTable.totalRunColumn, partnership.getRuns());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getMatchNoteTypeId("PARTNERSHIP"));
		values.put(MatchNoteTable.dataColumn, AppUtils.getPartnershipNoteData(match, score, partnership).toString());
		values.put(MatchNoteTable.statusColumn, 0);
		values.put(MatchNoteTable.createdDateColumn, AppUtils.getCurrentDateTime());
		insertRows(MatchNoteTable.tableName, new ContentValues[] {values});
	}

    public void insertScoreWithStatistics(Match match, MatchScore score, BallStatistics ballData, int inningScore, int totalBalls, String batsman, String bowler) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, score.getFkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, score.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, score.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getInstance().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, inningScore);
        scoreValues.put(MatchNoteTable.OVERS, score.getOversPlayed());
        // Writes a PENALTY note with inningScore as its total and a note text built from the ball
        // and names.
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getInstance().appDataManager.getMatchNoteTypeId("PENALTY"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildPenaltyNote(totalBalls, ballData, inningScore, batsman, bowler).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, 0);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void deleteMatchNotes(int matchId, int teamId, int inningNo) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            // Deletes only notes of type 1 or 25 in that innings.
            int records = database.delete(MatchNoteTable.TABLE_NAME, MatchNoteTable.MATCH_ID + "=='" + matchId + "' And " + MatchNoteTable.TEAM_ID + "=='" + teamId + "' And " + MatchNoteTable.INNING + "=='" + inningNo + "' And (fk_matchNoteTypeID=1 OR fk_matchNoteTypeID=25)", null);
            database.setTransactionSuccessful();
            Logger.log("deleteMatchNotes Records " + records);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void insertInningRecord(int matchId, String matchDateTime, String approximateEnd, int maxRecords) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, matchId);
        // A match-level INNING note: team 0, inning 1 and empty overs.
        scoreValues.put(MatchNoteTable.TEAM_ID, 0);
        scoreValues.put(MatchNoteTable.INNING, 1);
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(matchDateTime));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getInstance().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, 0);
        scoreValues.put(MatchNoteTable.OVERS, "");
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getInstance().appDataManager.getMatchNoteTypeId("INNING"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildInningNote(approximateEnd).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, maxRecords);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void insertInningSummary(ScoringRuleData scoringRuleData, String approximateEnd, int maxRecords) {
        ContentValues scoreValues = new ContentValues();
        // Same INNING note as insertInningRecord, but for the batting side's team, inning, total
        // and overs.
        scoreValues.put(MatchNoteTable.MATCH_ID, scoringRuleData.battingTeamMatchDetail.getFkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, scoringRuleData.battingTeamMatchDetail.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(scoringRuleData.match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getInstance().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, scoringRuleData.battingTeamMatchDetail.getTotalRun());
        scoreValues.put(MatchNoteTable.OVERS, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
        scoreValues.put(MatchNoteTable.NOTE_TYPE_ID, NorviRex.getInstance().appDataManager.getMatchNoteTypeId("INNING"));
        scoreValues.put(MatchNoteTable.NOTE, AppUtils.buildInningNote(approximateEnd).toString());
        scoreValues.put(MatchNoteTable.MAX_RECORDS, maxRecords);
        scoreValues.put(MatchNoteTable.CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(MatchNoteTable.TABLE_NAME, new ContentValues[]{scoreValues});
    }

    public void addByeRuns(ScoringRuleData scoringRuleData, int runs) {

        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            // Adds runs to the bowling team's active keeper's bye total; the subquery reads the
            // current value cast to integer, so "12" plus 3 stores 15. Without an active keeper
            // row nothing is updated.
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

            // The current active keeper is cleared first, then the new player is flagged; in
            // reverse order the clearing would also reset the new keeper.
            String updateKeeper = "Update tbl_MatchPlayingSquad set isActiveWicketKeeper =0 where fk_matchID =" + matchId + " " +
                    "And fk_teamID=" + teamId + " And isWicketKeeper=1 And isActiveWicketKeeper=1";

            database.execSQL(updateKeeper);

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

    public void insertScoreRecord(Match match, MatchScore score, String boundaryDetail, int penalty) {
        ContentValues scoreValues = new ContentValues();
        scoreValues.put(MatchNoteTable.MATCH_ID, match.getPkMatchId());
        scoreValues.put(MatchNoteTable.TEAM_ID, score.getFkTeamId());
        scoreValues.put(MatchNoteTable.INNING, score.getInning());
        scoreValues.put(MatchNoteTable.STATUS, 0);
        scoreValues.put(MatchNoteTable.MATCH_DAY, AppUtils.getMatchDay(match.getMatchDateTime()));
        scoreValues.put(MatchNoteTable.USER_ID, NorviRex.getInstance().getCurrentUser().getUserId());
        scoreValues.put(MatchNoteTable.TOTAL_RUN, score.getTotalRun());
        scoreValues.put(MatchNoteTable.OVERS, score.getOversPlayed());
        // penalty is stored as the note type id and boundaryDetail as the note text.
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
            // Reads every batting spell of the player in that innings.
            Cursor cursor = database.query(false, BattingDurationTable.TABLE_NAME, null,
                    BattingDurationTable.PLAYER_ID + "=='" + playerId + "' And " +
                            BattingDurationTable.MATCH_ID + "=='" + matchId + "' And " +
                            BattingDurationTable.TEAM_ID + "=='" + teamId + "' And " +
                            BattingDurationTable.INNING + "=='" + inning + "'",
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long minutesBatted = 0;
                do {

                    String startTime = cursor.getString(cursor.getColumnIndex(BattingDurationTable.START_TIME));
                    String finishTime = cursor.getString(cursor.getColumnIndex(BattingDurationTable.END_TIME));

                    long startTimeMills = AppUtils.getTimeInMillis(startTime, "yyyy-MM-dd'T'HH:mm:ss");
                    long finishTimeMills = AppUtils.getTimeInMillis(finishTime, "yyyy-MM-dd'T'HH:mm:ss");

                    // Differences of zero or less add nothing.
                    long diff = finishTimeMills - startTimeMills;
                    if (diff > 0) {
                        minutesBatted = minutesBatted + diff;
                    }


                } while (cursor.moveToNext());

                // Milliseconds become whole minutes; spells of 25 and 7.5 minutes sum to 1,950,000
                // ms, which is 32 minutes.
                minutesBatted = minutesBatted / (60 * 1000);

                // A result of 0 is raised to 1 minute.
                if (minutesBatted > 0) {
                    battingInfo.setMinutesBatted((int) minutesBatted);
                } else {
                    battingInfo.setMinutesBatted(1);
                }

                cursor.close();

                // Saved only when the player has at least one spell row.
                updateBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValuesMinutesBated());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException s) {
            s.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void updateBallPlayer(int matchId, int inning, int teamId, Player updatedPlayer) {
        ContentValues updateValues = new ContentValues();
        // Sets the bowler of every ball of the team's innings to this player.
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
        // Rewrites all the ball's editable fields, found by its match-stat id.
        updateRows(BallStatisticsTable.TABLE_NAME, updateValues, BallStatisticsTable.MATCH_STAT_ID + "=='" + updatedBall.getMatchStatId() + "'", null);
    }

    public void refreshBowlingStats(int matchId, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Aggregates each bowler's balls in the innings into one row: dots, fours, sixes,
            // runs, counted balls, wides, no-balls and wickets. Which extra and dismiss type ids
            // count towards each column is fixed in these CASE lists.
            String fallingStatsQuery = "SELECT fk_teamID, createdDate,fk_matchID,fk_bowler_playerID AS fk_playerID, inning, \n" +
                    "SUM(CASE when (run = 0 AND isCountBall = 1) then 1 else 0 end) AS rn0s, \n" +
                    "ifnull(SUM(case when(isBoundary=1 AND (run=4 OR (fk_extraTypeID =1 AND extraRun = 4))) then 1 else 0 end ),0) AS rn4s,\n" +
                    "ifnull(SUM(case when(isBoundary=1 AND run=6) then 1 else 0 end),0) AS rn6s, \n" +
                    "SUM(run + ifnull(extraTypeRun,0)+ case when(fk_extraTypeID NOT IN (3,4,6,7,8))then ifnull(extraRun,0) else 0 end ) AS runs, \n" +
                    "nullif(SUM(case when (((ifnull(fk_extraTypeID,0) IN (0,3,4) AND ifnull(fk_dismissTypeID,0) IN (0,1,2,4,5,8,9,10,16,19,6,11,3)) OR (fk_dismissTypeID IN (13,14) AND isCountBall=1)))then 1 else 0 end),0) AS balls, \n" +
                    "ifnull(SUM( case when(fk_extraTypeID in (1)) then 1 else 0 end),0) as wides, ifnull(SUM(case when(fk_extraTypeID in (2,6,7)) then 1 else 0 end),0) as noBall, \n" +
                    "SUM(case when((isOut=1) and (fk_dismissTypeID in(1,2,3,4,5,7,8,10,16,17,19)))then 1 else 0 end) as wickets \n" +
                    "FROM tbl_BallByBallStatistics WHERE fk_matchID = '" + matchId + "' AND inning = '" + inning + "'  group by fk_bowler_playerID order by pk_matchStatID asc";

            // Returns one row per over that qualifies as a maiden for its bowler, so counting a
            // bowler's rows gives his maidens.
            String maidenOverQuery = "SELECT fk_bowler_playerID, '1' AS maidens FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " " +
                    "GROUP BY fk_bowler_playerID , currentOver\n" +
                    "HAVING (case when (SUM(run + (case when extraTypeRun = 0 then 0 else extraTypeRun end) + (case when fk_dismissTypeID NOT IN (3 , 4) then (case when extraRun = 0 then 0 else extraRun end) else 0 end)) = 0\n" +
                    "        AND SUM((case when (fk_extraTypeID = 0 OR fk_extraTypeID IN (3 , 4)) then 1 else 0 end)) = 6)then 1 else 0 end) > 0 ORDER BY pk_matchStatID ASC";

            // The bowling team id is taken from an existing bowling row of the innings.
            String selectBowlingTeam = "SELECT fk_teamID FROM tbl_MatchPlayerBowl WHERE fk_matchID = " + matchId + " AND inning = " + inning + " LIMIT 1";

            Cursor fallingStatsCursor = database.rawQuery(fallingStatsQuery, null);
            Cursor maidenOverCursor = database.rawQuery(maidenOverQuery, null);
            Cursor bowlingTeamCursor = database.rawQuery(selectBowlingTeam, null);
            int bowlingTeamId = 0;
            if (bowlingTeamCursor != null && bowlingTeamCursor.moveToFirst()) {
                bowlingTeamId = bowlingTeamCursor.getInt(bowlingTeamCursor.getColumnIndex("fk_teamID"));
            }

            // The stored bowling rows are deleted only after the team id was read from them; all
            // rows are then rebuilt from the ball data within the same outer transaction.
            database.delete(BowlingInfoTable.TABLE_NAME, BowlingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BowlingInfoTable.INNING + "=='" + inning + "'", null);
            if (fallingStatsCursor != null && fallingStatsCursor.moveToFirst()) {
                do {
                    int playerId = fallingStatsCursor.getInt(fallingStatsCursor.getColumnIndex("fk_playerID"));

                    // The bowler's first and last balls by id give the created and modified dates
                    // of the rebuilt row.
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
                    // All maiden rows are scanned for each bowler; rows for bowlers 5, 9, 5 give
                    // bowler 5 two maidens.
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
        // Writes the ball's bowler, dismiss type and both player fields to the dismissed batsman's
        // row.
        String where = BattingInfoTable.MATCH_ID + "=='" + matchId + "' And " + BattingInfoTable.INNING + "=='" + inning + "' And " + BattingInfoTable.TEAM_ID + "=='" + ball.getTeamId() + "' And " + BattingInfoTable.PLAYER_ID + "=='" + ball.getDismissPlayerId() + "'";
        updateRows(BattingInfoTable.TABLE_NAME, updateValues, where, null);
    }

    public void replaceFallOfWickets(int matchId, int teamId, ArrayList<FallOfWicket> fallOfWickets, int inning) {
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // The delete and the reinsert run in two transactions; an empty list just clears the
            // innings rows.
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
            // Deletes every team's summaries of that innings, then reinserts the list.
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
            // Sums runs and extras of balls up to overBall where the pair batted at either end;
            // ball values compare as numbers, so 12.3 is included for overBall 12.4 while 12.5 is
            // not.
            String partnershipRunsQuery = "SELECT SUM(run + IFNULL(extraTypeRun, 0) + IFNULL(extraRun, 0)) AS runs FROM tbl_BallByBallStatistics WHERE fk_matchID = " + matchId + " AND inning = " + inning + " AND " +
                    "CAST(ball AS DECIMAL(8, 1)) <= " + overBall + " " +
                    "AND  (( fk_SB_playerID = " + striker + " AND fk_NSB_playerID = " + nonStriker + ") " +
                    "OR ( fk_SB_playerID = " + nonStriker + " AND fk_NSB_playerID = " + striker + "))";

            Cursor cursor = database.rawQuery(partnershipRunsQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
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
            // Sums runs and both extra kinds over the innings' balls; fk_teamID comes from one of
            // the summed rows.
            String query = "select SUM(run) as runs, SUM(extraRun) as extraRuns, SUM(extraTypeRun) as extraTypeRun, fk_teamID FROM tbl_BallByBallStatistics where fk_matchID = " + matchId + " and inning = " + inning;
            String query1 = "select SUM(isOut) as wicket FROM tbl_BallByBallStatistics where fk_matchID = " + matchId + " and inning = " + inning + " And fk_dismissTypeID Not IN (13,21)";

            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                int runs = cursor.getInt(cursor.getColumnIndex("runs"));
                int extraRuns = cursor.getInt(cursor.getColumnIndex("extraRuns"));
                int extraTypeRun = cursor.getInt(cursor.getColumnIndex("extraTypeRun"));
                int teamId = cursor.getInt(cursor.getColumnIndex("fk_teamID"));

                // Total adds runs, extras and then the stored penalty runs; 120 + 5 + 8 + 5 gives
                // 138, while byeRuns stays 13.
                int totalRuns = runs + extraRuns + extraTypeRun;
                int byeRuns = extraRuns + extraTypeRun;

                String penaltyQuery = "select penaltyRun from tbl_MatchScore where " + MatchScoreTable.MATCH_ID + " = '" + matchId + "' And " + MatchScoreTable.INNING + " = '" + inning + "' And " + MatchScoreTable.TEAM_ID + " = '" + teamId + "'";

                Cursor penaltyCursor = database.rawQuery(penaltyQuery, null);
                if (penaltyCursor != null && penaltyCursor.moveToFirst()) {
                    int penalty = penaltyCursor.getInt(penaltyCursor.getColumnIndex("penaltyRun"));
                    totalRuns = totalRuns + penalty;
                }
                cursor.close();
                // Writes the totals to the score row through updateRows.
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

        // When updateRuns is true, the innings is also marked neither declared nor ended.
        if (updateRuns) {
            updateValues.put(MatchScoreTable.IS_DECLARED, 0);
            updateValues.put(MatchScoreTable.IS_INNING_END, 0);
        }
        updateRows(MatchScoreTable.TABLE_NAME, updateValues,
                MatchScoreTable.MATCH_ID + " = '" + matchId + "' And " +
                        MatchScoreTable.INNING + " = '" + inning + "' And " +
                        MatchScoreTable.TEAM_ID + " = '" + teamId + "'", null);
    }

    /**
     * Empties the metadata tables that a full sync writes page by page (states, cities, grounds,
     * extra, bowling, playing role, dismiss and note types); countries stay.
     */
    public void clearMetaData() {
        // Each table is cleared in its own transaction by deleteAllRows, so a failure empties only
        // some of them.
        for (String table : new String[]{StateColumns.TABLE_NAME, CityTable.TABLE_NAME, GroundTable.TABLE_NAME,
                ExtraTypeTable.TABLE_NAME, BowlingTypeTable.TABLE_NAME, PlayingRoleTable.TABLE_NAME,
                DismissTypeTable.TABLE_NAME, MatchNoteTypeColumns.TABLE_NAME}) {
            deleteAllRows(table);
        }
    }

    /**
     * Returns the id of the city of that name, in any letter case; 0 when there is none.
     */
    public int getCityId(String cityName) {
        int cityId = 0;
        database = dbHelper.getReadableDatabase();
        // NOCASE folds only ASCII letters, and the name is trimmed before binding.
        Cursor cursor = database.query(CityTable.TABLE_NAME, new String[]{CityTable.PK_CITY_ID},
                CityTable.CITY_NAME + " = ? COLLATE NOCASE", new String[]{cityName.trim()}, null, null, null);
        if (cursor.moveToFirst()) {
            cityId = cursor.getInt(0);
        }
        cursor.close();
        return cityId;
    }

    // i13: scoring screen

    /** A batsman comes in: his spell at the crease starts now, unless one is already open. */
    public void addBatsmanToInning(int matchId, int teamId, int playerId, int inning) {
        database = dbHelper.getWritableDatabase();
        // A spell counts as open when its end time is NULL or empty.
        Cursor cursor = database.rawQuery("SELECT " + BattingDurationTable.FIELD_ID + " FROM " + BattingDurationTable.TABLE_NAME + " WHERE "
                        + BattingDurationTable.FIELD_MATCH_ID + "=? AND " + BattingDurationTable.FIELD_TEAM_ID + "=? AND "
                        + BattingDurationTable.FIELD_PLAYER_ID + "=? AND " + BattingDurationTable.FIELD_INNING + "=? AND ("
                        + BattingDurationTable.FIELD_END_TIME + " IS NULL OR " + BattingDurationTable.FIELD_END_TIME + "='')",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId), String.valueOf(inning)});
        boolean open = cursor.moveToFirst();
        cursor.close();
        // Nothing is inserted while a spell is open, so calling this twice leaves one open spell.
        if (open) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(BattingDurationTable.FIELD_MATCH_ID, matchId);
        values.put(BattingDurationTable.FIELD_TEAM_ID, teamId);
        values.put(BattingDurationTable.FIELD_PLAYER_ID, playerId);
        values.put(BattingDurationTable.FIELD_INNING, inning);
        values.put(BattingDurationTable.FIELD_START_TIME, AppUtils.getCurrentDateTime());
        // The empty end time marks the new spell as open for the check above.
        values.put(BattingDurationTable.FIELD_END_TIME, "");
        values.put(BattingDurationTable.FIELD_CREATED_DATE, AppUtils.getCurrentDateTime());
        insertRows(BattingDurationTable.TABLE_NAME, new ContentValues[]{values});
    }

    /** The name of a dismissal type ("Caught", "Bowled"...), "" for none. */
    public String getDismissTypeName(int dismissTypeId) {
        // getString returns "" when no row matches or the column is NULL.
        return getString("SELECT " + DismissTypeTable.FIELD_TYPE + " FROM " + DismissTypeTable.TABLE_NAME + " WHERE "
                + DismissTypeTable.FIELD_DISMISS_TYPE_ID + "=?", String.valueOf(dismissTypeId));
    }

    /** When the innings of this score row ended, "" while it has not. */
    public String getInningStatus(MatchScore score) {
        // getString returns "" when the score row is missing or the end time is NULL.
        return getString("SELECT " + MatchScoreTable.FIELD_INNING_END_TIME + " FROM " + MatchScoreTable.TABLE_NAME + " WHERE "
                + MatchScoreTable.FIELD_ID + "=?", String.valueOf(score.getPkMatchDetId()));
    }

    /** How many batsmen of the innings are out. */
    public int getOutBatsmenCount(int matchId, int teamId, int inning) {
        database = dbHelper.getWritableDatabase();
        // Only status OUT counts; SB and NSB rows are not included.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + BattingInfoTable.TABLE_NAME + " WHERE " + BattingInfoTable.FK_MATCH_ID + "=? AND "
                        + BattingInfoTable.FK_TEAM_ID + "=? AND " + BattingInfoTable.INNING + "=? AND " + BattingInfoTable.STATUS + "='OUT'",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning)});
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /** The balls of one over of the innings, in the order they were bowled. */
    public ArrayList<BallStatistics> getOverBalls(int matchId, int teamId, int over, int inning) {
        ArrayList<BallStatistics> balls = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        // Ordering by id gives the order in which the rows were inserted.
        Cursor cursor = database.rawQuery("SELECT * FROM " + BallStatisticsTable.TABLE_NAME + " WHERE " + BallStatisticsTable.FK_MATCH_ID + "=? AND "
                        + BallStatisticsTable.FK_TEAM_ID + "=? AND " + BallStatisticsTable.CURRENT_OVER + "=? AND " + BallStatisticsTable.INNING
                        + "=? ORDER BY " + BallStatisticsTable.FIELD_ID,
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(over), String.valueOf(inning)});
        while (cursor.moveToNext()) {
            balls.add(new BallStatistics(cursor));
        }
        cursor.close();
        return balls;
    }

    /** The last ball bowled when the innings stood at these overs ("3.2" is in the 4th over). */
    public BallStatistics getLastBall(int matchId, int teamId, String overs, int inning) {
        // Null or empty overs count as "0".
        String[] parts = (overs == null || overs.isEmpty() ? "0" : overs).split("\\.");
        // A non-zero ball part moves to the next over: "3.2" gives over 4, while "3" and "3.0"
        // give 3.
        int over = Integer.parseInt(parts[0]) + (parts.length > 1 && Integer.parseInt(parts[1]) > 0 ? 1 : 0);
        // getBallStatistics2 returns the last ball of that over, or null.
        return getBallStatistics2(matchId, teamId, over, inning);
    }

    /** The wicket keeper of the team's playing squad, with his name; null when none is set. */
    public PlayingSquad getWicketKeeper(int teamId, int matchId) {
        database = dbHelper.getWritableDatabase();
        // Rows flagged as keeper or active keeper are sorted with the active keeper first, and
        // only the first is returned, with the user name added.
        Cursor cursor = database.rawQuery("SELECT squad.*, user." + PlayerTable.NAME + " FROM " + PlayingSquadTable.TABLE_NAME + " AS squad LEFT JOIN "
                        + PlayerTable.TABLE_NAME + " AS user ON squad." + PlayingSquadTable.FIELD_PLAYER_ID + "=user." + PlayerTable.USER_ID
                        + " WHERE squad." + PlayingSquadTable.FIELD_TEAM_ID + "=? AND squad." + PlayingSquadTable.FIELD_MATCH_ID + "=? AND (squad."
                        + PlayingSquadTable.FIELD_IS_ACTIVE_WICKET_KEEPER + "=1 OR squad." + PlayingSquadTable.FIELD_IS_WICKET_KEEPER
                        + "=1) ORDER BY squad." + PlayingSquadTable.FIELD_IS_ACTIVE_WICKET_KEEPER + " DESC",
                new String[]{String.valueOf(teamId), String.valueOf(matchId)});
        PlayingSquad keeper = null;
        if (cursor.moveToFirst()) {
            keeper = new PlayingSquad(cursor);
            keeper.playerName = cursor.getString(cursor.getColumnIndex(PlayerTable.NAME));
        }
        cursor.close();
        return keeper;
    }

    /** Keeps the city of the match being scored as the current city. */
    public void setCurrentCity(int cityId) {
        // Stored in the app preferences, not in the database.
        PreferenceUtil.getInstance(context, PrefKeys.APP_PREFS).putInteger("pref_current_city_id", cityId);
    }

    /** The innings of this number in the match ended at this time. */
    public void updateInningEndTime(int inning, int matchId, String endTime) {
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.FIELD_INNING_END_TIME, endTime);
        // Affects every team's score row with that match and inning.
        updateRows(MatchScoreTable.TABLE_NAME, values, MatchScoreTable.FIELD_MATCH_ID + "=? AND " + MatchScoreTable.FIELD_INNING + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(inning)});
    }

    /** The match's row, as the scoring sync sends it. */
    public JSONArray getMatchData(int matchId) {
        JSONArray rows = new JSONArray();
        // The array is empty when the match is missing.
        Match match = getMatch(matchId);
        if (match != null) {
            rows.put(match.toJSON());
        }
        return rows;
    }

    /** An innings ended and then resumed: its last partnership is open again. */
    public void resumeInning(int matchId, int teamId, int inning) {
        ContentValues values = new ContentValues();
        values.put(PartnershipTable.FIELD_END_DATE_TIME, "");
        // The subquery picks the highest partnership id of that team and innings, the last one
        // stored; clearing its end time reopens it.
        updateRows(PartnershipTable.TABLE_NAME, values, PartnershipTable.FIELD_ID + "=(SELECT MAX(" + PartnershipTable.FIELD_ID + ") FROM "
                        + PartnershipTable.TABLE_NAME + " WHERE " + PartnershipTable.FIELD_MATCH_ID + "=? AND " + PartnershipTable.FIELD_TEAM_ID
                        + "=? AND " + PartnershipTable.FIELD_INNING + "=?)",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(inning)});
    }

    private String getString(String query, String... args) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, args);
        // "" for no row and for a NULL first column; otherwise the first column of the first row.
        String value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        cursor.close();
        return value;
    }

    // i12: teams and players

    /** A player leaves a match's playing squad of his team. */
    public void deleteFromSquad(int matchId, int teamId, int playerId) {
        database = dbHelper.getWritableDatabase();
        // Runs without a transaction; the delete applies immediately.
        database.delete(PlayingSquadTable.TABLE_NAME, PlayingSquadTable.FIELD_MATCH_ID + "=? AND "
                        + PlayingSquadTable.FIELD_TEAM_ID + "=? AND " + PlayingSquadTable.FIELD_PLAYER_ID + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});
    }

    /** The city of a ground; 0 when the ground is not stored. */
    public int getCityIdByGroundId(int groundId) {
        int cityId = 0;
        database = dbHelper.getReadableDatabase();
        // Reads the ground's city column; 0 when the ground is not stored.
        Cursor cursor = database.query(GroundTable.TABLE_NAME, new String[]{GroundTable.FIELD_CITY_ID},
                GroundTable.FIELD_GROUND_ID + "=?", new String[]{String.valueOf(groundId)}, null, null, null);
        if (cursor.moveToFirst()) {
            cityId = cursor.getInt(0);
        }
        cursor.close();
        return cityId;
    }

    /** The ids of the teams a player plays in, but the team left out (0: none). */
    public ArrayList<String> getMyTeamIds(int playerId, int exceptTeamId) {
        ArrayList<String> teamIds = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        // Distinct team ids of the player's mappings, except exceptTeamId.
        Cursor cursor = database.query(true, TeamPlayerTable.TABLE_NAME, new String[]{TeamPlayerTable.FIELD_TEAM_ID},
                TeamPlayerTable.FIELD_PLAYER_ID + "=? AND " + TeamPlayerTable.FIELD_TEAM_ID + "<>?",
                new String[]{String.valueOf(playerId), String.valueOf(exceptTeamId)}, null, null, null, null);
        while (cursor.moveToNext()) {
            teamIds.add(cursor.getString(0));
        }
        cursor.close();
        return teamIds;
    }

    /** Drops the signed-in user's own row from the players (none when nobody is signed in). */
    public void deleteUser(User user) {
        if (user == null) {
            return;
        }
        database = dbHelper.getWritableDatabase();
        // Deletes the player row whose user id matches the given user.
        database.delete(PlayerTable.TABLE_NAME, PlayerTable.USER_ID + "=?", new String[]{String.valueOf(user.getUserId())});
    }
}
