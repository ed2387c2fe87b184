/*
 * Handles the two buttons of the confirm dialog opened for one grid row. The negative button only
 * closes the dialog. The positive button closes it, asks the fragment to remove or add the player,
 * and marks the host MatchTeamActivity as changed.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemListener;
    public final Player player;
    public final int position;

    public DialogClickListener(ItemClickListener itemListener, Player player, int position) {
        this.itemListener = itemListener;
        this.player = player;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                // ItemClickListener picks the dialog text with this same test, so confirming does
                // what the dialog asked. A substitute already in the squad goes to the add branch,
                // and a successful add clears that substitute flag.
                if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                    itemListener.fragment.removePlayerFromSquad(player, itemListener.teamId, itemListener.matchId, position);
                    ((MatchTeamActivity)itemListener.fragment.getActivity()).isTeamChanged=true;
                } else {
                    itemListener.fragment.addPlayerToSquad(player, itemListener.teamId, itemListener.matchId, position);
                    ((MatchTeamActivity)itemListener.fragment.getActivity()).isTeamChanged=true;
                }
                break;
        }
    }
}
