/*
 * Tests for the offer details screen. open scripts the coupon details for offer 15 with
 * is_redeemed filled in, then waits until the screen holds the offer. scratch drags one touch
 * across the whole scratch card on a 10-pixel grid. The first test checks the shown text, the
 * report sent to the backend once the card is scratched, the card hiding and the code being
 * copied. The second test checks a redeemed offer and a touch too short to count.
 */
package com.norvirex.norvirex.newsfeed;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/** An offer's details: the offer from the backend, its scratch card scratched off and reported, its code copied. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOfferDetailsTest {
    /**
     * A format string: "%%" becomes a literal percent sign and %d takes is_redeemed. The bold
     * markup in the heading is rendered, so the screen shows plain "20% off bats". The type and
     * the mapping id 77 reappear in the update path.
     */
    static final String OFFER = "{\"data\": {\"third_party_offer_id\": 15, \"coupon_heading\": \"<b>20%% off</b> bats\","
            + " \"coupon_conditions\": \"One a user\\nTill May\", \"offer_code\": \"BAT20\", \"merchant_name\": \"BatCo\","
            + " \"coupon_url\": \"https://batco.example\", \"is_redeemed\": %d, \"type\": \"FREE\", \"user_coupon_mapping_id\": 77}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Signs in before each test, after the backend is cleared.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    ActivityOfferDetails open(int redeemed) throws Exception {
        // Re-registered on every call, so the second open in a test gets the same offer with its
        // own redeemed value.
        AppHost.backend.answer("GET", "coupons/get-coupon-details/15", 200, String.format(OFFER, redeemed));
        ActivityOfferDetails activity = Robolectric.buildActivity(ActivityOfferDetails.class, new Intent().putExtra("thirdPartyOfferId", 15)).setup().get();
        assertTrue(waitFor(() -> activity.getOffer() != null, 4000));
        return activity;
    }

    static void scratch(View card) {
        // One timestamp is used for every event, and the gesture starts at the card's corner.
        long time = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Visits every point 10 pixels apart from 0 up to and including the card's height and
        // width, covering the whole card.
        for (float y = 0; y <= card.getHeight(); y += 10) {
            for (float x = 0; x <= card.getWidth(); x += 10) {
                card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theOfferShowsAndItsScratchCardRevealsTheCode() throws Exception {
        ActivityOfferDetails activity = open(0);
        assertEquals("Offer details", activity.getSupportActionBar().getTitle().toString());
        // The HTML heading is rendered to plain text, with its tags gone.
        assertEquals("20% off bats", ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("One a user\nTill May", ((TextView) activity.findViewById(R.id.tvOfferConditions)).getText().toString());
        assertEquals("BAT20", ((TextView) activity.findViewById(R.id.tvOfferCode)).getText().toString());
        View card = activity.findViewById(R.id.scratchView);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The visit button stays hidden until the card is scratched.
        assertEquals(View.GONE, activity.findViewById(R.id.btnVisit).getVisibility());

        scratch(card);
        // Two requests: the details GET, then the PUT that reports the scratch, keyed by type and
        // mapping id.
        assertTrue(waitFor(() -> AppHost.backend.requests().size() == 2, 4000));
        BackendStandIn.Recorded update = AppHost.backend.requests().get(1);
        assertEquals("PUT coupons/update-coupon-details/FREE/77", update.method + " " + update.path);
        // Waits for the latest dialog to close before checking the card and the button.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 4000));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnVisit).getVisibility());
        // The button label joins "Visit" with the merchant name.
        assertEquals("Visit BatCo", ((TextView) activity.findViewById(R.id.btnVisit)).getText().toString());

        // Tapping the code row puts the offer code on the clipboard.
        activity.findViewById(R.id.lnrOfferCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BAT20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRedeemedOfferShowsNoScratchCardAndAScratchShortOfTheThresholdRevealsNothing() throws Exception {
        // With is_redeemed 1 the card is never shown and the visit button shows at once.
        ActivityOfferDetails redeemed = open(1);
        assertEquals(View.GONE, redeemed.findViewById(R.id.scratchView).getVisibility());
        assertEquals(View.VISIBLE, redeemed.findViewById(R.id.btnVisit).getVisibility());

        ActivityOfferDetails fresh = open(0);
        View card = fresh.findViewById(R.id.scratchView);
        long time = SystemClock.uptimeMillis();
        // A single touch down at (5, 5) with no moves.
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A condition that is never true, used as a 200 ms pause so any reaction has time to
        // happen.
        waitFor(() -> false, 200);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Only the two details GETs were sent; no update PUT followed.
        assertEquals(2, AppHost.backend.requests().size());
    }
}
