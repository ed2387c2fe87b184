/*
 * Robolectric tests that open BookGroundDetailActivity against the scripted backend in AppHost and
 * check both the screen and the requests it sends. Each test registers its answers by method and
 * path before calling open(), because setting up the activity starts the detail load at once. The
 * backend is started once for the class, and ServicesTestSupport signs a user in before each test;
 * the guest test then clears that user. waitFor polls a condition for up to the given milliseconds
 * because the screen fills in asynchronously, and sent() looks up a recorded request so its body
 * or path can be checked.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.overview.coach.PhotosFragment;

/** A ground's details: its header and photos, its matches and reviews tabs, and booking it by a call. */
@RunWith(RobolectricTestRunner.class)
public class BookGroundDetailActivityTest {

    /**
     * The detail answer shared by three tests. Its two media entries are why the photos list is
     * expected to reach at least two rows, and primary_mobile and contact_person_name are the
     * values later checked in the dial intent and the contact-log body.
     */
    static final String GROUND = "{\"data\": {\"name\": \"Green Park\", \"address\": \"12 MG Road\", \"price\": \"500\","
            + " \"created_by\": 40, \"primary_mobile\": \"9811111111\", \"contact_person_name\": \"Ravi\", \"total_views\": 9,"
            + " \"media\": [{\"media_id\": 1, \"media\": \"a.jpg\"}, {\"media_id\": 2, \"media\": \"b.jpg\"}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        ServicesTestSupport.signIn();
    }

    /**
     * The groundId of 5 must match the ground id in every path the tests answer, such as
     * "get-ground-detail/5"; otherwise the activity would request a path with no registered
     * answer.
     */
    private static BookGroundDetailActivity open() {
        Intent intent = new Intent().putExtra("groundId", 5).putExtra("title", "Green Park")
                .putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        return Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
    }

    /**
     * Several PhotosFragment instances can be attached at once, so this returns the largest row
     * count among those that have a view, with a missing adapter counting as 0. For example, lists
     * of 0 and 2 rows give 2, and no such fragment gives 0.
     */
    private static int photoRows(BookGroundDetailActivity activity) {
        int most = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotosFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycle_news);
                most = Math.max(most, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
            }
        }
        return most;
    }

    @Test
    public void theGroundShowsWithItsPhotosAndACallIsLoggedThenDialled() throws Exception {
        // Both answers are registered before open(), since the detail request goes out during
        // setup and the contact log is posted only after the call is confirmed.
        AppHost.backend.answer("GET", "booking/get-ground-detail/5", 200, GROUND);
        AppHost.backend.answer("POST", "booking/services-contact-log", 200, "{\"data\": {}}");
        BookGroundDetailActivity activity = open();

        TextView title = activity.findViewById(R.id.tvCenterTitle);
        // The title is filled only after the detail response arrives, so the test waits on it
        // before reading the other header fields.
        assertTrue(waitFor(() -> "Green Park".equals(title.getText().toString()), 4000));
        assertEquals("12 MG Road", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        // The cost reads as the rupees string followed by the raw price, so "500" must show with
        // that prefix.
        assertEquals(activity.getString(R.string.rupees) + "500", ((TextView) activity.findViewById(R.id.tvCost)).getText().toString());
        assertTrue(photoRows(activity) >= 2);
        assertEquals(activity.getString(R.string.call), ((TextView) activity.findViewById(R.id.btn_contact)).getText().toString());

        // Tapping contact first shows a confirmation dialog, and only its btnAction goes on to log
        // the contact and dial.
        ScreenHelper.click(activity.findViewById(R.id.btn_contact));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        // peekNextStartedActivity leaves the intent in the queue, so the following
        // getNextStartedActivity can still take it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811111111", dial.getDataString());
        // The contact log must name both the number dialled and the contact person from the detail
        // answer.
        String body = sent("POST", "booking/services-contact-log").body;
        assertTrue(body, body.contains("9811111111") && body.contains("Ravi"));
    }

    @Test
    public void theMatchesAndReviewsTabsLoadTheirLists() throws Exception {
        AppHost.backend.answer("GET", "booking/get-ground-detail/5", 200, GROUND);
        BookGroundDetailActivity activity = open();
        // The test waits for the detail request so the tabs exist before any is selected.
        assertTrue(waitFor(() -> sent("GET", "booking/get-ground-detail/5") != null, 4000));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);

        // Tab index 1 is expected to load the ground's matches, and index 3 its reviews, which are
        // requested with the type GROUND.
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> sent("GET", "booking/get-ground-matches/5") != null, 4000));
        tabs.getTabAt(3).select();
        assertTrue(waitFor(() -> sent("GET", "booking/rating/rating-information-detail-by-type/5/GROUND") != null, 4000));
    }

    @Test
    public void aGuestTappingCallIsAskedToSignIn() throws Exception {
        // This undoes the sign-in done in @Before, so the screen treats the user as a guest.
        NorviRex.getInstance().clearUserData();
        AppHost.backend.answer("GET", "booking/get-ground-detail/5", 200, GROUND);
        BookGroundDetailActivity activity = open();
        assertTrue(waitFor(() -> "Green Park".equals(((TextView) activity.findViewById(R.id.tvCenterTitle)).getText().toString()), 4000));

        ScreenHelper.click(activity.findViewById(R.id.btn_contact));

        assertEquals(activity.getString(R.string.please_login_msg), ShadowToast.getTextOfLatestToast());
        // A guest's tap must stop at the sign-in toast without posting a contact log.
        assertEquals(null, sent("POST", "booking/services-contact-log"));
    }

    @Test
    public void aFailedLoadHidesTheDetailsAndShowsTheEmptyView() throws Exception {
        // A 500 answer stands for a failed load, so the screen should fall back to its empty view.
        AppHost.backend.answer("GET", "booking/get-ground-detail/5", 500, "{\"message\": \"Server error\"}");
        BookGroundDetailActivity activity = open();

        // the screen's own empty view, beside the pager (its tabs have views of that id too)
        android.view.ViewGroup screen = (android.view.ViewGroup) activity.findViewById(R.id.viewPager).getParent();
        // The loop checks only the direct children of the pager's parent, so a viewEmpty inside a
        // tab is never picked; if several children match, the last one wins.
        View empty = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.viewEmpty) {
                empty = screen.getChildAt(i);
            }
        }
        // The lambda passed to waitFor needs an effectively final variable, so the found view is
        // copied here.
        View emptyView = empty;
        assertTrue(waitFor(() -> emptyView.getVisibility() == View.VISIBLE, 4000));
        // Beside the empty view, the main details container must be hidden, and the detail request
        // must still have been made.
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_main).getVisibility());
        assertNotNull(sent("GET", "booking/get-ground-detail/5"));
    }
}
