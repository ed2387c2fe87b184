package app.insights.batting

/**
 * Whose insights a screen shows: a player's batting or bowling, or a team's.
 */
enum class InsightsType {
    /**
     * values() and ordinal() follow this order, so reordering changes both.
     */
    BATTING_INSIGHTS, BOWLING_INSIGHTS, TEAM_INSIGHTS
}
