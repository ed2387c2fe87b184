/*
 * Robolectric tests for BookingActivity, the services screen whose pager holds several lists. The
 * "pos" extra chooses the page shown first, and the list() helper finds a page's fragment by its
 * type so the tests can read its RecyclerView. Answers are registered before each activity is
 * built, because setup starts the page's loads. The backend is started once for the class and a
 * user is signed in before each test, which the guest test clears again.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The services screen with its seven lists: one opened at its tab with no location, an organiser
 * opened from its list, a guest's register tap, the user's academies opened from My list.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        ServicesTestSupport.signIn();
    }

    /**
     * This returns the first attached fragment of the requested type, or null when that page has
     * not been created yet; callers therefore check for null inside waitFor.
     */
    private static <T extends Fragment> T list(BookingActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static BookGroundFragment grounds(BookingActivity activity) {
        return list(activity, BookGroundFragment.class);
    }

    @Test
    public void theGroundsTabListsTheGroundsOfTheUsersCityWithoutALocation() throws Exception {
        // The answer is keyed to city 7, so the grounds page must request this exact city path to
        // get its two rows.
        AppHost.backend.answer("GET", "booking/get-ground-detail-by-city/7", 200,
                "{\"data\": [{\"ground_id\": 5, \"name\": \"Green Park\", \"city_name\": \"Pune\"},"
                        + " {\"ground_id\": 6, \"name\": \"Oval Turf\", \"city_name\": \"Pune\"}]}");
        // The "pos" extra of 2 opens the grounds page, which is checked first through the pager's
        // current item.
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, new Intent().putExtra("pos", 2)).setup().get();

        assertEquals(2, activity.viewPager.getCurrentItem());
        // The fragment, its adapter and its rows can each appear late, so all three are polled
        // together for up to 5000 ms.
        assertTrue(waitFor(() -> grounds(activity) != null && grounds(activity).recyclerView.getAdapter() != null
                && grounds(activity).recyclerView.getAdapter().getItemCount() >= 2, 5000));
        String query = sent("GET", "booking/get-ground-detail-by-city/7").query;
        // With no location supplied, the request still carries coordinates, and they must read as
        // lat=0.0 and long=0.0.
        assertTrue(query, query.contains("lat=0.0") && query.contains("long=0.0"));
    }

    @Test
    public void aGuestTappingRegisterIsAskedToSignIn() throws Exception {
        // Clearing the signed-in user from @Before makes this test run as a guest.
        NorviRex.getInstance().clearUserData();
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();

        ScreenHelper.click(activity.btnContact); // the register bar (the lists have buttons of that id too)

        // The guest is expected to get only the sign-in toast.
        assertEquals(activity.getString(R.string.please_login_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrganiserRowReadsItsCountAndOpensItsDetails() throws Exception {
        // match_count is sent as the string "12", which the row shows after its label.
        AppHost.backend.answer("GET", "organizer/get-tournament-organizer-list/7", 200,
                "{\"data\": [{\"id\": 41, \"name\": \"Deccan Leagues\", \"city_name\": \"Pune\", \"match_count\": \"12\"}]}");
        // The "pos" extra of 6 opens the organisers page.
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, new Intent().putExtra("pos", 6)).setup().get();
        BookTournamentOrganizerFragment organisers = list(activity, BookTournamentOrganizerFragment.class);
        // The test waits until row 0 is laid out, since reading or tapping the row needs a real
        // view.
        assertTrue(waitFor(() -> organisers.recyclerView.getLayoutManager().findViewByPosition(0) != null, 5000));

        View row = organisers.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Tournaments Organised :\u00a012", ((TextView) row.findViewById(R.id.txt_match_count)).getText().toString());
        // Tapping the name on row 0 must open the organiser's details, carrying the row's id of 41
        // as ecosystemId.
        ScreenHelper.tap(organisers.recyclerView, 0, R.id.txt_name);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentOrganizersDetailsActivityKt.class.getName(), details.getComponent().getClassName());
        assertEquals(41, details.getIntExtra("ecosystemId", 0));
    }

    @Test
    public void myListOpensTheUsersAcademies() throws Exception {
        // The one entry, Academies, is flagged with is_my_display 1, which is what should make the
        // My list button appear.
        AppHost.backend.answer("GET", "booking/get-my-eco-system-list", 200, "{\"data\": [{\"title\": \"Academies\", \"is_my_display\": 1}]}");
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        // The button becomes visible only after that list loads, so the test waits before clicking
        // it.
        assertTrue(waitFor(() -> activity.btnMyList.getVisibility() == View.VISIBLE, 5000));

        ScreenHelper.click(activity.btnMyList);

        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAcademiesActivityKt.class.getName(), mine.getComponent().getClassName());
        // The academies screen is opened for the ecosystem type "ACADEMY".
        assertEquals("ACADEMY", mine.getStringExtra("ecosystemType"));
    }
}
