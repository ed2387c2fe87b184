/*
 * Shows a paged, pull-to-refresh list of bookable grounds for a city and lets the user sort it,
 * reset filters, register a ground or resolve the city from the device location. Every list load
 * goes through loadGrounds, which reads the shared latitude, longitude, cityId and selectedSort
 * fields. The loading and loaded flags gate refresh and load-more so only one request runs at a
 * time. The adapter is built lazily on the first non-empty page and then refilled or appended.
 * Location callbacks store coordinates and a geocoded city id in preferences, which onViewCreated
 * reads back on the next start.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.shared.base.location.BaseLocationFragment;
import com.norvirex.android.base.LocationSettingsBuilder;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.network.ApiClient;
import app.network.ApiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.merhi.R;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;
import androidx.core.content.ContextCompat;

/**
 * Acts as its own load-more, swipe-refresh and sort-selection listener, so the adapter, the swipe
 * layout and the sort dialog all call back into this fragment.
 */
public class BookGroundFragment extends BaseLocationFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.OnSortSelectedListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Last successful list response; its page info decides whether load-more may fetch another
     * page, and its total count feeds updateCount.
     */
    public BaseResponse response;
    /**
     * True while a ground request is in flight; onRefresh and onLoadMoreRequested check it so they
     * don't start a second request.
     */
    public boolean loading = false;
    /**
     * Set to false when a request starts and to true when it ends, on both error and success;
     * while false, the progress bar is shown and load-more is neither started nor ended.
     */
    public boolean loaded;
    public double latitude;
    public double longitude;
    /**
     * Backing list handed to the adapter when it is first created; it is cleared on refresh and
     * checked on error to decide whether to keep showing rows.
     */
    public ArrayList<BookGroundModel> groundList;
    public BookGroundAdapter adapter;
    public ArrayList<TitleValueModel> sortList = new ArrayList<>();

    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;

    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    /**
     * City id used by changeCity when it is given an empty id.
     */
    public String defaultCityId = "1";
    public String cityId;
    /**
     * Progress dialog shown while a location fix is pending; every location callback dismisses it
     * if it is still showing.
     */
    public Dialog locationDialog;

    public BookGroundFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field is touched below, or those fields are
        // still null.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);

        Analytics.init(getActivity());
        Fabric.with(getActivity(), new Crashlytics());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        // Created here so the error path in loadGrounds can call size() and clear() before any
        // page has arrived.
        groundList = new ArrayList<>();

        lnr_btm.setVisibility(View.GONE);

        // Hides the empty-state view until a load finishes with no rows.
        showEmptyView(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.own_ground));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        if (!NorviRex.getInstance().hasNoUser() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 || NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }

        // The working city id starts at the default and is replaced in onViewCreated by
        // loadByLocation.
        cityId = defaultCityId;
        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is fetched only when no request is running, the last one has finished, and
        // the stored response reports a next page; its datetime is passed back with the page
        // number.
        if (!loading && loaded && (response != null && response.hasPage() && response.getPage().hasNextPage())) {
            loadGrounds(response.getPage().getNextPage(), response.getPage().getDatetime(), false, cityId);
        } else {
            // Otherwise load-more is marked finished after 1500 ms, but only if no load is in
            // progress by then, so a running request can still deliver data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 55 is the request code used by requestLocationPermission; if that permission is granted,
        // the location request starts again.
        if (requestCode == 55) {
            // check for permission request result
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted
                requestLocation();
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels both tagged calls so their callbacks don't run against a stopped fragment; the
        // tags match the ones given to ApiClient.makeRequest below.
        ApiClient.cancelRequest("get_book_ground");
        ApiClient.cancelRequest("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is ignored while a request is already in flight, so the refresh spinner
        // can stay on until that request ends and clears it.
        if (!loading) {
            loadGrounds(null, null, true, cityId);
        }
    }

    /**
     * Hides the count header, stores the city and coordinates that loadGrounds reads from the
     * fields, and reloads from the first page.
     */
    public void loadByLocation(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);

        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        loadGrounds(null, null, true, cityId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the coordinates saved by onLocationChanged; after clearLocationPrefs they read
        // back as 0.0.
        latitude = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_longitude");
        int cityId = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getInteger("key_eco_system_city_id");
        // A stored city id of 0 means no geocoded city, so the id falls back to the signed-in
        // user's city, or to the general city preference when there is no user.
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getInteger("pref_city_id");
            }
        }
        // The id is turned into a string here because the ground request takes the city id as a
        // string.
        loadByLocation(String.valueOf(cityId), latitude, longitude);
    }

    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the cached sort list if there is one, otherwise fetches it first.
                BookGroundFragment.this.onSortClicked();
            }
        });
    }

    /**
     * Cancelling or failing the location lookup both close the progress dialog and wipe the stored
     * address and coordinates, so the next start does not reuse a stale position.
     */
    @Override
    public void onLocationCancelled() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearLocationPrefs();
    }

    @Override
    public void onLocationFailed() {
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearLocationPrefs();
    }

    /**
     * Resets only address and coordinates; the stored city id is kept, so onViewCreated may still
     * find a non-zero city id after this.
     */
    public final void clearLocationPrefs() {
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_system_address", "");
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_latitude", 0.0);
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_longitude", 0.0);
    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.d("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        // Stops any location request that is still pending before the stored values are cleared.
        cancelLocationRequest();
        clearLocationPrefs();
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.d("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Registering a ground needs a signed-in user; without one, only a toast is shown.
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showAlertToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }
        startActivity(new Intent(getActivity(), RegisterGroundActivityKt.class));
    }

    /**
     * Bound to the empty-state button, whose label showEmptyView sets to reset filter.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Filters live on whichever host owns them: the booking activity or the home parent
        // fragment; each is cleared and the list reloads with city id "-1". When neither host
        // matches, nothing happens.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).groundFilterIds = "";
            ((BookingActivity) getActivity()).updateFilterBadge(0);
            loadGrounds(null, null, false, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).groundFilter = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            loadGrounds(null, null, false, "-1");
        }
    }

    /**
     * page and datetime are null for a first-page load; refresh decides whether new rows replace
     * the list or are appended to it.
     */
    public void loadGrounds(Long page, Long datetime, final boolean refresh, String cityId) {
        this.cityId = cityId;
        // The center progress bar appears only when the previous load had not finished; later
        // loads rely on the swipe spinner or the load-more footer.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        loading = true;

        showEmptyView(false, "");
        // Tagged "get_book_ground" so onStop can cancel it; sort, coordinates and device and token
        // values are sent with the city id on every page.
        ApiClient.makeRequest("get_book_ground", NorviRex.restClient.getGroundDetailByCity(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, latitude, longitude, selectedSort, page, datetime), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The callback can arrive after the fragment is detached, so it stops before
                // touching any view.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset first so refresh and load-more work again; a
                // refresh clears the old rows, and rows already shown are kept with a load-more
                // failure footer.
                if (errorResponse != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("getBookChoaching err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refresh && adapter != null) {
                        adapter.getData().clear();
                        groundList.clear();
                    }
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    // With rows still on screen the error is not shown as an empty state.
                    if (groundList.size() > 0) {
                        return;
                    }
                    showEmptyView(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                response = baseResponse;

                // Only the first page updates the count, because page is null only for first-page
                // loads.
                if (page == null) {
                    // First call then only update count
                    updateCount();
                }

                ArrayList<BookGroundModel> list = new ArrayList<>();
                // The payload arrives as a Gson JsonArray and is re-parsed through its string form
                // into org.json objects, which BookGroundModel is built from.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getBookChoaching " + jsonArray);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);

                            BookGroundModel groundModel = new BookGroundModel(jsonObject);
                            list.add(groundModel);
                        }

                        // First non-empty result: the adapter is created over groundList and wired
                        // with its click and load-more listeners, which happens only while adapter
                        // is null.
                        if (adapter == null) {
                            groundList.addAll(list);
                            adapter = new BookGroundAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_ground, groundList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // Child clicks and row clicks both read the adapter's current data by
                            // position, so they see rows added by later pages.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);

                                    if (BookGroundFragment.this.adapter == null) {
                                        return;
                                    }

                                    BookGroundModel model = (BookGroundModel) BookGroundFragment.this.adapter.getData().get(position);

                                    switch (view.getId()) {
                                        // The contact button inside a row opens that ground's
                                        // sponsored URL in a browser.
                                        case R.id.btn_contact:
                                            AppUtils.openInBrowser(getActivity(), model.getSponsoredUrl());
                                            break;
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Guards against clicks arriving while the list is empty, with
                                    // a negative position, or after the activity is gone.
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                                        return;
                                    }

                                    // The detail screen gets the ground id, its name as title, and
                                    // the coordinates used for the list, under the same keys the
                                    // preferences use.
                                    Intent ecoSystemIntent = new Intent(getActivity(), BookGroundDetailActivity.class);
                                    ecoSystemIntent.putExtra("groundId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getGroundId());
                                    ecoSystemIntent.putExtra("title", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getName());
                                    ecoSystemIntent.putExtra("key_eco_latitude", latitude);
                                    ecoSystemIntent.putExtra("key_eco_longitude", longitude);
                                    startActivity(ecoSystemIntent);
                                }
                            });

                            adapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);

                            // A response with no page info means a single page, so load-more is
                            // ended at once.
                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh replaces all rows and turns load-more back on; any other
                            // load appends the page and closes the load-more footer.
                            if (refresh) {
                                adapter.getData().clear();
                                groundList.clear();
                                groundList.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so the load-more footer is
                            // ended; for example page 3 reporting nextPage 0 stops further
                            // requests.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty last page still ends load-more, but after a 1000 ms delay.
                        if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the adapter is not created yet when the first page is empty
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed row ends parsing; the code below still resets the flags and
                    // spinner so the screen is not left loading.
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                // The empty state is chosen by how many rows the adapter holds after this
                // response, not by how many the response carried.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyView(false, "");
                }
                loading = false;

            }
        });
    }

    @Override
    public void onLocationStatusChanged() {

    }

    /**
     * Showing the empty state also hides the count header and always offers the reset-filter
     * button; hiding it touches only the empty view.
     */
    public final void showEmptyView(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes pixels, so this is a 10 px top gap regardless of screen density.
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
            viewEmpty.setVisibility(View.VISIBLE);

            lnrTop.setVisibility(View.GONE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);

            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

        }
    }

    public void changeCity(String cityId) {
        // An empty city id falls back to defaultCityId; the list is hidden behind the progress bar
        // until the reload shows it again.
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadGrounds(null, null, true, this.cityId);
    }

    public final void updateCount() {
        // Inside the home parent fragment the total goes to the parent's title; standalone, it is
        // shown in this fragment's header, and a total of 0 hides the count text.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(response.getTotalCount());
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.grounds_count, String.valueOf(response.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sort value sent with every ground request; empty means no sort, and it is also passed to the
     * dialog as the current choice.
     */
    public String selectedSort = "";

    @Override
    public void onSortSelected(TitleValueModel filterData) {
        // A null selection clears the sort; either way the list reloads from the first page with
        // refresh on.
        selectedSort = (filterData != null) ? filterData.getValue() : "";
        loadGrounds(null, null, true, cityId);
    }

    /**
     * Fetches the "GROUND" sort options behind a blocking progress dialog and opens the sort
     * dialog once they are parsed.
     */
    public void fetchSortList() {
        Dialog progressDialog = AppUtils.showProgress((Context) getActivity(), true);
        ApiClient.makeRequest("getEcosystemSortByList", NorviRex.restClient.getEcosystemSortList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "GROUND"), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                } else {
                    try {
                        JSONArray sortArray = baseResponse.getJsonArray();
                        Logger.d("getEcosystemSortByList: " + sortArray);
                        // The cached list is replaced, not appended, so repeated fetches don't
                        // duplicate options.
                        sortList.clear();
                        for (int i = 0; i < sortArray.length(); i++) {
                            // optString yields an empty string for a missing key, so an entry with
                            // no title or value still adds a row.
                            String sortTitle = sortArray.getJSONObject(i).optString("title");
                            String sortValue = sortArray.getJSONObject(i).optString("value");
                            sortList.add(new TitleValueModel(sortTitle, sortValue));
                        }
                        showSortDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestLocationPermission() {
        // request for location permission
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION}, 55);
    }

    @OnClick(R.id.btnActionTwo)
    public void registerClicked() {
        // Same login gate and target screen as contactUsClicked, bound to the second action
        // button.
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showAlertToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }
        startActivity(new Intent(getActivity(), RegisterGroundActivityKt.class));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any exception here, including a Geocoder I/O failure, is caught and dropped, leaving
        // whatever was stored before it.
        try {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Coordinates are saved before geocoding so they are kept even if the address lookup
            // fails.
            PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_latitude", location.getLatitude());
            PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_longitude", location.getLongitude());
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

            if (isAdded()) {
                // Asks for at most one address; its locality becomes the displayed city name.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String cityName = "";
                int systemCityId = 0;
                if (addresses != null && addresses.size() > 0) {
                    cityName = addresses.get(0).getLocality();
                    System.out.println(cityName);
                }
                // The city id is looked up from the locality only when the first address has a
                // non-empty first line; otherwise it stays 0, which onViewCreated treats as no
                // city.
                if (addresses != null && addresses.size() > 0 && !AppUtils.isEmptyString(addresses.get(0).getAddressLine(0))) {
                    String address = addresses.get(0).getAddressLine(0);
                    systemCityId = NorviRex.appDataManager.getCityId(addresses.get(0).getLocality());
                    System.out.println(address);
                }

                // Saves the city id and name for the next start, and sets the working cityId
                // without reloading the list here.
                PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_system_city_id", systemCityId);
                PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putValue("key_eco_system_address", cityName);
                cityId = String.valueOf(systemCityId);

                // When hosted by the home fragment, the geocoded city id is passed to it through
                // applyCityFilter.
                if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome) getParentFragment()).applyCityFilter(systemCityId);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * With permission, a progress dialog is shown and a balanced-power request with a 5-second
     * interval and a 3000 timeout is started; without it, permission is asked for and the
     * permission result calls back into this method.
     */
    public void requestLocation() {
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5 * 1000)
                    .setFastestInterval(5 * 1000);
            LocationSettingsBuilder builder = new LocationSettingsBuilder();
            builder.setLocationRequest(mLocationRequest);
            builder.setTimeout(3000);
            getLocation(builder.build());
        } else {
            requestLocationPermission();
        }
    }

    public void onSortClicked() {
        // The sort list is fetched once and then reused, so only the first tap makes a network
        // call unless the fetch returned nothing.
        if (sortList.size() > 0) {
            showSortDialog();
        } else {
            fetchSortList();
        }
    }

    public final void showSortDialog() {
        // The child fragment manager ties the dialog to this fragment, so its selection can reach
        // onSortSelected through this fragment as the listener.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt alertDialog = SortByDialogFragmentKt.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // Passes the cached options and the current sort value so the dialog can mark the active
        // choice.
        bundle.putParcelableArrayList("filter_data_list", sortList);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        alertDialog.setArguments(bundle);
        alertDialog.setCancelable(true);
        alertDialog.show(fm, "fragment_alert");
    }
}
