/*
 * Checks the live contests landing screen and the monthly scorer contest screen against canned
 * backend answers. Before each test, the file-provider roots are forgotten, the backend's answers
 * and requests are cleared, and a minimal user is saved. The landing tests answer
 * other/get-live-contest-data either with refer-and-earn on and the scorer contest off or with a
 * 500. They then check which cards show, what the clicks start, that the result survives the
 * screen being stopped during the load, and that a failure finishes the screen. The scorer test
 * answers sqs/get-sqs-text and follows the leaderboard and share actions, and shareSheet finds the
 * share sheet among the activity's fragments.
 */
package com.norvirex.norvirex.livecontests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveContestsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() throws Exception {
        AppHost.forgetFileProviderRoots();
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        // The user holds only user_id 12 and an access token.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    @Test
    public void theLandingShowsTheRunningContestsWhichOpenAndCallsUs() throws Exception {
        // With is_sqs 0, the test expects the monthly scorer card and its title to be gone while
        // the player layout stays visible.
        AppHost.backend.answer("GET", "other/get-live-contest-data", 200, "{\"data\": {\"is_refer_and_earn_start\": 1, \"is_sqs\": 0}}");
        LiveContentsLandingActivity activity = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        // The result of the wait is not asserted here, because the assertions that follow check
        // the state themselves.
        ScreenHelper.waitFor(() -> activity.findViewById(R.id.cardMonthlyScorer).getVisibility() == View.GONE, 3000);

        assertEquals(View.GONE, activity.findViewById(R.id.tvScorerTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layPlayer).getVisibility());
        activity.findViewById(R.id.cardReferAndEarn).performClick();
        assertEquals(ReferAndEarnActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_contact).performClick();
        // The contact button starts an ACTION_DIAL intent whose data is tel: followed by the
        // cric_contact string resource.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.cric_contact), dial.getDataString());
    }

    @Test
    public void theContestsStillShowWhenTheScreenIsLeftWhileTheyLoad() throws Exception {
        AppHost.backend.answer("GET", "other/get-live-contest-data", 200, "{\"data\": {\"is_refer_and_earn_start\": 1, \"is_sqs\": 0}}");
        ActivityController<LiveContentsLandingActivity> controller;
        // The monitor is held through setup, pause and stop, so the answer to the load is released
        // only after stop returns, once the screen is no longer showing.
        synchronized (AppHost.backend.requests) { // the answer waits until the screen has stopped
            controller = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().pause().stop();
        }
        // After the restart, the screen must still show the loaded result, checked here as the
        // scorer card being GONE.
        LiveContentsLandingActivity activity = controller.restart().start().resume().get();
        ScreenHelper.waitFor(() -> activity.findViewById(R.id.cardMonthlyScorer).getVisibility() == View.GONE, 3000);

        assertEquals(View.GONE, activity.findViewById(R.id.cardMonthlyScorer).getVisibility());
    }

    @Test
    public void theLandingClosesWhenTheContestsFailToLoad() throws Exception {
        // A 500 with a message body must make the landing finish; the test polls isFinishing for
        // up to 3000 ms and then asserts it.
        AppHost.backend.answer("GET", "other/get-live-contest-data", 500, "{\"message\": \"Server is busy\"}");
        LiveContentsLandingActivity activity = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        ScreenHelper.waitFor(activity::isFinishing, 3000);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScorerContestShowsItsStepsAndRulesOpensTheLeaderboardAndShares() throws Exception {
        // html goes into the WebView through loadDataWithBaseURL, and step1 and step3 go into the
        // step texts; step2 is given but not checked.
        AppHost.backend.answer("GET", "sqs/get-sqs-text", 200, "{\"data\": {\"html\": \"<p>Score every ball</p>\","
                + " \"step1\": \"Score a match\", \"step2\": \"Score every ball\", \"step3\": \"Top the board\"}}");
        MonthlyScorerContestActivity activity = Robolectric.buildActivity(MonthlyScorerContestActivity.class).setup().get();
        // rtlMainContent turning VISIBLE marks the screen as loaded.
        ScreenHelper.waitFor(() -> activity.findViewById(R.id.rtlMainContent).getVisibility() == View.VISIBLE, 3000);

        assertEquals("Score a match", ((TextView) activity.findViewById(R.id.tvStepOne)).getText().toString());
        assertEquals("Top the board", ((TextView) activity.findViewById(R.id.tvStepThree)).getText().toString());
        assertEquals("<p>Score every ball</p>", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        activity.findViewById(R.id.btnLeaderBoard).performClick();
        assertEquals(ScorerLeaderBoardActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        ScreenHelper.waitFor(() -> shareSheet(activity) != null, 3000);
        // The expected text is share_monthly_scorer_contest formatted with the scorer contests
        // link, compared with the sheet's extra_share_text argument.
        assertEquals(activity.getString(R.string.share_monthly_scorer_contest, "https://scoreapp.example/scorer-contests"),
                shareSheet(activity).getArguments().getString("extra_share_text"));
    }

    /**
     * Returns the first ShareBottomSheetFragment among the activity's fragments, or null while
     * none is attached, so it can be polled.
     */
    private static ShareBottomSheetFragment shareSheet(MonthlyScorerContestActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareBottomSheetFragment) {
                return (ShareBottomSheetFragment) fragment;
            }
        }
        return null;
    }
}
