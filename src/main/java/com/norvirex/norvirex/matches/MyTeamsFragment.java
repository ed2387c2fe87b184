/*
 * Shows a paged list of teams and lets the user pick one for a match, open a team's profile,
 * unfollow a team or look at its players. The list can hold the user's own teams, all teams,
 * followed teams, or the results of a text search that waits 1500 ms after the last keystroke.
 * onCreateView only reads the launch intent and wires the listeners; a first load starts when the
 * host calls setOwnTeams or loadFollowingTeams. Each loader uses the isLoading and dataLoaded
 * flags to gate refresh and load-more, keeps the last server response for paging, and builds its
 * adapter on the first page and appends later pages. The host activity, current team id,
 * tournament id and selected team are static, so every instance shares them, and onCreateView
 * resets them.
 */
package com.norvirex.norvirex.matches;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.match.players.AddTeamFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.AppConstants;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;

import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.merhi.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Both listener interfaces route to one of three loaders. isSearching picks the search list, and
 * isFollowingList picks between followed teams and own or all teams. Each loader then fills either
 * searchAdapter or teamAdapter.
 */
public class MyTeamsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set only by the cast in onAttach. Because it is static, the static getter and every callback
     * read the last attached activity, whichever instance attached it.
     */
    public static Activity hostActivity;
    /**
     * Back-stack name used when replaceContentFragment pushes AddTeamFragment.
     */
    public static String BACK_STACK_TAG = "myMatchFragment";
    /**
     * When true, tapping a row opens a team profile. When false, tapping a row checks that team
     * and shows the Done button. Read from the launch intent's MainActivity extra, and forced to
     * false for the my-teams.in deep link.
     */
    public boolean isFromMainActivity = false;
    /**
     * Last successful response for the main list. onLoadMoreRequested reads its page info to
     * decide whether another page exists and which nextPage and datetime to send.
     */
    public BaseResponse teamResponse;
    /**
     * Last successful search response. Used for search paging in the same way teamResponse is used
     * for the main list.
     */
    public BaseResponse searchResponse;
    /**
     * Backing list handed to teamAdapter when it is created and refilled on refresh. The
     * empty-state check after each main-list load counts this list.
     */
    public ArrayList<Team> teamList = new ArrayList<>();
    public ArrayList<Team> searchTeamList = new ArrayList<>();
    /**
     * Adapters for the main and search lists. Setting one to null makes the next loader call build
     * a new adapter and attach it, rather than append to the old one.
     */
    public SearchTeamAdapter teamAdapter;
    public SearchTeamAdapter searchAdapter;
    /**
     * Id of the team the user is choosing an opponent for, with 0 meaning none. Any row with this
     * id is dropped from every list, and a nonzero value makes Done run the server check before
     * the squad screen.
     */
    public static int teamId = 0;
    /**
     * Tournament id from the launch intent or from the tournament picker result, with 0 meaning
     * none. It is sent with the match check, and updateEmptyState jumps to the last tab only when
     * it is 0.
     */
    public static int tournamentId = 0;
    /**
     * Team checked when Done was pressed. onActivityResult puts it on the result intent, and the
     * squad launch reads it.
     */
    public static Team selectedTeam;
    public boolean isOwnTeams = false;
    public boolean isFollowingList = false;
    /**
     * True while a list request is in flight. onRefresh returns early while it is set, and
     * onLoadMoreRequested defers to its delayed end check.
     */
    public boolean isLoading = false;
    public String searchQuery;
    /**
     * Cleared at the start of each list request and set again when the request succeeds or fails.
     * A loader shows the progress bar only if this is already false on entry, for example on the
     * first load or after a search restart clears it.
     */
    public boolean dataLoaded;
    /**
     * Chooses which list Done, unfollow, refresh and load-more act on. Set when a debounced
     * non-empty query fires, and cleared when the text becomes empty.
     */
    public boolean isSearching = false;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView. They are null before that
     * call, so no loader or listener may touch them earlier.
     */
    @BindView(R.id.rvTeams)
    public RecyclerView mRecyclerView;
    @BindView(com.norvirex.norvirex.R.id.rvTeamsSearch)
    public RecyclerView mRecyclerViewSearch;
    @BindView(R.id.tvMsgEmpty)
    public TextView tvMsgEmpty;
    @BindView(R.id.tvError)
    public TextView tvError;
    @BindView(R.id.btnAddOrSearch)
    public Button btnAddOrSearchTeam;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.layoutTeamData)
    public RelativeLayout layoutTeamData;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.layoutEmptyView)
    public RelativeLayout layoutEmptyView;


    /**
     * A public no-argument constructor lets the framework recreate the fragment on its own.
     */
    public MyTeamsFragment() {
    }

    /**
     * Writes the shared static selection and returns the same value, so a caller can assign and
     * use it in one expression.
     */
    public static Team setSelectedTeam(Team selectedTeam) {
        MyTeamsFragment.selectedTeam = selectedTeam;
        return selectedTeam;
    }

    /**
     * This and the static helpers below take the fragment instance and read or write its fields,
     * or forward to its instance methods, unchanged.
     */
    public static boolean setLoading(MyTeamsFragment myTeamsFragment, boolean loading) {
        myTeamsFragment.isLoading = loading;
        return loading;
    }

    public static boolean setDataLoaded(MyTeamsFragment myTeamsFragment, boolean dataLoaded) {
        myTeamsFragment.dataLoaded = dataLoaded;
        return dataLoaded;
    }

    /**
     * Forwards to replaceContentFragment, which swaps this fragment for AddTeamFragment.
     */
    public static void showContentFragment(MyTeamsFragment myTeamsFragment) {
        myTeamsFragment.replaceContentFragment();
    }

    public static BaseResponse getTeamResponse(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.teamResponse;
    }

    /**
     * Forwards to setupTeamLoadMore. teamAdapter must already exist.
     */
    public static void enableTeamLoadMore(MyTeamsFragment myTeamsFragment) {
        myTeamsFragment.setupTeamLoadMore();
    }

    /**
     * Forwards to fetchTournaments, which ends in the tournament picker or in AddTeamFragment.
     */
    public static void loadTournaments(MyTeamsFragment myTeamsFragment) {
        myTeamsFragment.fetchTournaments();
    }

    public static boolean isOwnTeams(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.isOwnTeams;
    }

    public static boolean isFollowingList(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.isFollowingList;
    }

    /**
     * Static accessors for the shared selection, ids and host activity. They reflect whichever
     * instance last wrote the values.
     */
    public static Team getSelectedTeam() {
        return selectedTeam;
    }

    public static int getTeamId() {
        return teamId;
    }

    public static int getTournamentId() {
        return tournamentId;
    }

    public static Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only RESULT_OK results are handled. Code 12 comes back from the squad screen: the host is
     * finished with the selected team attached. Code 13 comes back from the tournament picker: the
     * chosen id is kept and AddTeamFragment is shown. Code 11, used for profile screens, falls to
     * default and is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 12:
                    // The returned intent is reused so that extras set by the squad screen reach
                    // the host's caller together with the selected team and from_search set to
                    // false.
                    Intent intent = data;
                    intent.putExtra("Selected Team", selectedTeam);
                    intent.putExtra("from_search", false);
                    hostActivity.setResult(Activity.RESULT_OK, intent);
                    hostActivity.finish();
                    break;

                case 13:
                    // The picker's tournament_id extra, with 0 if it is absent.
                    // replaceContentFragment then shows AddTeamFragment on top of this list.
                    tournamentId = data.getIntExtra("tournament_id", 0);
                    replaceContentFragment();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must be an Activity. Any other Context would fail this cast, and
        // this is the only place hostActivity is assigned.
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views. It then clears the shared static ids and
        // selection so that values from an earlier instance do not carry into this screen.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_my_match, container, false);
        ButterKnife.bind(this, view);
        teamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        //Deep Link
        Uri uri = hostActivity.getIntent().getData();
        Logger.d(" Uri " + uri);
        // A launch URI whose path segments include my-teams.in keeps both ids at 0 and turns off
        // main-activity mode. Otherwise the ids are read from extras. For example, an intent with
        // teamId 5 gives teamId = 5: team 5 is hidden from every list, and Done checks with the
        // server first.
        if (uri != null && uri.getPathSegments().contains("my-teams.in")) {
            teamId = 0;
            tournamentId = 0;
            isFromMainActivity = false;
        } else {
            if (hostActivity.getIntent().hasExtra("teamId")) {
                teamId = hostActivity.getIntent().getExtras().getInt("teamId");
            }

            if (hostActivity.getIntent().hasExtra("tournament_id")) {
                tournamentId = hostActivity.getIntent().getExtras().getInt("tournament_id");
            }

            isFromMainActivity = hostActivity.getIntent().getBooleanExtra("MainActivity", false);
        }

        // Done stays hidden until a row is checked in selection mode. Clearing the search text
        // hides it again.
        btnDone.setVisibility(View.GONE);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        LinearLayoutManager layoutManagerSearch = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerViewSearch.setLayoutManager(layoutManagerSearch);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Takes the checked team from the list now on screen. searchAdapter is null
                // between a search restart and its first response, and then no team is selected.
                Team team = isSearching ? (searchAdapter != null ? searchAdapter.getCheckedTeam() : null) : teamAdapter.getCheckedTeam();
                setSelectedTeam(team);

                // With a current team, the server decides in checkUserCreateMatch whether a match
                // may be created, and only success opens the squad screen. Without a current team,
                // the squad screen opens at once. A null selection does nothing either way.
                if (getTeamId() != 0 && getSelectedTeam() != null) {
                    checkUserCreateMatch(getTeamId(), getSelectedTeam().getPk_teamID(), getTournamentId());
                } else {

                    if (getSelectedTeam() == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", getSelectedTeam());
                    // Request code 12 routes the squad screen's result to the first case of
                    // onActivityResult.
                    startActivityForResult(intent, 12);
                    AppUtils.startActivityAnimation(getActivity(), true);
                }
            }
        });

        btnAddOrSearchTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three outcomes, tested in order. TeamsActivityKt handles the button
                // itself. In main-activity mode, the host's create button is hidden and the
                // tournament fetch starts. Otherwise the host's last tab is selected.
                if (getHostActivity() instanceof TeamsActivityKt) {
                    ((TeamsActivityKt) getHostActivity()).openAddOrSearchTeam();
                } else if (isFromMainActivity) {
                    if (getHostActivity() instanceof MyMatchTeamSelection) {
                        ((MyMatchTeamSelection) getHostActivity()).btnCreateTeam.setVisibility(View.GONE);
                    }
                    loadTournaments(MyTeamsFragment.this);
                } else {
                    TabLayout tabLayout = getHostActivity().findViewById(R.id.tabLayout);
                    // Assumes the host layout has a tabLayout with at least one tab. Selecting the
                    // last tab uses index tabCount - 1.
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                }
            }
        });

        // Row-button clicks on the main list. The delete button asks for confirmation and then
        // unfollows; the members label opens the player list without checkboxes.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                // Reads the team from the adapter passed to the callback at the tapped position.
                // That same position is later passed to unfollowTeam, which removes this row.
                final Team team = (Team) adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    unfollowTeam(team.getPk_teamID(), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    // The positive button text is unfollow, and the negative button text cancels.
                    // dialogClickListener maps those buttons to unfollowing or only dismissing.
                    AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    showTeamVerification(team, false);
                }
            }

            // Plain row tap on the main list. What it does depends on isFromMainActivity, as
            // described below.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final Team team = teamAdapter.getData().get(position);

                if (isFromMainActivity) {
                    // Guards against an empty adapter, a negative position or a detached fragment
                    // before starting another screen.
                    if (teamAdapter != null && teamAdapter.getData().size() > 0 && position >= 0 && getActivity() != null) {

                        // Rows from the all-teams list open TeamProfileActivity with the Team
                        // object. Own or followed rows open TeamDetailProfileActivity with the id
                        // as a string. Own teams also get isArrangeMatch set to true.
                        if (!isOwnTeams(MyTeamsFragment.this) && !isFollowingList(MyTeamsFragment.this)) {
                            Logger.d("CITY ID " + team.getFk_cityID());
                            Intent intent = new Intent(getHostActivity(), TeamProfileActivity.class);
                            intent.putExtra("team_name", team);
                            startActivityForResult(intent, 11);
                        } else {
                            Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                            intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
                            if (isOwnTeams(MyTeamsFragment.this))
                                intent.putExtra("isArrangeMatch", true);
                            startActivity(intent);
                        }
                    }

                } else {
                    // In selection mode the tap marks this team as checked and reveals Done. The
                    // checked team is read back from the adapter when Done is pressed.
                    teamAdapter.setCheckedTeam(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same child-click handling as the main list, applied to search results. A plain tap here
        // always opens TeamProfileActivity, because search rows have no own or following variant.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                final Team team = (Team) adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    unfollowTeam(team.getPk_teamID(), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    showTeamVerification(team, false);
                }
            }

            @Override
            public void onSimpleItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                final Team team = searchAdapter.getData().get(position);

                if (isFromMainActivity) {

                    if (searchAdapter != null && searchAdapter.getData().size() > 0
                            && position >= 0 && getActivity() != null) {

                        Logger.d("CITY ID " + team.getFk_cityID());
                        Intent intent = new Intent(getHostActivity(), TeamProfileActivity.class);
                        intent.putExtra("team_name", team);
                        startActivityForResult(intent, 11);
                    }
                } else {
                    // Selection mode on the search list. Done later reads searchAdapter's checked
                    // team while isSearching is true.
                    searchAdapter.setCheckedTeam(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });

        // Debounces search: every edit updates the screen at once, but a request is sent only
        // after 1500 ms with no further edits.
        edtSearch.addTextChangedListener(new TextWatcher() {

            // A cancelled Timer cannot schedule again, so afterTextChanged cancels the old timer
            // and creates a new one on every edit. Only the last pending task of a typing burst
            // survives.
            private Timer searchTimer = new Timer();

            @Override
            public void afterTextChanged(final Editable editable) {
                searchTimer.cancel();

                searchTimer = new Timer();

                // Non-empty text switches to the search list straight away, shows the spinner, and
                // clears the old results while the timer waits.
                if (editable.toString().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);

                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    updateEmptyState(false, "");
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                // The task runs on the Timer's background thread 1500 ms after the last edit.
                // Views are touched only inside runOnUiThread.
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, and getActivity
                        // would then be null.
                        if (!isAdded()) return;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Editable is the field's live text, so this check sees the
                                // content at the moment the timer fires. For example, typing "ab"
                                // and then deleting both characters within 1500 ms gives empty
                                // text here, and the main list comes back.
                                if (editable.toString().length() > 0) {
                                    // Resets paging and drops the adapter, so loadSearchTeams
                                    // builds a fresh adapter for the new query. Clearing
                                    // dataLoaded makes its spinner show.
                                    isSearching = true;
                                    searchQuery = edtSearch.getText().toString();
                                    searchTeamList.clear();
                                    if (searchAdapter != null)
                                        searchAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    dataLoaded = false;
                                    searchAdapter = null;
                                    loadSearchTeams(null, null, false);
                                } else {
                                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                                    updateEmptyState(false, "");
                                    isSearching = false;
                                    swipeLayout.setVisibility(View.VISIBLE);
                                    mRecyclerViewSearch.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }, 1500);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            // Clearing the field leaves search mode at once, before the debounce runs. This hides
            // Done so that a search selection cannot be confirmed against the main list.
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (s.toString().length() == 0) {
                    isSearching = false;
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                    btnDone.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Called by the adapter's load-more footer. It requests the next page of whichever list is
     * active, using the nextPage and datetime from that list's last response.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");

        if (isSearching) {
            // Any of these conditions means no next page can be requested now: a request is
            // running, the first load has not finished, there is no response, the response has no
            // page info, or the page reports no next page.
            if (isLoading || !dataLoaded || searchResponse == null || !searchResponse.hasPage() || !searchResponse.getPage().hasNextPage()) {
                // After 1500 ms the footer is closed, but only if a load has completed by then. If
                // a request is still pending at that moment, nothing is done.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoaded) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
                return;
            }

            // isRefresh is false, so the loader appends the page and calls loadMoreComplete to
            // reopen the footer.
            loadSearchTeams(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
        } else {
            if (isLoading || !dataLoaded || teamResponse == null || !teamResponse.hasPage() || !teamResponse.getPage().hasNextPage()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoaded) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
                return;
            }

            // The followed and own/all lists share teamAdapter and teamResponse, so the current
            // mode flag chooses the endpoint.
            if (isFollowingList) {
                loadFollowedTeams(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime(), false);
            } else {
                loadTeams(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime(), false);
            }
        }

    }

    /**
     * Cancels in-flight calls by tag before stopping. Cancelling check_user_create_match keeps its
     * callback from opening the squad screen after the user has left.
     */
    @Override
    public void onStop() {
        ApiClient.cancelCall("get_my_player");
        ApiClient.cancelCall("get_team_player");
        ApiClient.cancelCall("get_my_player");
        ApiClient.cancelCall("check_user_create_match");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows a blocking progress dialog and asks for the scorer's tournaments. An error, a JSON
     * failure or an empty list goes straight to AddTeamFragment. A non-empty list opens the picker
     * with code 13, and its result also ends in AddTeamFragment.
     */
    public final void fetchTournaments() {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);

        ApiClient.callApi("get-tournaments-by-scorer", NorviRex.restClient.getTournamentsByScorer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    showContentFragment(MyTeamsFragment.this);
                    return;
                }

                try {
                    // The response data is turned back into a string and parsed with org.json,
                    // because TournamentModel is built from a JSONObject.
                    JSONArray jsonArray = new JSONArray(baseResponse.getData().toString());

                    ArrayList<TournamentModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrayList.add(new TournamentModel(jsonArray.getJSONObject(i)));
                    }

                    if (arrayList.size() > 0) {
                        Intent iTournament = new Intent(getActivity(), TournamentSelectionActivity.class);
                        iTournament.putParcelableArrayListExtra("tournaments", arrayList);
                        startActivityForResult(iTournament, 13);
                        AppUtils.startActivityAnimation(getActivity(), true);
                    } else {
                        showContentFragment(MyTeamsFragment.this);
                    }

                } catch (JSONException jse) {
                    jse.printStackTrace();
                    showContentFragment(MyTeamsFragment.this);
                }
            }
        });
    }

    /**
     * Removes the load-more listener and closes the footer. It does nothing before the first load
     * has created teamAdapter.
     */
    public final void disableLoadMore() {
        if (teamAdapter == null)
            return;

        teamAdapter.setOnLoadMoreListener(null);
        teamAdapter.loadMoreEnd(true);
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the main list to followed teams. Dropping the adapter makes the first page replace
     * the rows instead of adding to them. With no network, no request is made and the no-internet
     * message is shown.
     */
    public void loadFollowingTeams() {
        isFollowingList = true;
        teamAdapter = null;
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            loadFollowedTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Registers this fragment as the load-more listener for the main list. A response without page
     * info is a single page, so the footer is closed at once. teamAdapter must not be null.
     */
    public final void setupTeamLoadMore() {
        teamAdapter.setEnableLoadMore(true);
        teamAdapter.setOnLoadMoreListener(this, mRecyclerView);
        if (teamResponse != null && !teamResponse.hasPage()) {
            teamAdapter.loadMoreEnd(true);
        }
        teamAdapter.notifyDataSetChanged();
    }

    public static boolean isSearching(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.isSearching;
    }

    public static boolean isDataLoaded(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.dataLoaded;
    }

    public static BaseResponse getSearchResponse(MyTeamsFragment myTeamsFragment) {
        return myTeamsFragment.searchResponse;
    }

    /**
     * A pull is ignored while another request runs. Otherwise it reloads the first page of the
     * active list with isRefresh true, which replaces the rows.
     */
    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }
        if (isSearching) {
            loadSearchTeams(null, null, true);
        } else if (isFollowingList) {
            loadFollowedTeams(null, null, true);
        } else {
            // For the all-teams list, load-more is turned off during the refresh. loadTeams
            // switches it back on through enableTeamLoadMore when the new first page arrives.
            if (!isOwnTeams) {
                disableLoadMore();
            }
            loadTeams(null, null, true);
        }
    }

    public static void showTeamVerification(MyTeamsFragment myTeamsFragment, Team team, boolean showCheckBox) {
        myTeamsFragment.showTeamVerification(team, showCheckBox);
    }

    public static BaseResponse setTeamResponse(MyTeamsFragment myTeamsFragment, BaseResponse baseResponse) {
        myTeamsFragment.teamResponse = baseResponse;
        return baseResponse;
    }

    /**
     * Sends searchQuery to the search endpoint, with null page and datetime for the first page.
     * The first page builds searchAdapter; later pages are added to it or, on refresh, replace its
     * rows. The flags are set on entry and cleared only when a response is handled.
     */
    public final void loadSearchTeams(final Long nextPage, final Long dateTime, boolean isRefresh) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;

        Call<JsonObject> call;
        call = NorviRex.restClient.searchTeams(AppUtils.getDeviceId(hostActivity), NorviRex.getInstance().getAccessToken2(), searchQuery, nextPage, dateTime, 12);

        ApiClient.callApi("my_team", call, new ApiCallback() {
            @Override
            public void onApiResult(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                // Stops if the fragment was detached before the answer arrived, so no view or
                // resource is touched.
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                AppUtils.hideKeyboard(getActivity(), edtSearch);
                // A server error still clears the loading flags, so refresh and load-more work
                // again, and the error message is shown in the empty view.
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    updateEmptyState(true, errorResponse.getMessage());
                    return;
                }

                // Stored before the adapter work, because the end-of-list checks below read it
                // through getSearchResponse.
                searchResponse = baseResponse;
                swipeLayout.setVisibility(View.GONE);
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
                Logger.d("JSON " + baseResponse);
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();

                    final ArrayList<Team> tempTeamList = new ArrayList<>();
                    // Rows whose id equals the current teamId are skipped. For example, with
                    // teamId 7 and results 3, 7 and 9, the list shows 3 and 9. A null or empty
                    // array gives an empty page.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonObject);

                            //remove current team
                            if (getTeamId() != team.getPk_teamID())
                                tempTeamList.add(team);
                        }
                    }

                    // First page of a new query: the list is filled, a new adapter is attached
                    // with load-more enabled, and the footer is closed if the response has no page
                    // info.
                    if (searchAdapter == null) {

                        searchTeamList.clear();
                        searchTeamList.addAll(tempTeamList);
                        searchAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, searchTeamList, getHostActivity(), !isFromMainActivity);
                        mRecyclerViewSearch.setAdapter(searchAdapter);

                        searchAdapter.setEnableLoadMore(true);
                        searchAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerViewSearch);
                        if (getSearchResponse(MyTeamsFragment.this) != null && !getSearchResponse(MyTeamsFragment.this).hasPage()) {
                            searchAdapter.loadMoreEnd(true);
                        }

                    } else {
                        // On refresh searchTeamList is refilled, so the empty check below sees the
                        // new count, and setNewData replaces the rows. Otherwise the page is added
                        // to the adapter and the footer is reopened.
                        if (isRefresh) {
                            searchAdapter.getData().clear();
                            searchTeamList.clear();
                            searchTeamList.addAll(tempTeamList);
                            searchAdapter.setNewData(tempTeamList);
                            searchAdapter.setEnableLoadMore(true);
                        } else {
                            searchAdapter.addData(tempTeamList);
                            searchAdapter.loadMoreComplete();
                        }

                        // A nextPage of 0 means the last page has arrived, so the footer is closed
                        // instead of asking again.
                        if (getSearchResponse(MyTeamsFragment.this) != null && getSearchResponse(MyTeamsFragment.this).hasPage() && getSearchResponse(MyTeamsFragment.this).getPage().getNextPage() == 0) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }

                    swipeLayout.setRefreshing(false);
                    dataLoaded = true;
                    isLoading = false;

                    // Chooses the no-results view or the list view from searchTeamList's size.
                    if (isAdded()) {
                        if (searchTeamList.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean setSearching(MyTeamsFragment myTeamsFragment, boolean searching) {
        myTeamsFragment.isSearching = searching;
        return searching;
    }

    /**
     * Same paging flow as loadSearchTeams. isOwnTeams chooses between the user's own teams and all
     * teams. Unlike the other loaders, this callback does not check isAdded before it updates
     * views.
     */
    public final void loadTeams(final Long nextPage, final Long dateTime, boolean isRefresh) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;
        Call<JsonObject> call;
        if (isOwnTeams) {
            call = NorviRex.restClient.getMyTeams(AppUtils.getDeviceId(hostActivity), NorviRex.getInstance().getAccessToken2(), nextPage, dateTime, 12);
        } else {
            call = NorviRex.restClient.getTeams(AppUtils.getDeviceId(hostActivity), NorviRex.getInstance().getAccessToken2(), nextPage, dateTime, 12);
        }

        ApiClient.callApi("my_team", call, new ApiCallback() {
            @Override
            public void onApiResult(final ErrorResponse errorResponse, final BaseResponse baseResponse) {

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    updateEmptyState(true, errorResponse.getMessage());
                    return;
                }

                // A successful answer always shows the main list and hides the search list, even
                // if the request started from search mode.
                swipeLayout.setVisibility(View.VISIBLE);
                mRecyclerViewSearch.setVisibility(View.GONE);
                teamResponse = baseResponse;
                Logger.d("JSON " + baseResponse);
                try {

                    // The search box is offered only for the all-teams list and stays hidden for
                    // the user's own teams.
                    if (!isOwnTeams) {
                        viewSearch.setVisibility(View.VISIBLE);
                    } else {
                        viewSearch.setVisibility(View.GONE);
                    }
                    JSONArray jsonArray = baseResponse.getJsonArray();

                    final ArrayList<Team> tempTeamList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonObject);

                            //remove current team
                            if (getTeamId() != team.getPk_teamID())
                                tempTeamList.add(team);
                        }
                    }

                    // First page after the adapter was dropped: teamList is filled and the adapter
                    // is built, then enableTeamLoadMore registers the footer and closes it when no
                    // page info came back.
                    if (teamAdapter == null) {

                        teamList.clear();
                        teamList.addAll(tempTeamList);
                        teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, getHostActivity(), !isFromMainActivity);
                        mRecyclerView.setAdapter(teamAdapter);

                        enableTeamLoadMore(MyTeamsFragment.this);

                    } else {
                        // On refresh teamList and the adapter rows are replaced and load-more is
                        // registered again, undoing disableLoadMore from onRefresh. A later page
                        // is added to the rows instead.
                        if (isRefresh) {
                            teamAdapter.getData().clear();
                            teamList.clear();
                            teamList.addAll(tempTeamList);
                            teamAdapter.setNewData(tempTeamList);
                            enableTeamLoadMore(MyTeamsFragment.this);
                        } else {
                            teamAdapter.addData(tempTeamList);
                            teamAdapter.loadMoreComplete();
                        }

                        // nextPage == 0 on a paged response marks the end of the list.
                        if (getTeamResponse(MyTeamsFragment.this) != null && getTeamResponse(MyTeamsFragment.this).hasPage() && getTeamResponse(MyTeamsFragment.this).getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }

                    swipeLayout.setRefreshing(false);
                    dataLoaded = true;
                    isLoading = false;
                    // teamList drives the empty state. For the all-teams list outside
                    // main-activity mode, an empty result can switch the host to its last tab
                    // through updateEmptyState.
                    if (isAdded()) {
                        if (teamList.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void updateEmptyState(MyTeamsFragment myTeamsFragment, boolean isEmpty, String msg) {
        myTeamsFragment.updateEmptyState(isEmpty, msg);
    }

    public static String setSearchQuery(MyTeamsFragment myTeamsFragment, String searchQuery) {
        myTeamsFragment.searchQuery = searchQuery;
        return searchQuery;
    }

    public static void loadSearchTeams(MyTeamsFragment myTeamsFragment, Long nextPage, Long dateTime, boolean isRefresh) {
        myTeamsFragment.loadSearchTeams(nextPage, dateTime, isRefresh);
    }

    public static BaseResponse setSearchResponse(MyTeamsFragment myTeamsFragment, BaseResponse baseResponse) {
        myTeamsFragment.searchResponse = baseResponse;
        return baseResponse;
    }

    public static void checkUserCreateMatch(MyTeamsFragment myTeamsFragment, int currentTeamId, int teamId, int tournamentId) {
        myTeamsFragment.checkUserCreateMatch(currentTeamId, teamId, tournamentId);
    }

    public static void unfollowTeam(MyTeamsFragment myTeamsFragment, int teamId, int position) {
        myTeamsFragment.unfollowTeam(teamId, position);
    }

    /**
     * Entry point the host uses to load own or all teams. It sets the mode, drops the adapter so
     * the first page builds a new one, and loads that page. With no network it shows the
     * no-internet text instead.
     */
    public void setOwnTeams(boolean ownTeams) {
        isOwnTeams = ownTeams;
        teamAdapter = null;
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            loadTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Loads followed teams into teamAdapter and teamResponse, using the same create, refresh or
     * append steps as loadTeams. Any server error shows the no-followings text instead of the
     * server's message.
     */
    public final void loadFollowedTeams(final Long nextPage, final Long dateTime, boolean isRefresh) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;

        Call<JsonObject> call;
        call = NorviRex.restClient.getMyFollowTeam(AppUtils.getDeviceId(hostActivity), NorviRex.getInstance().getAccessToken2(), nextPage, dateTime, 12);

        ApiClient.callApi("my_team", call, new ApiCallback() {
            @Override
            public void onApiResult(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                // Stops if the fragment was detached before the answer arrived.
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                    return;
                }

                teamResponse = baseResponse;
                Logger.d("JSON " + baseResponse);
                try {

                    JSONArray jsonArray = baseResponse.getJsonArray();
                    final ArrayList<Team> tempTeamList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonObject);

                            //remove current team
                            if (getTeamId() != team.getPk_teamID())
                                tempTeamList.add(team);
                        }
                    }

                    // On the first page load-more is enabled before the adapter is attached and
                    // the listener afterwards. The footer is closed when the response has no page
                    // info.
                    if (teamAdapter == null) {

                        teamList.clear();
                        teamList.addAll(tempTeamList);
                        teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, getHostActivity(), !isFromMainActivity);

                        teamAdapter.setEnableLoadMore(true);
                        mRecyclerView.setAdapter(teamAdapter);
                        teamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
                        if (getTeamResponse(MyTeamsFragment.this) != null && !getTeamResponse(MyTeamsFragment.this).hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }

                    } else {
                        // A refresh replaces the rows, and a later page is added to them. nextPage
                        // == 0 then closes the footer.
                        if (isRefresh) {
                            teamAdapter.getData().clear();
                            teamList.clear();
                            teamList.addAll(tempTeamList);
                            teamAdapter.setNewData(tempTeamList);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            teamAdapter.addData(tempTeamList);
                            teamAdapter.loadMoreComplete();
                        }

                        if (getTeamResponse(MyTeamsFragment.this) != null && getTeamResponse(MyTeamsFragment.this).hasPage() && getTeamResponse(MyTeamsFragment.this).getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }

                    swipeLayout.setRefreshing(false);
                    dataLoaded = true;
                    isLoading = false;

                    if (isAdded()) {
                        if (teamList.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Unfollowing is sent as followTeam with a last argument of 0; position is the row index at
     * tap time and is removed from the visible list's adapter once the server answers.
     */
    public final void unfollowTeam(int teamId, final int position) {
        // The adapter is captured when the unfollow starts, so the row is removed from the list
        // that was on screen then, even if the user switches lists before the answer arrives.
        final SearchTeamAdapter adapter = isSearching ? searchAdapter : teamAdapter;
        ApiClient.callApi("follow-team", NorviRex.restClient.followTeam(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {

                    Logger.d("err " + errorResponse);
                    return;
                }
                // A null data object counts as no change, and the row stays.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    // With rows left, only the removed row is animated out. When the last row
                    // goes, the whole list is redrawn and the no-followings message is shown.
                    adapter.getData().remove(position);
                    if (adapter.getData().size() > 0) {
                        adapter.notifyItemRemoved(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    if (adapter.getData().size() == 0) {
                        updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                    }
                }

            }
        });
    }

    /**
     * Replaces this fragment in fragment_container with a new AddTeamFragment and adds it to the
     * back stack under BACK_STACK_TAG, so Back returns here. Nothing happens when there is no
     * FragmentManager, for example after the fragment has been detached.
     */
    public final void replaceContentFragment() {
        AddTeamFragment addTeamFragment = new AddTeamFragment();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(com.norvirex.norvirex.R.id.fragment_container, addTeamFragment);
            fragmentTransaction.addToBackStack(BACK_STACK_TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Asks the server whether a match can be created between currentTeamId and the chosen team
     * within tournamentId, showing a blocking progress dialog. An error shows the server's message
     * with one button. Success opens the squad screen with code 12.
     */
    public final void checkUserCreateMatch(int currentTeamId, int teamId, int tournamentId) {
        final Dialog pbar = AppUtils.showProgress((Context) hostActivity, true);

        CheckUserCreateMatchRequest checkUserCreateMatchRequest = new CheckUserCreateMatchRequest(currentTeamId, teamId, tournamentId);

        ApiClient.callApi("check_user_create_match", NorviRex.restClient.checkUserCanCreateMatch(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), checkUserCreateMatchRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.hideProgress(pbar);
                // The progress dialog is hidden before the attachment check, so it is dismissed
                // even when the result is otherwise dropped.
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    // The negative button text is an empty string, so the alert offers only the
                    // button that dismisses it and lets the user pick another team.
                    AppUtils.showAlertDialog(getHostActivity(), getString(com.norvirex.norvirex.R.string.msg_team_selection), errorResponse.getMessage(), getString(com.norvirex.norvirex.R.string.btn_another_team), "", dialogClickListener, true);
                    return;
                }

                Logger.d("Response  " + baseResponse.getData().toString());
                // The selection could have been cleared while the check ran. Without it, the squad
                // screen has no team to show.
                if (getSelectedTeam() == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                intent.putExtra("selected_team_name", getSelectedTeam());
                startActivityForResult(intent, 12);
                AppUtils.startActivityAnimation(getActivity(), true);


            }
        });
    }


    /**
     * Does nothing while the fragment is not attached. An empty result hides the list and shows
     * the empty view. For own teams, or in main-activity mode, the message is shown and the add
     * button hidden. Otherwise, with tournamentId 0, the host's last tab is selected and no
     * message is set.
     */
    public final void updateEmptyState(boolean isEmpty, String msg) {
        if (isAdded()) {
            if (isEmpty) {
                layoutTeamData.setVisibility(View.GONE);
                layoutEmptyView.setVisibility(View.VISIBLE);
                if (isOwnTeams) {
                    btnAddOrSearchTeam.setVisibility(View.GONE);
                    tvMsgEmpty.setText(msg);
                } else {
                    if (!isFromMainActivity) {
                        // For example, a team picker opened with tournament_id 0 whose search
                        // finds nothing jumps to the last tab. With tournament_id 4, the empty
                        // view stays on this tab.
                        if (tournamentId == 0) {
                            TabLayout tabLayout = hostActivity.findViewById(R.id.tabLayout);
                            tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                        }
                    } else {
                        btnAddOrSearchTeam.setVisibility(View.GONE);
                        tvMsgEmpty.setText(msg);
                    }
                }
            } else {
                layoutTeamData.setVisibility(View.VISIBLE);
                layoutEmptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches the team's players and shows them in a TeamVerificationFragment dialog.
     * AppUtils.isPlayerFilterEnabled chooses the filtered endpoint, which also sends
     * AppConstants.maxLength. The call is tagged get_team_player, so onStop cancels it.
     */
    public final void showTeamVerification(final Team team, final boolean showCheckBox) {
        Call<JsonObject> call;

        if (AppUtils.isPlayerFilterEnabled()) {
            call = NorviRex.restClient.getTeamPlayersFiltered(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), AppConstants.maxLength, String.valueOf(team.getPk_teamID()), 100);
        } else {
            call = NorviRex.restClient.getTeamPlayers(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100);
        }
        ApiClient.enqueue("get_team_player", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded()) return;

                // On error only a no-players toast is shown, and no dialog opens.
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.no_team_players));
                    return;
                }
                // The data is read as a Gson array and then parsed again with org.json, because
                // Player is built from a JSONObject.
                JsonArray jsonTeamArray = (JsonArray) baseResponse.getData();
                try {
                    Logger.d("getTeamPlayer " + jsonTeamArray);

                    final ArrayList<Player> mPlayerList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonTeamArray.toString());
                    NorviRex.getInstance().getCurrentUser().getUserId();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mPlayerList.add(new Player(jsonObject, false));
                    }

                    // An older dialog with the verify tag is removed in the same transaction, so
                    // at most one player dialog is on screen.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));

                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    TeamVerificationFragment dialogFragment = TeamVerificationFragment.newInstance(team, mPlayerList, showCheckBox);
                    // The dialog is shown without a title bar, under the verify tag that the
                    // lookup above searches for.
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
