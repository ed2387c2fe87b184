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

public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {

    public NewsFeedAdapter.NewsFeedListener listener;
    public ImageView imageView;
    /**
     * Shared mute flag applied to every player when it becomes ready.
     */
    public boolean enabled = true;
    public DisplayMetrics displayMetrics;

    public interface NewsFeedListener {
        void onMarketAdClick(RecentMarketPlaceAdsData ad);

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

        void onTournamentAction(TournamentModel tournament, int action, int pos);

        void onPlayerAction(int action, Player player, int position, int feedId);
    }


    /**
     * Binds the like count, date, like icon, click targets and view count shared by the feed rows.
     */
    public final void setLikesAndViews(BaseViewHolder helper, MainNewsFeed item) {

        // A zero or negative like count shows blank rather than "0".
        if (item.getTotalLikes() > 0)
            helper.setText(R.id.tvLikes, String.valueOf(item.getTotalLikes()));
        else
            helper.setText(R.id.tvLikes, "");

        helper.setText(com.norvirex.merhi.R.id.tvDateTime, item.getPublishedDate());
        ((TextView) helper.getView(R.id.tvLike)).setCompoundDrawablesWithIntrinsicBounds(item.getIsLike() == 1 ? R.drawable.like_filled_news_feed : R.drawable.like_newsfeed, 0, 0, 0);

        helper.addOnClickListener(R.id.layLike);
        helper.addOnClickListener(R.id.layShare);
        helper.addOnClickListener(R.id.layLikes);

        // Passes true to setGone when there are views, which keeps the views block visible only
        // for a positive count.
        helper.setGone(R.id.layViews, item.getTotalViews() > 0 ? true : false);
        if (item.getTotalViews() > 0)
            helper.setText(R.id.tvViews, item.getTotalViews() + "");
    }

    public class ItemViewHolder extends BaseViewHolder {

        public YouTubePlayer youTubePlayer;
        public String videoId;
        public YouTubePlayerView playerView;
        public PlayerConstants.PlayerState playerState;

        public ItemViewHolder(View view, int viewType) {
            super(view);
            // view types 13 (cricket tips) and 16 (cricket video) carry an inline YouTube player
            if (viewType == 13 || viewType == 16) {
                playerView = view.findViewById(R.id.youtubePlayerView);
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        try {
                            if (viewType == 13) {
                                // getAdapterPosition can be -1 once the holder is detached, or
                                // past the end after the list shrinks; the bounds check keeps the
                                // progress write on a current row.
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
                                    // Stores playback time on the feed item so a rebound row can
                                    // pick up where it left off.
                                    getData().get(getAdapterPosition()).getCricketTips().setCurrentTime(second);
                                }
                            } else if (viewType == 16) {
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
                                    getData().get(getAdapterPosition()).getCricketVideo().setCurrentTime(second);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        ItemViewHolder.this.youTubePlayer = youTubePlayer;
                        // Runs once the player is ready; cues the id stored by loadVideo, so a
                        // loadVideo call made before readiness still takes effect here.
                        youTubePlayer.cueVideo(videoId, 0);
                        // Applies the adapter-wide mute flag to the new player, since setMuted
                        // calls made earlier returned early while youTubePlayer was null.
                        setMuted(enabled);
                    }

                    @Override
                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.d((Object) ("jsonObject stateeee " + state));
                        playerState = state;
                    }
                });
            }
        }

        /**
         * Muted means volume 0, otherwise 70; does nothing until the player is ready.
         */
        public void setMuted(boolean muted) {
            try {
                if (youTubePlayer == null)
                    return;
                youTubePlayer.setVolume(muted ? 0 : 70);
                Logger.d((Object) ("jsonObject muteUnmuteVolume" + playerState));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void loadVideo(String videoId) {
            // Kept even when the player is not ready yet, so the ready callback can cue it later.
            this.videoId = videoId;
            if (youTubePlayer == null)
                return;

            Logger.d((Object) ("jsonObject stateeee while playing" + playerState + " ID " + videoId));
            // reload only when the player is idle, cued or paused
            if (playerState == PlayerConstants.PlayerState.UNSTARTED || playerState == PlayerConstants.PlayerState.UNKNOWN || playerState == PlayerConstants.PlayerState.VIDEO_CUED || playerState == PlayerConstants.PlayerState.PAUSED) {
                youTubePlayer.loadVideo(videoId, 0);
            }

        }
    }
}
