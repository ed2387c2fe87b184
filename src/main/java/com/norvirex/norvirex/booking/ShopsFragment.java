/*
 * Lists cricket shops for the chosen cities or position, through ServiceListFragment's paging,
 * refresh and sort. Rows are parsed from the answer's JSON with Gson and shown by
 * CricketShopAdapter. A tap opens the shop's details with the list's position.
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
import com.norvirex.norvirex.model.CricketShopsModel;

/** The cricket shops of the chosen cities; a row opens the shop's details. */
public class ShopsFragment extends ServiceListFragment<CricketShopsModel> {
    @Override
    protected Call<JsonObject> request(String cityId, Long page, Long datetime) {
        // page and datetime are null for the first page. The position and sort come from the base
        // class's fields.
        return NorviRex.restClient.getCricketShopsData(deviceId(), token(), cityId, latitude, longitude, selectedSort, page, datetime);
    }

    @Override
    protected CricketShopsModel parse(JSONObject json) {
        // Gson maps the JSON fields onto the model by name. Fields missing from the JSON keep
        // their defaults.
        return new Gson().fromJson(json.toString(), CricketShopsModel.class);
    }

    @Override
    protected BaseQuickAdapter<CricketShopsModel, BaseViewHolder> createAdapter(List<CricketShopsModel> rows) {
        return new CricketShopAdapter(R.layout.raw_cricket_shops, rows, getActivity());
    }

    @Override
    protected String sortType() {
        // The kind sent when the sort choices for this list are requested.
        return "SHOP";
    }

    @Override
    protected void open(CricketShopsModel item) {
        // The details screen gets the shop id, the shop name as its title, and the position the
        // list was loaded for.
        Intent intent = new Intent(getActivity(), CricketShopDetailActivity.class);
        intent.putExtra("extra_shop_id", item.getShopId());
        intent.putExtra("activity_title", item.getName());
        intent.putExtra("key_eco_latitude", latitude);
        intent.putExtra("key_eco_longitude", longitude);
        startActivity(intent);
    }
}
