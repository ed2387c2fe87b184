package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import android.widget.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Filter screen: shows each filter list the caller hands over (location, ball type, match type,
 * tournaments, teams, status, category, the market's services and products, the looking-for post
 * types) as check boxes under the "activity_title" title, and on
 * apply returns every list, checks as set, under the keys the caller reads back. The location list
 * may come as "location" or "extra_location"; it goes back as "extra_location".
 */
public class MatchFilterActivity extends BaseActivity {
    /** Extra key in, extra key out, title of the group. */
    public static final Object[][] GROUPS = {
            {"location", "extra_location", R.string.location},
            {"extra_location", "extra_location", R.string.location},
            {"ball_type", "ball_type", R.string.ball_type},
            {"match_type", "match_type", R.string.match_type},
            {"tournaments", "tournaments", R.string.title_tournament},
            {"teams", "teams", R.string.title_teams},
            {"extra_status", "extra_status", R.string.status},
            {"categoryName", "categoryName", R.string.category},
            {"cricket_service", "cricket_service", R.string.market_filter_services},
            {"cricket_product", "cricket_product", R.string.market_filter_products},
            {"cardType", "cardType", R.string.looking_filter_types},
    };

    public final Intent result = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("activity_title"));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_dark);
        toolbar.setNavigationOnClickListener(v -> finish());

        LinearLayout lnrFilters = findViewById(R.id.lnrFilters);
        for (Object[] group : GROUPS) {
            // Each group's list is read under its incoming key.
            ArrayList<FilterModel> list = getIntent().getParcelableArrayListExtra((String) group[0]);
            // A list the caller did not send is neither shown nor returned.
            if (list == null)
                continue;
            // Both location keys write to "extra_location". If both are sent, the later one wins.
            // An empty list is still returned, just not shown.
            result.putParcelableArrayListExtra((String) group[1], list);
            if (list.isEmpty())
                continue;
            TextView header = new TextView(this);
            // The third entry is a string resource id.
            header.setText((Integer) group[2]);
            header.setPadding(0, 16, 0, 4);
            header.setTextColor(getResources().getColor(R.color.colorPrimary));
            lnrFilters.addView(header);
            for (final FilterModel filter : list) {
                CheckBox checkBox = new CheckBox(this);
                // Shows the label when there is one, else the name.
                checkBox.setText(filter.getLabelValue() == null ? filter.getName() : filter.getLabelValue());
                checkBox.setChecked(filter.isCheck());
                // The box changes the same FilterModel object held in the list already put in
                // result, so apply returns the current checks without copying.
                checkBox.setOnCheckedChangeListener((button, checked) -> filter.setCheck(checked));
                lnrFilters.addView(checkBox);
            }
        }

        findViewById(R.id.btnApply).setOnClickListener(v -> {
            // Only apply sets a result. Back or the toolbar arrow finishes without one.
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
