/*
 * Robolectric tests for LiveStreamProviderDetailsActivityKt, the profile screen of provider 31.
 * Before each test, clearBackend empties both the recorded answers and requests and registers the
 * profile answer, so request counts and indexes cover only that test. signIn(userId) saves a local
 * user, and comparing that id with the profile's created_by of 77 decides whether the main button
 * promotes or calls. open() returns only after the name has loaded, so each test starts from a
 * filled header.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.overview.coach.ReviewsFragment;

/** A live-stream provider's profile: its details and about tab, its reviews (written and sent), call and promote. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamProviderDetailsActivityKtTest {

    /**
     * The profile answer. Its rating of 4.5 and total_rating of 2 show as "4.5" and "(2)", and
     * created_by 77 is the owner's user id.
     */
    static final String PROVIDER = "{\"data\": {\"live_stream_provider_id\": 31, \"company_name\": \"Boundary Live\", \"city_id\": 2,"
            + " \"city_name\": \"Pune\", \"mobile\": \"9800000001\", \"about_us\": \"<p>We stream local matches.</p>\","
            + " \"youtube_link\": \"https://youtube.com/boundarylive\", \"match_count\": \"42\", \"rating\": 4.5, \"total_rating\": 2, \"created_by\": 77}}";
    /**
     * This is the provider's reviews path, requested with the type LIVE_STREAM_PROVIDER.
     */
    static final String REVIEWS = "booking/rating/rating-information-detail-by-type/31/LIVE_STREAM_PROVIDER";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        // Without clearing both lists, requests left over from an earlier test would shift the
        // request indexes checked later.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        AppHost.backend.answer("GET", "booking/get-live-stream-provider-by-id/31", 200, PROVIDER);
    }

    /**
     * Saves a current user with the given id, a name and a token. Id 77 matches created_by and so
     * stands as the owner, while 12 is someone else.
     */
    static void signIn(int userId) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    static LiveStreamProviderDetailsActivityKt open() throws Exception {
        LiveStreamProviderDetailsActivityKt activity = Robolectric.buildActivity(LiveStreamProviderDetailsActivityKt.class,
                new Intent().putExtra("ecosystemId", 31)).setup().get();
        // The name arrives asynchronously, and contentEquals compares the view's CharSequence
        // without converting it first.
        assertTrue(waitFor(() -> "Boundary Live".contentEquals(((TextView) activity.findViewById(R.id.tvPlayerName)).getText()), 4000));
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProviderShowsItsDetailsAndAboutAndAReviewIsWrittenAndSent() throws Exception {
        signIn(12);
        // Exactly one review is returned, so the list should show a single row with this comment.
        AppHost.backend.answer("GET", REVIEWS, 200, "{\"data\": [{\"rating_id\": 9, \"user_id\": 40, \"name\": \"Vikram\", \"rating\": 5,"
                + " \"comment\": \"Clear stream, good commentary.\", \"created_date\": \"2024-03-02\"}]}");
        AppHost.backend.answer("POST", "booking/rating/give-rate", 200, "{\"data\": {\"rating_id\": 10}}");
        LiveStreamProviderDetailsActivityKt activity = open();

        assertEquals("4.5", text(activity, R.id.tvRatings));
        assertEquals("(2)", text(activity, R.id.tvRatingsCount));
        assertEquals(activity.getString(R.string.call), text(activity, R.id.btnCall));
        assertEquals("Pune", text(activity, R.id.tvLocation));
        assertEquals("42", text(activity, R.id.tvMatches));
        assertEquals(activity.getString(R.string.matches_live_streamed), text(activity, R.id.tvTitleDOB));

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView reviews = activity.findViewById(R.id.rvReviews);
        // Both the adapter count and the laid-out child count are awaited, so getChildAt(0) is
        // sure to exist.
        assertTrue(waitFor(() -> reviews.getAdapter().getItemCount() == 1 && reviews.getChildCount() == 1, 4000));
        assertEquals("Clear stream, good commentary.", ((TextView) reviews.getChildAt(0).findViewById(R.id.tvComment)).getText().toString());

        activity.findViewById(R.id.btnWriteReview).performClick();
        // Idling the main looper lets the write-review dialog fragment be shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is owned by the reviews tab's child fragment manager under the tag
        // "write_review", so it is found through that tab and not through the activity.
        ReviewsFragment tab = (ReviewsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReviewsFragment).findFirst().get();
        DialogFragment dialog = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("write_review");
        android.app.Dialog window = dialog.getDialog();
        ((AppCompatRatingBar) window.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) window.findViewById(R.id.edtReviewMessage)).setText("  Smooth stream  ");
        // The rating and the message are set before OK is pressed. The message is padded with
        // spaces to check that it is trimmed before sending.
        window.findViewById(R.id.btnOk).performClick();

        // Four requests are expected in order: the profile (0), the first reviews load (1), the
        // give-rate post (2) and the reviews reload (3).
        assertTrue(waitFor(() -> AppHost.backend.requests().size() == 4, 4000));
        String body = AppHost.backend.requests().get(2).body;
        assertEquals("booking/rating/give-rate", AppHost.backend.requests().get(2).path);
        // The rating of 4 is sent as 4.0, and the padded message arrives trimmed to "Smooth
        // stream".
        assertTrue(body, body.contains("\"rating\":4.0") && body.contains("\"ecosystem_type\":\"LIVE_STREAM_PROVIDER\"")
                && body.contains("\"ecosystem_id\":31") && body.contains("\"comment\":\"Smooth stream\""));
        // the reviews load again once the review is sent
        assertEquals(REVIEWS, AppHost.backend.requests().get(3).path);
        // The dialog must close once the review has been sent.
        assertTrue(!window.isShowing());
    }

    @Test
    public void aReviewWithoutStarsIsNotSent() throws Exception {
        signIn(12);
        AppHost.backend.answer("GET", REVIEWS, 200, "{\"data\": []}");
        LiveStreamProviderDetailsActivityKt activity = open();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // An empty reviews answer is expected to show the empty view on the reviews tab.
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).isShown(), 4000));

        activity.findViewById(R.id.btnWriteReview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK is pressed with no stars set on the rating bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());
        // Only the profile and reviews requests remain, which shows that nothing was posted after
        // the warning toast.
        assertEquals(2, AppHost.backend.requests().size());
    }

    @Test
    public void theOwnerPromotesAndAnyoneElseCalls() throws Exception {
        // User 77 matches created_by, so the button reads as promote and leads to the premium
        // screen after its confirmation dialog.
        signIn(77);
        LiveStreamProviderDetailsActivityKt own = open();
        assertEquals(own.getString(R.string.btn_promote), text(own, R.id.btnCall));
        own.findViewById(R.id.btnCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        Intent promote = shadowOf(own).getNextStartedActivity();
        assertEquals(PremiumFeatureActivity.class.getName(), promote.getComponent().getClassName());
        // The premium screen gets the feature type POWER_PROMOTE and the provider's id, 31.
        assertEquals("POWER_PROMOTE", promote.getStringExtra("PREMIUM_FEATURE_TYPE"));
        assertEquals(31, promote.getIntExtra("ecosystemId", 0));

        // Signing in as user 12 before opening a second activity makes the same profile show a
        // call button, which dials the profile's mobile number after its confirmation dialog.
        signIn(12);
        LiveStreamProviderDetailsActivityKt other = open();
        other.findViewById(R.id.btnCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        Intent dial = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getData().toString());
    }
}
