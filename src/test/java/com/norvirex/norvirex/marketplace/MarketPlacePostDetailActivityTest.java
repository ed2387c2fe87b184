/*
 * Drives the marketplace post detail screen under Robolectric against the recorded backend in
 * AppHost, which replays scripted answers by method and path and keeps each request it receives.
 * setUp signs in a user and scripts the detail and related-feed answers for post 301. open then
 * launches the screen with that id and waits for the bottom bar, which the tests treat as the sign
 * that the details have loaded. Whether the buyer or the owner buttons appear depends on whether
 * the signed-in seller_id matches the post's seller_id of 9, so the owner test signs in again
 * before calling open.
 */
package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** A marketplace post's details: post, seller, related posts; contact, share; the owner's mark as sold. */
@RunWith(RobolectricTestRunner.class)
public class MarketPlacePostDetailActivityTest {
    /**
     * Path of the detail request for post 301. The 404 test scripts a new answer on it after setUp
     * and relies on that later answer being the one served.
     */
    static final String DETAIL = "marketplace/get-marketplace-detail-data/301";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * Runs before each test. It clears the scripted answers and recorded requests so nothing leaks
     * between tests, then signs in as user 12 with seller_id 5, which differs from the post's
     * seller 9 and so gives the buyer view.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.forgetFileProviderRoots();
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\", \"seller_id\": 5}").getAsJsonObject());
        // Post 301 lists two cities, which the screen is expected to show as the first name plus a
        // count of the rest, Pune +1 more. Price and currency symbol combine into the shown price,
        // and country code plus mobile form the dialled number.
        AppHost.backend.answer("GET", DETAIL, 200, "{\"data\": {\"market_place_data\": {\"market_place_id\": 301, \"seller_id\": 9,"
                + " \"title\": \"English willow bat\", \"description\": \"Grade one willow\", \"price\": \"4500\", \"currency_symbol\": \"Rs\","
                + " \"posted_date\": \"2024-03-01T10:30:00\", \"total_view\": 42, \"is_active\": 1, \"is_available\": 1, \"is_publish\": 1,"
                + " \"contact_type\": \"CALL_ME\", \"country_code\": \"+91\", \"mobile\": \"9811111111\"},"
                + " \"seller_info\": {\"seller_id\": 9, \"user_id\": 40, \"name\": \"Ravi Kumar\", \"city_name\": \"Pune\"},"
                + " \"cities\": [{\"pkCityId\": 3, \"cityName\": \"Pune\"}, {\"pkCityId\": 7, \"cityName\": \"Mumbai\"}],"
                + " \"market_place_media\": [{\"mediaId\": 1, \"mediaUrl\": \"bat.jpg\"}]}}");
        // One related MARKET_POST with id 305, used by the buyer test to check the related list
        // and the tap that opens it.
        AppHost.backend.answer("GET", "marketplace/get-market-related-feeds/301", 200, "{\"data\": [{\"type\": \"MARKET_POST\","
                + " \"market_place_ads\": {\"market_place_id\": 305, \"title\": \"Cricket helmet\", \"cities\": [\"Pune\"],"
                + " \"seller_info\": {\"name\": \"Meera\", \"city_name\": \"Nagpur\"}}}]}");
    }

    static MarketPlacePostDetailActivity open() throws Exception {
        // setup drives the activity through create, start and resume, so the detail request goes
        // out here; the call then waits up to 4000 ms for the bottom bar.
        MarketPlacePostDetailActivity activity = Robolectric.buildActivity(MarketPlacePostDetailActivity.class,
                new Intent().putExtra("market_place_id", 301)).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.layBottom).getVisibility() == View.VISIBLE, 4000));
        return activity;
    }

    static String text(MarketPlacePostDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBuyerSeesThePostCallsTheSellerSharesAndOpensARelatedPost() throws Exception {
        MarketPlacePostDetailActivity activity = open();
        assertEquals("English willow bat", text(activity, R.id.tvPostTitle));
        // The expected value joins currency_symbol and price with a space: "Rs" and "4500" give Rs
        // 4500.
        assertEquals("Rs 4500", text(activity, R.id.tvPrice));
        assertEquals("Pune +1 more", text(activity, R.id.tvCity));
        assertEquals("Ravi Kumar", text(activity, R.id.tvPostByName));
        assertEquals("Share", text(activity, R.id.btnNegative));
        assertEquals("Buy now", text(activity, R.id.btnPositive));

        // For a CALL_ME post the positive button dials rather than calls, so the intent is
        // ACTION_DIAL and its data is tel: followed by +91 and 9811111111.
        activity.findViewById(R.id.btnPositive).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919811111111", dial.getData().toString());

        // Storage write permission is granted to the application before Share is pressed. The
        // sheet is then polled for up to 2000 ms instead of being expected at once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnNegative).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShareBottomSheetFragment), 2000));
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareBottomSheetFragment).findFirst().get();
        // The share text must hold a link path built from the post id and the title with spaces
        // turned into hyphens: 301 and English willow bat give
        // market-place/301/English-willow-bat.
        assertTrue(sheet.getArguments().getString("extra_share_text").contains("market-place/301/English-willow-bat"));

        RecyclerView related = activity.findViewById(R.id.rvRelatedAds);
        // Related posts arrive through their own request, so the first row is polled for before
        // its title is read.
        assertTrue(waitFor(() -> related.getLayoutManager().findViewByPosition(0) != null, 4000));
        assertEquals("Cricket helmet", ((TextView) related.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the first related row should start another detail screen, this time carrying 305
        // as market_place_id.
        tap(related, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketPlacePostDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(305, next.getIntExtra("market_place_id", 0));
    }

    @Test
    public void theSellerMarksTheirPostAsSold() throws Exception {
        // Signs in again as user 40 with seller_id 9, matching the post's seller, so the screen
        // offers Mark as sold instead of Buy now.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 40, \"name\": \"Ravi Kumar\", \"access_token\": \"t\", \"seller_id\": 9}").getAsJsonObject());
        AppHost.backend.answer("POST", "marketplace/mark-post-as-sold", 200, "{\"data\": {\"message\": \"Marked as sold\"}}");
        MarketPlacePostDetailActivity activity = open();
        assertEquals("Mark as sold", text(activity, R.id.btnPositive));

        activity.findViewById(R.id.btnPositive).performClick();
        // Pressing Mark as sold shows a confirming dialog. Its action button sends the request,
        // after which the buttons are expected to switch to Copy post and Delete post.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertTrue(waitFor(() -> "Copy post".equals(text(activity, R.id.btnPositive)), 4000));
        assertEquals("Delete post", text(activity, R.id.btnNegative));
        BackendStandIn.Recorded sold = AppHost.backend.requests().stream()
                .filter(r -> r.path.equals("marketplace/mark-post-as-sold")).findFirst().get();
        // Both sides are parsed before they are compared, so key order and spacing in the sent
        // body do not matter; only the id and is_sold 1 are checked.
        assertEquals(JsonParser.parseString("{\"market_place_id\": 301, \"is_sold\": 1}"), JsonParser.parseString(sold.body));
    }

    @Test
    public void aPostTheBackendCannotGiveShowsWhy() throws Exception {
        // A 404 whose body carries a message. The screen should show the empty view with that
        // message as its title, so open is not used here, because open waits for the bottom bar.
        AppHost.backend.answer("GET", DETAIL, 404, "{\"message\": \"This post was removed\"}");
        MarketPlacePostDetailActivity activity = Robolectric.buildActivity(MarketPlacePostDetailActivity.class,
                new Intent().putExtra("market_place_id", 301)).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        assertEquals("This post was removed", text(activity, R.id.tvTitle));
        assertNotNull(activity);
    }
}
