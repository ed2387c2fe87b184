/*
 * Lists teams in a RecyclerView from one of three server queries: teams in the current user's city
 * (with an optional text query), teams matching a set of filter fields, or the teams of one
 * player. Each load's callback turns the JSON data into TeamData items. On the first page it
 * builds the adapter, and on later pages it appends to it. It keeps the response so
 * onLoadMoreRequested can ask for the next page with that page's nextPage and datetime values. The
 * loading and requesting flags are shared by the loads and the load-more listener. refresh,
 * applyFilter and setPlayerAndReload null the adapter and clear teams so the next result starts a
 * fresh list, while the share buttons, empty state and one-time guide sit around that flow.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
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
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.imgFacebook)
    public ImageView imgFacebook;

    @BindView(R.id.imgTwitter)
    public ImageView imgTwitter;

    @BindView(R.id.imgInsta)
    public ImageView imgInsta;
    /**
     * Hidden at the start of every filter or city load.
     */
    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;

    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Made visible in the empty state only when arrangeMatch is set.
     */
    @BindView(R.id.lnrShareApp)
    public LinearLayout lnrShareApp;


    /**
     * Shown before a load only when no result has arrived yet, and hidden at the top of every
     * callback.
     */
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.merhi.R.id.rvMatches)
    public RecyclerView recyclerView;

    /**
     * Container of the empty state, toggled by showEmptyState along with the image and title
     * below.
     */
    @BindView(com.norvirex.merhi.R.id.viewEmpty)
    public View viewEmpty;

    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;

    /**
     * The guide currently on screen, kept so showGuide can dismiss a previous one before building
     * another and its click listener can dismiss it.
     */
    public ShowcaseView showCase;

    /**
     * Receives the first page's teams and is handed to the adapter when the adapter is built;
     * every reload clears it. Its size decides whether a failed load shows the empty state or
     * keeps the list.
     */
    public ArrayList<TeamData> teams = new ArrayList<>();
    /**
     * Null means the next successful result builds a new adapter; non-null means the result is
     * appended as another page.
     */
    public TeamRecycleAdapter adapter;
    /**
     * Last successful response; its page info decides whether load more asks for another page and
     * which one.
     */
    public BaseResponse response;
    /**
     * Set false when a filter or city call starts and true when its result or error arrives. Load
     * more proceeds only while it is true. A load shows the full progress bar only if it was false
     * beforehand, which is the case on the very first load but not on load-more pages.
     */
    public boolean loading;
    /**
     * True from the start of a filter or city call until its callback ends, so a second load-more
     * request is refused while one is out.
     */
    public boolean requesting = false;
    /**
     * The filter values are set by applyFilter and sent by loadTeamsByFilter; playerId is set by
     * setPlayerAndReload and sent by loadPlayerTeams.
     */
    public String searchName, venue, area, zone, region, category, playerId;
    public int filterType;
    /**
     * Chooses the city source over the filter source for load more, and the arrange-match image
     * for the empty state; refresh sets it.
     */
    public boolean arrangeMatch = false;
    /**
     * Only refresh assigns it, to true, and the item click sends it as the isArrangeMatch extra.
     */
    public boolean refreshing = false;
    /**
     * Text sent with the city load; refresh replaces it.
     */
    public String query = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_player_matches, container, false);
        // Binds the annotated views and @OnClick handlers; everything below that touches a view
        // depends on this running first.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Taps on adapter rows arrive through this touch listener rather than through the adapter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Ignores taps when there is no adapter data or the position is negative.
                if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0 && position >= 0) {
                    // A detached fragment has no Activity to build the Intent from, so the tap is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent teamIntent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                    // The team is read from the adapter field by the tapped position, and only its
                    // id is passed to the detail screen.
                    teamIntent.putExtra("teamId", adapter.getData().get(position).getTeamId());
                    // Because only refresh sets refreshing, this extra is true only after refresh
                    // has run at least once.
                    teamIntent.putExtra("isArrangeMatch", refreshing);
                    startActivity(teamIntent);
                }
            }
        });

        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // Logs whether the last response reported a next page, treating a missing response or
        // missing page info as no next page.
        Logger.log("LOAD MORE " + (response != null && response.hasPage() && response.getPage().hasNextPage()));
        // Needs no call in flight, a finished last load, and a stored response whose page info
        // reports a next page. For example, a response whose page says nextPage 3 leads to a
        // request for page 3 with that page's datetime.
        if (!requesting && loading && (response != null && response.hasPage() && response.getPage().hasNextPage())) {
            // The same source that filled the list must serve the next page, so arrangeMatch picks
            // the city call or the filter call.
            if (arrangeMatch) {
                loadTeamsByCity(response.getPage().getNextPage(), response.getPage().getDatetime());
            } else {
                loadTeamsByFilter(response.getPage().getNextPage(),
                        response.getPage().getDatetime());
            }
        } else {
            // When no page can be fetched, the footer is ended after 1.5 s. The loading check
            // skips this if a new load has started in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (loading) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // All three loads use the get_teams tag, so this cancels whichever one is pending before
        // the fragment stops.
        ApiClient.cancelRequests("get_teams");
        super.onStop();
    }

    @OnClick(R.id.imgFacebook)
    public void shareFacebook() {

        try {
            // If the fragment is detached, getActivity is null; the exception lands in the catch
            // below and nothing opens.
            PackageManager packageManager = getActivity().getPackageManager();
            Intent preFb;
            // A non-null launch intent means the Facebook app is installed.
            preFb = packageManager.getLaunchIntentForPackage("com.facebook.katana");
            if (preFb != null) {// if you have fb app installed
                String saveAppText = getString(R.string.share_app_text);
                // The plain-text send intent is pinned to the Facebook package so it goes straight
                // to that app instead of a chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, saveAppText);
                intent.setPackage("com.facebook.katana");
                startActivity(intent);
            } else {
                // Without the app, the store page opens through a market URI; if nothing can open
                // it, startActivity throws and the catch only logs.
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goMarket.setData(Uri.parse("market://details?id=com.facebook.katana"));
                startActivity(goMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.imgInsta)
    public void shareInstagram() {
        try {

            PackageManager pm = getActivity().getPackageManager();

            // Same check as Facebook: a launch intent exists only when Instagram is installed.
            Intent preInsta = pm.getLaunchIntentForPackage("com.instagram.android");

            if (preInsta != null) {// if you have insta app installed
                String saveAppText = getString(R.string.share_app_text);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, saveAppText);
                intent.setPackage("com.instagram.android");
                intent.setType("text/plain");
                startActivity(intent);
            } else {
                // Falls back to the Instagram store page when the app is missing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.imgTwitter)
    public void shareTwitter() {

        try {
            String saveAppText = getString(R.string.share_app_text);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Targets a named activity class inside the Twitter app; if that activity cannot be
            // started, startActivity throws and the catch opens the web compose page instead.
            intent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
            intent.putExtra(Intent.EXTRA_TEXT, saveAppText);
            startActivity(intent);

        } catch (Exception e) {
            String saveAppText = getString(R.string.share_app_text);
            Intent tweetIntent = new Intent();
            tweetIntent.putExtra(Intent.EXTRA_TEXT, saveAppText);
            tweetIntent.setAction(Intent.ACTION_VIEW);
            // The fallback is a plain view of the mobile compose URL, carrying the same share text
            // as an extra.
            tweetIntent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));

            startActivity(tweetIntent);
        }
    }

    /**
     * Loads the teams of playerId for the given type. It uses the same parse, build-or-append and
     * end-of-pages steps as the other loads, but with the association-team row layout and a fixed
     * empty-list message.
     */
    public final void loadPlayerTeams(final String type) {

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {

                // Progress is hidden and the list shown before the result is inspected; the error
                // branch may hide the list again.
                progressBar.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset so load more can retry, and the footer shows a
                // failure. The empty state with the server message appears only when no teams are
                // listed yet.
                if (errorResponse != null) {
                    loading = true;
                    requesting = false;
                    Logger.log("getPlayerTeams err " + errorResponse);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Stored before parsing so load more sees the newest page info.
                TeamFragment.this.response = response;

                ArrayList<TeamData> filteredTeams = new ArrayList<>();

                // The data arrives as a Gson JsonArray and is re-parsed from its string form into
                // org.json so each TeamData can be built from a JSONObject.
                JsonArray jsonArray = (JsonArray) response.getData();

                try {
                    JSONArray productArray = new JSONArray(jsonArray.toString());
                    Logger.log("getPlayerTeams " + jsonArray);

                    for (int i = 0; i < productArray.length(); i++) {
                        JSONObject productObject = productArray.getJSONObject(i);

                        TeamData team = new TeamData(productObject);
                        filteredTeams.add(team);
                    }

                    // First page: teams are filled, a new adapter is built and attached, and load
                    // more is wired to this fragment.
                    if (adapter == null) {
                        teams.addAll(filteredTeams);
                        adapter = new TeamRecycleAdapter(getActivity(), R.layout.raw_association_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        // A response without page info has no further pages, so load more is ended
                        // right away.
                        if (TeamFragment.this.response != null && !TeamFragment.this.response.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        adapter.addData(filteredTeams);
                        adapter.loadMoreComplete();

                        // On a later page, nextPage 0 marks the last page. For example, page info
                        // with nextPage 0 ends load more, while nextPage 4 leaves it open for
                        // onLoadMoreRequested.
                        if (TeamFragment.this.response != null && TeamFragment.this.response.hasPage() && TeamFragment.this.response.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }

                    }

                } catch (JSONException e) {
                    // A parse failure skips adding this page entirely, but the flags below are
                    // still reset.
                    e.printStackTrace();
                }

                // Reached after both a successful parse and a parse failure, so load more is never
                // left blocked by this call.
                loading = true;
                if (teams.size() == 0) {
                    showEmptyState(true, "No teams found");
                }

                requesting = false;
            }
        };

        // Sent under the get_teams tag so onStop can cancel it; the request carries the device
        // info, access token, playerId and type.
        ApiClient.request("get_teams", NorviRex.restClient.getPlayerTeams(AppUtils.getDeviceInfo(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId, type), apiCallback);
    }


    /**
     * Stores the mode and query, drops the adapter and list so the result builds a fresh list,
     * then loads the first city page with no page cursor.
     */
    public void refresh(boolean show, String query) {
        arrangeMatch = show;
        this.query = query;
        adapter = null;
        teams.clear();
        refreshing = true;
        loadTeamsByCity(null, null);
    }

    public final void loadTeamsByFilter(Long nextPage, Long datetime) {

        // The full progress bar appears only on a load that starts before any result; load-more
        // pages rely on the adapter footer.
        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both flags are set before the request so onLoadMoreRequested refuses to start another
        // call until the callback resets them.
        loading = false;
        requesting = true;
        txt_error.setVisibility(View.GONE);

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loading = true;
                    requesting = false;

                    Logger.log("getPlayerTeams err " + errorResponse);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                TeamFragment.this.response = response;
                ArrayList<TeamData> filteredTeams = new ArrayList<>();

                JsonArray jsonArray = (JsonArray) response.getData();

                try {
                    JSONArray productArray = new JSONArray(jsonArray.toString());
                    Logger.log("getPlayerTeams " + jsonArray);

                    for (int i = 0; i < productArray.length(); i++) {
                        JSONObject productObject = productArray.getJSONObject(i);

                        TeamData team = new TeamData(productObject);
                        filteredTeams.add(team);
                    }

                    if (adapter == null) {
                        teams.addAll(filteredTeams);
                        // Filter and city results use the plain team row layout.
                        adapter = new TeamRecycleAdapter(getActivity(), R.layout.raw_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        if (TeamFragment.this.response != null && !TeamFragment.this.response.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        adapter.addData(filteredTeams);
                        adapter.loadMoreComplete();

                        if (TeamFragment.this.response != null && TeamFragment.this.response.hasPage() && TeamFragment.this.response.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading = true;
                if (teams.size() == 0) {
                    // Unlike loadPlayerTeams, the empty message comes from a string resource.
                    showEmptyState(true, getString(R.string.no_teams_found));
                }

                requesting = false;
            }
        };

        // Null nextPage and datetime ask for the first page; load more passes the values from the
        // previous page's info.
        ApiClient.request("get_teams", NorviRex.restClient.getPlayerTeam(AppUtils.getDeviceInfo(getActivity()), NorviRex.getInstance().getAccessToken2(),
                filterType, searchName, venue, area, zone, region, category, nextPage, datetime), apiCallback);
    }

    public final void loadTeamsByCity(Long nextPage, Long datetime) {

        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = false;
        requesting = true;
        txt_error.setVisibility(View.GONE);
        // Without a current user no request is made, since the city id below comes from that user.
        User user = NorviRex.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {

                // The result can arrive after the fragment is detached; returning here avoids
                // touching views or resources then.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loading = true;
                    requesting = false;
                    Logger.log("getPlayerTeams err " + errorResponse);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (teams.size() > 0) {
                        return;
                    }

                    showEmptyState(true, errorResponse.getMessage());


                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                TeamFragment.this.response = response;
                // A successful city result clears any empty state left from before, which the
                // other two loads do not do.
                showEmptyState(false, "");
                ArrayList<TeamData> filteredTeams = new ArrayList<>();

                JsonArray jsonArray = (JsonArray) response.getData();

                try {
                    JSONArray productArray = new JSONArray(jsonArray.toString());
                    Logger.log("getPlayerTeams " + jsonArray);

                    for (int i = 0; i < productArray.length(); i++) {
                        JSONObject productObject = productArray.getJSONObject(i);

                        TeamData team = new TeamData(productObject);
                        filteredTeams.add(team);
                    }

                    if (adapter == null) {
                        // The list is cleared again right before filling, so a first page always
                        // replaces whatever it held.
                        teams.clear();
                        teams.addAll(filteredTeams);
                        adapter = new TeamRecycleAdapter(getActivity(), R.layout.raw_team, teams);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        if (TeamFragment.this.response != null && !TeamFragment.this.response.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }

                        // After a first page, the guide waits 500 ms for row 0 to be laid out and
                        // then anchors on that row's view. If the row is not laid out yet, the
                        // view is null and showGuideOnce only logs it.
                        if (NorviRex.getInstance().getCurrentUser() != null) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        View view = recyclerView.getLayoutManager().findViewByPosition(0);
                                        showGuideOnce(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    } else {
                        adapter.addData(filteredTeams);
                        adapter.loadMoreComplete();

                        if (TeamFragment.this.response != null && TeamFragment.this.response.hasPage() && TeamFragment.this.response.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading = true;
                if (teams.size() == 0) {
                    showEmptyState(true, getString(R.string.no_teams_found));
                }

                requesting = false;
            }
        };

        // The city id is read from the current user again at send time, together with the query
        // and the page cursor.
        ApiClient.request("get_teams", NorviRex.restClient.getTeamsByCity(AppUtils.getDeviceInfo(getActivity()), NorviRex.getInstance().getAccessToken2(),
                NorviRex.getInstance().getCurrentUser().getCityId(), query, nextPage, datetime), apiCallback);
    }

    /**
     * Hiding only hides the container. Showing picks the image by arrangeMatch, reveals the share
     * row only in arrange-match mode, puts the message in the title and hides the detail text.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (arrangeMatch) {
                ivImage.setImageResource(R.drawable.arrange_teams_blank_state);
                lnrShareApp.setVisibility(View.VISIBLE);
            } else {
                ivImage.setImageResource(R.drawable.team_member_card_empty);
            }

            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a ShowcaseView pointed at anchorView, titled with the teams-around-you text and
     * described with the current user's city name. It returns without showing when the fragment is
     * detached or there is no anchor.
     */
    public final void showGuide(final View anchorView) {
        try {
            if (!isAdded()) {
                return;
            }

            if (anchorView == null) {
                return;
            }
            ShowcaseListener showCaseListener = new ShowcaseListener() {
                @Override
                public void onShowcaseClick(int id, View view) {
                    // Tapping the anchor or Next dismisses the guide and, when the host is
                    // ArrangeMatchActivityKt, tells it the teams guide is done.
                    if (id == anchorView.getId()) {
                        showCase.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).onTeamsGuideDone();
                        }
                    } else if (id == R.id.tvShowCaseLanguage) {
                        // The language label opens language settings, then the guide is rebuilt on
                        // the same anchor so it stays on screen.
                        AppUtils.openLanguageSettings(getActivity());
                        showCase.dismiss();
                        showGuide(anchorView);
                    } else if (id == com.norvirex.merhi.R.id.btnNext) {
                        showCase.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).onTeamsGuideDone();
                        }
                    } else if (id == com.norvirex.merhi.R.id.btnSkip) {
                        // Skip only dismisses, without notifying the host.
                        showCase.dismiss();
                    }
                }
            };


            // Dismissing an earlier guide first keeps at most one on screen, which matters when
            // the language branch calls this again.
            if (showCase != null) {
                showCase.dismiss();
            }

            // A null user makes the city lookup below throw, and the catch then only logs it.
            User user = NorviRex.getInstance().getCurrentUser();

            showCase = new ShowcaseView(getActivity(), anchorView);
            showCase.setStyle(1).setTitle(AppUtils.getString(getActivity(), R.string.fr_teams_around_you))
                    .setDescription(AppUtils.getString(getActivity(), R.string.help_arrange_match, NorviRex.getInstance().appDataManager.getCityName(user.getCityId()))).setLanguageLabel(AppUtils.getString(getActivity(), R.string.guide_language))
                    .setShowSkip(true).setShowNext(true)
                    .setClickListener(anchorView.getId(), showCaseListener);
            showCase.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the filter values used by loadTeamsByFilter and shows the progress bar. After 400 ms
     * it clears the empty state, adapter and list and loads the first filtered page; teamTypeId is
     * not stored.
     */
    public void applyFilter(int type, String searchName, String venue, String area, String zone, String region, String category, int teamTypeId) {
        this.filterType = type;
        this.searchName = searchName;
        this.venue = venue;
        this.area = area;
        this.zone = zone;
        this.region = region;
        this.category = category;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                adapter = null;
                teams.clear();
                loadTeamsByFilter(null, null);
            }
        }, 400);

    }

    /**
     * Stores the player id and shows the progress bar. After 400 ms it resets the list state the
     * same way as applyFilter and loads that player's teams for the given type.
     */
    public void setPlayerAndReload(String playerId, final String type) {
        this.playerId = playerId;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                adapter = null;
                teams.clear();
                loadPlayerTeams(type);
            }
        }, 400);
    }

    // Shows the arrange-match guide only the first time.
    public final void showGuideOnce(final View anchorView) {
        // A null anchor means row 0 was not laid out, so nothing is scheduled and the stored flag
        // stays unset.
        if (anchorView == null) {
            Logger.log("VIEW NULL");
            return;
        }

        // The stored flag is true once the guide has been scheduled before; in that case nothing
        // is shown.
        boolean firstRun = PreferenceUtil.getPreference(getActivity(), PrefKeys.ARRANGE_MATCH_PREFS).getBoolean("key_arrage_match", false);
        if (firstRun) {
            return;
        }

        try {
            // The guide appears a further 1 s later, on top of the 500 ms wait in loadTeamsByCity.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showGuide(anchorView);
                }
            }, 1000);

            // The flag is written right after scheduling, before the guide shows. If showGuide
            // later returns early, for example because the fragment is detached, the guide is
            // still not tried again.
            PreferenceUtil.getPreference(getActivity(), PrefKeys.ARRANGE_MATCH_PREFS).putBoolean("key_arrage_match", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
