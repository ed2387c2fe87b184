/*
 * Lets the user search players or teams by typed text and hands the chosen item back to the
 * calling screen through setResult. The "extra_search_type" extra decides the mode, and other
 * extras tune how a team or player tap is handled. Each edit restarts a 1500 ms timer. When it
 * fires on the UI thread, it resets the list state and calls loadPlayers or loadTeams with null
 * paging bounds. The first response page builds a fresh adapter, and later pages come through
 * onLoadMoreRequested and are appended. The isLoading and isRequestDone flags are shared across
 * these calls and gate paging. A tapped team may pass through showAddTeamDialog, checkCreateMatch
 * or verifyTeam before the activity finishes, and a secured player may open a verification dialog
 * first.
 */
package com.norvirex.norvirex.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.AppConstants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.merhi.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;

/**
 * Acts as the click listener for the toolbar and no-data views and as the load-more listener for
 * whichever adapter the current search built. A single onLoadMoreRequested therefore serves both
 * the player list and the team list.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read once in onCreate and always compared case-insensitively with "player". Any other value
     * takes the team paths in the watcher, the click handlers and setListVisible, even though
     * onCreate reads team extras only for "team".
     */
    public String searchType;
    /**
     * The initializer is overwritten in onCreate by the "hasAddOption" extra, which defaults to
     * false. It is true only when the caller passes it. When true, the "ADD" row offering the
     * typed text is shown.
     */
    public Boolean hasAddOption = true;
    /**
     * Player mode only. When true, every player tap opens the verification dialog, whatever the
     * player's secured state.
     */
    public Boolean isAddScorer = false;
    /**
     * These lists back the adapters: teams for SearchTeamAdapter and players for
     * SearchPlayerAdapter. They are cleared when a new query fires and filled by addAll on the
     * first page. Later pages reach them only through the adapter's addData.
     */
    public List<Team> teams = new ArrayList<>();
    public List<Player> players = new ArrayList<>();
    /**
     * Both queries are snapshots of the search text taken when the debounced search fires. The
     * request sends them, and the "ADD" label uses them on an error. On an empty successful first
     * page, the label uses the live edit text instead.
     */
    public String playerQuery = "";
    public String searchQuery = "";
    @BindView(R.id.img_tool_back)
    public ImageView ivback;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Holds the last successful player response. Paging reads it for the next page number and
     * datetime, and a player tap reads its tournament-scorer flag.
     */
    public BaseResponse playerResponse;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.layTabBar)
    public LinearLayout layTabBar;
    @BindView(com.norvirex.norvirex.R.id.list_search)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.dialogProgressBar)
    public ProgressBar dialogProgressBar;
    /**
     * Holds the last successful team response, used only for paging in onLoadMoreRequested.
     */
    public BaseResponse teamResponse;
    /**
     * Goes false when a request starts and true when its callback runs, on success or on error.
     * While it is false, onLoadMoreRequested neither pages nor ends load-more.
     */
    public boolean isRequestDone;
    /**
     * Stays 0 when the "teamId" extra is absent. When non-zero, this team is left out of the
     * results and every ordinary team tap goes through checkCreateMatch with it.
     */
    public int teamId;
    @BindView(com.norvirex.norvirex.R.id.layNoData)
    public RelativeLayout layNoData;
    @BindView(com.norvirex.norvirex.R.id.txt_no_data)
    public TextView tvNodata;
    @BindView(com.norvirex.norvirex.R.id.txt_empty)
    public TextView tvAddNew;
    @BindView(com.norvirex.norvirex.R.id.tvAddNew)
    public TextView tvAddNewNoData;
    /**
     * Filled for team search from the app data manager, using the current user's id, or 0 when
     * nobody is signed in.
     */
    public ArrayList<String> myTeamIds = new ArrayList<>();
    /**
     * Team ids passed in by the caller. A tapped team whose id is in this list is returned
     * directly, the same as a team the user administers.
     */
    public ArrayList<Integer> extraTeamIds = new ArrayList<>();
    @BindView(com.norvirex.norvirex.R.id.card)
    public View cardView;
    public SearchPlayerAdapter playerAdapter;
    public SearchTeamAdapter teamAdapter;
    /**
     * isLoading stops a second page request while one is in flight. isTournamentMatch sends team
     * taps to the confirm dialog. isSelectTeam returns the tapped team with no checks.
     */
    public boolean isLoading, isTournamentMatch = false, isSelectTeam = false;
    /**
     * Passed on to checkCreateMatch. 0 means a failed check shows an alert and stays on the
     * screen; any other value falls back to the admin and verify checks.
     */
    public int tournamentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView. It enables content transitions, and cardView's
        // transition name below is what those transitions match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_search);
        // Fills every @BindView field from the layout just set. None of the view fields can be
        // used before this call.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
        }

        // Keeps the soft keyboard open on arrival, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The intent must carry extras and a search type. Both are read here with no default, and
        // every branch below compares the type.
        searchType = getIntent().getExtras().getString("extra_search_type");
        ivback.setImageResource(com.norvirex.norvirex.R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);

        if (searchType.equalsIgnoreCase("player")) {
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            edtSearch.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));
            // Only in player mode are the scorer flag and a custom hint read. The "searchMassage"
            // hint replaces the player-name hint and falls back to the generic search string if
            // its value is null.
            if (getIntent().hasExtra("isAddScorer")) {
                isAddScorer = getIntent().getExtras().getBoolean("isAddScorer");
            }

            if (getIntent().hasExtra("searchMassage")) {
                edtSearch.setHint(getIntent().getExtras().getString("searchMassage", getString(com.norvirex.norvirex.R.string.search)));
            }
        } else if (searchType.equalsIgnoreCase("team")) {

            NorviRex.getInstance();
            // Uses the current user's id, or 0 when nobody is signed in. The second argument is
            // passed as 0.
            myTeamIds = NorviRex.appDataManager.getMyTeamIds(NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getUserId() : 0, 0);
            Logger.d("team id " + myTeamIds);
            // Each team-mode extra is optional and keeps its field default (0, false or an empty
            // list) when it is absent.
            if (getIntent().hasExtra("teamId")) {
                teamId = getIntent().getExtras().getInt("teamId");
            }

            if (getIntent().hasExtra("tournament_id")) {
                tournamentId = getIntent().getExtras().getInt("tournament_id");
            }

            if (getIntent().hasExtra("is_tournament_match")) {
                isTournamentMatch = getIntent().getExtras().getBoolean("is_tournament_match");
            }

            if (getIntent().hasExtra("isSelectTeam")) {
                isSelectTeam = getIntent().getExtras().getBoolean("isSelectTeam");
            }

            if (getIntent().hasExtra("extra_team_ids")) {
                extraTeamIds = getIntent().getExtras().getIntegerArrayList("extra_team_ids");
            }
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Read for both modes after the branch above, so it overrides the field initializer for
        // every search type.
        hasAddOption = getIntent().getExtras().getBoolean("hasAddOption", false);
        // Hides the tab bar again here, so it stays hidden even when searchType is neither
        // "player" nor "team".
        layTabBar.setVisibility(View.GONE);

        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);
        layNoData.setOnClickListener(this);
        tvAddNewNoData.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {

            // restarted on every change so the search only runs once typing pauses
            private Timer timer = new Timer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reacts to text of two characters or fewer at once, without waiting for the
                // timer. Deleting "abc" down to "ab" hides the list, the empty texts and the
                // no-data layout right away.
                if (s.toString().length() <= 2) {
                    setListVisible(false);
                    tvAddNew.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.GONE);
                    layNoData.setVisibility(View.GONE);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied, so the length checked is the old text's. If the
                // old text was already longer than two characters, the list is shown again.
                if (edtSearch.getText().toString().length() > 2) {
                    setListVisible(true);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // A cancelled Timer cannot be scheduled again, so a new one replaces it each time.
                // Each keystroke drops the pending task, so typing "abcd" with pauses shorter than
                // 1.5 s fires a single search, for "abcd".
                timer.cancel();
                timer = new Timer();
                // For three or more characters the spinner appears and the list hides at once,
                // during the delay, so stale rows are not shown while typing.
                if (editable.toString().length() > 2) {
                    dialogProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    dialogProgressBar.setVisibility(View.GONE);
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread. Views and adapters are
                        // touched only on the main thread, so the work is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The editable is the live text buffer, so this re-checks the
                                // length as it is when the timer fires, not as it was when the
                                // task was scheduled.
                                if (editable.toString().length() > 2) {
                                    if (searchType.equalsIgnoreCase("player")) {
                                        // Resets player state for a new query. Clearing and
                                        // notifying removes the old rows, and nulling the adapter
                                        // makes the callback build a fresh adapter and layout
                                        // manager. Setting isRequestDone to false makes
                                        // loadPlayers show the spinner and blocks paging until the
                                        // first page arrives.
                                        playerQuery = edtSearch.getText().toString();
                                        players.clear();
                                        if (playerAdapter != null)
                                            playerAdapter.notifyDataSetChanged();
                                        isLoading = false;
                                        isRequestDone = false;
                                        playerAdapter = null;
                                        loadPlayers(null, null);
                                    } else {
                                        // Same reset for teams. The query is assigned before
                                        // loadTeams, which reads searchQuery when it builds the
                                        // request.
                                        teams.clear();
                                        if (teamAdapter != null)
                                            teamAdapter.notifyDataSetChanged();
                                        isLoading = false;
                                        isRequestDone = false;
                                        teamAdapter = null;
                                        searchQuery = edtSearch.getText().toString();
                                        loadTeams(null, null);
                                    }
                                } else {
                                    setListVisible(false);
                                    tvAddNew.setVisibility(View.GONE);
                                    tvNodata.setVisibility(View.GONE);
                                    layNoData.setVisibility(View.GONE);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                }
                            }
                        });
                    }
                }, 1500L);
            }
        });

        // The listener comes from the BaseQuickAdapter library and routes taps by adapter
        // position. Child-view taps go to onItemChildClick, and whole-row taps go to
        // onSimpleItemClick.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // In a team row, the members view opens the team verification dialog in view mode
                // (addMode false). In a player row, the teams view fetches and lists that player's
                // teams.
                if (!searchType.equalsIgnoreCase("player") && view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    Team team = teamAdapter.getData().get(position);
                    verifyTeam(team, false);
                } else if (searchType.equalsIgnoreCase("player") && view.getId() == R.id.tvTeams) {
                    loadPlayerTeams(playerAdapter.getData().get(position));
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                AppUtils.hideKeyboard(SearchActivity.this, edtSearch);
                // Ignores the tap when the adapter is missing or empty, or when the position is
                // negative.
                if (adapter != null && adapter.getData().size() > 0) {
                    if (position >= 0) {
                        if (searchType.equalsIgnoreCase("player")) {
                            if (hasAddOption) {
                                Player p = (Player) playerAdapter.getData().get(position);
                                Logger.d("is secured " + p.getIsSecured());
                                // Verification is needed when the user is not a tournament scorer
                                // (flag 0), the player is secured (1) and the player's id is not
                                // among the user's stored player ids. It is also needed whenever
                                // isAddScorer is set. For example, a secured player 42 with stored
                                // ids "7,42" is returned directly.
                                if ((playerResponse.getIsUserIsTournamentScorer() == 0 && p.getIsSecured() == 1
                                        && !isMyPlayer(p.getPkPlayerId())) || isAddScorer) {
                                    // Any dialog already shown under the verify tag is looked up
                                    // so the new one can replace it. The team-list and
                                    // team-verification dialogs use the same tag, so all three
                                    // share one slot.
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                    if (prev != null) {
                                        ft.remove(prev);
                                    }
                                    ft.addToBackStack(null);

                                    AddPlayerVerificationFragment newFragment = AddPlayerVerificationFragment.newInstance(p, isAddScorer, position);
                                    newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                    newFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
                                } else {
                                    // The caller reads the chosen Player under the "Selected
                                    // Player" key.
                                    Intent iDetail = new Intent();
                                    iDetail.putExtra("Selected Player", (Player) adapter.getData().get(position));
                                    setResult(Activity.RESULT_OK, iDetail);
                                    finish();
                                }
                            } else {
                                Intent iDetail = new Intent();
                                iDetail.putExtra("Selected Player", playerAdapter.getData().get(position));
                                setResult(Activity.RESULT_OK, iDetail);
                                finish();
                            }
                        } else {

                            // Team taps are decided in this order. A tournament match gets a
                            // confirm dialog. isSelectTeam returns the team directly. A non-zero
                            // teamId goes to a server check. Otherwise, an admin or extra-id team
                            // is returned directly and any other team is verified in add mode.
                            Team team = teamAdapter.getData().get(position);
                            if (isTournamentMatch) {
                                showAddTeamDialog(team);
                            } else if (isSelectTeam) {
                                // Every team result carries the team under "Selected Team" and
                                // from_search set to true. The same pair is built in each team
                                // exit below.
                                Intent iDetail = new Intent();
                                iDetail.putExtra("Selected Team", team);
                                iDetail.putExtra("from_search", true);
                                setResult(Activity.RESULT_OK, iDetail);
                                finish();
                            } else {
                                if (teamId != 0) {
                                    checkCreateMatch(teamId, team, tournamentId);
                                } else {
                                    if (isTeamAdmin(team) || extraTeamIds.contains(team.getPk_teamID())) {
                                        Intent iDetail = new Intent();
                                        iDetail.putExtra("Selected Team", team);
                                        iDetail.putExtra("from_search", true);
                                        setResult(Activity.RESULT_OK, iDetail);
                                        finish();
                                    } else {
                                        verifyTeam(team, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Returns the adapter's selected players under the same "Selected Player" key that a
        // single tap uses.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent iDetail = new Intent();
                iDetail.putExtra("Selected Player", playerAdapter.getSelectedPlayers());
                setResult(Activity.RESULT_OK, iDetail);
                finish();
            }
        });
    }

    /**
     * Both branches toggle the same recycler view, so the outcome depends only on isShow.
     */
    public final void setListVisible(boolean isShow) {
        if (searchType.equalsIgnoreCase("player")) {
            if (isShow) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (isShow) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The keyboard is hidden before leaving, so it does not stay up over the previous
            // screen.
            case R.id.img_tool_back:
                AppUtils.hideKeyboard(this, view);
                onBackPressed();
                break;
            case R.id.img_tool_cross:
                // setText("") runs the watcher synchronously, and its short-text branch sets the
                // enabled clear icon. The disabled icon is therefore set afterwards so it replaces
                // that one.
                edtSearch.setText("");
                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                break;
            // All three add views return pos 0 together with the current search text. The result
            // is set before onBackPressed so it is delivered when the activity closes.
            case com.norvirex.norvirex.R.id.txt_empty:
            case com.norvirex.norvirex.R.id.tvAddNew:
            case com.norvirex.norvirex.R.id.layNoData:
                AppUtils.hideKeyboard(this, view);
                Intent output = new Intent();
                output.putExtra("pos", 0);
                output.putExtra("search", edtSearch.getText().toString());
                setResult(Activity.RESULT_OK, output);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoading && isRequestDone && playerResponse != null && playerResponse.hasPage()
                && playerResponse.getPage().hasNextPage()) {
            loadPlayers(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else if (isRequestDone) {
            if (playerAdapter != null) {
                playerAdapter.loadMoreEnd(true);
            }
        }

        if (!isLoading && isRequestDone && teamResponse != null && teamResponse.hasPage()
                && teamResponse.getPage().hasNextPage()) {
            loadTeams(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
        } else if (isRequestDone) {
            if (teamAdapter != null) {
                teamAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only requests enqueued with these tags are cancelled when the activity is destroyed.
        // Create-match, team-player and player-team calls are not tagged here, so they can still
        // return afterwards.
        ApiClient.cancel("search_player");
        ApiClient.cancel("search_team");
        super.onDestroy();
    }

    /**
     * Reads a comma-separated id string from preferences and compares each token with the id as
     * text. With "7,42", id 42 matches and id 4 does not, and an empty string always gives false.
     */
    public final boolean isMyPlayer(int playerId) {
        String playerIds = PreferenceUtil.getPrefs(this, PrefKeys.PREF_FILE).getString("my_player_ids");
        Logger.d("PREF_MY_PLAYER_IDS " + playerIds);
        if (!playerIds.equalsIgnoreCase("")) {
            String[] split = playerIds.split(",");
            for (final String id : split) {
                if (id.equalsIgnoreCase(String.valueOf(playerId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * from and to are null for a first page. For later pages they are the response's next page
     * number and its datetime. The spinner shows only for a fresh search, because paging calls
     * arrive with isRequestDone already true.
     */
    public final void loadPlayers(Long from, Long to) {
        if (!isRequestDone) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        isRequestDone = false;
        isLoading = true;

        // Tagged "search_player" so that onDestroy can cancel it. The request asks for 12 results
        // per page for playerQuery.
        ApiClient.enqueue("search_player", NorviRex.restClient.searchPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                String.valueOf(AppConstants.maxLength), playerQuery, from, to, 12), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // The spinner is hidden on every result, whether it is an error or a success.
                dialogProgressBar.setVisibility(View.GONE);
                // An error is treated like an empty result. The flags are reset so paging is not
                // stuck, the list is hidden and, with the add option, the "ADD" row offers the
                // query text.
                if (error != null) {
                    Logger.d("err " + error);
                    isRequestDone = true;
                    isLoading = false;
                    setListVisible(false);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (hasAddOption) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                    } else {
                        tvAddNewNoData.setVisibility(View.GONE);
                        layNoData.setVisibility(View.GONE);
                    }
                } else {

                    playerResponse = response;
                    Logger.d("SearchActivity", "response: " + response);

                    // The data arrives as a Gson array and is re-parsed with org.json, so each
                    // element can build a Player through its JSONObject constructor.
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.d("JSON " + jsonArray);
                    try {
                        // With the add option, the "ADD" row is shown on every successful page,
                        // including pages that have matches. The user can therefore still add the
                        // typed name.
                        if (hasAddOption) {
                            layNoData.setVisibility(View.VISIBLE);
                            tvAddNewNoData.setVisibility(View.VISIBLE);
                            tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                        } else {
                            tvAddNewNoData.setVisibility(View.GONE);
                            layNoData.setVisibility(View.GONE);
                        }
                        List playerList = new ArrayList();
                        JSONArray jsonRawArray = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonRawArray.length(); i++) {
                            JSONObject object = jsonRawArray.getJSONObject(i);
                            playerList.add(new Player(object, true));
                        }

                        // The first page of a query arrives with a null adapter. It sets up the
                        // layout manager and adapter and registers this activity for load-more. A
                        // response with no page info ends load-more at once.
                        if (playerAdapter == null) {
                            LinearLayoutManager llm = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(llm);
                            players.addAll(playerList);
                            playerAdapter = new SearchPlayerAdapter(com.norvirex.norvirex.R.layout.raw_player_search, players, SearchActivity.this, true);
                            playerAdapter.setEnableLoadMore(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(playerAdapter);
                            playerAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);
                            if (playerResponse != null && (playerResponse.hasPage() == false)) {
                                playerAdapter.loadMoreEnd(true);
                            }

                            // An empty first page hides the list and, with the add option, offers
                            // the live edit text as a new entry.
                            if (players.size() == 0) {
                                setListVisible(false);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);

                                if (hasAddOption) {
                                    layNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                } else {
                                    layNoData.setVisibility(View.GONE);
                                    tvAddNewNoData.setVisibility(View.GONE);
                                }

                            } else {
                                setListVisible(true);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            }
                        } else {
                            // Later pages are appended and load-more is marked complete. A next
                            // page of 0 means this was the last page, so load-more is ended.
                            playerAdapter.addData(playerList);
                            playerAdapter.loadMoreComplete();

                            if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().getNextPage() == 0) {
                                playerAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These lines run after the catch as well, so a parse error still clears the
                    // loading flags.
                    isLoading = false;
                    isRequestDone = true;
                }
            }
        });
    }

    public final boolean isTeamAdmin(Team team) {
        // With no signed-in user this gives false. A team counts as administered only when its
        // creator is flagged as admin and the creator is the current user.
        return (team.getIsCreatorTeamAdmin() == 1 && NorviRex.getInstance().getCurrentUser() != null
                && team.getFk_createdBy() == NorviRex.getInstance().getCurrentUser().getUserId());
    }

    /**
     * The request carries the given team id and the picked team's id, with 0 as its third value.
     * The progress dialog is dismissed first thing in the callback, on success or on error.
     */
    public final void checkCreateMatch(int currentUserTeamId, final Team team, final int tournamentId) {
        final Dialog progressDialog = AppUtils.showProgressDialog(this, false);
        CheckUserCreateMatchRequest request = new CheckUserCreateMatchRequest(currentUserTeamId, team.getPk_teamID(), 0);
        ApiClient.enqueue("check_user_create_match", NorviRex.restClient.checkUserCanCreateMatch(AppUtils.getDeviceId(SearchActivity.this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);
                    // Outside a tournament, a failed check shows the server's message in an alert.
                    // Its action button finishes with no result set, which reaches the caller as
                    // RESULT_CANCELED, and hides the keyboard.
                    if (tournamentId == 0) {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btnAction) {
                                    finish();
                                    AppUtils.setKeyboardVisible(SearchActivity.this, false);
                                }
                            }
                        };
                        AppUtils.showAlertDialog(SearchActivity.this, getString(com.norvirex.norvirex.R.string.msg_team_selection),
                                error.getMessage(),
                                true, 3, getString(com.norvirex.norvirex.R.string.btn_another_team), "",
                                listener, false);
                    } else {
                        // Inside a tournament, a failed check falls back to the local checks.
                        // Admin or extra-id teams are returned, and any other team is verified in
                        // add mode.
                        if (!isTeamAdmin(team) && !extraTeamIds.contains(team.getPk_teamID())) {
                            verifyTeam(team, true);
                        } else {
                            Intent iDetail = new Intent();
                            iDetail.putExtra("Selected Team", team);
                            iDetail.putExtra("from_search", true);
                            setResult(Activity.RESULT_OK, iDetail);
                            finish();
                        }
                    }
                } else {
                    Logger.d("Response  " + response.getData().toString());
                    // On success the team is returned only when the user administers it. Otherwise
                    // the team's players are checked in add mode.
                    if (isTeamAdmin(team)) {
                        Intent iDetail = new Intent();
                        iDetail.putExtra("Selected Team", team);
                        iDetail.putExtra("from_search", true);
                        setResult(Activity.RESULT_OK, iDetail);
                        finish();
                    } else {
                        verifyTeam(team, true);
                    }
                }
            }
        });
    }

    /**
     * Asks for the player's teams by player id, with every other filter passed as null. On success
     * the teams are shown in a list dialog under the verify tag; on error a toast says the player
     * has no teams.
     */
    public final void loadPlayerTeams(final Player player) {

        ApiClient.enqueue("get_player_teams", NorviRex.restClient.getPlayerTeams(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                player.getPkPlayerId(), null, null, null, null, null, null, null, null)
                , new ApiCallback() {
                    @Override
                    public void onApiResult(ErrorResponse error, BaseResponse response) {
                        if (error != null) {
                            Logger.d("getTeamPlayer err " + error);
                            ToastUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_teams_for_player));
                        } else {
                            ArrayList<TeamData> teamsList = new ArrayList<>();
                            JsonArray jsonArray = (JsonArray) response.getData();
                            try {
                                JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                                Logger.d("getPlayerTeams " + jsonArray);
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                    teamsList.add(new TeamData(jsonObject));
                                }

                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                TeamListFragment newFragment = TeamListFragment.newInstance(player, teamsList);
                                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                newFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public final void verifyTeam(final Team team, final boolean addMode) {
        // AppUtils.isTournamentEnabled chooses between the tournament roster endpoint and the
        // plain team roster endpoint. Both are asked for up to 100 players of the team. The call
        // is tagged "get_team_player", which onDestroy does not cancel.
        ApiClient.enqueue("get_team_player", (AppUtils.isTournamentEnabled()
                ? NorviRex.restClient.getTournamentTeamPlayers(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(), AppConstants.maxLength,
                        String.valueOf(team.getPk_teamID()),
                        100)
                : NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(),
                        String.valueOf(team.getPk_teamID()),
                        100))
                , new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    Logger.d("getTeamPlayer err " + error);
                    // The error toast depends on the mode. Add mode names the tournament or the
                    // match-start case, and view mode says the team has no players.
                    if (addMode) {
                        if (isTournamentMatch) {
                            ToastUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_add_tournament));
                        } else {
                            ToastUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_start_match));
                        }
                    } else {
                        ToastUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.no_team_players));
                    }
                } else {
                    JsonArray jsonArray = (JsonArray) response.getData();
                    try {
                        Logger.d("getTeamPlayer " + jsonArray);
                        ArrayList<Player> playerList = new ArrayList<>();
                        JSONArray jsonRawArray = new JSONArray(jsonArray.toString());
                        // With no signed-in user the id is 0. A player whose id equals the user id
                        // marks the user as belonging to the team.
                        int userId = NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getUserId() : 0;
                        boolean isTeamAdmin = false;
                        // reads every player and notes whether the current user is in the team
                        for (int i = 0; i < jsonRawArray.length(); i++) {
                            JSONObject object = jsonRawArray.getJSONObject(i);
                            Player p = new Player(object, false);
                            playerList.add(p);

                            if (p.getPkPlayerId() == userId) {
                                isTeamAdmin = true;
                            }
                        }
                        // View mode always shows the roster dialog. Add mode returns the team at
                        // once when the current user is on the roster, and otherwise shows the
                        // same dialog in add mode so the user can verify.
                        if (!addMode) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            TeamVerificationFragment newFragment = TeamVerificationFragment.newInstance(team, playerList, addMode);
                            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            newFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
                        } else {
                            if (isTeamAdmin) {
                                Intent iDetail = new Intent();
                                iDetail.putExtra("Selected Team", team);
                                iDetail.putExtra("from_search", true);
                                setResult(Activity.RESULT_OK, iDetail);
                                finish();
                            } else {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                TeamVerificationFragment newFragment = TeamVerificationFragment.newInstance(team, playerList, addMode);
                                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                newFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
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
     * Follows the same paging and flag rules as loadPlayers, with the "search_team" tag,
     * searchQuery and 12 results per page.
     */
    public final void loadTeams(Long from, Long to) {
        if (!isRequestDone) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        isRequestDone = false;
        isLoading = true;

        ApiClient.enqueue("search_team", NorviRex.restClient.searchTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                String.valueOf(AppConstants.maxLength),
                searchQuery,
                from, to, 12), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                dialogProgressBar.setVisibility(View.GONE);
                // An error is treated as no results. The list hides and, with the add option, the
                // "ADD" row offers the query text; without it, only the add label is hidden.
                if (error != null) {
                    isRequestDone = true;
                    isLoading = false;
                    Logger.d("err " + error);
                    setListVisible(false);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (hasAddOption) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + searchQuery + "\"");
                    } else {
                        tvAddNewNoData.setVisibility(View.GONE);
                    }
                } else {

                    // Kept for onLoadMoreRequested, which reads its next page and datetime.
                    teamResponse = response;
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.d("JSON " + jsonArray);
                    try {
                        List teamList = new ArrayList();
                        JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = jsonArray1.getJSONObject(i);
                            Team team = new Team(object);
                            // leave out the team passed in as teamId
                            if (teamId != team.getPk_teamID()) {
                                teamList.add(team);
                            }
                        }

                        // The first page of a query builds the team adapter over the teams list
                        // and registers load-more. A response with no page info ends load-more at
                        // once.
                        if (teamAdapter == null) {
                            LinearLayoutManager llm = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(llm);
                            teams.addAll(teamList);
                            teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teams, SearchActivity.this, true);
                            teamAdapter.setEnableLoadMore(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(teamAdapter);
                            teamAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);
                            if (teamResponse != null && (teamResponse.hasPage() == false)) {
                                teamAdapter.loadMoreEnd(true);
                            }

                            // Unlike the player path, a non-empty first page hides the no-data
                            // layout, so the team "ADD" row appears only when nothing matched.
                            if (teams.size() == 0) {
                                setListVisible(false);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);

                                if (hasAddOption) {
                                    layNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                } else {
                                    tvAddNewNoData.setVisibility(View.GONE);
                                }
                            } else {
                                setListVisible(true);
                                layNoData.setVisibility(View.GONE);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            }
                        } else {
                            // Later pages are appended. A next page of 0 marks the end, so
                            // load-more stops asking.
                            teamAdapter.addData(teamList);
                            teamAdapter.loadMoreComplete();

                            if (teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These flags are reset after the catch as well, so a parse error cannot leave
                    // paging blocked.
                    isLoading = false;
                    isRequestDone = true;
                }
            }
        });
    }

    /**
     * Asks the user to confirm adding the named team, and only the action button acts. An
     * administered team is returned directly, and any other team goes to verifyTeam in add mode.
     */
    public void showAddTeamDialog(final Team team) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    if (!isTeamAdmin(team)) {
                        verifyTeam(team, true);
                    } else {
                        Intent iDetail = new Intent();
                        iDetail.putExtra("Selected Team", team);
                        iDetail.putExtra("from_search", true);
                        setResult(Activity.RESULT_OK, iDetail);
                        finish();
                    }
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.add_teams),
                getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_add_team, team.getName()),
                true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel),
                listener, false);
    }
}
