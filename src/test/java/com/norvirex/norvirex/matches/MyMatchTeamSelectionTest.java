/*
 * Exercises MyMatchTeamSelection in two modes: the create-team form, opened with
 * displayAddFragment, and the search for an existing team. signInWithACity resets the backend,
 * signs in user 12 with city_id 5 and writes city 5, Pune, to the local store. Creating a team is
 * expected to send add-team, then upload the picked logo against the new team, store the result
 * and open the team profile. Choosing a searched team is expected to open its playing squad
 * without any POST.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.db.scoring.CityTable;

@RunWith(RobolectricTestRunner.class)
public class MyMatchTeamSelectionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signInWithACity() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("city_id", 5);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        ContentValues city = new ContentValues();
        city.put(CityTable.FIELD_CITY_ID, 5);
        city.put(CityTable.FIELD_CITY_NAME, "Pune");
        city.put(CityTable.FIELD_IS_ACTIVE, 1);
        // After Pune is typed in the form, the add-team body is later expected to hold "5", the id
        // of this city row.
        NorviRex.getInstance().getAppDataManager().insertRows(CityTable.TABLE_NAME, new ContentValues[]{city});
    }

    private MyMatchTeamSelection openCreateTeam() {
        Intent intent = new Intent().putExtra("displayAddFragment", true).putExtra("MainActivity", true);
        return Robolectric.buildActivity(MyMatchTeamSelection.class, intent).setup().get();
    }

    @Test
    public void aTeamIsCreatedWithItsCityAndTheLogoPickedAndOpensItsProfile() throws Exception {
        // Two answers are scripted. The test expects add-team at index 0 and the logo upload at
        // index 1, so the upload comes only after team 90 has been created.
        AppHost.backend.answer("POST", "team/add-team", 200, "{\"data\": {\"team_id\": 90, \"team_name\": \"Royal Strikers\", \"city_id\": 5}}");
        AppHost.backend.answer("POST", "other/upload", 200, "{\"data\": {\"url\": \"https://media.example/t90.png\"}}");
        MyMatchTeamSelection activity = openCreateTeam();
        ((EditText) activity.findViewById(R.id.etSearchName)).setText("Royal Strikers");
        ((EditText) activity.findViewById(R.id.atCityTown)).setText("Pune");

        // the logo: upload from the device, through the gallery picker
        activity.findViewById(R.id.imgVTeamProfilePicture).performClick();
        // The picture click opens a source dialog; pressing rel_camera in it is expected to start
        // a pick for a result with ACTION_GET_CONTENT.
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.rel_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric keeps separate queues for started activities and for-result starts, so the
        // same start can be read from both.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The picked image comes back as a 40 by 40 bitmap under data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", logo));

        activity.findViewById(R.id.btnAdd).performClick();

        // Waits until the profile start is queued; peek leaves it in the queue for the check at
        // the end.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 4000));
        String body = AppHost.backend.requests().get(0).body;
        assertEquals("team/add-team", AppHost.backend.requests().get(0).path);
        assertTrue(body, body.contains("Royal Strikers") && body.contains("\"5\""));
        assertEquals("other/upload", AppHost.backend.requests().get(1).path);
        // The upload is multipart and must carry a team_id form field.
        assertTrue(AppHost.backend.requests().get(1).body.contains("name=\"team_id\""));
        Team stored = NorviRex.getInstance().getAppDataManager().getTeam(90);
        // The logo URL from the upload answer must be saved on the stored team 90.
        assertEquals("https://media.example/t90.png", stored.getTeamLogoUrl());
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(90, ((Team) profile.getParcelableExtra("team_name")).getPk_teamID());
    }

    @Test
    public void anEmptyTeamNameShowsItsMessageAndNothingIsSent() throws Exception {
        MyMatchTeamSelection activity = openCreateTeam();
        ((EditText) activity.findViewById(R.id.atCityTown)).setText("Pune");

        // With only the city filled in, the name field's layout must show the enter-name error,
        // and no request is sent.
        activity.findViewById(R.id.btnAdd).performClick();

        assertEquals(activity.getString(R.string.error_please_enter_name), ((TextInputLayout) activity.findViewById(R.id.ilName)).getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }

    @Test
    public void anExistingTeamIsSearchedAndGoesOnToItsPlayingSquad() throws Exception {
        // A plain intent without displayAddFragment, so the search fragment is shown explicitly
        // before its field is pressed.
        MyMatchTeamSelection activity = Robolectric.buildActivity(MyMatchTeamSelection.class, new Intent()).setup().get();
        activity.show(activity.addOrSearchTeamFragment);

        activity.findViewById(R.id.edt_tool_search).performClick();

        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals("team", search.intent.getStringExtra("extra_search_type"));
        Team team = new Team();
        team.setPk_teamID(44);
        team.setName("Coastal Riders");
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Team", team));

        Intent squad = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingSquadActivityNew.class.getName(), squad.getComponent().getClassName());
        assertEquals(44, ((Team) squad.getParcelableExtra("selected_team_name")).getPk_teamID());
        // No POST at all: choosing an existing team creates nothing on the backend.
        assertNull(AppHost.backend.requests().stream().filter(r -> r.method.equals("POST")).findFirst().orElse(null));
    }
}
