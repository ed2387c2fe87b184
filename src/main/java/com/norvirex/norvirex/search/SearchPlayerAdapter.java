package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of players found: photo, name and mobile, and a "teams" link (a child click on tvTeams).
 * In selection mode (a search that picks players) the players flagged selected show their tick,
 * and getSelectedPlayers gives them back.
 */
public class SearchPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private final boolean selectionMode;

    public SearchPlayerAdapter(int layoutResId, List<Player> data, Context context, boolean selectionMode) {
        super(layoutResId, data);
        // mContext is BaseQuickAdapter's own field; the image loader reads it.
        mContext = context;
        this.selectionMode = selectionMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        // A null mobile is shown as an empty line rather than the text "null".
        helper.setText(R.id.tvPlayerMobile, item.getMobile() == null ? "" : item.getMobile());
        AppUtils.loadImage(mContext, item.getPhoto(), (CircleImageView) helper.getView(R.id.imgPlayer), true, true,
                R.drawable.ic_placeholder_player, false, null, "s", "user_profile/");
        // Registered on every bind, so the teams link works on recycled rows as well.
        helper.addOnClickListener(R.id.tvTeams);
        // The tick shows only in selection mode; outside it a player's selected flag is ignored.
        helper.setGone(R.id.ivChecked, selectionMode && item.isSelected());
    }

    /**
     * Walks all the adapter's data, not only the rows on screen; the result is a new list, empty
     * when none are selected.
     */
    public ArrayList<Player> getSelectedPlayers() {
        ArrayList<Player> selected = new ArrayList<>();
        for (Player player : getData()) {
            if (player.isSelected()) {
                selected.add(player);
            }
        }
        return selected;
    }
}
