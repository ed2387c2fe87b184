/*
 * Binds each Player in a boundary leaderboard list to a row. The row at layout position 0 is
 * styled as a larger, highlighted leader card, and every other row gets the plain style. One
 * adapter serves both the fours and the sixes boards: the showFours flag, fixed at construction,
 * picks which per-player total fills the boundary count. Each row also shows the name, the team, a
 * photo or placeholder, and a badge for pro players. The photo is registered as a child click
 * target, so the hosting RecyclerView's listener can react to taps on it.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;

import com.norvirex.android.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class BoundaryLeaderBoardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * True makes each row show getTotalFour() and false makes it show getTotalSix(). The flag
     * cannot change after construction, so switching boards means building a new adapter.
     */
    public boolean showFours;
    public Context context;
    public List<Player> players;

    public BoundaryLeaderBoardAdapter(Context context, int layoutResId, List<Player> arr, boolean showFours) {
        super(layoutResId, arr);
        // Keeps the same list reference that is passed to super, so getItemCount() follows
        // whatever that list holds.
        this.players = arr;
        this.context = context;
        this.showFours = showFours;
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        // Both branches set every style they touch because row holders are recycled. A holder
        // styled as the leader at position 0 can later be bound to another position, and any field
        // left unset would keep the leader look.
        if (helper.getLayoutPosition() == 0) {
            CircleImageView iView = helper.getView(R.id.ivPlayer);
            // 64 dp is converted to pixels for the current screen density before it is written
            // into the layout params.
            iView.getLayoutParams().height = AppUtils.dpToPx(context, 64);
            iView.getLayoutParams().width = AppUtils.dpToPx(context, 64);
            TextView tvName = helper.getView(com.norvirex.merhi.R.id.tvPlayerName);
            tvName.setTextSize(20f);
            tvName = helper.getView(com.norvirex.merhi.R.id.tvTeamName);
            tvName.setTextSize(12f);
            tvName = helper.getView(R.id.tvBoundary);
            tvName.setTextSize(36f);
            helper.setBackgroundRes(R.id.llBoundryData, R.drawable.red_shade_horizontal_gradient);
            helper.setTextColor(com.norvirex.merhi.R.id.tvPlayerName, ContextCompat.getColor(context, R.color.white));
            helper.setTextColor(com.norvirex.merhi.R.id.tvTeamName, ContextCompat.getColor(context, R.color.white));
        } else {
            // Name and team colours are set back to the layout's own, so a recycled leader
            // holder does not keep white text on a white background.
            helper.setBackgroundRes(R.id.llBoundryData, R.color.white);
            helper.setTextColor(com.norvirex.merhi.R.id.tvPlayerName, ContextCompat.getColor(context, R.color.black_text));
            helper.setTextColor(com.norvirex.merhi.R.id.tvTeamName, ContextCompat.getColor(context, R.color.gray_text));
            TextView tvName = helper.getView(com.norvirex.merhi.R.id.tvPlayerName);
            tvName.setTextSize(14f);
            tvName = helper.getView(com.norvirex.merhi.R.id.tvTeamName);
            tvName.setTextSize(11f);
            tvName = helper.getView(R.id.tvBoundary);
            tvName.setTextSize(28f);
        }
        helper.setText(com.norvirex.merhi.R.id.tvPlayerName, item.getName());
        helper.setText(com.norvirex.merhi.R.id.tvTeamName, item.getTeamName());
        // For example, a player with 12 fours and 3 sixes shows 12 on the fours board and 3 on the
        // sixes board.
        int count = showFours ? item.getTotalFour() : item.getTotalSix();
        helper.setText(R.id.tvBoundary, String.valueOf(count));
        CircleImageView ivPlayer = helper.getView(R.id.ivPlayer);

        // An empty photo value shows the bundled placeholder instead of calling the image loader.
        if (AppUtils.isEmptyString(item.getPhoto())) {
            ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        // Makes taps on the photo arrive as child clicks, not row clicks, in the item touch
        // listener attached to the list.
        helper.addOnClickListener(R.id.ivPlayer);

        TextView textView = (TextView) helper.getView(com.norvirex.merhi.R.id.tvPlayerName);
        // Passing 0 for the end drawable when the player is not pro clears any badge left over
        // from a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
