/*
 * Tests editing a team player's profile. The screen opens with player 31 (Ravi, +91) of team 5
 * (Tigers), and a Done press either shows a field error or sends the changes and finishes with
 * RESULT_OK. Each test starts with empty answers and requests and the signed-in user Asha. The
 * photo test walks through the source dialog, the gallery pick and the returned file, then checks
 * the update and upload requests and the player stored for team 5. The name test checks the
 * name-change request, and the last test checks that invalid input sends nothing.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EditPlayerProfileActivityTest {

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
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "t");
        // Asha is the user name that the name-change request later carries.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Builds the extras the screen reads: a TeamPlayers under Selected Player and a Team under
     * team_name. Team id 5 is where the saved player is later looked up.
     */
    private EditPlayerProfileActivity open() {
        TeamPlayers player = new TeamPlayers();
        player.setPlayerId(31);
        player.setName("Ravi");
        player.setMobile("9876543210");
        player.setCountryCod("+91");
        Team team = new Team();
        team.setPk_teamID(5);
        team.setName("Tigers");
        Intent intent = new Intent().putExtra("Selected Player", player).putExtra("team_name", team);
        return Robolectric.buildActivity(EditPlayerProfileActivity.class, intent).setup().get();
    }

    /**
     * Returns the first recorded request with this method and path, or null if there is none; the
     * first match wins when a path was requested more than once.
     */
    private BackendStandIn.Recorded request(String method, String path) {
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aNewNumberAndPhotoAreSavedAndThePlayerStored() throws Exception {
        // Only the upload gets an explicit answer, and its URL is what the stored player's photo
        // must become.
        AppHost.backend.answer("POST", "other/upload", 200, "{\"data\": {\"url\": \"http://img/31.jpg\"}}");
        EditPlayerProfileActivity activity = open();
        assertEquals("Ravi", activity.edtPlayerName.getText().toString());
        assertEquals("+91", activity.tvCountryCode.getText().toString());

        // the photo: the source dialog, the gallery, the picked file, cropped
        activity.imgVPlayerProfilePicture.performClick();
        // Item 1 of the source dialog leads to the gallery, as the ACTION_GET_CONTENT check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Writes a real 40 by 20 PNG into the cache directory, so the returned Uri points at image
        // data that can be decoded.
        File image = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the picked file as the gallery's result must leave imagePath naming a file
        // that exists.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(activity.imagePath != null && new File(activity.imagePath).isFile());

        // 9123456789 differs from the opened 9876543210, so the update must carry the new number.
        activity.etPhoneNumber.setText("9123456789");
        activity.btnDone.performClick();
        // Polls for up to 3000 ms until the screen finishes after sending.
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));

        // The update body holds mobile and player_id as strings, with player_id 31 taken from the
        // opened player.
        JsonObject body = JsonParser.parseString(request("PUT", "player/update-player").body).getAsJsonObject();
        assertEquals("9123456789", body.get("mobile").getAsString());
        assertEquals("31", body.get("player_id").getAsString());
        assertTrue(request("POST", "other/upload").body.contains("31"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The player is read back from the local store for team 5 and must have the uploaded photo
        // URL.
        ArrayList<Player> stored = NorviRex.getInstance().appDataManager.getTeamPlayers(5);
        assertEquals(31, stored.get(0).getPkPlayerId());
        assertEquals("http://img/31.jpg", stored.get(0).getPhoto());
    }

    @Test
    public void aNewNameAlsoAsksForTheNameChange() throws Exception {
        EditPlayerProfileActivity activity = open();
        // Renaming Ravi to Ravi Kumar must send a contact-us request of type CHANGE_PLAYER_NAME
        // whose query names both the old and the new name.
        activity.edtPlayerName.setText("Ravi Kumar");
        activity.btnDone.performClick();
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));

        JsonObject body = JsonParser.parseString(request("POST", "cms/save-contact-us-detail").body).getAsJsonObject();
        assertEquals("CHANGE_PLAYER_NAME", body.get("type").getAsString());
        assertTrue(body.get("query").getAsString().contains("from Ravi to Ravi Kumar"));
        assertEquals("Asha", body.get("name").getAsString());
    }

    @Test
    public void wrongInputShowsItsMessageAndSendsNothing() {
        EditPlayerProfileActivity activity = open();
        // A blank name (one space) is refused with the name error.
        activity.edtPlayerName.setText(" ");
        activity.btnDone.performClick();
        assertEquals("Please enter a name", activity.ilName.getError().toString());

        activity.edtPlayerName.setText("Ravi");
        // With a valid name, 1234567890 is refused as a mobile number, and neither press sends a
        // request.
        activity.etPhoneNumber.setText("1234567890");
        activity.btnDone.performClick();
        assertEquals("Please enter a valid mobile number", activity.ilPhoneNumber.getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }
}
