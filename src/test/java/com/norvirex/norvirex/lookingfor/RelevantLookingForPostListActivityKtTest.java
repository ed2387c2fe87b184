/*
 * Opens RelevantLookingForPostListActivityKt with post type team and city 2 and checks the feed it
 * loads from FEED. One test answers with one post, checks its title and the query, then taps it
 * and expects a dial intent built from the country code and mobile; the other answers an empty
 * list and expects the blank-state message. Before each test the shared backend lists are cleared
 * and a user is signed in.
 */
package com.norvirex.norvirex.lookingfor;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The posts relevant to the user's own post: listed, the poster called; or none yet. */
@RunWith(RobolectricTestRunner.class)
public class RelevantLookingForPostListActivityKtTest {

    static final String FEED = "looking/get-relevant-looking-for-feed";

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
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    static RelevantLookingForPostListActivityKt open() {
        // extra_post_type and city_id are expected in the query as type=team and cityid=2; the
        // ground id is passed empty.
        Intent intent = new Intent().putExtra("extra_post_type", "team").putExtra("city_id", "2").putExtra("extra_ground_id", "");
        return Robolectric.buildActivity(RelevantLookingForPostListActivityKt.class, intent).setup().get();
    }

    @Test
    public void relevantPostsAreListedAndThePosterIsCalled() throws Exception {
        // contact_type call with country code +91 and mobile 9800000005, which the tap is expected
        // to join into tel:+919800000005.
        AppHost.backend.answer("GET", FEED, 200, "{\"data\": [{\"_id\": \"p1\", \"user_id\": 40, \"name\": \"Vikram\","
                + " \"title\": \"Looking for a team\", \"city_name\": \"Pune\", \"contact_type\": \"call\", \"country_code\": \"+91\","
                + " \"mobile\": \"9800000005\"}], \"page\": {\"next_page\": 0}}");
        RelevantLookingForPostListActivityKt activity = open();
        RecyclerView posts = activity.findViewById(R.id.rvCategory);
        // Waits until at least one row is laid out before its title is read.
        assertTrue(waitFor(() -> posts.getChildCount() > 0, 4000));
        assertEquals("Looking for a team", ((TextView) posts.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Request 0, since the feed call is the first request the screen makes.
        backend.BackendStandIn.Recorded request = AppHost.backend.requests().get(0);
        // pagesize=12 is expected even though the intent does not set it; the query is the failure
        // message.
        assertTrue(request.query, request.query.contains("type=team") && request.query.contains("cityid=2") && request.query.contains("pagesize=12"));

        // The tap targets foregroundView within row 0.
        tap(posts, 0, R.id.foregroundView);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919800000005", dial.getData().toString());
    }

    @Test
    public void noRelevantPostsYetShowsItsMessage() throws Exception {
        // An empty data array with next_page 0.
        AppHost.backend.answer("GET", FEED, 200, "{\"data\": [], \"page\": {\"next_page\": 0}}");
        RelevantLookingForPostListActivityKt activity = open();

        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        // tvDetail is expected to hold the blank-state string resource.
        assertEquals(activity.getString(R.string.relevant_blank_stat_msg), ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());
    }
}
