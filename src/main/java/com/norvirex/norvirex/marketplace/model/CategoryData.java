package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A marketplace category of the form data, with its sub-categories. */
public class CategoryData {
    @SerializedName("category_master_id")
    public Integer categoryMasterId;
    @SerializedName("category_name")
    public String categoryName;
    /**
     * This is null when absent; the adapter then shows no sub-categories.
     */
    @SerializedName("sub_category_data")
    public ArrayList<SubCategoryData> subCategoryData;
}
