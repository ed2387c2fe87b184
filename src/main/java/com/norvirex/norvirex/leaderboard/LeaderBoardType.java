package com.norvirex.norvirex.leaderboard;

/** The kind of a leaderboard tab: batting, bowling, fielding or MVP. */
public enum LeaderBoardType {
    /**
     * One constant per leaderboard tab.
     */
    BATTING, BOWLING, FIELDING, MVP
}
