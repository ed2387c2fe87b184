/*
 * Drives BallProcessor and BallState against the app's MatchDataStore in the scoring screen's
 * order. setUp stores the first innings of match 7 at 10 runs after 0.5 overs, with batsmen 11 and
 * 12, bowler 21, a partnership and the ball at 0.5. record has process write an undo record from
 * undoRuleData, then stores the ball and applies its ScoringRule through BallState. processUndo
 * rolls the latest record for a ball back. scoringRuleData and undoRuleData point at the same
 * score, player and match objects, so changes made through either show in both. The tests compare
 * these objects with rows read back from the store.
 */
package com.norvirex.norvirex.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.db.scoring.MatchDataStore;
import app.db.scoring.PlayerTable;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scoring screen's ball and undo steps, in its order, on the app's store. */
@RunWith(RobolectricTestRunner.class)
public class BallProcessorTest {
    /**
     * Match and team ids, used as foreign keys on every row the tests insert.
     */
    private static final int MATCH = 7, BATTING = 1, BOWLING = 2;
    private final MatchDataStore store = NorviRex.getInstance().appDataManager;
    private final BallProcessor ballProcessor = new BallProcessor();
    private final BallState ballState = new BallState();
    private final ScoringRuleData scoringRuleData = new ScoringRuleData();
    private final UndoRuleData undoRuleData = new UndoRuleData();

    @Before
    public void setUp() {
        Team teamA = new Team(), teamB = new Team();
        teamA.pk_teamID = BATTING;
        teamB.pk_teamID = BOWLING;
        // The stored match is kept on scoringRuleData; its getOvers() is passed to every
        // processBall call.
        scoringRuleData.match = store.insertMatch(MATCH, "LIMITED", "TENNIS", "20", 5, 7, "2026-12-13T10:00:00", 1, "2026-12-13", 1,
                teamA, teamB, 0, 0, 4);
        // The side starts at 10 runs after 0.5 overs. A one-run ball at 0.6 should make that 11
        // runs and complete the over as "1.0".
        scoringRuleData.battingTeamMatchDetail = score(BATTING, 10, "0.5");
        scoringRuleData.bowlingTeamMatchDetail = score(BOWLING, 0, "0");
        // Batsman 11 gets status "SB" and 12 gets "NSB". ball() puts the first in fkSbPlayerId and
        // the second in fkNsbPlayerId.
        scoringRuleData.batsmanA = batsman(11, "SB");
        scoringRuleData.batsmanB = batsman(12, "NSB");
        scoringRuleData.bowler = new Player();
        scoringRuleData.bowler.pkPlayerId = 21;
        PlayerBowlingInfo bowling = new PlayerBowlingInfo();
        bowling.fkMatchId = MATCH;
        bowling.fkTeamId = BOWLING;
        bowling.fkPlayerId = 21;
        bowling.inning = 1;
        bowling.overs = "0";
        // The row returned by the store, not the local one, is attached to the bowler. The bowler
        // starts at "0" overs.
        scoringRuleData.bowler.setBowlingInfo(store.insertBowlingInfo(bowling));
        // Built from scoringRuleData, so it must come after both batsmen and the bowler are set.
        scoringRuleData.partnership = store.insertPartnership(scoringRuleData);
        // The 0.5 ball is stored before any test ball. The undo test expects currentBall to return
        // to "0.5".
        store.insertBallStatistics(ball("0.5", 2, 0));
        // The undo data shares the very objects of scoringRuleData. That is why assertions on
        // scoringRuleData also see what process and processUndo change.
        undoRuleData.match = scoringRuleData.match;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.bowler = scoringRuleData.bowler;
    }

    @Test
    public void aBallScoredIsWhatTheScreenReadsAndItsUndoRollsItBack() {
        // A one-run ball at 0.6, using the rule found for ("rn", "0", "0").
        record(store.getScoringRule("rn", "0", "0"), ball("0.6", 1, 0));

        MatchScore score = scoringRuleData.battingTeamMatchDetail;
        assertEquals(11, score.getTotalRun());
        assertEquals("1.0", score.getOversPlayed());
        assertEquals(1, scoringRuleData.batsmanA.getBattingInfo().runScored);
        // The single run changes the strike, so batsman 12 is now the striker.
        assertTrue(scoringRuleData.batsmanB.getBattingInfo().isStriker());
        // The bowler's first ball takes his overs from "0" to "0.1".
        assertEquals("0.1", scoringRuleData.bowler.getBowlingInfo().overs);
        assertEquals(1, scoringRuleData.partnership.getPlayerARuns());
        // The stored score agrees with the in-memory one.
        assertEquals(11, store.getMatchScore(MATCH, 1).getTotalRun());

        // batsman 12 replaced by 14 in the match's records: the ball's undo record follows
        store.replacePlayerInRecords(MATCH, BATTING, 12, 14, 1);
        assertTrue(store.getUndoTransaction(BATTING, MATCH, 1, "0.6").getTable_old_row().contains("\"fk_playerID\":14,"));
        // The in-memory batsman is switched to 14 by hand to match.
        scoringRuleData.batsmanB.pkPlayerId = 14;

        // Rolls back the record stored for ball 0.6. Score, overs, batsman, bowler and partnership
        // all return to their state at 0.5.
        ballProcessor.processUndo("0.6", scoringRuleData);

        assertEquals(10, score.getTotalRun());
        assertEquals("0.5", score.getOversPlayed());
        assertEquals(10, store.getMatchScore(MATCH, 1).getTotalRun());
        assertEquals(0, scoringRuleData.batsmanA.getBattingInfo().runScored);
        assertTrue(scoringRuleData.batsmanA.getBattingInfo().isStriker());
        assertEquals(0, scoringRuleData.bowler.getBowlingInfo().run);
        assertEquals(0, store.getPartnership(scoringRuleData.partnership.getPkPartnershipId()).getPlayerARuns());
        assertEquals("0.5", scoringRuleData.currentBall.getBall());
        assertNull(scoringRuleData.prevBowler);
        assertEquals(14, scoringRuleData.batsmanB.getBattingInfo().getFkPlayerId());
        // The restored batting row and the partnership keep the replacement id 14.
        assertEquals(14, store.getPartnership(scoringRuleData.partnership.getPkPartnershipId()).getFkBPlayerId());
    }

    /**
     * Records a wide and then a wicket on the same ball number 0.6. Each undo of 0.6 removes the
     * newest record: the wicket first, then the wide.
     */
    @Test
    public void aWicketAfterAWideOnTheSameBallIsUndoneFirstThenTheWide() {
        Player striker = scoringRuleData.batsmanA;
        store.insertRows(PlayerTable.TABLE_NAME, new ContentValues[]{striker.getContentValue()});
        ScoringRule wide = store.getScoringRule("0", "wide_ball", "0");
        record(wide, ball("0.6", 0, 0));
        MatchScore score = scoringRuleData.battingTeamMatchDetail;
        // The wide adds one run, counted as an extra. Overs stay at 0.5 because no legal ball was
        // added.
        assertEquals(11, score.getTotalRun());
        assertEquals(1, score.getTotalExtra());
        assertEquals("0.5", score.getOversPlayed());
        assertEquals(1, scoringRuleData.bowler.getBowlingInfo().wides);

        // Ball 0.6 again, with no runs and isOut set to 1.
        BallStatistics out = ball("0.6", 0, 1);
        scoringRuleData.dismissedBatsman = striker;
        record(store.getScoringRule("0", "0", "caught_out"), out);
        assertEquals(1, score.getTotalWicket());
        assertEquals(1, scoringRuleData.bowler.getBowlingInfo().wickets);
        assertEquals(1, store.getFallOfWickets(MATCH, BATTING).length());
        // the next batsman comes in where the one out stood
        scoringRuleData.batsmanA = batsman(13, "SB");

        // The first undo removes only the wicket. Batsman 11 is back as striker and the
        // fall-of-wickets list is empty.
        ballProcessor.processUndo("0.6", scoringRuleData);
        assertEquals(0, score.getTotalWicket());
        assertEquals(0, store.getFallOfWickets(MATCH, BATTING).length());
        assertEquals(11, scoringRuleData.batsmanA.getPkPlayerId());
        assertTrue(scoringRuleData.batsmanA.getBattingInfo().isStriker());

        // The second undo for 0.6 finds the wide's record and removes its run, its extra and the
        // bowler's wide.
        ballProcessor.processUndo("0.6", scoringRuleData);
        assertEquals(10, score.getTotalRun());
        assertEquals(0, score.getTotalExtra());
        assertEquals(0, scoringRuleData.bowler.getBowlingInfo().wides);
    }

    /** As the screen does: the undo record first, then the ball stored, then its rule applied. */
    private void record(ScoringRule scoringRule, BallStatistics ball) {
        // The undo record is written before the ball is stored and its rule applied, so it
        // captures the state from before the ball. previousBall is fixed at "0.5" because each
        // test ball follows that ball.
        undoRuleData.ballStatistics = ball;
        undoRuleData.previousBall = "0.5";
        undoRuleData.currentBall = ball.getBall();
        ballProcessor.process(undoRuleData);
        scoringRuleData.currentBall = ball;
        // The ball's stored key is copied back onto it before processBall runs.
        ball.pkMatchStatId = (int) store.insertBallStatistics(ball);
        ballState.processBall(scoringRule, scoringRuleData, scoringRuleData.match.getOvers());
    }

    private MatchScore score(int teamId, int runs, String overs) {
        MatchScore score = new MatchScore();
        score.fkMatchId = MATCH;
        score.fkTeamId = teamId;
        score.inning = 1;
        score.totalRun = runs;
        score.oversPlayed = overs;
        return store.insertMatchScore(score);
    }

    private Player batsman(int id, String status) {
        Player player = new Player();
        player.pkPlayerId = id;
        PlayerBattingInfo batting = new PlayerBattingInfo();
        batting.fkMatchId = MATCH;
        batting.fkTeamId = BATTING;
        batting.fkPlayerId = id;
        batting.inning = 1;
        batting.status = status;
        player.setBattingInfo(store.insertBattingInfo(batting));
        return player;
    }

    private BallStatistics ball(String number, int run, int isOut) {
        BallStatistics ball = new BallStatistics();
        ball.fkMatchId = MATCH;
        ball.fkTeamId = BATTING;
        ball.inning = 1;
        ball.ball = number;
        ball.fkBowlerPlayerId = 21;
        // The batsman ids are read when the ball is built, so a ball made after a batsman change
        // carries the new ids.
        ball.fkSbPlayerId = scoringRuleData.batsmanA.getPkPlayerId();
        ball.fkNsbPlayerId = scoringRuleData.batsmanB.getPkPlayerId();
        ball.run = run;
        ball.isOut = isOut;
        return ball;
    }
}
