/*
 * Shows one services list page by page, for the stored or chosen cities, with pull to refresh and
 * sort choices. onViewCreated reads the stored city and position and hands them to loadByLocation.
 * loadList enqueues the subclass's request under this class's simple name. Its answer fills the
 * shared rows list through parse, and showRows builds the adapter on the first answer and
 * refreshes it after that. The last answer's page info drives onLoadMoreRequested. Subclasses read
 * latitude, longitude and selectedSort inside request, so these fields must be set before loadList
 * runs.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TitleValueModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.logging.core.Logger;
import app.main.common.base.LocationHelper;
import app.network.ApiCallback;
import app.network.ApiClient;
import retrofit2.Call;

/**
 * What the services tab's lists (academies, shops, umpires, scorers, commentators, organisers,
 * streamers) share, in the form BookGroundFragment lists grounds: the rows of the chosen cities
 * (or of the user's position), page after page, pull to refresh, the sort choices, the empty
 * state, and the total handed to BookingFragmentHome. Each list names its request, its rows and
 * the screen a row opens.
 */
public abstract class ServiceListFragment<T> extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.OnSortSelectedListener {
    /**
     * The sort label; a tap on it fetches the sort choices or shows the ones already kept.
     */
    public TextView tvSort;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    protected ProgressBar progressBar;
    protected View viewEmpty;
    /**
     * "-1" lists everything near the position. It is kept so that refresh, a new sort and the next
     * pages reuse the last choice of cities.
     */
    protected String cityId = "-1";
    /**
     * Set only by loadByLocation, before it loads. Subclasses pass these to the server in request.
     */
    protected double latitude, longitude;
    /**
     * The value of the chosen sort, or "" for none. It is read by subclasses in request and sent
     * to the dialog so it can check the current choice.
     */
    protected String selectedSort = "";
    /**
     * Null until the first answer arrives, when showRows creates it over rows.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Handed to createAdapter. Rows are added here, and showRows then notifies the adapter.
     */
    private final ArrayList<T> rows = new ArrayList<>();
    /**
     * Filled once by onSortClicked and reused for every later tap.
     */
    private final ArrayList<TitleValueModel> sortList = new ArrayList<>();
    /**
     * The last successful answer. Its page info gives onLoadMoreRequested the next page number and
     * datetime.
     */
    private BaseResponse response;
    /**
     * True from enqueue until the answer arrives. It stops load-more and pull to refresh from
     * starting a second request.
     */
    private boolean loading;

    /** The request of one page of the list, for the cities in cityId ("-1": all near the position). */
    protected abstract Call<JsonObject> request(String cityId, Long page, Long datetime);

    /**
     * Turns one element of the answer's array into a row. An exception here drops the rest of that
     * page, because loadList catches it outside its loop.
     */
    protected abstract T parse(JSONObject json);

    /**
     * Called once, on the first answer, with the shared rows list.
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> rows);

    /** The kind of listing, as the sort choices are asked for. */
    protected abstract String sortType();

    /** A tap on a row: opens its details, where the list has a details screen. */
    protected void open(T item) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        tvSort = view.findViewById(R.id.tvSort);
        recyclerView = view.findViewById(R.id.rvMatches);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        progressBar = view.findViewById(R.id.progressBar);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeLayout.setOnRefreshListener(this);
        tvSort.setOnClickListener(v -> onSortClicked());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against rows so that a tap that lands while rows is
                // being cleared or refilled does not index out of range.
                if (position >= 0 && position < rows.size() && getActivity() != null) {
                    open(rows.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the last position and city the services tab stored, as BookGroundFragment reads them
        PreferenceUtil prefs = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME);
        // A stored value of 0 means no city. The fallback then takes the current user's city, or
        // "pref_city_id" when no one is signed in. If every source gives 0, the list is asked for
        // with "0", not "-1".
        int city = prefs.getInteger("key_eco_system_city_id");
        if (city == 0) {
            city = NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getCityId()
                    : prefs.getInteger("pref_city_id");
        }
        loadByLocation(String.valueOf(city), prefs.getDouble("key_eco_latitude"), prefs.getDouble("key_eco_longitude"));
    }

    @Override
    public void onDestroyView() {
        // Cancels the list calls enqueued under the tag loadList uses. The sort-choice call has
        // its own tag and is not cancelled here.
        ApiClient.cancelCall(getClass().getSimpleName());
        super.onDestroyView();
    }

    public void loadByLocation(String cityId, double latitude, double longitude) {
        // The position is stored before loading, because request reads these fields.
        this.latitude = latitude;
        this.longitude = longitude;
        loadList(null, null, true, cityId);
    }

    /** An empty choice of cities lists all of them near the position. */
    public void changeCity(String cityId) {
        // For example, "" becomes "-1", and "12,15" is passed on as it is.
        loadList(null, null, true, AppUtils.isEmptyString(cityId) ? "-1" : cityId);
    }

    public void setFilterData(String cityIds) {
        changeCity(cityIds);
    }

    /** The position now (none known: 0,0, which the server takes for unknown), then the list near it. */
    public void requestCurrentLocation() {
        Location location = new LocationHelper().getLocation();
        // A new position lists all cities near it, so cityId is reset to "-1".
        loadByLocation("-1", location.getLatitude(), location.getLongitude());
    }

    /**
     * A null page means the first page, and refresh true replaces the rows. The old rows stay on
     * screen until the answer arrives. The progress bar appears only when nothing is shown yet;
     * otherwise the swipe indicator or the load-more footer shows progress.
     */
    public void loadList(Long page, Long datetime, final boolean refresh, String cityId) {
        this.cityId = cityId;
        if (rows.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = true;
        ApiClient.enqueue(getClass().getSimpleName(), request(cityId, page, datetime), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                // Once the fragment is detached, the answer is dropped, since getString and the
                // views need it attached.
                if (!isAdded()) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (refresh) {
                    // Rows are cleared on errors too. A failed refresh therefore shows the empty
                    // state with the server's error message.
                    rows.clear();
                }
                if (error != null) {
                    Logger.d("service list err " + error);
                    if (adapter != null) {
                        // Before the first answer there is no adapter to tell.
                        adapter.loadMoreFail();
                    }
                    showRows(error.getMessage());
                    return;
                }
                response = baseResponse;
                // Only first-page answers set the total shown by the parent tab, and only when
                // this fragment is a child of BookingFragmentHome.
                if (page == null && getParentFragment() instanceof BookingFragmentHome) {
                    ((BookingFragmentHome) getParentFragment()).updateTitleCount(baseResponse.getTotalCount());
                }
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        rows.add(parse(array.getJSONObject(i)));
                    }
                } catch (JSONException | RuntimeException e) {
                    // Rows parsed before the failure stay in the list.
                    e.printStackTrace();
                }
                // This message shows only when rows is still empty after parsing.
                showRows(getString(R.string.error_no_services));
                if (!baseResponse.hasPage() || !baseResponse.getPage().hasNextPage()) {
                    // No page info, or no next page, ends load-more with its end view hidden.
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * The first call builds the adapter, enables load-more and registers this fragment as its
     * load-more listener. Later calls only notify the adapter that its data changed. The empty
     * view's picture and text are set only while rows is empty.
     */
    private void showRows(String emptyMessage) {
        if (adapter == null) {
            adapter = createAdapter(rows);
            adapter.setEnableLoadMore(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            adapter.notifyDataSetChanged();
        }
        viewEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (rows.isEmpty()) {
            ((ImageView) viewEmpty.findViewById(R.id.ivImage)).setImageResource(R.drawable.ecosystem_blank_state);
            ((TextView) viewEmpty.findViewById(R.id.tvTitle)).setText(emptyMessage);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page appends (refresh false), using the page number and datetime of the last
        // answer and the current cities.
        if (!loading && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            loadList(response.getPage().getNextPage(), response.getPage().getDatetime(), false, cityId);
        } else {
            // While a page is still loading, or when none is left, load-more is ended after 1500
            // ms.
            new Handler().postDelayed(() -> {
                if (adapter != null) {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loadList(null, null, true, cityId);
        } else {
            // A pull during a running request only stops the spinner. The running request still
            // completes.
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSortSelected(TitleValueModel filterData) {
        // A null choice clears the sort, and the first page is reloaded with the current cities.
        selectedSort = filterData != null ? filterData.getValue() : "";
        loadList(null, null, true, cityId);
    }

    /** The sort choices are asked for once, then shown from the kept list. */
    public void onSortClicked() {
        if (!sortList.isEmpty()) {
            showSortDialog();
            return;
        }
        Dialog progress = AppUtils.showProgress(getActivity(), true);
        // sortType picks which kind of listing the choices are for.
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.restClient.getEcosystemSortList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), sortType()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgress(progress);
                // On an error a toast is shown and nothing is kept, so the next tap asks the
                // server again.
                if (error != null) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject choice = array.getJSONObject(i);
                        // optString gives "" for a missing title or value.
                        sortList.add(new TitleValueModel(choice.optString("title"), choice.optString("value")));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSortDialog() {
        // Shown through the child fragment manager, so the dialog's parentFragment is this
        // fragment. The dialog casts that to OnSortSelectedListener and calls onSortSelected back
        // here.
        SortByDialogFragmentKt dialog = SortByDialogFragmentKt.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        // These argument keys are the ones SortByDialogFragmentKt reads.
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putParcelableArrayList("filter_data_list", sortList);
        bundle.putString("selectedFilter", selectedSort);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "fragment_alert");
    }

    /**
     * Subclasses use this and token to build their request.
     */
    protected String deviceId() {
        return AppUtils.getDeviceId(getActivity());
    }

    protected String token() {
        return NorviRex.getInstance().getAccessToken2();
    }
}
