/*
 * Exercises the looking-for feed fragment against the local backend, with user 12 in city 2 saved
 * before each test. open attaches the fragment to a plain activity and calls reloadIfAdded to load
 * the feed, and listed polls until the first row of the recycler view is laid out. post builds a
 * one-item feed response: its user_id decides whether the post is the signed-in user's own (12) or
 * someone else's, and its contact note is optional. Taps on a row, the header and the location
 * link are checked through the intents recorded by the activity's shadow. The filter flow runs
 * through a real filter activity whose result is fed back with a direct onActivityResult call, and
 * a 400 response checks the empty state.
 */
package c.h.c.lookingfor;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity;
import com.norvirex.norvirex.lookingfor.LookingForPostActivity;
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The looking-for tab (hosted here by a plain activity; the home screen loads it with reloadIfAdded
 * when the tab is first shown): its posts, a post of one's own or of someone else, the filters, a new post, the server down. */
@RunWith(RobolectricTestRunner.class)
public class LookingForFragmentTest {

    /**
     * The feed path shared by the answers and by the query checks.
     */
    static final String FEED = "looking/get-looking-for-feed";

    /**
     * Kept in a field so tests can read the intents the activity started.
     */
    AppCompatActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Clearing both lists keeps earlier tests' answers and requests out of each test.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("city_id", 2);
        user.addProperty("access_token", "t");
        // The saved city_id 2 is what later appears as cityid=2 in the feed query.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * The city_id and ground_id arrays let the relevant-posts intent be checked as the joined
     * strings "2,3" and "7". An empty contact skips the contact note, and a non-empty one shows it
     * before dialing.
     */
    static String post(int userId, String contact) {
        return "{\"data\": [{\"_id\": \"p1\", \"user_id\": " + userId + ", \"name\": \"Vikram\", \"title\": \"Looking for a team\","
                + " \"city_name\": \"Pune\", \"post_type\": \"team\", \"city_id\": [2, 3], \"ground_id\": [7], \"action_type\": \"call\","
                + " \"contact\": \"" + contact + "\", \"country_code\": \"+91\", \"mobile\": \"9800000005\"}]}";
    }

    LookingForFragment open() {
        // Stored in the field so the tests can read its started intents.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LookingForFragment fragment = new LookingForFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the home screen does when the tab is first shown
        fragment.reloadIfAdded();
        return fragment;
    }

    RecyclerView listed(LookingForFragment fragment) throws Exception {
        RecyclerView posts = fragment.requireView().findViewById(R.id.rvDashboard);
        // A non-null view at position 0 means the adapter has bound the first post; the test fails
        // after 4000 ms.
        assertTrue(waitFor(() -> posts.getLayoutManager().findViewByPosition(0) != null, 4000));
        return posts;
    }

    @Test
    public void thePostsOfTheUsersCityAreListed() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, post(40, ""));
        LookingForFragment fragment = open();

        RecyclerView posts = listed(fragment);
        assertEquals("Looking for a team", ((TextView) posts.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvTitle)).getText().toString());
        String query = AppHost.backend.requests().get(0).query;
        // The first request's query carries cityid=2 from the saved user and a page size of 20.
        assertTrue(query, query.contains("cityid=2") && query.contains("pagesize=20"));
    }

    @Test
    public void ownPostOpensTheRelevantPosts() throws Exception {
        // user_id 12 equals the signed-in user, so tapping the post opens the relevant-posts list
        // instead of contacting anyone.
        AppHost.backend.answer("GET", FEED, 200, post(12, ""));
        LookingForFragment fragment = open();

        tap(listed(fragment), 0, R.id.foregroundView);

        Intent relevant = shadowOf(activity).getNextStartedActivity();
        assertEquals(RelevantLookingForPostListActivityKt.class.getName(), relevant.getComponent().getClassName());
        // The city ids are joined with commas and no spaces, so [2, 3] becomes "2,3".
        assertEquals("2,3", relevant.getStringExtra("city_id"));
        assertEquals("7", relevant.getStringExtra("extra_ground_id"));
        assertEquals("team", relevant.getStringExtra("extra_post_type"));
    }

    @Test
    public void someoneElsesPostShowsItsContactNoteThenCalls() throws Exception {
        // Someone else's post with a contact note shows that note in a dialog tagged
        // fragment_alert first. Dialing happens only after its positive button is pressed.
        AppHost.backend.answer("GET", FEED, 200, post(40, "After 6 pm"));
        LookingForFragment fragment = open();

        tap(listed(fragment), 0, R.id.foregroundView);
        // Idling commits the dialog fragment's transaction so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        LookingForAlertDialog note = (LookingForAlertDialog) fragment.getChildFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(note);
        AlertDialog dialog = (AlertDialog) note.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is the country code followed by the mobile number, so +91 and 9800000005
        // give tel:+919800000005.
        assertEquals("tel:+919800000005", dial.getData().toString());
    }

    @Test
    public void filtersAreChosenAndThePostsLoadedAgain() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, post(40, ""));
        // The filter data offers two cities, one post type and one ball type; the index checks
        // below depend on this content.
        AppHost.backend.answer("GET", "looking/get-looking-for-filter-data", 200, "{\"data\": {"
                + "\"city\": [{\"city_id\": \"2\", \"city_name\": \"Pune\"}, {\"city_id\": \"3\", \"city_name\": \"Mumbai\"}],"
                + " \"type\": [{\"type_id\": \"1\", \"type\": \"team\", \"type_label\": \"Teams looking for players\"}],"
                + " \"ball_type\": [{\"ball_type_id\": \"4\", \"ball_type\": \"Leather\"}]}}");
        LookingForFragment fragment = open();
        listed(fragment);

        fragment.requireView().findViewById(R.id.tvChangeLocation).performClick();
        // The filter screen starts after an asynchronous step, so the test polls with peek, which
        // leaves the intent in place, and then takes it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookingForFilterActivity.class.getName(), filter.getComponent().getClassName());
        // Building the filter activity from the recorded intent gives it the same extras the
        // fragment sent.
        LookingForFilterActivity screen = Robolectric.buildActivity(LookingForFilterActivity.class, filter).setup().get();
        ViewGroup boxes = screen.findViewById(R.id.lnrFilters);
        // Indexes into lnrFilters follow the filter screen's row order: the box at 1 is expected
        // to start checked, and the box at 6 is the post-type box.
        assertTrue(((CheckBox) boxes.getChildAt(1)).isChecked());
        CheckBox type = (CheckBox) boxes.getChildAt(6);
        assertEquals("Teams looking for players", type.getText().toString());
        type.performClick();
        screen.findViewById(R.id.btnApply).performClick();

        // Cleared so that the first request recorded afterwards is the reload caused by the new
        // filters.
        AppHost.backend.requests.clear();
        // The filter activity and the fragment's activity are not linked, so the filter screen's
        // result intent is passed to onActivityResult directly.
        fragment.onActivityResult(LookingForFragment.Companion.getFilterRequestCode(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        assertTrue(waitFor(() -> !AppHost.backend.requests().isEmpty(), 4000));
        String query = AppHost.backend.requests().get(0).query;
        // The city stays selected, type 1 is added, and balltypeid is left out because no ball
        // type was chosen.
        assertTrue(query, query.contains("cityid=2") && query.contains("typeid=1") && !query.contains("balltypeid"));
        String location = ((TextView) fragment.requireView().findViewById(R.id.tvPostLocation)).getText().toString();
        // The location label begins with the label of the chosen post type.
        assertTrue(location, location.startsWith("Teams looking for players"));
    }

    @Test
    public void aNewPostIsOpenedFromTheHeader() throws Exception {
        AppHost.backend.answer("GET", FEED, 200, post(40, ""));
        LookingForFragment fragment = open();

        fragment.requireView().findViewById(R.id.layPostOptions).performClick();

        assertEquals(LookingForPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsItsMessage() throws Exception {
        // For this 400 response the test expects the app's own server-down text, not the message
        // in the body.
        AppHost.backend.answer("GET", FEED, 400, "{\"code\": 1998, \"message\": \"Down\"}");
        LookingForFragment fragment = open();
        View empty = fragment.requireView().findViewById(R.id.viewEmpty);

        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE, 4000));
        assertEquals(fragment.getString(R.string.looking_server_down_msg), ((TextView) empty.findViewById(R.id.tvDetail)).getText().toString());
        // The empty-state button changes to the go-to-my-match label.
        assertEquals(fragment.getString(R.string.go_to_my_match), ((TextView) empty.findViewById(R.id.btnAction)).getText().toString());
    }
}
