/*
 * Checks the badge detail screen in three ways: the user's own badges in a pager, sharing a badge,
 * and a single news-feed badge fetched by id. Each test starts signed in as Asha with the backend
 * cleared. Badge objects are built from JSON so that their ids, names and lock state are known.
 * Taps let the main looper run before and after clicking, because ButterKnife listeners stay
 * disabled until it has run.
 */
package com.norvirex.norvirex.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Gamification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BadgeDetailActivityTest {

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
        user.addProperty("name", "Asha");
        user.addProperty("profile_photo", "https://img.example/asha.png");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Builds a badge whose player_gamification_id is 100 plus its id, and whose description is its
     * name plus " earned". For example, badge 1 gets 101 and "Century maker earned", which
     * reappear in the share text.
     */
    private static Gamification badge(int id, String name, int locked) throws Exception {
        return new Gamification(new JSONObject().put("gamification_id", id).put("player_gamification_id", 100 + id)
                .put("name", name).put("description", name + " earned").put("is_locked", locked));
    }

    /** A tap as ButterKnife takes it: its clicks stay off until the main looper has run once. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BadgeDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(BadgeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void myBadgesArePagedWithTheirStateAndViewAllOpensTheLeaderboard() throws Exception {
        ArrayList<Gamification> badges = new ArrayList<>();
        badges.add(badge(1, "Century maker", 0));
        badges.add(badge(2, "Hat-trick hero", 1));
        // Position 1 opens the pager on the second badge, which is locked. Its page carries the
        // tag myview1.
        BadgeDetailActivity activity = open(new Intent().putParcelableArrayListExtra("badges_list", badges).putExtra("position", 1));

        View page = activity.viewPagerBadge.findViewWithTag("myview1");
        assertEquals("Hat-trick hero", ((TextView) page.findViewById(R.id.tvBadgeName)).getText().toString());
        assertEquals("Asha", ((TextView) page.findViewById(R.id.tvPlayerName)).getText().toString());
        // A locked badge shows the locked label and hides both the share button and the right
        // arrow.
        assertEquals(activity.getString(R.string.badge_locked), activity.tvAward.getText().toString());
        assertEquals(View.GONE, activity.btnShare.getVisibility());
        assertEquals(View.GONE, activity.ivRight.getVisibility());

        // Moving to the unlocked first badge switches the label to unlocked and shows the share
        // button.
        activity.viewPagerBadge.setCurrentItem(0);
        assertEquals(activity.getString(R.string.badge_unlocked), activity.tvAward.getText().toString());
        assertEquals(View.VISIBLE, activity.btnShare.getVisibility());

        tap(activity.btnViewAll);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BadgeLederboardActivity.class.getName(), next.getComponent().getClassName());
        // The leaderboard opens for the badge now shown, which is gamification_id 1 because the
        // pager was moved to position 0.
        assertEquals(1, next.getIntExtra("gamification_id", 0));
    }

    @Test
    public void aBadgeIsSharedAsAnImageWithItsLink() throws Exception {
        // Grants write storage permission so the share path can go on to the share sheet.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<Gamification> badges = new ArrayList<>();
        badges.add(badge(1, "Century maker", 0));
        BadgeDetailActivity activity = open(new Intent().putParcelableArrayListExtra("badges_list", badges));

        tap(activity.btnShare);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHost.runUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareBottomSheetFragment), 3000);

        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareBottomSheetFragment).findFirst().get();
        assertEquals("image/*", sheet.getArguments().getString("extra_share_type"));
        // The share text is the description followed by a link ending in the
        // player_gamification_id, which is 101 for badge 1.
        assertEquals("Century maker earned https://badges.example/gamification/101", sheet.getArguments().getString("extra_share_text"));
        assertEquals("Asha", sheet.getArguments().getString("extra_share_content_name"));
    }

    @Test
    public void aNewsFeedBadgeLoadsFromTheBackendAndItsErrorIsShown() throws Exception {
        AppHost.backend.answer("GET", "gamification/get-gamification-info/7", 200,
                "{\"data\": {\"gamification_id\": 3, \"player_gamification_id\": 7, \"name\": \"Golden arm\", \"player_name\": \"Ravi\"}}");
        Intent intent = new Intent().putParcelableArrayListExtra("badges_list", new ArrayList<Gamification>())
                .putExtra("my_badges", false).putExtra("extra_is_news_feed", true).putExtra("gamification_id", 7);
        BadgeDetailActivity activity = open(intent);
        // The list passed in is empty, so a single badge can only come from the backend answer for
        // id 7.
        AppHost.runUntil(() -> activity.badges.size() == 1, 3000);
        assertEquals("Ravi", ((TextView) activity.viewPagerBadge.findViewWithTag("myview0").findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals(activity.getString(R.string.share_this_success), activity.btnShare.getText().toString());

        AppHost.backend.answer("GET", "gamification/get-gamification-info/8", 404, "{\"message\": \"Badge not found\"}");
        // putExtra replaces the id on the same intent, so this second screen asks for badge 8,
        // which is answered with a 404.
        BadgeDetailActivity missing = open(intent.putExtra("gamification_id", 8));
        AppHost.runUntil(() -> missing.viewEmpty.getVisibility() == View.VISIBLE, 3000);
        // The message from the 404 body becomes the empty view's title, and the main layout is
        // hidden.
        assertEquals("Badge not found", missing.tvTitle.getText().toString());
        assertEquals(View.GONE, missing.layMain.getVisibility());
        tap(missing.btnBack);
        assertTrue(missing.isFinishing());
        // Going back from the error state finishes the screen with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(missing).getResultCode());
    }
}
