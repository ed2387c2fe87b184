package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** The services screen with its seven lists: one opened at its tab with no location, and a guest's register tap. */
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

    private static BookGroundFragment grounds(BookingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookGroundFragment) {
                return (BookGroundFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theGroundsTabListsTheGroundsOfTheUsersCityWithoutALocation() throws Exception {
        AppHost.backend.answer("GET", "booking/get-ground-detail-by-city/7", 200,
                "{\"data\": [{\"ground_id\": 5, \"name\": \"Green Park\", \"city_name\": \"Pune\"},"
                        + " {\"ground_id\": 6, \"name\": \"Oval Turf\", \"city_name\": \"Pune\"}]}");
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, new Intent().putExtra("pos", 2)).setup().get();

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(waitFor(() -> grounds(activity) != null && grounds(activity).recyclerView.getAdapter() != null
                && grounds(activity).recyclerView.getAdapter().getItemCount() >= 2, 5000));
        String query = sent("GET", "booking/get-ground-detail-by-city/7").query;
        assertTrue(query, query.contains("lat=0.0") && query.contains("long=0.0"));
    }

    @Test
    public void aGuestTappingRegisterIsAskedToSignIn() throws Exception {
        NorviRex.getInstance().clearUserData();
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();

        ScreenHelper.click(activity.btnContact); // the register bar (the lists have buttons of that id too)

        assertEquals(activity.getString(R.string.please_login_msg), ShadowToast.getTextOfLatestToast());
    }
}
