package com.norvirex.norvirex.yearlyinnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.login.PlayerProfileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The yearly innings stories: loaded for the player and year, a page a story under its progress
 * bars on the clock, tap next/previous, hold to pause, pull down, the end page with its animation,
 * share and start again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerYearlyInningsActivityKtTest {

    /** Three seconds a page: intro, batting, bowling, badges, awards, highlights, insights. */
    public static final String YEAR = "{\"data\": {\"title\": \"Asha's 2019\", \"thank_you_message\": \"Thanks for a great year\","
            + " \"share_message\": \"My year\", \"story_duration\": 3,"
            + " \"batting\": {\"title\": \"Batting\", \"statistics\": [{\"title\": \"Runs\", \"value\": \"412\"},"
            + "   {\"title\": \"Innings\", \"value\": \"15\"}, {\"title\": \"Fifties\", \"value\": \"3\"}]},"
            + " \"bowling\": {\"title\": \"Bowling\", \"statistics\": [{\"title\": \"Wickets\", \"value\": \"21\"}, {\"title\": \"Overs\", \"value\": \"60\"}]},"
            + " \"gamification_list\": {\"title\": \"Badges\", \"statistics\": [{\"title\": \"Hitter\", \"value\": \"2\", \"image\": \"b.png\"}]},"
            + " \"gamification_insight\": {\"title\": \"Badges unlocked\", \"statistics\": [{\"text\": \"Badges unlocked\", \"value\": \"5\"},"
            + "   {\"text\": \"Unlocked twice\", \"value\": \"Hitter\"}]},"
            + " \"award\": {\"title\": \"Awards\", \"statistics\": [{\"title\": \"Player of the match\", \"value\": \"2\"}]},"
            + " \"highlight\": {\"title\": \"Highlights\", \"statistics\": [{\"title\": \"Best score\", \"value\": \"88\", \"text\": \"vs Lions\"}]},"
            + " \"insight\": {\"title\": \"Insights\", \"statistics\": [\"You hit <b>40%</b> of your runs in boundaries\", \"Second insight\"]}}}";

    /**
     * The address the end page loads its animation from; signIn caches a composition under "url_"
     * followed by it.
     */
    static final String END_ANIMATION = "https://media.storyhost.example/android_resources/end_of_innings.json";

    /**
     * Started once for the class; signIn resets its answers and requests before each test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Called before every test, alongside clearing the backend's answers and requests.
        AppHost.forgetFileProviderRoots();
        JsonObject user = new JsonObject();
        // User 12 matches the player id in the request path and in the playerId extra.
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The year goes in the query, not the body: the test below expects the query "year=2019".
        AppHost.backend.answer("POST", "special/get-innings-of-data/12", 200, YEAR);
        // the animation that the end page loads from its URL (one second long), as if downloaded
        LottieCompositionFactory.fromJsonStringSync("{\"v\": \"5.5.0\", \"fr\": 10, \"ip\": 0, \"op\": 10, \"w\": 10, \"h\": 10, \"layers\": []}",
                "url_" + END_ANIMATION);
    }

    /**
     * Opens the stories of player 12's 2019 as the home does and waits for the pages. The screen's
     * frames (its story timers) run only as the test moves the clock on.
     */
    public static PlayerYearlyInningsActivityKt open() throws Exception {
        // Pausing before the activity is built holds even the first frame's timers until the test
        // passes time.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerYearlyInningsActivityKt.class)
                .putExtra("playerId", 12).putExtra("year", "2019");
        PlayerYearlyInningsActivityKt activity = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();
        // The adapter is set only once the year has loaded, so its presence means the pages exist.
        assertTrue(ScreenHelper.waitFor(() -> activity.getPagerAdapter() != null, 10000));
        return activity;
    }

    /** Lets the clock run on by the time given. */
    public static void pass(long millis) {
        // idleFor moves the main looper's clock on and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the clock run on, a tenth of a second at a time, until the condition holds. */
    public static boolean passUntil(BooleanSupplier condition, long millis) {
        // The condition is checked before each 100 ms step. A limit of 3200 ms therefore allows up
        // to 32 steps, and the wait ends at most 100 ms after the condition first holds.
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
            pass(100);
        }
        // Checked once more, so a condition that first holds on the last step still counts.
        return condition.getAsBoolean();
    }

    static int page(PlayerYearlyInningsActivityKt activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPagerStories)).getCurrentItem();
    }

    static int bar(PlayerYearlyInningsActivityKt activity, int index) {
        // Progress of the bar at index; in these tests a finished page's bar reads 1000.
        return ((ProgressBar) ((ViewGroup) activity.findViewById(R.id.storiesView)).getChildAt(index)).getProgress();
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant; x is fixed at 200 and only y varies.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 200, y, 0));
    }

    /** A tap, some time after the one before (two quick taps would be a double tap). */
    static void tap(View view) {
        // Each tap also moves the story clock on by 400 ms.
        pass(400);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_UP, 100);
    }

    @Test
    public void theYearLoadsAndItsPagesRunOnTheClock() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        // The last recorded request is the year load.
        BackendStandIn.Recorded request = AppHost.backend.requests().get(AppHost.backend.requests().size() - 1);
        assertEquals("special/get-innings-of-data/12", request.path);
        assertEquals("year=2019", request.query);
        // Seven bars, one for each page listed on YEAR.
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.storiesView)).getChildCount());
        // Lets the first page's fragment lay out before its view is read.
        pass(100);
        View intro = activity.getPagerAdapter().getItem(0).requireView();
        assertEquals("Asha's 2019", ((TextView) intro.findViewById(R.id.tvInningsOf)).getText().toString());

        // At 100 + 2800 = 2900 ms of a 3-second page, page 0 is still shown with its bar past 800.
        // Another 300 ms takes it to 3200 ms, so page 1 shows and bar 0 is full.
        pass(2800);
        assertEquals(0, page(activity));
        assertTrue(bar(activity, 0) > 800);
        pass(300);
        assertEquals(1, page(activity));
        assertEquals(1000, bar(activity, 0));
        // Each page lasts 3 seconds, so 3200 ms is enough to reach page 2.
        assertTrue(passUntil(() -> page(activity) == 2, 3200));
        assertEquals(1000, bar(activity, 1));
    }

    @Test
    public void tapsGoToTheNextAndThePreviousPage() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();
        View next = activity.findViewById(R.id.next);
        View previous = activity.findViewById(R.id.previous);

        // Previous on the first page stays on page 0.
        tap(previous);
        assertEquals(0, page(activity));
        tap(next);
        tap(next);
        // Two taps on next skip ahead two pages and fill the bar of the page left behind.
        assertEquals(2, page(activity));
        assertEquals(1000, bar(activity, 1));
        tap(previous);
        assertEquals(1, page(activity));
        // Going back empties the bar of the page that is shown again.
        assertEquals(0, bar(activity, 1));
    }

    @Test
    public void holdingAPagePausesItsStory() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();
        View next = activity.findViewById(R.id.next);

        // Held down for 5000 ms, longer than a page, the story does not move on; once released it
        // advances within 3.5 seconds.
        touch(next, MotionEvent.ACTION_DOWN, 100);
        pass(5000);
        assertEquals(0, page(activity));
        touch(next, MotionEvent.ACTION_UP, 100);
        assertTrue(passUntil(() -> page(activity) == 1, 3500));
    }

    @Test
    public void pullingDownHoldsTheStoryAndAFullPullClosesIt() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();
        View hauler = activity.findViewById(R.id.haulerView);

        // A short pull of 60 px holds the page like a press, and releasing at 65 px leaves the
        // screen open while the story runs on.
        touch(hauler, MotionEvent.ACTION_DOWN, 100);
        touch(hauler, MotionEvent.ACTION_MOVE, 160);
        pass(5000);
        assertEquals(0, page(activity));
        touch(hauler, MotionEvent.ACTION_UP, 165);
        assertTrue(passUntil(() -> page(activity) == 1, 3500));
        assertFalse(activity.isFinishing());

        // A long pull, from 10 down to 400, finishes the screen.
        touch(hauler, MotionEvent.ACTION_DOWN, 10);
        touch(hauler, MotionEvent.ACTION_MOVE, 60);
        touch(hauler, MotionEvent.ACTION_MOVE, 400);
        touch(hauler, MotionEvent.ACTION_UP, 400);
        assertTrue(activity.isFinishing());
    }

    /** Runs the story to its end: the end page, its animation from the URL, then the share buttons. */
    static void runToTheEnd(PlayerYearlyInningsActivityKt activity) throws Exception {
        // Seven 3-second pages take 21 seconds, so a limit of 25 seconds covers reaching the end
        // content.
        assertTrue(passUntil(() -> activity.findViewById(R.id.rtlFinishContent).getVisibility() == View.VISIBLE, 25000));
        LottieAnimationView lottie = activity.findViewById(R.id.lottieView);
        assertTrue(AppHost.runUntil(() -> lottie.getComposition() != null, 3000));
        pass(1300);
        // Not yet animating 1300 ms after the composition is set, but animating by 1600 ms.
        assertFalse(lottie.isAnimating());
        pass(300);
        assertTrue(lottie.isAnimating());
        // The share buttons appear within 2 seconds after the animation starts.
        assertTrue(passUntil(() -> activity.findViewById(R.id.rtlShare).getVisibility() == View.VISIBLE, 2000));
    }

    @Test
    public void theEndPageAnimatesThenSharesTheSavedPagesOrStartsAgain() throws Exception {
        // Granted before open(), so sharing goes straight to the chooser without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerYearlyInningsActivityKt activity = open();

        runToTheEnd(activity);
        assertEquals("Thanks for a great year", ((TextView) activity.findViewById(R.id.tvThankYouMessage)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBg).getVisibility());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> pages = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Six page images are attached, and the text is the year's share_message.
        assertEquals(6, pages.size());
        assertEquals("My year", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btnShareWhatsApp).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", whatsApp.getPackage());
        // The WhatsApp share text is built with the year, not taken from share_message.
        assertEquals("Here is my 2019 cricket year on NorviRex!", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(6, whatsApp.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Start again hides the end content and returns to page 0 with an empty first bar, and the
        // clock then runs the story again.
        activity.findViewById(R.id.tvStartAgain).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rtlFinishContent).getVisibility());
        assertEquals(0, page(activity));
        assertEquals(0, bar(activity, 0));
        assertTrue(passUntil(() -> page(activity) == 1, 3500));
    }

    @Test
    public void sharingWithoutStorageAsksForItThenStartsAgain() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();
        runToTheEnd(activity);

        activity.findViewById(R.id.btnShare).performClick();
        // Without the storage permission nothing is started; a dialog explains and asks instead.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        assertEquals(activity.getString(R.string.file_permission_msg_story), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // The dialog's action requests the permission with request code 103, the code the
        // callbacks below answer to.
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The permission result is fed in directly. A denial toasts permission_not_granted and
        // keeps the end content shown.
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtlFinishContent).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the screen toasts story_restart_info_msg and restarts from page 0 with the
        // end content hidden.
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.story_restart_info_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rtlFinishContent).getVisibility());
        assertEquals(0, page(activity));
    }

    @Test
    public void aYearThatFailsToLoadOpensThePlayersProfile() throws Exception {
        // Clearing replaces signIn's successful answer with a 400 reply for the same request.
        AppHost.backend.answers.clear();
        AppHost.backend.answer("POST", "special/get-innings-of-data/12", 400, "{\"code\": 404, \"message\": \"No story\"}");
        Intent intent = new Intent().putExtra("playerId", 12).putExtra("year", "2019");
        PlayerYearlyInningsActivityKt activity = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class, intent).setup().get();

        // A failed load finishes the screen within 5 seconds.
        assertTrue(AppHost.runUntil(activity::isFinishing, 5000));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is opened for the same player, 12.
        assertEquals(12, profile.getIntExtra("playerId", 0));
        assertNotNull(activity.findViewById(R.id.viewPagerStories));
        // The layout is inflated, but the pager adapter is never set when the load fails.
        assertEquals(null, activity.getPagerAdapter());
    }
}
