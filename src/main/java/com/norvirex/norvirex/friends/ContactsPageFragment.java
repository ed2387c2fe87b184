/*
 * Shows a server-paged list of contact JSON objects, with load-more at the bottom. Subclasses
 * supply the request, the button text, the button action, the empty text and optionally the row
 * tap. loadData appends each page to `players`, the list the adapter displays directly. It keeps
 * the response so onLoadMoreRequested can request the next page from that response's page number
 * and datetime. A loadData call made before the view exists is deferred and run, as a first-page
 * refresh, at the end of onCreateView.
 */
package com.norvirex.norvirex.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import retrofit2.Call;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * A page by page list of the user's uploaded phone contacts, each row with its action button;
 * the follow and invite tabs say which contacts, what the button does and what a row tap opens.
 */
public abstract class ContactsPageFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * This is the adapter's own backing list, so changing it and then notifying is what updates
     * the rows. The click handlers index it by adapter position.
     */
    protected final ArrayList<JSONObject> players = new ArrayList<>();
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private RecyclerView rvPlayers;
    private View root;
    /**
     * The last successful response. Its page info drives the next load-more; a failed call leaves
     * it unchanged.
     */
    private BaseResponse lastResponse;
    /**
     * Set when loadData runs before onCreateView; onCreateView then clears it and loads the first
     * page.
     */
    private boolean loadWhenShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_matches, container, false);
        root = view;
        rvPlayers = view.findViewById(R.id.rvMatches);
        rvPlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_contact_player, players) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tvName, item.optString("name"));
                helper.setText(R.id.tvDetail, item.optString("mobile"));
                helper.setText(R.id.btnAction, actionText(item));
                // Registering the button as a child view routes its taps to onItemChildClick
                // instead of onSimpleItemClick.
                helper.addOnClickListener(R.id.btnAction);
                AppUtils.loadImage(mContext, item.optString("profile_photo"), (CircleImageView) helper.getView(R.id.ivPlayer),
                        true, true, R.drawable.ic_placeholder_player, false, null, "s", "user_profile/");
            }
        };
        rvPlayers.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rvPlayers);
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View v, int position) {
                // The position is used directly as an index into players, which assumes the
                // adapter has no header rows.
                onRowTap(players.get(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> a, View v, int position) {
                onAction(players.get(position));
            }
        });
        if (loadWhenShown) {
            loadWhenShown = false;
            // A deferred load always starts again from the first page with a refresh, whatever
            // arguments the early call had.
            loadData(null, null, true);
        }
        return view;
    }

    /** Loads a page of contacts (null page: the first); isRefresh replaces the list. */
    public void loadData(Long page, Long datetime, boolean isRefresh) {
        // rvPlayers is assigned only in onCreateView, so a null here means the view is not built
        // yet.
        if (rvPlayers == null) {
            loadWhenShown = true;
            return;
        }
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        // The full-screen spinner shows only for the first page; later pages rely on the adapter's
        // load-more footer.
        if (page == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient.enqueue(getClass().getSimpleName(), pageCall(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), page, datetime), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // The reply can arrive after the fragment is detached, when getString and the
                // views are no longer usable.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The list is cleared when the reply arrives, not when the request is sent, so old
                // rows stay visible until then. A failed refresh still empties the list.
                if (isRefresh) {
                    players.clear();
                    adapter.notifyDataSetChanged();
                }
                if (err != null) {
                    adapter.loadMoreFail();
                } else {
                    lastResponse = response;
                    // If one element fails to parse, the rows added before it stay and the rest of
                    // the page is skipped.
                    try {
                        JSONArray array = response.getJsonArray();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            players.add(array.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // Load-more ends when the response carries no page info or says there is no
                    // next page; otherwise the footer is released for the next request.
                    if (!response.hasPage() || !response.getPage().hasNextPage()) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
                // The message is the error text on failure, otherwise the subclass's empty text.
                // showEmpty displays it only when the list is empty.
                showEmpty(err != null ? err.getMessage() : getString(emptyText()));
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The next request reuses the page number and datetime the server returned, rather than
        // any counter kept here.
        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    /** The request of a page of these contacts (null page: the first). */
    protected abstract Call<JsonObject> pageCall(String udid, String token, Long page, Long datetime);

    /** The text of a row's button. */
    protected abstract int actionText(JSONObject contact);

    /** What the row's button does. */
    protected abstract void onAction(JSONObject contact);

    /** What a tap on the row opens; nothing unless a tab says. */
    protected void onRowTap(JSONObject contact) {
    }

    /** The text shown when there are no such contacts. */
    protected abstract int emptyText();

    private void showEmpty(String message) {
        View view = root;
        // The empty view follows the list after every reply, so it hides again as soon as any row
        // exists.
        view.findViewById(R.id.viewEmpty).setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
        if (players.isEmpty()) {
            ((ImageView) view.findViewById(R.id.ivImage)).setImageResource(R.drawable.team_member_card_empty);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(message);
        }
    }
}
