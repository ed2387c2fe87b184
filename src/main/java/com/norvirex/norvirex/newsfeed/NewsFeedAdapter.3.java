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
    public YouTubePlayerHolder youTubePlayerHolder;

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


    /**
     * Shows the bookmark icon and registers clicks on it and on the saved-collection banner; the
     * icon reads empty only when getIsBookMark() is exactly 0, so any other value shows it filled.
     */
    public final void bindSavedCollection(ItemViewHolder holder, MainNewsFeed pe) {

        holder.setGone(R.id.imgBookMark, false);
        holder.addOnClickListener(R.id.imgBookMark);
        holder.addOnClickListener(R.id.rtlSavedCollection);
        if (pe.getIsBookMark() == 0) {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }

        // The banner is shown only while the item's flag is set, and the delayed task clears that
        // flag, so rebinding the same item after the delay does not bring the banner back.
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
        Logger.log("VIEW TYPE " + viewType);

        // viewsLayout must map every view type that reaches this point; a missing key gives a null
        // that unboxes to int and throws.
        ItemViewHolder baseViewHolder = new ItemViewHolder(getItemView(viewsLayout.get(viewType), viewGroup), viewType);

        // Types not listed here, and type 16, get a holder with no extra setup.
        switch (viewType) {
            case 7: {
                final ViewPager imageViewPager = baseViewHolder.getView(R.id.imageViewPager);
                final TextView pagerTextView = baseViewHolder.getView(R.id.tvPager);

                imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Shows a one-based page count, for example "3/5" when position 2 of 5
                        // pages is selected; the pager must have an adapter by the time a page is
                        // selected.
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

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Clears any fling listener before the snap helper is attached, since attaching
                // throws when the RecyclerView already has an OnFlingListener set.
                recyclerView.setOnFlingListener(null);
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                baseViewHolder.getView(R.id.btnBottomViewMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inner adapter is set later, at bind time, so a tap before binding
                        // does nothing; it is assumed to be a SuggestedPlayerAdapter.
                        if (recyclerView.getAdapter() != null) {
                            SuggestedPlayerAdapter playerAdapter = (SuggestedPlayerAdapter) recyclerView.getAdapter();
                            // Unlike the other callbacks here, this call does not check listener
                            // for null first.
                            listener.onMoreSuggestedPlayers((ArrayList) playerAdapter.getPlayers());
                        }
                    }
                });

                final ImageView imgInfo = baseViewHolder.getView(R.id.ivInfo);
                imgInfo.setVisibility(View.VISIBLE);
                imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemLikeToggled(10);
                    }
                });

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                        // Guests have to log in before following or removing players
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(obtainContext(NewsFeedAdapter.this));

                        } else {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                            Player player = suggestedPlayerAdapter.getItem(position);

                            // The follow callback fires only for players not yet followed, meaning
                            // getIsFollow() is 0; remove fires whatever the follow state.
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow && player.getIsFollow() == 0) {
                                // Passes both the outer feed row position and the position inside
                                // the horizontal list, so the listener can update the right nested
                                // item.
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
                // The player view is attached only when a holder was set before this view type was
                // created; a holder set later does not reach views that already exist.
                if (youTubePlayerHolder != null) {
                    youTubePlayerHolder.attachPlayer(youTubePlayerView);
                }
                break;
            }
            case 16:
                break;
            case 17: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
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
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);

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
                    // Only btnFollow inside a tournament card starts the follow action; other
                    // child clicks are ignored for signed-in users.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(resolveContext(NewsFeedAdapter.this));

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
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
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
                // Lays players out three per row inside the feed; nested scrolling is turned off
                // so the outer list handles scrolling.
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
                            AppUtils.showLoginDialog(fetchContext(NewsFeedAdapter.this));
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow) {
                                // Follow is sent only when the player is not already followed, so
                                // taps on an already followed player do nothing.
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
                baseViewHolder.addOnClickListener(R.id.btnStartQuiz);
                break;
            }

            case 22: {
                baseViewHolder.addOnClickListener(R.id.btnVoteShare);
                final RecyclerView recycleAnswersResult = baseViewHolder.getView(R.id.recycleAnswersResult);
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recycleAnswersResult.setNestedScrollingEnabled(false);
                // Answer taps are handled by AnswerClickListener, which gets this adapter and the
                // outer holder.
                recycleAnswersResult.addOnItemTouchListener(new AnswerClickListener(this, baseViewHolder));

                break;
            }

            case 30: {
                ViewPager imageViewPager = baseViewHolder.getView(R.id.imageViewPager);
                break;
            }

            case 33: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                break;
            }

            case 34: {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOnFlingListener(null);
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);
                // The more button is hidden for this type, so offer cards respond only to item
                // taps.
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
                new EdgeSnapHelper(Gravity.START, false).attachToRecyclerView(recyclerView);

                // The more button is first made visible through setGone with true and then set to
                // VISIBLE again below, so it always ends up shown.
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
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setOnFlingListener(null);
                recyclerView.setNestedScrollingEnabled(false);
                View btnMore = baseViewHolder.getView(R.id.btnMore);
                btnMore.setVisibility(View.GONE);

                com.norvirex.android.view.Button btnViewAll = baseViewHolder.getView(R.id.btnViewAll);
                // This button comes from a different R class than btnViewAll.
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

                // The action button and view-all both send the same type 37 callback, so the
                // listener cannot tell which of the two was tapped.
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
                        if (NorviRex.getInstance().hasNoUser()) {
                            AppUtils.showLoginDialog(lookupContext(NewsFeedAdapter.this));
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            if (view.getId() == com.norvirex.merhi.R.id.btnFollow) {
                                // Follow is sent only for players not yet followed; the callback
                                // carries type 37 so the listener can tell which section the tap
                                // came from.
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

        // The same holder is returned for every view type, set up or not.
        return baseViewHolder;
    }
}
