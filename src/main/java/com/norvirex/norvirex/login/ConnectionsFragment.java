/*
 * Shows a player's followers and the players they follow as two tabbed pages, each a
 * FollowsListFragment told which list it holds by a "following" flag in its arguments.
 * onViewCreated builds both pages and wires them to the pager and the tabs. applyFilters later
 * fetches the player's connections and pushes each list into its page. The page fragments only
 * exist once onViewCreated has run, so an answer that arrives before then is dropped rather than
 * delivered.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;

/**
 * The connections tab of a player's profile: the player's followers and the players they follow
 * (player/get-player-connections), each in its own FollowsListFragment page.
 */
public class ConnectionsFragment extends Fragment {

    /**
     * Set up in onViewCreated together with the two page fields; all three stay null until then.
     */
    public MatchesPagerAdapter pagerAdapter;
    public FollowsListFragment followersFragment;
    public FollowsListFragment followingFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connections, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // New page fragments are made on every view creation, and the callback in applyFilters
        // writes to whichever pair is current when the answer arrives.
        followersFragment = new FollowsListFragment();
        followingFragment = new FollowsListFragment();
        // The followers page gets false and the following page gets true under the same
        // "following" key, which is the only difference between the two pages.
        Bundle followers = new Bundle();
        followers.putBoolean("following", false);
        Bundle following = new Bundle();
        following.putBoolean("following", true);
        pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), 2);
        pagerAdapter.addFragment(followersFragment, followers, getString(R.string.followers));
        pagerAdapter.addFragment(followingFragment, following, getString(R.string.following));
        ViewPager pager = view.findViewById(R.id.pagerConnections);
        // With the limit equal to the page count, 2 here, neither page is torn down while the
        // other tab is shown, so both stay attached between fetches.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        ((TabLayout) view.findViewById(R.id.tabLayoutConnections)).setupWithViewPager(pager);
    }

    /** Loads the player's followers and following; the other filters do not narrow them. */
    public void applyFilters(int playerId, String teamIds, String tournamentIds, String ballTypeIds, String matchInningIds) {
        // Only playerId reaches the request; the team, tournament, ball type and inning ids are
        // accepted and ignored, so every filter change refetches the same connections.
        ApiClient.enqueue("get_player_connections", NorviRex.restClient.getPlayerConnections(AppUtils.getDeviceId(NorviRex.getInstance()),
                NorviRex.getInstance().getAccessToken2(), playerId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Drops the answer on an error, when onViewCreated has not yet made the pages, or
                // when this fragment is no longer added to its activity.
                if (errorResponse != null || followersFragment == null || !isAdded()) {
                    return;
                }
                try {
                    JSONObject connections = baseResponse.getJsonObject();
                    // optJSONArray gives null for a missing key, which toPlayers turns into an
                    // empty list, so a response without "following" empties that page instead of
                    // failing.
                    followersFragment.setPlayers(toPlayers(connections.optJSONArray("followers")));
                    followingFragment.setPlayers(toPlayers(connections.optJSONArray("following")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The players of a connections list, with their follow, block and pro flags. */
    public static List<Player> toPlayers(JSONArray array) {
        // A null array makes the loop condition false at once, so this empty list is returned.
        List<Player> players = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Player player = new Player(json, false);
            // optInt yields 0 for a missing key, so an entry without is_follow, is_block or
            // is_player_pro gets 0 for that flag.
            player.setIsFollow(json.optInt("is_follow"));
            player.setIsBlock(json.optInt("is_block"));
            player.setIsPlayerPro(json.optInt("is_player_pro"));
            players.add(player);
        }
        return players;
    }
}
