package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The add-post form's limits from the backend's form data: title and description lengths, how many
 * tags and photos, and how the tag search waits (tagSearchCharDuration times 500 ms) and starts
 * (tagSearchCharLimit characters).
 */
public class SettingData implements Serializable {
    /**
     * Every limit is an Integer, so a limit the backend leaves out is null. Check it before
     * unboxing or comparing.
     */
    @SerializedName("title_char_limit")
    public Integer titlecharlimit;
    @SerializedName("title_char_min_limit")
    public Integer titlecharminlimit;
    @SerializedName("desc_char_limit")
    public Integer desccharlimit;
    @SerializedName("desc_char_min_limit")
    public Integer desccharminlimit;
    @SerializedName("tag_selection_limit")
    public Integer tagselectionlimit;
    @SerializedName("tag_search_char_duration")
    public Integer tagSearchCharDuration;
    @SerializedName("tag_search_char_limit")
    public Integer tagSearchCharLimit;
    @SerializedName("image_limit")
    public Integer imageLimit;
}
