/*
 * Tests editing a team's name and city. setUp clears the backend, signs in a user and inserts two
 * active cities into the local city table, and open passes team 5 (Tigers, city 3). The tests
 * check what the screen shows, the city suggestions, and the update-team body and stored result.
 * They also check a save whose answer arrives only after the screen has stopped, and the errors
 * for an empty name or an unknown city.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db.scoring.CityTable;

@RunWith(RobolectricTestRunner.class)
public class EditTeamProfileActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("mobile", "9800000000");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // Inserts Pune as city 3 and Mumbai as city 4, since i + 3 gives the ids; a team in city 3
        // therefore opens as Pune, and choosing Mumbai sends city_id 4.
        ContentValues[] cities = new ContentValues[2];
        String[] names = {"Pune", "Mumbai"};
        for (int i = 0; i < 2; i++) {
            cities[i] = new ContentValues();
            cities[i].put(CityTable.FIELD_CITY_ID, i + 3);
            cities[i].put(CityTable.FIELD_CITY_NAME, names[i]);
            cities[i].put(CityTable.IS_ACTIVE, 1);
        }
        NorviRex.getInstance().appDataManager.insertRows(CityTable.TABLE_NAME, cities);
    }

    /**
     * Passes team 5, Tigers, in city 3, under team_name.
     */
    private EditTeamProfileActivity open() {
        Team team = new Team();
        team.setPk_teamID(5);
        team.setName("Tigers");
        team.setFk_cityID(3);
        return Robolectric.buildActivity(EditTeamProfileActivity.class,
                new Intent().putExtra("team_name", team)).setup().get();
    }

    @Test
    public void theTeamIsShownEditedAndSaved() throws Exception {
        EditTeamProfileActivity activity = open();
        assertEquals("Tigers", activity.edtSearchName.getText().toString());
        assertEquals("Pune", activity.acCityOrTown.getText().toString());
        // typing offers the stored cities that match
        activity.acCityOrTown.setText("Mu");
        // The suggestions are polled because AutoCompleteTextView filters asynchronously, and
        // exactly one entry, Mumbai, must remain for Mu.
        assertTrue(AppHost.runUntil(() -> activity.acCityOrTown.getAdapter().getCount() == 1
                && "Mumbai".equals(activity.acCityOrTown.getAdapter().getItem(0)), 3000));

        activity.edtSearchName.setText("Tigers XI");
        activity.acCityOrTown.setText("Mumbai");
        activity.btnDone.performClick();
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));

        // The update must be the first recorded request; team_id and city_id are sent as strings,
        // with city 4 being Mumbai.
        JsonObject body = JsonParser.parseString(AppHost.backend.requests().get(0).body).getAsJsonObject();
        assertEquals("team/update-team", AppHost.backend.requests().get(0).path);
        assertEquals("5", body.get("team_id").getAsString());
        assertEquals("Tigers XI", body.get("team_name").getAsString());
        assertEquals("4", body.get("city_id").getAsString());
        // The result intent carries the renamed team back under team_name, and the local store
        // must hold the new name as well.
        Team back = shadowOf(activity).getResultIntent().getParcelableExtra("team_name");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Tigers XI", back.getName());
        assertEquals("Tigers XI", NorviRex.getInstance().appDataManager.getTeam(5).getName());
    }

    @Test
    public void aSaveSentJustBeforeTheAppIsLeftStillEnds() throws Exception {
        // Builds the screen by hand instead of calling open(), so the test keeps the controller
        // for pause and stop.
        Team team = new Team();
        team.setPk_teamID(5);
        team.setName("Tigers");
        team.setFk_cityID(3);
        ActivityController<EditTeamProfileActivity> controller = Robolectric.buildActivity(EditTeamProfileActivity.class,
                new Intent().putExtra("team_name", team)).setup();
        EditTeamProfileActivity activity = controller.get();
        activity.edtSearchName.setText("Tigers XI");
        // Done is pressed and the screen is paused and stopped while the monitor is held, so the
        // save's answer arrives only after the stop. The screen must still finish and store the
        // new name.
        synchronized (AppHost.backend.requests) { // the answer waits until the screen has stopped
            activity.btnDone.performClick();
            controller.pause().stop();
        }

        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));
        assertEquals("Tigers XI", NorviRex.getInstance().appDataManager.getTeam(5).getName());
    }

    @Test
    public void anEmptyNameOrAnUnknownCityShowsItsMessage() {
        EditTeamProfileActivity activity = open();
        // An empty name is refused first. Then, with a valid name, a city that is neither Pune nor
        // Mumbai is refused with city_no_available, and neither press sends a request.
        activity.edtSearchName.setText("");
        activity.btnDone.performClick();
        assertEquals(activity.getString(R.string.error_please_enter_name), activity.ilName.getError().toString());

        activity.edtSearchName.setText("Tigers");
        activity.acCityOrTown.setText("Atlantis");
        activity.btnDone.performClick();
        assertEquals(activity.getString(R.string.city_no_available), activity.ilLocation.getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }
}
