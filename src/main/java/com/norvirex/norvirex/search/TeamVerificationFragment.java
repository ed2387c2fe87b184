/*
 * Shows a team's player names in a dialog and, when opened for selection, lets the user confirm
 * the team by ticking players they know. newInstance packs the team, the players and the mode into
 * the arguments. onCreateView reads them back into the fields and builds the list and buttons.
 * Verify writes the result into the host activity and then closes both the dialog and the
 * activity. Close dismisses only the dialog.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.ToastUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

/**
 * A team's players, to verify the team. In selection mode each player has a check box: ticking
 * at least one player the user knows and tapping Verify gives the team back to the host screen
 * as its result ("Selected Team", "from_search"); otherwise the list is only shown.
 */
public class TeamVerificationFragment extends DialogFragment {

    private Team team;
    private ArrayList<Player> players;
    private boolean forSelection;

    public static TeamVerificationFragment newInstance(Team team, ArrayList<Player> players, boolean forSelection) {
        TeamVerificationFragment fragment = new TeamVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("team", team);
        args.putBoolean("for_selection", forSelection);
        fragment.setArguments(args);
        // Added after setArguments and still part of the arguments, since the fragment keeps this
        // same Bundle object.
        args.putParcelableArrayList("players", players);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_verification, container, false);
        team = getArguments().getParcelable("team");
        forSelection = getArguments().getBoolean("for_selection");
        // A missing list becomes an empty one, so the name loop and the adapter below simply work
        // with zero rows.
        players = getArguments().getParcelableArrayList("players");
        if (players == null) {
            players = new ArrayList<>();
        }
        ((TextView) view.findViewById(R.id.tvTeamName)).setText(team.getName());
        ((TextView) view.findViewById(R.id.tvVerifyNote)).setText(forSelection ? R.string.team_verify_note : R.string.team_members);
        ArrayList<String> names = new ArrayList<>();
        for (Player player : players) {
            names.add(player.getName());
        }
        ListView lvPlayers = view.findViewById(R.id.lvPlayers);
        // The choice mode and the row layout change together: check boxes with multiple choice
        // when selecting, plain text rows otherwise.
        lvPlayers.setChoiceMode(forSelection ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        lvPlayers.setAdapter(new ArrayAdapter<>(requireContext(), forSelection ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        Button btnVerify = view.findViewById(R.id.btnVerify);
        btnVerify.setVisibility(forSelection ? View.VISIBLE : View.GONE);
        btnVerify.setOnClickListener(v -> {
            // The array can keep unticked positions with a false value, so every value is ORed
            // instead of trusting its size; the null check covers a list with no choice mode.
            SparseBooleanArray checked = lvPlayers.getCheckedItemPositions();
            boolean any = false;
            for (int i = 0; checked != null && i < checked.size(); i++) {
                any |= checked.valueAt(i);
            }
            // With nothing ticked, the user is asked to pick a player and the dialog stays open.
            if (!any) {
                ToastUtils.showToast(getActivity(), getString(R.string.team_verify_select_player));
                return;
            }
            Intent result = new Intent();
            result.putExtra("Selected Team", team);
            result.putExtra("from_search", true);
            // The result is set on the host activity, which is then finished, so the team reaches
            // whichever screen started that activity.
            getActivity().setResult(Activity.RESULT_OK, result);
            dismiss();
            getActivity().finish();
        });
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
