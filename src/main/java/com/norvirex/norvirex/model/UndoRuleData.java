package com.norvirex.norvirex.model;

/**
 * What undoing the last ball works on: that ball, the ball before it, both teams' scores, the
 * batsmen and the bowlers of the two balls.
 */
public class UndoRuleData {
	public Match match;
	public BallStatistics ballStatistics;
	public String currentBall;
	public String previousBall;
	public MatchScore battingTeamMatchDetail;
	public MatchScore bowlingTeamMatchDetail;
	public Player playerA;
	public Player playerB;
	public Player bowler;
	public Player previousBowler;

	public UndoRuleData() {
	}

	/**
	 * Leaves ballStatistics, currentBall, previousBall and previousBowler null; code reading them
	 * must allow for that until they are set.
	 */
	public UndoRuleData(Match match, MatchScore battingTeamMatchDetail, MatchScore bowlingTeamMatchDetail, Player playerA, Player playerB, Player bowler) {
		this.match = match;
		this.battingTeamMatchDetail = battingTeamMatchDetail;
		this.bowlingTeamMatchDetail = bowlingTeamMatchDetail;
		this.playerA = playerA;
		this.playerB = playerB;
		this.bowler = bowler;
	}
}
