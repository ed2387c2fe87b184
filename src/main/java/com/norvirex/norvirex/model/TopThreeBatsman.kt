package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A match's top players of one kind (attacking batsmen, wicket-taking bowlers): the graph's
 * title, the two teams' names and each team's players.
 */
class TopThreeBatsman {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("match_info")
    var matchInfo: MatchInfo? = null
    /**
     * This TeamPlayers is the nested class below, which inside this file shadows the model class
     * of the same name.
     */
    @SerializedName("graph_data")
    var graphDataBestBatsman: TeamPlayers? = null

    class MatchInfo {
        @SerializedName("team_a_name")
        var teamAName: String? = null
        @SerializedName("team_b_name")
        var teamBName: String? = null
    }

    class TeamPlayers {
        @SerializedName("team_a")
        var teamA: ArrayList<AttackingPlayer>? = null
        @SerializedName("team_b")
        var teamB: ArrayList<AttackingPlayer>? = null
    }

    /** A player row: his name and figures (runs, balls and strike rate, or wickets, overs and economy). */
    class AttackingPlayer {
        @SerializedName("player_name")
        var playerName: String? = null
        /**
         * All figures are Strings as received. Parse them before comparing, since as text "10"
         * sorts before "9".
         */
        var runs: String? = null
        var balls: String? = null
        @SerializedName("strike_rate")
        var strikeRate: String? = null
        var wickets: String? = null
        var overs: String? = null
        var economy: String? = null
    }
}
