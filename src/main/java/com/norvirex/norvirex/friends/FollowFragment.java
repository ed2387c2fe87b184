/*
 * Fills in the follow tab of the contacts pages: the base page loads rows through pageCall, labels
 * each row's button with actionText and routes taps to onRowTap and onAction. A follow or unfollow
 * updates is_follow in the row's own JSON and refreshes the adapter instead of reloading the page.
 */
package com.norvirex.norvirex.friends;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.PlayerIdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import retrofit2.Call;

/**
 * The user's phone contacts who play on the app (from the uploaded contacts), page by page; each
 * row follows or unfollows its player, a tap on the row opens the player's profile.
 */
public class FollowFragment extends ContactsPageFragment {

    @Override
    protected Call<JsonObject> pageCall(String udid, String token, Long page, Long datetime) {
        // Pages of 20, by page number and datetime from the base page.
        return NorviRex.restClient.uploadedContactFollowPlayer(udid, token, page, datetime, 20);
    }

    @Override
    protected int actionText(JSONObject player) {
        return player.optInt("is_follow") == 1 ? R.string.friends_following : R.string.follow;
    }

    @Override
    protected void onRowTap(JSONObject player) {
        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.optInt("player_id"), null, null);
    }

    @Override
    protected void onAction(JSONObject player) {
        // is_follow 1 means the user already follows, so the tap unfollows; any other value
        // follows.
        boolean following = player.optInt("is_follow") == 1;
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.optInt("player_id")));
        String udid = AppUtils.getDeviceId(getActivity());
        String token = NorviRex.getInstance().getAccessToken2();
        ApiClient.enqueue("follow-player", following ? NorviRex.restClient.unfollowPlayer(udid, token, request)
                : NorviRex.restClient.followPlayer(udid, token, request), (err, response) -> {
            // The answer can come after the fragment has left its activity, when getActivity would
            // be null.
            if (!isAdded()) {
                return;
            }
            if (err != null) {
                ToastUtils.showToast(getActivity(), err.getMessage());
                return;
            }
            try {
                // Flipping the flag locally changes the text actionText gives the button on the
                // refresh below.
                player.put("is_follow", following ? 0 : 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int emptyText() {
        return R.string.friends_follow_blank_stat;
    }
}
