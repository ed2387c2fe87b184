/*
 * Shows who holds one badge. onCreate builds a list adapter over the players field, then requests
 * the badge's detail for the "gamification_id" extra and appends each returned object to that
 * list. Rows show name, city and profile photo, and a tap opens the player profile for the row's
 * "player_id". The list is loaded once per screen, with no refresh.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * The leaderboard of one badge ("gamification_id"): the players who hold it, from the backend.
 * Tapping a player opens their profile.
 */
public class BadgeLederboardActivity extends BaseActivity {

    /**
     * Shared by the adapter and the tap listener, so a tapped position indexes the same objects
     * that were drawn.
     */
    private final ArrayList<JSONObject> players = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        setTitle(R.string.badge_leaderboard);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_association_team, players) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tvName, item.optString("name"));
                helper.setText(R.id.tvDetail, item.optString("city_name"));
                AppUtils.loadImage(mContext, item.optString("profile_photo"), (CircleImageView) helper.getView(R.id.imgLogo),
                        true, true, R.drawable.ic_placeholder_player, false, null, "s", "user_profile/");
            }
        };
        rvList.setAdapter(adapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View view, int position) {
                // optInt returns 0 when "player_id" is missing, and that 0 is what gets passed on.
                AppUtils.openPlayerProfile(BadgeLederboardActivity.this, players.get(position).optInt("player_id"), null, null);
            }
        });

        // Defaults to 0 when the extra is absent; the request is still sent with that value.
        int gamificationId = getIntent().getIntExtra("gamification_id", 0);
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-gamification-detail", NorviRex.restClient.getGamificationDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), gamificationId, null, null, null, null, 50), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // On failure the message is shown as a toast, and the list stays empty with no
                // empty-state view.
                if (err != null) {
                    ToastUtils.showToast(BadgeLederboardActivity.this, err.getMessage());
                    return;
                }
                try {
                    JSONArray array = response.getJsonArray();
                    // The null check sits in the loop condition, so a null array adds nothing and
                    // the list stays empty.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        players.add(array.getJSONObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
