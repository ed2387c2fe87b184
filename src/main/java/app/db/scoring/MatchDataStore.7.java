package app.db.scoring;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.logging.Logger;
import app.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.User;
import java.util.ArrayList;

/**
 * Every method below opens the writable database and wraps its work in a transaction. A
 * SQLiteException is caught and printed, so callers never see it. When setTransactionSuccessful is
 * not reached, endTransaction rolls the work back.
 */
public class MatchDataStore {

	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;

	public void deletePlayerStats(int fkMatchId, int teamId, int playerId, int wicketNumber, int inning) {
		database = dbHelper.getWritableDatabase();
		try {
			database.beginTransaction();

			int idDur = database.delete(BattingDurationTable.tableName, BattingDurationTable.matchIdColumn + "=='" + fkMatchId + "' And " + BattingDurationTable.teamIdColumn + "=='" + teamId + "' And " + BattingDurationTable.inningColumn + "=='" + inning + "' And " + BattingDurationTable.playerIdColumn + "=='" + playerId + "'", null);
			int idBat = database.delete(BattingInfoTable.tableName, BattingInfoTable.matchIdColumn + "=='" + fkMatchId + "' And " + BattingInfoTable.teamIdColumn + "=='" + teamId + "' And " + BattingInfoTable.inningColumn + "=='" + inning + "' And " + BattingInfoTable.playerIdColumn + "=='" + playerId + "'", null);

			int idPart = database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + fkMatchId + "' And " + PartnershipTable.teamIdColumn + "=='" + teamId + "' And " + PartnershipTable.inningColumn + "=='" + inning + "' And (" + PartnershipTable.player1IdColumn + "=='" + playerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + playerId + "')", null);

			// Fall-of-wicket rows are matched by wicket number rather than by player. The caller
			// must pass the number that belongs to this player's dismissal.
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

		// An empty string is returned when no row matches or the stored value is null.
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

			// The value is written only when the stored field is empty or null, so an existing
			// value is never overwritten. If no row exists, the update matches nothing and no row
			// is created.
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
		String template = cr.getString(cr.getColumnIndex(DismissTypeTable.templateColumn));
		Logger.log("template " + template);

		// A null or empty template gives "" rather than null, so callers can concatenate the
		// result directly.
		if (AppUtils.isEmpty(template)) {
			return "";
		}

		// The key is checked without braces but replaced with braces. A template that names the
		// key without braces is returned unchanged.
		if (template.contains("bowler_name")) {
			// The cursor must come from a query that aliases the bowler's name as "bname" and
			// includes the fielder id columns. Otherwise getColumnIndex returns -1.
			String bowlerName = cr.getString(cr.getColumnIndex("bname"));
			template = template.replace("{{bowler_name}}", bowlerName);
		}

		if (template.contains("fielder_name")) {
			String fielderName = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			template = template.replace("{{fielder_name}}", fielderName);
		}

		if (template.contains("wicketkeeper_name")) {
			String wicketkeeperName = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			template = template.replace("{{wicketkeeper_name}}", wicketkeeperName);
		}

		// The two fielders are joined with a comma, as in "A, B". If the first name is empty, only
		// the second is used. If the second is empty, the first is used alone.
		if (template.contains("fielders")) {
			String fielders = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.fielderIdColumn)));
			String fielder2 = getUserName(cr.getInt(cr.getColumnIndex(BattingInfoTable.secondFielderIdColumn)));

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

			// CONFLICT_REPLACE deletes any row that collides on a unique key and inserts the new
			// one, so repeated saves act as upserts.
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

			// The column name is fixed, so only tables that have an fk_matchID column can be
			// passed here.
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
		database.beginTransaction();

		// A partial over such as "4.3" does not match the over column directly, so the over to
		// look up is worked out from the team totals. A whole-over value such as "4" is used as
		// given.
		if (overPlayed.contains(".")) {
			int over = Integer.parseInt(overPlayed.split("\\.")[0]);
			int ballNo = Integer.parseInt(overPlayed.split("\\.")[1]);

			ArrayList<Integer> totals = getTeamTotals(fkMatchId, teamId, inning);
			if (totals.size() > 0) {
				// When the first team total is 0, the lookup moves on to the next over: "4.3"
				// becomes "5". Otherwise the second total is used as the over. When getTeamTotals
				// returns an empty list, the original string is kept.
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
				// The loop starts at the last row, so it runs once. The result is the most recent
				// matching row, or null when nothing matches.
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
			// Only the manage screen lists the 'NA' type. Other screens hide it.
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

			database.delete(BattingInfoTable.tableName, BattingInfoTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BattingInfoTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BattingInfoTable.inningColumn + "=='" + score.getInning() + "' And " + BattingInfoTable.playerIdColumn + "=='" + playerId + "'", null);

			// delete from partnership

			database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + PartnershipTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + PartnershipTable.inningColumn + "=='" + score.getInning() + "' And (" + PartnershipTable.player1IdColumn + "=='" + fkReturnPlayerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + fkReturnPlayerId + "')", null);
			database.delete(PartnershipTable.tableName, PartnershipTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + PartnershipTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + PartnershipTable.inningColumn + "=='" + score.getInning() + "' And (" + PartnershipTable.player1IdColumn + "=='" + playerId + "' OR " + PartnershipTable.player2IdColumn + "=='" + playerId + "')", null);

			// delete from bowlinginfo
			database.delete(BowlingInfoTable.tableName, BowlingInfoTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BowlingInfoTable.teamIdColumn + "=='" + bowlingScore.getFkTeamId() + "' And " + BowlingInfoTable.inningColumn + "=='" + score.getInning() + "' And " + BowlingInfoTable.ballsColumn + "=='0' And (" + BowlingInfoTable.oversColumn + "=='0' OR " + BowlingInfoTable.oversColumn + "=='0.0')", null);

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
			// A null user deletes nothing, but the empty transaction is still committed. Otherwise
			// every player row except the given user's is removed.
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
		// Over runs include extras: 6 runs, 1 extra-type run and 1 extra run store 8.
		int runOfOver = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();

		// The overs string is read as a double, so "4.3" is taken as 4.3. A non-numeric value
		// throws NumberFormatException before anything is saved.
		String runRate = AppUtils.formatRunRate(Double.parseDouble(scoringRuleData.battingTeamMatchDetail.getOversPlayed()), scoringRuleData.battingTeamMatchDetail.getTotalRun());

		ContentValues values = new ContentValues();
		values.put(OverSummaryTable.matchIdColumn, scoringRuleData.match.getPkMatchId());
		values.put(OverSummaryTable.teamIdColumn, scoringRuleData.battingTeamMatchDetail.getFkTeamId());
		values.put(OverSummaryTable.inningColumn, scoringRuleData.battingTeamMatchDetail.getInning());
		values.put(OverSummaryTable.overColumn, scoringRuleData.battingTeamMatchDetail.getOversPlayed());
		values.put(OverSummaryTable.runsColumn, runOfOver);
		values.put(OverSummaryTable.wicketsColumn, endOverSummary.getWickets());
		values.put(OverSummaryTable.scoreColumn, scoringRuleData.battingTeamMatchDetail.getTotalRun() + "/" + scoringRuleData.battingTeamMatchDetail.getTotalWicket());
		values.put(OverSummaryTable.runRateColumn, runRate);

		// A missing batsman or bowler is stored as id 0 with an empty summary rather than null.
		values.put(OverSummaryTable.batsmanAIdColumn, scoringRuleData.batsmanA == null ? 0 : scoringRuleData.batsmanA.getPkPlayerId());
		values.put(OverSummaryTable.batsmanBIdColumn, scoringRuleData.batsmanB == null ? 0 : scoringRuleData.batsmanB.getPkPlayerId());
		values.put(OverSummaryTable.batsmanANameColumn, scoringRuleData.batsmanA == null ? "" : AppUtils.getBattingSummary(scoringRuleData.batsmanA).toString());
		values.put(OverSummaryTable.batsmanBNameColumn, scoringRuleData.batsmanB == null ? "" : AppUtils.getBattingSummary(scoringRuleData.batsmanB).toString());
		values.put(OverSummaryTable.bowlerIdColumn, scoringRuleData.bowler == null ? 0 : scoringRuleData.bowler.getPkPlayerId());
		values.put(OverSummaryTable.bowlerNameColumn, scoringRuleData.bowler == null ? "" : AppUtils.getBowlingSummary(scoringRuleData.bowler).toString());

		// The fielder columns are set only when a bowler is passed. Otherwise they are left out of
		// the row.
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

			// Only overs strictly greater than the given over are removed, so the summary for that
			// over itself is kept.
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

		// The overs must be a whole number string, or parseInt throws. Balls are looked up in the
		// over before it: "5" gives over 4, and "0" gives -1, which matches no row.
		int overPlayed = Integer.parseInt(score.getOversPlayed()) - 1;
		try {
			database.beginTransaction();
			cr = database.query(false, BallStatisticsTable.tableName, null, BallStatisticsTable.matchIdColumn + "=='" + score.getFkMatchId() + "' And " + BallStatisticsTable.teamIdColumn + "=='" + score.getFkTeamId() + "' And " + BallStatisticsTable.inningColumn + "=='" + score.getInning() + "' And " + BallStatisticsTable.overColumn + "=='" + overPlayed + "'", null, null, null, null, null);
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

		// A bowler id of 0 means no ball was found, so null is returned instead of a player.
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
		values.put(MatchNoteTable.matchIdColumn, score.getFkMatchId());
		values.put(MatchNoteTable.teamIdColumn, score.getFkTeamId());
		values.put(MatchNoteTable.inningColumn, score.getInning());
		// Team notes carry player id 0, since they are not tied to a player. Status starts at 0
		// for every note type.
		values.put(MatchNoteTable.playerIdColumn, 0);
		values.put(MatchNoteTable.dateColumn, AppUtils.parseMatchDate(match.getMatchDateTime()));
		values.put(MatchNoteTable.userIdColumn, NorviRex.getInstance().getCurrentUser().getUserId());
		values.put(MatchNoteTable.totalRunColumn, score.getTotalRun());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getTypeId("TEAM"));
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
		// The player's batting info must be set, because its runs are stored as the note total.
		values.put(MatchNoteTable.totalRunColumn, player.getBattingInfo().getRunScored());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getTypeId("PLAYER"));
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
		// Partnership notes also use player id 0. The run total is the partnership's runs, not the
		// team total.
		values.put(MatchNoteTable.playerIdColumn, 0);
		values.put(MatchNoteTable.dateColumn, AppUtils.parseMatchDate(match.getMatchDateTime()));
		values.put(MatchNoteTable.userIdColumn, NorviRex.getInstance().getCurrentUser().getUserId());
		values.put(MatchNoteTable.totalRunColumn, partnership.getRuns());
		values.put(MatchNoteTable.oversColumn, score.getOversPlayed());
		NorviRex.getInstance();
		values.put(MatchNoteTable.typeColumn, NorviRex.appDataManager.getTypeId("PARTNERSHIP"));
		values.put(MatchNoteTable.dataColumn, AppUtils.getPartnershipNoteData(match, score, partnership).toString());
		values.put(MatchNoteTable.statusColumn, 0);
		values.put(MatchNoteTable.createdDateColumn, AppUtils.getCurrentDateTime());
		insertRows(MatchNoteTable.tableName, new ContentValues[] {values});
	}

}
