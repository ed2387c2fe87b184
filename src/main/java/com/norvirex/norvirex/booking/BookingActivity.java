/*
 * Runs a seven-tab booking screen in which each tab is a list fragment supplied by the pager
 * adapter. Each tab keeps its own comma-separated filter id string, and every one of them starts
 * as the resolved city id. Selecting a tab goes through showTab, which sets the title, filter type
 * and badge, then fetches the tab's fragment and triggers its first load. The filter screen
 * returns new ids through onActivityResult, and those reach the current fragment through
 * changeCity. A separate ecosystem fetch sets hasAcademies and ecosystemId, which decide whether
 * the "my list" button replaces the bottom register bar.
 */
package com.norvirex.norvirex.booking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.standings.nrr.MatchesPagerAdapter;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.norvirex.merhi.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tab positions are fixed by the order of addFragment calls in onCreate: 0 academy, 1 shop, 2
 * ground, 3 umpire, 4 scorer, 5 commentator, 6 organizer. Every switch and getCurrentItem check in
 * this class relies on that order, so reordering tabs means updating all of them together.
 */
public class BookingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.norvirex.R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.btnChange)
    public TextView btnChange;

    /**
     * Built in onCreate; getFragment(position) is the only way the cached fragment fields below
     * get resolved.
     */
    public MatchesPagerAdapter pagerAdapter;

    /**
     * Holds one entry, key 0 mapped to the location title, and is passed whole to the filter
     * screen as the "filterMap" extra.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    /**
     * Resolved in initLocationFilters from preferences or the user; its string form seeds every
     * tab's filter ids.
     */
    public int selectedCityId;
    /**
     * Type code sent to the filter screen as "type". showTab sets it per tab, for example "0" for
     * academies, "5" for shops and "4" for grounds.
     */
    public String currentFilterType = "0";

    /**
     * Read from preferences in initLocationFilters and passed only to the location-based loads of
     * tabs 0 to 2.
     */
    public double latitude;
    public double longitude;

    /**
     * Stays null until onCreateOptionsMenu runs, so any badge update before that point does
     * nothing.
     */
    public TextView filterCountView;
    /**
     * Cached tab fragments. Null means not yet resolved, or cleared because the fragment was not
     * attached when looked up.
     */
    public BookCoachFragment coachFragment;
    public BookGroundFragment groundFragment;
    public ShopsFragment shopsFragment;
    public BookUmpireFragment umpireFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookTournamentOrganizerFragment organizerFragment;

    /**
     * Comma-separated integer ids, one string per tab. initLocationFilters sets each to the city
     * id, e.g. "7", and a filter result replaces only the current tab's string.
     */
    public String coachFilterIds = "", shopFilterIds = "", groundFilterIds = "",
            umpireFilterIds = "", scorerFilterIds = "", commentatorFilterIds = "", organizerFilterIds = "";

    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(com.norvirex.norvirex.R.id.btnMyList)
    public Button btnMyList;
    /**
     * Id of the user's organizer entry taken from the ecosystem fetch. A value above 0 makes the
     * edit-profile button appear on tab 6, and the value is passed to the edit screen.
     */
    public int ecosystemId;
    /**
     * Set to true by the ecosystem fetch and never reset in this class. On tab 0 it swaps the
     * register bar for the "my academies" button.
     */
    public boolean hasAcademies;

    /**
     * Static entry point used by the delayed runnable in onCreate to run showTab for the starting
     * tab.
     */
    public static void reloadTab(final BookingActivity activity, int position) {
        activity.showTab(position);
    }

    /**
     * Keeps the pager in step with the tapped tab and then refreshes that tab's state. The
     * analytics call is wrapped so that an exception, such as one from a tab with no text, is only
     * printed and does not stop the switch.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        showTab(tab.getPosition());

        try {
            Analytics.with(BookingActivity.this).logEvent("ecosystem_visit", "tabName", tab.getText().toString().toUpperCase(), "userId", (NorviRex.getInstance().hasNoUser() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on tab 0, which opens the user's academies, and tab 6, which edits the organizer
     * profile. Tab 6 uses request code 302 so that onActivityResult reloads the organizer list
     * afterwards. Other tabs do nothing here.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnMyList)
    public void btnMyList() {

        if (viewPager.getCurrentItem() == 0) {
            startActivity(new Intent(this, MyAcademiesActivityKt.class).putExtra("ecosystemType", "ACADEMY"));
        } else if (viewPager.getCurrentItem() == 6) {
            Intent intent = new Intent(this, UpdateOrganiserActivityKt.class);
            intent.putExtra("ecosystemId", ecosystemId);
            startActivityForResult(intent, 302);
        }

    }

    /**
     * Needs a logged-in user and shows a toast otherwise. Tabs 0 to 5 open the matching
     * registration screen directly, while tab 6 first goes through the confirmation dialog.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(BookingActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent in;
            switch (viewPager.getCurrentItem()) {

                case 0://Academy
                    in = new Intent(BookingActivity.this, RegisterAcademyActivityKt.class);
                    startActivity(in);
                    break;

                case 1://shop
                    in = new Intent(BookingActivity.this, RegisterShopActivityKt.class);
                    startActivity(in);
                    break;

                case 2://ground
                    in = new Intent(BookingActivity.this, RegisterGroundActivityKt.class);
                    startActivity(in);
                    break;

                case 3://umpire
                    in = new Intent(BookingActivity.this, AddUmpireActivityKt.class);
                    startActivity(in);
                    break;

                case 4://scorer
                    in = new Intent(BookingActivity.this, AddScorerActivityKt.class);
                    startActivity(in);
                    break;

                case 5://commentator
                    in = new Intent(BookingActivity.this, AddCommentatorActivityKt.class);
                    startActivity(in);
                    break;

                case 6://organizer
                    showTournamentRegistrationDialog();
                    break;
            }
            // Logged after every branch. The try also absorbs a null tab or null text from
            // getTabAt.
            try {
                Analytics.with(BookingActivity.this).logEvent("ecosystem_register_button", "tabName", tabLayoutMatches.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase(), "userId", (NorviRex.getInstance().hasNoUser() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Required by the listener interface. Re-selecting a tab triggers no reload.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Called from onCreate only when a user is logged in. It scans the returned array for an entry
     * whose title contains "Academies" and one whose title contains "Organizer", each with
     * is_my_display 1. Example: [{title:"Cricket Academies", is_my_display:1}, {title:"Tournament
     * Organizer", is_my_display:1, id:42}] gives hasAcademies = true and ecosystemId = 42. Because
     * of the else-if, a title containing both words only counts as academies.
     */
    public void fetchEcosystemDetails() {

        ApiCallManager.request("get_eco_system_detail"
                , NorviRex.restClient.getMyEcoSystemList(AppUtils.getUserAgent(BookingActivity.this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
                    @Override
                    public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // On error the response is logged and neither hasAcademies nor ecosystemId
                        // changes.
                        if (errorResponse != null) {
                            Logger.log("err " + errorResponse.toString());
                        } else {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = baseResponse.getJsonArray();

                                Logger.log("get_eco_system_detail: " + jsonArray);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.getJSONObject(i).optString("title").contains("Academies") && jsonArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                            hasAcademies = true;

                                        } else if (jsonArray.getJSONObject(i).optString("title").contains("Organizer") && jsonArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                            ecosystemId = jsonArray.getJSONObject(i).optInt("id");
                                            // Shows the edit button at once only if tab 6 is the
                                            // current tab. Otherwise showTab applies it when that
                                            // tab is opened.
                                            updateOrganiserButton();
                                        }

                                    }
                                    //update UI for academies
                                    if (hasAcademies && viewPager.getCurrentItem() == 0) {
                                        // The UI is only updated here when tab 0 is visible at the
                                        // time the response arrives. If the user is on another
                                        // tab, showTab's case 0 applies the swap later.
                                        btnMyList.setVisibility(View.VISIBLE);
                                        lnr_btm.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * First hides the "my list" button and shows the register bar, so that a previous tab's swap
     * does not carry over. Each case then re-applies its own swap if one is needed. Tabs 0 to 2
     * load by location, and tabs 3 to 6 load a list with null arguments, false, and the tab's ids.
     */
    public final void showTab(int position) {
        btnMyList.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_coaching));
                currentFilterType = "0";
                // The returned list is discarded. The call is made for its side effect of setting
                // the badge, e.g. "7,9" gives a badge of 2.
                parseFilterIds(coachFilterIds);

                // A load is triggered only on the first successful lookup. Later visits to this
                // tab do not reload, and filter changes reach the fragment through changeCity in
                // onActivityResult instead.
                if (coachFragment == null) {
                    coachFragment = (BookCoachFragment) pagerAdapter.getFragment(position);

                    // The load is skipped if the fragment is not yet attached. The field is
                    // cleared in that case, so a later showTab retries the load.
                    if (coachFragment != null && coachFragment.getActivity() != null) {
                        coachFragment.loadByLocation(coachFilterIds, latitude, longitude);
                    } else {
                        coachFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.want_to_register_academy));
                // Runs after the reset at the top of showTab, so the academies button wins on tab
                // 0 whenever the fetch has found a displayed academy.
                if (hasAcademies) {
                    btnMyList.setVisibility(View.VISIBLE);
                    lnr_btm.setVisibility(View.GONE);
                    btnMyList.setText(getString(com.norvirex.norvirex.R.string.my_academies));
                }
                break;

            case 1:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_shop_title));
                currentFilterType = "5";
                parseFilterIds(shopFilterIds);
                if (shopsFragment == null) {
                    shopsFragment = (ShopsFragment) pagerAdapter.getFragment(position);

                    if (shopsFragment != null && shopsFragment.getActivity() != null) {
                        shopsFragment.loadByLocation(shopFilterIds, latitude, longitude);
                    } else {
                        shopsFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_shop_owner));
                break;

            case 2:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_ground));
                currentFilterType = "4";
                parseFilterIds(groundFilterIds);
                if (groundFragment == null) {
                    groundFragment = (BookGroundFragment) pagerAdapter.getFragment(position);

                    if (groundFragment != null && groundFragment.getActivity() != null) {
                        groundFragment.loadByLocation(groundFilterIds, latitude, longitude);
                    } else {
                        groundFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.own_ground));
                break;

            case 3:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_umpire));
                currentFilterType = "1";
                parseFilterIds(umpireFilterIds);
                if (umpireFragment == null) {
                    umpireFragment = (BookUmpireFragment) pagerAdapter.getFragment(position);

                    if (umpireFragment != null && umpireFragment.getActivity() != null) {
                        // Unlike tabs 0 to 2, the umpire, scorer, commentator and organizer tabs
                        // are not given the stored coordinates.
                        umpireFragment.loadList(null, null, false, umpireFilterIds);
                    } else {
                        umpireFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_umpire));
                break;
            case 4:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_scorer));
                currentFilterType = "2";
                parseFilterIds(scorerFilterIds);
                if (scorerFragment == null) {
                    scorerFragment = (BookScorerFragment) pagerAdapter.getFragment(position);

                    if (scorerFragment != null && scorerFragment.getActivity() != null) {
                        scorerFragment.loadList(null, null, false, scorerFilterIds);
                    } else {
                        scorerFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_scorer));

                break;
            case 5:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_commentator));
                currentFilterType = "3";
                parseFilterIds(commentatorFilterIds);
                if (commentatorFragment == null) {
                    commentatorFragment = (BookCommentatorFragment) pagerAdapter.getFragment(position);

                    if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                        commentatorFragment.loadList(null, null, false, commentatorFilterIds);
                    } else {
                        commentatorFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_commentator));
                break;

            case 6:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_tournament_organizers));
                currentFilterType = "6";
                parseFilterIds(organizerFilterIds);
                if (organizerFragment == null) {
                    organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(position);

                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.loadList(null, null, false, organizerFilterIds);
                    } else {
                        organizerFragment = null;
                    }
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.title_organize_a_tournament));
                // Must come after the reset at the top of showTab. It re-shows the edit button if
                // ecosystemId was already known when this tab opened.
                updateOrganiserButton();
                break;
        }
    }

    /**
     * Sends the filter screen the filter map, a per-tab title, the current tab's ids as an integer
     * list, and the type code. The result comes back under request 501. The parseFilterIds calls
     * also refresh the badge as a side effect.
     */
    public void openFilter() {
        Intent intent = new Intent(BookingActivity.this, FilterActivity.class);
        intent.putExtra("filterMap", filterMap);
        switch (viewPager.getCurrentItem()) {
            case 0://Coach
                intent.putExtra("title", "Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(coachFilterIds));
                break;
            case 1://Shop
                intent.putExtra("title", "Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(shopFilterIds));
                break;
            case 2://Ground
                intent.putExtra("title", "Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(groundFilterIds));
                break;
            case 3://Umpire
                intent.putExtra("title", "Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(umpireFilterIds));
                break;
            case 4://Scorer
                intent.putExtra("title", "Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(scorerFilterIds));
                break;
            case 5://Commentator
                intent.putExtra("title", "Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(commentatorFilterIds));
                break;
            case 6://Organizer
                intent.putExtra("title", "Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(organizerFilterIds));
                break;
        }
        // Uses the type code last set by showTab, so it matches the current tab only once showTab
        // has run for that tab.
        intent.putExtra("type", currentFilterType);
        startActivityForResult(intent, 501);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }


    /**
     * Posts to the UI thread so it can be called from any thread. It does nothing until the menu
     * has created the badge view. A count of 0 hides the badge, and any other count shows it as
     * text.
     */
    public void updateFilterBadge(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * Checks login itself, so it is safe to call from any path. The positive button dismisses the
     * dialog, logs analytics, opens tournament registration and sets the tournament flag through
     * AppUtils. The negative button only dismisses.
     */
    public void showTournamentRegistrationDialog() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(BookingActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));

        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            try {
                                Analytics.with(BookingActivity.this).logEvent("register_tournament");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(BookingActivity.this, TournamentRegistrationActivity.class);
                            startActivity(intent);
                            AppUtils.setTournamentFlag(BookingActivity.this, true);
                            break;
                    }
                }
            };
            AppUtils.showConfirmDialog(BookingActivity.this, com.norvirex.norvirex.R.string.title_tournament_registration, com.norvirex.norvirex.R.string.tournament_registration_detail, getString(com.norvirex.norvirex.R.string.register), getString(com.norvirex.norvirex.R.string.btn_title_cancel), onClickListener, false);

        }
    }

    /**
     * Only ever shows the button and never hides it; hiding is left to the reset in showTab. It is
     * called both from the fetch callback and from showTab case 6, so whichever runs second while
     * tab 6 is visible applies it. With ecosystemId 0 it does nothing.
     */
    public void updateOrganiserButton() {
        if (ecosystemId > 0 && viewPager.getCurrentItem() == 6) {
            btnMyList.setVisibility(View.VISIBLE);
            btnMyList.setText(getString(com.norvirex.norvirex.R.string.edit_your_profile));
            lnr_btm.setVisibility(View.GONE);
        }
    }

    /**
     * City fallback: use the saved ecosystem city id, and if that is 0, use the logged-in user's
     * city id, or pref_city_id when there is no user. Example: saved id 0 and user city 7 make all
     * seven filter strings "7". This must run before the first showTab, because the loads there
     * read these strings and the coordinates.
     */
    public final void initLocationFilters() {
        User user = NorviRex.getInstance().getCurrentUser();
        FilterModel filterModel = new FilterModel();
        selectedCityId = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getInt("key_eco_system_city_id");

        if (selectedCityId == 0) {
            if (user != null) {
                selectedCityId = user.getCityId();
            } else {
                selectedCityId = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getInt("pref_city_id");
            }
        }

        latitude = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getDouble("key_eco_longitude");
        coachFilterIds = Integer.toString(selectedCityId);
        shopFilterIds = Integer.toString(selectedCityId);
        groundFilterIds = Integer.toString(selectedCityId);
        umpireFilterIds = Integer.toString(selectedCityId);
        scorerFilterIds = Integer.toString(selectedCityId);
        commentatorFilterIds = Integer.toString(selectedCityId);
        organizerFilterIds = Integer.toString(selectedCityId);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled filter or edit screen leaves every tab's ids
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 501:
                    if (data != null) {
                        // The raw string, not the parsed list, is stored in the tab's field and
                        // passed to changeCity. parseFilterIds already sets the badge, and the
                        // following updateFilterBadge call sets it again to the same count.
                        String filterIds = data.getStringExtra("filter_team_data");
                        ArrayList<Integer> filterList = parseFilterIds(filterIds);
                        if (filterList.size() > 0) {
                            updateFilterBadge(filterList.size());
                        } else {
                            updateFilterBadge(0);
                        }
                        // The visible tab decides which field and fragment receive the result. The
                        // fragment is resolved if it is not yet cached. If it is not attached, the
                        // stored ids stay as they were and only a log line is written. Any
                        // position other than 0 to 5 is treated as the organizer tab.
                        if (viewPager.getCurrentItem() == 0) {
                            //Coach tab
                            if (coachFragment == null) {
                                coachFragment = (BookCoachFragment) pagerAdapter.getFragment(0);
                            }
                            if (coachFragment != null && coachFragment.getActivity() != null) {
                                coachFilterIds = filterIds;
                                coachFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookCoachFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 1) {
                            //Shop tab
                            if (shopsFragment == null) {
                                shopsFragment = (ShopsFragment) pagerAdapter.getFragment(1);
                            }
                            if (shopsFragment != null && shopsFragment.getActivity() != null) {
                                shopFilterIds = filterIds;
                                shopsFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "shopsFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 2) {
                            //Ground tab
                            if (groundFragment == null) {
                                groundFragment = (BookGroundFragment) pagerAdapter.getFragment(2);
                            }
                            if (groundFragment != null && groundFragment.getActivity() != null) {
                                groundFilterIds = filterIds;
                                groundFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookGroundFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 3) {
                            //Umpire tab
                            if (umpireFragment == null) {
                                umpireFragment = (BookUmpireFragment) pagerAdapter.getFragment(3);
                            }
                            if (umpireFragment != null && umpireFragment.getActivity() != null) {
                                umpireFilterIds = filterIds;
                                umpireFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookUmpireFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 4) {
                            //Scorer tab
                            if (scorerFragment == null) {
                                scorerFragment = (BookScorerFragment) pagerAdapter.getFragment(4);
                            }
                            if (scorerFragment != null && scorerFragment.getActivity() != null) {
                                scorerFilterIds = filterIds;
                                scorerFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookScorerFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 5) {
                            //Commentator tab
                            if (commentatorFragment == null) {
                                commentatorFragment = (BookCommentatorFragment) pagerAdapter.getFragment(5);
                            }
                            if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                                commentatorFilterIds = filterIds;
                                commentatorFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookScorerFragment is not initialized");
                            }
                        } else {
                            //org tab
                            if (organizerFragment == null) {
                                organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(6);
                            }
                            if (organizerFragment != null && organizerFragment.getActivity() != null) {
                                organizerFilterIds = filterIds;
                                organizerFragment.changeCity(filterIds);
                            } else {
                                Logger.logTag("LOG_TAG", "BookScorerFragment is not initialized");
                            }
                        }
                    }
                    break;
                // Returned from the organizer edit screen opened in btnMyList. It reloads the
                // organizer list with its stored ids so the edited profile shows up.
                case 302:
                    // Organiser profile was edited: reload the organizer list
                    if (organizerFragment == null) {
                        organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(6);
                    }
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.changeCity(organizerFilterIds);
                    }
            }
        }
    }

    /**
     * Closes through the same AppUtils helper used for the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        AppUtils.finishActivity(this);
    }

    /**
     * Order matters here. Views are bound before use, and fragments are added in the fixed tab
     * order. initLocationFilters runs before the delayed reloadTab so that filter ids and
     * coordinates are set when the first load fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        pagerAdapter.addFragment(new BookCoachFragment(), getString(com.norvirex.norvirex.R.string.academies));
        pagerAdapter.addFragment(new ShopsFragment(), getString(com.norvirex.norvirex.R.string.shops_tab));
        pagerAdapter.addFragment(new BookGroundFragment(), getString(com.norvirex.norvirex.R.string.grounds));
        pagerAdapter.addFragment(new BookUmpireFragment(), getString(com.norvirex.norvirex.R.string.umpire));
        pagerAdapter.addFragment(new BookScorerFragment(), getString(com.norvirex.norvirex.R.string.scorer));
        pagerAdapter.addFragment(new BookCommentatorFragment(), getString(com.norvirex.norvirex.R.string.commentator));
        pagerAdapter.addFragment(new BookTournamentOrganizerFragment(), getString(com.norvirex.norvirex.R.string.organizers));
        // A limit equal to the page count keeps every tab's fragment alive, so cached fragment
        // fields and getFragment lookups stay usable while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        // The tab listener is added before setupWithViewPager. Tab changes then reach
        // onTabSelected, which calls showTab.
        tabLayoutMatches.addOnTabSelectedListener(this);
        tabLayoutMatches.setupWithViewPager(viewPager);
        fabStartMatch.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        filterMap.put(0, getString(com.norvirex.norvirex.R.string.title_loaction));

        // Starting tab comes from the "pos" extra and defaults to 0, the academies tab.
        int position = getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(position);

        // Temporary title. showTab replaces it with the tab's own title when the delayed reload
        // runs.
        setTitle(getString(com.norvirex.norvirex.R.string.cricket_academies));
        initLocationFilters();
        // The 500 ms delay gives the pager time to attach its fragments. If a fragment is still
        // unattached, showTab clears its field so a later tab selection retries the load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadTab(BookingActivity.this, position);
            }
        }, 500);

        lnr_btm.setVisibility(View.VISIBLE);
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // The address line and change button are shown only when a saved ecosystem address exists.
        String city = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getString("key_eco_system_address");
        if (!AppUtils.isEmpty(city)) {
            tvAddress.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            tvAddress.setText(getString(com.norvirex.norvirex.R.string.you_are_in) + " " + city);
            tvAddress.setSelected(true);

            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

        // The ecosystem fetch uses the access token, so it is skipped for guests. Both
        // hasAcademies and ecosystemId then stay at their defaults.
        if (!NorviRex.getInstance().hasNoUser()) {
            fetchEcosystemDetails();
        }
    }

    /**
     * Hides the settings item and takes the badge view from the filter item's custom action view,
     * starting it at 0. A click listener is set on the action view itself because a custom action
     * view handles its own clicks, which do not reach onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);

        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_settings);
        MenuItem menuFilterItem = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        View actionView = menuFilterItem.getActionView();
        item.setVisible(false);
        filterCountView = (TextView) actionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        updateFilterBadge(0);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        return true;
    }

    /**
     * Home finishes the activity through AppUtils, and the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits on commas with optional surrounding spaces and converts each piece with
     * Integer.valueOf. For example, "3 , 8,12" gives [3, 8, 12] and a badge of 3. When
     * AppUtils.isEmpty reports the string as empty, the result is an empty list and a badge of 0.
     * A non-numeric piece throws NumberFormatException, which is not caught here.
     */
    public final ArrayList<Integer> parseFilterIds(String filterIds) {
        ArrayList<Integer> filterList = new ArrayList<>();
        if (!AppUtils.isEmpty(filterIds)) {
            List<String> items = Arrays.asList(filterIds.split("\\s*,\\s*"));
            for (int i = 0; i < items.size(); i++) {
                filterList.add(Integer.valueOf(items.get(i)));
            }
            updateFilterBadge(items.size());
        } else {
            updateFilterBadge(0);
        }
        return filterList;
    }

    /**
     * When an action bar exists, a typeface span is applied over the whole title and
     * AppUtils.applyTitleFont is called as well. Without an action bar, the plain title goes to
     * the default implementation.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0,
                    s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.applyTitleFont(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

}
