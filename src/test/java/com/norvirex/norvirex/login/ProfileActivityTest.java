/*
 * Drives the profile form that follows sign-up under Robolectric against the recorded backend.
 * Each test registers canned answers by method and path and opens the activity as a new user. It
 * then fills or clicks the fields and checks the request bodies the backend recorded, the screen
 * started next and the saved user. The backend is static and shared, so the per-test setup clears
 * it and saves a signed-in user before any activity is built. The city list is fetched when the
 * form opens and is recorded first, so the profile update, when sent, is at index 1.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Shared by every test in the class: started once, then cleared before each test, so answers
     * and requests from one test do not carry into the next.
     */
    static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Clears answers, status overrides and recorded requests from the previous test, so the
        // request indexes used below count from zero.
        backend.answers.clear();
        backend.statuses.clear();
        backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("mobile", "9800000000");
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "tok-7");
        // Saves a signed-in user (id 7, token tok-7), so the tests can read the updated name and
        // city back through getCurrentUser.
        NorviRex.getInstance().saveCurrentUser(user);
        // Country id 1 matches the answers below, which are all registered for
        // other/get-all-cities/1.
        PreferenceUtil.getPrefs(NorviRex.getInstance(), PrefKeys.APP_PREFS).put("pref_country_id", 1);
    }

    /**
     * Builds the activity for a new user with the saved user's phone number and runs it through
     * setup, so its creation-time city request goes out at once.
     */
    ProfileActivity open() throws Exception {
        Intent intent = new Intent(NorviRex.getInstance(), ProfileActivity.class).putExtra("phone_no", "9800000000")
                .putExtra("new_user", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Waits for the first recorded request, the city list; the assertion fails the test if
        // nothing is recorded within the limit.
        assertTrue(AppHost.runUntil(() -> backend.requests().size() > 0, 5000));
        // The condition is never true, so this keeps the app running for the full 300 limit and
        // lets the city answer reach the autocomplete before the test types.
        AppHost.runUntil(() -> false, 300);
        return profile;
    }

    @Test
    public void theFormSavesNameCityAndPlayingRoleAndGoesHome() throws Exception {
        // One city, Pune with id 5 in country 1; the update answer echoes the name and city back.
        backend.answer("GET", "other/get-all-cities/1", 200, "{\"data\": [{\"pk_cityID\": 5, \"cityName\": \"Pune\", \"fk_countryID\": 1}]}");
        backend.answer("PUT", "user/update-profile", 200, "{\"data\": {\"name\": \"Asha Rao\", \"city_id\": 5}}");
        ProfileActivity profile = open();

        profile.etFullName.setText("Asha Rao");
        // Typed in lowercase, yet the save still sends Pune's id 5, so the city lookup ignores
        // case.
        profile.acCityOrTown.setText("pune");
        // Selecting batting and then all-rounder is sent as the joined string BAT,ALL.
        profile.imgBatting.performClick();
        profile.imgAllRounder.performClick();
        profile.btnSave.performClick();

        // Waits until a next screen has been started, then checks that it is the association home.
        assertTrue(AppHost.runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null, 5000));
        assertEquals(AssociationMainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Index 1 is the update request; index 0 is the city list fetched during open.
        JsonObject sent = JsonParser.parseString(backend.requests().get(1).body).getAsJsonObject();
        assertEquals("Asha Rao", sent.get("name").getAsString());
        assertEquals("5", sent.get("city_id").getAsString());
        assertEquals("BAT,ALL", sent.get("playing_role").getAsString());
        // The saved user is updated from the update answer, so it reads name Asha Rao and city 5.
        assertEquals("Asha Rao", NorviRex.getInstance().getCurrentUser().name);
        assertEquals(5, NorviRex.getInstance().getCurrentUser().getCityId());
    }

    @Test
    public void aCityTypedAfterAPickedOneIsTheOneSaved() throws Exception {
        backend.answer("GET", "other/get-all-cities/1", 200, "{\"data\": [{\"pk_cityID\": 5, \"cityName\": \"Pune\", \"fk_countryID\": 1},"
                + " {\"pk_cityID\": 6, \"cityName\": \"Nagpur\", \"fk_countryID\": 1}]}");
        backend.answer("PUT", "user/update-profile", 200, "{\"data\": {\"name\": \"Asha Rao\", \"city_id\": 6}}");
        ProfileActivity profile = open();

        profile.etFullName.setText("Asha Rao");
        profile.acCityOrTown.setText("Pune");
        // Finds Pune's position in the autocomplete adapter; the loop relies on Pune being there
        // and would run past the end otherwise.
        int pune = 0;
        while (!"Pune".equals(profile.acCityOrTown.getAdapter().getItem(pune))) pune++;
        // Simulates picking the suggestion by calling the listener directly with a null parent and
        // view, so the listener gets nothing but the position.
        profile.acCityOrTown.getOnItemClickListener().onItemClick(null, null, pune, 0);
        // Text typed after a pick must win: the update sends Nagpur's id 6, not the picked Pune's
        // 5.
        profile.acCityOrTown.setText("Nagpur");
        profile.btnSave.performClick();

        assertTrue(AppHost.runUntil(() -> backend.requests().size() > 1, 5000));
        JsonObject sent = JsonParser.parseString(backend.requests().get(1).body).getAsJsonObject();
        assertEquals("6", sent.get("city_id").getAsString());
        // Lets the started screen appear so the flow completes; which screen it is goes unchecked
        // here.
        AppHost.runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null, 5000);
    }

    @Test
    public void aOneWordNameOrACityNotInTheListStopsTheSave() throws Exception {
        backend.answer("GET", "other/get-all-cities/1", 200, "{\"data\": [{\"pk_cityID\": 5, \"cityName\": \"Pune\", \"fk_countryID\": 1}]}");
        ProfileActivity profile = open();

        // A one-word name fails the full-name check and puts the error on the name layout.
        profile.etFullName.setText("Asha");
        profile.btnSave.performClick();
        assertEquals(profile.getString(R.string.error_valid_fullname), profile.ilayoutfullname.getError().toString());

        profile.etFullName.setText("Asha Rao");
        // Atlantis is not in the one-city list, so the save stops with a toast.
        profile.acCityOrTown.setText("Atlantis");
        profile.btnSave.performClick();
        assertEquals(profile.getString(R.string.city_no_available), ShadowToast.getTextOfLatestToast());
        // Only the city fetch from open was recorded; neither invalid attempt reached
        // user/update-profile.
        assertEquals(1, backend.requests().size());
    }

    @Test
    public void withNoCitiesForTheCountryTheMetadataSyncFillsThem() throws Exception {
        // An empty city list for country 1 makes the activity start a metadata sync instead.
        backend.answer("GET", "other/get-all-cities/1", 200, "{\"data\": []}");
        backend.answer("GET", "metadata/get-metadata", 200, "{\"data\": {\"tbl_CityMaster\": [{\"pk_cityID\": 9,"
                + " \"cityName\": \"Nagpur\", \"fk_countryID\": 1}]}, \"page\": {\"serverdatetime\": 1700000000}}");
        ProfileActivity profile = open();

        // Robolectric only records started services, so the test takes the sync intent and runs
        // the service itself through handleIntent.
        Intent sync = shadowOf(profile).getNextStartedService();
        assertEquals(MetaDataIntentService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(MetaDataIntentService.class, sync).create().handleIntent();
        // Gives the activity time to reload its cities once the sync has stored them.
        AppHost.runUntil(() -> false, 200);

        assertEquals(1, profile.acCityOrTown.getAdapter().getCount());
        assertEquals(9, NorviRex.appDataManager.getCityId("Nagpur"));
        // The page's serverdatetime, 1700000000, is stored as sync_date_time.
        assertEquals(1700000000L, PreferenceUtil.getPrefs(profile, PrefKeys.APP_PREFS).getLong("sync_date_time", 0));
    }
}
