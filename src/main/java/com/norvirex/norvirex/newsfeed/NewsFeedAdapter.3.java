package com.norvirex.norvirex.newsfeed;

import app.player.YouTubePlayerHolder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.AppUtils;
import common.helper.base.view.EdgeSnapHelper;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;

// Adapter for the multi-type news feed list. Binds the bookmark and saved-collection views
// and wires each feed item type to its click and follow handlers.
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {

    public boolean isEnabled = true;
    public String emptyDisplayText = "";

    public HashMap<Integer, Integer> viewsLayout = new HashMap<>();

    public ImageView ivSelectedImage;

    public interface NewsFeedListener {
        void onPlayerAction(int type, Player player, int pos, int childPos);

        void onPlayerFollow(int type, Player player, int pos, int childPos);

        void onTournamentAction(TournamentModel tournamentModel, int pos, int childPos);

        void onMoreSuggestedPlayers(ArrayList<Player> mSuggestedPlayerList);

        void onFeedAction(String action, String teamId, MainNewsFeed mainNewsFeed);

        void onItemLikeToggled(int isFollow);

        void onPlayerClick(Player player);

        void onNewsClick(NewsFeed.News news);

        void onTournamentClick(TournamentModel tournamentModel);

        void onMatchClick(NewsFeed.Match match);

        void onOfferClick(OfferModel offerModel);

        void onMarketAdClick(RecentMarketPlaceAdsData recentMarketPlaceAdsData);

        void onHeaderActionClick(int type);
    }

    public NewsFeedListener listener;


