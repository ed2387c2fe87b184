/*
 * Shows a player's statistics on four pages (batting, bowling, fielding, captain), chosen through
 * a tab strip or four text buttons that mirror it. updateArguments stores the filters and, after a
 * short delay, calls fetchStats. loadStatistics parses the response into four shared lists, and
 * initTabFragments hands each list to its page in the pager adapter. The views are bound in
 * onCreateView and the adapter is built in onActivityCreated, so fetching and loading must run
 * after both.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.standings.nrr.MatchesPagerAdapter;
import app.insights.batting.AlertDialogFragment;
import app.network.ApiCallback;
import app.network.ApiClient;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import app.logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateFragment extends Fragment implements View.OnClickListener {

    /**
     * The fields down to tvInsightsMessage are filled by ButterKnife.bind in onCreateView and are
     * null before it runs, so no method that touches views may be called earlier.
     */
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.merhi.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.merhi.R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(com.norvirex.merhi.R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(R.id.ivDivider2)
    public ImageView ivDivider2;
    @BindView(R.id.tvMVP)
    public TextView tvMVP;
    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(com.norvirex.merhi.R.id.tvInsightsMessage)
    public TextView tvInsightsMessage;
    /**
     * These four lists are filled by loadStatistics and passed to the page fragments by
     * initTabFragments. sendUserProperties also reads the first three. fetchStats empties them
     * before loading, because loadStatistics returns early while batting or bowling already holds
     * entries.
     */
    public List<StatesModel> battingStats = new ArrayList<>();
    public List<StatesModel> bowlingStats = new ArrayList<>();
    public List<StatesModel> fieldingStats = new ArrayList<>();
    public List<StatesModel> captainStats = new ArrayList<>();

    /**
     * The values from playerId through dateTo are set by updateArguments and sent as the filters
     * of the request in fetchStats. playerId also decides whether sendUserProperties runs and is
     * put into the intents started from showPlayerInsights.
     */
    public int playerId;
    public String matchFormat;
    public String seasonId;
    public String teamId;
    public String tournamentId;
    public String dateFrom;
    public String dateTo;
    /**
     * Passed with each list to StatesListFragment.setStatistics and not read anywhere else in this
     * class.
     */
    public int displayMode;
    /**
     * A null reference means the page still needs its list; initTabFragments fills only the null
     * ones. loadStatistics and the delayed task in updateArguments reset all four, so the next
     * load reaches every page.
     */
    public StatesListFragment battingFragment, bowlingFragment, fieldingFragment, captainFragment;
    /**
     * Holds the four pages in the fixed order batting, bowling, fielding, captain. The indexes 0
     * to 3 used in onClick and initTabFragments rely on this order.
     */
    public MatchesPagerAdapter pagerAdapter;
    /**
     * Kept so onRequestPermissionsResult can draw the whole screen once permission arrives.
     */
    public View rootView;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The child fragment manager scopes the pages to this fragment. The order of the
        // addFragment calls fixes each page's index, which must match StatType and the indexes
        // used in onClick.
        pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), 4);
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.BATTING), getString(R.string.batting));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.BOWLING), getString(R.string.bowling));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.FIELDING), getString(R.string.fielding));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.CAPTAIN), getString(R.string.captain));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);


        // Styling depends on each tab having the custom view set at the end of this method. Before
        // that, getCustomView returns null and the null checks skip the styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.round_corner_green_fill);
                    TextView txtTabText = view.findViewById(R.id.tvTabText);
                    txtTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    // Padding is set only when a tab is selected and is not reset when it is
                    // deselected.
                    txtTabText.setPadding(10, 10, 10, 10);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.round_corner_gray_fill);
                    TextView txtTabText = view.findViewById(R.id.tvTabText);
                    txtTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
                }
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four pages alive. Without it, initTabFragments
        // could get a page that has been destroyed or not yet created from getFragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        // Replaces each tab's default view with the adapter's layout, whose text view (tvTabText)
        // the selection listener recolours.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Each text button moves the pager to the page with the same index and repaints the four
        // buttons so the chosen one looks selected.
        switch (view.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                selectBattingTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                selectBowlingTab();
                break;
            case com.norvirex.merhi.R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                selectFieldingTab();
                break;
            case R.id.tvMVP:
                viewPager.setCurrentItem(3);
                selectCaptainTab();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);
        // The tab strip and top card start hidden. initTabFragments shows the tabs once data has
        // loaded, and showEmptyState hides them again on an error.
        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        tabLayout.setVisibility(View.GONE);
        cardTop.setVisibility(View.GONE);
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);
        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);

        tvMVP.setText(R.string.captain);
        tvInsightsMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, getActivity()), null);
        txtFielder1.setTextSize(16f);
        txtFielder2.setTextSize(16f);
        txt_fielding.setTextSize(16f);
        tvMVP.setTextSize(16f);

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // Only request code 102 is handled; other codes go straight to the superclass. The check
        // reads the current permission state instead of grantResults, so a denial shows a notice
        // and nothing is drawn.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (rootView != null) {
                    captureBitmap(rootView);
                }
            } else {
                ToastUtils.showMessage(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {

        // Cancels the request that fetchStats queues under the same tag, so its callback does not
        // touch views once the fragment has stopped.
        ApiClient.cancelCall("get_player_stat");
        super.onStop();
    }

    /**
     * Reports the stats flagged as user properties to analytics.
     */
    public final void sendUserProperties() {
        // Returns early when the fragment is detached, because getActivity would then be null when
        // the Analytics instance is fetched.
        if (!isAdded()) {
            return;
        }
        JSONObject userproperties = new JSONObject();
        try {


            // Captain stats are not reported. Any exception, such as a null title reaching
            // buildStatKey, is caught below and ends reporting for the remaining stats.
            for (int i = 0; i < battingStats.size(); i++) {
                if (battingStats.get(i).isUserProperty()) {
                    Analytics.getInstance(getActivity()).setUserProperty(buildStatKey("BATTING_", battingStats.get(i).getTitle()), battingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < bowlingStats.size(); i++) {
                if (bowlingStats.get(i).isUserProperty()) {
                    Analytics.getInstance(getActivity()).setUserProperty(buildStatKey("BOWLING_", bowlingStats.get(i).getTitle()), bowlingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < fieldingStats.size(); i++) {
                if (fieldingStats.get(i).isUserProperty()) {
                    Analytics.getInstance(getActivity()).setUserProperty(buildStatKey("FIELDING_", fieldingStats.get(i).getTitle()), fieldingStats.get(i).getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String buildStatKey(String type, String title) {
        // Titles made of digits get spelled-out names. For example, buildStatKey("BATTING_",
        // "50s") returns "BATTING_FIFTIES". Any other title has spaces replaced by underscores and
        // is upper-cased: "Highest Score" becomes "BATTING_HIGHEST_SCORE". A null title throws
        // NullPointerException.
        if (title.equalsIgnoreCase("30S"))
            return type + "THIRTIES";
        else if (title.equalsIgnoreCase("50S"))
            return type + "FIFTIES";
        else if (title.equalsIgnoreCase("100S"))
            return type + "HUNDREDS";
        else if (title.equalsIgnoreCase("4S"))
            return type + "FOURS";
        else if (title.equalsIgnoreCase("6S"))
            return type + "SIXES";
        else
            return type + title.replace(" ", "_").toUpperCase();
    }

    public final void selectBattingTab() {
        // Each select method paints its own button with white text on the dark fill and the other
        // three with dark text on the light fill. This keeps exactly one button marked as
        // selected.
        txtFielder1.setTextColor(Color.parseColor("#ffffff"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void selectBowlingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));


        txtFielder2.setTextColor(Color.parseColor("#ffffff"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void selectFieldingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));

        txt_fielding.setTextColor(Color.parseColor("#ffffff"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }


    public final void selectCaptainTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));


        tvMVP.setTextColor(Color.parseColor("#ffffff"));
        tvMVP.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    public final void loadStatistics(JSONObject statistics) {

        // Skips loading while batting or bowling data is already present, which stops a second
        // load from repeating the work. Fielding and captain are not checked, so a response with
        // only those arrays can load again. fetchStats clears the lists first so this check
        // passes.
        if (battingStats.size() != 0 || bowlingStats.size() != 0) {
            return;
        }

        battingStats.clear();
        bowlingStats.clear();
        fieldingStats.clear();
        captainStats.clear();
        // Nulls the page references so initTabFragments hands the new lists to every page instead
        // of skipping pages it already filled.
        battingFragment = null;
        bowlingFragment = null;
        fieldingFragment = null;
        captainFragment = null;


        // Any of the arrays, or the statistics object itself, may be absent; a missing array is
        // skipped.
        if (statistics == null) statistics = new JSONObject();
        JSONArray batting = statistics.optJSONArray("batting");
        JSONArray bowling = statistics.optJSONArray("bowling");
        JSONArray fielding = statistics.optJSONArray("fielding");
        JSONArray captain = statistics.optJSONArray("captain");


        // Each array is read entry by entry. An entry that is not a JSON object is logged and
        // skipped, so one bad entry drops only itself, and a missing array leaves its list empty.
        for (int i = 0; batting != null && i < batting.length(); i++) {
            try {
                StatesModel stats = new StatesModel(batting.getJSONObject(i));
                battingStats.add(stats);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; bowling != null && i < bowling.length(); i++) {
            try {
                StatesModel stats = new StatesModel(bowling.getJSONObject(i));
                bowlingStats.add(stats);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        for (int i = 0; fielding != null && i < fielding.length(); i++) {
            try {
                StatesModel stats = new StatesModel(fielding.getJSONObject(i));
                fieldingStats.add(stats);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (captain!=null) {
            for (int i = 0; i < captain.length(); i++) {
                try {
                    StatesModel stats = new StatesModel(captain.getJSONObject(i));
                    captainStats.add(stats);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // These steps run even when all four lists are empty, so the pages are shown with no rows
        // instead of the empty state.
        showEmptyState(false, null);
        viewPager.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        initTabFragments();
        // User properties are sent only when someone is logged in and is viewing their own
        // profile, that is, when the current user's id equals playerId.
        if (!NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == playerId)
            sendUserProperties();
    }

    @OnClick(R.id.btn_ViewInsights)
    public void showPlayerInsights() {
        try {
            // A failure while logging the analytics event is caught so it cannot stop the
            // navigation below.
            Analytics.getInstance(getActivity()).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights", new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checks run in order. With no login, a notice is shown. A pro user with a valid
        // device opens insights. A pro user with any other device gets an alert dialog. A non-pro
        // user is sent to the upgrade screen, tagged with where the request came from and with the
        // player id.
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showNotice(getActivity(), getString(R.string.please_login_msg));
        } else {

            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {

                if (user.getIsValidDevice() == 1) {
                    // The host must be a PlayerProfileActivity or the cast throws. Insights open
                    // when that activity has no matches fragment, or when its match list is not
                    // empty. An empty match list shows a notice instead.
                    if (((PlayerProfileActivity) getActivity()).matchesFragment == null) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("playerId", playerId);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        startActivity(intent);
                    } else if (((PlayerProfileActivity) getActivity()).matchesFragment != null && ((PlayerProfileActivity) getActivity()).matchesFragment.matchList.size() > 0) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        intent.putExtra("playerId", playerId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showNotice(getActivity(), getString(R.string.no_player_insights));
                    }

                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment myfragment = AlertDialogFragment.Companion.newInstance();
                    myfragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    myfragment.setCancelable(true);
                    myfragment.show(fm, "fragment_alert");
                }

            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "PLAYER_STAT_PRO");
                intent.putExtra("isProFromType", "player");
                intent.putExtra("isProFromTypeId", playerId);
                startActivity(intent);
                AppUtils.startActivityAnimation(getActivity(), true);
            }


        }


    }

    public final void initTabFragments() {

        tabLayout.setVisibility(View.VISIBLE);
        // Each page is looked up by its adapter index only while its reference is null. The list
        // is handed over only when the page is attached to an activity. The reference is stored
        // either way, so a page that was not attached is skipped until the references are reset.
        if (battingFragment == null) {
            battingFragment = (StatesListFragment) pagerAdapter.getFragment(0);
            if (battingFragment != null && battingFragment.getActivity() != null) {
                battingFragment.setStatistics(battingStats, displayMode);
            }
        }

        if (bowlingFragment == null) {
            bowlingFragment = (StatesListFragment) pagerAdapter.getFragment(1);
            if (bowlingFragment != null && bowlingFragment.getActivity() != null) {
                bowlingFragment.setStatistics(bowlingStats, displayMode);
            }
        }

        if (fieldingFragment == null) {
            txt_fielding.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            fieldingFragment = (StatesListFragment) pagerAdapter.getFragment(2);
            if (fieldingFragment != null && fieldingFragment.getActivity() != null) {
                fieldingFragment.setStatistics(fieldingStats, displayMode);
            }
        }

        if (captainFragment == null) {
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);
            captainFragment = (StatesListFragment) pagerAdapter.getFragment(3);
            if (captainFragment != null && captainFragment.getActivity() != null) {
                captainFragment.setStatistics(captainStats, displayMode);
            }
        }

        // The bottom bar is hidden once data is shown. captureBitmap also hides it while drawing
        // and then makes it visible again.
        lnrBtm.setVisibility(View.GONE);

    }


    public final void fetchStats() {
        // The progress bar stays visible and the pager hidden until the callback arrives. On
        // success, loadStatistics shows the pager again.
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The tag "get_player_stat" lets onStop cancel this request. The device id and access
        // token are sent with the player id and the filter fields stored by updateArguments.
        ApiClient.enqueue("get_player_stat", NorviRex.restClient.getPlayerStatistic(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId
                , matchFormat, seasonId, teamId, tournamentId, dateFrom, dateTo), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {

                progressBar.setVisibility(View.GONE);
                JSONObject object;
                // On an error, the server's message is shown in the empty state, and the lists and
                // pages keep whatever they held before.
                if (error != null) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    showEmptyState(true, error.getMessage());
                    return;
                }

                JsonObject jsonObject = (JsonObject) response.getData();
                Logger.d("JSON " + jsonObject);

                try {
                    // The Gson JsonObject is converted to an org.json JSONObject through its
                    // string form, because loadStatistics reads org.json arrays. A missing
                    // "statistics" key gives null, which loadStatistics treats as an empty object.
                    object = new JSONObject(jsonObject.toString());

                    // Emptying the lists here lets the early-return check in loadStatistics pass,
                    // so new filter results replace the old ones.
                    battingStats.clear();
                    bowlingStats.clear();
                    fieldingStats.clear();
                    captainStats.clear();

                    loadStatistics(object.optJSONObject("statistics"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public final void showEmptyState(boolean show, String message) {
        // Hiding the empty state does not show the pager or tabs. Callers such as loadStatistics
        // show them afterwards.
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);

            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            // The message is shown as the title and the detail line is hidden. A null message
            // leaves the title blank.
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);

        }
    }


    /**
     * Draws the given view into a bitmap, hiding the bottom bar while drawing.
     */
    public final Bitmap captureBitmap(View view) {
        // The bottom bar is hidden only while drawing, so it does not appear in the image. A view
        // with zero width or height makes createBitmap throw. The method then returns null, and
        // the bar stays hidden because the line that shows it is skipped.
        Bitmap bitmap = null;
        try {
            lnrBtm.setVisibility(View.GONE);
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            lnrBtm.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * Stores the filter values and reloads the statistics after a short delay.
     */
    public void updateArguments(int playerId, String matchFormat, String seasonId,
                                String teamId, String tournamentId, String dateFrom, String dateTo,
                                int displayMode) {
        // The filters are stored before the delay, so if this is called several times quickly,
        // each pending fetch uses the most recent values.
        this.playerId = playerId;
        this.matchFormat = matchFormat;
        this.seasonId = seasonId;
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.displayMode = displayMode;

        progressBar.setVisibility(View.VISIBLE);
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. Each call schedules its own fetch after 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting the page references lets initTabFragments give the new lists to every
                // page after this fetch.
                battingFragment = null;
                bowlingFragment = null;
                fieldingFragment = null;
                captainFragment = null;
                fetchStats();
            }
        }, 400);
    }


    /**
     * The constant order matches the page order in onActivityCreated, so a constant's ordinal
     * equals its page index.
     */
    public enum StatType {
        BATTING, BOWLING, FIELDING, CAPTAIN
    }
}
