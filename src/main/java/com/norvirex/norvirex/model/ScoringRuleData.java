package com.norvirex.norvirex.model;

/**
 * What the scoring of one ball works on: the match, both teams' scores, the batsmen, the bowler,
 * the current partnership and, on a wicket, the dismissed batsman and the fielders.
 */
public class ScoringRuleData {
	/**
	 * Public fields with no constructor: every reference starts null and isNotOut false, so a
	 * field left unset reads as null.
	 */
	public Match match;
	public MatchScore battingTeamMatchDetail;
	public MatchScore bowlingTeamMatchDetail;
	public Player batsmanA;
	public Player batsmanB;
	public Player bowler;
	public Player prevBowler;
	public Player dismissedBatsman;
	public Player newBatsman;
	public Player dismissAssistantPlayer1;
	public Player dismissAssistantPlayer2;
	public Partnership partnership;
	public BallStatistics currentBall;
	public boolean isNotOut;
}
