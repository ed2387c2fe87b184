/*
 * Tests the marketplace search screen under Robolectric. setUp saves a user with seller_id 5 and
 * answers the recent-search and form-data requests the screen makes on start, which fill the
 * recent list and the category list. The main test taps a recent search, checks the search request
 * and the one usable result, bookmarks it and taps its action to dial; the other presses search
 * with an empty box and no category and expects a toast and no search request. last finds the
 * latest recorded request for a method and path.
 */
package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Marketplace search: recent searches and categories to start from, results, bookmark, contact. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMarketSearchKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\", \"seller_id\": 5}").getAsJsonObject());
        // Two recent searches: row 0 is bat, the one tapped later, and row 1 is helmet.
        AppHost.backend.answer("GET", "marketplace/get-recent-search-data", 200, "{\"data\": [\"bat\", \"helmet\"]}");
        // One category with one sub-category, enough for the category list to get an adapter.
        AppHost.backend.answer("GET", "marketplace/get-marketplace-form-data", 200, "{\"data\": {\"category_data\": [{\"category_master_id\": 1,"
                + " \"category_name\": \"Equipment\", \"sub_category_data\": [{\"sub_category_master_id\": 11, \"sub_category_name\": \"Bats\"}]}]}}");
    }

    /**
     * Checks every recorded request and overwrites found on each match, so the latest match wins;
     * null if none matched.
     */
    static BackendStandIn.Recorded last(String method, String path) {
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void aRecentSearchIsSearchedAgainAndAResultBookmarkedAndCalled() throws Exception {
        // Two items: a MARKET_POST and one of type SOMETHING_ELSE; only the first is expected in
        // the adapter data.
        AppHost.backend.answer("GET", "marketplace/market-place-search/bat", 200, "{\"data\": ["
                + "{\"id\": \"81\", \"market_place_id\": 301, \"type\": \"MARKET_POST\", \"total_likes\": 2, \"market_place_data\": {\"seller_id\": 9,"
                + " \"title\": \"English willow bat\", \"price\": \"4500\", \"currency_symbol\": \"Rs\", \"contact_type\": \"CALL_ME\","
                + " \"country_code\": \"+91\", \"mobile\": \"9811111111\"}},"
                + "{\"id\": \"82\", \"type\": \"SOMETHING_ELSE\"}]}");
        ActivityMarketSearchKt activity = Robolectric.buildActivity(ActivityMarketSearchKt.class).setup().get();
        RecyclerView recent = activity.findViewById(R.id.rvRecentSearch);
        RecyclerView categories = activity.findViewById(R.id.rvCategory);
        // Waits until the recent list has laid out row 1 and the category list has an adapter, so
        // both start requests have been answered.
        assertTrue(waitFor(() -> recent.getLayoutManager().findViewByPosition(1) != null && categories.getAdapter() != null, 4000));
        assertEquals("helmet", ((TextView) recent.getLayoutManager().findViewByPosition(1)).getText().toString());

        // Tapping the recent search puts its text in the box and runs the search.
        tap(recent, 0, 0);
        assertEquals("bat", ((EditText) activity.findViewById(R.id.edt_tool_search)).getText().toString());
        RecyclerView results = activity.findViewById(R.id.rvDashboard);
        assertTrue(waitFor(() -> results.getLayoutManager() != null && results.getLayoutManager().findViewByPosition(0) != null, 4000));
        BackendStandIn.Recorded search = last("GET", "marketplace/market-place-search/bat");
        // With no category chosen the search is expected to send sub_category_id=-1.
        assertTrue(search.query, search.query.contains("sub_category_id=-1"));
        assertEquals("Showing results for bat", ((TextView) activity.findViewById(R.id.tvSearchResultFor)).getText().toString());
        // One, not two: the SOMETHING_ELSE item is left out.
        assertEquals(1, activity.getFeedAdapter().getData().size());
        View card = results.getLayoutManager().findViewByPosition(0);
        assertEquals("English willow bat", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        // The CALL_ME contact type shows as Call on the action.
        assertEquals("Call", ((TextView) card.findViewById(R.id.tvAction)).getText().toString());

        // The bookmark path uses the item id 81, not the market_place_id 301.
        AppHost.backend.answer("POST", "marketplace/market-place-bookmark/81/bookmark", 200, "{\"data\": {\"market_place_id\": 301}}");
        tap(results, 0, R.id.imgBookMark);
        // Waits first for the request to be recorded, then for the row's isBookmark to become 1
        // after the answer.
        assertTrue(waitFor(() -> last("POST", "marketplace/market-place-bookmark/81/bookmark") != null, 4000));
        assertTrue(waitFor(() -> activity.getFeedAdapter().getData().get(0).isBookmark == 1, 2000));

        // The action tap is expected to dial the country code joined to the mobile.
        tap(results, 0, R.id.layAction);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919811111111", dial.getData().toString());
    }

    @Test
    public void aSearchWithNothingTypedAndNoCategoryAsksForText() throws Exception {
        ActivityMarketSearchKt activity = Robolectric.buildActivity(ActivityMarketSearchKt.class).setup().get();
        // Waits for the form-data request so the empty search is not racing the screen's start
        // requests.
        assertTrue(waitFor(() -> last("GET", "marketplace/get-marketplace-form-data") != null, 4000));
        ((EditText) activity.findViewById(R.id.edt_tool_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please type what to search for, or choose a category", ShadowToast.getTextOfLatestToast());
        // No recorded path may start with the search prefix.
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            assertTrue(r.path, !r.path.startsWith("marketplace/market-place-search"));
        }
    }
}
