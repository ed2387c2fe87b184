/*
 * Shows one kind of search result at a time (teams, players, tournaments or matches) in a single
 * RecyclerView. The host activity passes JSON arrays to the matching populate method and answers
 * paging through the OnLoadMoreListener it must implement. When the list reaches its end,
 * onLoadMoreRequested asks the host for the next page of currentType, and the host answers by
 * calling the same populate method again or by calling finishLoadingMore. The isLoadPending flag
 * links these steps: a populate call that runs sets it once its page is shown, and each load-more
 * request uses it up. The instance is retained, so lists and adapters outlive a rebuilt view, and
 * each populate method builds its adapter again when the new RecyclerView has none. Row taps open
 * team, player, tournament or match screens, and three network calls fetch a team's players, fetch
 * a player's teams, or flip a tournament's followed state.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.listener.OnLoadMoreListener;
import app.network.ApiClient;
import app.network.ApiCallback;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bound by ButterKnife.bind in onCreateView, like the three views below, and null until the
     * first view exists, so the populate methods need a created view before the host calls them.
     */
    @BindView(com.norvirex.merhi.R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(com.norvirex.merhi.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.merhi.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Lists kept for the life of the retained instance; the first page of each type is added here
     * and its adapter is built over the list. toggleTournamentFavorite indexes tournaments with an
     * adapter position, so it relies on the adapter showing these items in this order.
     */
    public ArrayList<MultipleMatchItem> matches;
    public ArrayList<Team> teams;
    public ArrayList<Player> players;
    public ArrayList<TournamentModel> tournaments;
    /**
     * One adapter per result type. Each is null until the first page of its type arrives, and it
     * is set back to null when a rebuilt view has no adapter attached.
     */
    public SearchTeamAdapter teamAdapter;
    public SearchPlayerAdapter playerAdapter;
    public TournamentAdapter tournamentAdapter;
    public MyMatchesAdapter matchesAdapter;

    /**
     * The host activity, cast in onAttach; it stays null when the host does not implement the
     * interface, and onLoadMoreRequested calls it without a check.
     */
    public OnLoadMoreListener callback;
    /**
     * Label of the list populated last, taken from a string resource (teams, players, tournament
     * or matches title). It goes back to the host with each load-more request so the host knows
     * which search to page, and finishLoadingMore matches against the same strings.
     */
    public String currentType;

    public GlobalSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Attach the callback.
     *
     * @param context host context, expected to implement the callback
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is only logged, so the fragment still attaches with no callback instead of
        // failing.
        try {
            callback = (OnLoadMoreListener) context;
        } catch (ClassCastException e) {
            Logger.error("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its lists and adapters, through a configuration change while
        // only the view is destroyed and inflated again. For this reason each populate method
        // checks for a RecyclerView that has no adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);

        ButterKnife.bind(this, view);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(16, 16, 16, 16);
        // Paging runs through the adapters' load-more, not pull-to-refresh, so the swipe gesture
        // is off. The progress bar stays visible until a populate call hides it, and the error
        // text stays hidden until a populate call finds no rows.
        swipeLayout.setEnabled(false);
        txt_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The lists are created once and kept across view creation, so retained adapters keep
        // pointing at the same lists.
        if (teams == null) teams = new ArrayList<>();
        if (players == null) players = new ArrayList<>();
        if (tournaments == null) tournaments = new ArrayList<>();
        if (matches == null) matches = new ArrayList<>();

        return view;
    }

    /**
     * True when a page has been shown and no load-more has been requested since.
     * onLoadMoreRequested clears it before calling the host, so each page shown allows one
     * request. finishLoadingMore also sets it.
     */
    public boolean isLoadPending = false;

    @Override
    public void onLoadMoreRequested() {

        // With a page pending, the flag is cleared and the host is asked for more of currentType;
        // the next populate call or finishLoadingMore sets it again. With none pending, no page
        // has arrived since the last request, so the host is not asked again.
        if (isLoadPending) {
            isLoadPending = false;
            callback.onLoadMore(currentType);
        } else {
            // The Handler uses the looper of the calling thread, which is the UI thread for
            // adapter callbacks. After one second every adapter that exists, not only the one on
            // screen, is told that paging has ended, with the load-more footer hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (playerAdapter != null) {
                        playerAdapter.loadMoreEnd(true);
                    }

                    if (teamAdapter != null) {
                        teamAdapter.loadMoreEnd(true);
                    }

                    if (tournamentAdapter != null) {
                        tournamentAdapter.loadMoreEnd(true);
                    }

                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1000);

        }
    }

    /**
     * Populate the Team list
     *
     * @param teamArray teams list
     */
    public void populateTeams(JSONArray teamArray) {

        // Results that arrive while the fragment is not visible are dropped before currentType or
        // isLoadPending change, so a request still waiting on this list gets no answer.
        if (!isVisible()) {
            return;
        }

        // The flag is cleared while this page is applied and set again once it is shown.
        currentType = getString(R.string.title_teams);
        isLoadPending = false;

        txt_error.setVisibility(View.GONE);
        // A rebuilt view has no adapter yet, so the adapter is built again over the kept teams list.
        if (teamAdapter != null && recyclerView.getAdapter() == null) {
            teamAdapter = null;
        }
        // First page of this type, or the first after a rebuild: set the team padding and a
        // vertical layout manager, and show the progress bar while parsing.
        if (teamAdapter == null) {
            recyclerView.setPadding(10, 16, 10, 16);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
        }
        recyclerView.setVisibility(View.VISIBLE);

        ArrayList<Team> list = new ArrayList<>();
        if (teamArray != null) {

            // Each element is parsed in its own try, so a malformed element is skipped and the
            // ones after it are still added.
            for (int i = 0; i < teamArray.length(); i++) {

                try {

                    Team team = new Team();
                    JSONObject jsonObject = teamArray.getJSONObject(i);

                    team.setPk_teamID(jsonObject.optInt("team_id"));
                    team.setCityName(jsonObject.optString("city_name"));
                    team.setCaptainName(jsonObject.optString("captain_name"));
                    // Prefers team_name and falls back to name when it is empty; optString gives
                    // an empty string for a missing key, so neither key is required.
                    if (!AppUtils.isEmptyString(jsonObject.optString("team_name")))
                        team.setName(jsonObject.optString("team_name"));
                    else
                        team.setName(jsonObject.optString("name"));


                    team.setTeamLogoUrl(jsonObject.optString("logo"));

                    list.add(team);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        progressBar.setVisibility(View.GONE);

        // On the first page the parsed teams go into the kept list and a new adapter is built over
        // it. Later pages are appended with addData, and loadMoreComplete returns the footer to
        // its idle state.
        if (teamAdapter == null) {
            teams.addAll(list);
            teamAdapter = new SearchTeamAdapter(R.layout.raw_team_search, teams, getActivity(), true);
            teamAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(teamAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);


                    // Only the members view in a row opens the players dialog, and from search the
                    // delete-players option is always off.
                    if (view.getId() == R.id.tvMembers) {
                        Team team = teamAdapter.getData().get(position);
                        showTeamPlayers(team, false);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // A plain row tap opens the team profile, passing the team id as a string
                    // extra under teamId.
                    if (adapter != null && adapter.getData().size() > 0) {
                        Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                        intent.putExtra("teamId", "" + ((ArrayList<Team>) adapter.getData()).get(position).getPk_teamID());
                        startActivity(intent);
                    }
                }
            });



            teamAdapter.setOnLoadMoreListener(this, recyclerView);

            // A first page with fewer than 10 items ends paging at once. For example, 7 teams
            // calls loadMoreEnd and no request reaches the host, while 10 teams leaves load-more
            // on for the next scroll.
            if (teamAdapter.getData().size() < 10) {
                teamAdapter.loadMoreEnd(true);
            }

        } else {
            teamAdapter.addData(list);
            teamAdapter.loadMoreComplete();
        }

        // Marks the page as shown, so the next end-of-list scroll asks the host for more.
        isLoadPending = true;
        // The empty check counts the whole kept list, not this page, so an empty later page leaves
        // the earlier rows in place with no message.
        if (teams.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }


    /**
     * Populate the players list
     *
     * @param players players list
     */
    public void populatePlayers(JSONArray players) {
        // Same visibility guard as for teams: results for a hidden fragment are dropped without
        // changing currentType or the flag.
        if (!isVisible()) {
            return;
        }

        currentType = getString(R.string.fr_players);
        isLoadPending = false;

        txt_error.setVisibility(View.GONE);
        if (playerAdapter != null && recyclerView.getAdapter() == null) {
            playerAdapter = null;
        }
        // No padding is set here, unlike the other lists, so the RecyclerView keeps whatever
        // padding the previous list or onCreateView gave it.
        if (playerAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
        }
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Player> list = new ArrayList<>();
        if (players != null) {
            // The try wraps the whole loop, so a malformed element stops parsing. The players read
            // before it are kept and the rest of the page is dropped.
            try {
                for (int i = 0; i < players.length(); i++) {

                    JSONObject jsonObject = players.getJSONObject(i);
                    list.add(new Player(jsonObject, true));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        progressBar.setVisibility(View.GONE);

        if (playerAdapter == null) {

            // The first page fills the kept players list; the parameter of the same name is the
            // incoming JSON, so the field is reached through this.
            this.players.addAll(list);
            playerAdapter = new SearchPlayerAdapter(R.layout.raw_player_search, this.players, getActivity(), false);
            playerAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(playerAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case com.norvirex.merhi.R.id.tvTeams:
                             // The teams view in a row fetches that player's teams and shows them
                             // in a dialog.
                             showPlayerTeams(playerAdapter.getData().get(position));
                            break;
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if (adapter != null && adapter.getData().size() > 0) {
                        // A plain row tap opens the player profile by player id, with the last two
                        // arguments null.
                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(),((ArrayList<Player>) adapter.getData()).get(position).getPkPlayerId(), null, null);
                    }
                }
            });



            playerAdapter.setOnLoadMoreListener(this, recyclerView);

            isLoadPending = false;

            // Same rule as for teams: a first page under 10 items ends paging right away.
            if (playerAdapter.getData().size() < 10) {
                playerAdapter.loadMoreEnd(true);
            }

        } else {
            playerAdapter.addData(list);
            playerAdapter.loadMoreComplete();
        }
        isLoadPending = true;
        // An empty kept list shows the same no_team_found message that the team list uses.
        if (this.players.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }


    /**
     * Show Teams players.
     *
     * @param team team whose players are shown
     */
    public final void showTeamPlayers(final Team team, final boolean isDeletePlayersOptionEnabled) {

        // The progress dialog covers the network call, and the callback closes it.
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("get-team-players", NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {

                // The dialog is dismissed before any other check, so it also closes when the
                // fragment has gone or the call failed.
                AppUtils.dismissProgressDialog(dialog);

                // getActivity and getString need an attached fragment, so late results are ignored
                // once it is detached.
                if (!isAdded())
                    return;

                // On error only a toast is shown; no dialog opens.
                if (err != null) {
                    Logger.debug("getTeamPlayer err " + err);
                    ToastUtils.showError(getActivity(), getString(R.string.no_team_players));
                    return;
                }

                // The data is a Gson JsonArray. It is written out as text and read again with
                // org.json, because the Player constructor takes a JSONObject.
                JsonArray jsonArray = (JsonArray) response.getData();
                try {

                    Logger.debug("getTeamPlayer " + jsonArray);
                    ArrayList<Player> players = new ArrayList<>();
                    JSONArray playerArray;

                    playerArray = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < playerArray.length(); i++) {

                        JSONObject obj = playerArray.getJSONObject(i);
                        players.add(new Player(obj, false));
                    }

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    // Create and show the dialog.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // The team and its fetched players go to TeamVerificationFragment, shown
                    // without a title under the verify tag; the delete option chosen by the caller
                    // is passed through.
                    TeamVerificationFragment dialogFragment = TeamVerificationFragment.newInstance(team, players, isDeletePlayersOptionEnabled);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                } catch (JSONException e) {
                    // A JSON error is only printed, and the progress dialog is already gone.
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Ends load more on the list of the given type.
     *
     * @param type list type
     */
    public void finishLoadingMore(final String type) {
        // Called by the host when the requested type has no more pages. Setting the flag makes the
        // next end-of-list request go to the host again rather than to the one-second path in
        // onLoadMoreRequested.
        isLoadPending = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The delayed run checks that the fragment is still attached, because getString
                // needs it.
                if (!isAdded())
                    return;

                // The type is matched, ignoring case, against the same resource strings that the
                // populate methods store in currentType. Only the matching adapter ends its
                // paging, and an unknown type ends none.
                if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreEnd(true);
                    }
                }

                if (type.equalsIgnoreCase(getString(R.string.title_teams))) {

                    if (teamAdapter != null) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }

                if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {

                    if (tournamentAdapter != null) {
                        tournamentAdapter.loadMoreEnd(true);
                    }
                }

                if (type.equalsIgnoreCase(getString(R.string.title_matches))) {

                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }

            }
        }, 600);
    }

    /**
     * populate the tournament list
     *
     * @param tournamentArray tournament list
     */
    public void populateTournaments(JSONArray tournamentArray, final boolean isPicked) {

        // There is no visibility check here. One try wraps the whole method, so a malformed
        // element throws away the entire page: nothing is added, and the adapter is neither
        // updated nor completed.
        try {
            currentType = getString(R.string.title_tournament);
            isLoadPending = false;

            txt_error.setVisibility(View.GONE);
            if (tournamentAdapter != null && recyclerView.getAdapter() == null) {
                tournamentAdapter = null;
            }
            // First tournament page or first after a rebuild: zero side padding and a fresh layout
            // manager.
            if (tournamentAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<TournamentModel> list = new ArrayList<>();
            // A null array leaves the list and adapter as they were and shows no empty message;
            // only the progress bar is hidden and the flag is set at the end.
            if (tournamentArray != null) {
                for (int i = 0; i < tournamentArray.length(); i++) {
                    JSONObject jsonObject = tournamentArray.getJSONObject(i);
                    list.add(new TournamentModel(jsonObject));
                }

                progressBar.setVisibility(View.GONE);
                if (tournamentAdapter == null) {
                    tournaments.addAll(list);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments);
                    tournamentAdapter.showNotifications = false;
                    tournamentAdapter.setEnableLoadMore(true);
                    // Attaching the adapter to the current RecyclerView is what makes later calls
                    // skip the rebuild branch, until the view is created again.
                    recyclerView.setAdapter(tournamentAdapter);

                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // The bell asks a guest to log in. For a signed-in user it opens the
                            // notification settings for this tournament with match_id -1, and
                            // canChagne is false only when the tournament type is 3.
                            if (view.getId() == R.id.imgNotification) {

                                if (NorviRex.getInstance().hasNoUser()) {
                                    ToastUtils.showError(getActivity(), getString(R.string.please_login_msg));
                                } else {

                                    if (adapter != null && adapter.getData().size() > 0) {
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", -1);
                                        intent.putExtra("tournament_id", ((TournamentModel) tournamentAdapter.getData().get(position)).getTournamentId());
                                        intent.putExtra("type", "tournaments");
                                        intent.putExtra("canChagne", ((TournamentModel) tournamentAdapter.getData().get(position)).getType() != 3);
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                }
                            } else if(view.getId()==com.norvirex.merhi.R.id.btnFollow){
                                if (NorviRex.getInstance().hasNoUser()) {
                                    ToastUtils.showError(getActivity(), getString(R.string.please_login_msg));

                                } else {
                                    toggleTournamentFavorite(position);
                                }

                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            // In pick mode the tapped tournament goes back to the calling activity
                            // as a Parcelable under tournaments, and the activity finishes.
                            // Otherwise the tournament's matches screen opens with its name, id,
                            // logo and cover.
                            if (isPicked) {
                                Intent intent = new Intent();
                                intent.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();


                            } else {
                                Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                startActivity(intent);
                            }
                        }


                    });


                    tournamentAdapter.setOnLoadMoreListener(this, recyclerView);

                    // Same rule as the other lists: a first page under 10 tournaments ends paging
                    // right away.
                    if (tournamentAdapter.getData().size() < 10) {
                        tournamentAdapter.loadMoreEnd(true);
                    }

                } else {
                    tournamentAdapter.addData(list);
                    tournamentAdapter.loadMoreComplete();
                }

            }
        } catch (JSONException e) {
            // The error is only printed; the steps after the try still run.
            e.printStackTrace();
        }

        // Runs even after a JSON error, so the progress bar always hides and the next end-of-list
        // scroll reaches the host.
        progressBar.setVisibility(View.GONE);
        isLoadPending = true;
    }


    /**
     * Populate the match list
     *
     * @param matchArray match list
     */
    public void populateMatches(JSONArray matchArray) {

        // Built like populateTournaments: no visibility check, and one try, so a malformed element
        // throws away the whole page.
        try {

            currentType = getString(R.string.title_matches);

            isLoadPending = false;

            txt_error.setVisibility(View.GONE);
            if (matchesAdapter != null && recyclerView.getAdapter() == null) {
                matchesAdapter = null;
            }
            if (matchesAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<MultipleMatchItem> list = new ArrayList<>();
            // A null array leaves the match list and adapter unchanged and shows no empty message.
            if (matchArray != null) {
                for (int i = 0; i < matchArray.length(); i++) {
                    JSONObject jsonObject = matchArray.getJSONObject(i);
                    list.add(new MultipleMatchItem(jsonObject));
                }

                progressBar.setVisibility(View.GONE);
                if (matchesAdapter == null) {
                    matches.addAll(list);
                    matchesAdapter = new MyMatchesAdapter(getActivity(), matches, false);
                    matchesAdapter.showNotifications = false;
                    matchesAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(matchesAdapter);

                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);
                            if (view.getId() == R.id.imgNotification) {

                                if (NorviRex.getInstance().hasNoUser()) {
                                    ToastUtils.showError(getActivity(), getString(R.string.please_login_msg));
                                } else {

                                    // The tapped match is read from matchesAdapter, and its match
                                    // id, tournament id and type go to the notification settings
                                    // screen; canChagne is false for type 3.
                                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {

                                        MultipleMatchItem myMatch = matchesAdapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", myMatch.getMatchId());
                                        intent.putExtra("tournament_id", myMatch.getTournamentId());
                                        intent.putExtra("type", "matches");
                                        intent.putExtra("canChagne", myMatch.getType() != 3);
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            if (adapter != null && adapter.getData().size() > 0) {


                                MultipleMatchItem myMatch = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);

                                // Types 1 and 3 lead to a scoreboard or, for abandoned matches, to
                                // match info. Every other type opens the upcoming-match info
                                // screen.
                                if (myMatch.getType() == 1 || myMatch.getType() == 3) {

                                    // Abandoned or walkover results, compared with localized
                                    // strings ignoring case, show the scoreboard only when either
                                    // team has innings recorded. With no innings on either side,
                                    // the match info screen opens instead.
                                    if (myMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || myMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {


                                        // && binds tighter than ||, so this reads as team A has
                                        // innings or team B has innings.
                                        if (myMatch.getTeamAInnings() != null && myMatch.getTeamAInnings().size() > 0 || (myMatch.getTeamBInnings() != null && myMatch.getTeamBInnings().size() > 0)) {
                                            //open score
                                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            intent.putExtra("fromMatch", true);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                            // Extras follow batting order, so team1, teamId_A and
                                            // team_A_logo always describe the side that batted
                                            // first. For example, with team A id 5, team B id 9
                                            // and bat-first id 9, team1 is B's name and teamId_A
                                            // is 9.
                                            if (myMatch.getBatFirstTeamId() == myMatch.getTeamAId()) {
                                                intent.putExtra("team1", myMatch.getTeamA());
                                                intent.putExtra("team2", myMatch.getTeamB());
                                                intent.putExtra("teamId_A", myMatch.getTeamAId());
                                                intent.putExtra("teamId_B", myMatch.getTeamBId());
                                                intent.putExtra("team_A_logo", myMatch.getTeamALogo());
                                                intent.putExtra("team_B_logo", myMatch.getTeamBLogo());

                                            } else {
                                                intent.putExtra("team1", myMatch.getTeamB());
                                                intent.putExtra("team2", myMatch.getTeamA());
                                                intent.putExtra("teamId_A", myMatch.getTeamBId());
                                                intent.putExtra("teamId_B", myMatch.getTeamAId());
                                                intent.putExtra("team_A_logo", myMatch.getTeamBLogo());
                                                intent.putExtra("team_B_logo", myMatch.getTeamALogo());
                                            }

                                            intent.putExtra("groundName", myMatch.getGroundName());
                                            intent.putExtra("match_id", myMatch.getMatchId());
                                            startActivity(intent);
                                            AppUtils.animateActivityTransition(getActivity(), true);

                                        } else {
                                            //open match info
                                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            // The match info screen uses different extra keys
                                            // (matchId, team_A, team_B) from the scoreboard, and
                                            // it keeps team A first whatever the batting order.
                                            intent.putExtra("matchId", myMatch.getMatchId());
                                            intent.putExtra("team1", myMatch.getTeamA());
                                            intent.putExtra("team2", myMatch.getTeamB());
                                            intent.putExtra("team_A", myMatch.getTeamAId());
                                            intent.putExtra("team_B", myMatch.getTeamBId());
                                            intent.putExtra("tournament_id", myMatch.getTournamentId());
                                            startActivity(intent);
                                        }

                                    } else {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);

                                        // The code marks type 1 as live: heroes are hidden and the
                                        // live flag is set. Type 3, the only other type reaching
                                        // here, is shown as a finished match with heroes.
                                        if (myMatch.getType() == 1) {//Live match
                                            intent.putExtra("showHeroes", false);
                                            intent.putExtra("isLiveMatch", true);
                                        } else {
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                        }


                                        // Same batting-order swap as the abandoned case above.
                                        if (myMatch.getBatFirstTeamId() == myMatch.getTeamAId()) {
                                            intent.putExtra("team1", myMatch.getTeamA());
                                            intent.putExtra("team2", myMatch.getTeamB());
                                            intent.putExtra("teamId_A", myMatch.getTeamAId());
                                            intent.putExtra("teamId_B", myMatch.getTeamBId());
                                            intent.putExtra("team_A_logo", myMatch.getTeamALogo());
                                            intent.putExtra("team_B_logo", myMatch.getTeamBLogo());

                                        } else {
                                            intent.putExtra("team1", myMatch.getTeamB());
                                            intent.putExtra("team2", myMatch.getTeamA());
                                            intent.putExtra("teamId_A", myMatch.getTeamBId());
                                            intent.putExtra("teamId_B", myMatch.getTeamAId());
                                            intent.putExtra("team_A_logo", myMatch.getTeamBLogo());
                                            intent.putExtra("team_B_logo", myMatch.getTeamALogo());
                                        }
                                        intent.putExtra("groundName", myMatch.getGroundName());
                                        intent.putExtra("match_id", myMatch.getMatchId());
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                } else { //open match info
                                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", myMatch.getMatchId());
                                    intent.putExtra("team1", myMatch.getTeamA());
                                    intent.putExtra("team2", myMatch.getTeamB());
                                    intent.putExtra("team_A", myMatch.getTeamAId());
                                    intent.putExtra("team_B", myMatch.getTeamBId());
                                    intent.putExtra("tournament_id", myMatch.getTournamentId());
                                    startActivity(intent);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                }
                            }
                        }
                    });


                    matchesAdapter.setOnLoadMoreListener(this, recyclerView);

                    // A first page under 10 matches ends paging right away.
                    if (matchesAdapter.getData().size() < 10) {
                        matchesAdapter.loadMoreEnd(true);
                    }

                } else {
                    matchesAdapter.addData(list);
                    matchesAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);
        isLoadPending = true;
    }


    /**
     * Toggle tournament as favorite
     *
     */
    public final void toggleTournamentFavorite(final int position) {

        // The request carries the tournament id and the opposite of its current state: isFavourite
        // 1 sends 0, and any other value sends 1. position indexes tournaments directly, so it
        // must be an adapter position over that same list.
        final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournaments.get(position).getTournamentId(), (tournaments.get(position).getIsFavourite() == 1) ? 0 : 1);
        ApiClient.enqueue("endorse-player", NorviRex.restClient.setTournamentAsFavorite(AppUtils.getDeviceId(getActivity()),NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {

                // On error the row keeps its old state and nothing is shown to the user.
                if (err != null) {
                  Logger.debug("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) response.getData();
                // The local state changes only after the server answers with data; a null data
                // body leaves the row unchanged.
                if (jsonObject != null) {
                    Logger.debug("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject jsonObjectResult = new JSONObject(jsonObject.toString());

                        // Only a follow shows the server's message and logs the follow event; an
                        // unfollow updates the row silently.
                        if (request.isFavourite == 1) {
                            ToastUtils.showSuccess(getActivity(), "", jsonObjectResult.optString("message"));

                            // Analytics failures are caught on their own, so they cannot stop the
                            // local update below.
                            try {

                                Analytics.getInstance(getActivity()).logEvent("global_follow_click"
                                        , "destination", "tournament"
                                        , "destinationId", String.valueOf(request.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The model takes the value that was sent, not one read from the response,
                        // and the whole list is redrawn.
                        tournaments.get(position).setIsFavourite(request.isFavourite);
                        tournamentAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Fetches the teams a player belongs to and shows them in a TeamListFragment dialog. Only the
     * player id is given, and the other request arguments are null. Like showTeamPlayers, it shows
     * a progress dialog that the callback closes before its attachment check, and it shows a toast
     * on error.
     */
    public final void showPlayerTeams(final Player player) {

        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("get-player-teams", NorviRex.restClient.getPlayerTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                player.getPkPlayerId(), null, null, null, null, null, null, null, null)
                , new ApiCallback() {
                    @Override
                    public void onApiResult(ErrorResponse err, BaseResponse response) {

                        AppUtils.dismissProgressDialog(dialog);

                        if (!isAdded())
                            return;

                        if (err != null) {
                            Logger.debug("getTeamPlayer err " + err);
                            ToastUtils.showError(getActivity(), getString(R.string.not_teams_for_player));
                            return;
                        }

                        ArrayList<TeamData> players = new ArrayList<>();
                        JSONArray playerArray;
                        JsonArray jsonArray = (JsonArray) response.getData();
                        try {
                            // The Gson array is written out and read again with org.json, because
                            // TeamData is built from a JSONObject.
                            playerArray = new JSONArray(jsonArray.toString());
                            Logger.debug("getPlayerTeams " + jsonArray);

                            for (int i = 0; i < playerArray.length(); i++) {

                                JSONObject obj = playerArray.getJSONObject(i);
                                players.add(new TeamData(obj));
                            }

                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                            // Create and show the dialog.
                            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            // The verify tag is reused, so this dialog and the team-players dialog
                            // are shown under the same tag.
                            TeamListFragment dialogFragment = TeamListFragment.newInstance(player, players);
                            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            dialogFragment.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                        } catch (JSONException e) {
                            // A JSON error is only printed, and no dialog opens.
                            e.printStackTrace();
                        }

                    }
                });
    }
}
