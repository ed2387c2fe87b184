/*
 * Exercises MatchDataStore built on the Robolectric application context. Each test starts from
 * match 101, with team 1 (Lions) batting and team 2 (Tigers) bowling, and a first-innings score
 * row for the batting side with no overs played. The tests write balls, scores, partnerships,
 * falls of wicket, squads, undo records and bowling rows through the store and read them back
 * through its getters. They also check the scoring rules the store returns for given run, extra
 * and out types. The partnership and undo checks depend on call order: later calls read back what
 * earlier calls wrote, and a ScoringRuleData or UndoRuleData object carries the match state from
 * one call to the next.
 */
package app.db.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.model.UndoTransaction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchDataStoreTest {
    /**
     * Match 101, with team 1 batting and team 2 bowling in every test.
     */
    private static final int MATCH = 101, BATTING = 1, BOWLING = 2;
    private MatchDataStore store;
    private Match match;
    private MatchScore score;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a fresh application, so rows written in one test do not
        // reach the next.
        store = new MatchDataStore(RuntimeEnvironment.getApplication());
        match = store.insertMatch(MATCH, "LIMITED", "TENNIS", "20", 5, 7, "2026-12-13T10:00:00", 1, "2026-12-13", 1,
                team(BATTING, "Lions"), team(BOWLING, "Tigers"), 0, 0, 4);
        score = new MatchScore();
        score.fkMatchId = MATCH;
        score.fkTeamId = BATTING;
        score.inning = 1;
        score.oversPlayed = "0";
        // updateMatchScore later finds this row through score.getPkMatchDetId().
        store.insertMatchScore(score);
    }

    @Test
    public void matchIsStoredScoredAndReadBack() throws Exception {
        ScoringRuleData data = new ScoringRuleData();
        data.match = match;
        data.battingTeamMatchDetail = score;
        data.batsmanA = player(11);
        data.batsmanB = player(12);
        // The partnership row is created before any ball, with batsman 11 as A and 12 as B.
        data.partnership = store.insertPartnership(data);

        // a four off the first ball: ball row, team score, partnership
        store.insertBallStatistics(ball(BATTING, "0.1", 21, 4));
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.TOTAL_RUN, 4);
        values.put(MatchScoreTable.OVERS_PLAYED, "0.1");
        // The stored row and the in-memory score are updated separately. The in-memory totalRun is
        // what the later calls see through data.
        store.updateMatchScore(score.getPkMatchDetId(), values);
        score.totalRun = 4;
        // This is the rule for run type 4 with no extra and no out type.
        store.updatePartnership(store.getScoringRule("4", "0", "0"), data, 4, 0, 1, 0);

        // a single by batsman 12, now on strike: his figures go to the partnership's B side
        Player striker = data.batsmanB;
        data.batsmanB = data.batsmanA;
        data.batsmanA = striker;
        // Reading the partnership again gives this call the 4 runs already stored, so the total
        // becomes 5.
        data.partnership = store.getPartnership(data.partnership.getPkPartnershipId());
        score.totalRun = 5;
        // rn is the run type for the single; the same rule is checked in
        // scoringRulesComeFromTheRawResource.
        store.updatePartnership(store.getScoringRule("rn", "0", "0"), data, 1, 0, 1, 0);

        assertEquals("TENNIS", store.getMatch(MATCH).getBallType());
        assertEquals("Tigers", store.getMatch(MATCH).getTeamBName());
        assertEquals("0.1", store.getMatchScore(MATCH, 1).getOversPlayed());
        // This is 4, the stored score's total. The 5 set on the in-memory score was never written
        // to the table.
        assertEquals(4, store.getTeamTotalRun(BATTING, MATCH));
        Partnership partnership = store.getPartnership(data.partnership.getPkPartnershipId());
        assertEquals(5, partnership.getRuns());
        assertEquals(4, partnership.getPlayerARuns());
        assertEquals(1, partnership.getPlayerABalls());
        assertEquals(1, partnership.getPlayerBRuns());
        // 0.2 overs comes from the two balls of this partnership.
        assertEquals("0.2", partnership.getOvers());
        assertEquals("1st", partnership.getWicketLabel());

        // batsman 11 out next ball: the fall of wicket is kept once, however often it is written
        PlayerBattingInfo batting = new PlayerBattingInfo();
        batting.fkMatchId = MATCH;
        batting.fkTeamId = BATTING;
        batting.fkPlayerId = 11;
        batting.inning = 1;
        batting.status = "OUT";
        store.insertBattingInfo(batting);
        score.totalWicket = 1;
        score.oversPlayed = "0.3";
        // After the swap, B holds player 11, which getOutPlayerIds confirms below.
        data.dismissedBatsman = data.batsmanB;
        data.dismissedBatsman.setBattingInfo(batting);
        store.insertFallOfWicket(data);
        // The same wicket is written a second time; the count below shows it was kept once.
        store.insertFallOfWicket(data);
        JSONArray fallOfWickets = store.getFallOfWickets(MATCH, BATTING);
        assertEquals(1, fallOfWickets.length());
        // The run is 5, taken from the in-memory score passed in, not the 4 in the stored row.
        assertEquals(5, fallOfWickets.getJSONObject(0).getInt("run"));
        assertEquals(1, fallOfWickets.getJSONObject(0).getInt("wicketNo"));
        // With one batsman out, the id list is just "11".
        assertEquals("11", store.getOutPlayerIds(BATTING, MATCH, 1));
    }

    @Test
    public void aTeamsPlayingSquadIsTheOneOfThisMatch() throws Exception {
        ContentValues[] squads = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            squads[i] = new ContentValues();
            // Two squad rows for the same team, one in match 101 and one in 102. Only the first
            // belongs to this match.
            squads[i].put(PlayingSquadTable.FIELD_MATCH_ID, MATCH + i);
            squads[i].put(PlayingSquadTable.FIELD_TEAM_ID, BATTING);
            squads[i].put(PlayingSquadTable.FIELD_PLAYER_ID, 11 + i);
        }
        store.insertRows(PlayingSquadTable.TABLE_NAME, squads);
        JSONArray squad = store.getPlayingSquadsJson(BATTING, MATCH);
        assertEquals(1, squad.length());
        assertEquals(11, squad.getJSONObject(0).getInt("fkPlayerId"));
    }

    @Test
    public void undoReadsTheBallBeforeAndDropsTheLastBall() throws Exception {
        long first = store.insertBallStatistics(ball(BATTING, "0.1", 21, 1));
        store.insertBallStatistics(ball(BATTING, "0.2", 22, 6));
        // The old-row text is read back unchanged, trailing comma included.
        store.insertUndoTransaction(new UndoTransaction(MATCH, BATTING, 1, "0.2", "{\"playerID\":22,}"));
        // Bowlers 21 and 22 each have a 0.1-over row for the bowling team.
        store.insertRows(BowlingInfoTable.TABLE_NAME, new ContentValues[] {bowling(21, "0.1"), bowling(22, "0.1")});

        assertEquals("{\"playerID\":22,}", store.getUndoTransaction(BATTING, MATCH, 1, "0.2").getTable_old_row());
        UndoRuleData undo = new UndoRuleData();
        undo.battingTeamMatchDetail = score;
        undo.bowlingTeamMatchDetail = new MatchScore();
        undo.bowlingTeamMatchDetail.fkTeamId = BOWLING;
        undo.previousBall = "0.1";
        undo.bowler = player(22);
        undo.previousBowler = player(21);
        // The previous ball, 0.1, is found and its run of 1 is read back.
        assertEquals(1, store.getPreviousBallJson(undo).getInt("run"));
        // the previous bowler's figures come along only when another bowler bowled the ball before
        assertEquals(2, store.getBowlingInfoForUndo(undo).length());
        undo.previousBowler = player(22);
        assertEquals(1, store.getBowlingInfoForUndo(undo).length());

        // deleteLatestBall returns 1 after removing the 0.2 ball, so the highest id left is the
        // first ball's.
        assertEquals(1, store.deleteLatestBall());
        assertEquals(first, (long) store.getMaxId());
        store.deleteUndoTransaction(MATCH);
        // After the delete, the lookup still returns an object, now with a null old row.
        assertNull(store.getUndoTransaction(BATTING, MATCH, 1, "0.2").getTable_old_row());
    }

    @Test
    public void scoringRulesComeFromTheRawResource() {
        ScoringRule single = store.getScoringRule("rn", "0", "0");
        // A single changes the strike and counts toward the over.
        assertEquals(1, single.getStrikeChange());
        assertEquals(1, single.getUpdateOver());
        ScoringRule wide = store.getScoringRule("4", "wide_ball", "0");
        // A wide is an extra that adds no ball to the bowler or the over.
        assertTrue(wide.isExtra());
        assertEquals(0, wide.getCountBallForBowler());
        assertEquals(0, wide.getUpdateOver());
        // An unknown extra type still returns a rule object, with no out type.
        assertNull(store.getScoringRule("rn", "unknown", "0").getOutType());
        // a wicket is looked up as the screen does, by run type, extra type and out type
        ScoringRule runOut = store.getScoringRule("0", "wide_ball", "run_out");
        assertEquals("run_out", runOut.getOutType());
        assertTrue(runOut.isExtra());
        assertEquals(0, runOut.getUpdateOver());
        // retired_hurt adds no ball to the bowler.
        assertEquals(0, store.getScoringRule("0", "0", "retired_hurt").getCountBallForBowler());
    }

    private static Team team(int id, String name) {
        Team team = new Team();
        team.pk_teamID = id;
        team.name = name;
        return team;
    }

    private static Player player(int id) {
        Player player = new Player();
        player.pkPlayerId = id;
        return player;
    }

    /**
     * Every ball is in the first innings of match 101; only the team, ball label, bowler and run
     * vary.
     */
    private static BallStatistics ball(int teamId, String ball, int bowlerId, int run) {
        BallStatistics statistics = new BallStatistics();
        statistics.fkMatchId = MATCH;
        statistics.fkTeamId = teamId;
        statistics.inning = 1;
        statistics.ball = ball;
        statistics.fkBowlerPlayerId = bowlerId;
        statistics.run = run;
        return statistics;
    }

    private static ContentValues bowling(int bowlerId, String overs) {
        PlayerBowlingInfo info = new PlayerBowlingInfo();
        info.fkMatchId = MATCH;
        info.fkTeamId = BOWLING;
        info.fkPlayerId = bowlerId;
        info.inning = 1;
        info.overs = overs;
        // Returned as ContentValues so insertRows can write them straight into BowlingInfoTable.
        return info.getContentValues();
    }
}
