package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The runs a bowler gave: the share of dot balls, 1s, 2s, 3s, 4s and 6s, and the runs in all.
 * The shares are read as `1sPer` ... and as get1sPer() ...; each getter hands on to its property.
 */
class TypeOfRunsGraphModel {
    @SerializedName("dots_per")
    var dotsPer: Double = 0.0
    /**
     * The property getters are renamed ones() through sixes() on the JVM. Their default names,
     * get1sPer() and the rest, would clash with the explicit functions below.
     */
    @SerializedName("1s_per")
    @get:JvmName("ones")
    var `1sPer`: Double = 0.0
    @SerializedName("2s_per")
    @get:JvmName("twos")
    var `2sPer`: Double = 0.0
    @SerializedName("3s_per")
    @get:JvmName("threes")
    var `3sPer`: Double = 0.0
    @SerializedName("4s_per")
    @get:JvmName("fours")
    var `4sPer`: Double = 0.0
    @SerializedName("6s_per")
    @get:JvmName("sixes")
    var `6sPer`: Double = 0.0
    @SerializedName("total_runs")
    var totalRuns: Double = 0.0

    fun get1sPer(): Double = `1sPer`

    fun get2sPer(): Double = `2sPer`

    fun get3sPer(): Double = `3sPer`

    fun get4sPer(): Double = `4sPer`

    fun get6sPer(): Double = `6sPer`
}
