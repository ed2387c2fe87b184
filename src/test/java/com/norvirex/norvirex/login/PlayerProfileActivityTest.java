/*
 * Tests the player profile screen for player 12, viewed by the signed-in user 5. It covers the
 * tabs (matches, awards, badges, connections and profile info) and follow, block, share, filter
 * and photo upload. setUp clears the backend and answers the profile request, and open builds the
 * screen and waits until playerData is loaded. The file has its own waitFor, which advances the
 * main looper 20 ms at a time, and tap helpers that send a down-and-up touch pair to a
 * RecyclerView so the list's own touch handling reports row and child clicks. request looks up
 * recorded requests, and pressAction confirms the latest dialog.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.model.FilterModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayerProfileActivityTest {

    /**
     * Profile path for player 12, the id that open passes as playerId.
     */
    static final String PROFILE = "player/get-player-profile-info/12";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The signed-in user is 5, not player 12, so the profile is someone else's unless a test
        // passes myProfile.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 5, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        // is_follow 0 makes the button start as Follow, and playing_role, batting_hand and
        // bowling_style feed the skills text.
        AppHost.backend.answer("GET", PROFILE, 200, "{\"data\": {\"player_id\": 12, \"name\": \"Ravi Kumar\", \"playing_role\": \"Batsman\","
                + " \"batting_hand\": \"Right hand bat\", \"bowling_style\": \"Off spin\", \"total_views\": 40, \"is_follow\": 0, \"city_name\": \"Pune\"}}");
    }

    /**
     * myProfile is put only when true, so false leaves the extra absent rather than set to false.
     */
    PlayerProfileActivity open(boolean myProfile) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 12);
        if (myProfile) {
            intent.putExtra("myProfile", true);
        }
        PlayerProfileActivity activity = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.playerData != null, 4000));
        return activity;
    }

    /** Lets the main looper run as time passes (the screens' delayed work too) until the condition holds. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time, and each round idles the looper by 20 ms of virtual
        // time, running delayed tasks that come due, then sleeps 20 ms so work on other threads
        // can progress; a 4000 ms wait gives at most about 200 rounds.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is already true
            // returns true even with 0 ms.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Returns null for a missing row, so a polled condition written as
     * "Following".equals(text(...)) is false rather than throwing.
     */
    static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the row at that position is not laid out, which the waitFor conditions
     * rely on.
     */
    static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Aims at the row's centre in the list's coordinates; a row with left 0 and width 480
        // gives x = 240. The row must already be laid out, or row returns null.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same point, so the list reads the pair as a
        // click.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a row's child view, as a finger on the list would (the list reports the child click). */
    static void tapChild(RecyclerView list, int position, int childId) {
        // The child's drawing rect is moved into the list's coordinates by
        // offsetDescendantRectToMyCoords, so the touch lands on the child's centre rather than the
        // row's.
        View child = row(list, position).findViewById(childId);
        android.graphics.Rect rect = new android.graphics.Rect();
        child.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(child, rect);
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
    }

    static BackendStandIn.Recorded request(String method, String path) {
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Clicks btnAction in the latest dialog, which confirms an unfollow or a block; the dialog
     * must already be showing.
     */
    static void pressAction() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAction).performClick();
    }

    @Test
    public void theProfileOpensForThePlayerWithItsTabsAndTheMatchesTabLoads() throws Exception {
        AppHost.backend.answer("GET", "player/get-player-match/12", 200,
                "{\"data\": [{\"match_id\": 3, \"team_a\": \"Royal Strikers\", \"team_b\": \"Lions XI\", \"win_by\": \"Royal Strikers won by 5 wickets\"}]}");
        PlayerProfileActivity activity = open(false);

        assertEquals("Ravi Kumar", activity.tvPlayerName.getText().toString());
        assertEquals("Batsman\nRight hand bat, Off spin", activity.tvSkills.getText().toString());
        assertEquals("40 views", activity.tvViewer.getText().toString());
        assertEquals("Follow", activity.btnFollow.getText().toString());
        // open(false) sends no association, so the query holds associationId=-1.
        assertEquals("associationId=-1", request("GET", PROFILE).query);
        // There are eight tabs, with Connections at index 6 and Profile at index 7, the indexes
        // that setCurrentItem uses below.
        assertEquals(8, activity.tabLayoutScoreCard.getTabCount());
        assertEquals("Connections", activity.tabLayoutScoreCard.getTabAt(6).getText().toString());
        assertEquals("Profile", activity.tabLayoutScoreCard.getTabAt(7).getText().toString());

        // The matches list loads while the pager is still on its opening page.
        RecyclerView matches = activity.matchesFragment.getView().findViewById(R.id.rvMatches);
        assertTrue(waitFor(() -> row(matches, 0) != null, 4000));
        assertEquals("Royal Strikers vs Lions XI", text(row(matches, 0), R.id.tvItemTitle));
        assertEquals("Royal Strikers won by 5 wickets", text(row(matches, 0), R.id.tvItemDetail));

        // Moving to page 7 creates playerInfoFragment, which is waited for before its city line is
        // read.
        activity.viewPager.setCurrentItem(7);
        assertTrue(waitFor(() -> activity.playerInfoFragment != null, 2000));
        assertEquals("City: Pune", text(activity.playerInfoFragment.getView(), R.id.tvInfoCity));
    }

    @Test
    public void aProfileThatFailsToLoadShowsTheServersMessage() throws Exception {
        // A 404 with a message must show that message as a toast; open() is not used because
        // playerData never loads.
        AppHost.backend.answer("GET", PROFILE, 404, "{\"message\": \"Player not found\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 12);
        Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup();

        assertTrue(waitFor(() -> "Player not found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 4000));
    }

    @Test
    public void followingAPlayerAndUnfollowingAfterConfirming() throws Exception {
        PlayerProfileActivity activity = open(false);

        activity.btnFollow.performClick();
        assertTrue(waitFor(() -> "Following".equals(activity.btnFollow.getText().toString()), 4000));
        // The follow body carries the player id as the string "12".
        assertEquals("{\"player_id\":\"12\"}", request("POST", "player/follow-player").body);

        // A click on Following asks for confirmation, and pressAction confirms it before the
        // unfollow request.
        activity.btnFollow.performClick();
        pressAction();
        assertTrue(waitFor(() -> "Follow".equals(activity.btnFollow.getText().toString()), 4000));
        assertNotNull(request("POST", "player/unfollow-player"));
    }

    @Test
    public void theConnectionsTabListsFollowersAndFollowingAndFollowsFromARow() throws Exception {
        // Followers hold Kiran (34, not followed) and following holds Meera (35, followed), so
        // Meera's button reads Following.
        AppHost.backend.answer("GET", "player/get-player-connections/12", 200, "{\"data\": {"
                + "\"followers\": [{\"player_id\": 34, \"name\": \"Kiran\", \"is_follow\": 0}],"
                + " \"following\": [{\"player_id\": 35, \"name\": \"Meera\", \"is_follow\": 1}]}}");
        PlayerProfileActivity activity = open(false);

        activity.viewPager.setCurrentItem(6);
        ConnectionsFragment connections = activity.connectionsFragment;
        RecyclerView followers = connections.followersFragment.recyclerFollows;
        RecyclerView following = connections.followingFragment.recyclerFollows;
        // The wait is 8000 ms here because both inner lists must load.
        assertTrue(waitFor(() -> row(followers, 0) != null && row(following, 0) != null, 8000));
        assertEquals("Kiran", text(row(followers, 0), R.id.tvPlayerName));
        assertEquals("Meera", text(row(following, 0), R.id.tvPlayerName));
        assertEquals("Following", text(row(following, 0), R.id.btnFollow));
        // only one's own followers can be blocked
        assertEquals(View.GONE, row(followers, 0).findViewById(R.id.tvBlock).getVisibility());

        // Following Kiran from the row's button must change only that row's label and post player
        // 34.
        tapChild(followers, 0, R.id.btnFollow);
        assertTrue(waitFor(() -> "Following".equals(text(row(followers, 0), R.id.btnFollow)), 4000));
        assertEquals("{\"player_id\":\"34\"}", request("POST", "player/follow-player").body);

        // A tap on the row itself, away from its buttons, opens Kiran's profile with playerId 34.
        tap(followers, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(34, next.getIntExtra("playerId", 0));
    }

    @Test
    public void onOnesOwnProfileAFollowerIsBlockedAfterConfirming() throws Exception {
        AppHost.backend.answer("GET", "player/get-player-connections/12", 200, "{\"data\": {"
                + "\"followers\": [{\"player_id\": 34, \"name\": \"Kiran\", \"is_follow\": 0, \"is_block\": 0}], \"following\": []}}");
        // The block path ends in 34/1, and the answer's is_block 1 must turn the row's label to
        // Unblock.
        AppHost.backend.answer("PUT", "player/block-unblock-follower-player/34/1", 200, "{\"data\": {\"is_block\": 1}}");
        // open(true) opens one's own profile, where follower rows show Block.
        PlayerProfileActivity activity = open(true);

        activity.viewPager.setCurrentItem(6);
        RecyclerView followers = activity.connectionsFragment.followersFragment.recyclerFollows;
        assertTrue(waitFor(() -> row(followers, 0) != null, 4000));
        assertEquals("Block", text(row(followers, 0), R.id.tvBlock));
        // An empty following list shows the Not following anyone yet text.
        assertEquals("Not following anyone yet.", activity.connectionsFragment.followingFragment.tvTitle.getText().toString());

        tapChild(followers, 0, R.id.tvBlock);
        pressAction();
        assertTrue(waitFor(() -> "Unblock".equals(text(row(followers, 0), R.id.tvBlock)), 4000));
        assertNotNull(request("PUT", "player/block-unblock-follower-player/34/1"));
    }

    @Test
    public void theAwardsTabShowsMatchAwardsAndTournamentAwards() throws Exception {
        // Match and tournament awards come from separate paths ending in match and tournament, and
        // they fill the awards tab's two inner pages.
        AppHost.backend.answer("GET", "player/get-player-award-new/12/match", 200,
                "{\"data\": [{\"award_name\": \"Player of the match\", \"name\": \"Royal Strikers vs Lions XI\"}]}");
        AppHost.backend.answer("GET", "player/get-player-award-new/12/tournament", 200,
                "{\"data\": [{\"award_name\": \"Best batsman\", \"name\": \"Pune Premier League\"}]}");
        PlayerProfileActivity activity = open(false);

        // Page 2 is awards; inner page 0 holds match awards, and selecting inner tab 1 shows
        // tournament awards.
        activity.viewPager.setCurrentItem(2);
        AwardFragment awards = activity.awardFragment;
        RecyclerView matchAwards = awards.adapter.getFragment(0).getView().findViewById(R.id.rvMatches);
        assertTrue(waitFor(() -> row(matchAwards, 0) != null, 4000));
        assertEquals("Player of the match", text(row(matchAwards, 0), R.id.tvItemTitle));

        awards.tabLayout.getTabAt(1).select();
        RecyclerView tournamentAwards = awards.adapter.getFragment(1).getView().findViewById(R.id.rvMatches);
        assertTrue(waitFor(() -> row(tournamentAwards, 0) != null, 4000));
        assertEquals("Pune Premier League", text(row(tournamentAwards, 0), R.id.tvItemDetail));
    }

    @Test
    public void theBadgesTabOpensABadgesDetailsWithThePlayer() throws Exception {
        AppHost.backend.answer("GET", "player/get-player-gamification/12", 200,
                "{\"data\": [{\"gamification_id\": 4, \"name\": \"Half century\", \"description\": \"Scored 50 runs\"}]}");
        PlayerProfileActivity activity = open(false);

        // Page 3 is badges; tapping a badge opens its details with the player's name under
        // Selected Player and the one-badge list under badges_list.
        activity.viewPager.setCurrentItem(3);
        RecyclerView badges = activity.badgesFragment.getView().findViewById(R.id.rvMatches);
        assertTrue(waitFor(() -> row(badges, 0) != null, 4000));
        assertEquals("Half century", text(row(badges, 0), R.id.tvItemTitle));

        tap(badges, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BadgeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi Kumar", next.getStringExtra("Selected Player"));
        assertEquals(1, next.getParcelableArrayListExtra("badges_list").size());
    }

    /**
     * Returns the first ShareBottomSheetFragment attached to the activity, or null while none is,
     * so it can be polled.
     */
    static ShareBottomSheetFragment shareSheet(PlayerProfileActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareBottomSheetFragment) {
                return (ShareBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void shareSendsTheProfileWithItsLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerProfileActivity activity = open(false);

        shadowOf(activity).clickMenuItem(R.id.action_share);

        assertTrue(waitFor(() -> shareSheet(activity) != null, 4000));
        ShareBottomSheetFragment share = shareSheet(activity);
        // The link is built from id 12 and the name with its space turned into a hyphen, so Ravi
        // Kumar gives Ravi-Kumar.
        assertEquals("Have a look at the matches of Ravi Kumar: https://app.example/player-profile/12/Ravi-Kumar Shared via NorviRex.",
                share.getArguments().getString("extra_share_text"));
    }

    @Test
    public void theFilterOffersThePlayersTournamentsAndReloadsWithTheChosenOne() throws Exception {
        // Answers one tournament, 7, with team 31, and gives the matches path an empty list so the
        // reload has an answer.
        AppHost.backend.answer("GET", "player/get-player-filter-data/12", 200, "{\"data\": ["
                + "{\"tournament_id\": \"7\", \"tournament_name\": \"Pune Premier League\", \"team_id\": \"31\", \"team_name\": \"Royal Strikers\"}]}");
        AppHost.backend.answer("GET", "player/get-player-match/12", 200, "{\"data\": []}");
        PlayerProfileActivity activity = open(false);

        ((View) activity.filterCountView.getParent()).performClick();
        // The start is polled, so the check does not rely on it happening before performClick
        // returns.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterPlayerProfileActivity.class.getName(), filter.getComponent().getClassName());

        // The filter screen is driven by the very intent the profile started, and checking the
        // CheckBox at child 1 of lnrFilters must mark the first tournament in the result.
        FilterPlayerProfileActivity screen = Robolectric.buildActivity(FilterPlayerProfileActivity.class, filter).setup().get();
        ((android.widget.CheckBox) ((android.view.ViewGroup) screen.findViewById(R.id.lnrFilters)).getChildAt(1)).setChecked(true);
        screen.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        ArrayList<FilterModel> tournaments = result.getParcelableArrayListExtra("tournaments");
        assertTrue(tournaments.get(0).isCheck());

        // Requests are cleared so the lookup below sees only the reload that the filter result
        // causes.
        AppHost.backend.requests.clear();
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, result);
        assertTrue(waitFor(() -> request("GET", "player/get-player-match/12") != null, 4000));
        assertEquals("tournamentId=7", request("GET", "player/get-player-match/12").query);
        // The filter count reads 1 for the single chosen tournament.
        assertEquals("1", activity.filterCountView.getText().toString());
    }

    @Test
    public void onOnesOwnProfileANewPhotoIsPickedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppHost.backend.answer("POST", "other/upload", 200, "{\"data\": {\"url\": \"https://media.example/u5.png\"}}");
        // Player 5 is the signed-in user, and myProfile makes the camera icon visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 5)
                .putExtra("myProfile", true);
        AppHost.backend.answer("GET", "player/get-player-profile-info/5", 200, "{\"data\": {\"player_id\": 5, \"name\": \"Asha\"}}");
        org.robolectric.android.controller.ActivityController<PlayerProfileActivity> controller =
                Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup();
        PlayerProfileActivity activity = controller.get();
        assertTrue(waitFor(() -> activity.playerData != null, 4000));
        assertEquals(View.VISIBLE, activity.ivCamera.getVisibility());

        activity.ivCamera.performClick();
        // The chooser is not answered; instead, the test writes a file path into preferences under
        // KEY_IMAGE_PATH.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PreferenceUtil.getInstance(activity, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, photo.getPath());
        // Pausing and resuming makes the screen pick up the stored path and upload it, after which
        // the current user's profile photo must equal the answered URL.
        controller.pause().resume();
        assertTrue(waitFor(() -> "https://media.example/u5.png".equals(NorviRex.getInstance().getCurrentUser().getProfilePhoto()), 4000));
        // The upload body carries a form part named user_id.
        assertTrue(request("POST", "other/upload").body.contains("name=\"user_id\""));
    }
}
