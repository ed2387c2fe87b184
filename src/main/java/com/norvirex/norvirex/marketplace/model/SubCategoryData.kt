/*
 * Parcelable model for one sub-category whose JSON fields Gson maps by their snake_case names,
 * plus an isSelected flag. It can travel between Android components in a Parcel. writeToParcel
 * writes the six fields with writeValue, and the Parcel constructor reads them back in the same
 * order. The CREATOR companion builds instances from that constructor. Every field is nullable and
 * starts at 0, empty or false.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubCategoryData constructor() : Parcelable {
    @Expose
    @SerializedName("sub_category_master_id")
    var subCategoryMasterId: Int? = 0

    @Expose
    @SerializedName("sub_category_name")
    var subCategoryName: String? = ""

    @Expose
    @SerializedName("sub_category_desc")
    var subCategoryDesc: String? = ""

    @Expose
    @SerializedName("category_master_id")
    var categoryMasterId: Int? = 0

    @Expose
    @SerializedName("sub_display_order")
    var subDisplayOrder: Int? = 0

    /**
     * With no SerializedName, Gson matches this flag by its own field name.
     */
    @Expose
    var isSelected: Boolean? = false

    /**
     * Each value is cast to a nullable type, so a field written as null is read back as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        subCategoryMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subCategoryName = parcel.readValue(String::class.java.classLoader) as String?
        subCategoryDesc = parcel.readValue(String::class.java.classLoader) as String?
        categoryMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subDisplayOrder = parcel.readValue(Int::class.java.classLoader) as Int?
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    /**
     * The order of these writes must match the reads in the Parcel constructor, because a Parcel
     * holds no field names and each read takes the next value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(subCategoryMasterId)
        dest.writeValue(subCategoryName)
        dest.writeValue(subCategoryDesc)
        dest.writeValue(categoryMasterId)
        dest.writeValue(subDisplayOrder)
        dest.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Kotlin stores it in a static field of that name on the
     * class, which is where Parcel looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<SubCategoryData> {
        override fun createFromParcel(parcel: Parcel): SubCategoryData {
            return SubCategoryData(parcel)
        }

        override fun newArray(size: Int): Array<SubCategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
