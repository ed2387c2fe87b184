/*
 * Declares a multi-type list adapter for MainNewsFeed entries and the callback interface through
 * which feed rows report clicks, follows, likes and other actions to a host. The adapter exposes
 * its state as public fields for callers to set directly.
 */
package com.norvirex.norvirex.newsfeed;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import app.logging.core.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * BaseMultiItemQuickAdapter chooses a row layout per item type, and each row is bound through the
 * nested ItemViewHolder type.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {

    /**
     * Callers assign this public field; nothing shown here sets it.
     */
    public NewsFeedAdapter.NewsFeedListener listener;
    public ImageView imageView;
    /**
     * Starts as true.
     */
    public boolean enabled = true;
    public DisplayMetrics displayMetrics;

    public interface NewsFeedListener {
        void onMarketAdClick(RecentMarketPlaceAdsData ad);

        /**
         * Passes two separate positions plus the feed id, so the receiver can locate the followed
         * player and the feed entry holding it.
         */
        void onPlayerFollow(int pos, Player player, int feedPosition, int feedId);

        void onHeaderActionClick(int pos);

        void onItemLikeToggled(int pos);

        void onFeedAction(String entityType, String postType, MainNewsFeed data);

        void onMoreSuggestedPlayers(ArrayList<Player> mFollowedItem);

        void onPlayerClick(Player player);

        void onNewsClick(NewsFeed.News news);

        void onOfferClick(OfferModel offerModel);

        void onMatchClick(NewsFeed.Match match);

        void onTournamentClick(TournamentModel tournament);

        /**
         * The action is a plain int, so sender and receiver must agree on its values.
         */
        void onTournamentAction(TournamentModel tournament, int action, int pos);

        void onPlayerAction(int action, Player player, int position, int feedId);
    }
}


