/*
 * Checks, under Robolectric, how the coach overview fragment and the service about fragment bind
 * JSON into their views. Each test attaches a new fragment through show, calls a binding method
 * directly and reads text back through text. The academy test covers a filled payload, where lists
 * become bullet lines and an absent field shows a dash. The empty-state test binds an empty
 * object. The about test binds an umpire and then an organiser into the same fragment, so the
 * second binding has to replace labels and hide rows meant only for players.
 */
package app.overview.coach;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A service's overview (an academy's details, facilities and fees) and about sections (an umpire's, an organiser's). */
@RunWith(RobolectricTestRunner.class)
public class ServiceOverviewTest {

    /**
     * Runs a new activity through its whole setup lifecycle and adds the fragment with commitNow,
     * so the fragment's view exists when it is returned.
     */
    static <T extends Fragment> T show(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * requireView throws if the fragment has no view, and the cast assumes the id belongs to a
     * TextView.
     */
    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void anAcademysOverviewShowsItsDetailsFacilitiesAndFees() throws Exception {
        OverviewCoachFragment overview = show(new OverviewCoachFragment());

        // Facilities become one bullet line each, joined by newlines with no trailing newline.
        // Each price entry becomes "₹ price/months", so price 500 for 3 months reads "₹ 500/3".
        overview.populateDetails(new JSONObject("{\"description\": \"<p>Nets every evening</p>\", \"age_group\": \"10-16\","
                + " \"facilities\": [\"Nets\", \"Gym\"], \"price_data\": [{\"price\": \"500\", \"months\": \"3\"}]}"), false);

        assertEquals("10-16", text(overview, R.id.tvGroupAgeDetail));
        // The payload has no duration field, so the duration row falls back to a dash.
        assertEquals("-", text(overview, R.id.tvDurationDetail));
        assertEquals("  \u2022 Nets\n  \u2022 Gym", text(overview, R.id.tvFacilitiesDetail));
        assertEquals("  \u2022 \u20B9 500/3", text(overview, R.id.tvFeesDetail));
        assertEquals(View.VISIBLE, overview.requireView().findViewById(R.id.viewData).getVisibility());
    }

    @Test
    public void anOverviewWithoutADescriptionShowsTheEmptyState() throws Exception {
        OverviewCoachFragment overview = show(new OverviewCoachFragment());

        // An object without a description switches to the empty-state view and shows the
        // no_shop_found string.
        overview.showOverview(new JSONObject("{}"));

        assertEquals(View.VISIBLE, overview.requireView().findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(overview.getString(R.string.no_shop_found), text(overview, R.id.tvDetail));
    }

    @Test
    public void anUmpiresAndAnOrganisersAboutSections() throws Exception {
        ServiceAboutFragment about = show(new ServiceAboutFragment());

        // With 1 as the second argument, the header reads the matches-umpired label. Experience 5
        // is shown as "5 " followed by the yrs string, and price 700 follows the rupees string
        // with no space.
        about.bindPlayerDetails(new JSONObject("{\"city_name\": \"Pune\", \"matches_count\": \"18\", \"experience\": \"5\", \"price\": \"700\"}"), 1);
        assertEquals(about.getString(R.string.matches_umpired), text(about, R.id.tvTitleDOB));
        assertEquals("18", text(about, R.id.tvMatches));
        assertEquals("5 " + about.getString(R.string.yrs), text(about, R.id.tvExperience));
        assertEquals(about.getString(R.string.rupees) + "700", text(about, R.id.tvCharges));

        // Binding an organiser into the same fragment replaces the header label. Experience falls
        // back to a dash because the organiser payload lacks it, and the batting-style row is
        // hidden.
        about.bindOrganiserDetails(new JSONObject("{\"cities\": \"Pune, Goa\", \"total_tournaments\": \"6\"}"));
        assertEquals(about.getString(R.string.tournaments_organised), text(about, R.id.tvTitleDOB));
        assertEquals("Pune, Goa", text(about, R.id.tvLocation));
        assertEquals("-", text(about, R.id.tvExperience));
        assertEquals(View.GONE, about.requireView().findViewById(R.id.layoutBattingStyle).getVisibility());
    }
}
