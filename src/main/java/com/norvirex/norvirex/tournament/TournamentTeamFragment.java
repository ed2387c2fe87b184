/*
 * Shows a tournament's teams in a three-column grid, either to manage them or to pick one as an
 * opponent. Managers can add and remove teams and control a share PIN. Teams reach the grid in
 * three ways. A host calls setPermissions and then renderTeams, or loadTeams fetches the
 * tournament detail and hands its "teams" array to renderTeams. loadMyTeams pages through teams
 * with load-more, and loadGroupWiseTeams builds a list of group headers and teams. The grid list,
 * the two adapters, tournamentId, the permission flags and the static currentTeamId and
 * selectedTeam are shared by these paths, the click handlers and the Done button. renderTeams
 * reads the flags when it runs, so setPermissions has to come first for them to apply.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import app.insights.batting.AlertDialogFragment;
import app.standings.nrr.PinDialogFragment;
import app.network.ApiClient;
import app.network.ApiCallback;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamSectionAdapter;
import com.norvirex.norvirex.matches.TeamSelectionActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class TournamentTeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener , PinDialogFragment.PinVerifyListener{
    /**
     * Bound by ButterKnife in onCreateView, so none of the bound views can be used before that
     * binding runs.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.rvTournamentTeams)
    RecyclerView recyclerView;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    /**
     * Modal progress opened by loadTeams, removeTeamFromTournament or addTeamsRequest, and
     * dismissed from their callbacks through this field.
     */
    private Dialog progressDialog;
    /**
     * Zero means no tournament. It is read from the host intent extra "tournament_id", replaced by
     * renderTeams, sent with every tournament request and appended to the "keyAddTeams" preference
     * key.
     */
    private int tournamentId = 0;
    /**
     * Together with userRole, decides whether the add tile, delete buttons, share-PIN panel and
     * the add-teams variant of the empty view appear; set through setPermissions.
     */
    private Boolean canManage = false;
    /**
     * Tracks the share-PIN switch: set by setPermissions and by the switch listener, and copied to
     * a TournamentMatchesActivity host after the server accepts it.
     */
    private Boolean sharePinEnabled = false;
    @BindView(com.norvirex.norvirex.R.id.lnrMessageView)
    LinearLayout lnrMessageView;
    @BindView(com.norvirex.norvirex.R.id.switchSharePin)
    SwitchCompat switchSharePin;
    @BindView(com.norvirex.norvirex.R.id.tvSharePinMsg)
    TextView tvSharePinMsg;
    @BindView(com.norvirex.norvirex.R.id.tvSwitchStatus)
    TextView tvSwitchStatus;
    @BindView(com.norvirex.norvirex.R.id.tvSharePinNote)
    TextView tvSharePinNote;
    @BindView(com.norvirex.norvirex.R.id.viewSharePin)
    View viewSharePin;
    @BindView(com.norvirex.norvirex.R.id.btnSharePin)
    Button btnSharePin;
    /**
     * Null until renderTeams or loadMyTeams builds it. reloadTeams sets it back to null so
     * loadMyTeams builds a fresh adapter with load-more.
     */
    private TeamAdapter teamAdapter;
    /**
     * Backs the grid. After renderTeams, index 0 may hold a placeholder "add teams" tile with id
     * -1, so positions from clicks count that tile.
     */
    private ArrayList<Team> teams;
    /**
     * Role value 3 is excluded from every management path: add tile, delete buttons, share-PIN
     * panel, share-PIN tap and the add-teams guide.
     */
    private int userRole;
    /**
     * Set while a loadMyTeams request is in flight, so onLoadMoreRequested does not start a second
     * page request.
     */
    private boolean isLoadingMore = false;
    /**
     * False from the start of each loadMyTeams request until its response is handled. Load-more
     * waits for it and the progress bar shows only before the first page.
     */
    private boolean firstPageLoaded;
    /**
     * Last response from loadMyTeams; its page block supplies the next-page cursor and the
     * datetime sent with the following request.
     */
    private BaseResponse teamsResponse;
    /**
     * Static, so all instances share it. onCreateView resets it, btnDone fills it from the
     * adapter, and onActivityResult puts it into the host's result for request 12.
     */
    private static Team selectedTeam = null;
    @BindView(R.id.btnDone)
    Button btnDone;
    /**
     * Team that opened the picker, from the intent extra "teamId". loadMyTeams and parseTeams
     * leave it out of the lists, and a non-zero value makes Done ask the server first.
     */
    private static int currentTeamId;
    /**
     * The showcase currently on screen; showGuide hides it before building a new one, so at most
     * one guide shows from here.
     */
    private ShowcaseView guideView;
    /**
     * Built by loadGroupWiseTeams. btnDone reads its selection only when teamAdapter is null.
     */
    private TeamSectionAdapter sectionAdapter;
    /**
     * Header and team entries mixed in display order. getSectionTeamIds skips the headers to
     * return just the team ids.
     */
    private ArrayList<TeamsSection> sections;

    /**
     * The framework rebuilds fragments through this constructor, so all state arrives later
     * through setPermissions, renderTeams, the data loaders and the host intent's extras.
     */
    public TournamentTeamFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates and binds the layout, sets up the grid and the item tap handler, resets the static
     * ids from the host intent and wires the listeners. It starts no request; loading is left to
     * the host, onResume or reloadTeams.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_teams, container, false);
        // Binding must come before showEmptyState, setupListeners and every other use of the bound
        // views below.
        ButterKnife.bind(this, view);
        // Three spans; orientation 1 is the vertical value of StaggeredGridLayoutManager.
        WrapContentStaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Sets the empty view's margins, image and button for the flags as they stand now; the
        // call with false further down hides it again, so the progress bar is what shows first.
        showEmptyState(true);
        // Under TeamSelectionActivity no tap handler is added here; picking there goes through the
        // listener that loadGroupWiseTeams attaches and through btnDone.
        if (!(getActivity() instanceof TeamSelectionActivity)) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only taps on the delete button of a tile react here. The adapter position
                    // goes with the team so removal can drop the same entry locally.
                    if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                        Team team = (Team) adapter.getData().get(position);
                        confirmRemoveTeam(team, position);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Managers outside role 3 in a tournament or association host get the add
                    // screen at position 0, where renderTeams puts the add tile. Any other tile
                    // opens that team's profile, so with [ADD, A, B] a tap at 2 opens B.
                    // Otherwise, when share PIN is enabled and a user is logged in, the tile at
                    // position 0 opens the PIN dialog instead. A verified PIN then reaches
                    // addTeams through onPinVerified.
                    if ((getActivity() instanceof TournamentMatchesActivity || getActivity() instanceof AssociationMainActivity) && canManage && userRole != 3) {
                        if (position == 0) {
                            addTeams();
                        } else {
                            //show team squad
                            Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
                            // The cast to Parcelable picks the Parcelable overload of putExtra for
                            // the Team.
                            intent.putExtra("team_name", (Parcelable) teamAdapter.getData().get(position));
                            intent.putExtra("is_tournament_match", true);
                            startActivityForResult(intent, 14);
                        }
                    } else if ((getActivity() instanceof TournamentMatchesActivity || getActivity() instanceof AssociationMainActivity) && position == 0 && sharePinEnabled && userRole != 3 && !NorviRex.getInstance().hasNoUser()) {
                        //share pin screen
                        showTeamSelectionAlert();

                    } else if (getActivity() instanceof TournamentInsightsActivityKt) {
                        // The insights host sends taps to openInsights, which applies the login
                        // and pro checks before opening anything.
                        openInsights(teams.get(position).getPk_teamID());
                    } else {
                        // Every other host goes to confirmDeleteTeam, which queries the server
                        // about the team and then opens a profile screen; nothing is deleted
                        // there.
                        confirmDeleteTeam(teams.get(position));
                    }
                }
            });
        }

        // Hides the empty view configured above so the progress bar is the only state visible
        // until data arrives.
        showEmptyState(false);
        progressBar.setVisibility(View.VISIBLE);
        // The static fields outlive any one instance, so they are cleared here; a new screen
        // starts with no selection and only the ids its host intent carries.
        currentTeamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        // Without the "teamId" extra currentTeamId stays 0, which excludes no team and makes Done
        // skip the server check.
        if (getActivity().getIntent().hasExtra("teamId")) {
            currentTeamId = getActivity().getIntent().getExtras().getInt("teamId");
        }
        // Without this extra tournamentId stays 0 until renderTeams sets it, and renderTeams with
        // 0 hides the share-PIN panel.
        if (getActivity().getIntent().hasExtra("tournament_id"))
            tournamentId = (getActivity().getIntent().getExtras().getInt("tournament_id"));

        // Runs after binding because the listeners go on btnDone, the switch and btnSharePin.
        setupListeners();
        return view;
    }

    /**
     * Called by the adapter when the list nears its end. It requests the next page only if no
     * request is running, the first page is in, and the last response reports a next page.
     * Otherwise it ends load-more 1.5 seconds later, so the loader footer goes away.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested");
        // For example, a response whose page block has a next page of 2 leads to loadMyTeams(2,
        // datetime, false), which appends to the list.
        if (!isLoadingMore && firstPageLoaded && teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().hasNextPage()) {
            loadMyTeams(teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime(), false);
        } else {
            // The delayed task checks firstPageLoaded again when it runs, so a request still in
            // flight at that moment is not cut off.
            new Handler().postDelayed(() -> {
                if (firstPageLoaded)
                    teamAdapter.loadMoreEnd(true);

            }, 1500);
        }
    }

    /**
     * Bound to btnAction and also reached from the add tile and from onPinVerified. Opens the
     * add-teams screen with request code 13, and onActivityResult handles its result.
     */
    @OnClick(R.id.btnAction)
    public void addTeams() {
        // Does nothing when the fragment has no activity.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AddTeamsInTournamentActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("is_tournament_match", true);
            // City and tournament name are added only under a TournamentMatchesActivity host whose
            // tournamentData has been loaded.
            if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).tournamentData != null) {
                intent.putExtra("city_id", ((TournamentMatchesActivity) getActivity()).tournamentData.optInt("city_id"));
                intent.putExtra("extra_tournament_name", ((TournamentMatchesActivity) getActivity()).tournamentName);
            }
            // Request 13 makes onActivityResult send the chosen teams to the server.
            startActivityForResult(intent, 13);
        }
    }

    /**
     * Request 13 returns from the add-teams screen in one of three shapes, each ending in a server
     * add or a reload. Request 12 returns from the squad screen and passes the picked team back
     * through the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches run only for RESULT_OK, so a cancelled screen changes nothing here.
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            // A search result carries a single Parcelable team, wrapped as a one-element array
            // [{team_id, name}] so it goes through the same addTeamsRequest as a multi-select.
            if (data.hasExtra("from_search")) {
                Team searchedTeam = (Team) data.getExtras().getParcelable("Selected Team");

                JsonArray teamIds = new JsonArray();
                JsonObject obj = new JsonObject();
                obj.addProperty("team_id", searchedTeam.getPk_teamID());
                obj.addProperty("name", searchedTeam.getName());
                teamIds.add(obj);
                addTeamsRequest(teamIds);
            } else if (data.hasExtra("Selected Team")) {
                // A multi-select result carries a Serializable list of teams under the same key
                // name.
                ArrayList<Team> selectedTeams = (ArrayList<Team>) data.getExtras().getSerializable("Selected Team");
                submitSelectedTeams(selectedTeams);
            } else {
                // With neither extra, nothing is sent and the tournament detail is fetched again
                // to refresh the grid.
                loadTeams();
            }
            // Posting lets the scroll run after the view has handled the pending change, bringing
            // the last tile into view.
            recyclerView.post(() -> {
                if (teamAdapter != null) {
                    recyclerView.smoothScrollToPosition(teamAdapter.getItemCount() - 1);
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            // The squad screen's returned intent is reused with the static selectedTeam and
            // from_search set to false, then handed back as the host's result.
            data.putExtra("Selected Team", (selectedTeam));
            data.putExtra("from_search", false);
            getActivity().setResult(Activity.RESULT_OK, data);

            getActivity().finish();
        }
    }

    /**
     * Converts each team into {team_id, name}, so two selected teams become a two-element array
     * and one request. An empty list still sends an empty array.
     */
    private void submitSelectedTeams(ArrayList<Team> selectedTeams) {
        JsonArray teamIds = new JsonArray();
        for (int i = 0; i < selectedTeams.size(); i++) {
            JsonObject obj = new JsonObject();
            obj.addProperty("team_id", selectedTeams.get(i).getPk_teamID());
            obj.addProperty("name", selectedTeams.get(i).getName());
            teamIds.add(obj);
        }
        addTeamsRequest(teamIds);
    }

    /**
     * A true isSelectTeam preference triggers loadTeams, which clears the flag first, so each time
     * it is set true produces one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("isSelectTeam", false)) {
            loadTeams();
        }
    }


    /**
     * Cancels the group-wise list, share-PIN toggle and share-PIN fetch requests by their tags
     * before the fragment stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancelRequest("getTournamentTeamsGroupWise");
        ApiClient.cancelRequest("enable-tournament-share-pin");
        ApiClient.cancelRequest("getTournamentSharePin");
        super.onStop();
    }

    /**
     * Stores the flags only. Nothing is redrawn until renderTeams or showEmptyState runs, or a
     * click handler reads them.
     */
    public void setPermissions(boolean canManage, boolean sharePinEnabled, int userRole) {
        this.canManage = canManage;
        this.sharePinEnabled = sharePinEnabled;
        this.userRole = userRole;
    }

    /**
     * Rebuilds the grid from a JSON array of teams and sets tournamentId, the share-PIN panel, the
     * add tile and the adapter flags. An empty result shows the empty view.
     */
    public void renderTeams(JSONArray teams, int tournamentId) {
        TournamentTeamFragment.this.tournamentId = tournamentId;
        // The panel needs a manager outside role 3 and a non-zero tournament. Setting the switch
        // runs its change listener whenever the value differs, and that listener also sends
        // updateSharePinSetting.
        viewSharePin.setVisibility(canManage && tournamentId != 0 && userRole != 3 ? View.VISIBLE : View.GONE);
        if (viewSharePin.getVisibility() == View.VISIBLE) {
            switchSharePin.setChecked(sharePinEnabled);
        }
        showEmptyState(false);
        progressBar.setVisibility(View.GONE);
        // A new list each call. An entry that fails to parse is skipped after its stack trace, and
        // a null array leaves the list empty.
        this.teams = new ArrayList<>();
        if (teams != null) {
            for (int i = 0; i < teams.length(); i++) {
                try {
                    JSONObject object = teams.getJSONObject(i);
                    Team team = new Team(object);
                    this.teams.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The add tile needs a logged-in user outside role 3 who either manages a tournament with
        // at least one team or has share PIN enabled. A manager with zero teams gets the empty
        // view and its add button instead, while a non-manager with share PIN and zero teams gets
        // a list holding only the tile.
        if (!NorviRex.getInstance().hasNoUser() && ((this.teams.size() > 0 && canManage) || sharePinEnabled) && userRole != 3) {
            Team team = new Team();
            // Id -1 and an empty logo mark the placeholder. It goes in at index 0 so that the
            // click handler's position 0 matches it.
            team.setPk_teamID(-1);
            // The tile label is the add_teams string in upper case.
            team.setName(getString(com.norvirex.norvirex.R.string.add_teams).toUpperCase());
            team.setTeamLogoUrl("");
            this.teams.add(0, team);
        }

        Logger.logWithTag("TournamentTeamFragment", "= " + this.teams.size());
        if (this.teams.size() > 0) {
            if (canManage && getActivity() instanceof TournamentMatchesActivity) {
            }

            //show team log
            showEmptyState(false);
            // The first render creates the adapter on this list; later renders give it the new
            // list and refresh it.
            if (teamAdapter == null) {
                teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, this.teams, getActivity(), true);
                recyclerView.setAdapter(teamAdapter);
            } else {
                teamAdapter.setNewData(this.teams);
                teamAdapter.notifyDataSetChanged();
            }
            // Same role and tournament test as the share-PIN panel. Share PIN alone is enough for
            // the add tile, while delete buttons also need canManage.
            teamAdapter.showAddTeam = (canManage || sharePinEnabled) && tournamentId != 0 && userRole != 3;
            teamAdapter.showDelete = canManage && tournamentId != 0 && userRole != 3;
        } else {
            //show team data not found
            showEmptyState(true);
        }
    }

    /**
     * Drops the adapter so loadMyTeams starts again from the first page with null cursors and
     * builds a new adapter. Offline, it sends no request and shows the empty view.
     */
    public void reloadTeams() {
        teamAdapter = null;
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadMyTeams(null, null, false);
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Shows a remove confirmation. Only a click on the dialog's btnAction removes the team, using
     * the grid position captured at the tap.
     */
    public void confirmRemoveTeam(Team team, int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnAction) {
                    removeTeamFromTournament(team.getPk_teamID(), position);
                }
            }
        };

        AppUtils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.remove), getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_delete_team)
                , true, 1, getString(com.norvirex.norvirex.R.string.btn_remove), getString(com.norvirex.norvirex.R.string.btn_cancel), listener, false);
    }

    /**
     * Fetches the tournament detail and feeds its "teams" array to renderTeams while the fragment
     * is still added. On error it shows the message in a toast, and the progress dialog is
     * dismissed on every path.
     */
    public void loadTeams() {
        // The isSelectTeam flag is cleared before the request, so an onResume during it does not
        // start another load.
        PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("isSelectTeam", false);
        Call<JsonObject> call = NorviRex.restClient.getTournamentDetail(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId);

        progressDialog = AppUtils.showProgress(getActivity(), false);
        ApiClient.makeRequest("get_tournament_detail", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.log("getTournamentDetail " + jsonObject);

                if (jsonObject != null) {
                    try {

                        JSONObject tournamentObj = new JSONObject(jsonObject.toString());
                        // optJSONArray gives null when "teams" is missing, and renderTeams treats
                        // null as an empty list.
                        JSONArray teams = tournamentObj.optJSONArray("teams");
                        // A response arriving after the fragment is detached is dropped, because
                        // renderTeams touches bound views and string resources.
                        if (isAdded())
                            renderTeams(teams, tournamentId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also runs when the data is null or parsing fails, so the dialog never stays open
                // after a response.
                AppUtils.dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Sends the switch state to the server as is_enable 1 or 0. On error it only logs, and the
     * switch and sharePinEnabled keep the new value.
     */
    private void updateSharePinSetting() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tournament_id", tournamentId);
        // The switch is read at send time, after the listener has already stored the new value.
        jsonObject.addProperty("is_enable", switchSharePin.isChecked() ? 1 : 0);
        Call<JsonObject> call = NorviRex.restClient.enableTournamentSharePin(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), jsonObject);

        ApiClient.makeRequest("enable-tournament-share-pin", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Responses arriving after the fragment is detached are ignored.
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    return;
                }

                try {

                    // Parses the response; a JSONException here skips the host update below.
                    baseResponse.getJsonObject();

                    // The TournamentMatchesActivity host keeps its own copy of the flag, updated
                    // here after the server accepts the change.
                    if (getActivity() instanceof TournamentMatchesActivity) {
                        ((TournamentMatchesActivity) getActivity()).sharePinEnabled = sharePinEnabled;
                    } else if (getActivity() instanceof AssociationMainActivity) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the tournament's PIN payload and opens showSharePinDialog with it; errors show the
     * server message in a toast.
     */
    public void loadSharePin() {
        Call<JsonObject> call = NorviRex.restClient.shareTournamentPin(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId);

        ApiClient.makeRequest("getTournamentSharePin", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.log(" checkGroundLatLong err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {

                    // The Gson data is re-parsed through its string form into an org.json object,
                    // the type showSharePinDialog reads.
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    showSharePinDialog(jsonObject);
                    Logger.log("checkGroundLatLong " + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, with the title, HTML text, spaced PIN and buttons
     * taken from the payload. A toggle switches the text between the English and Hindi fields. Any
     * exception is printed and no dialog appears.
     */
    public void showSharePinDialog(JSONObject jsonObject) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
            View confirmDialogCustom = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_confirm_dialog_custom, null);
            builder.setView(confirmDialogCustom);
            AlertDialog dialog = builder.create();
            // With cancelling off, the dialog closes only through the positive or negative
            // button's dismiss.
            dialog.setCancelable(false);

            TextView tvTitle = confirmDialogCustom.findViewById(R.id.tvTitle);
            TextView tvMsg = confirmDialogCustom.findViewById(R.id.tvMsg);
            TextView tvPin = confirmDialogCustom.findViewById(com.norvirex.norvirex.R.id.tvPin);
            TextView tvLangChange = confirmDialogCustom.findViewById(R.id.tvLangChange);
            Button btnPositive = confirmDialogCustom.findViewById(R.id.btnPositive);
            Button btnNegative = confirmDialogCustom.findViewById(R.id.btnNegative);

            String popupTitle = jsonObject.optString("popup_title");
            String popupTitleHindi = jsonObject.optString("popup_title_hindi");

            String popupText = jsonObject.optString("popup_text");
            String popupTextHindi = jsonObject.optString("popup_text_hindi");

            tvTitle.setText(popupTitle);
            // The pin field is shown with spaces between characters through formatPin.
            tvPin.setText(formatPin(jsonObject.optString("pin")));
            // popup_text is read as HTML; the scrolling method set below lets long text scroll
            // inside the dialog.
            tvMsg.setText(Html.fromHtml(popupText));

            tvPin.setVisibility(View.VISIBLE);
            tvLangChange.setVisibility(View.VISIBLE);
            tvMsg.setMovementMethod(new ScrollingMovementMethod());

            // An empty or missing button label hides that button instead of showing it with no
            // text.
            if (AppUtils.isEmptyString(jsonObject.optString("positive_button")))
                btnPositive.setVisibility(View.GONE);
            else {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(jsonObject.optString("positive_button"));
            }

            if (AppUtils.isEmptyString(jsonObject.optString("negative_button")))
                btnNegative.setVisibility(View.GONE);
            else {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(jsonObject.optString("negative_button"));
            }

            btnPositive.setOnClickListener(v -> {
                //share pin
                try {
                    Analytics.getInstance(getActivity()).logEvent("tournament_share_pin_button", "tournament_id", String.valueOf(tournamentId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shares share_text as plain text with the literal suffix "#team" added, then
                // closes the dialog.
                AppUtils.shareText(getActivity(), null, "text/plain", "", jsonObject.optString("share_text") + "#team", true, "Tournament Pin Share", "Tournament Pin Share");
                dialog.dismiss();
            });

            btnNegative.setOnClickListener(v -> dialog.dismiss());

            tvLangChange.setOnClickListener(v -> {
                // An empty or "en" stored language switches to Hindi and a "hi" value switches to
                // English; any other stored value leaves the text as it is. The choice is saved,
                // but the dialog always opens in English.
                if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("pref_key_app_guide_language").equalsIgnoreCase("") || PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("pref_key_app_guide_language").equalsIgnoreCase("en")) {
                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("pref_key_app_guide_language", "hi");
                    tvMsg.setText(Html.fromHtml(popupTextHindi));
                    tvTitle.setText(popupTitleHindi);
                } else if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getString("pref_key_app_guide_language").equalsIgnoreCase("hi")) {
                    PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putString("pref_key_app_guide_language", "en");
                    tvMsg.setText(Html.fromHtml(popupText));
                    tvTitle.setText(popupTitle);
                }
                // The toggle's label is loaded again through AppUtils.getLocaleString after each
                // tap.
                tvLangChange.setText(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.hindi));
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a space before every character, so "4821" becomes " 4 8 2 1" with a leading space. Null
     * or empty input gives "".
     */
    private String formatPin(String pin) {
        String formattedPin = "";

        if (pin != null)
            for (int i = 0; i < pin.length(); i++)
                formattedPin = formattedPin + " " + pin.charAt(i);

        return formattedPin;
    }

    /**
     * Asks the server to remove the team and, on success, drops the entry at the tapped position
     * from the local list.
     */
    public void removeTeamFromTournament(int teamId, int position) {
        Call<JsonObject> call = NorviRex.restClient.removeTeamFromTournament(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId, teamId);

        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeRequest("deleteTeamFromTournament", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }
                // The position counts the add tile, so in [ADD, A, B] removing A drops index 1.
                if (teamAdapter != null && teams != null) {
                    teams.remove(position);
                    teamAdapter.notifyDataSetChanged();
                }
                // One remaining entry is the add tile alone, for example [ADD, A] after A is
                // removed, so the list is cleared and the empty view shown.
                if (teams.size() == 1) {
                    teams.clear();
                    teamAdapter.notifyDataSetChanged();
                    showEmptyState(true);
                }
                AppUtils.dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Sends the {team_id, name} array with the tournament id as a string. On success the grid is
     * refreshed through loadTeams, which rebuilds it from the server's list.
     */
    private void addTeamsRequest(JsonArray teams) {
        Logger.log("teams IDS " + teams);
        AddTeamsToTournamentRequestKt request = new AddTeamsToTournamentRequestKt(teams, String.valueOf(tournamentId));
        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeRequest("add_tournament_team", NorviRex.restClient.addTournamentTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is dismissed before checking the result, so both outcomes close it.
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    ToastUtils.showErrorToast(getActivity(), errorResponse.getMessage());
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }
                // The reload starts before the response data is read; that data is cast to a JSON
                // array and only logged.
                loadTeams();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.log("add_tournament_team JSON " + jsonArray);
            }

        });
    }

    /**
     * Loads one page of up to 12 teams, with null cursors for the first page. The first response
     * builds the adapter with load-more; later pages are appended, or replace the list when
     * isRefresh is true.
     */
    private void loadMyTeams(Long nextPage, Long datetime, boolean isRefresh) {
        if (!firstPageLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared during the request so onLoadMoreRequested cannot start another page until this
        // one is handled.
        firstPageLoaded = false;
        isLoadingMore = true;
        Call<JsonObject> call = NorviRex.restClient.getTournamentTeamsDetail(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId, nextPage, datetime, 12);
        ApiClient.makeRequest("my_team", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // On error both flags are restored so load-more is not left blocked, and the empty
                // view shows.
                if (errorResponse != null) {
                    firstPageLoaded = true;
                    isLoadingMore = false;
                    showEmptyState(true);
                    return;
                }
                teamsResponse = baseResponse;
                Logger.log("JSON " + baseResponse);
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();

                    ArrayList<Team> teams = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Team tm = new Team(object);

                            // The team that opened the picker is left out, so choosing it as its
                            // own opponent is not offered.
                            if (currentTeamId != tm.getPk_teamID()) {
                                teams.add(tm);
                            }
                        }
                    }

                    // First response: the field list is rebuilt from this page and the adapter is
                    // created on it with load-more attached to the recycler view.
                    if (teamAdapter == null) {
                        TournamentTeamFragment.this.teams = new ArrayList<>();
                        TournamentTeamFragment.this.teams.clear();
                        TournamentTeamFragment.this.teams.addAll(teams);

                        //show team log
                        teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, TournamentTeamFragment.this.teams, getActivity(), false);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        recyclerView.setNestedScrollingEnabled(true);
                        teamAdapter.setOnLoadMoreListener(TournamentTeamFragment.this, recyclerView);
                        // A response without page information is treated as the only page and ends
                        // load-more at once.
                        if (teamsResponse != null && !teamsResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // A refresh replaces the data; otherwise the page is appended and the
                        // loader marked complete.
                        if (isRefresh) {
                            teamAdapter.getData().clear();
                            TournamentTeamFragment.this.teams.clear();
                            TournamentTeamFragment.this.teams.addAll(teams);
                            teamAdapter.setNewData(teams);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            teamAdapter.addData(teams);
                            teamAdapter.loadMoreComplete();
                        }
                        // A next page of 0 marks the last page and ends load-more.
                        if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                    // Flags are restored only after the adapter has the data, and the empty view
                    // follows from the size of the field list.
                    firstPageLoaded = true;
                    isLoadingMore = false;
                    if (isAdded()) {
                        if (TournamentTeamFragment.this.teams.size() == 0) {
                            showEmptyState(true);
                        } else {
                            showEmptyState(false);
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
     * With true, shows the empty view in one of two forms. Managers outside role 3 get the
     * share-PIN panel, a remote illustration, an add button and a help-video tap. Everyone else
     * gets a local image and no button. With false it only hides the empty view.
     */
    private void showEmptyState(boolean show) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        if (show) {
            // The 70 dp top margin is converted to pixels first; the manager form replaces it
            // below.
            lp.setMargins(0, AppUtils.dpToPx(getActivity(), 70), 0, 0);
            viewEmpty.setLayoutParams(lp);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            // The manager form also makes the share-PIN panel visible, even if renderTeams hid it
            // earlier.
            if (canManage && userRole != 3) {
                viewSharePin.setVisibility(View.VISIBLE);
                // setMargins takes pixels, so this is a raw -10 px top margin.
                lp.setMargins(0, -10, 0, 0);
                viewEmpty.setLayoutParams(lp);
                AppUtils.loadImage(getActivity(), "https://media.example/android_resources/add_team_blank_state.png", ivImage, true, true, -1, false, null, "", "");
                tvTitle.setText(com.norvirex.norvirex.R.string.add_team_manually);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(com.norvirex.norvirex.R.string.add_teams);
                ivImage.setOnClickListener(v -> {
                    //watch video
                    if (!(getActivity() instanceof TournamentMatchesActivity)) return;
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    // The image tap reads the help video id from a TournamentMatchesActivity host.
                    // Other hosts ignore the tap.
                    intent.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).helpVideos.getTeamVideoId());
                    startActivity(intent);
                });
            } else {
                // Non-managers get a different title under TeamSelectionActivity, while both cases
                // hide the button.
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.teams_blank_state);
                if (getActivity() instanceof TeamSelectionActivity) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat_scorer);
                    btnAction.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat);
                    btnAction.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the empty view is hidden; the share-PIN panel and image listener keep their
            // last state.
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights v with a showcase. Tapping v closes it, and tapping the language label toggles
     * the guide language, hides the guide and calls this method again to redraw it. Any earlier
     * guide is hidden first, and exceptions are printed.
     */
    private void showGuide(View v) {
        try {
            if (!isAdded()) return;
            if (v == null) return;

            ShowcaseListener showcaseListener = new ShowcaseListener() {
                @Override
                public void onShowcaseClick(int id, View view) {
                    // Ids are compared against v, so the same listener works for whichever view
                    // the guide targets.
                    if (id == v.getId()) {
                        //close
                        guideView.hide();
                    } else if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        // After the language switch the guide is rebuilt so its texts are loaded
                        // again in the new language.
                        AppUtils.toggleGuideLanguage(getActivity());
                        guideView.hide();
                        showGuide(v);
                    }
                }
            };

            if (guideView != null)
                guideView.hide();

            guideView = new ShowcaseView(getActivity(), v);

            guideView.setType(1).setTitle(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.add_teams)).
                    setDescription(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.add_teams_help)).
                    setLanguageText(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.guide_language)).setHideOnTouchOutside(true).addClickListener(v.getId(), showcaseListener);
            guideView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tournament's groups and builds a sectioned list with a header before each
     * group's teams. Without group data it falls back to a flat "teams" array with no headers.
     * Tapping a team selects it and shows Done.
     */
    public void loadGroupWiseTeams(int tournamentId) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call = NorviRex.restClient.getTournamentGroups(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId);

        ApiClient.makeRequest("getTournamentTeamsGroupWise", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);

                // On error the recycler view made visible above is hidden again and the empty view
                // shown.
                if (errorResponse != null) {
                    Logger.log("getTournamentTeamsGroupWise err " + errorResponse);

                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                Logger.log("getTournamentTeamsGroupWise " + baseResponse);
                sections = new ArrayList<>();
                try {
                    showEmptyState(false);
                    JSONObject dataObject = baseResponse.getJsonObject();
                    // For example, groups A with [t1, t2] and B with only the current team give
                    // [header A, t1, t2]. B gets no header because parseTeams drops its only team.
                    if (dataObject.optJSONArray("group_wise_teams") != null && dataObject.optJSONArray("group_wise_teams").length() > 0) {
                        JSONArray jsonArray = dataObject.optJSONArray("group_wise_teams");

                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ArrayList<TeamsSection> temSectionTeams = parseTeams(jsonArray.getJSONObject(i));
                                // Groups left with no teams get no header, so empty sections never
                                // appear.
                                if (temSectionTeams.size() > 0) {
                                    sections.add(new TeamsSection(true, jsonArray.getJSONObject(i).optString("group_name")));
                                    sections.addAll(temSectionTeams);
                                }
                            }
                        }
                    } else {
                        // The flat fallback adds team entries with no header.
                        if (dataObject.optJSONArray("teams") != null && dataObject.optJSONArray("teams").length() > 0) {
                            sections.addAll(parseTeams(dataObject));
                        }
                    }

                    if (sections.size() > 0) {
                        sectionAdapter = new TeamSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sections, getActivity(), false);
                        recyclerView.setAdapter(sectionAdapter);
                        // A tap records the selected position in the section adapter and reveals
                        // Done, which reads the selection back.
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                sectionAdapter.setSelectedPosition(position);
                                btnDone.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        showEmptyState(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the object's "teams" array into section entries, leaving out currentTeamId.
     * getJSONArray throws when "teams" is missing, and that JSONException goes to the caller.
     */
    private ArrayList<TeamsSection> parseTeams(JSONObject dataObject) throws JSONException {
        ArrayList<TeamsSection> teams = new ArrayList<>();

        // Missing fields inside each team fall back to 0 for the id and "" for name and logo
        // through optInt and optString.
        JSONArray json = dataObject.getJSONArray("teams");

        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            Team team = new Team();
            team.setPk_teamID(obj.optInt("team_id"));
            team.setName(obj.optString("team_name"));
            team.setTeamLogoUrl(obj.optString("logo"));

            // skip the current team
            if (currentTeamId != team.getPk_teamID()) {
                teams.add(new TeamsSection(team));
            }
        }
        return teams;
    }

    /**
     * Despite its name this deletes nothing. It calls the player-in-team check and opens a profile
     * either way, and the screen chosen depends on the result.
     */
    private void confirmDeleteTeam(Team team) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.makeRequest("delete_match", NorviRex.restClient.checkPlayerIsInTeam(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(team.getPk_teamID())), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;

                AppUtils.dismissProgress(dialog);
                // An error response opens the team detail screen with the id passed as a string.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                    intent.putExtra("teamId", "" + team.getPk_teamID());
                    startActivity(intent);
                    return;
                }
                try {
                    Logger.log("checkPlayerInTeam " + new JSONObject(baseResponse.getData().toString()));
                    // Success opens the team profile with the Team parcel and request code 14; the
                    // response data is only logged.
                    Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
                    intent.putExtra("team_name", team);
                    intent.putExtra("is_tournament_match", false);
                    startActivityForResult(intent, 14);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Guests get a login toast, pro users on a valid device open the team insights, and pro users
     * on another device get an alert dialog. Non-pro users go to the pro screen tagged with the
     * team as the origin.
     */
    private void openInsights(int teamId) {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showInfoToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            // Both checks compare against 1, so any other value counts as not pro or not a valid
            // device.
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), TeamInsighsActivity.class);
                    intent.putExtra("teamId", String.valueOf(teamId));
                    startActivity(intent);
                } else {
                    // The child fragment manager ties the alert to this fragment rather than to
                    // the host.
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment alertDialog = AlertDialogFragment.Companion.newInstance();
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialog.setCancelable(true);
                    alertDialog.show(fm, "fragment_alert");
                }
            } else {
                // The extras tell the pro screen it was opened from a tournament team and which
                // team id.
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO");
                intent.putExtra("isProFromType", "team");
                intent.putExtra("isProFromTypeId", teamId);
                startActivity(intent);
                AppUtils.applySlideAnimation(getActivity(), true);
            }
        }
    }

    /**
     * Wires Done, the share-PIN switch and the share-PIN button; called once from onCreateView
     * after binding.
     */
    private void setupListeners() {
        // Done prefers the grid adapter's selection and falls back to the section adapter, so when
        // both exist the grid's choice wins.
        btnDone.setOnClickListener(view -> {
            if (teamAdapter != null) {
                selectedTeam = teamAdapter.getSelectedTeam();
            } else if (sectionAdapter != null) {
                selectedTeam = sectionAdapter.getSelectedTeam();
            }
            // With a calling team and a selection, the server must approve the pairing before the
            // squad screen opens.
            if (currentTeamId != 0 && selectedTeam != null) {
                checkCreateMatch(currentTeamId, selectedTeam.getPk_teamID(), tournamentId);
            } else {
                // With no selection Done does nothing; otherwise the squad screen opens directly
                // with request code 12.
                if (selectedTeam == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                intent.putExtra("selected_team_name", (selectedTeam));
                startActivityForResult(intent, 12);
                AppUtils.applySlideAnimation(getActivity(), true);
            }
        });

        // Stores the new value, updates the status text and colour, shows the PIN message or the
        // note, then sends the setting. Programmatic changes from renderTeams also take this path.
        switchSharePin.setOnCheckedChangeListener((compoundButton, b) -> {
            sharePinEnabled = b;
            if (b) {
                tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.enabled));
                tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
                AppUtils.expand(lnrMessageView);
                AppUtils.collapse(tvSharePinNote);
            } else {
                tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.disabled));
                tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_light_text));
                AppUtils.collapse(lnrMessageView);
                AppUtils.expand(tvSharePinNote);
            }
            updateSharePinSetting();
        });

        // Each tap fetches the PIN again instead of reusing an earlier payload.
        btnSharePin.setOnClickListener(view -> loadSharePin());
    }

    /**
     * Only for managers outside role 3 and only while the empty view is showing; showAddTeamsGuide
     * adds its own once-per-tournament check.
     */
    public void showAddHintIfEmpty() {
        if (canManage && userRole != 3) {
            if (viewEmpty.getVisibility() == View.VISIBLE) {
                showAddTeamsGuide();
            }
        }
    }

    /**
     * Shows the add-teams guide at most once per tournament, keyed as "keyAddTeams" plus the id,
     * so tournament 57 uses "keyAddTeams57".
     */
    private void showAddTeamsGuide() {
        if (PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("keyAddTeams" + tournamentId, false))
            return;

        if (btnAction != null) {
            if (btnAction.getVisibility() == View.VISIBLE) {
                // The guide appears after one second, and showGuide gives up if the fragment has
                // been detached by then.
                new Handler().postDelayed(() -> showGuide(btnAction), 1000);
                // The flag is saved when the guide is scheduled, not when it appears, so a guide
                // that never shows is still counted.
                PreferenceUtil.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("keyAddTeams" + tournamentId, true);
            }
        }
    }

    /**
     * Returns the team ids of the sectioned list in display order, skipping headers, so [header A,
     * t1 (5), t2 (9)] gives [5, 9]. It is empty before loadGroupWiseTeams has produced sections.
     */
    public ArrayList<Integer> getSectionTeamIds() {
        ArrayList<Integer> sectionTeams = new ArrayList<>();
        if (sections != null && sections.size() > 0) {
            for (int i = 0; i < sections.size(); i++) {
                if (!sections.get(i).isHeader)
                    sectionTeams.add(sections.get(i).t.getPk_teamID());
            }
        }
        return sectionTeams;
    }

    /**
     * Asks the server whether a match between the two teams may be created in this tournament. An
     * error shows the server's message with a button to choose another team. Success opens the
     * squad screen with request 12, and onActivityResult returns its result to the host.
     */
    private void checkCreateMatch(int currentTeamId, int myTeamId, int tournamentId) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        CheckUserCreateMatchRequest request = new CheckUserCreateMatchRequest(currentTeamId, myTeamId, tournamentId);

        ApiClient.makeRequest("check_user_create_match", NorviRex.restClient.checkUserCanCreateMatch(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;

                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);

                    // Alert type 3 with one labelled button and a null listener, so the dialog
                    // only informs and the user stays on this screen.
                    AppUtils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.msg_team_selection), errorResponse.getMessage(), true, 3
                            , getString(com.norvirex.norvirex.R.string.btn_another_team), "", null, false);
                } else {
                    Logger.log("Response  " + baseResponse.getData().toString());

                    // The static selectedTeam is read when the response arrives, not when Done was
                    // pressed.
                    if (selectedTeam == null)
                        return;
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", (selectedTeam));
                    startActivityForResult(intent, 12);

                    AppUtils.applySlideAnimation(getActivity(), true);
                }
            }
        });
    }

    /**
     * Opens the PIN dialog in the host's fragment manager with the tournament id as an argument.
     */
    public void showTeamSelectionAlert() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        PinDialogFragment alertDialog = PinDialogFragment.Companion.newInstance();
        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("tournament_id", tournamentId);
        alertDialog.setArguments(bundle);
        alertDialog.setCancelable(true);

        // Setting this fragment as target lets the dialog report back through onPinVerified.
        alertDialog.setTargetFragment(this, 0);

        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * A verified PIN opens the add-teams screen; the payload is not read.
     */
    @Override
    public void onPinVerified(JSONObject jsonObject) {
        addTeams();
    }
}
