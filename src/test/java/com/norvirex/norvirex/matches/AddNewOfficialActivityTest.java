/*
 * Tests the screen that adds a match official, launched with extras for the match, the official
 * type, a list position, an existing official id and a search text. Each test starts with the
 * shared backend's answers and requests emptied and a user signed in. open builds the screen; the
 * tests press add, then read the request body and the result intent, or the field error. The last
 * test recreates the screen between starting a gallery pick and delivering its result, then checks
 * that the picked image is still saved to preferences.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.gallery.ImagePicker;

@RunWith(RobolectricTestRunner.class)
public class AddNewOfficialActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // The backend is shared across tests, so its answers and log are cleared before the user
        // is saved.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("country_code", "+91");
        user.addProperty("country_id", 1);
        user.addProperty("city_id", 5);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    private AddNewOfficialActivity open() {
        // Position 3 and official id 8 are expected back unchanged in the result, and the search
        // text is expected to prefill the name.
        Intent intent = new Intent().putExtra("match_id", 700).putExtra("official_type", 1).putExtra("position", 3)
                .putExtra("match_official_id", 8).putExtra("search", "Ravi Umpire");
        return Robolectric.buildActivity(AddNewOfficialActivity.class, intent).setup().get();
    }

    @Test
    public void anUmpireIsAddedToTheMatchAndGivenBack() throws Exception {
        AppHost.backend.answer("POST", "match/create-match-official", 200,
                "{\"data\": {\"match_official_id\": 9, \"name\": \"Ravi Umpire\", \"match_service_type\": \"Umpire\", \"is_new_match_official\": 1}}");
        AddNewOfficialActivity activity = open();
        // Official type 1 is expected to title the screen as adding an umpire.
        assertEquals(activity.getString(R.string.add_an_umpire), activity.getSupportActionBar().getTitle().toString());
        assertEquals("Ravi Umpire", activity.etName.getText().toString());
        activity.etPhoneNumber.setText("9876543210");

        activity.btnAdd.performClick();

        // Polls until the screen finishes after the add request is answered.
        assertTrue(waitFor(activity::isFinishing, 4000));
        String body = AppHost.backend.requests().get(0).body;
        // The body is expected to hold the typed number, the name, the match id and a type of 4;
        // the body itself is the failure message.
        assertTrue(body, body.contains("9876543210") && body.contains("Ravi Umpire") && body.contains("700") && body.contains("\"type\":4"));
        Intent result = shadowOf(activity).getResultIntent();
        // Id 9 comes from the backend's answer, not from the launch extras.
        assertEquals(9, ((MatchOfficials) result.getParcelableExtra("selected_official")).getMatchOfficialId());
        assertEquals(3, result.getIntExtra("position", 0));
        assertEquals(8, result.getIntExtra("match_official_id", 0));
    }

    @Test
    public void anEmptyNumberShowsItsMessageAndNothingIsSent() {
        AddNewOfficialActivity activity = open();

        activity.btnAdd.performClick();

        // An empty phone number is expected to set the field error and send no request.
        assertEquals(activity.getString(R.string.error_please_enter_phone_number), activity.ilPhoneNumber.getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }

    @Test
    public void aPhotoPickedWhileTheScreenWasRecreatedIsStillSaved() throws Exception {
        Intent intent = new Intent().putExtra("match_id", 700).putExtra("official_type", 1);
        ActivityController<AddNewOfficialActivity> controller = Robolectric.buildActivity(AddNewOfficialActivity.class, intent).setup();
        controller.get().onGallerySelected();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        // as in a new process: the shared picker has not been used yet
        Field shared = ImagePicker.class.getDeclaredField("instance");
        shared.setAccessible(true);
        // Sets the picker's static instance field to null before recreating, so the recreated
        // screen cannot pick up the earlier picker object.
        shared.set(null, null);
        controller.recreate();

        // A real 40 by 30 PNG in the cache dir gives the picker a readable file.
        File photo = new File(controller.get().getCacheDir(), "umpire.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceUtil preferences = PreferenceUtil.getInstance(controller.get(), PrefKeys.PREF_NAME);
        // Overwrites the stored path first, so the value read afterwards comes from this pick.
        preferences.putString(PrefKeys.KEY_IMAGE_PATH, "");
        // The picker fragment is looked up by its tag after recreation, so the result goes to the
        // restored instance.
        Fragment pick = controller.get().getSupportFragmentManager().findFragmentByTag("image_picker");
        pick.onActivityResult(ImagePicker.REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        String saved = preferences.getString(PrefKeys.KEY_IMAGE_PATH);
        // The picked PNG is expected to be saved as a non-empty .jpg file; the path itself is the
        // failure message.
        assertTrue(saved, saved.endsWith(".jpg") && new File(saved).length() > 0);
    }
}
