package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import backend.BackendStandIn;

/** A seller's post list: the posts from the backend, page after page, a post opened. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPostListKtTest {
    static final String POSTS = "marketplace/get-marketplace-whole-data/5";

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
    }

    static String post(int id, String title, int draft) {
        return "{\"id\": " + (70 + id) + ", \"market_place_id\": " + id + ", \"title\": \"" + title
                + "\", \"price\": \"900\", \"currency_symbol\": \"Rs\", \"is_draft\": " + draft + ", \"is_active\": 1, \"is_available\": 1}";
    }

    static ActivityPostListKt open() {
        Intent intent = new Intent().putExtra("extra_list_type", "SELLER").putExtra("seller_id", 5);
        return Robolectric.buildActivity(ActivityPostListKt.class, intent).setup().get();
    }

    static String page(int from, int count, long nextPage) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append(post(i, "Bat number " + i, 0));
        }
        return "{\"data\": [" + rows + "], \"page\": {\"next_page\": " + nextPage + ", \"datetime\": 1700}}";
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void aSellersPostsLoadPageAfterPageAndOneOpens() throws Exception {
        AppHost.backend.answer("GET", POSTS, 200, page(301, 12, 2));
        ActivityPostListKt activity = open();
        RecyclerView list = activity.findViewById(R.id.rvCategory);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(0) != null, 4000));
        assertEquals("My posts", activity.getTitle().toString());
        assertEquals("Bat number 301", title(list, 0));
        assertEquals("Rs 900", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(1, AppHost.backend.requests().size());

        // the second page comes when the list is scrolled to its end
        AppHost.backend.answer("GET", POSTS, 200, page(313, 3, 0));
        list.scrollToPosition(12);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 15, 4000));
        BackendStandIn.Recorded next = AppHost.backend.requests().get(1);
        assertEquals(POSTS, next.path);
        assertTrue(next.query, next.query.contains("pageno=2") && next.query.contains("datetime=1700"));
        list.scrollToPosition(14);
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(14) != null, 2000));
        assertEquals("Bat number 315", title(list, 14));

        list.scrollToPosition(0);
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null, 2000));
        tap(list, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketPlacePostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(301, detail.getIntExtra("market_place_id", 0));
    }
}
