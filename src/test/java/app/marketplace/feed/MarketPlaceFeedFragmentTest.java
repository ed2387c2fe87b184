package app.marketplace.feed;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.ActivityChooseMarketPlacePlan;
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity;
import com.norvirex.norvirex.marketplace.StoryMarketMediaActivityKt;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * The marketplace tab (hosted here by a plain activity; the home screen loads it when the tab is
 * first shown): its feed, a card's story, like and bookmark, contacting the seller after the note,
 * the filter, posting an ad, the server down; on the home, each ad once after the tab is reselected.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPlaceFeedFragmentTest {

    /**
     * Feed path, used both to script its answer and to find its recorded request.
     */
    static final String FEED = "marketplace/get-market-feeds";
    /**
     * Two feed items: a MARKET_POST card with feed id "81", market place id 301, 2 likes and a
     * CALL_ME contact of +91 and a mobile, then a START_SELLING item with id "82"; this is why the
     * adapter holds 2 items in the tests.
     */
    static final String CARDS = "{\"data\": [{\"id\": \"81\", \"market_place_id\": 301, \"type\": \"MARKET_POST\", \"total_likes\": 2,"
            + " \"market_place_data\": {\"seller_id\": 9, \"seller_name\": \"Ravi\", \"title\": \"English willow bat\", \"price\": \"4500\","
            + " \"contact_type\": \"CALL_ME\", \"country_code\": \"+91\", \"mobile\": \"9811111111\", \"cities\": [{\"cityName\": \"Pune\"}]}},"
            + " {\"id\": \"82\", \"type\": \"START_SELLING\"}]}";

    /**
     * Set by `open`; tests pop intents started from it through its shadow.
     */
    AppCompatActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; per-test setup only clears its answers and requests, so
        // state never carries across tests.
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Both lists are cleared so an answer or request from an earlier test cannot match a later
        // lookup.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // seller_id 5 later appears in the payment-flow path and the plan intent, and +91 is the
        // dial prefix.
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("city_id", 2);
        user.addProperty("seller_id", 5);
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    MarketPlaceFeedFragment open() {
        // The fragment is added with `commitNow` so its view exists before `reloadFeed` runs and
        // before `listed` reads `rvDashboard`.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarketPlaceFeedFragment fragment = new MarketPlaceFeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the home screen does when the tab is first shown
        fragment.reloadFeed();
        return fragment;
    }

    RecyclerView listed(MarketPlaceFeedFragment fragment) throws Exception {
        RecyclerView cards = fragment.requireView().findViewById(R.id.rvDashboard);
        // Fails the test unless the card at position 0 is laid out within 4000 ms.
        assertTrue(waitFor(() -> cards.getLayoutManager().findViewByPosition(0) != null, 4000));
        return cards;
    }

    /**
     * Scans every recorded request and keeps the last match, so a repeated call returns its latest
     * record; null when nothing matched.
     */
    static BackendStandIn.Recorded request(String method, String path) {
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Reads only from the first card, position 0.
     */
    String text(RecyclerView cards, int id) {
        return ((TextView) cards.getLayoutManager().findViewByPosition(0).findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedIsListedAndItsCardsReportedSeen() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        MarketPlaceFeedFragment fragment = open();

        RecyclerView cards = listed(fragment);
        assertEquals("English willow bat", text(cards, R.id.tvTitle));
        assertEquals(2, fragment.getAdapter().getData().size());
        String query = request("GET", FEED).query;
        // The first load asks for a page of 20 with `is_blank=true`.
        assertTrue(query, query.contains("pagesize=20") && query.contains("is_blank=true"));
        // The seen report goes out after listing, so the test waits for it instead of reading it
        // at once.
        assertTrue(waitFor(() -> request("PUT", "marketplace/set-market-place-feed-view-and-click") != null, 4000));
        String body = request("PUT", "marketplace/set-market-place-feed-view-and-click").body;
        assertTrue(body, body.contains("\"id\":\"81\"") && body.contains("\"is_viewed\":1"));
    }

    @Test
    public void aCardOpensItsStory() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        MarketPlaceFeedFragment fragment = open();

        tap(listed(fragment), 0, R.id.ivMarketImage);

        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryMarketMediaActivityKt.class.getName(), story.getComponent().getClassName());
        // The story gets the market place id 301 from `market_place_data`, not the feed id "81".
        assertEquals(301, (int) story.getIntegerArrayListExtra("market_place_ids").get(0));
        assertEquals(0, story.getIntExtra("position", -1));
        assertNotNull(story.getSerializableExtra("market_place_data"));
    }

    @Test
    public void aCardIsLikedAndBookmarked() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        AppHost.backend.answer("POST", "marketplace/market-place-bookmark/81/bookmark", 200, "{\"data\": {}}");
        MarketPlaceFeedFragment fragment = open();
        RecyclerView cards = listed(fragment);

        // the like has no answer of its own: the backend echoes its empty body
        tap(cards, 0, R.id.layLike);
        // The like is shown once the tap's call has returned.
        assertTrue(waitFor(() -> text(cards, R.id.tvLike).equals(fragment.getString(R.string.market_liked)), 4000));
        // The count moves from the card's 2 likes to 3.
        assertEquals(fragment.getString(R.string.market_total_likes, 3), text(cards, R.id.tvLikes));

        tap(cards, 0, R.id.imgBookMark);
        // `isBookmark` turns 1 only after the scripted bookmark answer for card 81 arrives.
        assertTrue(waitFor(() -> fragment.getAdapter().getData().get(0).isBookmark == 1, 4000));
        assertNotNull(request("POST", "marketplace/market-place-bookmark/81/bookmark"));
    }

    @Test
    public void theSellerIsCalledOnceTheNoteIsRead() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        MarketPlaceFeedFragment fragment = open();
        RecyclerView cards = listed(fragment);

        tap(cards, 0, R.id.layAction);
        // With the note preference not set, the first tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Marking the note as read lets the next tap reach the seller.
        PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME).putBoolean("pref_kay_market_ad_note", true);
        tap(cards, 0, R.id.layAction);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number joins the card's country code +91 and its mobile.
        assertEquals("tel:+919811111111", dial.getData().toString());
    }

    @Test
    public void theFilterIsChosenAndTheFeedLoadedAgain() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        // One city, id 2; category 1 holds sub-category 11 "Coaching" and category 2 holds 21
        // "Bats".
        AppHost.backend.answer("GET", "marketplace/get-market-place-filter", 200, "{\"data\": {"
                + "\"cities\": [{\"city_id\": \"2\", \"city_name\": \"Pune\"}], \"category_data\": ["
                + "{\"category_id\": 1, \"sub_category_data\": [{\"sub_category_master_id\": \"11\", \"sub_category_name\": \"Coaching\"}]},"
                + "{\"category_id\": 2, \"sub_category_data\": [{\"sub_category_master_id\": \"21\", \"sub_category_name\": \"Bats\"}]}]}}");
        MarketPlaceFeedFragment fragment = open();
        listed(fragment);

        fragment.requireView().findViewById(R.id.tvChangeLocation).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketPlaceFilterActivity.class.getName(), filter.getComponent().getClassName());
        ArrayList<FilterModel> cities = filter.getParcelableArrayListExtra("location");
        ArrayList<FilterModel> services = filter.getParcelableArrayListExtra("cricket_service");
        ArrayList<FilterModel> products = filter.getParcelableArrayListExtra("cricket_product");
        // Services come from category 1, so products hold category 2's "Bats".
        assertEquals("Coaching", services.get(0).getName());
        cities.get(0).setCheck(true);
        // City 2 and product 21 are checked before being handed back as the filter's result.
        products.get(0).setCheck(true);

        // Cleared so that `request` finds only the reload caused by the filter.
        AppHost.backend.requests.clear();
        // The result is delivered straight to the fragment with its own filter request code.
        fragment.onActivityResult(MarketPlaceFeedFragment.Companion.getFilterRequestCode(), Activity.RESULT_OK, new Intent()
                .putExtra("extra_location", cities).putExtra("cricket_service", services).putExtra("cricket_product", products));

        assertTrue(waitFor(() -> request("GET", FEED) != null, 4000));
        String query = request("GET", FEED).query;
        // The reload carries the checked city id 2 and sub-category 21.
        assertTrue(query, query.contains("cityId=2") && query.contains("subCategoryId=21"));
    }

    @Test
    public void postingAnAdAsksForAPlanWhenThePostMustBePaid() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        // The path joins the signed-in seller id 5 with -1 as market place id; a true payment flag
        // requires a plan before posting.
        AppHost.backend.answer("GET", "marketplace/check-seller-payment-flow/5/-1", 200, "{\"data\": {\"is_payment_flag\": true}}");
        MarketPlaceFeedFragment fragment = open();
        listed(fragment);

        fragment.requireView().findViewById(R.id.cardPost).performClick();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityChooseMarketPlacePlan.class.getName(), plan.getComponent().getClassName());
        // Both extras are passed on to the plan screen: -1 for a new ad and seller 5.
        assertEquals(-1, plan.getIntExtra("market_place_id", 0));
        assertEquals(5, plan.getIntExtra("seller_id", 0));
    }

    @Test
    public void serverDownShowsItsMessage() throws Exception {
        // A 400 carrying code 1998 is the case that shows the server-down message.
        AppHost.backend.answer("GET", FEED, 400, "{\"code\": 1998, \"message\": \"Down\"}");
        MarketPlaceFeedFragment fragment = open();
        View empty = fragment.requireView().findViewById(R.id.viewEmpty);

        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE, 4000));
        assertEquals(fragment.getString(R.string.market_server_down_msg), ((TextView) empty.findViewById(R.id.tvDetail)).getText().toString());
        // The empty view's button reads the go-to-my-match text in this case.
        assertEquals(fragment.getString(R.string.go_to_my_match), ((TextView) empty.findViewById(R.id.btnAction)).getText().toString());
    }

    @Test
    public void theHomesMarketTabShowsEachAdOnceAfterAReselect() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, CARDS);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home settles on its first tab
        MenuItem market = home.bottomNavigationView.getMenu().findItem(R.id.action_market);
        // Selecting the market tab loads `marketFragment`, which `listed` then waits on.
        home.onNavigationItemSelected(market);
        listed(home.marketFragment);
        // The first data list is kept to tell whether the reselect replaced or changed it.
        List<?> shown = home.marketFragment.getAdapter().getData();

        // Twenty seconds of main-looper time pass before the tab is reselected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        home.onNavigationItemSelected(market);

        // Waits until the adapter holds a different list or the kept one changed size; the size
        // must still be 2, so the reload added no duplicates.
        assertTrue(waitFor(() -> home.marketFragment.getAdapter().getData() != shown || shown.size() != 2, 4000));
        assertEquals(2, home.marketFragment.getAdapter().getData().size());
    }
}
