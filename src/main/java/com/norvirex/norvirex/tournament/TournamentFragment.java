/*
 * Shows a paged, pull-to-refresh list of tournaments in a RecyclerView and picks the server
 * endpoint from the integer "position" argument. onCreateView binds the views and, based on login
 * state and host activity, shows either the guest login panel or starts the first load.
 * loadTournaments sends a request tagged "get_tournament". Its callback builds the adapter on the
 * first successful result and afterwards replaces or appends rows, keeping lastResponse for
 * paging. canLoadMore and tournamentsPending track request state across paging and the
 * onStop/onStart cycle. For some positions the first page is stored in preferences and shown by
 * loadCachedTournaments when a later request fails.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.Analytics;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.marketplace.feed.ResponseListener;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the adapter's load-more listener and the swipe layout's refresh listener, so both paging
 * and pull-to-refresh end up in loadTournaments.
 */
public class TournamentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    public RecyclerView recycleTournament;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * Guest panel with the login button; setFilters and reloadIfVisible check whether it is
     * visible and load nothing while it shows.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    public View vHide;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    public Button btnLogin;

    /**
     * List handed to the adapter when the adapter is first built; its size decides whether the
     * error and success paths show the empty state.
     */
    public ArrayList<TournamentModel> tournamentList;
    public TournamentAdapter tournamentAdapter;
    /**
     * Read from the arguments with a default of -1. It picks the endpoint, the empty-state look
     * and whether results are cached; caching applies to values above 4 and to 1. A missing value
     * (-1) uses the default getTournaments branch without caching.
     */
    public int position;
    /**
     * Null until the first successful result. While it is null the callback builds a new adapter;
     * once set, its page info drives onLoadMoreRequested and the end-of-list check.
     */
    public BaseResponse lastResponse;
    public String filterStatus;
    public String filterFormat;
    public String searchText;
    public String filterSort;
    /**
     * Stays empty until loadCachedTournaments reads the stored list. The default branch of
     * loadTournaments passes whether it is still empty as the last argument to getTournaments.
     */
    public String cachedData = "";
    /**
     * False from the start of each request until its result arrives. onLoadMoreRequested pages
     * only when it is true, and loadTournaments shows the progress bar only when it is false.
     */
    public boolean canLoadMore;
    /**
     * Set just before each tournament request is enqueued and cleared only when a result reaches
     * an attached fragment.
     */
    private boolean tournamentsPending;
    /**
     * Zero means no pull-to-refresh has run yet, so the first one always reloads.
     */
    public long lastRefreshTime = 0L;
    /**
     * Holds the error code of the last failed load that left the list empty. filterClicked and
     * showEmptyState compare it against 1998 to choose a tooltip and an image.
     */
    public int filterType;
    /**
     * Parsed from the response's filter field, only for position 4.
     */
    public JSONObject filterObject;
    /**
     * Sent to the association endpoint for position 4; it is "-1" when the argument is absent.
     */
    public String associationId;

    @OnClick(R.id.ivFilter)
    public void filterClicked() {
        // Works only when the parent is a MyCricketFragmentHome and the fragment is attached.
        // Positions 1 and 2 ask the parent for a tooltip, chosen by filterType. Position 0 reloads
        // the first page and replaces the rows. Any other position does nothing.
        if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome) {
            if (isAdded()) {

                if (position == 1 || position == 2) {
                    if (filterType == 1998) {
                        ((MyCricketFragmentHome) getParentFragment()).showSearchTooltip();
                    } else {
                        ((MyCricketFragmentHome) getParentFragment()).showPendingFilterTooltip();
                    }
                } else if (position == 0) {
                    loadTournaments(null, null, true, position, searchText);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife binding must come first, because every field used below comes from the
        // inflated layout.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament, container, false);
        ButterKnife.bind(this, rootView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        tournamentList = new ArrayList<>();
        recycleTournament.setItemAnimator(null);
        // getArguments() must be non-null here; without a bundle this line throws.
        position = getArguments().getInt("position", -1);
        if (getArguments().getString("association_id", "-1") != null) {
            associationId = getArguments().getString("association_id", "-1");
        }
        Logger.d("POS" + position);
        // A guest on any tab except 1 and 2 sees the login panel inside TournamentActivity or
        // NewsFeedActivity. A guest in any other host still gets a normal load.
        if (NorviRex.getInstance().hasNoUser() && position != 1 && position != 2) {
            Logger.d("POS >> " + position);
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyState(false, "");
            } else if (getActivity() instanceof NewsFeedActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyState(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof TournamentActivity && position == 0) {
                    loadTournaments(null, null, false, position, searchText);
                } else {
                    loadTournaments(null, null, false, position, searchText);
                }
            }
        } else {
            // Signed-in users: inside TournamentActivity only position 0 loads here, and inside
            // NewsFeedActivity nothing loads. In those cases the list stays empty until another
            // caller such as setFilters, reloadIfVisible or onRefresh starts a load.
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            if (getActivity() instanceof TournamentActivity) {
                if (position == 0) {
                    loadTournaments(null, null, false, position, searchText);
                }
            } else if (!(getActivity() instanceof NewsFeedActivity)) {
                loadTournaments(null, null, false, position, searchText);
            }
        }

        // Finishes the host activity after opening sign-up, so going back does not return to this
        // guest screen.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), SignUpActivity.class);
                startActivity(it);
                getActivity().finish();
            }
        });

        // Has effect only when hosted by NewsFeedActivity; in any other host the tap is ignored.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).openTournamentRegistration();
                }
            }
        });
        // Switches the parent's tournament pager to item index 3, but only when the parent is
        // MyCricketFragmentHome.
        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof MyCricketFragmentHome) {
                    ((MyCricketFragmentHome) getParentFragment()).pagerTournament.setCurrentItem(3);
                }
            }
        });

        // Row taps open TournamentActivity. The extras are read from tournamentAdapter, and the
        // adapter argument is used only for the non-empty guard.
        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                    Intent i = new Intent(getActivity(), TournamentActivity.class);
                    i.putExtra("title", tournamentAdapter.getData().get(position).getName());
                    i.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                    i.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                    i.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());

                    if (getActivity() instanceof AssociationDetailActivity) {
                        i.putExtra("isFromAssociation", true);
                    }
                    // Request code 5 is the only one onActivityResult checks for the is_refresh
                    // flag.
                    startActivityForResult(i, 5);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (position < 0) {
                    return;
                }
                Logger.d("position " + position);
                if (view.getId() == R.id.btnFollow) {
                    if (NorviRex.getInstance().hasNoUser()) {
                        Utils.showErrorToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else if (tournamentAdapter.getData().get(position).isOrganizer()) {
                        followTournament(tournamentAdapter.getData().get(position).getTournamentId());
                    } else if (tournamentAdapter.getData().get(position).getIsFavourite() == 1) {
                        // toggleFavourite runs only when the dialog's btnAction view is clicked;
                        // any other button in the dialog leaves the favourite unchanged.
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.btnAction) {
                                    toggleFavourite(position);
                                }
                            }
                        };
                        AppUtils.showConfirmationDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following),
                                getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, tournamentAdapter.getData().get(position).getName()),
                                true, 3, getString(com.norvirex.norvirex.R.string.btn_warning),
                                getString(com.norvirex.norvirex.R.string.btn_cancel), clickListener, false);
                    } else {
                        toggleFavourite(position);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {

        Logger.d("LOAD MORE " + canLoadMore);
        if (canLoadMore && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadTournaments(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, position, searchText);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tournamentAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // Example: a refresh at t reloads; a second one at t+15000 gives diff 15000, which is
        // below 20000, so only the spinner stops; one at t+20000 reloads again. The reload passes
        // true so the new first page replaces the rows.
        long diff = 0;
        if (lastRefreshTime != 0) {
            diff = System.currentTimeMillis() - lastRefreshTime;
        }

        // Pull-to-refresh reloads at most once every 20 seconds
        if (lastRefreshTime == 0 || lastRefreshTime > 0 && diff >= 20000L) {
            lastRefreshTime = System.currentTimeMillis();
            loadTournaments(null, null, true, position, searchText);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with is_refresh true triggers a reload. It goes through onRefresh,
        // so a result arriving within the throttle window does not reload.
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("fregmrnt result");
            if (requestCode == 5) {
                if (data != null && data.hasExtra("is_refresh") && data.getExtras().getBoolean("is_refresh")) {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load cancelled by onStop is started again from the first page.
        if (tournamentsPending) {
            // Passes true so the restarted first page replaces any rows still shown instead of
            // being appended.
            loadTournaments(null, null, true, position, searchText);
        }
    }

    @Override
    public void onStop() {
        // Cancels only calls tagged "get_tournament"; a favourite request still in flight is
        // handled by its own isAdded check.
        ApiClient.cancelCall("get_tournament");
        super.onStop();
    }

    /**
     * Null page and datetime ask for the first page. cancelPreviousRequest=true makes a result
     * that arrives after the adapter exists replace the rows instead of appending them. The
     * searchText parameter is used only for position 4; the other branches read the field.
     */
    public void loadTournaments(Long page, Long datetime, boolean cancelPreviousRequest, int position, String searchText) {
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the request so load-more callbacks cannot start a second page while this
        // one is outstanding.
        canLoadMore = false;
        showEmptyState(false, "");
        Call<JsonObject> call = null;

        // Chooses the endpoint: 0 (my tournaments) and 2 use filters and search; 3 (followed) and
        // 4 (association) take narrower arguments. Position 2 passes false as the last
        // getTournaments argument, while the default branch passes whether cachedData is empty.
        if (position == 0) {    //MyTournaments
            call = NorviRex.restClient.getMyTournaments(
                    AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(),
                    filterFormat, this.searchText, filterSort, page, datetime);
        } else if (position == 2) {
            call = NorviRex.restClient.getTournaments(
                    AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(),
                    filterFormat, this.searchText, filterSort, filterStatus, page, datetime, false);
        } else if (position == 3) {    //followed tournaments
            call = NorviRex.restClient.getMyFavouriteTournament(
                    AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(),
                    page, datetime);
        } else if (position == 4) {    //association tournaments
            call = NorviRex.restClient.getAssociationTournamentByAssociation(AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(), associationId, searchText, page, datetime);
        } else {
            call = NorviRex.restClient.getTournaments(
                    AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(),
                    filterFormat, this.searchText, filterSort, filterStatus, page, datetime, AppUtils.isEmptyString(cachedData));
        }

        // Set before enqueueing so an onStop before the result leaves the flag true for onStart to
        // act on.
        tournamentsPending = true;
        ApiClient.enqueue("get_tournament", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse result) {

                // A detached fragment drops the result and leaves tournamentsPending true, so the
                // next onStart loads again.
                if (!isAdded()) {
                    return;
                }
                tournamentsPending = false;

                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);

                if (err != null) {
                    // Paging is re-enabled even after a failure, so a later scroll can retry.
                    canLoadMore = true;
                    Logger.d("err " + err);

                    mSwipeRefreshLayout.setRefreshing(false);
                    // When rows exist, the failure marks load-more as failed and then clears
                    // tournamentList, so the empty-list branch below runs next.
                    if (tournamentAdapter != null && tournamentList.size() > 0) {
                        tournamentAdapter.loadMoreFail();

                        tournamentList.clear();
                        tournamentAdapter.notifyDataSetChanged();
                    }

                    if (tournamentList.size() == 0) {
                        filterType = err.getCode();

                        // Positions above 4 and position 1 fall back to the stored list; every
                        // other position hides the list and shows the error message.
                        if (position > 4 || position == 1) {
                            loadCachedTournaments(err.getMessage());
                        } else {
                            recycleTournament.setVisibility(View.GONE);
                            showEmptyState(true, err.getMessage());
                        }
                    }

                } else {
                    // Success path: the Gson array is re-parsed with org.json so each element can
                    // be passed to the TournamentModel constructor.
                    ArrayList<TournamentModel> listCached = new ArrayList<>();
                    Logger.d("getTournamentList " + result);
                    JsonArray tournaments = (JsonArray) result.getData();

                    showEmptyState(false, "");
                    if (tournaments != null) {
                        try {
                            if (position == 4) {
                                filterObject = new JSONObject(String.valueOf(result.getFilter()));
                            }
                            JSONArray jsonArray = new JSONArray(tournaments.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectCache = jsonArray.getJSONObject(i);
                                TournamentModel tournamentModel = new TournamentModel(jsonObjectCache);
                                listCached.add(tournamentModel);
                            }
                            // The first successful result builds the adapter over tournamentList
                            // and registers the fragment for load-more. If that result has no page
                            // info, everything has arrived, so load-more ends at once.
                            if (lastResponse == null) {
                                lastResponse = result;
                                tournamentList.addAll(listCached);

                                //Store the local data only for Tournaments List
                                if (position > 4 || position == 1) {
                                    // Stores the JSON of this first page only, replacing whatever
                                    // list was stored before; later pages are never stored.
                                    PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE_FIRST_TIME);
                                    preferenceUtil.add("pref_tournament_data", jsonArray.toString());
                                }

                                tournamentAdapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournamentList);

                                tournamentAdapter.setEnableLoadMore(true);
                                recycleTournament.setAdapter(tournamentAdapter);
                                tournamentAdapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    tournamentAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // Later results: with cancelPreviousRequest the new page replaces
                                // the adapter data and tournamentList and re-enables load-more;
                                // without it the page is appended and the load-more spinner
                                // finishes.
                                lastResponse = result;

                                if (cancelPreviousRequest) {
                                    tournamentAdapter.getData().clear();
                                    tournamentList.clear();
                                    tournamentList.addAll(listCached);
                                    tournamentAdapter.setNewData(listCached);
                                    tournamentAdapter.setEnableLoadMore(true);
                                } else {
                                    tournamentAdapter.addData(listCached);
                                    tournamentAdapter.loadMoreComplete();
                                }

                                // A next page of 0 marks the last page. Example: a response with
                                // page info and nextPage 0 calls loadMoreEnd(true), so scrolling
                                // to the bottom no longer requests data.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    tournamentAdapter.loadMoreEnd(true);
                                }
                            }
                        } catch (JSONException e) {
                            // On a parse error the rows stay unchanged; the lines after the try
                            // still stop the spinner and re-enable paging.
                            e.printStackTrace();
                        }
                    } else {
                        // Null data shows the no-tournaments message. The size check below also
                        // covers a successful but empty array.
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    canLoadMore = true;

                    if (tournamentList.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }
                }
            }
        });
    }

    public final void loadCachedTournaments(String msgErr) {
        // Reads the list that loadTournaments stored and shows it through a new adapter with no
        // load-more listener, so the cached rows never page. lastResponse stays null, so the next
        // successful load builds a fresh adapter. Loading also fills cachedData, which changes the
        // last argument the default branch passes to getTournaments.
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_FILE_FIRST_TIME);
        cachedData = preferenceUtil.getString("pref_tournament_data");
        if (!AppUtils.isEmptyString(cachedData)) {
            try {
                JSONArray jsonArray;
                jsonArray = new JSONArray(cachedData);

                ArrayList<TournamentModel> listCached = new ArrayList<>();
                JSONObject jsonObjectCache;

                Logger.d("old data " + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonObjectCache = jsonArray.getJSONObject(i);
                    TournamentModel tournamentModel = new TournamentModel(jsonObjectCache);
                    listCached.add(tournamentModel);
                }

                tournamentAdapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, listCached);
                recycleTournament.setAdapter(tournamentAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is stored, so the request's error message is shown in place of the list.
            recycleTournament.setVisibility(View.GONE);
            showEmptyState(true, msgErr);
        }
    }

    /**
     * Returns early when the fragment is detached. false only hides the empty view. true styles it
     * by position: 3 shows the favourites visuals; 1 and 2 add a top margin, pick the image by
     * filterType and hide the detail text and both buttons; any other position shows the
     * my-tournaments image with register and view labels. Any exception thrown while styling is
     * caught and printed.
     */
    public final void showEmptyState(boolean showEmptyLayout, String errMsg) {

        if (!isAdded()) {
            return;
        }

        try {
            if (!showEmptyLayout) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.VISIBLE);

                if (position == 3) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.favourite_blankstate);
                    tvTitle.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_title));
                    tvDetail.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_detail));
                } else if (position == 1 || position == 2) {
                    RelativeLayout.LayoutParams relativeLayout = ((RelativeLayout.LayoutParams) viewEmpty.getLayoutParams());
                    // setMargins takes raw pixels, so this top margin is 10 px and does not scale
                    // with screen density.
                    relativeLayout.setMargins(0, 10, 0, 0);
                    viewEmpty.setLayoutParams(relativeLayout);

                    if (filterType == 1998) {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_blankstate_with_search);
                    } else {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_all_blank_state);
                    }

                    tvTitle.setText(errMsg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.go_to_filters));
                } else {
                    ((RelativeLayout.LayoutParams) viewEmpty.getLayoutParams()).setMargins(0, 0, 0, 0);
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_tournaments_blankstate);
                    tvTitle.setText(errMsg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.register));
                    btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.btn_view_tournament));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFilters(String searchText, String filterFormat, String filterSort, String filterStatus) {
        // The four filter fields persist, so later pages and refreshes reuse them until the next
        // call.
        this.filterStatus = filterStatus;
        this.searchText = searchText;
        this.filterFormat = filterFormat;
        this.filterSort = filterSort;
        // Reloads the first page and replaces the rows, unless the guest panel is showing.
        if (vHide.getVisibility() != View.VISIBLE) {
            loadTournaments(null, null, true, position, searchText);
        }
    }

    /**
     * Passes the id to Utils.followUnfollow with type "tournament". Both callbacks are empty, so
     * the row shown here does not change whatever the outcome.
     */
    public final void followTournament(int tournamentId) {
        if (isAdded() && getActivity() != null) {
            Utils.followUnfollow(getActivity(), tournamentId, "tournament", new ResponseListener() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailure(Object o) {
                }
            });
        }
    }

    /**
     * Sends the opposite of the row's current flag; for example, a row with isFavourite 1 sends 0.
     * The request object is captured, so the callback can compare against the value that was sent.
     */
    public final void toggleFavourite(int position) {
        if (tournamentAdapter.getData().size() > position) {
            SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(tournamentAdapter.getData().get(position).getTournamentId(), tournamentAdapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1);
            Call<JsonObject> call = NorviRex.restClient.setTournamentAsFavorite(AppUtils.getCurrentLanguageCode(getActivity()),
                    NorviRex.getInstance().getAccessToken2(),
                    setTournametAsFavoriteRequest);
            // This tag is not cancelled in onStop; the isAdded check below drops results that
            // arrive after the fragment is detached.
            ApiClient.enqueue("endorse-player", call, new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse err, BaseResponse result) {

                    if (!isAdded()) {
                        return;
                    }

                    if (err != null) {
                        Logger.d("err " + err);
                    } else {
                        JsonObject jsonObject = null;
                        jsonObject = (JsonObject) result.getData();
                        if (jsonObject != null) {
                            Logger.d("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                // Checks the bounds again because the list may have been reloaded
                                // or shortened while the request was in flight.
                                if (position >= tournamentAdapter.getData().size()) {
                                    return;
                                }

                                // Following: shows the server's "message" text, sets the flag on
                                // the row, redraws it, and logs a global_follow_click analytics
                                // event with the tournament id. An exception from analytics is
                                // caught so the update has already happened.
                                if (setTournametAsFavoriteRequest.isFavourite == 1) {
                                    Utils.showSuccessToast(getActivity(), "", jsonObject1.optString("message"));

                                    if (tournamentAdapter.getData().size() > 0) {
                                        tournamentAdapter.getData().get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                                        tournamentAdapter.notifyItemChanged(position);
                                    }

                                    //fire favourite event
                                    try {
                                        Analytics.with(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(setTournametAsFavoriteRequest.tournamentId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (TournamentFragment.this.position == 3 && tournamentAdapter.getData().size() > 0) {
                                    tournamentAdapter.getData().remove(position);

                                    if (tournamentAdapter.getData().size() > 0) {
                                        tournamentAdapter.notifyItemRemoved(position);
                                    } else {
                                        tournamentAdapter.notifyDataSetChanged();
                                    }

                                    if (tournamentAdapter.getData().size() == 0) {
                                        recycleTournament.setVisibility(View.GONE);
                                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                                    }
                                } else if (tournamentAdapter.getData().size() > 0) {
                                    // Unfollowing on any other tab keeps the row and only clears
                                    // its flag.
                                    tournamentAdapter.getData().get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                                    tournamentAdapter.notifyItemChanged(position);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reloads the first page and replaces the rows, unless the guest panel is showing.
     */
    public void reloadIfVisible() {
        if (vHide.getVisibility() != View.VISIBLE) {
            loadTournaments(null, null, true, position, searchText);
        }
    }

    /**
     * Loads no data; it only asks a NewsFeedActivity host to show its match filter help, and does
     * nothing in any other host.
     */
    public void refreshNewsFeed() {
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).showMatchFilterHelp();
        }
    }
}
