package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class TagModel : Parcelable {
    @Expose
    @SerializedName("tag_name")
    var tagName: String? = ""

    @Expose
    @SerializedName("tag_id")
    var tagId: Int = 0

    constructor(tagId: Int, tagName: String) {
        this.tagId = tagId
        this.tagName = tagName
    }

    /**
     * optInt and optString give 0 and "" when a key is absent, so a partial JSON object still
     * builds a tag.
     */
    internal constructor(jsonObject: JSONObject) {
        tagId = jsonObject.optInt("tag_id")
        tagName = jsonObject.optString("tag_name")
    }

    /**
     * Reads tagId as a plain int, then tagName through readValue. Reorder only together with
     * writeToParcel. tagName is read as nullable, since it may be null when written.
     */
    constructor(parcel: Parcel) {
        tagId = parcel.readInt()
        tagName = parcel.readValue(String::class.java.classLoader) as String?
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as a plain int so that the Parcel constructor can read it back with readInt()
        dest.writeInt(tagId)
        dest.writeValue(tagName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagModel> {
        override fun createFromParcel(parcel: Parcel): TagModel {
            return TagModel(parcel)
        }

        override fun newArray(size: Int): Array<TagModel?> {
            return arrayOfNulls(size)
        }
    }

}
