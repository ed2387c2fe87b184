/*
 * Shows a two-column grid of photos and videos for a match, a filtered match query or a team,
 * fetched page by page through ApiClient. Each of the three load methods sets the shared loaded
 * flag to false and enqueues a request. On success it stores the response in matchResponse or
 * teamResponse and hands any parsed Media objects to displayMedia, which builds the adapter on
 * first use and later replaces or appends items. The stored responses drive pull-to-refresh and
 * load-more, which take the next page and datetime cursor from them. Tapping an item opens a video
 * player or slideshow, or in share mode downloads the image and opens a share chooser.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.network.ApiCallback;
import app.network.ApiClient;
import core.app.main.gallery.SlideshowDialogFragment;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.merhi.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaFragment extends Fragment implements ProgressRequestBody.UploadCallbacks, View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
    public Button btnTakePhoto;
    @BindView(com.norvirex.norvirex.R.id.layout_no_media)
    public View layoutNoMedia;


    /**
     * Read from the "media_show" argument; when true, onActivityCreated starts a match media load
     * at once. showNoMediaMessage also rewrites it.
     */
    public boolean showMedia = false;
    /**
     * Starts from the "is_match_player" intent extra and decides whether the take-photo button is
     * shown and which empty-state text appears; showNoMediaMessage forces it to true when uploads
     * are allowed.
     */
    public boolean isMatchPlayer = false;

    public RecyclerView recyclerView;
    /**
     * Fragment-level list the adapter is first created over. Its size decides whether an error or
     * an empty page shows the empty state. Several methods declare a local list with the same
     * name, so the field is reached as MediaFragment.this.mediaList or this.mediaList there.
     */
    public ArrayList<Media> mediaList;
    public MediaAdapter adapter;

    /**
     * From the "FromShare" intent extra; when true, tapping an item shares its image instead of
     * opening it.
     */
    public boolean fromShare = false;
    /**
     * From the "match_id" intent extra, 0 when absent; only loadMatchMedia sends it.
     */
    public int matchId;
    public int teamId;
    /**
     * Passed to Integer.parseInt in loadTeamMedia, so it must hold a decimal integer before a team
     * load, or a NumberFormatException is thrown.
     */
    public String teamIdText;
    /**
     * The five filter strings are set only by the reset methods and are sent to the server
     * unchanged; the team request uses the first four.
     */
    public String filterOne;
    public String filterTwo;
    public String filterThree;
    public String filterFour;
    public String filterFive;

    /**
     * False while a request is pending and set true by displayMedia and by every error callback.
     * Load-more only asks for a page when it is true, and the progress bar is shown only when a
     * load starts while it is false.
     */
    public boolean loaded;
    /**
     * Picks loadMatchMedia over loadFilteredMedia for refresh and paging, and chooses which
     * empty-state text is shown.
     */
    public boolean matchMedia = false;
    /**
     * Last successful team response; its page object supplies the next page number and datetime
     * cursor for load-more.
     */
    public BaseResponse teamResponse;
    /**
     * Last successful match or filtered response. Both endpoints write here, so matchMedia alone
     * decides which endpoint the next page comes from.
     */
    public BaseResponse matchResponse;

    public View rootView;

    /**
     * Queues an asynchronous download of the URL to "/temp_image/norvirex.jpg" in public
     * external storage. It returns the directory path right away, without waiting for the download
     * to finish. Each call targets the same file name.
     */
    public String downloadImage(String url) {

        // The directory is created when absent so the download destination has an existing parent
        // directory.
        String path = Environment.getExternalStorageDirectory()
                + "/temp_image";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Downloads may use Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Share")
                .setDescription("Something useful. No, really.")
                .setDestinationUri(Uri.fromFile(new File(path, "norvirex.jpg")));

        mgr.enqueue(request);

        return path;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the "media_show" argument the first match page is requested with null page and
        // datetime, as a normal load and not a refresh.
        if (showMedia) {
            loadMatchMedia(null, null, false);
        } else {
            // A list handed over by the launching activity is shown as is. Swipe refresh is
            // disabled because no stored response backs it, and while matchResponse is still null
            // displayMedia leaves load-more open. The next load-more callback then finds neither
            // response and ends paging after its delay.
            if (getActivity().getIntent().hasExtra("mediaList")) {
                mSwipeRefreshLayout.setEnabled(false);
                recyclerView.setVisibility(View.VISIBLE);
                ArrayList<Media> intentMediaList = getActivity().getIntent().getParcelableArrayListExtra("mediaList");
                displayMedia(intentMediaList, false, matchResponse);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        // Both the empty-view action button and the take-photo button open the camera overlay, but
        // only when the host is ScoreBoardActivity; in any other host the click does nothing.
        switch (view.getId()) {
            case R.id.btnAction:
            case com.norvirex.norvirex.R.id.btnTakePhoto:
                if (getActivity() instanceof ScoreBoardActivity) {
                    ((ScoreBoardActivity) getActivity()).openCameraOverlay();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_media, container, false);
        // Binding must run before any @BindView field below is touched.
        ButterKnife.bind(this, rootView);

        Analytics.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());

        if (getArguments() != null) {
            // The arguments bundle is optional; a missing key leaves showMedia false.
            showMedia = getArguments().getBoolean("media_show", false);
        }

        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
        // The grid is looked up by hand and is not bound by ButterKnife.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvTeams);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);


        // Created here, so every load or display method depends on onCreateView having run first.
        mediaList = new ArrayList<>();
        GridLayoutManager layoutManager
                = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);


        fromShare = getActivity().getIntent().getBooleanExtra("FromShare", false);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        getActivity().getIntent().getBooleanExtra("FromVideo", false);
        isMatchPlayer = getActivity().getIntent().getBooleanExtra("is_match_player", false);

        // Click listeners are attached only for match players; for others btnAction gets a
        // listener only if showNoMediaMessage runs with uploads allowed.
        if (isMatchPlayer) {
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
        } else {
            btnTakePhoto.setVisibility(View.GONE);
        }

        // For a signed-in user inside ScoreBoardActivity, the empty-view texts and buttons follow
        // the activity's isUploadMedia flag.
        if (NorviRex.getInstance().hasNoUser() == false && getActivity() instanceof ScoreBoardActivity) {
            showNoMediaMessage(((ScoreBoardActivity) getActivity()).isUploadMedia);
        }

        return rootView;
    }

    /**
     * The match/filtered check and the team check are independent, and both run on every load-more
     * callback. When neither requests a next page, loadMoreEnd is scheduled after 1500 ms, but only
     * if loading has finished by then.
     */
    @Override
    public void onLoadMoreRequested() {
        boolean pageRequested = false;
        // Requiring loaded keeps a second request for the same page from starting while one is
        // still pending.
        if (loaded && matchResponse != null && matchResponse.hasPage() && matchResponse.getPage().hasNextPage()) {
            pageRequested = true;
            // Both branches read the cursor from matchResponse; only the endpoint differs.
            if (matchMedia) {
                loadMatchMedia(matchResponse.getPage().getNextPage(), matchResponse.getPage().getDatetime(), false);
            } else {
                loadFilteredMedia(matchResponse.getPage().getNextPage(), matchResponse.getPage().getDatetime(), false);
            }
        }

        if (loaded && teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
            loadTeamMedia(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime(), false);
        } else if (!pageRequested) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Upload progress is only logged; no view is updated.
        Logger.log("percentage " + percentage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled by the tags they were enqueued with, before the views
        // their callbacks use are torn down.
        ApiClient.cancel("get_match_media");
        ApiClient.cancel("upload_match_media");
        ApiClient.cancel("check_media_button");
        ApiClient.cancel("remove-match-media");

        super.onDestroyView();
    }

    /**
     * Requests one page of team media for teamIdText and filters one to four. A null page and
     * datetime ask for the first page, and isRefresh decides whether results replace or extend the
     * grid.
     */
    public final void loadTeamMedia(final Long page, final Long datetTime, final boolean isRefresh) {
        // Later pages rely on the adapter's load-more footer, so the progress bar is shown only
        // when loaded is already false.
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        // Hides the empty view and stops the refresh spinner before the request goes out.
        updateEmptyState(false);
        ApiClient.enqueue("get_team_media", NorviRex.restClient.getTeamMatchPhoto(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamIdText), filterOne, filterTwo, filterThree,
                filterFour, page, datetTime), new ApiCallback() {
                    @Override
                    public void onApiResult(final ErrorResponse err, final BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // On error loaded is reset so paging can retry, and the adapter shows its
                        // load-more failure footer. If items are already on screen the list is
                        // kept and the empty state is skipped.
                        if (err != null) {
                            loaded = true;
                            Logger.log("err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }
                            if (mediaList.size() > 0) {
                                return;
                            }
                            updateEmptyState(true);
                            // The no-media layout is hidden so only the generic empty view shows
                            // after an error.
                            layoutNoMedia.setVisibility(View.GONE);
                        } else {
                            Logger.log("response " + response);
                            // Stored before parsing, so the next load-more uses this cursor even
                            // when parsing fails.
                            teamResponse = response;
                            JsonArray data = (JsonArray) response.getData();
                            try {
                                JSONArray jsonArray = new JSONArray(data.toString());
                                // Local list holding only this page; displayMedia merges it into
                                // the field.
                                ArrayList<Media> mediaList = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    updateEmptyState(false);
                                    if (isMatchPlayer) {
                                        btnTakePhoto.setVisibility(View.VISIBLE);
                                    }

                                    try {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject m = jsonArray.getJSONObject(i);
                                            Media objMedia = new Media(m);
                                            mediaList.add(objMedia);
                                        }
                                        // isRefresh is passed as firstPage, so a refresh replaces
                                        // the grid instead of appending.
                                        displayMedia(mediaList, isRefresh, teamResponse);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                } else {
                                    // An empty page shows the empty state only when nothing is
                                    // displayed yet. For example, an empty page 3 with 40 items
                                    // shown keeps the grid and just ends the load-more footer.
                                    if (MediaFragment.this.mediaList.size() == 0) {
                                        updateEmptyState(true);
                                    }
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Match or filtered media take priority when matchResponse exists, then team media. With
        // neither response stored, the spinner is stopped and nothing is loaded. Each reload
        // starts from the first page with isRefresh true.
        if (matchResponse != null) {
            if (matchMedia) {
                loadMatchMedia(null, null, true);
            } else {
                loadFilteredMedia(null, null, true);
            }
        } else if (teamResponse != null) {
            loadTeamMedia(null, null, true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests one page of filtered media using teamId, teamIdText and all five filters. It uses
     * the same tag as loadMatchMedia, and its cursor lands in matchResponse, which match paging
     * also reads.
     */
    public final void loadFilteredMedia(final Long page, final Long datetTime, final boolean isRefresh) {
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        updateEmptyState(false);
        ApiClient.enqueue("get_match_media", NorviRex.restClient.getPlayerMatchMedia(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), teamId, teamIdText, filterOne, filterTwo, filterThree,
                filterFour, filterFive, page, datetTime), new ApiCallback() {
                    @Override
                    public void onApiResult(final ErrorResponse err, final BaseResponse response) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (err != null) {
                            loaded = true;
                            Logger.log("err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }
                            if (mediaList.size() > 0) {
                                return;
                            }
                            updateEmptyState(true);
                            layoutNoMedia.setVisibility(View.GONE);
                        } else {
                            Logger.log("response " + response);
                            matchResponse = response;
                            JsonArray data = (JsonArray) response.getData();
                            try {
                                JSONArray jsonArray = new JSONArray(data.toString());
                                // isRefresh becomes parseMedia's firstPage flag, so a refresh
                                // replaces the list.
                                parseMedia(jsonArray, isRefresh);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Sets up the empty view for the upload setting. With uploads off only a message is shown.
     * With uploads on, the take-photo button appears when the adapter already has items, otherwise
     * the action button does; for example, an adapter with 0 items hides take-photo and shows the
     * action button. The activity's upload flag is set as well.
     */
    public void showNoMediaMessage(boolean isUploadMedia) {
        if (!isUploadMedia) {
            showMedia = false;
            tvTitle.setText(com.norvirex.norvirex.R.string.no_photo_video_message);
            tvDetail.setText("");
        } else {
            showMedia = true;
            isMatchPlayer = true;
            if (adapter != null && adapter.getData().size() > 0) {
                btnTakePhoto.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.GONE);
            } else {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setVisibility(View.VISIBLE);
            }
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
            tvTitle.setText(com.norvirex.norvirex.R.string.no_media_title);
            tvDetail.setText(com.norvirex.norvirex.R.string.no_media_message);
            if (getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).setUploadMedia(true);
            }
        }
    }

    /**
     * Loads the first page without the refresh flag, so when an adapter already exists
     * displayMedia appends these items rather than replacing them.
     */
    public void setMatchMedia(boolean matchMedia) {
        this.matchMedia = matchMedia;
        loadMatchMedia(null, null, false);
    }

    public final void updateEmptyState(boolean emptyVisible) {
        // Returns early when the fragment is not attached, because getString below needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        if (!emptyVisible) {
            viewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            viewEmpty.setVisibility(View.VISIBLE);

            try {
                // An OutOfMemoryError while decoding the drawable is caught so the empty-state
                // text is still set.
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            tvDetail.setText("");
            // In match mode the message depends on the viewer, while filtered and team views
            // always get the generic message.
            if (matchMedia) {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_take_photo));
                tvTitle.setText(com.norvirex.norvirex.R.string.no_media_title);
                // When the viewer is not a match player or has no user, the title switches to the
                // general text and btnAction's visibility is left as it was. Otherwise the action
                // button, labelled take photo, is shown with the detail text.
                if (!isMatchPlayer | NorviRex.getInstance().hasNoUser()) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general_match);
                } else {
                    btnAction.setVisibility(View.VISIBLE);
                    tvDetail.setText(com.norvirex.norvirex.R.string.media_blank_stat);
                }
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.no_photo_video_message);
                tvDetail.setText("");
            }
        }
    }

    /**
     * Shows a blocking progress dialog while the server deletes the item. The item is identified
     * by uploader id, media id and type, and on success it is removed from the adapter at the
     * position captured when it was tapped.
     */
    public final void deleteMedia(final Media media, final int position) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.enqueue("remove-match-media", NorviRex.restClient.deleteMedia(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), media.getUploadedById(), media.getMediaId(), media.getType()), new ApiCallback() {
                    @Override
                    public void onApiResult(final ErrorResponse err, final BaseResponse response1) {
                        if (err != null) {
                            AppUtils.dismissProgress(dialog);
                            Logger.log("err " + err);
                            // On failure the dialog is dismissed and the server's message is
                            // shown; the grid is unchanged.
                            ToastUtils.showErrorToast(getActivity(), err.getMessage());
                        } else {
                            Logger.log("remove-match-media " + response1.getData());
                            try {
                                // The dialog is dismissed before parsing, so a JSON error still
                                // closes it, but it then skips the toast and the removal.
                                AppUtils.dismissProgress(dialog);
                                JSONObject mainObject = new JSONObject(response1.getData().toString());
                                ToastUtils.showSuccessToast(getActivity(), "", mainObject.optString("message"));
                                adapter.getData().remove(position);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of media for matchId, with the same null-cursor and isRefresh rules as the
     * other loaders.
     */
    public void loadMatchMedia(final Long page, final Long datetTime, final boolean isRefresh) {
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        // On a refresh the swipe spinner already shows progress, so the progress bar is hidden.
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        }
        loaded = false;
        updateEmptyState(false);
        ApiClient.enqueue("get_match_media", NorviRex.restClient.getMatchMedia(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId, page, datetTime), new ApiCallback() {
                    @Override
                    public void onApiResult(final ErrorResponse err, final BaseResponse response) {
                        // Results that arrive after the fragment is detached are dropped before
                        // any view is touched.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (err != null) {
                            loaded = true;
                            Logger.log("err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }
                            if (mediaList.size() > 0) {
                                return;
                            }
                            updateEmptyState(true);
                            layoutNoMedia.setVisibility(View.GONE);
                        } else {
                            Logger.log("response " + response);
                            matchResponse = response;
                            JsonArray data = (JsonArray) response.getData();
                            try {
                                JSONArray jsonArray = new JSONArray(data.toString());
                                parseMedia(jsonArray, isRefresh);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Turns one page of JSON into Media objects. firstPage carries the caller's isRefresh flag to
     * displayMedia.
     */
    public void parseMedia(JSONArray jsonArray, boolean firstPage) {
        ArrayList<Media> mediaList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            updateEmptyState(false);
            if (isMatchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }

            // Any JSONException stops the loop before displayMedia runs, so the whole page is
            // dropped; for example, if the third element fails, the first two are not shown
            // either.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject m = jsonArray.getJSONObject(i);
                    Media objMedia = new Media(m);
                    mediaList.add(objMedia);
                }
                displayMedia(mediaList, firstPage, matchResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // Empty page: the empty state appears only when the grid holds nothing, and paging is
            // marked finished either way.
            if (this.mediaList.size() == 0) {
                updateEmptyState(true);
            }
            if (adapter != null) {
                adapter.loadMoreEnd(true);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends a single item as a non-first page. Its uploader is set to the current user, when one
     * exists, so the item can later be deleted with that id. If no adapter exists yet, this item
     * creates it.
     */
    public void addMedia(Media media) {
        ArrayList<Media> mediaList = new ArrayList<>();
        if (NorviRex.getInstance().getCurrentUser() != null) {
            media.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());
        }
        mediaList.add(media);
        displayMedia(mediaList, false, matchResponse);
    }

    /**
     * Builds the adapter on the first call, later either replaces its data (firstPage) or appends
     * a page. Both paths end by setting loaded true and stopping the refresh spinner.
     */
    public final void displayMedia(ArrayList<Media> mediaList, boolean firstPage, final BaseResponse response) {
        if (adapter == null) {
            updateEmptyState(false);
            if (isMatchPlayer) {
                btnTakePhoto.setVisibility(View.VISIBLE);
            }
            this.mediaList.addAll(mediaList);
            // The adapter is created over the fragment's list, after this page has been added to
            // it.
            adapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, this.mediaList);
            // Share mode is switched on in the adapter when the screen was opened for sharing.
            if (fromShare) {
                adapter.isFromShare = true;
                adapter.isShareMode = true;
            }

            adapter.setEnableLoadMore(true);

            recyclerView.setAdapter(adapter);

            if (adapter != null) {
                // The item listener is registered together with the adapter. Its callback
                // parameter named adapter hides the field, so the field is reached through
                // MediaFragment.this.adapter.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        switch (view.getId()) {
                            // A tap on an item's delete icon removes that item through the server.
                            case com.norvirex.norvirex.R.id.ivDelete:
                                deleteMedia((Media) adapter.getData().get(position), position);
                                break;
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Logger.log("adapter.getData().size() " + adapter.getData().size());
                        Logger.log("mediaAdapter.getData().size() " + MediaFragment.this.adapter.getData().size());

                        // Taps are ignored when the adapter holds no items.
                        if (adapter != null && adapter.getData().size() > 0) {
                            if (MediaFragment.this.fromShare) {

                                // Sharing is refused on an emulator with an error toast.
                                if (AppUtils.isEmulator()) {
                                    ToastUtils.showErrorToast(getActivity(), "You can not check in emulator this functionality");
                                } else {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/*");

                                    // The download runs in the background. The share intent names
                                    // the expected file location; the chooser opens once the
                                    // download is complete.
                                    String imageLoc = downloadImage(((Media) (((ArrayList) adapter.getData()).get(position))).getMediaUrl());
                                    File file = new File(imageLoc, "norvirex.jpg");
                                    // From API 24 a file URI in an intent raises
                                    // FileUriExposedException, so a FileProvider content URI is
                                    // used there, with the authority formed as the package name
                                    // plus ".provider".
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(),
                                                getContext().getApplicationContext().getPackageName() + ".provider", file));
                                    } else {
                                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                    }
                                    share.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                                    final Activity activity = getActivity();
                                    // The receiver is registered on the activity and unregisters
                                    // itself on the first download-complete broadcast, before
                                    // opening the chooser.
                                    activity.registerReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            activity.unregisterReceiver(this);
                                            activity.startActivity(Intent.createChooser(share, "Share via"));
                                        }
                                    }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                    // An analytics failure is caught so it cannot stop the share.
                                    try {
                                        Analytics.getInstance(getActivity()).logEvent("share", "item_name", ((Media) (((ArrayList) adapter.getData()).get(position))).getTitle(), "value", "Match moment share");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                final Media media = (Media) MediaFragment.this.adapter.getData().get(position);
                                // getIsPhoto equal to 0 opens the video streaming screen with the
                                // video URL. Any other value opens a slideshow over the whole
                                // adapter list, starting at the tapped position.
                                if (media.getIsPhoto() == 0) {
                                    Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                                    intent.putExtra("extra_video_url", media.getVideoUrl());
                                    startActivity(intent);
                                    AppUtils.startTransition(getActivity(), true);
                                } else {

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("images", (ArrayList) MediaFragment.this.adapter.getData());
                                    bundle.putInt("position", position);

                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                                    newFragment.setArguments(bundle);
                                    newFragment.show(ft, "slideshow");
                                }
                            }
                        }
                    }
                });
            }

            // This fragment's onLoadMoreRequested is registered once, when the adapter is created.
            adapter.setOnLoadMoreListener(this, recyclerView);
            if (response != null) {
                // A first response with no page information means there are no further pages, so
                // paging is ended at once.
                if (!response.hasPage()) {
                    adapter.loadMoreEnd(true);
                }
            }
        } else {
            if (firstPage) {
                // Replace path: both the adapter data and the field list are emptied and the field
                // list is refilled with this page before setNewData.
                adapter.getData().clear();
                this.mediaList.clear();
                this.mediaList.addAll(mediaList);
                adapter.setNewData(mediaList);
                adapter.setEnableLoadMore(true);
            } else {
                // Append path: this page is added and the load-more footer is reset for the next
                // request.
                adapter.addData(mediaList);
                adapter.loadMoreComplete();
            }
            if (response != null) {
                if (response.hasPage()) {
                    // A next page of 0 marks the last page; for example, a response whose page has
                    // next page 0 ends paging and no further request is made.
                    if (response.getPage().getNextPage() == 0) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        }

        loaded = true;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores new filters and, after 400 ms, empties and drops the adapter, clears the list and
     * loads the first filtered page, so displayMedia builds a fresh adapter.
     */
    public void resetMediaFilters(int teamOrGroupId, String teamOrGroupIdText, String
            catId, String freeText, String filterThree, String filterFour, String filterFive) {
        this.teamId = teamOrGroupId;
        this.teamIdText = teamOrGroupIdText;
        this.filterOne = catId;
        this.filterTwo = freeText;
        this.filterThree = filterThree;
        this.filterFour = filterFour;
        this.filterFive = filterFive;
        // Shown here because loadFilteredMedia shows the bar only when loaded is false.
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                updateEmptyState(false);
                // With the adapter null, the next displayMedia takes the creation path instead of
                // appending to old results.
                adapter = null;
                mediaList.clear();
                loadFilteredMedia(null, null, false);

            }
        }, 400);
    }


    /**
     * Same reset as resetMediaFilters, but it reloads team media. teamId and filterFive keep their
     * earlier values, and teamIdText must parse as an integer for the request to be built.
     */
    public void resetMediaFiltersByName(String teamOrGroupIdText, String
            catId, String freeText, String filterThree, String filterFour) {
        this.teamIdText = teamOrGroupIdText;
        this.filterOne = catId;
        this.filterTwo = freeText;
        this.filterThree = filterThree;
        this.filterFour = filterFour;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setNewData(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                // Hides any empty view while the new first page loads.
                updateEmptyState(false);
                adapter = null;
                mediaList.clear();
                loadTeamMedia(null, null, false);

            }
        }, 400);
    }
}
