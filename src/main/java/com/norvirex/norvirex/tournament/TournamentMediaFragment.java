/*
 * Shows a tournament's photos and videos in a two-column grid, loaded from the server ten at a
 * time, with an empty-state panel when there is nothing to show. loadFirstPage or onStart call
 * loadMedia, whose callback parses the reply into Media objects and passes them to refreshMedia.
 * refreshMedia either builds the adapter or adds to or replaces its data. The adapter's load-more
 * hook calls onLoadMoreRequested, which uses the last stored page response to ask for the next
 * page. The loading and hasMore flags keep a single page request going at a time, and photo
 * capture and the canAddMedia check are left to the hosting TournamentMatchesActivity.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import core.app.main.gallery.SlideshowDialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentMediaFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(com.norvirex.norvirex.R.id.rvTournamentMedia)
    public RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    @BindView(R.id.ivImage)
    public ImageView ivImage;

    @BindView(R.id.btnAction)
    public Button btnAction;

    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
    public Button btnTakePhoto;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public MediaAdapter adapter;
    public ArrayList<Media> mediaList;
    /**
     * Last successful page response; its page info gives the next page number and datetime for
     * load-more and tells refreshMedia when paging has ended.
     */
    public BaseResponse pageResponse;
    public SlideshowDialogFragment slideshow;
    /**
     * True while a page request is in flight; onStart uses it to restart a request that onStop
     * cancelled.
     */
    public boolean loading = false;
    /**
     * Cleared at the start of every request and set again when a reply arrives, so load-more
     * cannot start a second request while one is pending.
     */
    public boolean hasMore;
    public int tournamentId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Holds every item shown so far; loadMedia checks its size to choose between the empty
        // state and keeping the current list after an error.
        mediaList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
        ButterKnife.bind(this, view);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        showEmptyState(true);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works only when the fragment is hosted by TournamentMatchesActivity;
                // in any other activity the click does nothing.
                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity)
                    ((TournamentMatchesActivity) getActivity()).takePhoto();
            }
        });
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no request is running, a previous reply with page
        // info exists, and that page says another follows.
        if (!loading && hasMore && pageResponse != null && pageResponse.hasPage() && pageResponse.getPage().hasNextPage()) {
            Logger.log("onLoadMoreRequested");
            loadMedia(pageResponse.getPage().getNextPage(), pageResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise the adapter is told, after a 1500 ms delay, that there is no more data,
            // which ends its load-more footer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    public void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        // Null page and datetime ask the server for the first page; refresh is false, so the items
        // are appended or start the adapter rather than replacing what is shown.
        loadMedia(null, null, false);
    }

    public final void showEmptyState(boolean isVisible) {
        if (!isAdded())
            return;

        if (!isVisible) {
            recyclerView.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The empty panel hides the take-photo button and offers btnAction instead, but only
            // when the host activity allows adding media; otherwise a general message with no
            // button is shown.
            btnTakePhoto.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).canAddMedia) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general);
                btnAction.setVisibility(View.GONE);
            }

            btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_take_photo));
            tvDetail.setVisibility(View.GONE);

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity)
                        ((TournamentMatchesActivity) getActivity()).takePhoto();
                }
            });
        }
    }

    public void loadMedia(Long page, Long datetime, final boolean refresh) {
        Logger.log("page" + page);
        // The progress bar is shown only when hasMore is false, as before the first reply, so a
        // load-more after a successful page relies on the adapter's own footer instead.
        if (!hasMore)
            progressBar.setVisibility(View.VISIBLE);
        hasMore = false;
        loading = true;
        showEmptyState(false);

        // Requests at most 10 items for this tournament, sent with the device id and access token;
        // the tag lets onStop cancel this request by name.
        ApiClient.enqueue("get_tournament_media", NorviRex.restClient.getTournamentMatchesMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, page, datetime, 10), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                // A reply arriving after the fragment is detached is dropped without touching any
                // view or flag.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    // After an error, hasMore is restored so a later load-more can try again;
                    // items already on screen are kept, and only an empty list falls back to the
                    // empty state.
                    hasMore = true;
                    loading = false;
                    Logger.log("getMedia err " + errorResponse);
                    if (adapter != null)
                        adapter.loadMoreFail();
                    if (mediaList.size() > 0)
                        return;
                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    pageResponse = response;
                    ArrayList<Media> mediaList = new ArrayList<>();
                    // The data is a Gson JsonArray; it is serialised to text and reparsed with
                    // org.json because Media is built from a JSONObject.
                    JsonArray jsonArray = (JsonArray) response.getData();
                    try {
                        JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                        Logger.log("getMedia " + jsonArray);

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            mediaList.add(new Media(jsonObject));
                        }
                        refreshMedia(mediaList, refresh, pageResponse);

                        hasMore = true;
                        // Checks the fragment's field, not this page's local list, so the empty
                        // state appears only when nothing at all has been loaded.
                        if (TournamentMediaFragment.this.mediaList.size() == 0)
                            showEmptyState(true);
                        loading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void deleteMedia(final Media object, final int position) {
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        // Deletes on the server using the item's uploader id, media id and type; the local list
        // changes only after the server confirms.
        ApiClient.enqueue("remove-match-media", NorviRex.restClient.deleteMedia(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), object.getUploadedById(), object.getMediaId(), object.getType()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(dialog);
                    Logger.log("err " + errorResponse);
                    ToastUtils.showError(getActivity(), errorResponse.getMessage());
                } else {
                    Logger.log("remove-match-media " + response.getData());
                    try {
                        AppUtils.dismissProgress(dialog);
                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                        // The confirmation text comes from the reply's "message" field, or an
                        // empty string when that field is absent.
                        ToastUtils.showMessage(getActivity(), "", jsonObject.optString("message"));
                        // The position captured at click time is removed, so the list must not
                        // have shifted between the click and the reply; removing the last item
                        // brings back the empty state.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        if (adapter.getData().size() == 0)
                            showEmptyState(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void refreshMedia(ArrayList<Media> mediaList, boolean refresh, BaseResponse pageResponse) {
        // A new adapter is built when none exists or the recycler view holds a different one, for
        // instance after the view was recreated; otherwise the existing adapter is updated in
        // place.
        if (adapter == null || recyclerView.getAdapter() != adapter) {
            this.mediaList.addAll(mediaList);
            adapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, this.mediaList);
            adapter.setEnableLoadMore(true);

            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (view.getId() == com.norvirex.norvirex.R.id.ivDelete)
                        deleteMedia((Media) adapter.getData().get(position), position);
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Media media = TournamentMediaFragment.this.adapter.getData().get(position);

                    // An isPhoto of 0 marks a video, opened in VideoStreamingActivity by its URL;
                    // any other value opens the slideshow over all loaded items at the tapped
                    // position.
                    if (media.getIsPhoto() == 0) {
                        Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                        intent.putExtra("extra_video_url", media.getVideoUrl());
                        startActivity(intent);
                        AppUtils.applyTransition(getActivity(), true);
                    } else {
                        Logger.log("ON click " + TournamentMediaFragment.this.adapter.getData().size());
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("images", (ArrayList) TournamentMediaFragment.this.adapter.getData());
                        bundle.putInt("position", position);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                        slideshow = SlideshowDialogFragment.newInstance();
                        slideshow.setArguments(bundle);
                        slideshow.show(ft, "slideshow");
                    }
                }
            });
            adapter.setOnLoadMoreListener(this, recyclerView);
            // Load-more is ended at once when the first reply carries no page info.
            if (pageResponse != null && !pageResponse.hasPage()) {
                adapter.loadMoreEnd(true);
            }
        } else {
            if (refresh) {
                // Refresh replaces everything shown with this batch and scrolls back to the top,
                // clearing both the adapter's data and the fragment's list.
                adapter.getData().clear();
                this.mediaList.clear();
                this.mediaList.addAll(mediaList);
                adapter.setNewData(mediaList);
                adapter.setEnableLoadMore(true);
                recyclerView.smoothScrollToPosition(0);
            } else {
                // Without refresh the batch is appended and the adapter's current load is marked
                // complete so it can ask for the next page.
                adapter.addData(mediaList);
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }

            if (slideshow != null)
                slideshow.updateMedia(mediaList);

            Logger.log("ON LOAD COMPLETE " + adapter.getData().size());

            // A next page number of 0 marks the last page, so the adapter stops asking for more.
            if (pageResponse != null && pageResponse.hasPage() && pageResponse.getPage().getNextPage() == 0) {
                adapter.loadMoreEnd(true);
            }
        }

        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).canAddMedia)
            btnTakePhoto.setVisibility(View.VISIBLE);
    }

    public void addMedia(Media object) {
        Logger.log("setData");
        showEmptyState(false);
        ArrayList<Media> list = new ArrayList<>();
        // The uploader id is set to the signed-in user so that deleteMedia can send it for this
        // new item; with no user the object's own id stays.
        if (NorviRex.getInstance().getCurrentUser() != null)
            object.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());
        list.add(object);
        // The single item goes through the non-refresh path, so it is appended to the list, or
        // starts a new adapter if none is attached.
        refreshMedia(list, false, pageResponse);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page request cancelled by onStop is started again from the first page.
        if (loading) {
            loadMedia(null, null, true);
        }
    }

    @Override
    public void onStop() {
        // Uses the same tag as loadMedia, so a pending page request is cancelled; loading remains
        // true afterwards, which is what onStart checks.
        ApiClient.cancel("get_tournament_media");
        super.onStop();
    }


}
