/*
 * Tests the yearly-story entry points on NewsFeedActivity, driven by the side-menu data that
 * AppHost.backend returns. When user_year_story is set, the second avatar appears, and one click
 * opens the story screen and hides the avatar. When the gift-pro flags are set, an intro dialog
 * appears whose button opens the t-shirt claim screen and closes the dialog. Each test queues the
 * side-menu answer before building the activity, because the activity requests it on its own, and
 * AppHost.runUntil waits for the response.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.user.ClaimTShirtActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's way to the yearly stories (the drawer's second avatar) and its intro dialog for a gifted pro. */
@RunWith(RobolectricTestRunner.class)
public class YearlyStoryIntroTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // The backend is shared by the whole class, so answers and requests from an earlier test
        // are dropped first.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        // user_id 12 is what the story screen is expected to receive as its playerId extra.
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("profile_photo", "asha.jpg");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    @Test
    public void theStoryAvatarOpensTheYearsStoriesOnce() throws Exception {
        AppHost.backend.answer("GET", "user/get-side-menu-data/-1", 200, "{\"data\": {\"user_year_story\": 2, \"insights\": {}}}");
        NewsFeedActivity activity = Robolectric.buildActivity(NewsFeedActivity.class, new Intent()).setup().get();
        // The second avatar becomes visible only after the side-menu response has been handled, so
        // the test waits up to 5 s for it.
        assertTrue(AppHost.runUntil(() -> activity.profileImage2.getVisibility() == View.VISIBLE, 5000));

        activity.findViewById(R.id.imgVUser).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerYearlyInningsActivityKt.class.getName(), story.getComponent().getClassName());
        assertEquals(12, story.getIntExtra("playerId", 0));
        assertEquals("2019", story.getStringExtra("year"));
        // The avatar is hidden after the first click, so the stories are offered once.
        assertEquals(View.GONE, activity.profileImage2.getVisibility());
    }

    @Test
    public void theIntroDialogLeadsAGiftedProToClaimTheTShirt() throws Exception {
        AppHost.backend.answer("GET", "user/get-side-menu-data/-1", 200, "{\"data\": {\"insights\": {}, \"is_pro\": 1, \"is_gift_pro\": 1,"
                + " \"is_claim_tshirt\": 0, \"gift_pro_popup\": {\"popup_title\": \"Your year\", \"popup_body\": \"<b>Pro</b> for a year\","
                + " \"popup_button_text\": \"Claim now\"}}}");
        NewsFeedActivity activity = Robolectric.buildActivity(NewsFeedActivity.class, new Intent()).setup().get();
        // Waits until the latest dialog holds btnWatchNow, meaning the intro's own layout is
        // showing and not some other dialog.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchNow) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Your year", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The HTML body is rendered without its tags, so "<b>Pro</b> for a year" reads "Pro for a
        // year".
        assertEquals("Pro for a year", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btnWatchNow).performClick();
        assertEquals(ClaimTShirtActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The button closes the dialog as well as starting the claim screen.
        assertTrue(!dialog.isShowing());
    }
}
