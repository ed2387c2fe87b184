/*
 * Shows dashboard rows in which each row is a titled section holding its own horizontal, snapping
 * RecyclerView, and turns taps inside those sections into calls on one DashboardClickListener.
 * Rows are set up in two steps. onCreateDefViewHolder runs once per new holder and, keyed by the
 * numeric view type, attaches a layout manager, a snap helper, "more" handlers and a touch
 * listener to the inner list. convert runs on every bind, fills the header and swaps in the inner
 * adapter that the DashboardItem carries. Both switches must agree on which view id holds the
 * inner list for each type, and each item's adapter must be the class that its type's click
 * handler casts to.
 */
package com.norvirex.norvirex.dashboard;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.AppUtils;
import app.core.ui.snap.GravitySnapHelper;
import lib.app.main.dashboard.DashboardItem;
import lib.app.main.dashboard.DashboardPollAdapter;
import lib.app.main.dashboard.DashboardPromotingAdapter;
import lib.app.main.dashboard.DashboardQuizAdapter;
import lib.app.main.dashboard.DashboardTeamAdapter;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.association.AssociationAdapter;
import com.norvirex.norvirex.model.AssociationModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Poll;
import com.norvirex.norvirex.model.Promoting;
import com.norvirex.norvirex.model.Quiz;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.TournamentModel;

/**
 * View types are plain ints returned by DashboardItem.getItemType(): 11, 15, 16, 18, 22, 33, 44,
 * 50, 55, 66, 77, 88 and 99. The same number selects the wiring in onCreateDefViewHolder and the
 * view id in convert, so adding a type means adding a case to both switches.
 */
public class DashboardAdapter extends BaseMultiItemQuickAdapter<DashboardItem, BaseViewHolder> {
    /**
     * Single receiver for clicks from every section; it may be null, and then simple item taps and
     * "more" taps are dropped. The handlers read this field when the tap happens rather than
     * copying it at creation, so assigning or replacing it after rows exist still takes effect.
     */
    public DashboardAdapter.DashboardClickListener listener;

    /**
     * One method per kind of tap. Object arguments are taken from the inner adapter at the tapped
     * index, and position arguments are positions inside that inner list, not positions in this
     * outer adapter.
     */
    public interface DashboardClickListener {
        void onMatchClick(NewsFeed.Match match);

        void onAssociationClick(AssociationModel model);

        /**
         * Receives the view type of the section whose button or description area was tapped. Only
         * 11, 44, 50, 55 and 77 ever call it, so the receiver tells sections apart by these
         * numbers.
         */
        void onMoreClick(int viewType);

        void onNewsClick(NewsFeed.News news);

        void onMediaChildClick(int position);

        void onTournamentChildClick(int position);

        void onMediaItemClick(int position);

        void onMediaClick(Media media, int position);

        void onPollClick(Poll poll, int position);

        void onQuizClick(Quiz quiz, int position);

        void onPromotingClick(Promoting promoting, int position);

        /**
         * The view passed is the whole outer section row (holder.itemView), not the tapped card;
         * see the 22 and 66 cases.
         */
        void onPlayerClick(Player player, View view);

        void onTopMenuClick(TopMenu topMenu, int position);

        void onTeamClick(Team team);

        void onTournamentClick(TournamentModel tournamentModel);

    }

    /**
     * Protected, so instances come from subclasses or from this package. The base class receives
     * null instead of an initial item list.
     */
    protected DashboardAdapter() {
        super(null);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The base class inflates the row layout for viewType. Everything after this only wires
        // views inside it, and it runs once per holder rather than on each rebind, so touch
        // listeners are added once per inner list and not again when the row is recycled.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // A new manager is made on every call because a layout manager can belong to only one
        // RecyclerView at a time. Only cases 11, 16, 50, 55 and 77 use this one; the rest build
        // their own inline.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // A type with no case here comes back with only its inflated layout: no layout manager,
        // snap helper or listeners are set for it.
        switch (viewType) {
            case 11: {
                RecyclerView dataViewer = holder.getView(R.id.matchDataViewer);
                dataViewer.setLayoutManager(linearLayoutManager);
                // Clears the inner list's fling listener slot before the snap helper below is
                // attached to it. Every case keeps this order: clear first, attach second.
                dataViewer.setOnFlingListener(null);
                // Snaps cards to the start edge. The same arguments are used in every case, so all
                // sections settle alike after a scroll.
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);

                // btnMore and rel_desc both open the section's full view. Here btnMore keeps
                // whatever visibility the layout gives it, unlike 44, 50, 55 and 77, which force
                // it visible.
                View btnMore = holder.getView(R.id.btnMore);
                View relDesc = holder.getView(R.id.rel_desc);

                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(11);
                    }
                });

                relDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both header areas report the same type, so the receiver cannot tell
                        // which of the two was tapped. Only the button tap is logged in this
                        // section.
                        if (listener != null) listener.onMoreClick(11);
                    }
                });
                // The library's OnItemClickListener watches touches on the inner list and reports
                // the tapped position together with the inner adapter. That adapter is whatever
                // convert last set on matchDataViewer.
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            // Type 11 items must carry a DashboardMatchAdapter. Any other adapter
                            // class throws ClassCastException on the first tap, not when the row
                            // is bound.
                            DashboardMatchAdapter dashboardMatchAdapter = (DashboardMatchAdapter) adapter;
                            NewsFeed.Match match = dashboardMatchAdapter.getItem(position);

                            listener.onMatchClick(match);
                        }
                    }
                });
            }
            break;
            // Same wiring as type 11, but the inner list is R.id.dataViewer and btnMore is forced
            // visible. Taps resolve to an AssociationModel, so type 50 items must carry an
            // AssociationAdapter.
            case 50: {
                RecyclerView assocuationDataViewer = holder.getView(R.id.dataViewer);
                assocuationDataViewer.setLayoutManager(linearLayoutManager);
                assocuationDataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(assocuationDataViewer);
                View assocuationbtnMore = holder.getView(R.id.btnMore);
                View assocuationrelDesc = holder.getView(R.id.rel_desc);
                assocuationbtnMore.setVisibility(View.VISIBLE);

                assocuationbtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(50);
                    }
                });

                assocuationrelDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onMoreClick(50);
                    }
                });
                assocuationDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            AssociationAdapter associationAdapter = (AssociationAdapter) adapter;
                            AssociationModel associationModel = associationAdapter.getItem(position);
                            listener.onAssociationClick(associationModel);
                        }
                    }
                });
            }
            break;
            // Tournament sections handle two kinds of tap. A plain tap delivers the
            // TournamentModel from a DashboardTournamentAdapter, and a click on a child view
            // inside a card is forwarded with only the inner position.
            case 55: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                dataViewer.setLayoutManager(linearLayoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                View tournamentbtnMore = holder.getView(R.id.btnMore);
                View tournamentrelDesc = holder.getView(R.id.rel_desc);
                tournamentbtnMore.setVisibility(View.VISIBLE);

                tournamentbtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(55);
                    }
                });

                tournamentrelDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(55);
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardTournamentAdapter dashboardTournamentAdapter = (DashboardTournamentAdapter) adapter;
                            TournamentModel tournamentModel = dashboardTournamentAdapter.getItem(position);
                            listener.onTournamentClick(tournamentModel);
                        }

                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Unlike onSimpleItemClick above, this reads listener without a null
                        // check, so the listener has to be set before any child view in a
                        // tournament card is tapped.
                        listener.onTournamentChildClick(position);
                    }
                });
            }
            break;
            // News sections: btnMore is forced visible, both header areas log and call
            // onMoreClick(77), and type 77 items must carry a DashboardNewsAdapter.
            case 77: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                dataViewer.setLayoutManager(linearLayoutManager);
                dataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(dataViewer);
                View btnMore = holder.getView(R.id.btnMore);
                View relDesc = holder.getView(R.id.rel_desc);
                btnMore.setVisibility(View.VISIBLE);

                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(77);
                    }
                });

                relDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(77);
                    }
                });
                dataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {

                            // The tapped entry is resolved from the inner adapter as a
                            // NewsFeed.News and passed on without its position.
                            DashboardNewsAdapter dashboardMatchAdapter = (DashboardNewsAdapter) adapter;
                            NewsFeed.News news = dashboardMatchAdapter.getItem(position);

                            listener.onNewsClick(news);

                        }

                    }
                });
            }
            break;
            // Poll sections wire no header handlers and leave btnMore untouched here. Only taps on
            // a card reach the listener, with the Poll and its inner position, and type 16 items
            // must carry a DashboardPollAdapter.
            case 16: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                mediaDataViewer.setLayoutManager(linearLayoutManager);
                mediaDataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardPollAdapter dashboardPollAdapter = (DashboardPollAdapter) adapter;
                            Poll poll = dashboardPollAdapter.getItem(position);

                            listener.onPollClick(poll, position);
                        }

                    }
                });
            }
            break;
            // Quiz sections are wired like polls but build their own layout manager inline. Type
            // 15 items must carry a DashboardQuizAdapter.
            case 15: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardQuizAdapter dashboardQuizAdapter = (DashboardQuizAdapter) adapter;
                            Quiz quiz = dashboardQuizAdapter.getItem(position);

                            listener.onQuizClick(quiz, position);
                        }

                    }
                });
            }
            break;
            // Media sections: btnMore is forced visible and both header areas call
            // onMoreClick(44). Taps deliver the Media from a DashboardMediaAdapter along with its
            // inner position.
            case 44: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);

                View btnMore = holder.getView(R.id.btnMore);
                View relDesc = holder.getView(R.id.rel_desc);


                btnMore.setVisibility(View.VISIBLE);

                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(44);
                    }
                });

                relDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("More clicked");
                        if (listener != null) listener.onMoreClick(44);
                    }
                });

                // Attached after the header handlers, unlike the other cases. This does not change
                // behaviour, because nothing in between touches the inner list.
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardMediaAdapter dashboardMediaAdapter = (DashboardMediaAdapter) adapter;
                            Media media = dashboardMediaAdapter.getItem(position);

                            listener.onMediaClick(media, position);
                        }

                    }
                });

            }
            break;
            // Unlike 44, this media section hides btnMore and installs no header handlers, so its
            // header offers no "more" action. Taps report inner positions only, never a Media
            // object, so no adapter cast is made and any adapter class works.
            case 99: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);

                View btnMore = holder.getView(R.id.btnMore);


                btnMore.setVisibility(View.GONE);


                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                        // Reads listener without a null check, like the tournament child handler.
                        // The listener has to be set before a child view in this section is
                        // tapped.
                        listener.onMediaChildClick(position);

                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {


                            listener.onMediaItemClick(position);
                        }

                    }
                });

            }
            break;
            // Top menu sections use dataViewer with no header handlers. Type 88 items must carry a
            // DashboardTopMenuAdapter, and taps deliver the TopMenu with its inner position.
            case 88: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);


                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardTopMenuAdapter dashboardTopMenuAdapter = (DashboardTopMenuAdapter) adapter;
                            TopMenu topMenu = dashboardTopMenuAdapter.getItem(position);

                            listener.onTopMenuClick(topMenu, position);
                        }

                    }
                });
            }
            break;
            // Team sections use dataViewer with no header handlers. Type 33 items must carry a
            // DashboardTeamAdapter, and taps deliver only the Team, without a position.
            case 33: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);


                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardTeamAdapter dashboardTeamAdapter = (DashboardTeamAdapter) adapter;
                            Team team = dashboardTeamAdapter.getItem(position);
                            listener.onTeamClick(team);
                        }

                    }
                });
            }
            break;
            // Types 22 and 66 are wired identically. Both cast to DashboardPlayerAdapter and pass
            // holder.itemView, the section row captured from this call, as the view.
            case 22: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardPlayerAdapter dashboardPlayerAdapter = (DashboardPlayerAdapter) adapter;
                            Player player = dashboardPlayerAdapter.getItem(position);
                            // holder is the outer holder created at the top of this method, so
                            // every card in the section reports the same row view.
                            listener.onPlayerClick(player, holder.itemView);
                        }

                    }
                });
            }
            break;
            // Same as case 22; a player section of either type behaves the same on tap.
            case 66: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardPlayerAdapter dashboardPlayerAdapter = (DashboardPlayerAdapter) adapter;
                            Player player = dashboardPlayerAdapter.getItem(position);
                            listener.onPlayerClick(player, holder.itemView);
                        }

                    }
                });
            }
            break;
            // Promoting sections read mediaDataViewer. Type 18 items must carry a
            // DashboardPromotingAdapter, and taps deliver the Promoting with its inner position.
            case 18: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                mediaDataViewer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mediaDataViewer.setOnFlingListener(null);

                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(mediaDataViewer);

                mediaDataViewer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            DashboardPromotingAdapter dashboardPromotingAdapter = (DashboardPromotingAdapter) adapter;
                            Promoting promoting = dashboardPromotingAdapter.getItem(position);
                            listener.onPromotingClick(promoting, position);
                        }

                    }
                });
            }
            break;
        }

        // This configured holder is reused for every later bind of its view type; convert only
        // changes header text and the inner adapter.
        return holder;
    }

    /**
     * Runs on every bind, including after recycling. It fills the header, then attaches the item's
     * own inner adapter to the same view id that onCreateDefViewHolder configured for this type.
     */
    @Override
    public void convert(BaseViewHolder holder, DashboardItem item) {
        // Uses ids from the com.norvirex.merhi R class, while the switch below uses this
        // module's R. The header ids have to exist in this row's layout under that package's R.
        holder.setText(com.norvirex.merhi.R.id.tvTitle, item.getTitle());
        // When AppUtils.isEmptyString reports the description empty, no text is set, so a recycled
        // row can still hold the previous item's text inside the collapsed view.
        if (!AppUtils.isEmptyString(item.getDescription())) {
            holder.setText(com.norvirex.merhi.R.id.tvDescription, item.getDescription());
            // In this library's BaseViewHolder the setGone flag means "visible": true shows the
            // description and false collapses it to GONE, so it takes no space.
            holder.setGone(com.norvirex.merhi.R.id.tvDescription, true);
        } else {
            holder.setGone(com.norvirex.merhi.R.id.tvDescription, false);
        }
        // Each case pairs a type with the id of its inner list. 11 uses matchDataViewer; 15, 16,
        // 18, 44 and 99 use mediaDataViewer; 22, 33, 50, 55, 66, 77 and 88 use dataViewer,
        // matching onCreateDefViewHolder.
        switch (item.getItemType()) {
            case 11: {
                RecyclerView matchDataViewer = holder.getView(R.id.matchDataViewer);
                // getView returns null when the layout lacks the id. The row then shows only its
                // header and no adapter is attached.
                if (matchDataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    // A null adapter skips setAdapter, so a recycled row keeps the inner adapter
                    // its previous item set. A non-null one replaces it, and the inner list then
                    // shows this item's data.
                    if (matchAdapter != null) matchDataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 50: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                if (dataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    if (matchAdapter != null) dataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 77: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                if (dataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    if (matchAdapter != null) dataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 44: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    if (matchAdapter != null) mediaDataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 99: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    if (matchAdapter != null) mediaDataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 16: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter matchAdapter = item.getAdapter();
                    if (matchAdapter != null) mediaDataViewer.setAdapter(matchAdapter);
                }

            }
            break;
            case 15: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter quizAdapter = item.getAdapter();
                    if (quizAdapter != null) mediaDataViewer.setAdapter(quizAdapter);
                }

            }
            break;
            case 88: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter quizAdapter = item.getAdapter();
                    if (quizAdapter != null) mediaDataViewer.setAdapter(quizAdapter);
                }

            }
            break;
            // Team and tournament items share this branch because both read dataViewer. They
            // differ only in the click handlers set at creation.
            case 33:
            case 55: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter quizAdapter = item.getAdapter();
                    if (quizAdapter != null) mediaDataViewer.setAdapter(quizAdapter);
                }

            }
            break;
            case 18: {
                RecyclerView mediaDataViewer = holder.getView(R.id.mediaDataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter quizAdapter = item.getAdapter();
                    if (quizAdapter != null) mediaDataViewer.setAdapter(quizAdapter);
                }

            }
            break;
            // Player types 66 and 22 share this branch, matching their identical setup in
            // onCreateDefViewHolder.
            case 66:
            case 22: {
                RecyclerView mediaDataViewer = holder.getView(R.id.dataViewer);
                if (mediaDataViewer != null) {
                    BaseQuickAdapter quizAdapter = item.getAdapter();
                    if (quizAdapter != null) mediaDataViewer.setAdapter(quizAdapter);
                }

            }
            break;

            // Reached for any type not listed above, and thus for every type onCreateDefViewHolder
            // leaves unconfigured. The adapter is still set on dataViewer when the layout has one,
            // but this class gave that list no layout manager, snap helper or click handling.
            default: {
                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                if (dataViewer != null) {
                    BaseQuickAdapter adapter = item.getAdapter();
                    if (adapter != null) dataViewer.setAdapter(adapter);
                }

            }
        }
    }
}
