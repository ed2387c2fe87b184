/*
 * Exercises the add-player screen for team 31, Royal Strikers, through its two pager tabs. Tab 0
 * searches for an existing player, and tab 1 adds one by name and mobile number or shares an
 * invite link. signIn resets the backend and signs in user 12 with country code +91, which the
 * create request is expected to carry. A player that is added or found is handed back as the
 * activity's result under Selected Player, and the screen finishes. A failed validation keeps the
 * screen open and sends nothing.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.core.common.util.StringEncryptor;
import app.match.players.AddScorerFragment;

@RunWith(RobolectricTestRunner.class)
public class AddPlayerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        AppHost.forgetFileProviderRoots();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("country_code", "+91");
        user.addProperty("country_id", 1);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private AddPlayerActivity open() {
        Team team = new Team();
        team.setPk_teamID(31);
        team.setName("Royal Strikers");
        Intent intent = new Intent().putExtra("team_name", team).putExtra("isAddScorer", false);
        return Robolectric.buildActivity(AddPlayerActivity.class, intent).setup().get();
    }

    private static AddScorerFragment addTab(AddPlayerActivity activity) {
        // Moving to tab 1 and then idling the main looper lets the pager build the add fragment
        // before getFragment(1) is asked for it.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (AddScorerFragment) activity.pagerAdapter.getFragment(1);
    }

    @Test
    public void aPlayerNewToTheAppIsAddedToTheTeamByMobileNumber() throws Exception {
        // The existence check answers 404, so the flow goes on to create the player. Requests are
        // then expected in order: the check at index 0 and the create at index 1.
        AppHost.backend.answer("POST", "player/check-player-is-exist", 404, "{\"message\": \"No player\"}");
        AppHost.backend.answer("POST", "player/create-player", 200, "{\"data\": {\"player_id\": 50, \"name\": \"Ravi Kumar\", \"mobile\": \"9876543210\"}}");
        AddPlayerActivity activity = open();
        AddScorerFragment add = addTab(activity);
        add.etName.setText("Ravi Kumar");
        add.etPhoneNumber.setText("9876543210");

        add.btnAdd.performClick();

        assertTrue(waitFor(activity::isFinishing, 4000));
        String create = AppHost.backend.requests().get(1).body;
        assertEquals("player/create-player", AppHost.backend.requests().get(1).path);
        // The team id is expected as the string "31" in the body, and +91 comes from the signed-in
        // user's country code, not from the typed number.
        assertTrue(create, create.contains("9876543210") && create.contains("Ravi Kumar") && create.contains("\"31\"") && create.contains("+91"));
        Player added = shadowOf(activity).getResultIntent().getParcelableExtra("Selected Player");
        assertEquals(50, added.getPkPlayerId());
        // The created player must also be stored locally under team 31, as the first of that
        // team's players.
        assertEquals("Ravi Kumar", NorviRex.getInstance().getAppDataManager().getTeamPlayers(31).get(0).getName());
    }

    @Test
    public void aMobileNumberThatIsNotValidShowsItsMessageAndNothingIsSent() throws Exception {
        AddPlayerActivity activity = open();
        AddScorerFragment add = addTab(activity);
        add.etName.setText("Ravi Kumar");
        // This ten-digit number is expected to be rejected before any request is made. The toast
        // shows the invalid-number message, nothing is recorded and the activity stays open.
        add.etPhoneNumber.setText("1234567890");

        add.btnAdd.performClick();

        assertEquals(activity.getString(R.string.error_please_enter_valid__phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.backend.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theInviteLinkCarriesTheTeamsEncodedId() throws Exception {
        AddPlayerActivity activity = open();
        AddScorerFragment add = addTab(activity);

        add.btnInviteViaLink.performClick();
        // Idling the main looper lets the share sheet be added to the fragment manager before the
        // loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        ShareBottomSheetFragment share = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareBottomSheetFragment) {
                share = (ShareBottomSheetFragment) fragment;
            }
        }
        String text = share.getArguments().getString("extra_share_text");
        assertTrue(text, text.startsWith("Join my team Royal Strikers on NorviRex: https://app.example/invite-team/"
                + StringEncryptor.encrypt("31") + "/"));
        // Splitting the link on slashes gives the text before it, an empty piece, the host and
        // invite-team, so index 4 is the encrypted team id, which must decrypt back to 31.
        assertEquals("31", StringEncryptor.decrypt(text.split("/")[4]));
    }

    @Test
    public void aPlayerIsSearchedAndAFoundPlayerIsGivenBack() throws Exception {
        AddPlayerActivity activity = open();
        AddOrSearchPlayerFragment search = (AddOrSearchPlayerFragment) activity.pagerAdapter.getFragment(0);

        search.etSearchPlayerName.performClick();

        // Tapping the search field starts SearchActivity for a result, with the search type
        // player. receiveResult then plays back what that screen would return.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("player", started.intent.getStringExtra("extra_search_type"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Player", new Player(40, "Kiran Rao")));

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(40, ((Player) result.getParcelableExtra("Selected Player")).getPkPlayerId());
        // from_search marks that the player came from the search tab rather than being created.
        assertTrue(result.getBooleanExtra("from_search", false));
    }

    @Test
    public void aNameTheSearchDidNotFindGoesToTheAddTab() throws Exception {
        AddPlayerActivity activity = open();
        AddOrSearchPlayerFragment search = (AddOrSearchPlayerFragment) activity.pagerAdapter.getFragment(0);
        search.etSearchPlayerName.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        // A result carrying only a typed name under search, with no Selected Player, is expected
        // to move the pager to tab 1 and fill the name field there, leaving the screen open.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("search", "Meena Iyer"));

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Meena Iyer", ((EditText) ((AddScorerFragment) activity.pagerAdapter.getFragment(1)).etName).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
