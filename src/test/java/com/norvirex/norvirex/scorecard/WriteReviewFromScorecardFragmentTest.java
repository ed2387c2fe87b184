/*
 * Tests that rating a match official from the scorecard sends the review and tells the scorecard.
 * Host is a bare fragment implementing MatchViewContract that only records onReviewSubmitted. The
 * test adds Host to an activity and shows the review dialog in Host's child fragment manager. It
 * stubs the give-rate endpoint, sets a rating of 3 and presses OK. It then waits until Host has
 * been told and checks the recorded request body.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.common.feature.MatchViewContract;

/** Rating a match's official from its scorecard: the review is sent with the match, and the screen is told. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewFromScorecardFragmentTest {

    /** The scorecard's part that opens the dialog and hears that the review was sent. */
    public static class Host extends Fragment implements MatchViewContract {
        /**
         * This is set only by onReviewSubmitted and is polled by waitFor in the test.
         */
        boolean reviewed;

        @Override
        public void onRefresh() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onReviewSubmitted() {
            reviewed = true;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Cleared so requests().get(0) below is the rating request.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    @Test
    public void anUmpireIsRatedForTheMatchAndTheScorecardIsTold() throws Exception {
        AppHost.backend.answer("POST", "booking/rating/give-rate", 200, "{\"data\": {\"rating_id\": 3}}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Host host = new Host();
        // commitNow attaches Host at once, so its child fragment manager can be used on the next
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        WriteReviewFromScorecardFragment review = WriteReviewFromScorecardFragment.newInstance("");
        Bundle args = new Bundle();
        args.putString("dialog_title", "Rate the umpire");
        args.putInt("match_id", 501);
        // The official's service_id 8 and type UMPIRE reappear in the body as ecosystem_id and
        // ecosystem_type.
        args.putParcelable("extra_popup_data", new MatchOfficials(new JSONObject(
                "{\"name\": \"Ravi Kale\", \"match_service_type\": \"UMPIRE\", \"service_id\": 8}")));
        review.setArguments(args);
        review.show(host.getChildFragmentManager(), "review");
        // Running the main looper creates the dialog, so getDialog and findViewById work below.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = review.getDialog();
        assertEquals("Ravi Kale", ((TextView) dialog.findViewById(R.id.tvOfficialName)).getText().toString());
        ((AppCompatRatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.findViewById(R.id.btnOk).performClick();

        // The reply arrives asynchronously, so the Host flag is polled for up to 4000 ms.
        assertTrue(waitFor(() -> host.reviewed, 4000));
        String body = AppHost.backend.requests().get(0).body;
        // The rating of 3 is sent as 3.0, and the match id as the number 501.
        assertTrue(body, body.contains("\"ecosystem_type\":\"UMPIRE\"") && body.contains("\"ecosystem_id\":8")
                && body.contains("\"match_id\":501") && body.contains("\"rating\":3.0"));
    }
}
