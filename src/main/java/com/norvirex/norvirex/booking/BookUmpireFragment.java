/*
 * Lists umpires for ServiceListFragment and serves as the base for the scorer and commentator
 * lists, which override only serviceType and sortType. request sends serviceType with the base
 * class's city, sort, page and timestamp. parse keeps each reply object as raw JSON, which the
 * adapter reads field by field. Each row shows name, city, rating and photo, and the edit, delete
 * and promote controls are always hidden.
 */
package com.norvirex.norvirex.booking;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import com.norvirex.android.util.AppUtils;

import android.widget.ImageView;

/**
 * The umpires of the chosen cities: photo, name, city and rating. Scorers and commentators are
 * the same list of another service type.
 */
public class BookUmpireFragment extends ServiceListFragment<JSONObject> {
    /** The service type as the services requests name it: 1 umpire, 2 scorer, 3 commentator. */
    protected String serviceType() {
        return "1";
    }

    @Override
    protected String sortType() {
        return "UMPIRE";
    }

    @Override
    protected Call<JsonObject> request(String cityId, Long page, Long datetime) {
        // The same services call serves all three lists; only the type value differs.
        return NorviRex.restClient.getServicesData(deviceId(), token(), cityId, serviceType(), selectedSort, page, datetime);
    }

    @Override
    protected JSONObject parse(JSONObject json) {
        return json;
    }

    @Override
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> createAdapter(List<JSONObject> rows) {
        return new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_book_umpire, rows) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.txt_name, item.optString("name"));
                helper.setText(R.id.txt_location, item.optString("city_name"));
                // For example, total_rating 3 with rating 4 gives "4.0/5", because optDouble
                // yields a double; a total of 0 leaves the text empty.
                helper.setText(R.id.tvRatings, item.optInt("total_rating") > 0 ? item.optDouble("rating") + "/5" : "");
                ImageView image = helper.getView(R.id.img_pic);
                // An empty photo path sets the player placeholder instead of loading an image.
                if (AppUtils.isEmpty(item.optString("profile_photo"))) {
                    image.setImageResource(R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(getActivity(), item.optString("profile_photo"), image, true);
                }
                // No row here is treated as the user's own, so the owner controls never show.
                helper.setGone(R.id.ivEdit, false);
                helper.setGone(R.id.ivDelete, false);
                helper.setGone(R.id.btnPromote, false);
            }
        };
    }
}
