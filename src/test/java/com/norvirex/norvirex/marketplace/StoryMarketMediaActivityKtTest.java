/*
 * Drives the story screen for one marketplace post. The screen is built from a MarketPlaceFeed
 * parsed from CARD and handed over in the intent along with the list of post ids and a start
 * position. Each test starts from signIn, which resets the backend's answers and recorded
 * requests, signs in user 12 and scripts the seller mini profile for seller 9. The tests then
 * press the action, bookmark and info areas and read back the started intents, the feed's bookmark
 * flag, toasts and the requests the backend recorded.
 */
package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendStandIn;

/** A marketplace post's media story: the seller and the contact button, calling, bookmarking, the details. */
@RunWith(RobolectricTestRunner.class)
public class StoryMarketMediaActivityKtTest {

    /**
     * The card carries two ids: "id" 81 is what the bookmark path uses, while market_place_id 301
     * identifies the post. On screen, seller_name Ravi is expected to be replaced by the name from
     * the mini profile.
     */
    static final String CARD = "{\"id\": \"81\", \"market_place_id\": 301, \"type\": \"MARKET_POST\", \"market_place_data\": {"
            + "\"seller_id\": 9, \"seller_name\": \"Ravi\", \"title\": \"English willow bat\", \"action_button_name\": \"CALL NOW\","
            + " \"contact_type\": \"CALL_ME\", \"country_code\": \"+91\", \"mobile\": \"9811111111\","
            + " \"market_place_media\": [{\"mediaUrl\": \"bat.jpg\"}, {\"mediaUrl\": \"pads.jpg\"}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("seller_id", 5);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The mini profile gives the name Ravi Sports, which the first test waits for to tell that
        // the profile request has completed.
        AppHost.backend.answer("GET", "marketplace/get-seller-mini-profile/9", 200, "{\"data\": {\"name\": \"Ravi Sports\", \"profile_photo\": \"\"}}");
    }

    /**
     * Only post 301 is in the id list, and position 0 points at it.
     */
    static Intent story() throws Exception {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(301);
        return new Intent().putExtra("market_place_data", new MarketPlaceFeed(RuntimeEnvironment.getApplication(), new JSONObject(CARD)))
                .putExtra("market_place_ids", ids).putExtra("position", 0);
    }

    /**
     * Scans every recorded request and keeps overwriting found, so it returns the last one that
     * matches both method and path, or null when none does.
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

    @Test
    public void theSellerIsShownAndCalled() throws Exception {
        StoryMarketMediaActivityKt activity = Robolectric.buildActivity(StoryMarketMediaActivityKt.class, story()).setup().get();
        TextView seller = activity.findViewById(R.id.tvSellerName);

        assertTrue(waitFor(() -> seller.getText().toString().equals("Ravi Sports"), 4000));
        // action_button_name arrives as CALL NOW and is expected on screen as Call now.
        assertEquals("Call now", ((TextView) activity.findViewById(R.id.tvActionButton)).getText().toString());

        activity.findViewById(R.id.lnrAction).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919811111111", dial.getData().toString());
        // The view-and-click report is expected as a PUT after the dial and is polled for; its
        // body must mark is_called as 1.
        assertTrue(waitFor(() -> request("PUT", "marketplace/set-market-place-feed-view-and-click") != null, 4000));
        assertTrue(request("PUT", "marketplace/set-market-place-feed-view-and-click").body.contains("\"is_called\":1"));
    }

    @Test
    public void thePostIsBookmarkedButNotByAGuest() throws Exception {
        AppHost.backend.answer("POST", "marketplace/market-place-bookmark/81/bookmark", 200, "{\"data\": {}}");
        StoryMarketMediaActivityKt activity = Robolectric.buildActivity(StoryMarketMediaActivityKt.class, story()).setup().get();

        activity.findViewById(R.id.lnrBookmark).performClick();
        // Once the POST for id 81 is answered, the bookmark is confirmed through the feed object
        // the activity holds, not through the screen.
        assertTrue(waitFor(() -> activity.getMarketPlaceFeed().isBookmark == 1, 4000));

        // After the sign-out, recorded requests are cleared, so the null check further down covers
        // only requests made after signing out. The second press must show the login toast
        // instead.
        NorviRex.getInstance().clearUserData();
        AppHost.backend.requests.clear();
        activity.findViewById(R.id.lnrBookmark).performClick();

        assertEquals(activity.getString(R.string.please_login_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("POST", "marketplace/market-place-bookmark/81/unbookmark"));
    }

    @Test
    public void theDetailsOpenInPlaceOfTheStory() throws Exception {
        StoryMarketMediaActivityKt activity = Robolectric.buildActivity(StoryMarketMediaActivityKt.class, story()).setup().get();

        activity.findViewById(R.id.lnrInfo).performClick();

        // Info opens the multiple-post screen with the same ids and feed, and the story finishes,
        // so the details take its place rather than stacking above it.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketMultiplePostActivityKt.class.getName(), details.getComponent().getClassName());
        assertEquals(301, (int) details.getIntegerArrayListExtra("market_place_ids").get(0));
        assertNotNull(details.getSerializableExtra("market_place_data"));
        assertTrue(activity.isFinishing());
    }
}
