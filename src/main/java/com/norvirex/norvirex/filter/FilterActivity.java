/*
 * Shows the app's active cities as a check list and returns the ids the user checked. The ids
 * passed in under "filter_team_data" seed the shared `checked` set. Each row's box is drawn from
 * that set, and a row tap flips that city's id in the set and redraws the row. Apply walks the
 * city list once, in list order, to build the comma-separated result.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The location filter of a list (it stood nowhere; written in its plainest form): its "title", the
 * section named at key 0 of "filterMap", the cities of the local store to check, those of
 * "filter_team_data" checked at the start. Apply gives back the checked city ids, comma separated,
 * in "filter_team_data".
 */
public class FilterActivity extends BaseActivity {
    /**
     * Ids of the cities currently checked. Being a set, a repeated id in the incoming list counts
     * once, and toggling never leaves duplicates.
     */
    private final HashSet<Integer> checked = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setTitle(getIntent().getStringExtra("title"));
        HashMap<?, ?> filterMap = (HashMap<?, ?>) getIntent().getSerializableExtra("filterMap");
        // get(0) boxes to Integer 0, so only an Integer key matches. With no such entry the
        // layout's own title text stays.
        if (filterMap != null && filterMap.get(0) != null) {
            ((TextView) findViewById(R.id.tvFilterTitle)).setText(String.valueOf(filterMap.get(0)));
        }
        // The list is null when the caller passed none, and then every city starts unchecked.
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("filter_team_data");
        if (selected != null) {
            checked.addAll(selected);
        }
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        final BaseQuickAdapter<City, BaseViewHolder> adapter = new BaseQuickAdapter<City, BaseViewHolder>(R.layout.raw_filter_city, NorviRex.appDataManager.getActiveCities()) {
            @Override
            protected void convert(BaseViewHolder helper, City city) {
                CheckBox checkBox = helper.getView(R.id.cbCity);
                checkBox.setText(city.getCityName());
                // The state is set on every bind, checked or not, because recycled row views would
                // otherwise keep the previous city's state. The box has no listener of its own;
                // taps reach the set through the item touch listener.
                checkBox.setChecked(checked.contains(city.getPkCityId()));
            }
        };
        rvList.setAdapter(adapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View view, int position) {
                int cityId = adapter.getData().get(position).getPkCityId();
                // remove returns false when the id was absent, so one call decides the toggle. Id
                // 7 in the set is removed; id 7 not in the set is added.
                if (!checked.remove(cityId)) {
                    checked.add(cityId);
                }
                // Rebinding just this row makes convert read the updated set again.
                adapter.notifyItemChanged(position);
            }
        });
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                // The loop walks the adapter's cities rather than the set, so a seeded id that
                // matches no listed city is dropped. Ids come out in list order: checked {3, 9}
                // over cities [9, 3, 5] gives "9,3".
                for (City city : adapter.getData()) {
                    if (checked.contains(city.getPkCityId())) {
                        ids.add(String.valueOf(city.getPkCityId()));
                    }
                }
                // The ids go back as one String, not the Integer list read in. Nothing checked
                // gives an empty string.
                setResult(RESULT_OK, new Intent().putExtra("filter_team_data", TextUtils.join(",", ids)));
                finish();
            }
        });
    }
}
