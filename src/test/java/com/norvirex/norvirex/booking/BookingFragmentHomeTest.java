/*
 * Tests the services tab hosted in a bare AppCompatActivity, with backend answers registered
 * before the tab is opened. openTab adds the fragment and calls reload itself. layOutCards waits
 * until the card list's adapter holds the expected count, then lays the list out so rows can be
 * found by position, and ScreenHelper.tap selects a card or a row. The first test follows a card
 * into its ground list and a ground into its detail screen. The second checks the registration
 * dialog through the helper shared with MyCricketFragmentHomeTest.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.MyCricketFragmentHomeTest;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The services tab: its cards from the backend, a card's list (grounds) loaded for the user's city
 * with no location (the Play services stand-in gives none), and a ground of the list opened. The
 * tab is hosted as the home screen hosts it, and reloaded as the home does when it is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingFragmentHomeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Sign-in is delegated to ServicesTestSupport, which the services tests share.
        ServicesTestSupport.signIn();
    }

    private static BookingFragmentHome openTab() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookingFragmentHome tab = new BookingFragmentHome();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Called explicitly, as the home does when the tab is selected; the card request is
        // expected to follow from it.
        tab.reload();
        return tab;
    }

    /** Waits for the tab's cards and lays them out. */
    private static void layOutCards(BookingFragmentHome tab, int count) throws Exception {
        assertTrue(waitFor(() -> tab.recycleTop.getAdapter() != null && tab.recycleTop.getAdapter().getItemCount() == count, 4000));
        // A plain int used as a MeasureSpec has mode bits of zero, so this measures UNSPECIFIED
        // with size 800 by 1600.
        tab.recycleTop.measure(800, 1600);
        // Without a layout pass the layout manager has no child views, and findViewByPosition
        // returns null.
        tab.recycleTop.layout(0, 0, 800, 1600);
    }

    @Test
    public void theCardsShowAndTheGroundsOfTheUsersCityOpenWithoutALocation() throws Exception {
        AppHost.backend.answer("GET", "booking/get-my-eco-system-list", 200,
                "{\"data\": [{\"title\": \"Academies\", \"subtitle\": \"Learn\", \"type_text\": \"ACADEMY\", \"is_my_display\": 0},"
                        + " {\"title\": \"Grounds\", \"subtitle\": \"Play\", \"type_text\": \"GROUND\", \"is_my_display\": 0}]}");
        // The city id in the path is expected to be the signed-in user's, since no location is
        // available.
        AppHost.backend.answer("GET", "booking/get-ground-detail-by-city/7", 200,
                "{\"data\": [{\"ground_id\": 5, \"name\": \"Green Park\", \"city_name\": \"Pune\", \"price\": \"500\"}]}");
        BookingFragmentHome tab = openTab();

        layOutCards(tab, 2);
        assertEquals("Grounds", ((TextView) tab.recycleTop.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvTitle)).getText().toString());

        // Position 1 is the Grounds card from the answer above.
        ScreenHelper.tap(tab.recycleTop, 1, 0);
        assertTrue(waitFor(() -> tab.groundFragment != null && tab.groundFragment.recyclerView != null
                && tab.groundFragment.recyclerView.getAdapter() != null, 4000));
        assertEquals(tab.getString(R.string.menu_ground), ((TextView) tab.getView().findViewById(R.id.tvPageTitle)).getText().toString());
        // With no location, the request is expected to carry lat=0.0.
        assertTrue(sent("GET", "booking/get-ground-detail-by-city/7").query.contains("lat=0.0"));

        RecyclerView grounds = tab.groundFragment.recyclerView;
        // Uses the same measure and layout as the cards, so the ground row at position 0 exists.
        grounds.measure(800, 1600);
        grounds.layout(0, 0, 800, 1600);
        assertEquals("Green Park", ((TextView) grounds.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_name)).getText().toString());
        ScreenHelper.tap(grounds, 0, 0);
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("groundId", 0));
        assertEquals("Green Park", detail.getStringExtra("title"));
    }

    @Test
    public void registeringOnTheOrganisersTabAsksWithItsTitleAndOpensTheRegistration() throws Exception {
        AppHost.backend.answer("GET", "booking/get-my-eco-system-list", 200,
                "{\"data\": [{\"title\": \"Organisers\", \"subtitle\": \"Host\", \"type_text\": \"ORGANISER\", \"is_my_display\": 0}]}");
        BookingFragmentHome tab = openTab();
        layOutCards(tab, 1);
        ScreenHelper.tap(tab.recycleTop, 0, 0);
        // Polls for the selected-tab value that the organiser card is expected to set.
        assertTrue(waitFor(() -> "6".equals(tab.selectedTab), 4000));

        // The post button on this tab is expected to show the tournament registration dialog.
        tab.tvPost.performClick();
        MyCricketFragmentHomeTest.registerInTheDialogShown(tab.getActivity());
    }
}
