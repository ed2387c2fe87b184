/*
 * Shows, in a dialog, the teams handed to newInstance for one player, built on the team
 * verification layout: the title holds the player's name, the note becomes a teams label, the
 * verify button is hidden and the players list holds team rows. Tapping a row opens
 * TeamDetailProfileActivity for that team.
 */
package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import java.util.ArrayList;

/**
 * The teams a player plays for: the player's name over the list of teams (name and city); a team
 * opens its profile.
 */
public class TeamListFragment extends DialogFragment {

    /**
     * Kept in a field so the click listener can map a row position back to its team; rows are
     * built in the same order.
     */
    private ArrayList<TeamData> teams;

    public static TeamListFragment newInstance(Player player, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle args = new Bundle();
        // Both go into the arguments Bundle, so they come back when the dialog is recreated; the
        // list is serialized with its TeamData items.
        args.putParcelable("player", player);
        args.putSerializable("teams", teams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_verification, container, false);
        Player player = getArguments().getParcelable("player");
        teams = (ArrayList<TeamData>) getArguments().getSerializable("teams");
        // A missing list shows an empty dialog instead of failing.
        if (teams == null) {
            teams = new ArrayList<>();
        }
        ((TextView) view.findViewById(R.id.tvTeamName)).setText(player.getName());
        ((TextView) view.findViewById(R.id.tvVerifyNote)).setText(R.string.label_teams);
        ArrayList<String> names = new ArrayList<>();
        for (TeamData team : teams) {
            // The row is the team name, plus ", city" when a city is present: name "Lions" and
            // city "Pune" give "Lions, Pune".
            names.add(team.getCityName() == null || team.getCityName().isEmpty() ? team.getName()
                    : team.getName() + ", " + team.getCityName());
        }
        ListView lvTeams = view.findViewById(R.id.lvPlayers);
        lvTeams.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        lvTeams.setOnItemClickListener((parent, row, position, id) -> {
            Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
            // The team id is passed as a String under "teamId".
            intent.putExtra("teamId", teams.get(position).getTeamId());
            startActivity(intent);
        });
        view.findViewById(R.id.btnVerify).setVisibility(View.GONE);
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
