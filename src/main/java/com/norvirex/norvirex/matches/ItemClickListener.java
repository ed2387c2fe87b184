/*
 * Touch listener for the player grid of one team. A tap on a row's modify button opens a yes/no
 * dialog whose positive button is a DialogClickListener holding this listener, the player and the
 * row position. That class then reads fragment, teamId and matchId from here to call the
 * fragment's add or remove request. A plain row tap toggles selection in changeHero mode, or opens
 * the add player screen, or opens the player's profile.
 */
package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.BaseActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

public class ItemClickListener extends OnItemClickListener {

    public final TeamPlayerFragment fragment;
    public final boolean showAddHeader;
    public final Team team;
    public final int teamId, matchId;

    /**
     * The teamA argument is stored as teamId and passed on unchanged to the squad add and remove
     * calls.
     */
    public ItemClickListener(TeamPlayerFragment fragment, boolean showAddHeader, Team team, int teamA, int matchId) {
        this.fragment = fragment;
        this.showAddHeader = showAddHeader;
        this.team = team;
        this.teamId = teamA;
        this.matchId = matchId;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The player is read from the fragment's playerAdapter, not from the adapter passed in, so
        // setPlayers must have created it first.
        Player player = fragment.playerAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.btnModify:
                DialogInterface.OnClickListener positiveButtonListener = new DialogClickListener(this, player, position);
                if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                    AppUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_remove_player), fragment.getString(R.string.alert_msg_remove_player_from_squad, player.getName()), "YES", "NO", positiveButtonListener, false);
                } else {
                    AppUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_add_player), fragment.getString(R.string.alert_msg_add_player_to_squad, player.getName()), "YES", "NO", positiveButtonListener, false);
                }
                break;
        }
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In changeHero mode each tap flips the row's selection, then pushes the team type and the
        // whole current selection to the host MatchTeamActivity.
        if (fragment.changeHero) {
            Player player1 = fragment.playerAdapter.getItem(position);
            fragment.playerAdapter.toggleSelection(view, player1, position);
            ((MatchTeamActivity) fragment.getActivity()).setTeamType(fragment.teamType);
            ((MatchTeamActivity) fragment.getActivity()).setSelectedPlayers(fragment.playerAdapter.getSelectedPlayers());
        } else if (adapter != null && adapter.getData().size() > 0) {
            // Row 0 is treated as the add header only when showAddHeader is set. The picked
            // players come back in TeamPlayerFragment.onActivityResult under ADD_PLAYER.
            if (showAddHeader && position == 0) {
                //open add player screen
                Intent intent = new Intent(fragment.getActivity(), AddPlayerActivity.class);
                intent.putExtra("team_name", team);
                intent.putExtra("captain_id", 0);
                intent.putExtra("player_ids", "");
                intent.putExtra("change_playing_squad", true);
                fragment.startActivityForResult(intent, TeamPlayerFragment.ADD_PLAYER);
                AppUtils.setSquadEditing(fragment.getActivity(), true);
                return;
            }
            // The cast requires the adapter's data to be an ArrayList of Player.
            AppUtils.openPlayerProfile((BaseActivity) fragment.getActivity(), ((ArrayList<Player>) adapter.getData()).get(position).getPkPlayerId(), null, null);
        }
    }

}
