/*
 * Robolectric tests that open CricketShopDetailActivity for shop 9 against the scripted backend.
 * One test checks the header and contact cards, the reviews request and the arguments handed to
 * the call sheet. The other checks that a null data answer leaves the screen in its empty state.
 * Answers are registered before the activity is built, because setup starts the detail load.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.overview.coach.CallDialogFragment;

/** A shop's details: its header and contact numbers, its reviews, and the call sheet with its numbers. */
@RunWith(RobolectricTestRunner.class)
public class CricketShopDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        ServicesTestSupport.signIn();
    }

    @Test
    public void theShopShowsItsNumbersAndReviewsAndCallOffersThem() throws Exception {
        // The answer has a primary number and a landline but no secondary number, so the secondary
        // card must stay hidden. Its media list is empty.
        AppHost.backend.answer("GET", "booking/get-cricket-shops-detail/9", 200,
                "{\"data\": {\"shop_name\": \"Bat House\", \"address\": \"2 Hill St\", \"city_name\": \"Pune\", \"created_by\": 40,"
                        + " \"primary_mobile\": \"9822222222\", \"land_line_no\": \"0201234567\", \"is_partner\": 1, \"media\": []}}");
        // The shop id goes in the extra_shop_id extra and must match the 9 in the request paths.
        Intent intent = new Intent().putExtra("extra_shop_id", 9).putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        CricketShopDetailActivity activity = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();

        // The shop screen shows its name in tvName, not in the centre title used by the other
        // detail screens.
        assertTrue(waitFor(() -> "Bat House".equals(((TextView) activity.findViewById(R.id.tvName)).getText().toString()), 4000));
        assertEquals("2 Hill St", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("9822222222", ((TextView) activity.findViewById(R.id.tvContactPrimary)).getText().toString());
        assertEquals("0201234567", ((TextView) activity.findViewById(R.id.tvContactLandLine)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cardSecondary).getVisibility());
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // On this screen the reviews are at tab index 2 and are requested with the type SHOP.
        assertTrue(waitFor(() -> sent("GET", "booking/rating/rating-information-detail-by-type/9/SHOP") != null, 4000));

        ScreenHelper.click(activity.findViewById(R.id.btn_contact));

        // Here the contact tap shows the call sheet directly, with no confirmation dialog first;
        // the sheet is found by its tag, "fragment_alert".
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertTrue(sheet instanceof CallDialogFragment);
        // The sheet gets its numbers through its arguments, so both values from the answer must
        // arrive unchanged.
        assertEquals("9822222222", sheet.getArguments().getString("primaryNumber"));
        assertEquals("0201234567", sheet.getArguments().getString("landlineNumber"));
    }

    @Test
    public void aShopWithoutDataShowsTheEmptyState() throws Exception {
        // A 200 answer whose data is null must still lead to the empty state rather than a filled
        // screen.
        AppHost.backend.answer("GET", "booking/get-cricket-shops-detail/9", 200, "{\"data\": null}");
        Intent intent = new Intent().putExtra("extra_shop_id", 9).putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        CricketShopDetailActivity activity = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
    }
}
