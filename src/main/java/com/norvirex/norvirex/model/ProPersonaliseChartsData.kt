package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A go-pro chart's data: a team's toss record, a tournament's average score, the statements. */
class ProPersonaliseChartsData {
    @SerializedName("toss_insights")
    var tossInsights: TossInsights? = null
    @SerializedName("avg_score_data")
    var avgScoreData: ScoreOnGroundData? = null
    /**
     * Read from the key "statements", the property's own name.
     */
    var statements: ArrayList<Statement>? = null

    /**
     * A nested class rather than an inner one, so Gson can build it without an enclosing instance.
     */
    class Statement {
        var text: String? = null
    }
}

/** A team's toss record: after winning and after losing the toss, its matches, wins batting and fielding first, and its share. */
class TossInsights {
    @SerializedName("winning_bat_first_perc")
    var winningBatFirstPerc: String? = null
    @SerializedName("won_toss")
    var wonToss: String? = null
    @SerializedName("won_matches")
    var wonMatches: String? = null
    @SerializedName("won_bat_first")
    var wonBatFirst: String? = null
    @SerializedName("won_field_first")
    var wonFieldFirst: String? = null
    /**
     * win and loss have no SerializedName and are read from the keys "win" and "loss".
     */
    var win: String? = null
    @SerializedName("lost_toss")
    var lostToss: String? = null
    @SerializedName("lost_matches")
    var lostMatches: String? = null
    @SerializedName("lost_bat_first")
    var lostBatFirst: String? = null
    @SerializedName("lost_field_first")
    var lostFieldFirst: String? = null
    var loss: String? = null
}

/** The average score on a tournament's ground: the ground, its matches, the average first and second innings score. */
class ScoreOnGroundData {
    @SerializedName("ground_name")
    var groundName: String? = null
    /**
     * Read from the key "matches", and kept as a string like the averages.
     */
    var matches: String? = null
    @SerializedName("avg_first_innings_score")
    var avgFirstInningsScore: String? = null
    @SerializedName("avg_second_innings_score")
    var avgSecondInningsScore: String? = null
}
