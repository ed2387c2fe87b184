/*
 * Inflates the shared list layout, relabels its empty state for badges and builds an adapter over
 * the badges list, with a tap opening the badge details. applyFilters stores the player and
 * playerData, requests the player's badges, refills badges in place and refreshes the adapter when
 * one exists. One list instance serves the adapter and the details intent, so changing it in place
 * and then calling notifyDataSetChanged keeps the rows and the taps in step. applyFilters may run
 * before the view exists; the answer still fills the list, and the adapter built later shows it.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.PlayerData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * The badges tab of a player's profile: the player's badges (player/get-player-gamification), one
 * row each; a tap opens the badge details with the player's name and photo.
 */
public class BadgesFragment extends Fragment {

    /**
     * The same instance for the fragment's whole life: the adapter holds it and openBadge sends it
     * on.
     */
    public ArrayList<Gamification> badges = new ArrayList<>();
    public BaseQuickAdapter<Gamification, BaseViewHolder> adapter;
    public ProgressBar progressBar;
    public View viewEmpty;
    /**
     * Set by applyFilters; openBadge compares it with the signed-in user.
     */
    public int playerId;
    public PlayerData playerData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_matches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        ((ImageView) view.findViewById(R.id.ivImage)).setImageResource(R.drawable.badge_blank_stat);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.no_badges);
        view.findViewById(R.id.tvDetail).setVisibility(View.GONE);
        RecyclerView rvBadges = view.findViewById(R.id.rvMatches);
        rvBadges.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the badges list itself, so clearing and refilling it in place shows
        // after a notify.
        adapter = new BaseQuickAdapter<Gamification, BaseViewHolder>(R.layout.raw_profile_item, badges) {
            @Override
            public void convert(BaseViewHolder helper, Gamification badge) {
                helper.setText(R.id.tvItemTitle, badge.getName());
                helper.setText(R.id.tvItemDetail, badge.getDescription());
            }
        };
        rvBadges.setAdapter(adapter);
        // The position handed over indexes the badges list that the adapter shows.
        rvBadges.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openBadge(position);
            }
        });
    }

    /** Loads the player's badges; playerData names the player on the badge details. */
    public void applyFilters(int playerId, String teamIds, String tournamentIds, String ballTypeIds, String matchInningIds, PlayerData playerData) {
        // Stored before the request, so a tap opens the details with the latest player even while
        // the load runs.
        this.playerId = playerId;
        this.playerData = playerData;
        // Null before onViewCreated, so a call then shows no spinner.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The device id is read through the application object, not the activity; only the player
        // id goes out as a filter, with two nulls.
        ApiClient.enqueue("get_player_gamification", NorviRex.restClient.getPlayerGamification(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().getAccessToken2(), playerId, null, null), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared on error too, so a failed load shows the empty state.
                badges.clear();
                if (errorResponse == null) {
                    try {
                        JSONArray array = baseResponse.getJsonArray();
                        for (int i = 0; i < array.length(); i++) {
                            badges.add(new Gamification(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A null adapter means no view yet; the filled list is shown once onViewCreated
                // builds the adapter over it, and progressBar is set whenever the adapter is.
                if (adapter != null) {
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    viewEmpty.setVisibility(badges.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void openBadge(int position) {
        Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
        // The details get the whole list and the tapped index, not just the tapped badge.
        intent.putParcelableArrayListExtra("badges_list", badges);
        intent.putExtra("position", position);
        // True only when someone is signed in and their user id equals playerId; hasNoUser
        // short-circuits first, so getCurrentUser is not reached without a user. User 42 viewing
        // player 42 gives true.
        intent.putExtra("my_badges", !NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser().getUserId() == playerId);
        // Without playerData the name, photo and pro extras are left out of the intent.
        if (playerData != null) {
            intent.putExtra("Selected Player", playerData.getName());
            intent.putExtra("photo_url", playerData.getProfilePhoto());
            intent.putExtra("extra_is_pro_user", playerData.getIsPlayerPro());
        }
        startActivity(intent);
    }
}
