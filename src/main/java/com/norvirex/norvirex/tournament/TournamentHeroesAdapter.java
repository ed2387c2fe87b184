/*
 * Shows one card per tournament hero Player in a RecyclerView. convert fills each row with the
 * player's name, team, photo, a colour scheme and headline figure chosen by player type, batting
 * and bowling summary lines, and a like button. appendBattingInfo and appendBowlingInfo rebuild
 * the stat text from the player's ScoreInfo lists. bindLikeButton sets the like icon and count
 * label. The caller must set context, players and itemWidth before rows are bound, since convert
 * reads all three.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class TournamentHeroesAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * Used for dp-to-pixel conversion and image loading. The colour lookups use the adapter's
     * mContext instead.
     */
    public Context context;
    /**
     * The full list being displayed. convert uses only its last element, to find the final card.
     */
    public List<Player> players;
    /**
     * Pixel width given to every card's root layout.
     */
    public int itemWidth;


    protected TournamentHeroesAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, Player player) {

        TextView tvTitle = helper.getView(com.norvirex.merhi.R.id.tvTitle);
        RelativeLayout rlMain = helper.getView(R.id.rlMainHeroes);
        // Set on each bind because rows are recycled and must all share the same width.
        rlMain.getLayoutParams().width = itemWidth;

        // This is an identity comparison against the list's last element, so only the exact last
        // Player object gets the extra 20 dp side padding. An empty players list would make
        // get(-1) throw.
        if (player == players.get(players.size() - 1)) {
            rlMain.setPadding(AppUtils.convertDpToPixels(context, 20), 0, AppUtils.convertDpToPixels(context, 20), 0);
        }
        TextView tvTeamName = helper.getView(com.norvirex.merhi.R.id.tvTeamName);
        TextView tvPlayerName = helper.getView(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvBatting = helper.getView(R.id.tvBatting);
        TextView tvBowling = helper.getView(R.id.tvBowling);
        TextView txtBatting = helper.getView(R.id.txt_batting);
        TextView txtBowling = helper.getView(R.id.txt_bowling);
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        LinearLayout rlMainColor = helper.getView(R.id.rlMain);
        LinearLayout rlBottom = helper.getView(R.id.llBottom);
        LinearLayout llMainData = helper.getView(R.id.llMainData);
        TextView tvTeamRunOrWicket = helper.getView(R.id.tvTeamRunOrWicket);
        TextView tvRunWicketStatus = helper.getView(R.id.tvRunWicketStatus);
        // The status text is reset on each bind so a recycled row does not show a previous
        // player's status.
        tvRunWicketStatus.setText("");
        ImageView ivBottomVertical = helper.getView(R.id.ivBottomVertical);
        ImageView ivBottomHorizontal = helper.getView(R.id.ivBottomHorizontal);
        TextView btnEndorse = helper.getView(R.id.btnEndorseRaw);
        ImageView btnLike = helper.getView(R.id.btnLikeRaw);


        helper.setGone(R.id.llBottom, true);
        helper.setGone(R.id.ivBottomHorizontal, true);

        // Type 4 uses red with the figure views hidden, although the first-innings runs are still
        // written into the hidden view. Type 5 uses the win colour and shows first-innings runs.
        // Type 6 uses yellow and shows first-innings wickets from the bowling score. Any other
        // type changes none of these views.
        if (player.getType() == 4) {
            rlMainColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
            rlBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
            ivBottomHorizontal.setImageResource(R.color.rule_bg);
            ivBottomVertical.setImageResource(R.color.rule_bg);

            tvRunWicketStatus.setVisibility(View.GONE);
            tvTeamRunOrWicket.setVisibility(View.GONE);
            tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
        } else if (player.getType() == 5) {
            rlMainColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team));
            rlBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team));
            ivBottomHorizontal.setImageResource(R.color.green_light);
            ivBottomVertical.setImageResource(R.color.green_light);

            tvRunWicketStatus.setVisibility(View.VISIBLE);
            tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
        } else if (player.getType() == 6) {
            rlMainColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_count));
            rlBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_count));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_count));
            ivBottomHorizontal.setImageResource(R.color.yellow_light);
            ivBottomVertical.setImageResource(R.color.yellow_light);

            tvRunWicketStatus.setVisibility(View.VISIBLE);
            tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
        }

        tvTitle.setText(player.getHeroesType());
        tvPlayerName.setText(player.getPlayerName());
        tvTeamName.setText(player.getTeamName());

        // An empty photo string shows a built-in drawable; otherwise the photo is loaded into
        // ivPlayer through AppUtils.loadImage.
        if (AppUtils.isEmptyString(player.getPhoto()))
            ivPlayer.setImageResource(R.drawable.about);
        else
            AppUtils.loadImage(context, player.getPhoto(), ivPlayer, false, false, -1, false, null, "m", "user_profile/");


        // The batting block appears only for a non-null, non-empty list. In every other case both
        // its label and its text are hidden.
        if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
            appendBattingInfo(helper, player.getHeroesBattingInfo(), tvBatting, txtBatting);
        } else {
            tvBatting.setVisibility(View.GONE);
            txtBatting.setVisibility(View.GONE);
        }
        if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
            appendBowlingInfo(helper, player.getHeroesBowlingInfo(), tvBowling, txtBowling);
        } else {
            tvBowling.setVisibility(View.GONE);
            txtBowling.setVisibility(View.GONE);
        }

        // A value of 1 means the logged-in user has already liked this player. Any other value
        // shows the plain icon.
        int isLikesOrEndorsed = player.getIsEndorsed();

        // Taps on the share and like layouts go to the adapter's child-click listener, with the
        // row position, rather than being handled here.
        helper.addOnClickListener(R.id.layShare);
        helper.addOnClickListener(R.id.layEndorseRaw);

        player.getEndorse();

        if (isLikesOrEndorsed == 1) {
            btnLike.setImageResource(R.drawable.like_white);
        } else {
            btnLike.setImageResource(R.drawable.like);
        }
        Logger.d("Get Endorsed Tournament:" + player.getEndorse() + " Get Logged In Endorsed Tournament:" + player.getIsEndorsed());
        // A new listener is set on each bind and captures this row's player, so a recycled view
        // opens the photo of the player it currently shows.
        ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(mContext, player.getPhoto());
            }
        });

        // Sets the like icon and label from the same two values logged above.
        bindLikeButton(btnEndorse, btnLike, player.getEndorse(), player.getIsEndorsed());

    }

    /**
     * The icon depends only on isLoggedInEndorsed equal to 1. The label shows the total count, for
     * example 0 gives "LIKE" and 3 gives "LIKE (3)".
     */
    public final void bindLikeButton(TextView btnEndorse, ImageView btnLike, int getEndorse, int isLoggedInEndorsed) {
        if (isLoggedInEndorsed == 1) {
            btnLike.setImageResource(R.drawable.like_white);
        } else {
            btnLike.setImageResource(R.drawable.like);
        }

        if (getEndorse == 0) {
            btnEndorse.setText("LIKE");
        } else
            btnEndorse.setText("LIKE " + "(" + getEndorse + ")");

    }

    /**
     * Makes the batting views visible, then writes one line per ScoreInfo in the form runs | fours
     * | sixes | strike rate. Each "|" part is passed to getSpannableString with the light header
     * colour. Two entries give two lines joined by a newline; helper is not read.
     */
    public final void appendBattingInfo(BaseViewHolder helper, ArrayList<ScoreInfo> scoreInfoList, TextView tvBatting,
                   TextView txtBatting) {
        tvBatting.setVisibility(View.VISIBLE);
        txtBatting.setVisibility(View.VISIBLE);
        // The text is cleared first because the calls below only append, and a recycled view would
        // otherwise keep the previous player's lines.
        txtBatting.setText("");

        for (int i = 0; i < scoreInfoList.size(); i++) {
            if (i > 0)
                txtBatting.append("\n");

            txtBatting.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBatRun() + " | ", "|", ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));
            txtBatting.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBatFour() + " | ", "|", ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));
            txtBatting.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBatSix() + " | ", "|", ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));

            txtBatting.append(scoreInfoList.get(i).getStrikeRate());
        }
    }

    /**
     * Writes one bowling line per ScoreInfo: overs | maidens | runs | wickets | economy. The runs
     * part is added only when non-empty, so a line without runs reads overs | maidens | wickets |
     * economy.
     */
    public final void appendBowlingInfo(BaseViewHolder helper, ArrayList<ScoreInfo> scoreInfoList, TextView tvBowling, TextView txtBowling) {
        tvBowling.setVisibility(View.VISIBLE);
        txtBowling.setVisibility(View.VISIBLE);
        // Cleared for the same reason as the batting text, because the loop only appends.
        txtBowling.setText("");
        for (int i = 0; i < scoreInfoList.size(); i++) {
            if (i > 0)
                txtBowling.append("\n");

            txtBowling.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBowlOver() + " | ", "|",
                    ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));
            txtBowling.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getMaidenOvers() + " | ", "|",
                    ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));

            if (!AppUtils.isEmptyString(scoreInfoList
                    .get(i).getBowlRun()))
                txtBowling.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBowlRun() + " | ", "|",
                        ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));

            txtBowling.append(AppUtils.getSpannableString(mContext, scoreInfoList.get(i).getBowlWicket() + " | ", "|",
                    ContextCompat.getColor(mContext, R.color.header_color_light), 1.0F));
            txtBowling.append(scoreInfoList.get(i).getBowlEco());
        }
    }
}
