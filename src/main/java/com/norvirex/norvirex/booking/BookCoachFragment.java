/*
 * Supplies the academy list to ServiceListFragment. request builds the coaching-centre call from
 * the city id, the location and sort held by the base class, the page and a timestamp. parse wraps
 * each JSON object in a BookCoachModel, and open starts CoachDetailActivity for a tapped row.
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
import com.norvirex.norvirex.model.BookCoachModel;

/** The academies of the chosen cities; a row opens the academy's details. */
public class BookCoachFragment extends ServiceListFragment<BookCoachModel> {
    @Override
    protected Call<JsonObject> request(String cityId, Long page, Long datetime) {
        // Unlike the other service lists here, this request also sends latitude and longitude.
        return NorviRex.restClient.getCoachingCenterData(deviceId(), token(), cityId, latitude, longitude, selectedSort, page, datetime);
    }

    @Override
    protected BookCoachModel parse(JSONObject json) {
        return new BookCoachModel(json);
    }

    @Override
    protected BaseQuickAdapter<BookCoachModel, BaseViewHolder> createAdapter(List<BookCoachModel> rows) {
        return new BookCoachAdapter(getActivity(), R.layout.raw_book_coaching, rows);
    }

    @Override
    protected String sortType() {
        return "ACADEMY";
    }

    @Override
    protected void open(BookCoachModel item) {
        Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
        intent.putExtra("centerId", item.getCenterId());
        intent.putExtra("title", item.getCenterName());
        // The same coordinates are forwarded, so the detail screen receives the location the list
        // was loaded with.
        intent.putExtra("key_eco_latitude", latitude);
        intent.putExtra("key_eco_longitude", longitude);
        startActivity(intent);
    }
}
