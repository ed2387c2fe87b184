/*
 * Builds two BoundaryTrackerChildFragment pages over one pager, sixes at index 0 and fours at
 * index 1; page gives each one the tournament id and its boundary value, 6 or 4. Loading runs in
 * two steps. First, loadTeams fills the spinner and teamIds in the same order. Then the spinner's
 * selection calls loadBoundaries with the matching id, and that single response fills both pages.
 * onStop cancels both calls by tag, while teamsShown, stopped and pendingTeamId record what
 * onStart must request again.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;

/**
 * A tournament's boundary tracker: a sixes tab and a fours tab, each with its counter, its
 * players' leaderboard and the teams' boundaries, from special/get-tournament-boundary-tracker-
 * detail; the team filter (the tournament's teams, "All teams" first) reloads them for one team.
 */
public class BoundaryTrackerFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    public TabLayout tabLayout;
    public Spinner spinnerFilter;
    public ViewPager viewPager;
    public TextView tvError;
    public MatchesPagerAdapter adapter;
    public int tournamentId;
    /**
     * Runs parallel to the spinner's entries: index 0 is "-1", then one id per team in the order
     * of the names, so a spinner position picks its id directly.
     */
    public ArrayList<String> teamIds = new ArrayList<>();
    /**
     * Set once the spinner has its entries; after that, onStart needs no new team request.
     */
    public boolean teamsShown;
    /**
     * True from onStop until the next onStart. This keeps the first onStart, which follows
     * onCreateView's own loadTeams, from loading the teams twice.
     */
    private boolean stopped;
    /**
     * The team id of a boundary request not yet answered, or null when none is outstanding. It is
     * kept through a cancel so that onStart can repeat the request.
     */
    private Integer pendingTeamId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boundary_tracker_tabs, container, false);
        tabLayout = view.findViewById(R.id.tabLayoutBoundary);
        spinnerFilter = view.findViewById(R.id.spinnerBoundaryTeam);
        viewPager = view.findViewById(R.id.pagerBoundary);
        tvError = view.findViewById(R.id.tvBoundaryError);
        // A screen without the extra gives 0, which is passed on as the tournament id.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        adapter = new MatchesPagerAdapter(getChildFragmentManager(), 2);
        adapter.addFragment(new BoundaryTrackerChildFragment(), page(6), getString(R.string.boundary_tab_sixes));
        adapter.addFragment(new BoundaryTrackerChildFragment(), page(4), getString(R.string.boundary_tab_fours));
        // A limit equal to the page count keeps both pages alive, so one response can also fill
        // the page that is not on screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        loadTeams();
        return view;
    }

    private Bundle page(int boundary) {
        Bundle bundle = new Bundle();
        bundle.putInt("tournamentId", tournamentId);
        bundle.putInt("boundryTracker", boundary);
        return bundle;
    }

    /** The tournament's teams for the filter; choosing one (at first "All teams") loads the boards. */
    public void loadTeams() {
        ApiClient.enqueue("get_team_data", NorviRex.restClient.getTournamentTeams(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                // A reply that comes after the fragment is detached is dropped, since getString
                // and getActivity need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Names and ids are rebuilt together from scratch, and each starts with the
                // all-teams entry.
                ArrayList<String> names = new ArrayList<>();
                names.add(getString(R.string.all_teams));
                teamIds.clear();
                teamIds.add("-1");
                if (error == null) {
                    try {
                        JSONArray teams = response.getJsonArray();
                        // Both lists gain an entry in the same iteration, so a JSONException part
                        // way through still leaves them the same length. On error, only the
                        // all-teams entry remains. Example: teams 12 and 15 give teamIds
                        // ["-1","12","15"].
                        for (int i = 0; i < teams.length(); i++) {
                            names.add(teams.getJSONObject(i).optString("team_name"));
                            teamIds.add(teams.getJSONObject(i).optString("team_id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.raw_spinner_item_chart, names);
                spinnerAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
                spinnerFilter.setAdapter(spinnerAdapter);
                // The listener is set after the adapter, so selections follow the new entries. In
                // the example above, choosing position 2 calls loadBoundaries(15).
                spinnerFilter.setOnItemSelectedListener(BoundaryTrackerFragment.this);
                teamsShown = true;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        loadBoundaries(Integer.parseInt(teamIds.get(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** The counts and leaderboards of the tournament (of one team, or -1 for all). */
    public void loadBoundaries(int teamId) {
        // Recorded before the call, so a cancel by onStop leaves it set for onStart to resend. A
        // later selection replaces it.
        pendingTeamId = teamId;
        // Any earlier error message is hidden while the new request runs.
        tvError.setVisibility(View.GONE);
        ApiClient.enqueue("get_boundary_data", NorviRex.restClient.getTournamentBoundaryTrackerDetail(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId, teamId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Cleared on any answer, error included, so onStart does not repeat a request that
                // was already answered.
                pendingTeamId = null;
                if (error != null) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(error.getMessage());
                    return;
                }
                JSONObject data;
                try {
                    // The payload is read through its string form. If that does not parse, an
                    // empty object is used instead, so the counts fall back to "0" and the lists
                    // stay empty.
                    data = new JSONObject(response.getData().toString());
                } catch (JSONException e) {
                    data = new JSONObject();
                }
                ArrayList<Player> players = new ArrayList<>();
                JSONArray playerArray = data.optJSONArray("players");
                // A missing array leaves the list empty.
                for (int i = 0; playerArray != null && i < playerArray.length(); i++) {
                    JSONObject player = playerArray.optJSONObject(i);
                    players.add(new Player(player, player.optString("name"), false));
                }
                ArrayList<Team> teams = new ArrayList<>();
                JSONArray teamArray = data.optJSONArray("teams");
                for (int i = 0; teamArray != null && i < teamArray.length(); i++) {
                    teams.add(new Team(teamArray.optJSONObject(i)));
                }
                // Indexes 0 and 1 are the sixes and fours pages added in onCreateView.
                BoundaryTrackerChildFragment sixes = (BoundaryTrackerChildFragment) adapter.getItem(0);
                BoundaryTrackerChildFragment fours = (BoundaryTrackerChildFragment) adapter.getItem(1);
                // A page whose view does not exist yet is left as it is. Both pages share the
                // players and teams parsed above.
                if (sixes.getView() != null) {
                    sixes.updateSixCount(-1, data.optString("total_six", "0"), data.optString("last_six_count"));
                    // Each page sorts its own copy, so the sixes order does not change the fours
                    // list.
                    ArrayList<Player> sixHitters = new ArrayList<>(players);
                    Collections.sort(sixHitters, new Comparator<Player>() {
                        @Override
                        public int compare(Player a, Player b) {
                            // Sorts by sixes in descending order: if a has 3 and b has 5, then 5 -
                            // 3 = 2, so b comes first.
                            return b.getTotalSix() - a.getTotalSix();
                        }
                    });
                    sixes.showSixLeaders(sixHitters);
                    sixes.showTeamLeaders(teams);
                    JSONObject lastSix = data.optJSONObject("last_six");
                    // The last-six block is shown only when the response has a last_six object.
                    sixes.layLastSix.setVisibility(lastSix == null ? View.GONE : View.VISIBLE);
                    if (lastSix != null) {
                        sixes.tvPlayerNameSix.setText(lastSix.optString("name"));
                        sixes.tvTeamNameSix.setText(lastSix.optString("team_name"));
                        // Without a photo, the placeholder is set directly instead of loading an
                        // image.
                        if (AppUtils.isEmptyString(lastSix.optString("profile_photo"))) {
                            sixes.ivPlayerSix.setImageResource(R.drawable.ic_placeholder_player);
                        } else {
                            AppUtils.loadImage(getActivity(), lastSix.optString("profile_photo"), sixes.ivPlayerSix, true, true, -1, false, null, "s", "user_profile/");
                        }
                    }
                }
                if (fours.getView() != null) {
                    // The fours page goes through the same updateSixCount call, with the four
                    // totals.
                    fours.updateSixCount(-1, data.optString("total_four", "0"), data.optString("last_four_count"));
                    ArrayList<Player> fourHitters = new ArrayList<>(players);
                    Collections.sort(fourHitters, new Comparator<Player>() {
                        @Override
                        public int compare(Player a, Player b) {
                            // Sorts by fours in descending order, the same way as the sixes.
                            return b.getTotalFour() - a.getTotalFour();
                        }
                    });
                    fours.showFourLeaders(fourHitters);
                    fours.showTeamLeaders(teams);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads cancelled by onStop are started again.
        if (stopped && !teamsShown) {
            // The teams are requested again only after a stop, and only if the spinner never got
            // its entries; otherwise the existing entries and selection stay.
            loadTeams();
        }
        // A boundary request cut off by onStop is resent for the same team.
        if (pendingTeamId != null) {
            loadBoundaries(pendingTeamId);
        }
        // Cleared last, so the checks above can see whether this start follows a stop.
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        // Both tags are cancelled; the flags set earlier record what onStart must redo.
        ApiClient.cancel("get_team_data");
        ApiClient.cancel("get_boundary_data");
        super.onStop();
    }
}
