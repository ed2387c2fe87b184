package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One over of an innings and whether it is a power play over (1) or not (0), as the match's power
 * play answer lists them.
 */
public class PowerPlayOver {
    @SerializedName(value = "over", alternate = {"over_number"})
    private Integer over;
    @SerializedName(value = "is_power_play", alternate = {"isPowerPlay"})
    private Integer isPowerPlay;

    public PowerPlayOver(Integer over, Integer isPowerPlay) {
        this.over = over;
        this.isPowerPlay = isPowerPlay;
    }

    public Integer getOver() {
        return over;
    }

    public void setOver(Integer over) {
        this.over = over;
    }

    public Integer getIsPowerPlay() {
        return isPowerPlay;
    }

    public void setIsPowerPlay(Integer isPowerPlay) {
        this.isPowerPlay = isPowerPlay;
    }
}
