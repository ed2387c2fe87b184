package com.norvirex.norvirex.newsfeed;

import androidx.lifecycle.LifecycleObserver;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-type feed adapter: each MainNewsFeed item's type number picks a row layout registered in
 * the constructor. Several types share one layout, for example 4 and 6 both use the heroes row and
 * 10, 17 to 20, 34, 35 and 37 all use the suggested list row.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {
    public String scoreSeperator = "";
    public boolean enabled = true;
    public DisplayMetrics displayMetrics;
    public NewsFeedListener listener;
    public int currentPlayerId;
    public String lightSeperator = "", darkSeperator = "", youTubeApiKey = "";
    public ImageView imageView;
    public LifecycleObserver playerHolder;
    /**
     * Mirrors the addItemType registrations below, so the layout for a type can be read back here.
     * A type added to only one of the two lists leaves them out of step.
     */
    public HashMap<Integer, Integer> layoutResIdMap = new HashMap<>();
    public int feedType;


    /**
     * Type numbers are not contiguous in registration order (10 comes before 7, 26 and 27 before
     * 8), so any new type must be added by number to both this map and addItemType.
     */
    public NewsFeedAdapter(NewsFeedListener listener, List<MainNewsFeed> data) {
        super(data);

        // Layout resource for each feed item type
        layoutResIdMap.put(1, R.layout.raw_news_feed_match_upcoming_new);
        layoutResIdMap.put(2, R.layout.raw_news_feed_match_upcoming_new);
        layoutResIdMap.put(3, R.layout.raw_news_feed_match_past);
        layoutResIdMap.put(4, R.layout.raw_news_feed_heroes);
        layoutResIdMap.put(5, R.layout.raw_news_feed_super_hero);
        layoutResIdMap.put(6, R.layout.raw_news_feed_heroes);
        layoutResIdMap.put(10, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(7, R.layout.raw_news_feed_media);
        layoutResIdMap.put(9, R.layout.raw_news_feed_tournament);
        layoutResIdMap.put(26, R.layout.raw_news_feed_tournament_result);
        layoutResIdMap.put(27, R.layout.raw_news_feed_tournament_result);
        layoutResIdMap.put(8, R.layout.raw_news_feed_news_new);
        layoutResIdMap.put(11, R.layout.raw_news_feed_ground);
        layoutResIdMap.put(12, R.layout.raw_news_feed_ground);
        layoutResIdMap.put(13, R.layout.raw_news_video_item);
        layoutResIdMap.put(14, R.layout.raw_news_feed_news);
        layoutResIdMap.put(15, R.layout.raw_news_feed_news);
        layoutResIdMap.put(16, R.layout.raw_news_video_item);
        layoutResIdMap.put(17, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(18, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(19, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(20, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(21, R.layout.raw_news_feed_quiz);
        layoutResIdMap.put(22, R.layout.raw_news_feed_poll_new);
        layoutResIdMap.put(23, R.layout.raw_news_feed_trivia_rule);
        layoutResIdMap.put(24, R.layout.raw_news_feed_trivia_rule);
        layoutResIdMap.put(25, R.layout.raw_news_feed_follower_pro);

        layoutResIdMap.put(28, R.layout.raw_news_feed_news);
        layoutResIdMap.put(29, R.layout.raw_news_feed_news);
        layoutResIdMap.put(30, R.layout.raw_news_feed_media);

        layoutResIdMap.put(31, R.layout.raw_related_news_feed_divider);
        layoutResIdMap.put(32, R.layout.raw_news_feed_birthday);
        layoutResIdMap.put(33, R.layout.raw_news_feed_quick_tips);
        layoutResIdMap.put(34, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(35, R.layout.raw_suggested_list_item);
        layoutResIdMap.put(36, R.layout.raw_news_feed_find_friends);
        layoutResIdMap.put(37, R.layout.raw_suggested_list_item);


        // Registers the same type-to-layout pairs with the base adapter, which inflates the row
        // for each item's type. Keep each pair identical to its layoutResIdMap entry above.
        addItemType(1, R.layout.raw_news_feed_match_upcoming_new);
        addItemType(2, R.layout.raw_news_feed_match_upcoming_new);
        addItemType(3, R.layout.raw_news_feed_match_past);
        addItemType(4, R.layout.raw_news_feed_heroes);
        addItemType(5, R.layout.raw_news_feed_super_hero);
        addItemType(6, R.layout.raw_news_feed_heroes);
        addItemType(10, R.layout.raw_suggested_list_item);
        addItemType(7, R.layout.raw_news_feed_media);
        addItemType(9, R.layout.raw_news_feed_tournament);
        addItemType(26, R.layout.raw_news_feed_tournament_result);
        addItemType(27, R.layout.raw_news_feed_tournament_result);
        addItemType(8, R.layout.raw_news_feed_news_new);
        addItemType(11, R.layout.raw_news_feed_ground);
        addItemType(12, R.layout.raw_news_feed_ground);
        addItemType(13, R.layout.raw_news_video_item);
        addItemType(14, R.layout.raw_news_feed_news);
        addItemType(15, R.layout.raw_news_feed_news);
        addItemType(16, R.layout.raw_news_video_item);
        addItemType(17, R.layout.raw_suggested_list_item);
        addItemType(18, R.layout.raw_suggested_list_item);
        addItemType(19, R.layout.raw_suggested_list_item);
        addItemType(20, R.layout.raw_suggested_list_item);
        addItemType(21, R.layout.raw_news_feed_quiz);
        addItemType(22, R.layout.raw_news_feed_poll_new);
        addItemType(23, R.layout.raw_news_feed_trivia_rule);
        addItemType(24, R.layout.raw_news_feed_trivia_rule);
        addItemType(25, R.layout.raw_news_feed_follower_pro);

        addItemType(28, R.layout.raw_news_feed_news);
        addItemType(29, R.layout.raw_news_feed_news);
        addItemType(30, R.layout.raw_news_feed_media);

        addItemType(31, R.layout.raw_related_news_feed_divider);
        addItemType(32, R.layout.raw_news_feed_birthday);
        addItemType(33, R.layout.raw_news_feed_quick_tips);
        addItemType(34, R.layout.raw_suggested_list_item);
        addItemType(35, R.layout.raw_suggested_list_item);
        addItemType(36, R.layout.raw_news_feed_find_friends);
        addItemType(37, R.layout.raw_suggested_list_item);

        // Stored before any binding happens, since rows forward clicks, follows and likes through
        // this listener.
        this.listener = listener;

        // HTML snippets placed between values: a pipe padded by two non-breaking spaces on each
        // side. The score version is grey, the light one white and the dark one black, so the pipe
        // reads on both dark and light backgrounds.
        scoreSeperator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        lightSeperator = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        darkSeperator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";


        // Without a signed-in user, currentPlayerId keeps its default of 0. Code comparing a
        // player's id to it then matches no real user.
        if (!NorviRex.getInstance().hasNoUser()) {
            currentPlayerId = NorviRex.getInstance().getCurrentUser().getUserId();
        }

    }

    /**
     * Callbacks the host implements for every action raised from feed rows. The position arguments
     * refer to the adapter position of the row that raised the action.
     */
    public interface NewsFeedListener {
        void onHeaderActionClick(int viewId);
        void onFeedAction(String type, String action, MainNewsFeed item);
        void onPlayerFollow(int position, Player player, int clickedId, int type);
        void onPlayerAction(int position, Player player, int clickedId, int type);
        void onTournamentAction(TournamentModel team, int clickedId, int type);
        void onNewsClick(NewsFeed.News news);
        void onMarketAdClick(RecentMarketPlaceAdsData news);
        void onMoreSuggestedPlayers(ArrayList<Player> matchDetailArrayList);
        void onMatchClick(NewsFeed.Match match);
        void onPlayerClick(Player player);
        void onItemLikeToggled(int position);
        void onOfferClick(OfferModel offerModel);
        void onTournamentClick(TournamentModel tournamentModel);
    }

}
