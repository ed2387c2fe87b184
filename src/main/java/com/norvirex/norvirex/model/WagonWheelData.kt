package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A player's wagon wheel as the wagon wheel endpoints answer it: the list of his shots. */
class WagonWheelData {
    /**
     * Null when the response lacks wagon_wheel_data; no empty list is put in its place.
     */
    @SerializedName("wagon_wheel_data")
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
}
