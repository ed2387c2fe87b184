package com.norvirex.norvirex.marketplace.model;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A card of the marketplace feed or of a search: a post (type MARKET_POST, with its data, likes and
 * bookmark) or the start-selling card (type START_SELLING). A card of any other type has item type
 * 0, which the lists drop. showAllCities and isViewSavedCollection are the card's own view state.
 */
public class MarketPlaceFeed implements MultiItemEntity, Serializable {
    public static final int TYPE_POST = 1;
    public static final int TYPE_START_SELLING = 2;

    public String id;
    public Integer marketPlaceId;
    public String type;
    public int isLike;
    public int isBookmark;
    public int totalLikes;
    public MarketPlaceData marketPlaceData;
    public boolean showAllCities;
    public boolean isViewSavedCollection;

    public MarketPlaceFeed(Context context, JSONObject json) {
        // A missing "id" reads as "".
        id = json.optString("id");
        // optInt gives 0 when the key is absent, so marketPlaceId is never null here.
        marketPlaceId = json.optInt("market_place_id");
        type = json.optString("type");
        isLike = json.optInt("is_like");
        isBookmark = json.optInt("is_bookmark");
        totalLikes = json.optInt("total_likes");
        JSONObject data = json.optJSONObject("market_place_data");
        if (data != null) {
            // An absent or non-object "market_place_data" leaves marketPlaceData null, which the
            // card shows as blanks.
            marketPlaceData = new Gson().fromJson(data.toString(), MarketPlaceData.class);
        }
    }

    @Override
    public int getItemType() {
        // The type match ignores case.
        if ("MARKET_POST".equalsIgnoreCase(type)) {
            return TYPE_POST;
        } else if ("START_SELLING".equalsIgnoreCase(type)) {
            return TYPE_START_SELLING;
        }
        return 0;
    }
}
