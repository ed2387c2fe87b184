package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The backend's form data of the marketplace: its categories and the add-post form's limits. */
public class MarketPlaceFormData {
    @SerializedName("category_data")
    public ArrayList<CategoryData> categoryData;
    /**
     * This may be null; the photo picker then allows 5.
     */
    @SerializedName("setting_data")
    public SettingData settingData;
}
