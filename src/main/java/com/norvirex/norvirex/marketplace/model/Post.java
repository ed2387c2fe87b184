package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of a post list (a seller's posts, a seller's active posts or the saved posts): its ids,
 * title, price, first photo and state flags (draft, active, available: 1 or 0).
 */
public class Post {
    @SerializedName("id")
    public Integer id;
    @SerializedName("market_place_id")
    public Integer marketPlaceId;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public String price;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    @SerializedName("media")
    public String media;
    @SerializedName("posted_date")
    public String postedDate;
    /**
     * The flags come as 1 or 0. They are Integer, like the ids, so Gson leaves a field the backend
     * omits as null, and reading it as int then fails.
     */
    @SerializedName("is_draft")
    public Integer isDraft;
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("is_available")
    public Integer isAvailable;
}
