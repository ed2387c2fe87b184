/*
 * Robolectric tests of the matches tab (`PhotosFragment`) in a ground's details screen for ground
 * 5. `signIn` clears the backend, saves a user and scripts the ground detail; each test then
 * scripts the ground-matches answer before `matchesTab` opens the activity, waits for its first
 * request, selects tab index 1 and returns the view of the first `PhotosFragment` found.
 */
package app.overview.coach;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The matches tab of a ground's details (PhotosFragment in ground mode): its list, and the message of a failed load. */
@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {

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
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The detail answer has an empty media list, so only the name is shown.
        AppHost.backend.answer("GET", "booking/get-ground-detail/5", 200, "{\"data\": {\"name\": \"Green Park\", \"media\": []}}");
    }

    /** Opens the ground's details on its matches tab and gives that tab's view. */
    private static View matchesTab() throws Exception {
        // Ground id 5 matches the scripted paths; both coordinates are zero.
        Intent intent = new Intent().putExtra("groundId", 5).putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
        // Waits until the activity has sent at least one request before switching tabs.
        assertTrue(waitFor(() -> AppHost.backend.requests().size() > 0, 4000));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // `get` throws if no `PhotosFragment` has been added after the tab switch.
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotosFragment).findFirst().get();
        return tab.requireView();
    }

    @Test
    public void theGroundsMatchesAreListed() throws Exception {
        AppHost.backend.answer("GET", "booking/get-ground-matches/5", 200,
                "{\"data\": [{\"match_id\": 71, \"team_a\": \"Lions\", \"team_b\": \"Tigers\"},"
                        + " {\"match_id\": 72, \"team_a\": \"Hawks\", \"team_b\": \"Owls\"}]}");
        View tab = matchesTab();

        RecyclerView list = tab.findViewById(R.id.recycle_news);
        // At least 2 items are needed, one per scripted match.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 4000));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aFailedLoadShowsItsMessage() throws Exception {
        // A 400 carrying only a message, with no code.
        AppHost.backend.answer("GET", "booking/get-ground-matches/5", 400, "{\"message\": \"No matches yet\"}");
        View tab = matchesTab();

        assertTrue(waitFor(() -> tab.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        // The server's message is shown as the title.
        assertEquals("No matches yet", ((TextView) tab.findViewById(R.id.tvTitle)).getText().toString());
        // The list is hidden while the message shows.
        assertEquals(View.GONE, tab.findViewById(R.id.recycle_news).getVisibility());
    }
}
