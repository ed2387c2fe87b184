package com.norvirex.norvirex.scoring;

import app.db.scoring.MatchDataStore;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;

/**
 * Scores the recorded ball, scoringRuleData.currentBall, by its rule: the batting team's runs,
 * extras, wickets and overs, the striker's and the bowler's figures, the partnership, the fall of
 * wicket and the strike, both in the scoring data the screen reads and in the store.
 */
public class BallState {

    /**
     * The rule decides what counts: a formula of "1+runs" (wide, no ball) adds the one run of the
     * extra to what was hit or run; the batsman is credited only the runs off the bat. An odd
     * number of runs run changes the strike where the rule allows it; the strike change at the end
     * of an over is the screen's, as is the strike after a wicket (its rule leaves it unchanged).
     */
    public void processBall(ScoringRule scoringRule, ScoringRuleData scoringRuleData, String overs) {
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        BallStatistics ball = scoringRuleData.currentBall;
        MatchScore score = scoringRuleData.battingTeamMatchDetail;
        // batsmanA and its batting info must be non-null. The striker is batsmanA when he is
        // flagged as striker, otherwise batsmanB.
        Player striker = scoringRuleData.batsmanA.getBattingInfo().isStriker() ? scoringRuleData.batsmanA : scoringRuleData.batsmanB;
        Player nonStriker = striker == scoringRuleData.batsmanA ? scoringRuleData.batsmanB : scoringRuleData.batsmanA;
        int ranRuns = ball.getRun() + ball.getExtraRun();
        // Example: a no ball hit for 4 gives ranRuns 4 and totalRuns 5, with 4 to the batsman when
        // the rule credits him.
        int totalRuns = ("1+runs".equals(scoringRule.getFormula()) ? 1 : 0) + ranRuns;
        int batsmanRuns = scoringRule.getUpdateBatsmanScore() == 1 ? ball.getRun() : 0;
        boolean isOut = ball.getIsOut() == 1;

        if (scoringRule.getUpdateToScore() == 1) {
            score.setTotalRun(score.getTotalRun() + totalRuns);
            // Extras are what the batsman is not credited: 5 - 4 = 1 in that example.
            score.setTotalExtra(score.getTotalExtra() + totalRuns - batsmanRuns);
        }
        if (isOut) {
            // The wicket counts even when the rule does not update the score.
            score.setTotalWicket(score.getTotalWicket() + 1);
        }
        if (scoringRule.getUpdateOver() == 1) {
            score.setOversPlayed(nextOver(score.getOversPlayed()));
        }
        store.updateMatchScore(score.getPkMatchDetId(), score.getContentValues());

        PlayerBattingInfo batting = striker.getBattingInfo();
        batting.runScored += batsmanRuns;
        if (scoringRule.getCountBallForBatsman() == 1) {
            batting.ball++;
            // Runs from extras on the ball do not stop it being a dot for the batsman.
            if (batsmanRuns == 0) {
                batting.dots++;
            }
        }
        // A boundary worth neither 4 nor 6 off the bat counts in neither tally; 4 or more runs
        // without a boundary count in no run tally.
        if (ball.getIsBoundary() == 1) {
            if (batsmanRuns == 4) {
                batting.fours++;
            } else if (batsmanRuns == 6) {
                batting.sixes++;
            }
        } else if (batsmanRuns == 1) {
            batting.singles++;
        } else if (batsmanRuns == 2) {
            batting.doubles++;
        } else if (batsmanRuns == 3) {
            batting.triples++;
        }

        boolean isBowlerWicket = isOut && isBowlerWicket(scoringRule.getOutType());
        PlayerBowlingInfo bowling = scoringRuleData.bowler.getBowlingInfo();
        // Loaded from the store when the bowler has no info attached yet. If the store has none
        // either, the bowler's figures are skipped.
        if (bowling == null) {
            bowling = store.getPlayerBowlingInfo(score.getFkMatchId(), scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), score.getInning(),
                    scoringRuleData.bowler.getPkPlayerId());
            scoringRuleData.bowler.setBowlingInfo(bowling);
        }
        if (bowling != null) {
            int bowlerRuns = scoringRule.getCountBowlerRun() == 1 ? totalRuns : 0;
            bowling.run += bowlerRuns;
            if (scoringRule.getCountBallForBowler() == 1) {
                bowling.balls++;
                // 14 balls give "2.2".
                bowling.overs = bowling.balls / 6 + "." + bowling.balls % 6;
                if (bowlerRuns == 0) {
                    bowling.dots++;
                }
            }
            if ("wide_ball".equals(scoringRule.getExtraType())) {
                bowling.wides++;
            } else if (scoringRule.getExtraType() != null && scoringRule.getExtraType().startsWith("no_ball")) {
                bowling.noBalls++;
            }
            if (ball.getIsBoundary() == 1 && batsmanRuns == 4) {
                bowling.fours++;
            } else if (ball.getIsBoundary() == 1 && batsmanRuns == 6) {
                bowling.sixes++;
            }
            if (isBowlerWicket) {
                bowling.wickets++;
            }
            store.updatePlayerBowlingInfo(bowling.getPkPlayerBowlId(), bowling.getContentValues());
        }

        // The partnership's runs follow the team total written above; its A side is batsmanA.
        if (scoringRuleData.partnership != null) {
            boolean isBatsmanAOnStrike = striker == scoringRuleData.batsmanA;
            int balls = scoringRule.getCountBallForBatsman();
            store.updatePartnership(scoringRule, scoringRuleData, isBatsmanAOnStrike ? batsmanRuns : 0, isBatsmanAOnStrike ? 0 : batsmanRuns,
                    isBatsmanAOnStrike ? balls : 0, isBatsmanAOnStrike ? 0 : balls);
            // Reloaded so the object in scoringRuleData matches the row just updated.
            scoringRuleData.partnership = store.getPartnership(scoringRuleData.partnership.getPkPartnershipId());
        }

        // Only runs run or hit count, not the automatic extra run: a no ball hit for 1 gives
        // ranRuns 1 and swaps the strike.
        if (scoringRule.getStrikeChange() == 1 && ranRuns % 2 == 1) {
            batting.setNonStriker();
            nonStriker.getBattingInfo().setStriker();
            store.updateBattingInfo(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValues());
        }
        store.updateBattingInfo(batting.getPkPlayerBatId(), batting.getContentValues());

        // The dismissed batsman comes from the out screen and may be either batsman.
        if (isOut && scoringRuleData.dismissedBatsman != null) {
            PlayerBattingInfo outInfo = scoringRuleData.dismissedBatsman.getBattingInfo();
            outInfo.setStatus("OUT");
            if (isBowlerWicket) {
                outInfo.setFkBowlerId(scoringRuleData.bowler.getPkPlayerId());
            }
            // the fielders the out screen handed back: the catcher, and the second of a run out
            if (scoringRuleData.dismissAssistantPlayer1 != null) {
                outInfo.setFkDap1PlayerId(scoringRuleData.dismissAssistantPlayer1.getPkPlayerId());
            }
            if (scoringRuleData.dismissAssistantPlayer2 != null) {
                outInfo.setFkDap2PlayerId(scoringRuleData.dismissAssistantPlayer2.getPkPlayerId());
            }
            store.updateBattingInfo(outInfo.getPkPlayerBatId(), outInfo.getContentValueOutUpdate());
            // Runs after the wicket is added to the score object, so the fall of wicket record
            // sees the new count.
            store.insertFallOfWicket(scoringRuleData);
        }
    }

    public void update(ScoringRule scoringRule, ScoringRuleData scoringRuleData, String overs) {
        processBall(scoringRule, scoringRuleData, overs);
    }

    /**
     * Run outs, retirements, obstructing the field, handling the ball, hitting it twice and timed
     * out are not the bowler's wickets.
     */
    private static boolean isBowlerWicket(String outType) {
        // A null out type gives the bowler no wicket.
        return outType != null && !outType.startsWith("run_out") && !outType.startsWith("retired")
                && !outType.equals("obstructing_the_field") && !outType.equals("handled_the_ball")
                && !outType.equals("hit_the_ball_twice") && !outType.equals("time_out");
    }

    /**
     * The overs after one more counted ball: "2.5" becomes "3.0".
     */
    private static String nextOver(String oversPlayed) {
        // A null or empty value reads as "0", and "2" reads as 2.0. A part that is not a number
        // throws NumberFormatException.
        String[] parts = (oversPlayed == null || oversPlayed.isEmpty() ? "0" : oversPlayed).split("\\.");
        // Example: "0.3" gives 4 balls, "0.4". A ball part of 6 or more carries over: "1.7" gives
        // 14 balls, "2.2".
        int balls = Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0) + 1;
        return balls / 6 + "." + balls % 6;
    }
}
