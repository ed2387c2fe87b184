package app.db.scoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.core.base.json.JsonResourceReader;
import app.core.base.util.Utils;
import app.lib.logger.Logger;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.ScoringRules;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.merhi.R;

import java.io.IOException;
import java.util.ArrayList;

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
	public SQLiteDatabase database;
	public Context context;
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
		dbHelper = new DatabaseHelper(context);

	}

	/**
	 * get all match details by team id
	 * 
	 * @param teamId
	 * @return matchList JSONArray contain all matches which team was played
	 */
	public JSONArray getMatches(int teamId) {
		JSONArray matchList = new JSONArray();
		// Every read in this class opens a transaction and marks it successful. A SQLiteException
		// is only printed, and the caller receives whatever was collected up to that point, often
		// an empty array.
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			// The id is written inside quotes. SQLite compares it by the column's type affinity,
			// so an integer column still matches.
			Cursor cursor = database.query(false, MatchTable.TABLE_NAME,
					null, MatchTable.FIELD_TEAM_ID
							+ "=='" + teamId + "'", null, null,
					null, null, null);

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

			Cursor cursor = database.query(false, MatchScoreTable.TABLE_NAME,
					null, MatchScoreTable.FIELD_MATCH_ID
							+ "=='" + matchId + "'", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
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
		// Unlike the other readers, the transaction starts before the try. An exception from
		// beginTransaction skips the finally and endTransaction.
		database.beginTransaction();
		Team team = null;
		try {
			Cursor cursor = database.query(false, TeamTable.TABLE_NAME,
					null, TeamTable.FIELD_TEAM_ID + "=="
							+ teamId, null, null, null, null, null);
			// No row gives null. A missing team reaches the caller as null, not as an empty Team.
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
	 * get score rule by out type and run type and extra type
	 * 
	 * @param outType
	 * @param runType
	 * @param extraType
	 * @return ScoringRule if rule not found then it will return an empty rule
	 */
	public ScoringRule getScoringRule(String outType, String runType,
			String extraType) {
		// When no rule matches, the caller gets this default-constructed rule instead of null.
		ScoringRule scoringRule = new ScoringRule();
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			Cursor cursor = database.query(false, ScoringRuleTable.TABLE_NAME,
					null, 
					ScoringRuleTable.FIELD_OUT_TYPE + "==?"
							+ " And " + ScoringRuleTable.FIELD_RUN_TYPE + "==? And "
							+ ScoringRuleTable.FIELD_EXTRA_TYPE + "==?",
					new String[] { String.valueOf(outType), String.valueOf(runType), String.valueOf(extraType) },
					null, null, null, null);

			// Only the first matching row is used, so duplicate rule keys resolve to whichever row
			// SQLite returns first.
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
		// This stays 0 when values are null or empty. If the transaction fails partway, it holds
		// the id of the last insert attempted before the failure, even though endTransaction then
		// rolls that work back.
		long row = 0;
		if (values == null || values.length == 0)
			return row;
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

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
		// The wicket number is stored as at least 1. The batting detail can still show zero
		// wickets when this row is written, and the first fall of wicket must read as wicket 1.
		values.put(FallOfWicketTable.FIELD_WICKET_NO, scoringRuleData.battingTeamMatchDetail.getTotalWicket() == 0 ? 1 : scoringRuleData.battingTeamMatchDetail.getTotalWicket());
		values.put(FallOfWicketTable.FIELD_OVER, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
		values.put(FallOfWicketTable.FIELD_PLAYER_ID, scoringRuleData.dismissedBatsman.getPkPlayerId());
		values.put(FallOfWicketTable.FIELD_DISMISS_TYPE_ID, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());
		values.put(FallOfWicketTable.FIELD_CREATED_DATE, Utils.currentDateTime());
		values.put(FallOfWicketTable.FIELD_INNING, scoringRuleData.battingTeamMatchDetail.getInning());

		// Any earlier dismissal record for this batsman is removed before the new row goes in, so
		// a repeated call leaves one record instead of two.
		deleteDismissalRecord(scoringRuleData);

		insertRows(FallOfWicketTable.TABLE_NAME, new ContentValues[] {values});
	}
	
	/**
	 * Get list of all active countries
	 * 
	 * @return list of all active countries
	 */
	public ArrayList<Country> getCountries() {
		database = dbHelper.getReadableDatabase();
		ArrayList<Country> list = new ArrayList<Country>();
		// Countries with a null position sort after those with a position. "position is null" is 0
		// for set values and 1 for nulls, and the rows then sort by position ascending within each
		// group.
		final String countryOrder = "position is null, position";
		Cursor cursor = database.query(CountryTable.TABLE_NAME, null, CountryTable.FIELD_IS_ACTIVE+"=?", new String[]{"1"}, null, null, countryOrder);
		if (cursor == null)
			return list;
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

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				bowlingInfoList.put(new PlayerBowlingInfo(cursor).toJSON());
				cursor.close();
			}

			// The previous bowler's figures are added only when that bowler is a different player.
			// When the same bowler continues, the array holds just one entry. When the current
			// bowler has no row, the array may hold only the previous bowler's entry, so the order
			// of entries alone does not tell which bowler each belongs to.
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
		// An id with no row updates nothing, and no error is raised.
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
		updateRows(PartnershipTable.TABLE_NAME, values, PartnershipTable.FIELD_ID
				+ "=='" + partnershipID + "'", null);
	}	
	
	/**
	 * load default scoring rule from scoring_rules
	 * 
	 */
	public void loadScoringRules() {
		try {
			JsonResourceReader reader = new JsonResourceReader(context.getResources(), R.raw.scoring_rules);
			JSONArray results = reader.readJsonArray();

			// The array is sized to the JSON length and every slot is filled by the loop. An empty
			// resource array gives an empty ContentValues array.
			ContentValues[] values = new ContentValues[results.length()];
			for (int i = 0; i < results.length(); i++) {
				ScoringRules scoringRules = new ScoringRules();
				JSONObject result = results.getJSONObject(i);
				scoringRules.setOutType(result.getString("outType"));
				scoringRules.setRunType(result.getString("runType"));
				scoringRules.setExtraType(result.getString("extraType"));

				scoringRules.setUpdateBatsmanScore(result.getInt("updateBatsmanScore"));
				scoringRules.setCountBallForBatsman(result.getInt("countBallForBatsman"));
				scoringRules.setCountBallForBowler(result.getInt("countBallForBowler"));
				scoringRules.setCountBowlerRun(result.getInt("countBowlerRun"));
				scoringRules.setUpdateToScore(result.getInt("updateTotScore"));
				scoringRules.setUpdateOver(result.getInt("updateOver"));
				scoringRules.setStrikeChange(result.getInt("changeStrike"));
				scoringRules.setFormula(result.getString("formula"));
				// Each scoring rule is stored through insertRows. If one entry lacks a key or has
				// a non-integer flag, getString/getInt throws JSONException before insertRows
				// runs, so nothing from the resource is stored.
				values[i] = scoringRules.getContentValues();
			}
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
        database = dbHelper.getWritableDatabase();

        // MAX over an empty table returns one row holding NULL. getLong then reads it as 0, so an
        // empty BallStatistic table gives 0, not null.
        String MAX_ID_QUERY = "SELECT MAX(" + BallStatisticsTable.FIELD_ID + ") FROM " + BallStatisticsTable.TABLE_NAME;

        Cursor maxIdCursor = database.rawQuery(MAX_ID_QUERY,null);

        // An aggregate query always returns exactly one row, so moveToFirst is not checked here.
        maxIdCursor.moveToFirst();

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
			
			Cursor cursor = database.query(false, BattingInfoTable.TABLE_NAME,
					null, BattingInfoTable.FIELD_TEAM_ID + "=='" + teamId
							+ "' And " + BattingInfoTable.FIELD_MATCH_ID + "=='"
							+ matchId + "' And " + BattingInfoTable.FIELD_INNING + "=='" + inning 
							+ "' And " + BattingInfoTable.FIELD_PLAYER_ID
							+ "==" + playerId, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// A missing batting row gives 0 runs. That cannot be told apart from a real score
				// of zero.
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
		// This is "1" when the city is unknown, inactive, linked to an inactive country, or when
		// the query fails.
		String countryID = "1";
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();
			// Both the city and its country must be active for a row to match. The join, the WHERE
			// clause and the returned column are all on the one city id.
			String countryQuery = "SELECT CoM.pk_countryID FROM tbl_CityMaster AS CM JOIN tbl_CountryMaster AS CoM ON CoM.pk_countryID=CM.fk_countryID AND CoM.isActive=1 AND CM.isActive=1\n" +
									"WHERE CM.pk_cityID='"+cityID+"'";
			
			Cursor cursor = database.rawQuery(countryQuery, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The column is looked up by CountryTable.FIELD_COUNTRY_ID. The query selects
				// CoM.pk_countryID, so this constant has to match that column name.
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
		// This stays "" when the id has no dismiss type or when the query fails.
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

			// The inning argument is unused, so notes from the whole match are returned.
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

			// Rows are ordered by batting order so the sync payload lists batsmen in the order
			// they came in. The inning argument is not used in this filter, so every inning of the
			// match is returned.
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

			// Only the match id filters this query, so bowling rows from all innings are returned
			// and the inning argument has no effect.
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

			// As with the other sync readers, the inning argument does not filter these rows.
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

			Cursor cursor = database.query(false, PartnershipTable.TABLE_NAME,
					null, PartnershipTable.FIELD_ID
							+ "=='" + partnershipID + "'", null, null,
					null, null, null);

			// No row gives null.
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

			Cursor cursor = database.query(false,
					BattingInfoTable.TABLE_NAME,
					null, BattingInfoTable.FIELD_MATCH_ID + "=='" + matchId + "'", null, null, null, null,
					null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The first id starts the string, and later ids are appended after a comma,
					// for example "12,15,12". A player with both batting and bowling rows appears
					// twice. No match rows gives "".
					ids = Utils.isEmpty(ids) ? String.valueOf(cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FIELD_PLAYER_ID))) : ids
							+ "," + String.valueOf(cursor.getInt(cursor.getColumnIndex(BattingInfoTable.FIELD_PLAYER_ID)));
				} while (cursor.moveToNext());
				cursor.close();
			}

			// This second query reuses the same cursor variable. The first cursor is closed only
			// inside its if-block.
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
			Cursor cursor = database.query(false, UserTbl.TABLE_NAME,
					null, UserTbl.FIELD_USER_ID
							+ "=='" + playerID + "'", null, null,
					null, null, null);

			// The second argument to Player is false here, the same as in getTeamPlayers.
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
		// An id of 0 returns "" without touching the database.
		if (userId == 0)
			return "";
		database = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		String userName = "";
		try {
			String userQuery = "SELECT * FROM tbl_UserMaster WHERE pk_userID="
					+ userId;
			cursor = database.rawQuery(userQuery, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// When several rows share the id, the name from the last row wins.
				do {
					userName = cursor.getString(cursor.getColumnIndex(UserTbl.FIELD_NAME));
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
			// The handle comes from getReadableDatabase but is still wrapped in a transaction, the
			// same way as the writable reads.
			database.beginTransaction();

			// The columns are listed explicitly so that team.playerSkill comes from the mapping
			// table alongside the user columns. Player(cursor, false) reads this row shape.
			String selectQuery = "SELECT user.pk_userID, user.fk_userTypeID, user.name, user.email, user.countryCode," +
					"user.mobile, user.password, user.facebookID, user.googleID, user.fk_bowlingTypeID, user.battingHand, " +
					"user.photo, user.DOB,user.createdDate,user.modifiedDate,user.fk_cityID,user.fk_playingRoleID,user.isActive," +
					"user.isVerified,user.fk_pathID,user.photoType, user.isPro, user.isValidDevice, user.sellerID, user.gender," +
					"user.fk_countryID, team.playerSkill FROM tbl_TeamPlayerMapping as team \nINNER JOIN " +
					"tbl_UserMaster as user ON team.fk_playerID = user.pk_userID WHERE team.fk_teamID= "
					+ teamId + " Order By user.name ASC";
			
			Cursor cursor = database.rawQuery(selectQuery, null);
			// This logs only the team id that was asked for, not the number of players found.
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

}
