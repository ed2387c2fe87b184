/*
 * Drives a paged card list, with loadFeed as its only loader. It is called with no page to replace
 * the list (first load, pull-to-refresh, stale or story refresh), and with the previous response's
 * next page and datetime to append. The loading flag and lastResponse are shared by every load and
 * decide whether a new request may start; lastResponse also supplies the paging cursor. Card
 * buttons arrive at onCardAction and card taps at openCard, and both dispatch on the card's
 * integer item type to a network call or another screen. Each network callback checks isAdded
 * before touching views and updates its card in place with notifyItemChanged.
 */
package com.norvirex.norvirex.newsfeed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.MatchesMyMatchesFragment;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.user.ConnectionsActivityKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

import app.logging.core.Logger;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.player.YouTubePlayerHolder;

/**
 * The home screen's feed (it stood nowhere; written from its callers: the home screen keeps it as
 * newsFeedFragment and calls loadFeedIfNeeded, refreshIfStale, refreshStory and
 * updateBorderVisibility, reads layoutManager and lastResponse). It loads the backend's feed cards
 * page after page (load more at the list's end, pull down to refresh), shows them through
 * NewsFeedAdapter and answers their actions: likes, follows, votes and the screens the cards open.
 */
public class NewsFeedFragment extends Fragment implements NewsFeedAdapter.NewsFeedListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The number of cards asked for per page; the response alone decides whether a next page
     * exists.
     */
    public static final int PAGE_SIZE = 10;
    /** A feed older than this is loaded again when the home screen comes back to it. */
    public static final long STALE_AFTER_MILLIS = 10 * 60 * 1000L;

    /**
     * Public because the home screen reads it. It is null until onViewCreated has run.
     */
    public LinearLayoutManager layoutManager;
    /**
     * The last successful feed response. Null means no page has loaded yet, which is what
     * loadFeedIfNeeded tests. Its page data is the cursor for the next page.
     */
    public BaseResponse lastResponse;
    public NewsFeedAdapter adapter;
    /**
     * The click handlers index this list by adapter position, so its order must match what the
     * adapter shows.
     */
    public final ArrayList<MainNewsFeed> feeds = new ArrayList<>();
    /**
     * The time of the last successful load in System.currentTimeMillis terms, read by
     * refreshIfStale.
     */
    public long loadedAt;
    /**
     * True while a getNewsFeeds request is in flight. It keeps load-more and loadFeedIfNeeded from
     * starting a second request. The callback clears it, and so does onDestroyView.
     */
    private boolean loading;
    /**
     * Card ids already reported as viewed by this fragment instance; Set.add returning false marks
     * a repeat.
     */
    private final HashSet<String> viewedFeedIds = new HashSet<>();

    private RecyclerView rvNewsFeed;
    private SwipeRefreshLayout swipeLayout;
    private TextView tvEmptyFeed;
    private ProgressBar progressBar;
    private View viewBorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvNewsFeed = view.findViewById(R.id.rvNewsFeed);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        tvEmptyFeed = view.findViewById(R.id.tvEmptyFeed);
        progressBar = view.findViewById(R.id.progressBar);
        viewBorder = view.findViewById(R.id.viewBorder);
        // Kept in a field because updateBorderVisibility and the home screen both read its scroll
        // position.
        layoutManager = new LinearLayoutManager(getActivity());
        rvNewsFeed.setLayoutManager(layoutManager);
        adapter = new NewsFeedAdapter(this, feeds);
        adapter.youTubePlayerHolder = new YouTubePlayerHolder(getLifecycle());
        rvNewsFeed.setAdapter(adapter);
        // When the list nears its end, onLoadMoreRequested is called.
        adapter.setOnLoadMoreListener(this, rvNewsFeed);
        swipeLayout.setOnRefreshListener(this);
        rvNewsFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateBorderVisibility();
            }
        });
        // Taps on a row go to openCard, and taps on the child views the adapter registered go to
        // onCardAction. Both use the adapter position into feeds.
        rvNewsFeed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View v, int position) {
                openCard(feeds.get(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> a, View v, int position) {
                onCardAction(v.getId(), position);
            }
        });
        // The first load runs only while lastResponse is null. When the view is recreated and an
        // earlier response is kept, the existing cards are shown without a new request.
        loadFeedIfNeeded();
    }

    @Override
    public void onDestroyView() {
        // The pending feed call is dropped by its tag. loading is reset so that the next view's
        // loadFeedIfNeeded and load-more are not held back by the cancelled request.
        ApiClient.cancel("getNewsFeeds");
        loading = false;
        super.onDestroyView();
    }

    /** Loads the first page unless a feed was loaded already (or is loading). */
    public void loadFeedIfNeeded() {
        // getView() is null before onViewCreated and after onDestroyView, when progressBar and the
        // list do not exist.
        if (lastResponse == null && !loading && getView() != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadFeed(null, null);
        }
    }

    /** Loads the feed again from its first page when it is older than STALE_AFTER_MILLIS. */
    public void refreshIfStale() {
        // With STALE_AFTER_MILLIS at 600000, a feed loaded at time t and checked at t + 600001 ms
        // reloads. At exactly t + 600000 it does not, because the test is strictly greater. A feed
        // that never loaded is left to loadFeedIfNeeded.
        if (lastResponse != null && System.currentTimeMillis() - loadedAt > STALE_AFTER_MILLIS) {
            onRefresh();
        }
    }

    /** Loads the feed again from its first page (after a story was posted). */
    public void refreshStory() {
        onRefresh();
    }

    /** The border under the home screen's bar shows once the list is scrolled from its top. */
    public void updateBorderVisibility() {
        if (viewBorder != null) {
            // If item 0 is the first fully visible one, or no item is fully visible (-1), the
            // border hides. For example, a first fully visible item of 2 shows it.
            viewBorder.setVisibility(layoutManager.findFirstCompletelyVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        if (getView() == null) {
            return;
        }
        // Any page load in flight is cancelled first, so that only the refresh's answer updates
        // the list. The refresh then starts again from the first page with no datetime.
        ApiClient.cancel("getNewsFeeds");
        swipeLayout.setRefreshing(true);
        loadFeed(null, null);
    }

    @Override
    public void onLoadMoreRequested() {
        // More is asked for only when the last response has a page with a next page and nothing is
        // loading. Its next page number and datetime are passed on.
        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage() && !loading) {
            loadFeed(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else if (!loading) {
            adapter.loadMoreEnd(true);
        }
    }

    private int cityId() {
        // A signed-in user's city comes first. Without a user, the city saved in preferences under
        // pref_city_id is used.
        if (!NorviRex.getInstance().hasNoUser()) {
            return NorviRex.getInstance().getCurrentUser().getCityId();
        }
        return PreferenceUtil.getInstance(getActivity(), PrefKeys.PREFS_NAME).getInt("pref_city_id");
    }

    /** One page of cards: the first (page null) replaces the list, the next ones are added to it. */
    private void loadFeed(final Long page, Long datetime) {
        loading = true;
        // The request is tagged getNewsFeeds, the tag that onRefresh and onDestroyView cancel by.
        ApiClient.enqueue("getNewsFeeds", NorviRex.restClient.getNewsFeeds(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                null, null, cityId(), page, datetime, PAGE_SIZE, false), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // loading is cleared before the isAdded check, so it is reset even when the answer
                // arrives after the fragment is detached.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (err != null) {
                    Logger.d("getNewsFeeds err " + err);
                    // A failed first page shows the error text, which showEmpty makes visible only
                    // when no cards are listed. A failed later page puts the load-more footer into
                    // its failed state.
                    if (page == null) {
                        showEmpty(err.message);
                    } else {
                        adapter.loadMoreFail();
                    }
                    return;
                }
                ArrayList<MainNewsFeed> cards = new ArrayList<>();
                // A parse error ends the loop but keeps the cards already read, and the response
                // still counts as loaded below.
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        MainNewsFeed card = new MainNewsFeed(array.getJSONObject(i));
                        // A kind of card this version has no row for is left out.
                        if (adapter.layoutResIdMap.containsKey(card.getItemType())) {
                            cards.add(card);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // lastResponse and loadedAt change only on success, so a failed refresh keeps the
                // old cursor and the old age.
                lastResponse = response;
                loadedAt = System.currentTimeMillis();
                if (page == null) {
                    // A first page empties feeds, refills it and hands it to the adapter again.
                    // Later pages are appended through addData instead.
                    feeds.clear();
                    feeds.addAll(cards);
                    adapter.setNewData(feeds);
                    if (feeds.isEmpty()) {
                        showEmpty(getString(R.string.feed_empty));
                    } else {
                        tvEmptyFeed.setVisibility(View.GONE);
                    }
                } else {
                    adapter.addData(cards);
                }
                // The footer follows this response alone. For example, if page 3 reports no next
                // page, loading more ends until a refresh loads the first page again.
                if (response.hasPage() && response.getPage().hasNextPage()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        });
    }

    private void showEmpty(String message) {
        tvEmptyFeed.setText(message);
        // The message shows only when there are no cards. With cards already on screen, a failed
        // refresh leaves them in place and shows nothing.
        tvEmptyFeed.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean signedIn() {
        // Without a user, the login dialog opens and the caller's action stops.
        if (NorviRex.getInstance().hasNoUser()) {
            AppUtils.showLoginDialog(getActivity());
            return false;
        }
        return true;
    }

    private String udid() {
        return AppUtils.getDeviceId(getActivity());
    }

    private String token() {
        return NorviRex.getInstance().getAccessToken2();
    }

    /** The actions of a card's buttons (like, likes, share, sound, full screen, vote...). */
    public void onCardAction(int viewId, int position) {
        // The card is read before any branch, so every action needs a position that is valid in
        // feeds.
        MainNewsFeed feed = feeds.get(position);
        if (viewId == R.id.layLike) {
            toggleLike(feed, position);
        } else if (viewId == R.id.layLikes) {
            startActivity(new Intent(getActivity(), ViewAllPlayerActivity.class).putExtra("extra_news_feed_id", feed.getId()));
        } else if (viewId == R.id.layShare || viewId == R.id.layAction) {
            // Both buttons share one text: the card's header title (or the app name when it has
            // none) and the website link.
            AppUtils.shareText(getActivity(), getString(R.string.feed_share_text, AppUtils.isEmpty(feed.getHeaderTitle()) ? getString(R.string.app_name) : feed.getHeaderTitle(), getString(R.string.website_link)));
        } else if (viewId == R.id.btnViewAll) {
            openHome(3, -1);
        } else if (viewId == com.norvirex.merhi.R.id.btnAction) {
            // Item type 13 takes its link from the card's tips part. Any other type reaching here
            // is treated as a video card.
            navigate(feed, feed.getItemType() == 13 ? feed.getCricketTips().getRedirectUrl() : feed.getCricketVideo().getRedirectUrl());
        } else if (viewId == R.id.ivSoundController) {
            // One sound flag in the adapter serves all video cards, and only this row is redrawn
            // now.
            adapter.enabled = !adapter.enabled;
            adapter.notifyItemChanged(position);
        } else if (viewId == R.id.ivFullScreen) {
            Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
            intent.putExtra("extra_news_feed_data", feed);
            intent.putExtra("extra_video_id", feed.getItemType() == 13 ? feed.getCricketTips().getVideoId() : feed.getCricketVideo().getVideoId());
            // The current time is cut to whole seconds and sent as a string, so 42.7 becomes "42".
            intent.putExtra("video_seek_seconds", String.valueOf((int) (feed.getItemType() == 13 ? feed.getCricketTips().getCurrentTime() : feed.getCricketVideo().getCurrentTime())));
            startActivity(intent);
        } else if (viewId == com.norvirex.merhi.R.id.btnGoPro) {
            startGoPro();
        } else if (viewId == R.id.btnStartQuiz) {
            startQuiz(feed);
        } else if (viewId == R.id.btnVoteShare) {
            vote(feed, position);
        }
    }

    /** A tap on a card itself opens what it tells of. */
    public void openCard(MainNewsFeed feed) {
        // Types with no case here do nothing on a plain tap. Types 8, 28 and 29 all open their
        // news item.
        switch (feed.getItemType()) {
            case 1: openMatch(feed.getMatchLive()); break;
            case 2: openMatch(feed.getMatchUpcoming()); break;
            case 3: openMatch(feed.getMatchPast()); break;
            case 4: AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), feed.getMatchHero().getPkPlayerId(), null, null); break;
            case 5: AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), feed.getSuperHero().getPlayerId(), null, null); break;
            case 6: AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), feed.getTournamentHero().getPkPlayerId(), null, null); break;
            case 8: case 28: case 29: onNewsClick(feed.getNews()); break;
            case 9: onTournamentClick(feed.getTournament()); break;
            case 11: case 12: openHome(3, -1); break;
            case 14: navigate(feed, feed.getAnnouncement().getRedirectUrl()); break;
            case 15: navigate(feed, feed.getSponsor().getRedirectUrl()); break;
            case 21: startQuiz(feed); break;
            case 30: navigate(feed, feed.getBannerOnly().getRedirectUrl()); break;
            case 32: navigate(feed, feed.getBirthdayData().getRedirectUrl()); break;
            case 33:
                // Match tips open only for a signed-in user whose isPro is 1. Anyone else, signed
                // in or not, is sent to the pro screen.
                if (!NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                    navigate(feed, feed.getMatchTips().getRedirectUrl());
                } else {
                    startGoPro();
                }
                break;
            case 36:
                if (signedIn()) {
                    startActivity(new Intent(getActivity(), ConnectionsActivityKt.class).putExtra("isFromSource", "Feed"));
                }
                break;
            default:
                break;
        }
    }

    /** A card's action: a web link opens in the browser, else the home screen opens what the card's kind names. */
    private void navigate(MainNewsFeed feed, String redirect) {
        // Banner cards (30) and cards whose sub-type is sponsered report a click before opening,
        // whether or not their link can be used.
        if (feed.getItemType() == 30 || "sponsered".equalsIgnoreCase(feed.getSubType())) {
            onFeedAction(feed.getId(), "NEWS_FEED_CLICK", feed);
        }
        // A redirect starting with http or www opens in the browser. Any other redirect goes
        // through the card's data sub-type, and nothing opens when that sub-type is empty or
        // getRedirectIntent returns null.
        if (!AppUtils.isEmpty(redirect) && (redirect.startsWith("http") || redirect.startsWith("www"))) {
            AppUtils.openLink(getActivity(), redirect);
        } else if (!AppUtils.isEmpty(feed.getDataSubType())) {
            Intent intent = AppUtils.getRedirectIntent(getActivity(), feed.getDataSubType(), redirect, 0, false, false);
            if (intent != null) startActivity(intent);
        }
    }

    /** The home screen on one of its tabs (1 market, 3 services, 4 my cricket). */
    private void openHome(int parentPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), NewsFeedActivity.class).putExtra("extra_parent_position", parentPosition);
        // A negative child position leaves the extra out entirely, so the receiving screen finds
        // no child_position.
        if (childPosition >= 0) {
            intent.putExtra("child_position", childPosition);
        }
        startActivity(intent);
    }

    private void startGoPro() {
        startActivity(new Intent(getActivity(), GoProActivityKt.class).putExtra("pro_from_tag", "NEWS_FEED"));
    }

    private void startQuiz(MainNewsFeed feed) {
        if (signedIn()) {
            startActivity(new Intent(getActivity(), QuizActivity.class).putExtra("extra_quiz_id", feed.getQuiz().getId()).putExtra("extra_news_feed_id", feed.getId()));
        }
    }

    /** Opens a match: the scoreboard of a live or past one, the match info of an upcoming one. */
    public void openMatch(MultipleMatchItem match) {
        startActivity(MatchesMyMatchesFragment.matchIntent(getActivity(), match));
    }

    private void toggleLike(final MainNewsFeed feed, final int position) {
        if (!signedIn()) {
            return;
        }
        // The like is sent with the card's id and type, and the local state changes only after
        // success.
        ApiClient.enqueue("newsFeedLike", NorviRex.restClient.newsFeedLike(udid(), token(), feed.getId(), feed.getType()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(getActivity(), err.message);
                    return;
                }
                // This flips the local state and moves the count with it. For example, isLike 0
                // with 12 likes becomes 1 with 13, and 1 with 13 goes back to 0 with 12.
                feed.setIsLike(feed.getIsLike() == 1 ? 0 : 1);
                feed.setTotalLikes(feed.getTotalLikes() + (feed.getIsLike() == 1 ? 1 : -1));
                adapter.notifyItemChanged(position);
            }
        });
    }

    /** The poll's vote: the chosen answer is sent; once voted the button opens all polls. */
    private void vote(final MainNewsFeed feed, final int position) {
        final QuizModel poll = feed.getPollNew();
        if (poll.getIsApplied() == 1) {
            startActivity(new Intent(getActivity(), AllQuizPollActivityKt.class).putExtra("extra_is_quiz", false));
            return;
        }
        if (!signedIn()) {
            return;
        }
        // The chosen answer is the one AnswerClickListener marked with isAnswered 1 in the first
        // question. If several were marked, the last one wins. If none was marked, or there is no
        // question, a toast asks for a choice.
        QuizAnswer chosen = null;
        if (!poll.getListQuestions().isEmpty()) {
            for (QuizAnswer answer : poll.getListQuestions().get(0).getListAnswers()) {
                if (answer.getIsAnswered() == 1) {
                    chosen = answer;
                }
            }
        }
        if (chosen == null) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_choose_answer));
            return;
        }
        QuizQuestion question = poll.getListQuestions().get(0);
        // The request holds user_survey_id, type POLL and an answers array with one object
        // carrying question_id, answer_id and the answer text.
        JsonObject answerJson = new JsonObject();
        answerJson.addProperty("question_id", question.getQuestionId());
        answerJson.addProperty("answer_id", chosen.getAnswerId());
        answerJson.addProperty("answer", chosen.getAnswer());
        JsonArray answers = new JsonArray();
        answers.add(answerJson);
        JsonObject request = new JsonObject();
        request.addProperty("user_survey_id", poll.getUserEngagementId());
        request.addProperty("type", "POLL");
        request.add("answers", answers);
        ApiClient.enqueue("submit-poll", NorviRex.restClient.completeSurveyFactorData(udid(), token(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(getActivity(), err.message);
                    return;
                }
                // Only a successful vote marks the poll applied, so after a failure the vote can
                // be sent again.
                poll.setIsApplied(1);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void info(int message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.im_ok, null).show();
    }

    @Override
    public void onHeaderActionClick(int viewId) {
        // Header action 37 shows the daily top performers info dialog; other ids do nothing.
        if (viewId == 37) {
            info(R.string.daily_top_performers_info);
        }
    }

    /** Views (once a card) and clicks of cards go to the backend. */
    @Override
    public void onFeedAction(String id, String action, MainNewsFeed item) {
        // A view is reported once per card id per fragment instance. A repeat makes Set.add return
        // false and returns here, while clicks are sent every time.
        if ("NEWS_FEED_VIEW".equalsIgnoreCase(action) && !viewedFeedIds.add(id)) {
            return;
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        // Each event flags view or click. For example, NEWS_FEED_CLICK gives is_viewed 0 and
        // is_clicked 1, and any other action gives 0 and 0.
        event.addProperty("is_viewed", "NEWS_FEED_VIEW".equalsIgnoreCase(action) ? 1 : 0);
        event.addProperty("is_clicked", "NEWS_FEED_CLICK".equalsIgnoreCase(action) ? 1 : 0);
        JsonArray events = new JsonArray();
        events.add(event);
        ApiClient.enqueue("setNewsFeedViewAndClick", NorviRex.restClient.setNewsFeedViewAndClick(udid(), token(), events), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // The result is only logged. The id stays in viewedFeedIds either way, so this
                // instance does not send that view again.
                Logger.d("setNewsFeedViewAndClick " + (err != null ? err : response));
            }
        });
    }

    /** A suggestion taken away: the backend is told, the player leaves the card. */
    @Override
    public void onPlayerFollow(int type, final Player player, final int position, final int childPosition) {
        // Sends this player's removal from the suggestions; type and childPosition are not used.
        ApiClient.enqueue("removeCricketersMayKnow", NorviRex.restClient.removeCricketersMayKnow(udid(), token(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(getActivity(), err.message);
                    return;
                }
                // The card is looked up again by position when the answer arrives. The player is
                // removed by equality from both the shown list and the full suggestion list.
                MainNewsFeed feed = feeds.get(position);
                feed.getSuggestedPlayerList().remove(player);
                feed.getSuggestedPlayerListAll().remove(player);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /** A follow from a players card (suggestions, featured heroes, top performers). */
    @Override
    public void onPlayerAction(int type, final Player player, final int position, int childPosition) {
        ApiClient.enqueue("followPlayer", NorviRex.restClient.followPlayer(udid(), token(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(getActivity(), err.message);
                    return;
                }
                // Only after success is the local player marked as followed and the row redrawn.
                player.setIsFollow(1);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /** A tournament followed (or no longer) from the tournaments card. */
    @Override
    public void onTournamentAction(final TournamentModel tournament, final int position, int childPosition) {
        // The new state is worked out before the call and applied only on success: a favourite of
        // 1 sends 0, and any other value sends 1.
        final int favourite = tournament.getIsFavourite() == 1 ? 0 : 1;
        ApiClient.enqueue("setTournamentAsFavorite", NorviRex.restClient.setTournamentAsFavorite(udid(), token(), new SetTournametAsFavoriteRequest(tournament.getTournamentId(), favourite)), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    ToastUtils.showToast(getActivity(), err.message);
                    return;
                }
                tournament.setIsFavourite(favourite);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onNewsClick(NewsFeed.News news) {
        startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("newsId", news.getNewsId()));
    }

    @Override
    public void onMarketAdClick(RecentMarketPlaceAdsData ad) {
        // Only a market post that carries its ad opens the post's detail. Every other market item
        // opens the home screen's market tab (1).
        if (ad.getItemType() == RecentMarketPlaceAdsData.TYPE_MARKET_POST && ad.marketPlaceAds != null) {
            startActivity(new Intent(getActivity(), MarketPlacePostDetailActivity.class).putExtra("market_place_id", ad.marketPlaceAds.marketPlaceId));
        } else {
            openHome(1, -1);
        }
    }

    @Override
    public void onMoreSuggestedPlayers(ArrayList<Player> players) {
        startActivity(new Intent(getActivity(), ViewAllPlayerActivity.class).putParcelableArrayListExtra("extra_players", players));
    }

    @Override
    public void onMatchClick(NewsFeed.Match match) {
        openMatch(match);
    }

    @Override
    public void onPlayerClick(Player player) {
        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
    }

    /** The more and info buttons of the list cards, by the card's kind. */
    @Override
    public void onItemLikeToggled(int type) {
        // Types 10 and 20 show info dialogs. Types 17 and 18 open tab 4 on child tab 0 or 1. Type
        // 19 opens the news list for the current city, 35 the market tab, and 37 the daily top
        // performers screen.
        switch (type) {
            case 10: info(R.string.suggested_players_info); break;
            case 20: info(R.string.featured_heroes_info); break;
            case 17: openHome(4, 0); break;
            case 18: openHome(4, 1); break;
            case 19: startActivity(new Intent(getActivity(), com.norvirex.norvirex.NewsListingActivity.class).putExtra("cityId", cityId()).putExtra("position", 0)); break;
            case 35: openHome(1, -1); break;
            case 37: startActivity(new Intent(getActivity(), DailyTopPerformersActivityKt.class)); break;
            default: break;
        }
    }

    @Override
    public void onOfferClick(OfferModel offer) {
        startActivity(new Intent(getActivity(), ActivityOfferDetails.class).putExtra("thirdPartyOfferId", offer.getThirdPartyOfferId()));
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {
        startActivity(new Intent(getActivity(), TournamentActivity.class).putExtra("tournamentId", tournament.getTournamentId()));
    }
}
