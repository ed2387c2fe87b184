/*
 * A Robolectric test that opens CoachDetailActivity for centre 8 against the scripted backend. It
 * checks the header, the lists shown by PhotosFragment instances and the reviews request. It then
 * follows a call for a centre with no phone number through the confirmation dialog to the
 * contact-log post and the Contact Us screen. The backend is started once for the class and a user
 * is signed in before the test.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static com.norvirex.norvirex.booking.ServicesTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.overview.coach.PhotosFragment;

/** A coaching centre's details: its header, coaches and photos, its reviews, and a call with no number to hand. */
@RunWith(RobolectricTestRunner.class)
public class CoachDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        ServicesTestSupport.signIn();
    }

    /**
     * Unlike a maximum, this keeps one row count for every PhotosFragment that has a view, with 0
     * where there is no adapter, so the test can count how many of these lists are filled.
     */
    private static List<Integer> listRows(CoachDetailActivity activity) {
        List<Integer> rows = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotosFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycle_news);
                rows.add(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
            }
        }
        return rows;
    }

    @Test
    public void theCentreShowsWithItsCoachesPhotosAndReviewsAndACallWithoutNumberOpensContactUs() throws Exception {
        // The answer has one coach and two media entries but no phone number, and that missing
        // number is what sends the call to Contact Us instead of the dialler.
        AppHost.backend.answer("GET", "booking/get-coaching-center-detail/8", 200,
                "{\"data\": {\"center_name\": \"Pace Academy\", \"address\": \"4 Lake Road\", \"created_by\": 40,"
                        + " \"contact_person_name\": \"Vik\", \"coaches\": [{\"contact_person_name\": \"Vik\"}],"
                        + " \"media\": [{\"media_id\": 1, \"media\": \"a.jpg\"}, {\"media_id\": 2, \"media\": \"b.jpg\"}]}}");
        AppHost.backend.answer("POST", "booking/services-contact-log", 200, "{\"data\": {}}");
        // centerId 8 must match the 8 in the detail and reviews paths.
        Intent intent = new Intent().putExtra("centerId", 8).putExtra("title", "Pace Academy")
                .putExtra("key_eco_latitude", 0d).putExtra("key_eco_longitude", 0d);
        CoachDetailActivity activity = Robolectric.buildActivity(CoachDetailActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> "Pace Academy".equals(((TextView) activity.findViewById(R.id.tvCenterTitle)).getText().toString()), 4000));
        assertEquals("4 Lake Road", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        // Exactly two of the lists must have at least one row; for example, counts of [1, 2] pass,
        // while [0, 2] or [1, 2, 3] fail. The counts are printed as the failure message.
        assertEquals(listRows(activity).toString(), 2, listRows(activity).stream().filter(n -> n >= 1).count());
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // A centre's reviews are requested with the type ACADEMY.
        assertTrue(waitFor(() -> sent("GET", "booking/rating/rating-information-detail-by-type/8/ACADEMY") != null, 4000));

        ScreenHelper.click(activity.findViewById(R.id.btn_contact));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();

        // The test waits for both the contact log and the next screen, since either can arrive
        // first.
        assertTrue(waitFor(() -> sent("POST", "booking/services-contact-log") != null
                && shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
        // Contact Us is told through extra_contact_type that the request concerns a coach.
        assertEquals("COACH", next.getStringExtra("extra_contact_type"));
    }
}
