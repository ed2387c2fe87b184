/*
 * Binds a mixed cricket news feed to a RecyclerView, where each MainNewsFeed item's integer view
 * type picks both a layout and a binding branch. The constructor registers each type's layout
 * twice: in layoutResIdMap, which onCreateDefViewHolder inflates from, and through addItemType for
 * the base multi-item adapter. onCreateDefViewHolder runs once per new holder and attaches the
 * per-type machinery: layout managers, snap helpers, pager listeners and row click handlers.
 * convert runs on every bind, fills the views from the item, and uses setLikesAndViews and
 * bindSavedCollection for the shared footer and bookmark. Clicks leave through NewsFeedListener,
 * and ItemViewHolder keeps the inline YouTube player state for types 13 and 16.
 */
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
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ablanco.zoomy.Zoomy;
import app.logging.core.Logger;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ChartColors;
import com.app.imaging.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.viewindicator.ScrollingPagerIndicator;
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter;
import com.norvirex.norvirex.dashboard.DashboardNewsAdapter;
import com.norvirex.norvirex.dashboard.DashboardPlayerAdapter;
import com.norvirex.norvirex.dashboard.DashboardTournamentAdapter;
import com.norvirex.norvirex.dashboard.MarketAdsAdapter;
import com.norvirex.norvirex.dashboard.ThirdPartyOfferAdapter;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import app.player.YouTubePlayerHolder;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.ui.snap.GravitySnapHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {
    /**
     * Starts empty and is replaced in the constructor by an HTML font snippet holding a gray pipe
     * padded with non-breaking spaces. Only the past-match card (type 3) uses it, between the
     * place-and-date text and the overs count.
     */
    public String scoreSeperator = "";
    /**
     * Mute flag for the inline video cards. When true, types 13 and 16 show the mute icon and
     * setMuted drives the player volume to 0. ItemViewHolder's onReady reads it again, so the
     * value at ready time wins for a player that is still loading. It is public, so outside code
     * can flip it before a rebind.
     */
    public boolean enabled = true;
    /**
     * Scratch field overwritten from the current resources in several branches just before image
     * views are sized. It is shared by all holders, so nothing should rely on it between binds.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Receiver for every outward event. The constructor sets it. Some click handlers check it for
     * null and others call it directly, so a null listener only works for the header buttons.
     */
    public NewsFeedListener listener;
    /**
     * User id of the signed-in user, read once in the constructor. It stays 0 for a guest and is
     * not refreshed after a later login. Hero cards compare it with the shown player's id to
     * decide whether the owner's action area appears.
     */
    public int currentPlayerId;
    /**
     * The light separator (white pipe) and dark separator (black pipe) are HTML snippets built in
     * the constructor. They join stat fields on hero cards and the ground-city-date text on match
     * cards, so their colors must match the card background chosen for each hero type.
     */
    public String lightSeperator = "", darkSeperator = "", youTubeApiKey = "";
    /**
     * Scratch reference reassigned in the news, announcement and sponsor branches before sizing
     * and loading an image. It is shared across holders, so it only points to the view bound most
     * recently.
     */
    public ImageView imageView;
    public LifecycleObserver playerHolder;
    /**
     * Maps each view type to the layout onCreateDefViewHolder inflates. Every type from 1 to 37 is
     * present. A type missing here fails at inflation because the null lookup is unboxed to int.
     */
    public HashMap<Integer, Integer> layoutResIdMap = new HashMap<>();
    public int feedType;
    /**
     * Reused by the live-match branch to hold "TeamA vs TeamB". The same string is later passed to
     * highlightText so that the batting side's name inside it is colored.
     */
    public String emptyText = "";
    /**
     * Last image height computed in pixels as a percentage of the screen width. Each image branch
     * recomputes it before use, so its value between binds has no meaning.
     */
    public int imageHeight;
    /**
     * Optional owner for the inline players. When it is set before a type 13 holder is created,
     * that holder's YouTubePlayerView is attached to it in onCreateDefViewHolder. When it is null
     * the attachment is skipped.
     */
    public YouTubePlayerHolder youTubePlayerHolder;


    /**
     * Passes the feed list to the base adapter, then registers layouts, stores the listener,
     * builds the three HTML separators and captures the current user id. The id is captured last
     * and only when a user exists.
     */
    public NewsFeedAdapter(NewsFeedListener listener, List<MainNewsFeed> data) {
        super(data);

        // Layout resource for each feed item type
        layoutResIdMap.put(1, R.layout.raw_news_feed_match_upcoming_new);
        // Several types reuse one layout: 1 and 2 share the upcoming-match card, and 10, 17-20,
        // 34, 35 and 37 share the horizontal list card. The binding branch and
        // onCreateDefViewHolder then show or hide parts of that layout for each type.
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


        // These calls give the base multi-item adapter its own type-to-layout table, while
        // onCreateDefViewHolder here inflates from layoutResIdMap. A new type therefore needs an
        // entry in both places with the same layout.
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

        this.listener = listener;

        // Each separator is a pipe with two non-breaking spaces on each side, wrapped in a font
        // tag. It only renders as intended when the surrounding text goes through Html.fromHtml.
        // The three differ only in color: gray for the past-match info line, white for dark cards
        // and black for the yellow bowler card.
        scoreSeperator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        lightSeperator = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        darkSeperator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";


        // Reads the user id only when a user is present, which avoids calling getCurrentUser for a
        // guest. Otherwise currentPlayerId keeps its default of 0, and no hero's owner area
        // appears unless a player id is also 0.
        if (!NorviRex.getInstance().hasNoUser()) {
            currentPlayerId = NorviRex.getInstance().getCurrentUser().getUserId();
        }

    }

    @Override
    public void convert(final ItemViewHolder holder, final MainNewsFeed data) {
        // Collects substrings that AppUtils.highlightKeywords should emphasize in the title built
        // for this bind. It is created fresh for each call, so keys never carry over between
        // items.
        ArrayList<String> searchKeys = new ArrayList<>();

        // Reports a view event for every card except the carousel rows 10 and 17 to 20, and only
        // when the adapter lives inside NewsFeedActivity. It runs on every bind, so scrolling a
        // card back into view reports it again.
        if (holder.getItemViewType() != 10 && holder.getItemViewType() != 17 && holder.getItemViewType() != 18 && holder.getItemViewType() != 19 && holder.getItemViewType() != 20) {
            if (mContext instanceof NewsFeedActivity) {
                // The item id goes in as the first argument and the fixed action string
                // "NEWS_FEED_VIEW" as the second, matching onFeedAction's type and action
                // parameters.
                listener.onFeedAction(data.getId(), "NEWS_FEED_VIEW", data);
            }
        }

        // Dispatches on the holder's view type rather than on the item, because the holder was
        // inflated for that type. The layout ids used below only exist in the matching layout.
        switch (holder.getItemViewType()) {
            case 10:
                // Suggested-players row. It shows the bottom "view more" button and hides the
                // header "more" button, which other list types show instead.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow));
                holder.setGone(R.id.btnBottomViewMore, true);
                holder.setGone(R.id.btnMore, false);
                RecyclerView rvPlayerList = holder.getView(R.id.dataViewer);
                if (rvPlayerList != null) {
                    // Builds a fresh adapter on every bind from the item's current suggestion list
                    // and hands it the full list separately. It then stores the adapter on the
                    // feed item at this layout position, so follow and remove callbacks can reach
                    // and update it later.
                    SuggestedPlayerAdapter playerAdapter = new SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, data.getSuggestedPlayerList(), true);
                    rvPlayerList.setAdapter(playerAdapter);
                    playerAdapter.setAllSuggestedPlayers(data.getSuggestedPlayerListAll());
                    getData().get(holder.getLayoutPosition()).setPlayerAdapter(playerAdapter);
                }
                break;

            case 7:
                // Media gallery card. It needs the item's pager adapter to be prepared, because
                // the pager and counter below read it without a null check.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                Media media = null;
                // The title comes from the first media entry only. With an empty media list, media
                // stays null and the title text keeps whatever the recycled view held.
                if (data.getMediaList().size() > 0) {
                    media = data.getMediaList().get(0);
                }
                if (media != null) {
                    String title = "";
                    // Falls back to the team pairing when the media has no tournament name. For
                    // example, teams "Lions" and "Hawks" give "Lions vs Hawks", which is formatted
                    // into media_title_news_feed and also added as a highlight key.
                    if (AppUtils.isEmpty(media.getTournamentName())) {
                        title = media.getTeamA() + " vs " + media.getTeamB();
                    } else {
                        title = media.getTournamentName();
                    }

                    String str = mContext.getString(R.string.media_title_news_feed, title);
                    searchKeys.add(title);
                    holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext,str, searchKeys));

                }
                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                // Starts the counter at page one of N, where N is the pager adapter's count. The
                // page-change listener added in onCreateDefViewHolder rewrites it as pages change.
                holder.setText(R.id.tvPager, "1/" + data.getNewsFeedPagerAdapter().getCount());
                CircleIndicator indicator = holder.getView(com.norvirex.merhi.R.id.indicator);
                viewPager.setAdapter(data.getNewsFeedPagerAdapter());
                indicator.setViewPager(viewPager);
                // With exactly one media entry the dot indicator hides. The "k/N" counter shows
                // only when there is more than one entry, so at most one of the two page hints is
                // visible.
                indicator.setVisibility(data.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                holder.setGone(R.id.tvPager, data.getMediaList().size() > 1 ? true : false);

                break;

            case 8:
                // Standard news card. The promoted label is reused as a region tag: it shows
                // "international" when the subtype matches that string ignoring case, and "local"
                // for any other subtype.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, true);
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));

                ((TextView) holder.getView(R.id.tvNewsDesc)).setMaxLines(1);
                NewsFeed.News news = data.getNews();

                // Uses the item's header title when present, otherwise the default cricket-news
                // heading. The same fallback pattern recurs in most card types below.
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_news_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, Html.fromHtml(news.getTitle()));
                // The description line shows only when there is text. Because visibility is set in
                // both branches, a recycled holder never keeps the previous item's description
                // visible.
                if (!AppUtils.isEmpty(news.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                // Sizes the image from the screen width so cards keep one aspect ratio across
                // devices. On a 1080-pixel-wide screen, 66 * 1080 / 100 = 712.8, and integer
                // division stores 712.
                imageHeight = (66 * displayMetrics.widthPixels / 100);  // Image height is 66% of the screen width
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (AppUtils.isEmpty(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    // Media URLs that already contain "newsfeed_content/" are loaded with that
                    // segment as the last argument, and all others get "news_media/". The same
                    // two-way choice appears for tournaments, grounds and academies, each with its
                    // own fallback segment.
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "newsfeed_content/");

                    } else {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "news_media/");

                    }
                    // Registers pinch-to-zoom on the news image. The cast requires mContext to be
                    // an Activity, so using this adapter from a non-Activity context fails here.
                    // This card is zoomable only when a real image URL exists.
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target((ImageView) holder.getView(R.id.ivNewsImage));
                    imageViewer.register();
                }
                break;
            case 29:
                // Offer-style news card that reuses the news layout. Unlike type 8, it hides the
                // region label and the plain title, and shows the stadium block with its own title
                // and city lines.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setGone(R.id.ivStadiumBg, true);
                holder.setGone(R.id.tvStadiumTitle, true);
                holder.setGone(R.id.tvStadiumCity, true);
                holder.setGone(R.id.lnrStadium, true);
                holder.setGone(com.norvirex.merhi.R.id.tvTitle, false);
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));

                NewsFeed.News offerNews = data.getNews();

                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, Html.fromHtml(offerNews.getTitle()));
                // The offer title is written both to the hidden tvTitle and to the visible stadium
                // title, so either view holds the text if the visibility choices change.
                holder.setText(R.id.tvStadiumTitle, Html.fromHtml(offerNews.getTitle()));

                // The city is set only when present. With an empty city, the view keeps whatever
                // text it last held.
                if (!AppUtils.isEmpty(offerNews.getCityName())) {
                    holder.setText(R.id.tvStadiumCity, Html.fromHtml(offerNews.getCityName()));
                }
                // Unlike type 8, the description is set without an emptiness check and its view is
                // not shown or hidden here, so its visibility depends on the layout default or an
                // earlier bind.
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(offerNews.getDescription()));

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                imageHeight = (66 * displayMetrics.widthPixels / 100);  // Image height is 66% of the screen width
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;

                if (AppUtils.isEmpty(offerNews.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (offerNews.getMediaUrl().contains("newsfeed_content/")) {
                        // Loads with different flag arguments and an empty size string compared
                        // with type 8. It keeps the same "newsfeed_content/" versus "news_media/"
                        // choice of path segment.
                        AppUtils.loadImage(mContext, offerNews.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, offerNews.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target((ImageView) holder.getView(R.id.ivNewsImage));
                    imageViewer.register();
                }
                break;

            case 9:
                // Tournament card. The promoted label shows only when isPromote is exactly 1; any
                // other value hides it. Its text is then set to "promoted" either way.
                setLikesAndViews(holder, data);
                if (data.getIsPromote() == 1) {
                    holder.setGone(R.id.tvIsPromote, true);
                } else {
                    holder.setGone(R.id.tvIsPromote, false);
                }
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                TournamentModel tournament = data.getTournament();
                String title = "";
                // Type 2 is treated as upcoming, 1 as ongoing and anything else as past. Each
                // branch sets the sentence, the highlighted parts and the status chip color and
                // label together. Dates are parsed from the "yyyy-MM-dd'T'HH:mm:ss" form and shown
                // as day, short month name and two-digit year.
                if (tournament.getType() == 2) {
                    // For example, a tournament "Summer Cup" in "Riverton" gives "Summer Cup,
                    // Riverton will begin on " followed by the formatted start date. The name and
                    // the date become highlight keys.
                    title = tournament.getName() + ", " + tournament.getCityName() + " will begin on " + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    searchKeys.add(tournament.getName());
                    searchKeys.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));

                } else if (tournament.getType() == 1) {
                    // An ongoing tournament shows both the start and end dates, and both formatted
                    // dates become highlight keys alongside the name.
                    title = tournament.getName() + ", " + tournament.getCityName() + "  is going on from " + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + " to " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    searchKeys.add(tournament.getName());
                    searchKeys.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    searchKeys.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.ongoing));

                } else {
                    // Past tournaments show only the end date. The gray chip and "past" label also
                    // cover any unexpected type value.
                    title = tournament.getName() + ", " + tournament.getCityName() + " ended on " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    searchKeys.add(tournament.getName());
                    searchKeys.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.past));
                }

                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, title, searchKeys));
                ImageView imageTournament = holder.getView(R.id.ivTournament);
                // The cover uses a player placeholder when absent. Otherwise it loads from
                // "newsfeed_content/" or "tournament_cover/" and becomes zoomable; the placeholder
                // does not.
                if (AppUtils.isEmpty(tournament.getCoverPhoto())) {
                    holder.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
                } else {
                    if (tournament.getCoverPhoto().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), imageTournament, true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), imageTournament, true, true, -1, false, null, "l", "tournament_cover/");
                    }

                    Zoomy.Builder imageViewer2 = new Zoomy.Builder((Activity) mContext);
                    imageViewer2.target(imageTournament);
                    imageViewer2.register();
                }
                break;
            case 1:
                // Live match card. It builds a headline sentence, a team line that highlights the
                // side now batting, and a place line whose extra overs part appears only when the
                // match inning value is 1.
                setLikesAndViews(holder, data);
                MultipleMatchItem liveMatch = data.getMatchLive();
                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.live));
                // Stored in the shared emptyText field because the batting-side highlight further
                // down reuses it. Only team B's name is trimmed.
                emptyText = liveMatch.getTeamA() + " vs " + liveMatch.getTeamB().trim();

                String time = liveMatch.getCityName() + ", " + AppUtils.formatDate(liveMatch.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                String strMatch = "";
                // Chooses the headline prefix. With a round name it is "Round of Tournament";
                // without one it is the match_of string plus " of " and the tournament; with no
                // tournament at all it is the individual-match label. Every chosen part is also
                // added as a highlight key.
                if (!AppUtils.isEmpty(liveMatch.getTournamentName())) {
                    if (!AppUtils.isEmpty(liveMatch.getTournamentRoundName())) {
                        strMatch = liveMatch.getTournamentRoundName() + " of " + liveMatch.getTournamentName();
                        searchKeys.add(liveMatch.getTournamentRoundName());
                        searchKeys.add(liveMatch.getTournamentName());
                    } else {
                        strMatch = mContext.getString(R.string.match_of) + " of " + liveMatch.getTournamentName();
                        searchKeys.add(mContext.getString(R.string.match_of));
                        searchKeys.add(liveMatch.getTournamentName());
                    }
                } else {
                    strMatch = mContext.getString(R.string.individual_match_type);
                    searchKeys.add(mContext.getString(R.string.individual_match_type));
                }
                // Example: round "Final", tournament "Summer Cup", city "Riverton" gives "Final of
                // Summer Cup, Riverton, " plus the formatted start date. The city-and-date tail is
                // also highlighted.
                strMatch += ", " + time;
                searchKeys.add(time);
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, strMatch, searchKeys));
                holder.setText(com.norvirex.merhi.R.id.tvTeamName, emptyText);

                // An inning value of 1 appends the overs count and " Ov." after a second
                // separator. Other values show only ground, city and date.
                if (liveMatch.getMatchInning() == 1) {
                    holder.setText(com.norvirex.merhi.R.id.tvGroundName, Html.fromHtml(liveMatch.getGroundName() + ", " + liveMatch.getCityName() + lightSeperator + AppUtils.formatDate(liveMatch.getMatchStartTime(),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + lightSeperator + liveMatch.getOvers()) + " Ov.");
                } else {
                    holder.setText(com.norvirex.merhi.R.id.tvGroundName, Html.fromHtml(liveMatch.getGroundName() + ", " + liveMatch.getCityName() + lightSeperator + AppUtils.formatDate(liveMatch.getMatchStartTime(),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));
                }
                // Team logos load only when a URL is present. An empty value leaves whatever image
                // the recycled view already shows.
                if (!AppUtils.isEmpty(liveMatch.getTeamALogo())) {
                    AppUtils.loadImage(mContext, liveMatch.getTeamALogo(), (CircleImageView) holder.getView(R.id.civTeamALogo), false);
                }
                if (!AppUtils.isEmpty(liveMatch.getTeamBLogo())) {
                    AppUtils.loadImage(mContext, liveMatch.getTeamBLogo(), (CircleImageView) holder.getView(R.id.civTeamBLogo), false);
                }
                // Both team names are collected as highlight keys for the match summary text
                // below, separate from the headline keys.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(liveMatch.getTeamA());
                strings.add(liveMatch.getTeamB());

                String str = liveMatch.getTeamA() + " vs " + liveMatch.getTeamB().trim();
                String subString = "";
                // Finds which team is batting by comparing the current inning with the inning
                // numbers of each team's first and second innings, checking team A before team B.
                // For example, current inning 2 with team A innings [1] and team B innings [2]
                // selects team B. When nothing matches, team A is used.
                if (liveMatch.getTeamAInnings().size() > 0 && liveMatch.getCurrentInning() == liveMatch.getTeamAInnings().get(0).getInning()) {
                    subString = liveMatch.getTeamA();
                } else if (liveMatch.getTeamAInnings().size() >= 2 && liveMatch.getCurrentInning() == liveMatch.getTeamAInnings().get(1).getInning()) {
                    subString = liveMatch.getTeamA();
                } else if (liveMatch.getTeamBInnings().size() > 0 && liveMatch.getCurrentInning() == liveMatch.getTeamBInnings().get(0).getInning()) {
                    subString = liveMatch.getTeamB();
                } else if (liveMatch.getTeamBInnings().size() >= 2 && liveMatch.getCurrentInning() == liveMatch.getTeamBInnings().get(1).getInning()) {
                    subString = liveMatch.getTeamB();
                } else {
                    subString = liveMatch.getTeamA();
                }

                Logger.d("Sub String:-" + subString);
                // Colors the batting team's name inside "TeamA vs TeamB" in the green background
                // color. This replaces the plain team text set a few lines earlier.
                holder.setText(com.norvirex.merhi.R.id.tvTeamName, AppUtils.highlightText(mContext, emptyText, subString, ContextCompat.getColor(mContext, R.color.green_background_color), 1F));

                Logger.d("POS " + holder.getLayoutPosition() + "   0 INDEXT " + emptyText.indexOf(0) + "  LAST INDEX " + emptyText.lastIndexOf(0));

                // The summary and its divider appear together only when a summary exists, so an
                // empty summary leaves no stray divider line.
                if (!AppUtils.isEmpty(liveMatch.getMatchSummary())) {
                    holder.setGone(R.id.tvSummary, true);
                    holder.setGone(com.norvirex.merhi.R.id.ivDivider, true);
                    holder.setText(R.id.tvSummary, AppUtils.highlightKeywords(mContext, liveMatch.getMatchSummary(), strings));
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.ivDivider, false);
                    holder.setGone(R.id.tvSummary, false);
                }
                break;

            case 2:
                // Upcoming match card, which shares its layout with the live card. It hides the
                // summary and divider that the live branch may have shown on the same holder type.
                setLikesAndViews(holder, data);
                MultipleMatchItem upcomingMatch = data.getMatchUpcoming();
                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                holder.setGone(com.norvirex.merhi.R.id.ivDivider, false);
                holder.setGone(R.id.tvSummary, false);
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));

                String title2;

                // Holds the city and start date tail. It is added whole as a highlight key before
                // being prefixed with the tournament text, so the entire tail is emphasized.
                // Example: "Riverton, is about begin on " plus the date.
                title2 = upcomingMatch.getCityName() + ", is about begin on " + AppUtils.formatDate(upcomingMatch.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                Logger.e("Team A Logo:-" + upcomingMatch.getTeamALogo() + "\nTeam B Logo:-" + upcomingMatch.getTeamBLogo(),new Object[0]);
                if (!AppUtils.isEmpty(upcomingMatch.getTeamALogo())) {
                    AppUtils.loadImage(mContext, upcomingMatch.getTeamALogo(), (CircleImageView) holder.getView(R.id.civTeamALogo), false);
                }
                if (!AppUtils.isEmpty(upcomingMatch.getTeamBLogo())) {
                    AppUtils.loadImage(mContext, upcomingMatch.getTeamBLogo(), (CircleImageView) holder.getView(R.id.civTeamBLogo), false);
                }

                String upcomingTitle;
                if (!AppUtils.isEmpty(upcomingMatch.getTournamentName())) {
                    if (!AppUtils.isEmpty(upcomingMatch.getTournamentRoundName())) {

                        upcomingTitle = upcomingMatch.getTournamentRoundName() + " of " + upcomingMatch.getTournamentName();
                        searchKeys.add(upcomingMatch.getTournamentRoundName());
                        searchKeys.add(upcomingMatch.getTournamentName());
                    } else {
                        // Unlike the live branch, this joins match_of and the tournament name with
                        // a single space, without " of ".
                        upcomingTitle = mContext.getString(R.string.match_of) + " " + upcomingMatch.getTournamentName();
                        searchKeys.add(mContext.getString(R.string.match_of));
                        searchKeys.add(upcomingMatch.getTournamentName());
                    }
                } else {
                    upcomingTitle = mContext.getString(R.string.individual_match_type);
                    searchKeys.add(mContext.getString(R.string.individual_match_type));
                }

                searchKeys.add(title2);
                title2 = upcomingTitle + ", " + title2;
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, title2, searchKeys));
                // The team line goes through Html.fromHtml, so any markup in team names is
                // rendered rather than shown literally.
                holder.setText(com.norvirex.merhi.R.id.tvTeamName, Html.fromHtml(upcomingMatch.getTeamA() + " vs " + upcomingMatch.getTeamB()));
                // As on the live card, an inning value of 1 adds the overs count, joined with the
                // white separator.
                if (upcomingMatch.getMatchInning() == 1) {
                    holder.setText(com.norvirex.merhi.R.id.tvGroundName, Html.fromHtml(upcomingMatch.getGroundName() + ", " + upcomingMatch.getCityName() + lightSeperator + AppUtils.formatDate(upcomingMatch.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")
                            + lightSeperator + upcomingMatch.getOvers()) + " Ov.");
                } else {
                    holder.setText(com.norvirex.merhi.R.id.tvGroundName, Html.fromHtml(upcomingMatch.getGroundName() + ", " + upcomingMatch.getCityName() + lightSeperator + AppUtils.formatDate(upcomingMatch.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));
                }
                break;

            case 3:
                // Past match card showing a result headline, both team scores, a summary and the
                // winner in green.
                setLikesAndViews(holder, data);
                MultipleMatchItem pastMatch = data.getMatchPast();
                String summary = "";
                // City and formatted start date. This string serves three purposes: it ends the
                // headline, it is a highlight key, and it starts the info line.
                String time2 = pastMatch.getCityName() + ", " + AppUtils.formatDate(pastMatch.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

                ((CardView) holder.getView(R.id.cvMatchStatus)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.match_team_b_bg_color));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.result));

                String resultTitle;
                if (!AppUtils.isEmpty(pastMatch.getTournamentName())) {
                    if (!AppUtils.isEmpty(pastMatch.getTournamentRoundName())) {
                        resultTitle = "Here's the result of " + pastMatch.getTournamentRoundName() + " of " + pastMatch.getTournamentName();
                        searchKeys.add(pastMatch.getTournamentRoundName());
                        searchKeys.add(pastMatch.getTournamentName());
                    } else {
                        resultTitle = "Here's the result of " +
                                mContext.getString(R.string.match_of) + " " + pastMatch.getTournamentName();
                        searchKeys.add(mContext.getString(R.string.match_of));
                        searchKeys.add(pastMatch.getTournamentName());
                    }
                } else {
                    resultTitle = "Here's the result of " + mContext.getString(R.string.individual_match_type);
                    searchKeys.add(mContext.getString(R.string.individual_match_type));
                }

                resultTitle += ", " + time2;
                searchKeys.add(time2);
                // Adds the match event in parentheses only when present. For example, summary
                // "Lions won by 5 runs" with event "rain" gives "Lions won by 5 runs (rain)".
                summary = pastMatch.getMatchSummary() + (AppUtils.isEmpty(pastMatch.getMatchEvent()) ? "" : " (" + pastMatch.getMatchEvent() + ")");

                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, resultTitle, searchKeys));
                holder.setText(com.norvirex.merhi.R.id.tvTeamAName, pastMatch.getTeamA());
                holder.setText(com.norvirex.merhi.R.id.tvTeamBName, pastMatch.getTeamB());
                holder.setText(R.id.tvSummary, summary);
                // Resets both score colors to white on every bind, so colors set for another item
                // on this recycled holder do not carry over.
                holder.setTextColor(com.norvirex.merhi.R.id.tvTeamAScore, Color.parseColor("#FFFFFF"));
                holder.setTextColor(com.norvirex.merhi.R.id.tvTeamBScore, Color.parseColor("#FFFFFF"));
                // With an inning value of 1, each side's first innings supplies the score and
                // overs, and the info line gains the gray separator and the overs count. Otherwise
                // each side shows its overall summary and the overs fields are cleared. A side
                // with no innings list always gets empty texts.
                if (pastMatch.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(time2 + scoreSeperator + pastMatch.getOvers() + " Ov."));
                    if (pastMatch.getTeamAInnings() != null && pastMatch.getTeamAInnings().size() > 0) {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAScore, pastMatch.getTeamAInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAOvers, pastMatch.getTeamAInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAOvers, "");
                    }
                    if (pastMatch.getTeamBInnings() != null && pastMatch.getTeamBInnings().size() > 0) {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBScore, pastMatch.getTeamBInnings().get(0).getScoreSummary());
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBOvers, pastMatch.getTeamBInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBOvers, "");
                    }
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(time2));
                    if (pastMatch.getTeamAInnings() != null && pastMatch.getTeamAInnings().size() > 0) {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAScore, pastMatch.getTeamASummary());
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAOvers, "");
                    } else {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAScore, "");
                        holder.setText(com.norvirex.merhi.R.id.tvTeamAOvers, "");
                    }
                    if (pastMatch.getTeamBInnings() != null && pastMatch.getTeamBInnings().size() > 0) {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBScore, pastMatch.getTeamBSummary());
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBOvers, "");
                    } else {
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBScore, "");
                        holder.setText(com.norvirex.merhi.R.id.tvTeamBOvers, "");
                    }
                }

                // The winner is matched to a team name ignoring case and drawn green in the
                // semibold font while the other side turns white and regular. When neither name
                // matches, for example in a tie, both are white and regular.
                if (pastMatch.getWinningTeam().equalsIgnoreCase(pastMatch.getTeamA())) {
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamAName, Color.parseColor("#41AA85"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else if (pastMatch.getWinningTeam().equalsIgnoreCase(pastMatch.getTeamB())) {
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamBName, Color.parseColor("#41AA85"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else {
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                    AppUtils.setFont(mContext, (TextView) holder.getView(com.norvirex.merhi.R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                }

                break;

            case 4:
                // Player-of-the-match card. It shows a stat block for batting and/or bowling, and
                // player type 1, 2 or 3 selects the badge, the card color and the text color.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                final Player player = data.getMatchHero();
                final View centerCard = holder.getView(R.id.layCenterCard);
                // The background image's size is copied from the center card after layout, because
                // the card's measured height and width are only known once the view has been laid
                // out. The posted runnable captures this holder, so it resizes whichever item the
                // holder shows when it runs.
                centerCard.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.getView(R.id.ivPlayerBg).getLayoutParams().height = centerCard.getHeight();
                        holder.getView(R.id.ivPlayerBg).getLayoutParams().width = centerCard.getWidth();
                        Logger.e("Height And Width:-" + centerCard.getHeight() + " " + centerCard.getWidth(),new Object[0]);
                    }
                });
                holder.setText(com.norvirex.merhi.R.id.tvPlayerName, player.getPlayerName());
                // Shows "Team vs Opposition" and highlights the player's own team only.
                String teamStr = player.getTeamName() + " vs " + player.getOppositeTeamName();
                ArrayList<String> list = new ArrayList<>();
                list.add(player.getTeamName());
                holder.setText(com.norvirex.merhi.R.id.tvTeams, AppUtils.highlightKeywords(mContext, teamStr, list));

                if (AppUtils.isEmpty(player.getPhoto())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    // The photo loads twice: sharp into the square portrait, and at half alpha as
                    // the card background. The background load reads centerCard's size at bind
                    // time, before the posted resize above has run.
                    AppUtils.loadImage(mContext, player.getPhoto(), (SquaredImageView) holder.getView(com.norvirex.merhi.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");

                    Logger.d("Height:" + holder.getView(R.id.rlMainData).getLayoutParams().height + "\nWidth:" + holder.getView(R.id.rlMainData).getLayoutParams().width);
                    holder.setAlpha(R.id.ivPlayerBg, 0.5f);
                    AppUtils.loadImage(mContext, player.getPhoto(), -1, null, centerCard.getWidth(), centerCard.getHeight(), (ImageView) holder.getView(R.id.ivPlayerBg));
                }

                if (player.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, false);
                }

                String msg = "";
                // No first batting entry means a bowling-only award. The batting block hides and
                // both the award label and the sentence take their title from the first bowling
                // entry, which must then exist.
                if (player.getScoreInfoBat1st() == null) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setText(R.id.tvAwardName, player.getScoreInfoBowl1st().getMatchTitle());
                    msg = player.getPlayerName() + " won the " + player.getScoreInfoBowl1st().getMatchTitle() + " award in this match.";
                    searchKeys.add(player.getScoreInfoBowl1st().getMatchTitle());
                    if (player.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlStr = "";
                        // Bowling figures read overs | maidens | runs | wickets | economy. A
                        // second bowling entry with overs adds another line after a break. Type 1
                        // joins with the white separator for the red card and type 3 with the
                        // black one for the yellow card; any other type leaves the text empty.
                        if (player.getType() == 1) {
                            bowlStr = player.getScoreInfoBowl1st().getBowlOver() + lightSeperator
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlRun() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlWicket() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlEco();
                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlRun() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (player.getType() == 3) {
                            bowlStr = player.getScoreInfoBowl1st().getBowlOver() + darkSeperator
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlRun() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlWicket() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlEco();

                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlRun() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlStr));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }

                } else {
                    // Batting award path. The first batting entry names the award, and its runs |
                    // fours | sixes | strike rate form the batting line. For example, 45, 4, 2 and
                    // 150.0 show as "45 | 4 | 2 | 150.0" with white pipes.
                    holder.setGone(R.id.layBatting, true);
                    holder.setText(R.id.tvAwardName, player.getScoreInfoBat1st().getMatchTitle());
                    msg = player.getPlayerName() + " won the " + player.getScoreInfoBat1st().getMatchTitle() + " award in this match.";
                    searchKeys.add(player.getScoreInfoBat1st().getMatchTitle());
                    String batStr = player.getScoreInfoBat1st().getBatRun() + lightSeperator
                            + player.getScoreInfoBat1st().getBatFour() + lightSeperator
                            + player.getScoreInfoBat1st().getBatSix() + lightSeperator
                            + player.getScoreInfoBat1st().getStrikeRate();

                    // A second batting line is added only when the second entry exists and its
                    // fours value is not null.
                    if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                        batStr += "<br/>" + player.getScoreInfoBat2nd().getBatRun() + lightSeperator
                                + player.getScoreInfoBat2nd().getBatFour() + lightSeperator
                                + player.getScoreInfoBat2nd().getBatSix() + lightSeperator
                                + player.getScoreInfoBat2nd().getStrikeRate();
                    }
                    holder.setText(R.id.tvBatting, Html.fromHtml(batStr));
                    // After batting, bowling figures also show when the first bowling entry has
                    // overs, using the same separator rules by type as the bowling-only path.
                    if (player.getScoreInfoBowl1st() != null && player.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlStr = "";
                        if (player.getType() == 1) {
                            bowlStr = player.getScoreInfoBowl1st().getBowlOver() + lightSeperator
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlRun() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlWicket() + lightSeperator
                                    + player.getScoreInfoBowl1st().getBowlEco();
                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlRun() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + lightSeperator
                                        + player.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (player.getType() == 3) {
                            bowlStr = player.getScoreInfoBowl1st().getBowlOver() + darkSeperator
                                    + player.getScoreInfoBowl1st().getMaidenOvers() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlRun() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlWicket() + darkSeperator
                                    + player.getScoreInfoBowl1st().getBowlEco();

                            if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getMaidenOvers() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlRun() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlWicket() + darkSeperator
                                        + player.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlStr));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                }

                // Styling by type runs after the stat blocks. Type 2 then hides bowling and type 3
                // hides batting, overriding the visibility chosen above. Type 3 also switches the
                // texts to black and the divider to gray so they read on the yellow card.
                if (player.getType() == 1) {
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.player_of_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.red_75_opacity);
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (player.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.batsman_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.green_75_opacity);
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (player.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.bowler_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.yellow_75_opacity);
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.grey_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.black));
                }
                // The player's name is added last, so it is highlighted along with the award title
                // inside the "won the ... award" sentence.
                searchKeys.add(player.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, msg, searchKeys));

                // The owner action area appears, and its click is registered, only when the hero
                // is the signed-in user; for a guest the id is 0. For other players the area is
                // hidden.
                if (currentPlayerId == player.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }

                break;

            case 5:
                // Gamification card for an unlocked badge. Portrait and badge icon each fall back
                // to the player placeholder when their URL is empty.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                final Gamification gamification = data.getSuperHero();
                holder.setText(com.norvirex.merhi.R.id.tvPlayerName, gamification.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvName, gamification.getName());
                holder.setText(com.norvirex.merhi.R.id.tvDesc, gamification.getDescription());

                if (AppUtils.isEmpty(gamification.getPlayerPhoto())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, gamification.getPlayerPhoto(), (CircleImageView) holder.getView(com.norvirex.merhi.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }
                if (AppUtils.isEmpty(gamification.getIcon())) {
                    holder.setImageResource(R.id.ivUnlockedBadge, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, gamification.getIcon(), (CircleImageView) holder.getView(R.id.ivUnlockedBadge), true, true, -1, false, null, "m", "gamification_icon/");
                }
                String title3 = mContext.getString(R.string.super_heroes, gamification.getPlayerName());
                searchKeys.add(gamification.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, title3, searchKeys));

                if (gamification.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, false);
                }
                // Like the hero cards, the owner action area is shown only on the signed-in user's
                // own badge, compared by player id.
                if (currentPlayerId == gamification.getPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;

            case 6:
                // Tournament hero card. It mirrors the match hero, but measures rlMainData instead
                // of layCenterCard for the background, and shows the tournament name where the
                // match hero shows teams.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                final Player tournamentHero = data.getTournamentHero();
                final View centerCard2 = holder.getView(R.id.rlMainData);
                centerCard2.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.getView(R.id.ivPlayerBg).getLayoutParams().height = centerCard2.getHeight();
                        holder.getView(R.id.ivPlayerBg).getLayoutParams().width = centerCard2.getWidth();
                        Logger.e("Height And Width:-" + centerCard2.getHeight() + " " + centerCard2.getWidth(),new Object[0]);
                    }
                });
                holder.setText(com.norvirex.merhi.R.id.tvPlayerName, tournamentHero.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvTeams, tournamentHero.getTournamentName());

                if (AppUtils.isEmpty(tournamentHero.getPhoto())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, tournamentHero.getPhoto(), (SquaredImageView) holder.getView(com.norvirex.merhi.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");

                    holder.setAlpha(R.id.ivPlayerBg, 0.5f);
                    AppUtils.loadImage(mContext, tournamentHero.getPhoto(), -1, null, centerCard2.getWidth(), centerCard2.getHeight(), (ImageView) holder.getView(R.id.ivPlayerBg));
                }

                if (tournamentHero.getIsPlayerPro() == 1) {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, true);
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.ivProTag, false);
                }

                String msg2 = "";
                if (tournamentHero.getScoreInfoBat1st() == null) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setText(R.id.tvAwardName, tournamentHero.getScoreInfoBowl1st().getMatchTitle());
                    // The sentence names the tournament instead of "this match". For example, "Sam
                    // won the Best Bowler award in Summer Cup."
                    msg2 = tournamentHero.getPlayerName() + " won the " + tournamentHero.getScoreInfoBowl1st().getMatchTitle() + " award in " + tournamentHero.getTournamentName() + ".";
                    searchKeys.add(tournamentHero.getScoreInfoBowl1st().getMatchTitle());
                    if (tournamentHero.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlStr = "";
                        // Here type 4 takes the white-separator role that type 1 has on match
                        // heroes. The bowling figures leave out runs and read overs | maidens |
                        // wickets | economy.
                        if (tournamentHero.getType() == 4) {
                            bowlStr = tournamentHero.getScoreInfoBowl1st().getBowlOver() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlWicket() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlEco();
                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (tournamentHero.getType() == 3) {
                            bowlStr = tournamentHero.getScoreInfoBowl1st().getBowlOver() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlWicket() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlStr));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }

                } else {
                    holder.setGone(R.id.layBatting, true);
                    holder.setText(R.id.tvAwardName, tournamentHero.getScoreInfoBat1st().getMatchTitle());
                    msg2 = tournamentHero.getPlayerName() + " won the " + tournamentHero.getScoreInfoBat1st().getMatchTitle() + " award in " + tournamentHero.getTournamentName() + ".";
                    searchKeys.add(tournamentHero.getScoreInfoBat1st().getMatchTitle());
                    String batStr = tournamentHero.getScoreInfoBat1st().getBatRun() + lightSeperator
                            + tournamentHero.getScoreInfoBat1st().getBatFour() + lightSeperator
                            + tournamentHero.getScoreInfoBat1st().getBatSix() + lightSeperator
                            + tournamentHero.getScoreInfoBat1st().getStrikeRate();

                    if (tournamentHero.getScoreInfoBat2nd() != null && tournamentHero.getScoreInfoBat2nd().getBatFour() != null) {
                        batStr += "<br/>" + tournamentHero.getScoreInfoBat2nd().getBatRun() + lightSeperator
                                + tournamentHero.getScoreInfoBat2nd().getBatFour() + lightSeperator
                                + tournamentHero.getScoreInfoBat2nd().getBatSix() + lightSeperator
                                + tournamentHero.getScoreInfoBat2nd().getStrikeRate();
                    }
                    holder.setText(R.id.tvBatting, Html.fromHtml(batStr));
                    if (tournamentHero.getScoreInfoBowl1st() != null && tournamentHero.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        String bowlStr = "";
                        if (tournamentHero.getType() == 4) {
                            bowlStr = tournamentHero.getScoreInfoBowl1st().getBowlOver() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlWicket() + lightSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlEco();
                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + lightSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        } else if (tournamentHero.getType() == 3) {
                            bowlStr = tournamentHero.getScoreInfoBowl1st().getBowlOver() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getMaidenOvers() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlWicket() + darkSeperator
                                    + tournamentHero.getScoreInfoBowl1st().getBowlEco();

                            if (tournamentHero.getScoreInfoBowl2nd() != null && tournamentHero.getScoreInfoBowl2nd().getBowlOver() != null) {
                                bowlStr += "<br/>" + tournamentHero.getScoreInfoBowl2nd().getBowlOver() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getMaidenOvers() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlWicket() + darkSeperator
                                        + tournamentHero.getScoreInfoBowl2nd().getBowlEco();
                            }
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(bowlStr));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                }

                // Type 4 gets the red card, 2 the green card without bowling and 3 the yellow card
                // without batting. The type values differ from the match hero's 1, 2 and 3, so the
                // card colors depend on which hero type the item is.
                if (tournamentHero.getType() == 4) {
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.player_of_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.red_75_opacity);
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (tournamentHero.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.batsman_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.green_75_opacity);
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.white_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.white));
                } else if (tournamentHero.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                    holder.setImageResource(R.id.ivBadgeBackground, R.drawable.bowler_match_bg_graphic);
                    holder.setBackgroundRes(R.id.layCenterCard, R.color.yellow_75_opacity);
                    holder.setBackgroundColor(com.norvirex.merhi.R.id.ivDivider, mContext.getResources().getColor(R.color.grey_20_opacity));
                    holder.setTextColor(R.id.tvAwardName, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(com.norvirex.merhi.R.id.tvTeams, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowlLabel, mContext.getResources().getColor(R.color.black));
                    holder.setTextColor(R.id.tvBowling, mContext.getResources().getColor(R.color.black));
                }
                searchKeys.add(tournamentHero.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, msg2, searchKeys));

                if (currentPlayerId == tournamentHero.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(R.id.layAction);
                } else {
                    holder.setGone(R.id.layAction, false);
                }

                break;

            case 11:
                // Ground booking card. The title highlights the ground word inside the fixed
                // ground headline, and the ground-type line, which the academy card hides, is
                // shown.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));

                BookGroundModel ground = data.getGround();

                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightText(mContext, mContext.getString(R.string.newsfeed_ground_title), mContext.getString(R.string.ground)));

                holder.setText(com.norvirex.merhi.R.id.tvName, ground.getName());
                holder.setText(com.norvirex.merhi.R.id.tvLocation, ground.getCityName());
                holder.setText(com.norvirex.merhi.R.id.tvGround, ground.getGroundType());
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_grounds));

                holder.setGone(com.norvirex.merhi.R.id.tvGround, true);

                // A missing price shows "N/A". Otherwise the text is split on "/": for example
                // "500/hour" shows "500" with the unit "Per hour". A plain "500" sets only the
                // cost and leaves the unit text as it was.
                if (AppUtils.isEmpty(ground.getPrice())) {
                    holder.setText(com.norvirex.merhi.R.id.tvCost, "N/A");
                } else {
                    String price[] = ground.getPrice().split("/");
                    holder.setText(com.norvirex.merhi.R.id.tvCost, price[0]);
                    if (price.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + price[1]);
                    }
                }

                // Ground media uses "ground_media/" unless the URL already holds
                // "newsfeed_content/", and only real images get zoom.
                if (AppUtils.isEmpty(ground.getMedia())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (ground.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, ground.getMedia(), (ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, ground.getMedia(), (ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround), true, true, -1, false, null, "l", "ground_media/");
                    }
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target((ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround));
                    imageViewer.register();
                }
                // The "view other grounds" button's click goes through the base adapter's
                // child-click dispatch under btnViewAll.
                holder.addOnClickListener(R.id.btnViewAll);
                break;
            case 12:
                // Academy card in the ground layout. Its name line joins the center name and the
                // age group with no separator and styles each part separately.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));

                BookCoachModel academy = data.getAcademy();
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightText(mContext, mContext.getString(R.string.newsfeed_coach_title), mContext.getString(R.string.academy)));
                // For example, "Star Academy" plus "U-16" gives "Star AcademyU-16". Characters 0
                // to 12 get the slab font and the dark color, and the age-group part after them is
                // styled by the block below.
                String academyName = academy.getCenterName() + academy.getAgrGroup();
                Typeface typefaceName = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_roboto_slab_regular));
                SpannableString spannableString = new SpannableString(academyName);
                spannableString.setSpan(new CustomTypefaceSpan("", typefaceName), 0, academy.getCenterName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2A373F")), 0, academy.getCenterName().length(), 0);


                // The age group is located with indexOf in the joined string and gets the slab
                // font, a lighter gray color and an absolute size of 38 pixels. When there is no
                // age group, only the name spans apply.
                if (!AppUtils.isEmpty(academy.getAgrGroup())) {
                    spannableString.setSpan(new CustomTypefaceSpan("", typefaceName), academyName.indexOf(academy.getAgrGroup()), academyName.indexOf(academy.getAgrGroup()) + academy.getAgrGroup().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#72797F")), academyName.indexOf(academy.getAgrGroup()), academyName.indexOf(academy.getAgrGroup()) + academy.getAgrGroup().length(), 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(38), academyName.indexOf(academy.getAgrGroup()), academyName.indexOf(academy.getAgrGroup()) + academy.getAgrGroup().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                holder.setText(com.norvirex.merhi.R.id.tvName, spannableString);

                holder.setText(com.norvirex.merhi.R.id.tvLocation, academy.getAddress());
                // Hides the ground-type line, which only the ground card fills.
                holder.setGone(com.norvirex.merhi.R.id.tvGround, false);

                if (AppUtils.isEmpty(academy.getPrice())) {
                    holder.setText(com.norvirex.merhi.R.id.tvCost, "N/A");
                } else {
                    String price[] = academy.getPrice().split("/");
                    holder.setText(com.norvirex.merhi.R.id.tvCost, price[0]);
                    if (price.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + price[1]);
                    }
                }

                if (AppUtils.isEmpty(academy.getMedia())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (academy.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, academy.getMedia(), (ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, academy.getMedia(), (ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround), true, true, -1, false, null, "l", "coaching_center/");
                    }
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target((ImageView) holder.getView(com.norvirex.merhi.R.id.ivGround));
                    imageViewer.register();
                }
                // Same view-all button as the ground card, relabelled for academies. Its click is
                // distinguished by the card's view type, not by the button id.
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_academies));
                holder.addOnClickListener(R.id.btnViewAll);
                break;

            case 13:
                // Cricket tips video card with an inline YouTube player created in ItemViewHolder.
                // Text and optional action button are bound here, then the video and mute state.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                CricketTips cricketTips = data.getCricketTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_tips_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, cricketTips.getTitle());
                if (!AppUtils.isEmpty(cricketTips.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketTips.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                // The action button shows, and its click is registered, only when action text
                // exists. Its colors come from the tip's own color strings, which Color.parseColor
                // must be able to read. When no color is given, the button keeps its previous
                // color.
                if (!AppUtils.isEmpty(cricketTips.getActionText())) {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                    holder.addOnClickListener(com.norvirex.merhi.R.id.btnAction);
                    holder.setText(com.norvirex.merhi.R.id.btnAction, cricketTips.getActionText());
                    if (!AppUtils.isEmpty(cricketTips.getActionButtonColor())) {
                        holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(cricketTips.getActionButtonColor()));
                    }
                    if (!AppUtils.isEmpty(cricketTips.getActionButtonTextColor())) {
                        holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(cricketTips.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                }
                // Full-screen and sound buttons are handled through the child-click dispatch. The
                // sound icon shows "mute" while enabled is true.
                holder.addOnClickListener(R.id.ivFullScreen);
                holder.addOnClickListener(R.id.ivSoundController);
                holder.setImageResource(R.id.ivSoundController, (enabled ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon));
                // Stores the video id on the holder. If the player is not ready yet this only
                // records the id, and onReady cues it later. If the player is ready, the video
                // reloads only from an idle, cued or paused state.
                holder.loadVideo(cricketTips.getVideoId());
                holder.setMuted(enabled);
                break;

            case 14:
                // Announcement card. When there is no photo, only the placeholder is set and the
                // action button's visibility is left as it was.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType newsfeedCommonType = data.getAnnouncement();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, newsfeedCommonType.getTitle());
                if (!AppUtils.isEmpty(newsfeedCommonType.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(newsfeedCommonType.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                if (AppUtils.isEmpty(newsfeedCommonType.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    imageView = holder.getView(R.id.ivNewsImage);
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    // On a 1080-pixel-wide screen, 52 * 1080 / 100 = 561.6, stored as 561. This is
                    // shorter than the 66% used for regular news images.
                    imageHeight = (52 * displayMetrics.widthPixels / 100);  // Image height is 52% of the screen width
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;
                    AppUtils.loadImage(mContext, newsfeedCommonType.getPhoto(), imageView, true, false, -1, false, null, "", "newsfeed_content/");
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target(imageView);
                    imageViewer.register();

                    // With action text and no explicit color, the photo is fetched again as a
                    // bitmap and the button takes its dominant color once loaded. Until then the
                    // button keeps its previous background.
                    if (!AppUtils.isEmpty(newsfeedCommonType.getActionText())) {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                        holder.setText(com.norvirex.merhi.R.id.btnAction, newsfeedCommonType.getActionText());
                        if (!AppUtils.isEmpty(newsfeedCommonType.getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(newsfeedCommonType.getActionButtonColor()));
                        } else {
                            // Tint the button with the dominant color of the photo
                            GlideApp.with(imageView.getContext())
                                    .asBitmap()
                                    .load(newsfeedCommonType.getPhoto())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Runs asynchronously on load completion, writing to
                                            // the captured holder. If the holder has been rebound
                                            // to another item by then, the color lands on that
                                            // item's button.
                                            if (resource != null) {
                                                holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, ChartColors.getDominantColor(resource));
                                            }
                                        }
                                    });

                        }

                        if (!AppUtils.isEmpty(newsfeedCommonType.getActionButtonTextColor())) {
                            holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(newsfeedCommonType.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                    }
                }
                break;
            case 15:
                // Sponsored card. It has the same structure as the announcement card, plus a
                // promoted label shown when isPromote is 1.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, data.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                NewsfeedCommonType newsfeedCommonType1 = data.getSponsor();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_sponsered_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, newsfeedCommonType1.getTitle());
                if (!AppUtils.isEmpty(newsfeedCommonType1.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(newsfeedCommonType1.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                if (AppUtils.isEmpty(newsfeedCommonType1.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    imageView = holder.getView(R.id.ivNewsImage);
                    AppUtils.loadImage(mContext, newsfeedCommonType1.getPhoto(), imageView, true, false, -1, false, null, "", "newsfeed_content/");
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target(imageView);
                    imageViewer.register();

                    // Sizes the image after starting the load, at 52% of the screen width as on
                    // the announcement card.
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    imageHeight = (52 * displayMetrics.widthPixels / 100);  // Image height is 52% of the screen width
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;

                    if (!AppUtils.isEmpty(newsfeedCommonType1.getActionText())) {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                        holder.setText(com.norvirex.merhi.R.id.btnAction, newsfeedCommonType1.getActionText());
                        if (!AppUtils.isEmpty(newsfeedCommonType1.getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(newsfeedCommonType1.getActionButtonColor()));
                        } else {
                            GlideApp.with(imageView.getContext())
                                    .asBitmap()
                                    .load(newsfeedCommonType1.getPhoto())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, ChartColors.getDominantColor(resource));
                                            }
                                        }
                                    });
                        }
                        if (!AppUtils.isEmpty(newsfeedCommonType1.getActionButtonTextColor())) {
                            holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(newsfeedCommonType1.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                    }
                }
                break;

            case 25:
                // Go-pro prompt card. The description is trimmed before HTML rendering, and the
                // go-pro button click is registered for the child-click dispatch.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType followerPro = data.getFollowerPro();
                holder.setText(com.norvirex.merhi.R.id.tvTitle, followerPro.getTitle());
                holder.setText(com.norvirex.merhi.R.id.tvPlayerName, followerPro.getPlayerName());
                holder.setText(com.norvirex.merhi.R.id.tvDesc, Html.fromHtml(followerPro.getDescription().trim()));
                holder.addOnClickListener(com.norvirex.merhi.R.id.btnGoPro);
                if (AppUtils.isEmpty(followerPro.getPhoto())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, followerPro.getPhoto(), (ImageView) holder.getView(com.norvirex.merhi.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }
                break;

            case 24:
                // Rule card, which shares the trivia layout. White detail text on the rule
                // background distinguishes it from trivia, which uses dark text and no bookmark.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType rule = data.getRule();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.rule));
                holder.setText(com.norvirex.merhi.R.id.tvTitle, rule.getTitle());
                holder.setText(com.norvirex.merhi.R.id.tvDetail, Html.fromHtml(rule.getDescription().trim()));
                holder.setTextColor(com.norvirex.merhi.R.id.tvDetail, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.rule_bg);
                break;
            case 23:
                setLikesAndViews(holder, data);
                NewsfeedCommonType trivia = data.getTrivia();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.trivia));
                holder.setText(com.norvirex.merhi.R.id.tvTitle, trivia.getTitle());
                holder.setText(com.norvirex.merhi.R.id.tvDetail, Html.fromHtml(trivia.getDescription().trim()));
                holder.setTextColor(com.norvirex.merhi.R.id.tvDetail, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.trivia_bg);
                break;
            case 21:
                // Quiz teaser card. The start button's click is registered once in
                // onCreateDefViewHolder, not here.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType quiz = data.getQuiz();
                holder.setText(com.norvirex.merhi.R.id.tvTitle, quiz.getTitle());
                holder.setText(com.norvirex.merhi.R.id.tvDesc, quiz.getDescription().trim());
                ImageView imageViewQuiz = holder.getView(com.norvirex.merhi.R.id.ivImage);
                if (AppUtils.isEmpty(quiz.getPhoto())) {
                    holder.setImageResource(com.norvirex.merhi.R.id.ivImage, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, quiz.getPhoto(), imageViewQuiz, true, true, -1, false, null, "", "survey_media/");

                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target(imageViewQuiz);
                    imageViewer.register();

                    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                    // The quiz image is 60% of the screen width: 1080 pixels give 648. The size is
                    // set only when a photo exists.
                    int hq = (60 * displayMetrics.widthPixels / 100);  // Image height is 60% of the screen width
                    imageViewQuiz.getLayoutParams().height = hq;
                    imageViewQuiz.getLayoutParams().width = displayMetrics.widthPixels;
                }
                break;
            case 22:
                // Poll card. isApplied == 1 means the user has voted: results show and the
                // question image hides. Otherwise voting answers show under an optional image.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);

                QuizModel quizModel = data.getPollNew();
                holder.setText(com.norvirex.merhi.R.id.tvTitle, data.getHeaderTitle());
                // The vote count and remaining time are formatted into string resources. The dot
                // separator shows only when a remaining time exists.
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, String.valueOf(quizModel.getTotalVotes())));
                if (!AppUtils.isEmpty(quizModel.getRemainingTime())) {
                    holder.setGone(R.id.ivDot, true);
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, String.valueOf(quizModel.getRemainingTime())));
                } else {
                    holder.setGone(R.id.ivDot, false);
                }
                RecyclerView recyclerView = holder.getView(R.id.recycleAnswersResult);
                ImageView imageView1 = holder.getView(R.id.ivQuestion);

                if (quizModel.getIsApplied() == 1) { // its applied
                    imageView1.setVisibility(View.GONE);
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.view_all_polLs));
                    // Only the first question is shown. The results adapter and the answers
                    // adapter are both taken from the model, so their state survives rebinding.
                    // With no questions, the list keeps whatever adapter it last had.
                    if (quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, quizModel.getListQuestions().get(0).getQuestion());
                        recyclerView.setAdapter(quizModel.getPollAnswersResultAdapter());
                    }
                } else { //its not applied
                    imageView1.setVisibility(View.VISIBLE);
                    // Only a null photo gets the placeholder, so an empty string still goes to
                    // loadImage. When loaded, the image is sized to 38% of the screen width: 1080
                    // pixels give 410.
                    if (quizModel.getPhoto() == null) {
                        imageView1.setImageResource(R.drawable.ic_placeholder_player);
                    } else {
                        AppUtils.loadImage(mContext, quizModel.getPhoto(), imageView1, false, false, -1, false, null, "", "question/");
                        displayMetrics = mContext.getResources().getDisplayMetrics();
                        imageHeight = (38 * displayMetrics.widthPixels) / 100;
                        imageView1.getLayoutParams().height = imageHeight;
                        imageView1.getLayoutParams().width = displayMetrics.widthPixels;
                    }
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote));
                    if (quizModel.getListQuestions() != null && quizModel.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, quizModel.getListQuestions().get(0).getQuestion());
                        recyclerView.setAdapter(quizModel.getAnswersAdapter());
                    }
                }
                break;
            case 26:

                // Tournament winner card. It loads a fixed remote background, highlights team and
                // tournament names in the title, and uses dark text with faint black lines for the
                // light artwork.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                TournamentWinner winningTeam = data.getWinningTeam();
                AppUtils.loadImage(mContext, "https://media.feedcdn.example/android_resources/tournament_winner_card_bg.png", (ImageView) holder.getView(com.norvirex.merhi.R.id.imgBg), false, false, -1, false, null, "", "");
                searchKeys.add(winningTeam.getTeamName());
                searchKeys.add(winningTeam.getTournamentName());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, mContext.getString(R.string.title_tournament_winner, winningTeam.getTeamName(), winningTeam.getTournamentName()), searchKeys));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.winner_of));
                holder.setText(com.norvirex.merhi.R.id.tvTournamentName, winningTeam.getTournamentName());
                if (AppUtils.isEmpty(winningTeam.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, winningTeam.getTeamLogo(), (SquaredImageView) holder.getView(R.id.ivTeamPhoto), true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setText(com.norvirex.merhi.R.id.tvTeamName, winningTeam.getTeamName());
                holder.setText(R.id.tvOppTeamName, winningTeam.getOppositionTeamName());
                // The match date is reformatted to day/month/four-digit year before being placed
                // into the match_date string.
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.formatDate(winningTeam.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(com.norvirex.merhi.R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(com.norvirex.merhi.R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.dark_bold_text));

                holder.setBackgroundRes(R.id.viewLeftLine, R.color.black_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.black_10_opacity);

                break;

            case 27:
                // Runner-up card in the same layout as the winner. Only its background image,
                // labels and the switch to white text and faint white lines differ.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                TournamentWinner runnerUpTeam = data.getRunnerUpTeam();
                AppUtils.loadImage(mContext, "https://media.feedcdn.example/android_resources/tournament_runner_up_card_bg.png", (ImageView) holder.getView(com.norvirex.merhi.R.id.imgBg), false, false, -1, false, null, "", "");
                searchKeys.add(runnerUpTeam.getTeamName());
                searchKeys.add(runnerUpTeam.getTournamentName());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.highlightKeywords(mContext, mContext.getString(R.string.title_tournament_runnerUp, runnerUpTeam.getTeamName(), runnerUpTeam.getTournamentName()), searchKeys));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.runner_up_of));
                holder.setText(com.norvirex.merhi.R.id.tvTournamentName, runnerUpTeam.getTournamentName());
                if (AppUtils.isEmpty(runnerUpTeam.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, runnerUpTeam.getTeamLogo(), (SquaredImageView) holder.getView(R.id.ivTeamPhoto), true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setText(com.norvirex.merhi.R.id.tvTeamName, runnerUpTeam.getTeamName());
                holder.setText(R.id.tvOppTeamName, runnerUpTeam.getOppositionTeamName());
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.formatDate(runnerUpTeam.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(com.norvirex.merhi.R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(com.norvirex.merhi.R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.white));

                holder.setBackgroundRes(R.id.viewLeftLine, R.color.white_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.white_10_opacity);
                break;

            case 28:
                // Announcement in the news layout. It shows the region-labelled text without a
                // visible promoted label, and the description is set without an emptiness check.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setText(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                NewsFeed.News announcement = data.getNews();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, Html.fromHtml(announcement.getTitle()));
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(announcement.getDescription()));
                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                imageHeight = (66 * displayMetrics.widthPixels / 100);  // Image height is 66% of the screen width
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;

                if (AppUtils.isEmpty(announcement.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (announcement.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, announcement.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, announcement.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }
                    Zoomy.Builder imageViewer = new Zoomy.Builder((Activity) mContext);
                    imageViewer.target((ImageView) holder.getView(R.id.ivNewsImage));
                    imageViewer.register();
                }
                break;

            case 16:
                // Cricket video card sharing the tips video layout. Unlike type 13, it shows a
                // sponsored label when the subtype equals "sponsered" ignoring case, and allows
                // three description lines.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                CricketTips cricketVideo = data.getCricketVideo();
                holder.setGone(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_video_title) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTitle, cricketVideo.getTitle());
                ((TextView) holder.getView(R.id.tvNewsDesc)).setMaxLines(3);
                if (!AppUtils.isEmpty(cricketVideo.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketVideo.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                if (!AppUtils.isEmpty(cricketVideo.getActionText())) {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                    holder.addOnClickListener(com.norvirex.merhi.R.id.btnAction);
                    holder.setText(com.norvirex.merhi.R.id.btnAction, cricketVideo.getActionText());
                    if (!AppUtils.isEmpty(cricketVideo.getActionButtonColor())) {
                        holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(cricketVideo.getActionButtonColor()));
                    }
                    if (!AppUtils.isEmpty(cricketVideo.getActionButtonTextColor())) {
                        holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(cricketVideo.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                }
                holder.addOnClickListener(R.id.ivFullScreen);
                holder.addOnClickListener(R.id.ivSoundController);
                holder.setImageResource(R.id.ivSoundController, (enabled ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon));
                holder.loadVideo(cricketVideo.getVideoId());
                holder.setMuted(enabled);
                break;

            case 33:
                // Quick tips card. Pro users see the item's own action button, while guests and
                // non-pro users see an unlock banner with a go-pro button.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType matchTips = data.getMatchTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.quick_tips) : data.getHeaderTitle());
                holder.setText(com.norvirex.merhi.R.id.tvTipsTitle, AppUtils.isEmpty(matchTips.getTitle()) ? mContext.getString(R.string.quick_tips) : matchTips.getTitle());

                // The user is fetched before the check, but getIsPro is only called when a user
                // exists, because the && stops at a guest.
                User user = NorviRex.getInstance().getCurrentUser();
                if (!NorviRex.getInstance().hasNoUser() && user.getIsPro() == 1) {
                    holder.setGone(com.norvirex.merhi.R.id.lnrUnlockPro, false);
                    if (!AppUtils.isEmpty(matchTips.getActionText())) {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                        holder.setText(com.norvirex.merhi.R.id.btnAction, matchTips.getActionText());
                        if (!AppUtils.isEmpty(matchTips.getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(matchTips.getActionButtonColor()));
                        } else {
                            // Pro users with action text but no color get the primary color, which
                            // also resets any go-pro coloring left on a recycled holder.
                            holder.setBackgroundRes(com.norvirex.merhi.R.id.btnAction, R.color.colorPrimary);
                        }

                        if (!AppUtils.isEmpty(matchTips.getActionButtonTextColor())) {
                            holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(matchTips.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                    }
                } else {
                    // Non-pro viewers get the unlock text with its title highlighted in yellow,
                    // and a go-pro button that is always visible on this path.
                    holder.setGone(com.norvirex.merhi.R.id.lnrUnlockPro, true);
                    holder.setText(R.id.tvUnlockQuickInsightsText, AppUtils.highlightText(mContext, mContext.getString(R.string.unlock_quick_tips_msg), mContext.getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(mContext, R.color.yellow_text), 1F));
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                    holder.setText(com.norvirex.merhi.R.id.btnAction, mContext.getString(R.string.go_pro_today));
                    holder.setBackgroundRes(com.norvirex.merhi.R.id.btnAction, R.color.win_team);
                }

                final RecyclerView rv = holder.getView(R.id.dataViewer);
                if (rv != null) {
                    // A new statements adapter is created on each bind. The vertical layout
                    // manager comes from onCreateDefViewHolder.
                    NewsFeedMatchTipsAdapter adapter = new NewsFeedMatchTipsAdapter(matchTips.getStatements());
                    rv.setAdapter(adapter);
                }
                break;

            case 17:
                // Nearby matches carousel. It has no footer or bookmark and no view event; clicks
                // are wired in onCreateDefViewHolder.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.matches_around_you) : data.getHeaderTitle());
                RecyclerView recyclerViewMatch = holder.getView(R.id.dataViewer);
                if (recyclerViewMatch != null) {
                    recyclerViewMatch.setAdapter(new DashboardMatchAdapter(mContext, data.getMatchesList()));
                }
                break;

            case 18:
                // Nearby tournaments carousel. The page indicator hides for a single tournament,
                // and the adapter is stored on the item so follow updates can reach it.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.tournaments_around_you) : data.getHeaderTitle());
                RecyclerView recyclerViewTournament = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator indicatorTournament = holder.getView(R.id.recyclerViewIndicator);
                if (recyclerViewTournament != null) {
                    DashboardTournamentAdapter tournamentAdapter = new DashboardTournamentAdapter(data.getTournamentsList(), mContext);
                    recyclerViewTournament.setAdapter(tournamentAdapter);
                    indicatorTournament.setVisibility(data.getTournamentsList().size() == 1 ? View.GONE : View.VISIBLE);
                    indicatorTournament.attachToRecyclerView(recyclerViewTournament);

                    getData().get(holder.getLayoutPosition()).setTournamentAdapter(tournamentAdapter);
                }
                break;

            case 19:
                // Local news carousel with the same one-item indicator rule. News clicks go to
                // onNewsClick through the row listener.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.local_cricket_news) : data.getHeaderTitle());
                RecyclerView recyclerViewNews = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator indicatorNews = holder.getView(R.id.recyclerViewIndicator);
                if (recyclerViewNews != null) {
                    recyclerViewNews.setAdapter(new DashboardNewsAdapter(mContext, data.getNewsList()));
                    indicatorNews.setVisibility(data.getNewsList().size() == 1 ? View.GONE : View.VISIBLE);
                    indicatorNews.attachToRecyclerView(recyclerViewNews);
                }
                break;

            case 20:
                // Featured players grid. Its adapter is saved on the feed item the same way the
                // suggested players adapter is, for follow updates.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feature_cric_heroes) : data.getHeaderTitle());
                RecyclerView recyclerViewPlayer = holder.getView(R.id.dataViewer);
                if (recyclerViewPlayer != null) {
                    DashboardPlayerAdapter playerAdapterDashboard = new DashboardPlayerAdapter(R.layout.raw_news_feed_suggested_player_new, mContext, data.getHeroesList(), true);
                    recyclerViewPlayer.setAdapter(playerAdapterDashboard);
                    getData().get(holder.getLayoutPosition()).setDashboardPlayerAdapter(playerAdapterDashboard);
                }
                break;

            case 30:
                // Banner-only card. The pager is made square by setting its height to the screen
                // width, and paging, counter and button are driven by the item's media list and
                // pager adapter.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                final NewsfeedCommonType bannerOnly = data.getBannerOnly();
                holder.setGone(R.id.tvIsPromote, data.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : data.getHeaderTitle());
                holder.setTypeface(com.norvirex.merhi.R.id.tvTitle, Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_semibold)));
                // Without a media list or pager adapter, the whole pager setup is skipped and only
                // the action button is hidden.
                if (bannerOnly.getMediaList() != null && bannerOnly.getNewsFeedPagerAdapter() != null) {
                    final ViewPager bannerPager = holder.getView(R.id.imageViewPager);
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    bannerPager.getLayoutParams().height = displayMetrics.widthPixels;
                    holder.setText(R.id.tvPager, "1/" + bannerOnly.getNewsFeedPagerAdapter().getCount());
                    CircleIndicator bannerIndicator = holder.getView(com.norvirex.merhi.R.id.indicator);
                    bannerPager.setAdapter(bannerOnly.getNewsFeedPagerAdapter());
                    bannerIndicator.setViewPager(bannerPager);
                    bannerIndicator.setVisibility(bannerOnly.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, bannerOnly.getMediaList().size() > 1);
                    if (!AppUtils.isEmpty(bannerOnly.getActionText())) {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                        holder.setText(com.norvirex.merhi.R.id.btnAction, bannerOnly.getActionText());
                        // The button color comes from the media entry on the current pager page.
                        // When that entry has none and the first entry has a URL, the first
                        // image's dominant color is used, fetched asynchronously.
                        if (!AppUtils.isEmpty(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonColor())) {
                            holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonColor()));
                        } else if (!AppUtils.isEmpty(bannerOnly.getMediaList().get(0).getMediaUrl())) {
                            GlideApp.with(mContext)
                                    .asBitmap()
                                    .load(bannerOnly.getMediaList().get(0).getMediaUrl())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, ChartColors.getDominantColor(resource));
                                            }
                                        }
                                    });
                        }
                        if (!AppUtils.isEmpty(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonTextColor())) {
                            holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(bannerPager.getCurrentItem()).getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                    }
                    final TextView tvPager = holder.getView(R.id.tvPager);
                    // Keep the page counter and the button colors in step with the visible banner
                    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            Logger.d("media size ---  " + bannerOnly.getMediaList().size());
                            tvPager.setText(String.valueOf(position + 1) + "/" + bannerPager.getAdapter().getCount());
                            // The bounds check keeps pages beyond the media list from indexing
                            // past its end. Such pages keep the previous button colors.
                            if (position < bannerOnly.getMediaList().size() && !AppUtils.isEmpty(bannerOnly.getMediaList().get(position).getActionButtonColor())) {
                                holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(position).getActionButtonColor()));
                            }
                            if (position < bannerOnly.getMediaList().size() && !AppUtils.isEmpty(bannerOnly.getMediaList().get(position).getActionButtonTextColor())) {
                                holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(bannerOnly.getMediaList().get(position).getActionButtonTextColor()));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {}

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                    });
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                }
                break;

            case 31:
                // Related-feed divider. The heading shows only when the item has a title;
                // otherwise only the divider line remains.
                if (AppUtils.isEmpty(data.getRelatedFeedTitle())) {
                    holder.setGone(R.id.tvRelatedFeedTitle, false);
                } else {
                    holder.setGone(R.id.tvRelatedFeedTitle, true);
                    holder.setText(R.id.tvRelatedFeedTitle, data.getRelatedFeedTitle());
                }
                break;

            case 32:
                // Birthday card. It greets the signed-in user by name and layers the user's
                // profile photo over fixed remote background and frame images.
                setLikesAndViews(holder, data);
                bindSavedCollection(holder, data);
                NewsfeedCommonType birthdayData = data.getBirthdayData();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_birthday_title) : data.getHeaderTitle());
                holder.setText(R.id.tvBirthdayTitle, AppUtils.isEmpty(birthdayData.getTitle()) ? mContext.getString(R.string.feed_birthday_title) : birthdayData.getTitle());
                holder.setText(com.norvirex.merhi.R.id.tvPlayerName, NorviRex.getInstance().hasNoUser() ? "" : NorviRex.getInstance().getCurrentUser().getName());
                holder.setText(R.id.tvOfferDesc, Html.fromHtml(birthdayData.getDescription()));
                if (!AppUtils.isEmpty(birthdayData.getActionText())) {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                    holder.setText(com.norvirex.merhi.R.id.btnAction, birthdayData.getActionText());
                    if (!AppUtils.isEmpty(birthdayData.getActionButtonColor())) {
                        holder.setBackgroundColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(birthdayData.getActionButtonColor()));
                    } else {
                        holder.setBackgroundRes(com.norvirex.merhi.R.id.btnAction, R.color.colorPrimary);
                    }
                    if (!AppUtils.isEmpty(birthdayData.getActionButtonTextColor())) {
                        holder.setTextColor(com.norvirex.merhi.R.id.btnAction, Color.parseColor(birthdayData.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                }
                ImageView birthdayImage = holder.getView(R.id.ivNewsImage);
                displayMetrics = mContext.getResources().getDisplayMetrics();
                // The birthday image is square, with its height equal to the screen width.
                imageHeight = displayMetrics.widthPixels;
                birthdayImage.getLayoutParams().height = imageHeight;
                birthdayImage.getLayoutParams().width = displayMetrics.widthPixels;
                AppUtils.loadImage(mContext, "https://media.feedcdn.example/android_resources/bg_img.png", birthdayImage, false, false, -1, false, null, "", "");
                AppUtils.loadImage(mContext, "https://media.feedcdn.example/android_resources/photo_frame.png", (ImageView) holder.getView(R.id.ivFrame), false, false, -1, false, null, "", "");
                // A guest gets an empty photo URL, so the result depends on how loadImage treats
                // an empty string.
                AppUtils.loadImage(mContext, !NorviRex.getInstance().hasNoUser() ? NorviRex.getInstance().getCurrentUser().getProfilePhoto() : "", (ImageView) holder.getView(com.norvirex.merhi.R.id.ivPlayerPhoto), false, false, -1, false, null, "", "");
                break;

            case 34:
                // A signed-in user sees the header title with "{{name}}" replaced by their name,
                // for example "Hi {{name}}" becoming a greeting with their name. Guests always get
                // the default offer title, even when a header exists.
                if (!NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser() != null) {
                    holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.feed_offer_title) : data.getHeaderTitle().replace("{{name}}", NorviRex.getInstance().getCurrentUser().getName()));
                } else {
                    holder.setText(com.norvirex.merhi.R.id.tvTitle, mContext.getString(R.string.feed_offer_title));
                }
                RecyclerView recyclerViewOffer = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator indicatorOffer = holder.getView(R.id.recyclerViewIndicator);
                if (recyclerViewOffer != null) {
                    // Offer carousel. The indicator hides for one offer, and offer clicks go to
                    // onOfferClick through the row listener.
                    recyclerViewOffer.setAdapter(new ThirdPartyOfferAdapter(mContext, data.getOfferList()));
                    indicatorOffer.setVisibility(data.getOfferList().size() == 1 ? View.GONE : View.VISIBLE);
                    indicatorOffer.attachToRecyclerView(recyclerViewOffer);
                }
                break;

            case 35:
                // Marketplace ads carousel. The header button and ad clicks are wired in
                // onCreateDefViewHolder.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.latest_market_ads) : data.getHeaderTitle());
                RecyclerView recyclerViewAds = holder.getView(R.id.dataViewer);
                if (recyclerViewAds != null) {
                    recyclerViewAds.setAdapter(new MarketAdsAdapter(mContext, data.getMarketPlaceAdsList()));
                }
                break;

            case 36:
                // Find-friends prompt. The title is rendered as HTML, and the action button shows
                // only with action text. No click is registered here for the button.
                NewsfeedCommonType findFriends = data.getFindFriends();
                holder.setText(com.norvirex.merhi.R.id.tvTitle, Html.fromHtml(findFriends.getTitle()));
                if (!AppUtils.isEmpty(findFriends.getActionText())) {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, true);
                    holder.setText(com.norvirex.merhi.R.id.btnAction, findFriends.getActionText());
                } else {
                    holder.setGone(com.norvirex.merhi.R.id.btnAction, false);
                }
                break;

            case 37:
                // Daily top performers grid. With players, it binds a new adapter and saves it on
                // the item; with none, it switches to the empty state.
                holder.setText(com.norvirex.merhi.R.id.tvTitle, AppUtils.isEmpty(data.getHeaderTitle()) ? mContext.getString(R.string.title_daily_top_performers) : data.getHeaderTitle());
                RecyclerView recyclerViewPerformers = holder.getView(R.id.dataViewer);
                if (recyclerViewPerformers != null) {
                    if (data.getHeroesList() != null && data.getHeroesList().size() > 0) {
                        NewsFeedTopPerformersAdapter performersAdapter = new NewsFeedTopPerformersAdapter(R.layout.raw_news_feed_daily_top_performers, mContext, data.getHeroesList());
                        recyclerViewPerformers.setAdapter(performersAdapter);
                        getData().get(holder.getLayoutPosition()).setNewsFeedTopPerformersAdapter(performersAdapter);
                    } else {
                        // The empty state hides the grid and the view-all button, and shows an
                        // illustration, a message and a "view leaderboard" label on the action
                        // button. That button's click was wired in onCreateDefViewHolder.
                        recyclerViewPerformers.setVisibility(View.GONE);
                        holder.setVisible(com.norvirex.merhi.R.id.viewEmpty, true);
                        holder.setVisible(R.id.btnViewAll, false);
                        holder.setText(com.norvirex.merhi.R.id.tvDetail, mContext.getString(R.string.feed_daily_top_performers_empty_stat));
                        holder.setImageResource(com.norvirex.merhi.R.id.ivImage, R.drawable.ic_daily_top_performers_blank_state);
                        holder.setText(com.norvirex.merhi.R.id.btnAction, mContext.getString(R.string.view_leaderboard));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds the shared footer used by most cards: like count, publish date, like icon and view
     * count. It also registers the like, share and likes-list clicks for the base adapter's
     * child-click dispatch.
     */
    public final void setLikesAndViews(BaseViewHolder helper, MainNewsFeed item) {

        // A zero like count leaves the text empty rather than showing "0".
        if (item.getTotalLikes() > 0)
            helper.setText(R.id.tvLikes, String.valueOf(item.getTotalLikes()));
        else
            helper.setText(R.id.tvLikes, "");

        // The published date is shown as given by the item, with no formatting here.
        helper.setText(com.norvirex.merhi.R.id.tvDateTime, item.getPublishedDate());
        ((TextView) helper.getView(R.id.tvLike)).setCompoundDrawablesWithIntrinsicBounds(item.getIsLike() == 1 ? R.drawable.like_filled_news_feed : R.drawable.like_newsfeed, 0, 0, 0);

        helper.addOnClickListener(R.id.layLike);
        helper.addOnClickListener(R.id.layShare);
        helper.addOnClickListener(R.id.layLikes);

        // The views block shows only when the count is above zero, and its text is set only in
        // that case.
        helper.setGone(R.id.layViews, item.getTotalViews() > 0 ? true : false);
        if (item.getTotalViews() > 0)
            helper.setText(R.id.tvViews, item.getTotalViews() + "");
    }

    /**
     * Holder for every feed type. For types 13 and 16 it also owns an inline YouTube player and
     * remembers the player, the requested video id and the last reported playback state.
     * youTubePlayer stays null until the player reports ready.
     */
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
                // Listener registered once per video holder. It stores the playback second on the
                // bound model, takes the player when it is ready and tracks state changes for
                // loadVideo.
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                        // Writes the current second back into the cricket tips or cricket video
                        // model at this holder's adapter position. The position check skips -1,
                        // which means no position, and anything past the list end. Other failures
                        // are caught and printed.
                        super.onCurrentSecond(youTubePlayer, second);
                        try {
                            if (viewType == 13) {
                                if (getAdapterPosition() < getData().size() && getAdapterPosition() > -1) {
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
                        // Keeps the player, cues the id loadVideo stored earlier (a cue prepares
                        // the video without starting playback), then applies the current mute
                        // flag.
                        ItemViewHolder.this.youTubePlayer = youTubePlayer;
                        youTubePlayer.cueVideo(videoId, 0);
                        setMuted(enabled);
                    }

                    @Override
                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.d("jsonObject stateeee " + state);
                        // Records the latest state so that loadVideo can decide whether a rebind
                        // may replace the video.
                        playerState = state;
                    }
                });
            }
        }

        /**
         * Sets volume 0 when muted and 70 otherwise. It does nothing until the player is ready;
         * onReady then applies the flag itself.
         */
        public void setMuted(boolean muted) {
            try {
                if (youTubePlayer == null)
                    return;
                youTubePlayer.setVolume(muted ? 0 : 70);
                Logger.d("jsonObject muteUnmuteVolume" + playerState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The id is stored first, so a call before the player is ready still takes effect through
         * onReady's cue.
         */
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            if (youTubePlayer == null)
                return;

            Logger.d("jsonObject stateeee while playing" + playerState + " ID " + videoId);
            // reload only when the player is idle, cued or paused
            if (playerState == PlayerConstants.PlayerState.UNSTARTED || playerState == PlayerConstants.PlayerState.UNKNOWN || playerState == PlayerConstants.PlayerState.VIDEO_CUED || playerState == PlayerConstants.PlayerState.PAUSED) {
                youTubePlayer.loadVideo(videoId, 0);
            }

        }
    }

    /**
     * Shows the bookmark toggle with its empty or filled icon and registers clicks for it and for
     * the saved-collection hint. The hint appears only when the item's flag is set.
     */
    public final void bindSavedCollection(ItemViewHolder holder, MainNewsFeed pe) {

        holder.setGone(R.id.imgBookMark, true);
        holder.addOnClickListener(R.id.imgBookMark);
        holder.addOnClickListener(R.id.rtlSavedCollection);
        // An isBookMark value of 0 shows the empty icon; any other value shows the filled one.
        if (pe.getIsBookMark() == 0) {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }

        // Shows the "view saved collection" hint with a right arrow, then hides it after 3000 ms
        // and clears the item's flag so later binds skip it. The Handler posts to the thread
        // running this bind.
        if (pe.isViewSavedCollection()) {
            RelativeLayout savedCollectionLayout = holder.getView(R.id.rtlSavedCollection);
            TextView tvViewSavedCollection = holder.getView(R.id.tvViewSavedCollection);
            tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, mContext), null);
            AppUtils.showView(savedCollectionLayout);

            // Hide the saved-collection hint again after a few seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideView(savedCollectionLayout);
                    pe.setViewSavedCollection(false);
                }
            }, 3000);
        }
    }

    @Override
    public ItemViewHolder onCreateDefViewHolder(ViewGroup viewGroup, final int viewType) {
        // Logs each new holder's view type, which shows which card types are being inflated.
        Logger.log("VIEW TYPE " + viewType);

        // layoutResIdMap must map every view type that reaches this point; a missing key gives a null
        // that unboxes to int and throws.
        ItemViewHolder baseViewHolder = new ItemViewHolder(getItemView(layoutResIdMap.get(viewType), viewGroup), viewType);

        // Only the types listed below need creation-time wiring. All other types rely on convert
        // alone.
        switch (viewType) {
            case 7: {
                final ViewPager imageViewPager = baseViewHolder.getView(R.id.imageViewPager);
                final TextView pagerTextView = baseViewHolder.getView(R.id.tvPager);

                // Keeps the "k/N" counter in step with the pager. For example, page index 2 of 5
                // shows "3/5", reading the count from whatever adapter convert set.
                imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pagerTextView.setText((position + 1) + "/" + imageViewPager.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
            }
            case 10: {
                final RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);

                // Horizontal row that snaps items to the start edge. The fling listener is cleared
                // first because attaching a snap helper fails when an OnFlingListener is already
                // set.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                // The bottom "view more" button sends the current adapter's full player list. It
                // does nothing before convert has set an adapter.
                baseViewHolder.getView(R.id.btnBottomViewMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recyclerView.getAdapter() != null) {
                            SuggestedPlayerAdapter playerAdapter = (SuggestedPlayerAdapter) recyclerView.getAdapter();
                            listener.onMoreSuggestedPlayers((ArrayList) playerAdapter.getPlayers());
                        }
                    }
                });

                final ImageView imgInfo = baseViewHolder.getView(R.id.ivInfo);
                imgInfo.setVisibility(View.VISIBLE);
                // The info icon reports view type 10 through onItemLikeToggled. The other header
                // buttons below follow the same pattern with their own type numbers.
                imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(10);
                    }
                });

                // Guests get the login dialog for follow and remove. A signed-in user's follow tap
                // goes to onPlayerAction only for players not yet followed, and remove goes to
                // onPlayerFollow. Both get type 10, the player, the card's feed position and the
                // player's position in the row.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                        // Guests have to log in before following or removing players
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(mContext);

                        } else {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                            Player player = suggestedPlayerAdapter.getItem(position);

                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow && player.getIsFollow() == 0) {
                                listener.onPlayerAction(10, player, baseViewHolder.getLayoutPosition(), position);
                            } else if (view.getId() == R.id.btnRemove) {
                                listener.onPlayerFollow(10, player, baseViewHolder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;

                        // Items from position ten on stand for the "more" entry
                        if (position < 10) {
                            // For example, a tap at position 3 opens that player, while position
                            // 10 or later opens the full suggestion list.
                            Player player = (Player) adapter.getData().get(position);

                            listener.onPlayerClick(player);
                        } else {
                            Logger.log("MORE CLICK");
                            listener.onMoreSuggestedPlayers((ArrayList) suggestedPlayerAdapter.getPlayers());
                        }
                    }
                });
                break;
            }
            case 13: {
                YouTubePlayerView youTubePlayerView = baseViewHolder.getView(R.id.youtubePlayerView);
                // Attaches the inline player to the shared holder only when one was set before
                // this holder was created. Type 16 does no such attachment.
                if (youTubePlayerHolder != null) {
                    youTubePlayerHolder.attachPlayer(youTubePlayerView);
                }
                break;
            }
            case 16:
                break;
            case 17: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Horizontal snapping row for nearby matches. The header "more" button reports
                // type 17, and a match tap passes the tapped item, cast to NewsFeed.Match.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(17);
                    }
                });
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMatchClick((NewsFeed.Match) adapter.getData().get(position));

                    }
                });
                break;
            }
            case 18: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Tournament row set up like the match row. The follow child click asks guests to
                // log in, and signed-in users reach onTournamentAction with the card's feed
                // position and the item's position.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);

                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(18);
                    }
                });

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(mContext);

                        } else {
                            TournamentModel tournamentModel = (TournamentModel) adapter.getData().get(position);
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow) {
                                listener.onTournamentAction(tournamentModel, baseViewHolder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onTournamentClick((TournamentModel) adapter.getData().get(position));
                    }
                });
                break;
            }

            case 19: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // News row set up like the others. A news tap goes to onNewsClick with the tapped
                // item.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(19);
                    }
                });
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onNewsClick((NewsFeed.News) adapter.getData().get(position));
                    }
                });
                break;
            }

            case 20: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Three-column grid with nested scrolling off, so it scrolls with the outer feed.
                // The header "more" button is hidden in favor of the info icon.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setOnFlingListener(null);
                recyclerView.setNestedScrollingEnabled(false);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.GONE);

                final ImageView imgInfo = baseViewHolder.getView(R.id.ivInfo);
                imgInfo.setVisibility(View.VISIBLE);
                imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(20);
                    }
                });

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(mContext);
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow) {
                                // Follow is only sent for players not yet followed; a tap on an
                                // already followed player's button does nothing here.
                                if (player.getIsFollow() == 0) {
                                    listener.onPlayerAction(20, player, baseViewHolder.getLayoutPosition(), position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }
                });
                break;
            }

            case 21: {
                // Registers the start-quiz button for the child-click dispatch. The quiz binding
                // branch relies on this single registration.
                baseViewHolder.addOnClickListener(R.id.btnStartQuiz);
                break;
            }

            case 22: {
                baseViewHolder.addOnClickListener(R.id.btnVoteShare);
                final RecyclerView recycleAnswersResult = baseViewHolder.getView(R.id.recycleAnswersResult);
                // Vertical answers list that scrolls with the feed. AnswerClickListener receives
                // this adapter and the holder so it can resolve the card for each answer tap.
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recycleAnswersResult.setNestedScrollingEnabled(false);
                recycleAnswersResult.addOnItemTouchListener(new AnswerClickListener(this, baseViewHolder));

                break;
            }

            case 30: {
                ViewPager imageViewPager = baseViewHolder.getView(R.id.imageViewPager);
                break;
            }

            case 33: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Vertical statements list with nested scrolling off, filled per bind in the quick
                // tips branch.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                break;
            }

            case 34: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Offer row with snapping. The header "more" button is hidden, and taps go to
                // onOfferClick with the tapped offer.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                baseViewHolder.setGone(R.id.btnMore, false);

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onOfferClick((OfferModel) adapter.getData().get(position));
                    }
                });

                break;
            }

            case 35: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);

                // The header "more" button is shown twice, through setGone and then setVisibility,
                // and reports type 35 when tapped.
                baseViewHolder.setGone(R.id.btnMore, true);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.VISIBLE);
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(35);
                    }
                });

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMarketAdClick((RecentMarketPlaceAdsData) adapter.getData().get(position));
                    }
                });

                break;
            }

            case 37: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                // Three-column grid for top performers. The info icon goes to onHeaderActionClick,
                // while the empty-state action and view-all both report type 37 through
                // onItemLikeToggled.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setOnFlingListener(null);
                recyclerView.setNestedScrollingEnabled(false);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.GONE);

                com.norvirex.android.view.Button btnViewAll = baseViewHolder.getView(R.id.btnViewAll);
                com.norvirex.android.view.Button btnAction = baseViewHolder.getView(com.norvirex.merhi.R.id.btnAction);
                btnViewAll.setVisibility(View.VISIBLE);

                final ImageView imgInfo = baseViewHolder.getView(R.id.ivInfo);
                imgInfo.setVisibility(View.VISIBLE);
                imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onHeaderActionClick(37);
                    }
                });

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(37);
                    }
                });
                btnViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(37);
                    }
                });

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Same follow rule as the featured players grid: guests log in, and only
                        // players not yet followed produce onPlayerAction with type 37.
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(mContext);
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow) {
                                if (player.getIsFollow() == 0) {
                                    listener.onPlayerAction(37, player, baseViewHolder.getLayoutPosition(), position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }
                });

                break;
            }
        }

        // Returns the holder with its per-type wiring in place, ready for convert.
        return baseViewHolder;
    }

    /**
     * Callbacks the adapter raises for taps and views. Inside this adapter, onPlayerAction and
     * onPlayerFollow are called with the view type first, then the player, the card's feed
     * position and the position inside the row, whatever the parameter names say.
     * onItemLikeToggled receives the card's view type from header and view-all buttons.
     * onFeedAction gets the item id, the action string and the item.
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
