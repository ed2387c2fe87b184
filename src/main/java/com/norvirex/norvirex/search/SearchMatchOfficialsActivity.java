/*
 * Looks up match officials of one type by name and hands the one picked back to the caller.
 * onCreate builds the list and wires the search button to search. Its adapter holds the very list
 * in officials. search checks the keyword, shows the spinner and sends the request. The callback
 * then refills officials in place and refreshes the adapter. A row tap reads officials by its
 * position, which works because the rows and the list are one and the same.
 */
package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * Finding an official of a kind ("official_type": 1 umpire, 2 scorer, 3 commentator) for a
 * tournament ("tournament_id"), in its plainest form: a search by name
 * (match/search-match-official) and the officials found; the one tapped goes back to the caller
 * ("selected_official", "from_add" false, "official_type").
 */
public class SearchMatchOfficialsActivity extends AppCompatActivity {
    /**
     * Read once in onCreate, and 1 when the caller sends no official_type; the request and the
     * returned result both use this value.
     */
    public int officialType;
    /**
     * Handed to the adapter as its data, so the callback's clear and add change the rows directly;
     * the adapter learns of it only through notifyDataSetChanged.
     */
    public List<MatchOfficials> officials = new ArrayList<>();
    public BaseQuickAdapter<MatchOfficials, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search);
        setTitle(R.string.search_officials_title);
        officialType = getIntent().getIntExtra("official_type", 1);
        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MatchOfficials, BaseViewHolder>(R.layout.raw_profile_item, officials) {
            @Override
            protected void convert(BaseViewHolder helper, MatchOfficials item) {
                helper.setText(R.id.tvItemTitle, item.getName());
                helper.setText(R.id.tvItemDetail, item.getPrimaryNumber());
            }
        };
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent result = new Intent();
                result.putExtra("selected_official", officials.get(position));
                result.putExtra("from_add", false);
                result.putExtra("official_type", officialType);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        findViewById(R.id.btnSearchList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed, so a keyword of only spaces counts as empty in
                // search.
                search(((EditText) findViewById(R.id.edtSearchList)).getText().toString().trim());
            }
        });
    }

    public void search(String keyword) {
        // An empty keyword sends no request and leaves the results already shown as they were.
        if (keyword.isEmpty()) {
            Toast.makeText(this, R.string.search_officials_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressBar progress = findViewById(R.id.progressList);
        final TextView empty = findViewById(R.id.tvListEmpty);
        progress.setVisibility(View.VISIBLE);
        // Hidden at the start so an earlier error or no-data message does not stay on screen
        // beside the spinner.
        empty.setVisibility(View.GONE);
        // The request carries the device id, the access token, the official type and the keyword
        // to match on name; the remaining arguments are passed through as written.
        ApiClient.enqueue("search_officials", NorviRex.restClient.searchMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), officialType, "name", keyword, null, null, 20), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                progress.setVisibility(View.GONE);
                // Cleared before either branch, so a failed request also wipes the old results and
                // shows only the error text.
                officials.clear();
                if (error != null) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setText(error.getMessage());
                } else {
                    try {
                        JSONArray array = response.getJsonArray();
                        for (int i = 0; i < array.length(); i++) {
                            officials.add(new MatchOfficials(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This covers both an empty array and a parse that failed on the very first
                    // entry.
                    if (officials.isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        empty.setText(R.string.no_data);
                    }
                }
                // Runs for error and success alike, so the cleared or refilled list is always
                // redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
