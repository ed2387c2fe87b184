/*
 * Tests editing a player registered by a school id or a national id. open builds the player by
 * writing an empty TeamPlayers to a Parcel and reading it back, then sets player 31, registration
 * 77, id SCH-9 and school flag 1, and passes it with team 5. One test checks that the school id
 * shows, edits it to SCH-10, and reads the edit-player-registration body and the stored player.
 * The other test switches to national id and checks that the empty field is refused without any
 * request.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditPlayerProfileViaNationalIdActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("mobile", "9800000000");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /** A player added by a school id: the parcel as the team screens hand it on. */
    private EditPlayerProfileViaNationalIdActivity open() {
        // The data position is reset to 0 before reading, because writing leaves it at the end and
        // createFromParcel would otherwise read past the data.
        Parcel parcel = Parcel.obtain();
        new TeamPlayers().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TeamPlayers player = TeamPlayers.CREATOR.createFromParcel(parcel);
        player.setPlayerId(31);
        player.setName("Ravi");
        // userRegistrationId 77 and schoolId 1 come back as user_registration_id and is_school in
        // the request body.
        player.userRegistrationId = 77;
        player.registrationId = "SCH-9";
        player.schoolId = 1;
        Team team = new Team();
        team.setPk_teamID(5);
        Intent intent = new Intent().putExtra("Selected Player", player).putExtra("team_name", team);
        return Robolectric.buildActivity(EditPlayerProfileViaNationalIdActivity.class, intent).setup().get();
    }

    @Test
    public void theSchoolIdIsShownAndTheEditSaved() throws Exception {
        EditPlayerProfileViaNationalIdActivity activity = open();
        assertEquals("Ravi", ((EditText) activity.findViewById(R.id.etSearchName)).getText().toString());
        // schoolId 1 must open the screen with the school id radio checked and the field holding
        // SCH-9.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbSchoolId)).isChecked());
        assertEquals("SCH-9", ((EditText) activity.findViewById(R.id.etSchoolId)).getText().toString());

        ((EditText) activity.findViewById(R.id.etSchoolId)).setText("SCH-10");
        activity.findViewById(R.id.btnAdd).performClick();
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));

        // The edit must be the first recorded request; this test registers no answer for its path.
        assertEquals("user/edit-player-registration", AppHost.backend.requests().get(0).path);
        JsonObject body = JsonParser.parseString(AppHost.backend.requests().get(0).body).getAsJsonObject();
        assertEquals("SCH-10", body.get("id_number").getAsString());
        assertEquals(1, body.get("is_school").getAsInt());
        assertEquals(77, body.get("user_registration_id").getAsInt());
        // team_id 5 comes from the Team extra, and the player is then stored under team 5.
        assertEquals(5, body.get("team_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(31, NorviRex.getInstance().appDataManager.getTeamPlayers(5).get(0).getPkPlayerId());
    }

    @Test
    public void switchingToNationalIdAsksForIt() {
        EditPlayerProfileViaNationalIdActivity activity = open();
        ((RadioButton) activity.findViewById(R.id.rbNationalId)).setChecked(true);
        // Choosing national id hides the school id field, and Done with the national id empty sets
        // its error and sends nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.tilSchoolId).getVisibility());
        activity.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please enter the national id", ((TextInputLayout) activity.findViewById(R.id.tilNationalId)).getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }
}
