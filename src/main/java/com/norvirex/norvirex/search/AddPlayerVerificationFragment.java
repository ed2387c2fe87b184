package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

/**
 * Confirms picking a secured player (or anyone picked as a scorer) found in the player search:
 * the player's name and a note; Verify gives the player back to the search's caller as its result
 * ("Selected Player", with the row's "position"), close leaves the search open.
 */
public class AddPlayerVerificationFragment extends DialogFragment {

    /**
     * The arguments carry the player, the scorer flag and the list row's position, so the dialog
     * can rebuild itself and still return the same row.
     */
    public static AddPlayerVerificationFragment newInstance(Player player, boolean isAddScorer, int position) {
        AddPlayerVerificationFragment fragment = new AddPlayerVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("player", player);
        args.putBoolean("isAddScorer", isAddScorer);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This shares the team verification layout; its player list is hidden below, leaving only
        // the name, the note and the two buttons.
        View view = inflater.inflate(R.layout.fragment_team_verification, container, false);
        final Player player = getArguments().getParcelable("player");
        boolean isAddScorer = getArguments().getBoolean("isAddScorer");
        ((TextView) view.findViewById(R.id.tvTeamName)).setText(player.getName());
        ((TextView) view.findViewById(R.id.tvVerifyNote)).setText(getString(isAddScorer
                ? R.string.verify_scorer_note : R.string.verify_player_note, player.getName()));
        view.findViewById(R.id.lvPlayers).setVisibility(View.GONE);
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        Button btnVerify = view.findViewById(R.id.btnVerify);
        // The result is set on the hosting search activity, and that activity is finished, so
        // Verify closes the search as well as the dialog.
        btnVerify.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("Selected Player", player);
            result.putExtra("position", getArguments().getInt("position"));
            getActivity().setResult(Activity.RESULT_OK, result);
            dismiss();
            getActivity().finish();
        });
        return view;
    }
}
