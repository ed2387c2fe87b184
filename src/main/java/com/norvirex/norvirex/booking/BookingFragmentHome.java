/*
 * Shows a two-column grid of booking categories fetched from the server, and when a card is tapped
 * it swaps in a child fragment for that category while keeping the open section in selectedTab.
 * Each section keeps a location filter string, a comma-separated list of city ids.
 * loadLocationFilters seeds these strings from the saved city, openFilter sends them to
 * FilterActivity, and onActivityResult pushes the chosen ids back into whichever child fragments
 * are attached. loadEcoSystems recomputes ownership flags and ids, which decide whether the header
 * button opens the user's own listing or a registration screen. One-time help showcases run in a
 * chain: location help, then sort help, then the host activity's back help, each guarded by a
 * preference flag.
 */
package com.norvirex.norvirex.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.app.main.dialog.EcoSystemAlertDialog;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pull-to-refresh reloads the category list through onRefresh. Only the child fragment field of
 * the section currently opened is non-null, because openEcoSystem clears all of them before
 * creating one and resetToList clears them again.
 */
public class BookingFragmentHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(com.norvirex.merhi.R.id.recycleTop)
    public RecyclerView recycleTop;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(com.norvirex.merhi.R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.layRootContainer)
    public LinearLayout layRootContainer;
    @BindView(R.id.laySwipeRefresh)
    public SwipeRefreshLayout laySwipeRefresh;
    @BindView(R.id.ivCurrentLocation)
    public ImageView ivCurrentLocation;

    @BindView(com.norvirex.merhi.R.id.tvPost)
    public TextView tvPost;
    @BindView(com.norvirex.merhi.R.id.layHeader)
    public LinearLayout layHeader;
    /**
     * Each flag is set by loadEcoSystems when the response holds an entry of that type marked
     * isMyDisplay == 1. When true, the header button opens the user's listings instead of a
     * registration screen.
     */
    public boolean hasAcademy, hasStreamProvider, hasGround, hasShop;
    /**
     * umpireId, commentatorId, scorerId and organizerId hold the id of the user's own entry of
     * that type, and 0 means none. cityId is the city chosen by loadLocationFilters.
     */
    public int umpireId, commentatorId, scorerId, cityId, organizerId;

    @BindView(R.id.ivSort)
    public ImageView ivSort;
    /**
     * Key 0 maps to the location title string and is passed whole to FilterActivity. The filter
     * strings declared below hold comma-separated city ids, such as "12" or "12, 15", which
     * parseTeamIds turns into integers.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();

    // selectedTab is "-1" while the ecosystem list is shown, else the index of the opened section
    public String selectedTab = "-1", academyFilter = "", shopsFilter = "", groundFilter = "",
            umpireFilter = "", scorerFilter = "", commentatorFilter = "", organizerFilter = "", streamProviderFilter = "",
            allFilter = "";
    @BindView(com.norvirex.merhi.R.id.tvChangeLocation)
    public TextView tvChangeLocation;
    /**
     * Holds the number of city ids last passed to updateLocationText, and resetToList sets it back
     * to 1.
     */
    public int teamCount = 1;
    /**
     * Child fragments, one per section; the one for the open section is set, and the handlers
     * below null-check them before forwarding calls.
     */
    public BookCoachFragment coachFragment;
    public ShopsFragment shopsFragment;
    public BookGroundFragment groundFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookUmpireFragment umpireFragment;
    public BookTournamentOrganizerFragment organizerFragment;
    public BookStreamProviderFragment streamProviderFragment;
    /**
     * Holds the typeText of the last opened category and is used as the analytics tab name in
     * trackRegisterClick.
     */
    public String selectedTypeText = "";
    /**
     * Holds the current showcase. Both showcase builders hide the existing one before replacing
     * it, so at most one is on screen.
     */
    public ShowcaseView showCaseView;
    /**
     * Backs the grid adapter, so a grid position indexes directly into this list in the item click
     * handler.
     */
    public ArrayList<EcoSystemModel> ecoSystems = new ArrayList<>();
    /**
     * Set just before a registration screen is launched, so that onResume reloads the list once
     * when the user returns and a newly created listing switches the header button.
     */
    public boolean refreshOnResume = false;

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped in the loadEcoSystems callback, and only while the
        // fragment is still added.
        loadEcoSystems();
    }

    /**
     * Splits the text on commas with any surrounding whitespace, so "12 , 15" gives [12, 15], and
     * every token must be an integer or Integer.valueOf throws. As a side effect it updates the
     * location label with the first id and the count (12 and 2 give "CityName + 1"). Empty or null
     * input returns an empty list and shows the placeholder label.
     */
    public final ArrayList<Integer> parseTeamIds(String selectedTeamData) {
        ArrayList<Integer> teamId = new ArrayList<>();

        if (!AppUtils.isEmptyString(selectedTeamData)) {
            List<String> myList = new ArrayList<String>(Arrays.asList(selectedTeamData.split("\\s*,\\s*")));
            for (int i = 0; i < myList.size(); i++) {
                teamId.add(Integer.valueOf(myList.get(i)));
            }
            // This label update is why callers sometimes call this method and ignore the returned
            // list.
            updateLocationText(teamId.get(0), myList.size());
        } else {
            updateLocationText(0, 0);
        }

        return teamId;
    }


    /**
     * Applies a single city to the first attached fragment found among coach, shops and ground, in
     * that order; the other sections' filter strings are left as they are.
     */
    public void applyCityFilter(int city) {
        updateLocationText(city, 1);
        if (coachFragment != null && coachFragment.getActivity() != null) {
            academyFilter = String.valueOf(city);
            coachFragment.setFilterData(academyFilter);
        } else if (shopsFragment != null && shopsFragment.getActivity() != null) {
            shopsFilter = String.valueOf(city);
            shopsFragment.setFilterData(shopsFilter);
        } else if (groundFragment != null && groundFragment.getActivity() != null) {
            groundFilter = String.valueOf(city);
            // The ground section takes its city through changeCity rather than setFilterData.
            groundFragment.changeCity(groundFilter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 501:
                    if (data != null) {

                        // The chosen ids come back as a comma-separated string, although
                        // openFilter sends them as an integer list.
                        String filterTeamData = data.getStringExtra("filter_team_data");
                        ArrayList<Integer> filterTeamList = parseTeamIds(filterTeamData);

                        if (filterTeamList.size() > 0) {

                            updateLocationText(filterTeamList.get(0), filterTeamList.size());
                        } else {
                            updateLocationText(0, 0);
                        }

                        // Only fragments that are attached, meaning getActivity() is non-null,
                        // receive the new filter and have their stored string replaced. Unattached
                        // sections keep their old string until loadLocationFilters reseeds all of
                        // them when the next section opens.
                        if (coachFragment != null && coachFragment.getActivity() != null) {
                            academyFilter = filterTeamData;
                            coachFragment.setFilterData(academyFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookCoachFragment is not initialized");
                        }

                        if (shopsFragment != null && shopsFragment.getActivity() != null) {
                            shopsFilter = filterTeamData;
                            shopsFragment.setFilterData(shopsFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "shopsFragment is not initialized");
                        }


                        if (groundFragment != null && groundFragment.getActivity() != null) {
                            groundFilter = filterTeamData;
                            groundFragment.changeCity(groundFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookGroundFragment is not initialized");
                        }

                        if (umpireFragment != null && umpireFragment.getActivity() != null) {
                            umpireFilter = filterTeamData;
                            umpireFragment.setFilterData(umpireFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookUmpireFragment is not initialized");
                        }

                        if (scorerFragment != null && scorerFragment.getActivity() != null) {
                            scorerFilter = filterTeamData;
                            scorerFragment.setFilterData(scorerFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                            commentatorFilter = filterTeamData;
                            commentatorFragment.setFilterData(commentatorFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (organizerFragment != null && organizerFragment.getActivity() != null) {
                            organizerFilter = filterTeamData;
                            organizerFragment.setFilterData(organizerFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (streamProviderFragment != null && streamProviderFragment.getActivity() != null) {
                            streamProviderFilter = filterTeamData;
                            streamProviderFragment.setFilterData(streamProviderFilter);
                        } else {
                            Logger.logWithTag("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        // On the category grid (selectedTab "-1") the first chosen city becomes
                        // the saved city, so "12,15" persists only 12. loadLocationFilters then
                        // reseeds every section filter from it.
                        if (!AppUtils.isEmptyString(selectedTab)) {
                            if (selectedTab.equalsIgnoreCase("-1")) {
                                allFilter = filterTeamData;
                                Logger.log("filterTeamList " + filterTeamList.size());
                                if (filterTeamList.size() > 0) {
                                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putInteger("key_eco_system_city_id", filterTeamList.get(0));
                                    String addressStr = NorviRex.getInstance().getAppDataManager().getCityName(filterTeamList.get(0));
                                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("key_eco_system_address", addressStr);

                                    // Zeroing the saved coordinates makes updateLocationText show
                                    // the city name instead of the "your location" text.
                                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putDouble("key_eco_latitude", 0d);
                                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putDouble("key_eco_longitude", 0d);
                                    loadLocationFilters();
                                }
                            }
                        }
                    }
                    break;
                case 302:
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        // Reapplying the unchanged organizer filter makes the organizer list load
                        // again after its profile was edited.
                        organizerFragment.setFilterData(organizerFilter);
                    }
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecosysystem_landing, container, false);
        // Binds the @BindView fields to the inflated views; none of them can be used before this
        // point.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so only the first resume after a registration flow
        // triggers a fetch.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadEcoSystems();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Categories are laid out as a two-column grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycleTop.setLayoutManager(layoutManager);
        recycleTop.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly on ecoSystems because the same list instance was
                // handed to the adapter.
                EcoSystemModel model = ecoSystems.get(position);
                openEcoSystem(model);

                // An analytics failure is caught so that it cannot undo or block the section that
                // was just opened.
                try {
                    Analytics.getInstance(getActivity()).logEvent("ecosystem_click", "tabName", model.typeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Gives the filter screen its only section, location, under key 0.
        filterMap.put(0, getString(R.string.title_loaction));


        getActivity().getIntent().getIntExtra("pos", 0);

        // Seeds the location label and all section filters from the saved city before any section
        // is opened.
        loadLocationFilters();

        // Selected state lets a marquee-styled TextView scroll a long address.
        tvAddress.setSelected(true);


        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        // For a signed-in user, the action depends on the open section. If the user already has a
        // listing of that type, the button opens the management or profile screen; otherwise it
        // sets refreshOnResume and opens registration. On the grid ("-1") no case matches and
        // nothing happens. Guests get the login prompt instead.
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NorviRex.getInstance().hasNoUser()) {
                    // selectedTab holds "-1" to "7" as text, so parseInt always receives a number.
                    switch (Integer.parseInt(selectedTab)) {
                        case 0:

                            Intent intent;
                            if (hasAcademy) {
                                // Academy, ground, shop and live stream provider share
                                // MyAcademiesActivityKt, and the ecosystemType extra chooses which
                                // kind of listing it shows.
                                intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                                intent.putExtra("ecosystemType", "ACADEMY");
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), RegisterAcademyActivityKt.class);
                                trackRegisterClick();
                            }

                            startActivity(intent);
                            break;
                        case 1:
                            if (umpireId > 0) {
                                // Umpire, scorer and commentator share ServicesProfileActivity,
                                // which is keyed by the user's entry id.
                                intent = new Intent(getActivity(), ServicesProfileActivity.class);
                                intent.putExtra("ecosystemId", umpireId);
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), AddUmpireActivityKt.class);
                                trackRegisterClick();
                            }

                            startActivity(intent);
                            break;

                        case 2:
                            if (scorerId > 0) {
                                intent = new Intent(getActivity(), ServicesProfileActivity.class);
                                intent.putExtra("ecosystemId", scorerId);
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), AddScorerActivityKt.class);
                                trackRegisterClick();
                            }

                            startActivity(intent);
                            break;

                        case 3:
                            if (commentatorId > 0) {
                                intent = new Intent(getActivity(), ServicesProfileActivity.class);
                                intent.putExtra("ecosystemId", commentatorId);
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
                                trackRegisterClick();
                            }

                            startActivity(intent);
                            break;

                        case 4:

                            if (hasGround) {
                                intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                                intent.putExtra("ecosystemType", "GROUND");
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
                                trackRegisterClick();
                            }


                            startActivity(intent);
                            break;

                        case 5:
                            if (hasShop) {
                                intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                                intent.putExtra("ecosystemType", "SHOP");
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), RegisterShopActivityKt.class);
                                trackRegisterClick();
                            }

                            startActivity(intent);
                            break;
                        case 6:
                            if (organizerId > 0) {
                                intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                                intent.putExtra("ecosystemId", organizerId);
                                intent.putExtra("is_tournament_edit", true);
                                // Started for result with 302, so onActivityResult refreshes the
                                // organizer list after the edit.
                                startActivityForResult(intent, 302);
                            } else {
                                refreshOnResume = true;
                                // Organizer registration goes through a confirmation dialog first,
                                // not straight to a screen.
                                showTournamentRegistration();
                                trackRegisterClick();
                            }
                            break;

                        case 7:
                            if (hasStreamProvider) {
                                intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                                intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
                            } else {
                                refreshOnResume = true;
                                intent = new Intent(getActivity(), AddLiveStreamProviderActivityKt.class);
                                trackRegisterClick();
                            }


                            startActivity(intent);
                            break;
                    }
                } else {
                    showLoginPrompt();
                }

            }
        });

        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards a tap to the open child's own sort control by simulating a click on it.
                // The null checks cover the case where that section's fragment was never created.
                switch (Integer.parseInt(selectedTab)) {
                    case 0:
                        if (coachFragment != null) {
                            coachFragment.tvSort.callOnClick();
                        }

                        break;
                    case 1:
                        if (umpireFragment != null) {
                            umpireFragment.tvSort.callOnClick();
                        }

                        break;

                    case 2:
                        if (scorerFragment != null) {
                            scorerFragment.tvSort.callOnClick();
                        }


                        break;

                    case 3:

                        if (commentatorFragment != null) {
                            commentatorFragment.tvSort.callOnClick();
                        }
                        break;

                    case 4:
                        if (groundFragment != null) {
                            groundFragment.tvSort.callOnClick();
                        }
                        break;
                    case 5:
                        if (shopsFragment != null) {
                            shopsFragment.tvSort.callOnClick();
                        }
                        break;
                    case 6:
                        if (organizerFragment != null) {
                            organizerFragment.tvSort.callOnClick();
                        }
                        break;

                    case 7:
                        if (streamProviderFragment != null) {
                            streamProviderFragment.tvSort.callOnClick();
                        }
                }
            }
        });

        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only academy (0), ground (4) and shop (5) support the current location, and
                // openEcoSystem makes this button visible only for those three. Other tabs fall
                // through with no action.
                switch (Integer.parseInt(selectedTab)) {
                    case 0:
                        if (coachFragment != null) {
                            coachFragment.requestCurrentLocation();
                        }
                        break;
                    case 4:
                        if (groundFragment != null) {
                            groundFragment.requestLocation();
                        }
                        break;
                    case 5:
                        if (shopsFragment != null) {
                            shopsFragment.requestCurrentLocation();
                        }
                        break;
                }
            }
        });

        tvChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        // The fragment itself is the refresh listener, so onRefresh runs on the swipe gesture.
        laySwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * If the sort help was already shown, it passes straight to the activity's back help, but only
     * when the host is NewsFeedActivity. Otherwise, after a 700 ms delay, it shows the sort
     * showcase on ivSort and then records the flag, so the help appears at most once per install
     * of the preferences.
     */
    public final void showSortHelp() {
        boolean showHelp = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_sort_help", false);
        if (showHelp) {
            if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).showEcoBackHelp();
            }
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSortShowcase(ivSort);
                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_sort_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadEcoSystems() {
        // Sends the device id and access token. The callback does nothing once the fragment is
        // detached, because the views and getActivity() would no longer be usable.
        ApiClient.makeRequest("get_eco_system_detail", NorviRex.restClient.getMyEcoSystemList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }

                laySwipeRefresh.setRefreshing(false);
                if (errorResponse != null) {
                    // On error the previous list, flags and adapter are left as they were.
                    Logger.log("err " + errorResponse);
                } else {
                    try {
                        Gson gson = new Gson();
                        JSONArray jsonArray = response.getJsonArray();
                        Logger.log("get_eco_system_detail: " + jsonArray);

                        // The list and ownership markers are reset before parsing, so a type the
                        // user no longer owns stops counting. An empty or null array leaves the
                        // list empty and does not replace the adapter.
                        ecoSystems.clear();
                        hasAcademy = false;
                        hasGround = false;
                        hasShop = false;
                        hasStreamProvider = false;
                        scorerId = 0;
                        commentatorId = 0;
                        umpireId = 0;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // The raw array is cached in preferences under pref_booking_data.
                            PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("pref_booking_data", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is mapped with Gson. For the ownership ids the id
                                // is read from the raw JSON with optInt, which gives 0 when the
                                // field is absent.
                                EcoSystemModel model = gson.fromJson(jsonArray.getJSONObject(i).toString(), EcoSystemModel.class);
                                ecoSystems.add(model);

                                // Only entries with isMyDisplay == 1 count as the user's own, and
                                // each element matches at most one type in this chain.
                                if (model.typeText.equalsIgnoreCase("ACADEMY") && (model.isMyDisplay == 1)) {
                                    hasAcademy = true;
                                } else if (model.typeText.equalsIgnoreCase("GROUND") && (model.isMyDisplay == 1)) {
                                    hasGround = true;
                                } else if (model.typeText.equalsIgnoreCase("SHOP") && (model.isMyDisplay == 1)) {
                                    hasShop = true;
                                } else if (model.typeText.equalsIgnoreCase("SCORER") && (model.isMyDisplay == 1)) {
                                    scorerId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (model.typeText.equalsIgnoreCase("COMMENTATOR") && (model.isMyDisplay == 1)) {
                                    commentatorId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (model.typeText.equalsIgnoreCase("UMPIRE") && (model.isMyDisplay == 1)) {
                                    umpireId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (model.typeText.equalsIgnoreCase("ORGANISER") && (model.isMyDisplay == 1)) {
                                    organizerId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (model.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && (model.isMyDisplay == 1)) {
                                    hasStreamProvider = true;
                                }
                            }

                            // A fresh adapter is built over the same ecoSystems list on every
                            // successful load.
                            EcoSystemAdapter mEcoSystemAdapter = new EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystems);
                            recycleTop.setAdapter(mEcoSystemAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the filter screen request for the open section: a title plus the ids currently
     * selected for it, with "-1" using allFilter. The result returns to onActivityResult under
     * request 501.
     */
    public void openFilter() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("filterMap", filterMap);

        switch (Integer.parseInt(selectedTab)) {
            case -1:
                intent.putExtra("title", "Ecosystem");
                // parseTeamIds also refreshes the location label as it converts the stored string.
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(allFilter));
                break;
            case 0:
                intent.putExtra("title", "Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(academyFilter));
                break;

            case 1:
                intent.putExtra("title", "Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(umpireFilter));
                break;

            case 2:
                intent.putExtra("title", "Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(scorerFilter));
                break;

            case 3:
                intent.putExtra("title", "Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(commentatorFilter));
                break;


            case 4:
                intent.putExtra("title", "Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(groundFilter));
                break;

            case 5:
                intent.putExtra("title", "Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(shopsFilter));
                break;

            case 6:
                intent.putExtra("title", "Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(organizerFilter));
                break;

            case 7:
                intent.putExtra("title", "Live Stream Provider");
                intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(streamProviderFilter));
                break;
        }

        // The raw selectedTab string is passed as the type, so the filter screen sees "-1" to "7".
        intent.putExtra("type", selectedTab);
        startActivityForResult(intent, 501);
    }

    /**
     * Shows a login-required dialog. Only the view with id btnAction starts SignUpActivity; a
     * click on any other view does nothing in this listener.
     */
    public final void showLoginPrompt() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == com.norvirex.merhi.R.id.btnAction) {
                    Intent startSignUpActivity = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(startSignUpActivity);
                }
            }
        };

        AppUtils.showAlertDialog(getActivity(), getString(R.string.label_needs_authorisarion), getString(R.string.please_login_msg), true, 3, getString(R.string.sure), getString(R.string.btn_cancel), onClickListener, false);
    }

    /**
     * Logs under the name of the last opened category, held in selectedTypeText. Analytics
     * exceptions are swallowed so that the calling navigation still happens.
     */
    public final void trackRegisterClick() {
        try {
            Analytics.getInstance(getActivity()).logEvent("ecosystem_register_click", "tabName", selectedTypeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A guest gets only a toast. A signed-in user gets a confirmation dialog whose btnAction logs
     * an analytics event, then opens TournamentRegistrationActivity with the transition animation.
     */
    public void showTournamentRegistration() {

        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(getActivity(), getString(R.string.please_login_msg));
        } else {
            View.OnClickListener onLogoutClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.merhi.R.id.btnAction) {
                        try {
                            Analytics.getInstance(getActivity()).logEvent("register_tournament");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent createTournamentIntent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                        startActivity(createTournamentIntent);
                        AppUtils.activityChangeAnimation(getActivity(), true);
                    }
                }
            };

            AppUtils.showAlertDialog(getActivity(), getString(R.string.title_register_tournament), getString(R.string.tournament_registration_msg), false, 3, getString(R.string.register), getString(R.string.btn_title_cancel), onLogoutClickListener, true);
        }
    }

    /**
     * Returns from an open section to the category grid. It hides the section container and
     * location button, shows the header and grid, pops one child back-stack entry, restores
     * selectedTab "-1" and teamCount 1, refreshes the options menu and drops the child references.
     */
    public void resetToList() {
        if (!isAdded()) {
            return;
        }

        // The bound views are still null before onCreateView has run, so the method exits early
        // instead of touching them.
        if (layRootContainer == null) {
            return;
        }
        layRootContainer.setVisibility(View.GONE);
        ivCurrentLocation.setVisibility(View.GONE);
        layHeader.setVisibility(View.VISIBLE);
        recycleTop.setVisibility(View.VISIBLE);
        // One pop is enough because openEcoSystem adds exactly one back-stack entry per opened
        // section.
        getChildFragmentManager().popBackStack();
        teamCount = 1;
        selectedTab = "-1";
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
        clearFragments();
    }

    /**
     * Does nothing when the fragment is not added, so callers can invoke it at any time.
     */
    public void reload() {
        if (isAdded()) {
            loadEcoSystems();
        }
    }


    /**
     * Nulling the references makes the null and attachment checks in the handlers treat every
     * section as closed. The fragments themselves are owned by the child fragment manager.
     */
    public final void clearFragments() {
        coachFragment = null;
        groundFragment = null;
        shopsFragment = null;
        scorerFragment = null;
        commentatorFragment = null;
        umpireFragment = null;
        organizerFragment = null;
        streamProviderFragment = null;
    }

    /**
     * Reads the saved city id. When it is 0 (unset), it falls back to the signed-in user's city,
     * or to pref_city_id for a guest. The label shows the saved address, or the city name looked
     * up from the id when none is saved. Every section filter is then overwritten with that one
     * id, so 12 gives "12" everywhere and any earlier multi-city choice is discarded.
     */
    public final void loadLocationFilters() {
        User user = NorviRex.getInstance().getCurrentUser();
        FilterModel model = new FilterModel();

        cityId = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getInteger("key_eco_system_city_id");
        String addressStr = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("key_eco_system_address");

        Logger.log("CityId 1 > " + cityId);

        if (cityId == 0) {
            if (user != null) {
                cityId = user.getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getInteger("pref_city_id");
            }
            Logger.log("CityId 1 > " + cityId);
        }

        if (AppUtils.isEmptyString(addressStr)) {
            addressStr = NorviRex.getInstance().getAppDataManager().getCityName(cityId);
        }
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(addressStr);

        academyFilter = Integer.toString(cityId);
        shopsFilter = Integer.toString(cityId);
        groundFilter = Integer.toString(cityId);
        umpireFilter = Integer.toString(cityId);
        scorerFilter = Integer.toString(cityId);
        commentatorFilter = Integer.toString(cityId);
        organizerFilter = Integer.toString(cityId);
        streamProviderFilter = Integer.toString(cityId);
        allFilter = Integer.toString(cityId);
    }

    /**
     * Builds a sort showcase anchored on the given view. Tapping the language control switches the
     * showcase language and rebuilds the showcase through a recursive call. Tapping the anchor
     * hides it and continues the chain to the activity's back help. Any showcase already visible
     * is hidden first.
     */
    public final void showSortShowcase(final View anchorView) {
        if (anchorView == null) {
            return;
        }

        ShowcaseListener showCaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewID, View view) {
                if (viewID == R.id.tvShowCaseLanguage) {
                    AppUtils.changeShowcaseLanguage(getActivity());
                    showCaseView.hide();
                    showSortShowcase(ivSort);
                } else if (viewID == anchorView.getId()) {
                    showCaseView.hide();
                    if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                        ((NewsFeedActivity) getActivity()).showEcoBackHelp();
                    }
                }
            }
        };
        if (showCaseView != null) {
            showCaseView.hide();
        }
        showCaseView = new ShowcaseView(getActivity(), anchorView);
        showCaseView.setType(1).setTitle(AppUtils.getLocaleString(getActivity(), R.string.sort)).
                setDescription(AppUtils.getLocaleString(getActivity(), R.string.sort_help)).setLanguageText(AppUtils.getLocaleString(getActivity(), R.string.guide_language)).setClickListener(R.id.tvShowCaseLanguage, showCaseListener).
                setClickListener(anchorView.getId(), showCaseListener).setShapePadding(AppUtils.dpToPx(getActivity(), 4));
        showCaseView.show();
    }


    /**
     * Opens one category. It first resets the child references, reseeds the filters and sets the
     * header button to "register". Then, by typeText, it hides the grid, sets selectedTab and the
     * title, updates the label, swaps in a new child fragment and, if the user owns a listing of
     * that type, switches the button and may show a one-time alert. A typeText matching no branch
     * gets only the common reset, and selectedTab keeps its old value.
     */
    public final void openEcoSystem(EcoSystemModel model) {
        Logger.log(model.myTitle);
        Logger.log(model.title);


        selectedTypeText = model.typeText;

        FragmentManager fm = getChildFragmentManager();

        // Clearing before creating guarantees that afterwards only the new section's fragment
        // field is set.
        clearFragments();
        loadLocationFilters();

        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_plus_button_14, getActivity()), null, null, null);
        tvPost.setText(getString(R.string.register));

        if (selectedTypeText.equalsIgnoreCase("ACADEMY")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);
            selectedTab = "0";
            tvPageTitle.setText(getString(R.string.menu_academies));

            // Called only for its label update; the parsed list is not needed here.
            parseTeamIds(academyFilter);

            coachFragment = new BookCoachFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, coachFragment);
            // Adding to the back stack gives resetToList an entry to pop when it returns to the
            // grid.
            ft.addToBackStack(null);
            ft.commit();

            if (hasAcademy) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_academies, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_academies));

                // Ownership of academies, grounds and shops is tracked by flag rather than id, so
                // -1 is passed as the id.
                showEcoSystemAlert("ACADEMY", "key_has_academy", -1);
            }

            // Academy, ground and shop start the help chain at the location showcase, which then
            // leads into sort help.
            showLocationHelp();

        } else if (selectedTypeText.equalsIgnoreCase("GROUND")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);

            tvPageTitle.setText(getString(R.string.menu_ground));
            selectedTab = "4";
            parseTeamIds(groundFilter);

            groundFragment = new BookGroundFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, groundFragment);
            ft.addToBackStack(null);
            ft.commit();


            if (hasGround) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_ground, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_grounds));

                showEcoSystemAlert("GROUND", "key_has_ground", -1);
            }


            showLocationHelp();

        } else if (selectedTypeText.equalsIgnoreCase("SHOP")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.VISIBLE);
            tvPageTitle.setText(getString(R.string.cricket_shops));
            selectedTab = "5";
            parseTeamIds(shopsFilter);

            shopsFragment = new ShopsFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, shopsFragment);
            ft.addToBackStack(null);
            ft.commit();

            if (hasShop) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_shop, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_shops));

                showEcoSystemAlert("SHOP", "key_has_shop", -1);
            }
            showLocationHelp();

        } else if (selectedTypeText.equalsIgnoreCase("UMPIRE")) {
            layRootContainer.setVisibility(View.VISIBLE);
            // Sections without a current-location feature leave ivCurrentLocation in the state
            // resetToList left it.
            recycleTop.setVisibility(View.GONE);

            selectedTab = "1";
            tvPageTitle.setText(getString(R.string.menu_umpire));
            parseTeamIds(umpireFilter);

            umpireFragment = new BookUmpireFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, umpireFragment);
            ft.addToBackStack(null);
            ft.commit();

            if (umpireId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_umpire, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));

                // The umpire entry id goes to the alert so the dialog can refer to the user's own
                // profile.
                showEcoSystemAlert("UMPIRE", "key_has_umpire", umpireId);
            }
            showSortHelp();

        } else if (selectedTypeText.equalsIgnoreCase("SCORER")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            tvPageTitle.setText(getString(R.string.menu_scorer));
            selectedTab = "2";

            parseTeamIds(scorerFilter);

            scorerFragment = new BookScorerFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, scorerFragment);
            ft.addToBackStack(null);
            ft.commit();


            if (scorerId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_scorer, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));

                showEcoSystemAlert("SCORER", "key_has_scorer", scorerId);
            }

            showSortHelp();

        } else if (selectedTypeText.equalsIgnoreCase("COMMENTATOR")) {
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            tvPageTitle.setText(getString(R.string.menu_commentator));
            selectedTab = "3";
            parseTeamIds(commentatorFilter);

            commentatorFragment = new BookCommentatorFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, commentatorFragment);
            ft.addToBackStack(null);
            ft.commit();


            if (commentatorId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_commentator, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));

                showEcoSystemAlert("COMMENTATOR", "key_has_commentator", commentatorId);
            }

            showSortHelp();

        } else if (selectedTypeText.equalsIgnoreCase("ORGANISER")) {
            tvPageTitle.setText(getString(R.string.tab_tournament_organizers));
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            selectedTab = "6";
            parseTeamIds(organizerFilter);

            organizerFragment = new BookTournamentOrganizerFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, organizerFragment);
            ft.addToBackStack(null);
            ft.commit();

            // The organizer and stream provider branches change the header button but show no
            // one-time alert.
            if (organizerId > 0) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_tournament_organizer, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));
            }

            showSortHelp();

        } else if (selectedTypeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
            tvPageTitle.setText(getString(R.string.tab_live_stream_providers));
            layRootContainer.setVisibility(View.VISIBLE);
            recycleTop.setVisibility(View.GONE);
            selectedTab = "7";
            parseTeamIds(streamProviderFilter);

            streamProviderFragment = new BookStreamProviderFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, streamProviderFragment);
            ft.addToBackStack(null);
            ft.commit();

            if (hasStreamProvider) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_scorer, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));
            }

            showSortHelp();


        }
    }

    /**
     * Appends a positive count to the open section's title, so 5 on the umpire tab gives "<umpire
     * title> (5)". A count of 0 or less, or the grid tab "-1", leaves the title unchanged.
     */
    public void updateTitleCount(int count) {
        if (count > 0) {
            switch (Integer.parseInt(selectedTab)) {
                case 0:
                    tvPageTitle.setText(getString(R.string.menu_academies) + " (" + count + ")");
                    break;

                case 1:
                    tvPageTitle.setText(getString(R.string.menu_umpire) + " (" + count + ")");
                    break;

                case 2:
                    tvPageTitle.setText(getString(R.string.menu_scorer) + " (" + count + ")");
                    break;

                case 3:
                    tvPageTitle.setText(getString(R.string.menu_commentator) + " (" + count + ")");
                    break;

                case 4:
                    tvPageTitle.setText(getString(R.string.menu_ground) + " (" + count + ")");
                    break;
                case 5:
                    tvPageTitle.setText(getString(R.string.cricket_shops) + " (" + count + ")");
                    break;

                case 6:
                    tvPageTitle.setText(getString(R.string.tab_tournament_organizers) + " (" + count + ")");
                    break;

                case 7:
                    tvPageTitle.setText(getString(R.string.tab_live_stream_providers) + " (" + count + ")");
                    break;
            }
        }
    }

    /**
     * Opens the first loaded category whose typeText matches, ignoring case. It does nothing until
     * loadEcoSystems has filled ecoSystems or when no category matches.
     */
    public void selectEcoSystemByType(String type) {
        for (int i = 0; i < ecoSystems.size(); i++) {
            if (ecoSystems.get(i).typeText.equalsIgnoreCase(type)) {
                openEcoSystem(ecoSystems.get(i));
                break;
            }
        }
    }

    /**
     * Shows an introduction dialog for an owned listing type at most once per preference key. The
     * flag is written right after show, so dismissing the dialog without action still counts as
     * shown. The greeting reads the current user's name, so a signed-in user must be present.
     */
    public final void showEcoSystemAlert(String ecosystemType, String preName, int ecosystemId) {

        boolean displayed = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean(preName, false);
        if (displayed) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        EcoSystemAlertDialog alert = EcoSystemAlertDialog.factory.newInstance();
        // A style of 0 keeps the default theme and only removes the dialog title.
        alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bb = new Bundle();
        bb.putString("dialog_title", getString(R.string.hi_name, NorviRex.getInstance().getCurrentUser().getName()));
        bb.putString("ecosystemType", ecosystemType);
        bb.putInt("ecosystemId", ecosystemId);
        alert.setArguments(bb);
        alert.setCancelable(true);
        alert.show(fm, "fragment_alert");

        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean(preName, true);
    }

    /**
     * Stores count in teamCount and updates the label on the UI thread, so getActivity() must be
     * non-null when this is called. A count of 0 shows the placeholder. When both saved
     * coordinates are 0 the city name is used: city 12 with count 3 gives "CityName + 2", and an
     * unknown name falls back to the "your location" text.
     */
    public void updateLocationText(final int city, final int count) {
        teamCount = count;
        Logger.log("count " + count);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tvChangeLocation.setSelected(true);
                PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("key_eco_system_address");
                if (count == 0) {
                    tvChangeLocation.setText(getText(R.string.location_in_square));
                } else {
                    Double lat = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_latitude");
                    Double longi = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getDouble("key_eco_longitude");
                    if (lat == 0.0 && longi == 0.0) {
                        // A city id of 0 or less leaves the label unchanged in city mode.
                        if (city > 0) {
                            String cityName = NorviRex.getInstance().getAppDataManager().getCityName(city);
                            if (count == 1) {
                                tvChangeLocation.setText(AppUtils.isEmptyString(cityName) ? getText(R.string.your_location) : cityName);
                            } else {
                                tvChangeLocation.setText(AppUtils.isEmptyString(cityName) ? getText(R.string.your_location) : cityName + " + " + (count - 1));
                            }
                        }
                    } else {

                        // With saved coordinates, count 1 shows just "your location", and count 3
                        // shows it followed by " + 3".
                        if (count < 2) {
                            tvChangeLocation.setText(getText(R.string.your_location));
                        } else {
                            tvChangeLocation.setText(getText(R.string.your_location) + " + " + count);
                        }
                    }
                }
                // Rebuilds the host's options menu after the label changes.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            }
        });
    }

    /**
     * If the location help was already shown, it moves straight on to sort help. Otherwise, after
     * 700 ms, it shows the location showcase and records the flag, which means sort help appears
     * after this showcase is tapped rather than straight away.
     */
    public final void showLocationHelp() {
        boolean showHelp = PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_current_location_help", false);
        if (showHelp) {
            showSortHelp();
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLocationShowcase(ivCurrentLocation);
                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_current_location_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showSortShowcase for the current-location button, with one difference: tapping the
     * anchor hands on to showSortHelp, which moves the chain to sort help next.
     */
    public final void showLocationShowcase(final View anchorView) {
        if (anchorView == null) {
            return;
        }

        ShowcaseListener showCaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewID, View view) {
                if (viewID == R.id.tvShowCaseLanguage) {
                    AppUtils.changeShowcaseLanguage(getActivity());
                    showCaseView.hide();
                    showLocationShowcase(ivCurrentLocation);
                } else if (viewID == anchorView.getId()) {
                    showCaseView.hide();
                    showSortHelp();
                }
            }
        };
        if (showCaseView != null) {
            showCaseView.hide();
        }
        showCaseView = new ShowcaseView(getActivity(), anchorView);
        showCaseView.setType(1).setTitle(AppUtils.getLocaleString(getActivity(), R.string.your_location)).
                setDescription(AppUtils.getLocaleString(getActivity(), R.string.your_location_help)).setLanguageText(AppUtils.getLocaleString(getActivity(), R.string.guide_language)).setClickListener(R.id.tvShowCaseLanguage, showCaseListener).
                setClickListener(anchorView.getId(), showCaseListener).setShapePadding(AppUtils.dpToPx(getActivity(), 4));
        showCaseView.show();
    }
}
