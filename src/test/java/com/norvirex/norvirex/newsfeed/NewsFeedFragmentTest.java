/*
 * Tests NewsFeedFragment hosted in a plain AppCompatActivity, with the feed's JSON served by
 * AppHost.backend. The backend records each request the fragment makes, and the tests read those
 * requests back. Each test queues its answers with answer() before open(), or before the scroll,
 * refresh or tap that makes the request, because the fragment asks for its first page while open()
 * is still running. setUp clears the answers and recorded requests that the shared backend kept
 * from the previous test, then signs in a user. row, innerRow and text wait for laid-out rows and
 * read their views, and last returns the newest recorded request so each assertion can check what
 * was sent.
 */
package com.norvirex.norvirex.newsfeed;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** The news feed: its cards from the backend, page after page and refreshed, and their actions. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {
    /**
     * Path under which every feed page is answered; the fragment's query parameters (cityId,
     * pageno, datetime) are checked through last().query, not through this path.
     */
    static final String FEED = "newsfeed/get-news-feeds/";
    /**
     * A single card with id f1 and type NEWS; its total_likes 2 and news_id 41 are the values the
     * like and open tests check.
     */
    static final String NEWS = "{\"id\": \"f1\", \"item_type\": 8, \"type\": \"NEWS\", \"sub_type\": \"local\", \"total_likes\": 2,"
            + " \"published_date\": \"2h\", \"data\": {\"news_id\": 41, \"title\": \"Rain stops play\", \"description\": \"Called off at Pune\"}}";
    /**
     * Card whose teams render as "Lions vs Tigers" and whose match_id 9 is passed on to the score
     * board.
     */
    static final String MATCH = "{\"id\": \"f2\", \"item_type\": 1, \"type\": \"MATCH\", \"data\": {\"match_id\": 9, \"match_type\": 1,"
            + " \"team_a\": \"Lions\", \"team_b\": \"Tigers\", \"city_name\": \"Pune\", \"ground_name\": \"Oval\", \"overs\": \"20\","
            + " \"match_start_time\": \"2024-05-01T10:00:00\", \"current_inning\": 1, \"team_a_innings\": [{\"inning\": 1}]}}";
    /**
     * Card whose data is a list, here one player with id 7, shown in a nested RecyclerView inside
     * the card.
     */
    static final String PLAYERS = "{\"id\": \"f3\", \"item_type\": 10, \"type\": \"PLAYER\", \"data\": [{\"player_id\": 7, \"name\": \"Ravi\"}]}";
    /**
     * Card with a list of one offer, id 15, which the open test expects as the thirdPartyOfferId
     * extra.
     */
    static final String OFFERS = "{\"id\": \"f4\", \"item_type\": 34, \"data\": [{\"third_party_offer_id\": 15, \"title\": \"20% off bats\"}]}";
    /**
     * Card with one question and two answers; the vote test chooses the second one, so answer_id 2
     * is sent.
     */
    static final String POLL = "{\"id\": \"f5\", \"item_type\": 22, \"header_title\": \"Who wins?\", \"data\": {\"user_survey_id\": 3,"
            + " \"total_votes\": 10, \"questions\": [{\"question_id\": 8, \"question\": \"Who wins the cup?\", \"answers\":"
            + " [{\"answer_id\": 1, \"answer\": \"Lions\"}, {\"answer_id\": 2, \"answer\": \"Tigers\"}]}]}}";

    /**
     * Set by open(), which each test calls once, and used by the helpers below.
     */
    AppCompatActivity activity;
    NewsFeedFragment fragment;
    RecyclerView list;

    /**
     * Runs once for the class, so AppHost.backend is shared by every test and must be cleared in
     * setUp.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        // Clearing both lists keeps a previous test's answers from serving this one, and makes
        // last() and the request counts refer to this test only.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // city_id 4 is what the first test expects to see as cityId=4 in the feed query; the guest
        // test clears this user afterwards.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\", \"city_id\": 4}").getAsJsonObject());
    }

    /**
     * Builds one feed response from the given cards plus a page object. For example, page(2, NEWS,
     * MATCH) gives two cards with next_page 2 and datetime 1700, and the fragment's next request
     * is then expected to carry pageno=2&datetime=1700. Tests pass 0 for the last page they serve.
     */
    static String page(long nextPage, String... cards) {
        return "{\"data\": [" + String.join(",", cards) + "], \"page\": {\"next_page\": " + nextPage + ", \"datetime\": 1700}}";
    }

    void open() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new NewsFeedFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rvNewsFeed);
        // Waits up to 4 s until the fragment has stored a response and row 0 is laid out, and
        // fails here if the feed never loads.
        assertTrue(waitFor(() -> fragment.lastResponse != null && list.getLayoutManager().findViewByPosition(0) != null, 4000));
    }

    /**
     * A RecyclerView holds views only for laid-out positions, so this scrolls first and then waits
     * up to 2 s. It returns null if the row never appears, because the wait's result is not
     * checked. The InterruptedException is rethrown unchecked so the method can be called inside
     * waitFor lambdas.
     */
    View row(int position) {
        list.scrollToPosition(position);
        try {
            waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null, 2000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Returns the card's nested dataViewer list, not the inner row itself, after asserting that
     * innerPosition is laid out in it; callers tap it by position.
     */
    View innerRow(int position, int innerPosition) throws InterruptedException {
        RecyclerView inner = row(position).findViewById(R.id.dataViewer);
        assertTrue(waitFor(() -> inner.getLayoutManager().findViewByPosition(innerPosition) != null, 2000));
        return inner;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Throws IndexOutOfBoundsException if no request has been recorded yet.
     */
    BackendStandIn.Recorded last() {
        return AppHost.backend.requests().get(AppHost.backend.requests().size() - 1);
    }

    @Test
    public void theFeedLoadsItsCardsPageAfterPageAndRefreshes() throws Exception {
        // next_page 2 means that reaching the end of these two rows should ask for a second page.
        AppHost.backend.answer("GET", FEED, 200, page(2, NEWS, MATCH));
        open();
        assertTrue(last().query.contains("cityId=4"));
        assertEquals("Rain stops play", text(row(0), R.id.tvTitle));
        assertEquals("2", text(row(0), R.id.tvLikes));
        assertEquals("Lions vs Tigers", text(row(1), R.id.tvTeamName));
        assertEquals("Live", text(row(1), R.id.tvMatchStatus));

        // at the list's end the next page is asked for and added
        AppHost.backend.answer("GET", FEED, 200, page(0, PLAYERS));
        // The list has only rows 0 and 1, so scrolling to position 2 reaches its end and triggers
        // the next-page request; the row itself may not exist yet.
        row(2);
        assertTrue(waitFor(() -> fragment.feeds.size() == 3, 4000));
        // pageno comes from the first page's next_page 2, and datetime from its datetime 1700.
        assertTrue(last().query.contains("pageno=2") && last().query.contains("datetime=1700"));
        assertEquals("Ravi", text(((RecyclerView) row(2).findViewById(R.id.dataViewer)).getLayoutManager().findViewByPosition(0), R.id.tvPlayerName));

        // a pull to refresh loads the first page again, in place of the list
        AppHost.backend.answer("GET", FEED, 200, page(0, OFFERS));
        fragment.onRefresh();
        // A size of 1, not 3 + 1 = 4, shows that the refreshed page replaced the list instead of
        // being appended to it.
        assertTrue(waitFor(() -> fragment.feeds.size() == 1, 4000));
        assertTrue(!last().query.contains("pageno"));
    }

    @Test
    public void aLikeAndAFollowSendTheirRequests() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, page(0, NEWS, PLAYERS));
        open();
        tap(list, 0, R.id.layLike);
        // Polls until the count goes from 2 to 3, because the view is updated only after the
        // request.
        assertTrue(waitFor(() -> "3".equals(text(row(0), R.id.tvLikes)), 4000));
        // The path is built from the card's id f1 and its type NEWS.
        assertEquals("POST newsfeed/news-feed-like/f1/NEWS", last().method + " " + last().path);

        // Taps the follow button of the first player in row 1's nested list; that button's id
        // comes from com.norvirex.merhi.R.
        tap((RecyclerView) innerRow(1, 0), 0, com.norvirex.merhi.R.id.btnFollow);
        assertTrue(waitFor(() -> "Following".equals(text(((RecyclerView) row(1).findViewById(R.id.dataViewer)).getLayoutManager().findViewByPosition(0), com.norvirex.merhi.R.id.btnFollow)), 4000));
        assertEquals("POST player/follow-player", last().method + " " + last().path);
        // The player's numeric id 7 is expected to be sent as the string "7".
        assertEquals("{\"player_id\":\"7\"}", last().body);
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, page(0, NEWS, MATCH, OFFERS));
        open();
        tap(list, 0, 0);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The newsId extra carries the card's news_id.
        assertEquals(41, news.getIntExtra("newsId", 0));

        // Row 1 is laid out first, so the tap below finds it.
        row(1);
        tap(list, 1, 0);
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(9, match.getIntExtra("match_id", 0));

        // The offer sits inside row 2's nested list, so the tap targets that inner list.
        tap((RecyclerView) innerRow(2, 0), 0, 0);
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOfferDetails.class.getName(), offer.getComponent().getClassName());
        assertEquals(15, offer.getIntExtra("thirdPartyOfferId", 0));
    }

    @Test
    public void aPollIsVotedOnceAnAnswerIsChosen() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, page(0, POLL));
        open();
        assertEquals("Who wins the cup?", text(row(0), R.id.tvQuestion));
        // The request count is taken before the tap, to show that voting with no answer chosen
        // sends nothing.
        int sent = AppHost.backend.requests().size();
        tap(list, 0, R.id.btnVoteShare);
        assertEquals("Please choose an answer first.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppHost.backend.requests().size());

        // Position 1 in the answers list is the second answer, whose answer_id 2 is checked in the
        // request body below.
        tap(row(0).findViewById(R.id.recycleAnswersResult), 1, 0);
        tap(list, 0, R.id.btnVoteShare);
        // After a successful vote the same button's text changes, so the test polls it.
        assertTrue(waitFor(() -> "View all polls".equals(text(row(0), R.id.btnVoteShare)), 4000));
        assertEquals("POST survey/complete-survey-factor-data", last().method + " " + last().path);
        assertTrue(last().body.contains("\"answer_id\":2"));
    }

    @Test
    public void aGuestIsAskedToSignInAndAFailedLoadSaysWhy() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, page(0, NEWS));
        // Cleared before open(), so the feed loads for a guest.
        NorviRex.getInstance().clearUserData();
        open();
        int sent = AppHost.backend.requests().size();
        tap(list, 0, R.id.layLike);
        // A condition that is never true makes this a plain 200 ms pause, which gives any like
        // request time to be recorded.
        waitFor(() -> false, 200);
        assertEquals(sent, AppHost.backend.requests().size());
        // The count stays at 2 because no like was applied.
        assertEquals("2", text(row(0), R.id.tvLikes));

        AppHost.backend.answer("GET", FEED, 500, "{\"message\": \"Feed is resting\"}");
        // The cards are cleared so that the fragment has none when the failed refresh arrives, and
        // its empty view can show.
        fragment.feeds.clear();
        fragment.onRefresh();
        TextView empty = fragment.getView().findViewById(R.id.tvEmptyFeed);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE, 4000));
        // The empty view shows the message field from the 500 response body.
        assertEquals("Feed is resting", empty.getText().toString());
        // The failed load starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
