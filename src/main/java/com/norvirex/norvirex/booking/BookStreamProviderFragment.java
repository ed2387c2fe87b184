/*
 * Supplies the live stream provider list to ServiceListFragment. request builds the provider call
 * from city, sort, page and timestamp. parse maps each JSON object to a StreamProviderModel with
 * Gson, and open starts the provider's detail screen.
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
import com.norvirex.norvirex.model.StreamProviderModel;

/** The live stream providers of the chosen cities; a row opens the provider's details. */
public class BookStreamProviderFragment extends ServiceListFragment<StreamProviderModel> {
    @Override
    protected Call<JsonObject> request(String cityId, Long page, Long datetime) {
        return NorviRex.restClient.getLiveStreamProviderData(deviceId(), token(), cityId, selectedSort, page, datetime);
    }

    @Override
    protected StreamProviderModel parse(JSONObject json) {
        // Gson fills fields by name from the string form; keys with no matching field are ignored,
        // and missing keys leave fields at their defaults.
        return new Gson().fromJson(json.toString(), StreamProviderModel.class);
    }

    @Override
    protected BaseQuickAdapter<StreamProviderModel, BaseViewHolder> createAdapter(List<StreamProviderModel> rows) {
        return new StreamProviderAdapter(R.layout.raw_book_umpire, rows);
    }

    @Override
    protected String sortType() {
        return "LIVE_STREAM_PROVIDER";
    }

    @Override
    protected void open(StreamProviderModel item) {
        Intent intent = new Intent(getActivity(), LiveStreamProviderDetailsActivityKt.class);
        // The detail screen receives the provider id under the generic "ecosystemId" key.
        intent.putExtra("ecosystemId", item.getLiveStreamProviderId());
        startActivity(intent);
    }
}
