/*
 * Shows a dialog with one button per bowling type for the bowler handed to newInstance. A click
 * writes the chosen type's id onto the in-memory Player and into that player's stored row through
 * appDataManager. It then dismisses the dialog and calls onPlayerSelected on the hosting
 * MatchScoreCardActivity with the same bowler and player count. The host must be that activity, or
 * the cast on click fails.
 */
package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.db.scoring.PlayerTable;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.Player;

/**
 * Asks the bowling style of a bowler who has none: the style picked is stored on the player and
 * the bowler goes back to the scoring screen.
 */
public class BowlingStyleFragment extends DialogFragment {

    /**
     * Both values travel in the arguments bundle so a recreated fragment still has them; noPlayers
     * is only handed back unchanged on click.
     */
    public static BowlingStyleFragment newInstance(Player bowler, int noPlayers) {
        BowlingStyleFragment fragment = new BowlingStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("select_bowler", bowler);
        bundle.putInt("extra_no_players", noPlayers);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Player bowler = requireArguments().getParcelable("select_bowler");
        final int noPlayers = requireArguments().getInt("extra_no_players");
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.verify));
        DialogViews.text(root, bowler.getName());
        for (final BowlingType type : NorviRex.getInstance().appDataManager.getBowlingTypes(false)) {
            DialogViews.button(root, type.type, v -> {
                // The style is set on the object as well, so the bowler passed on below already
                // carries it without a fresh read.
                bowler.fkBowlingTypeId = type.pkBowlingTypeId;
                ContentValues values = new ContentValues();
                values.put(PlayerTable.PK_BOWLING_TYPE_ID, type.pkBowlingTypeId);
                // Only the PK_BOWLING_TYPE_ID column of the row whose player id matches is
                // changed; the id is bound as a string argument.
                NorviRex.getInstance().appDataManager.updateRows(PlayerTable.TABLE_NAME, values, PlayerTable.PK_PLAYER_ID + "=?",
                        new String[]{String.valueOf(bowler.getPkPlayerId())});
                dismiss();
                ((MatchScoreCardActivity) requireActivity()).onPlayerSelected(bowler, noPlayers);
            });
        }
        return root;
    }
}
