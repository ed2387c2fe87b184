/*
 * Supplies the tournament organiser list to ServiceListFragment. It reuses the ground model and
 * puts a TournamentOrganizerAdapter on the ground row layout. request builds the organiser call
 * from city, sort, page and timestamp, and open starts the organiser's detail screen.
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
import com.norvirex.norvirex.model.BookGroundModel;

/** The tournament organisers of the chosen cities. */
public class BookTournamentOrganizerFragment extends ServiceListFragment<BookGroundModel> {
    @Override
    protected Call<JsonObject> request(String cityId, Long page, Long datetime) {
        return NorviRex.restClient.getTournamentOrganizerList(deviceId(), token(), cityId, selectedSort, page, datetime);
    }

    @Override
    protected BookGroundModel parse(JSONObject json) {
        // Organisers are parsed into BookGroundModel, so their ids come out of that model's ground
        // id.
        return new BookGroundModel(json);
    }

    @Override
    protected BaseQuickAdapter<BookGroundModel, BaseViewHolder> createAdapter(List<BookGroundModel> rows) {
        TournamentOrganizerAdapter organizerAdapter = new TournamentOrganizerAdapter(getActivity(), R.layout.raw_book_ground, rows);
        organizerAdapter.setRoleName("");
        return organizerAdapter;
    }

    @Override
    protected String sortType() {
        return "TOURNAMENT_ORGANIZER";
    }

    @Override
    protected void open(BookGroundModel item) {
        Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
        // getGroundId holds the organiser's id here, and it is sent under the "ecosystemId" key.
        intent.putExtra("ecosystemId", item.getGroundId());
        startActivity(intent);
    }
}
