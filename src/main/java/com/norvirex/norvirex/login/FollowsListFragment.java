/*
 * Shows a list of players who are either followed by or following someone, chosen by the
 * "following" argument, and lets the user follow, unfollow, block or unblock each one.
 * onCreateView binds the views and hides the empty state, onViewCreated builds the FollowsAdapter
 * and the click listener, and the host then pushes data through setPlayers. A row tap opens the
 * player's profile. Child clicks go to toggleFollowPlayer or toggleBlockPlayer, which send a
 * request and, on success, flip the player's flag locally and redraw that one row instead of
 * reloading the list. Unfollow and block ask for confirmation first; follow and unblock do not.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.logging.core.Logger;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.merhi.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class FollowsListFragment extends Fragment {
    @BindView(R.id.rvStates)
    public RecyclerView recyclerFollows;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;

    /**
     * Null until onViewCreated; updatePlayers checks for that and then drops the data.
     */
    public FollowsAdapter adapter;
    /**
     * Read from the arguments; it picks the empty-state message and, together with myProfile, the
     * adapter's hideBlock.
     */
    public boolean following = false;
    /**
     * Comes from the host activity's intent extra, not from this fragment's arguments.
     */
    public boolean myProfile = false;

    public FollowsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        // Binding must come before showEmptyState below, which writes to the bound viewEmpty.
        ButterKnife.bind(this, view);

        // The fragment has to be created with an arguments bundle; if getArguments() returned null
        // this call would throw.
        following = getArguments().getBoolean("following", false);
        // The empty state starts hidden. The message is only written when showEmptyState is passed
        // true, so here it has no visible effect.
        showEmptyState(false, getString(following?com.norvirex.norvirex.R.string.no_following_connections:com.norvirex.norvirex.R.string.no_followers_connections));
        myProfile = getActivity().getIntent().getBooleanExtra("myProfile", false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any follow or unfollow call still in flight. Block calls use the "follow-team"
        // tag and are left to finish, and their getActivity() check skips the UI update once the
        // fragment is detached.
        ApiClient.cancelCall("follow-player");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerFollows.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row taps and child-view taps both arrive here; position indexes the adapter's current
        // data list.
        recyclerFollows.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Player player = (Player) adapter.getData().get(position);
                AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The clicked row's Player is the same object the adapter's list holds, so the
                // toggle methods change that list entry in place.
                final Player player = (Player) adapter.getData().get(position);
                if (view.getId() == R.id.btnFollow) {
                    // Following requires a logged-in user; without one only a toast is shown and
                    // no request is made.
                    if(NorviRex.getInstance().hasNoUser()) {
                        ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        return;
                    }
                    if (player.getIsFollow() == 1) {
                        // Only the dialog's btnAction click triggers the unfollow; no other button
                        // in the dialog reaches toggleFollowPlayer.
                        View.OnClickListener unfollowListener = clickedView -> {
                            if (clickedView.getId() == R.id.btnAction) {
                                toggleFollowPlayer(player, position);
                            }
                        };

                        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.getName()), true, 3, getString(com.norvirex.norvirex.R.string.btn_warning),
                                getString(com.norvirex.norvirex.R.string.btn_cancel), unfollowListener, false, new Object[]{});

                    } else {
                        toggleFollowPlayer(player, position);
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvBlock) {
                    if(NorviRex.getInstance().hasNoUser()) {
                        ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        return;
                    }
                    // Blocking asks for confirmation first, while unblocking (isBlock not 0) sends
                    // the request straight away.
                    if (player.getIsBlock() == 0) {
                        View.OnClickListener blockListener = clickedView -> {
                            if (clickedView.getId() == R.id.btnAction) {
                                toggleBlockPlayer(player, position);
                            }
                        };

                        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.block_user), getString(com.norvirex.norvirex.R.string.alert_msg_block, player.getName()), true, 1, getString(com.norvirex.norvirex.R.string.btn_block),
                                getString(com.norvirex.norvirex.R.string.btn_cancel), blockListener, false, new Object[]{});

                    } else {
                        toggleBlockPlayer(player, position);
                    }
                }
                else if(view.getId() == com.norvirex.norvirex.R.id.ivPlayer){
                    // Tapping the photo shows it full size, with no login check.
                    AppUtils.showFullImage(getActivity(), player.getPhoto());
                }
            }

        });

        adapter = new FollowsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_follow, new ArrayList<>());
        // Example: the followers tab (following false) on the user's own profile (myProfile true)
        // gives true. The following tab, or anyone else's profile, gives false.
        adapter.hideBlock = !following && myProfile;
        recyclerFollows.setAdapter(adapter);

    }
    /**
     * Entry point for the host to supply the list; it only logs and delegates.
     */
    public void setPlayers(List<Player> players) {
        Logger.logWithTag("setData", "call");
        updatePlayers(players);
    }
    /**
     * Replaces the adapter's data, then shows the empty state only for a non-null list of size 0;
     * a null list hides it, like a non-empty one. When the adapter is not yet created the players
     * are not kept, so the host must call setPlayers again later.
     */
    public final void updatePlayers(List<Player> players) {
        if (adapter != null) {
            Logger.logWithTag("setData", "adapter");
            adapter.setNewData(players);
            Logger.logWithTag("setData", "adapter size " + adapter.getData().size());
        } else {
            Logger.logWithTag("setData", "NULL");
        }
        if (players != null && players.size() == 0) {
            showEmptyState(true, getString(following?com.norvirex.norvirex.R.string.no_following_connections:com.norvirex.norvirex.R.string.no_followers_connections));
        } else {
            showEmptyState(false, "");
        }
    }
    /**
     * Sends the opposite of the current block flag: isBlock 0 gives state 1, and any other value
     * gives 0. The local flag changes only after the server replies with data.
     */
    public final void toggleBlockPlayer(final Player player, final int position) {
        if (player == null)
            return;
        // 1 blocks the player, 0 unblocks
        int state;
        if (player.getIsBlock() == 0)
            state = 1;
        else
            state = 0;

        // Analytics failures are caught and printed so they cannot stop the request below; the
        // event is the same one the follow path logs.
        try {
            Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<JsonObject> callFollowTeamPlayer = NorviRex.restClient.blockUnblockFollowerPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), player.getPkPlayerId(), state);
        ApiClient.makeApiCall("follow-team" , callFollowTeamPlayer,  new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                // On error the row is left as it was, so the UI keeps showing the previous state.
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // The flag is flipped only when the response carries data and the fragment is
                // still attached. notifyItemChanged then makes the adapter's convert redraw that
                // row with the new label.
                if (jsonObject != null && getActivity() != null) {
                    Logger.log("jsonObject " + jsonObject.toString());
                    player.setIsBlock(player.getIsBlock() == 1 ? 0 : 1);
                    adapter.setData(position, player);
                    adapter.notifyItemChanged(position);

                    // A toast confirms only blocking, not unblocking.
                    if (player.getIsBlock() == 1) {
                        ToastUtils.showToastWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.block_successfully_msg));
                    }
                }
            }
        });

    }

    /**
     * Picks followPlayer when isFollow is 0 and unfollowPlayer for any other value, both carrying
     * the player id as a string. Analytics is logged only for a follow.
     */
    public final void toggleFollowPlayer(final Player player, final int position) {
        if (player == null)
            return;
        PlayerIdRequest playerIdRequest=new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        Call<JsonObject> callFollowTeamPlayer;
        if (player.getIsFollow() == 0) {
            callFollowTeamPlayer = NorviRex.restClient.followPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerIdRequest);
            try {
                Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            callFollowTeamPlayer = NorviRex.restClient.unfollowPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerIdRequest);
        }

        // Tagged "follow-player" so onDestroyView can cancel it.
        ApiClient.makeApiCall("follow-player" , callFollowTeamPlayer,  new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null && getActivity() != null) {
                    Logger.log("jsonObject " + jsonObject.toString());
                    // Flips 1 to 0 and anything else to 1, then redraws the row; the toast appears
                    // only when the result is following.
                    player.setIsFollow(player.getIsFollow() == 1 ? 0 : 1);
                    adapter.setData(position, player);
                    adapter.notifyItemChanged(position);

                    if (player.getIsFollow() == 1) {
                        ToastUtils.showToastWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.follow_player_msg));
                    }
                }
            }
        });

    }

    /**
     * A false state only hides the container and ignores msg. A true state shows it with the fixed
     * blank-state image, msg as the title and no detail text.
     */
    public final void showEmptyState(final boolean state, final String msg) {
        if (!state) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.connections_blank_stat);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
