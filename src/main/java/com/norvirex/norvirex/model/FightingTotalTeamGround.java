package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the fighting total insights (of a ground, or of a team): its title, ground, overs
 * (-1 for two innings, none when there are no stats), matches, the text shown without stats, and
 * the runs batting first and batting second.
 */
public class FightingTotalTeamGround {
    /**
     * Gson fills these fields by reflection. There is no constructor or setter that sets them.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("ground")
    private String ground;
    /**
     * This is a boxed Integer, so Gson leaves it null when the key is absent. Unboxing a null here
     * throws.
     */
    @SerializedName("overs")
    private Integer overs;
    @SerializedName("matches")
    private Integer matches;
    @SerializedName("blank_stat_text")
    private String blankStatText;
    /**
     * The runs batting first and second stay strings, as served.
     */
    @SerializedName("bat1")
    private String bat1;
    @SerializedName("bat2")
    private String bat2;

    public String getTitle() {
        return title;
    }

    public String getGround() {
        return ground;
    }

    public Integer getOvers() {
        return overs;
    }

    public Integer getMatches() {
        return matches;
    }

    public String getBlankStatText() {
        return blankStatText;
    }

    public String getBat1() {
        return bat1;
    }

    public String getBat2() {
        return bat2;
    }
}
