/*
 * Robolectric tests that open NewsFeedActivity with different launch intents and menu selections,
 * then check the page it shows, the activities it starts and the requests that reach the backend
 * AppHost starts once per class. Before each test the backend's canned answers and recorded
 * requests are cleared and a user is saved as current, so the drawer header and the reset-PIN
 * dialog read that user. Tests call the activity's menu handlers directly and advance the main
 * looper's clock or poll with AppHost.runUntil for delayed and asynchronous work. Flows that cross
 * screens build the next activity from the started intent and hand its result back with
 * receiveResult.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.VerificationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.util.StringEncryptor;
import app.dashboard.topperformers.TeamInviteDialog;
import backend.BackendStandIn;

/** The home: its first tab, the bottom tabs, the drawer, the invite link and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedActivityTest {

    /**
     * The backend is started once for the whole class, before any test runs; each test then
     * empties its answers and requests in signIn.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Both lists are cleared, so a canned answer or a recorded request left by one test cannot
        // satisfy another test's assertions.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("mobile", "9800000000");
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "t");
        // The drawer-name and reset-PIN assertions below depend on these saved fields: the name,
        // the mobile number and the country code.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private NewsFeedActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views, pager and
        // fragments exist when it is returned, and the given intent is the one it reads as its
        // launch intent.
        return Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
    }

    /**
     * Scans every recorded request and matches method and path by exact string equality; it
     * returns false when nothing has been recorded, so callers poll it until the request arrives.
     */
    private boolean requested(String method, String path) {
        for (BackendStandIn.Recorded request : AppHost.backend.requests()) {
            if (request.method.equals(method) && request.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    public void opensOnTheFeedWithTheUserInTheDrawer() throws Exception {
        NewsFeedActivity activity = open(new Intent());
        // Page 0 of the pager is the feed page, and its bottom menu item is the one checked.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.fragmentAdapter.getItem(0) instanceof NewsFeedFragment);
        assertTrue(activity.bottomNavigationView.getMenu().getItem(0).isChecked());
        assertEquals("Asha", activity.tvUname.getText().toString());
        // The side-menu data is fetched asynchronously, so the test polls for up to 3000 ms
        // instead of asserting at once.
        assertTrue(AppHost.runUntil(() -> requested("GET", "user/get-side-menu-data/-1"), 3000));
    }

    @Test
    public void theBottomTabsSwitchThePages() {
        NewsFeedActivity activity = open(new Intent());
        MenuItem market = activity.bottomNavigationView.getMenu().findItem(R.id.action_market);
        // The listener is called directly rather than tapped, so this checks only the mapping from
        // item to page: market selects page 1 and matches selects page 3.
        activity.onNavigationItemSelected(market);
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onNavigationItemSelected(activity.bottomNavigationView.getMenu().findItem(R.id.action_matches));
        assertEquals(3, activity.viewPager.getCurrentItem());
        // Back pressed on a page other than the first returns the pager to page 0.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aLinkToATabOpensTheHomeOnIt() {
        NewsFeedActivity activity = open(new Intent().putExtra("extra_parent_position", 2));
        // Advancing the clock one second runs the delayed launch handling; extra_parent_position 2
        // selects page 2 and checks the action_looking item.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNavigationView.getMenu().findItem(R.id.action_looking).isChecked());

        // a link that comes while the home is open takes it to its own tab
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://norvirex.example/home")).putExtra("extra_parent_position", 1));
        // The new intent is also handled after a delay, so the clock is advanced again before the
        // test checks page 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aDrawerItemOpensItsScreen() {
        NewsFeedActivity activity = open(new Intent().putExtra("cityId", 0));
        // The navNews drawer item starts NewsListingActivity, which the test reads from the
        // component of the next started intent.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navNews));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsListingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTeamInviteLinkShowsTheInviteSheetAndJoins() throws Exception {
        // The answer is registered for team id 7, and the invite extra holds 7 encrypted, so the
        // sheet receives this team only when the activity requests the lookup with the recovered
        // id.
        AppHost.backend.answer("POST", "team/get-team-with-players/7", 200,
                "{\"status\":true,\"data\":{\"team_id\":7,\"team_name\":\"Tigers\",\"players\":[{\"player_id\":3,\"name\":\"Ravi\",\"is_captain\":1}]}}");
        // Parent position 4, the encrypted team id and a timestamp string are the extras the home
        // reads one second after it opens.
        Intent intent = new Intent()
                .putExtra("extra_parent_position", 4)
                .putExtra("extra_invite_team_id", StringEncryptor.encrypt("7"))
                .putExtra("extra_time_stamp", "1700000000000");
        NewsFeedActivity activity = open(intent);
        // the home reads its intent's extras a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The invite sheet is added to the fragment manager asynchronously, so the test polls for
        // it for up to 3000 ms.
        assertTrue(AppHost.runUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TeamInviteDialog), 3000));
        // The loop keeps the last TeamInviteDialog it finds; it is copied into invite because
        // sheet is reassigned and so cannot be captured by the lambdas below.
        TeamInviteDialog sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamInviteDialog) sheet = (TeamInviteDialog) f;
        }
        TeamInviteDialog invite = sheet;
        // The team name is read only after getTeam() is non-null, which happens once the lookup
        // response has been handled.
        assertTrue(AppHost.runUntil(() -> invite.getTeam() != null, 3000));
        assertEquals("Tigers", ((TextView) invite.getView().findViewById(R.id.tvTeamName)).getText().toString());

        // Join posts player/join-player-to-team and then starts the team profile screen, whose
        // class is named here by its string.
        invite.getView().findViewById(R.id.btnJoinTeam).performClick();
        assertTrue(AppHost.runUntil(() -> requested("POST", "player/join-player-to-team"), 3000));
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000));
        assertEquals("com.norvirex.norvirex.matches.TeamProfileActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPinVerifiesTheUsersNumberThenSendsTheNewPin() throws Exception {
        // The resend answer's message text ends in 48213, and the test expects exactly that code
        // as the otp_from_api_response extra of the verification intent.
        AppHost.backend.answer("POST", "user/resend-otp", 200, "{\"data\": {\"message\": \"Your code is 48213\"}}");
        AppHost.backend.answer("POST", "user/verify-otp", 200, "{\"data\": {\"user_id\": 12}}");
        AppHost.backend.answer("PUT", "user/update-user-pin", 200, "{\"data\": {\"message\": \"PIN updated\"}}");
        NewsFeedActivity activity = open(new Intent());
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navResetPin));
        // getLatestDialog returns the most recently shown dialog, which here is the reset-PIN
        // confirmation showing the saved user's mobile.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_phone)).getText().toString().contains("9800000000"));
        dialog.findViewById(R.id.dialog_txt_yes).performClick();
        assertTrue(AppHost.runUntil(() -> requested("POST", "user/resend-otp"), 3000));
        // The wait is for a started intent that carries the otp extra, so that only the
        // verification intent satisfies it.
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().hasExtra("otp_from_api_response"), 3000));
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals("48213", verify.getStringExtra("otp_from_api_response"));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();
        // The label joins the saved country code and mobile: "+91" and "9800000000" give "Enter
        // the code sent to +91 9800000000".
        assertEquals("Enter the code sent to +91 9800000000", ((TextView) verification.findViewById(R.id.tvVerifyNumber)).getText().toString());
        verification.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppHost.runUntil(verification::isFinishing, 3000));
        // The verify-otp request body must carry the saved mobile number.
        assertTrue(AppHost.backend.requests().stream().anyMatch(r -> r.path.equals("user/verify-otp") && r.body.contains("9800000000")));
        // The verification screen's result code goes back to the home with no data intent, and the
        // home then takes a four-digit PIN that it sends with PUT.
        shadowOf(activity).receiveResult(verify, shadowOf(verification).getResultCode(), null);
        activity.etPin.setText("4321");
        activity.btnSubmit.performClick();
        assertTrue(AppHost.runUntil(() -> requested("PUT", "user/update-user-pin"), 3000));
        // After the update-user-pin answer, the PIN layout is hidden.
        assertTrue(AppHost.runUntil(() -> activity.layPin.getVisibility() == android.view.View.GONE, 3000));
    }

    @Test
    public void aNotificationOpensItsScreenFromTheHomeAndAnUnknownTypeStaysOnTheTab() {
        // The notification id arrives as the string "301", and the MATCH type starts
        // ScoreBoardActivity with match_id as the int 301.
        NewsFeedActivity home = open(new Intent().putExtra("id", "301").putExtra("type", "MATCH"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.scorecard.ScoreBoardActivity", next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("match_id", 0));

        // A GENERAL_MSG notification starts nothing, and the home stays on page 0.
        NewsFeedActivity other = open(new Intent().putExtra("id", "5").putExtra("type", "GENERAL_MSG"));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
        assertEquals(0, other.viewPager.getCurrentItem());
    }

    @Test
    public void logOutAsksThenSignsOutAndOpensSignUp() throws Exception {
        NewsFeedActivity activity = open(new Intent());
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navLogOut));
        // Log out first shows a platform AlertDialog; its positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> requested("POST", "user/signout"), 3000));
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000));
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPinShorterThanFourDigitsIsNotSent() {
        NewsFeedActivity activity = open(new Intent());
        // showPinLayout is called directly; "12" has two digits, so no request whose path contains
        // "pin" is sent and the layout stays visible.
        activity.showPinLayout();
        activity.etPin.setText("12");
        activity.btnSubmit.performClick();
        assertTrue(AppHost.backend.requests().stream().noneMatch(r -> r.path.contains("pin")));
        assertEquals(android.view.View.VISIBLE, activity.layPin.getVisibility());
    }

    @Test
    public void theDrawersRegisterATournamentOpensItsScreen() {
        NewsFeedActivity activity = open(new Intent());
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.navTournamentRegistration));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started registration screen is built from its intent, and its title must equal the
        // title_tournament_registration string.
        android.app.Activity screen = Robolectric.buildActivity(com.norvirex.norvirex.tournament.TournamentRegistrationActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.title_tournament_registration), ((TextView) screen.findViewById(R.id.tvScreenTitle)).getText().toString());
    }
}
