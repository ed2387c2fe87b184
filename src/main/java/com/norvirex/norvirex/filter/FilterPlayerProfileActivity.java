package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The stats filter: the tournaments, teams, ball types, innings, overs and years handed in, each a
 * list of check boxes (tournaments and teams not handed in are taken from the filter data rows).
 * Apply gives the lists back under the same extras, with what is checked.
 */
public class FilterPlayerProfileActivity extends BaseActivity {

    /** The extras of the lists, in the order shown, with their section titles. */
    public static final String[] KEYS = {"tournaments", "teams", "ball_type", "match_inning", "overs", "year"};
    /**
     * Must keep the same length and order as KEYS: section i takes title i.
     */
    public static final int[] TITLES = {R.string.filter_tournaments, R.string.filter_teams, R.string.filter_ball_type,
            R.string.filter_match_inning, R.string.filter_overs, R.string.filter_year};

    /**
     * Keeps the order of KEYS. After the loop below, every key has a list and none is null.
     */
    public final Map<String, ArrayList<FilterModel>> filters = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_player_profile);
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        for (String key : KEYS) {
            ArrayList<FilterModel> list = getIntent().getParcelableArrayListExtra(key);
            // A missing extra becomes an empty list: the section is not shown, and Apply hands
            // back an empty list.
            filters.put(key, list == null ? new ArrayList<>() : list);
        }
        ArrayList<FilterPlayerProfile> filterData = getIntent().getParcelableArrayListExtra("filter_data");
        // These fill teams and tournaments only when they were not handed in, so they must run
        // after the loop above.
        fromRows("teams", filterData, FilterPlayerProfile::getTeamId, FilterPlayerProfile::getTeamName);
        fromRows("tournaments", filterData, FilterPlayerProfile::getTournamentId, FilterPlayerProfile::getTournamentName);

        LinearLayout lnrFilters = findViewById(R.id.lnrFilters);
        for (int i = 0; i < KEYS.length; i++) {
            ArrayList<FilterModel> list = filters.get(KEYS[i]);
            // An empty section gets neither a header nor boxes.
            if (list.isEmpty()) {
                continue;
            }
            TextView header = (TextView) getLayoutInflater().inflate(R.layout.raw_filter_header, lnrFilters, false);
            header.setText(TITLES[i]);
            lnrFilters.addView(header);
            for (final FilterModel filter : list) {
                CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.raw_filter_check, lnrFilters, false);
                checkBox.setText(filter.getName());
                checkBox.setChecked(filter.isCheck());
                // Each box writes straight into its model, so Apply returns the edited lists
                // without reading the views.
                checkBox.setOnCheckedChangeListener((button, checked) -> filter.setCheck(checked));
                lnrFilters.addView(checkBox);
            }
        }

        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                for (String key : KEYS) {
                    // Returns every key, empty lists included.
                    result.putParcelableArrayListExtra(key, filters.get(key));
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** An empty list of the key, filled from the filter rows: one check box per id, in the rows' order. */
    private void fromRows(String key, ArrayList<FilterPlayerProfile> rows, Function<FilterPlayerProfile, String> id,
                          Function<FilterPlayerProfile, String> name) {
        // A list handed in wins over the rows. Without rows, nothing is added.
        if (!filters.get(key).isEmpty() || rows == null) {
            return;
        }
        Map<String, FilterModel> byId = new LinkedHashMap<>();
        // Rows with an empty id are skipped. A repeated id keeps the first row's name, and every
        // box starts unchecked.
        for (FilterPlayerProfile row : rows) {
            if (!AppUtils.isEmptyString(id.apply(row))) {
                byId.putIfAbsent(id.apply(row), new FilterModel(id.apply(row), name.apply(row), false));
            }
        }
        filters.get(key).addAll(byId.values());
    }
}
