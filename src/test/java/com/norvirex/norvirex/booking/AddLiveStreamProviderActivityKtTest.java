/*
 * Checks the form for registering a live-stream provider, run against the backend. Each test signs
 * in as Asha Rao and stores Pune as active city 2, so that the typed city can be matched. A full
 * save sends the provider and then the logo and cover uploads, and closes with RESULT_OK from the
 * success dialog. An empty company name stops the save before any request. An id in the intent
 * loads an existing provider into the form for updating.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.db.scoring.CityTable;

/** Registering a live-stream provider: the form, its logo and cover, sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class AddLiveStreamProviderActivityKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * The city row gives the typed text "pune" a city to match. The body check below expects
     * city_id 2 from it.
     */
    @Before
    public void signInWithACity() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha Rao");
        user.addProperty("mobile", "9800000000");
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        ContentValues city = new ContentValues();
        city.put(CityTable.FIELD_CITY_ID, 2);
        city.put(CityTable.FIELD_CITY_NAME, "Pune");
        city.put(CityTable.FIELD_IS_ACTIVE, 1);
        NorviRex.getInstance().getAppDataManager().insertRows(CityTable.TABLE_NAME, new ContentValues[]{city});
    }

    /**
     * Sets the field text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aProviderIsSentWithItsLogoFromTheGalleryAndItsCoverFromTheCamera() throws Exception {
        AppHost.backend.answer("POST", "booking/add-live-stream-provider", 200, "{\"data\": {\"id\": 31}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddLiveStreamProviderActivityKt activity = Robolectric.buildActivity(AddLiveStreamProviderActivityKt.class).setup().get();
        // The contact name is filled in from the signed-in user's name before anything is typed.
        assertEquals("Asha Rao", ((EditText) activity.findViewById(R.id.etContactPersonName)).getText().toString());
        type(activity, R.id.etCompanyName, "Boundary Live");
        type(activity, R.id.etAddress, "12 MG Road");
        type(activity, R.id.atCity, "pune");
        type(activity, R.id.etYoutubeLink, "https://youtube.com/boundarylive");

        // the logo, picked from the app's gallery
        activity.findViewById(R.id.imgCircleIcon).performClick();
        // The latest dialog is the image-source picker opened by the logo tap. Its gallery option
        // starts the app's gallery for a logo.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectTournamentGalleryKt.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals("logo", gallery.intent.getStringExtra("galleryType"));
        // A real 20 by 20 PNG is written to the cache directory, and its path is returned as the
        // gallery result. The screen therefore receives an actual image file for the logo.
        File logo = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_IMAGE_PATH, logo.getPath()));

        // the cover, taken with the camera and cropped
        activity.findViewById(R.id.llCover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 60 by 40 bitmap in the data extra. Once the cover is set,
        // its placeholder is hidden.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.llCover).getVisibility());

        activity.findViewById(R.id.btnSave).performClick();

        // Saving shows a dialog with an action button when the work is done. The wait ends only
        // once that dialog is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) != null, 5000));
        // Three requests are expected: the provider itself first, then the logo upload to
        // other/upload, then a request whose body holds the cover and live_stream_provider_id. The
        // uploads therefore follow the provider request.
        assertEquals(3, AppHost.backend.requests().size());
        String body = AppHost.backend.requests().get(0).body;
        assertEquals("booking/add-live-stream-provider", AppHost.backend.requests().get(0).path);
        // A new provider is sent with update_id 0, its mobile taken from the signed-in user, and
        // the typed city resolved to id 2.
        assertTrue(body, body.contains("\"company_name\":\"Boundary Live\"") && body.contains("\"city_id\":2")
                && body.contains("\"mobile\":\"9800000000\"") && body.contains("\"update_id\":0"));
        assertEquals("other/upload", AppHost.backend.requests().get(1).path);
        assertTrue(AppHost.backend.requests().get(1).body.contains("logo"));
        assertTrue(AppHost.backend.requests().get(2).body.contains("cover"));
        assertTrue(AppHost.backend.requests().get(2).body.contains("name=\"live_stream_provider_id\""));

        Dialog done = ShadowDialog.getLatestDialog();
        // The done dialog's action finishes the form with RESULT_OK.
        done.findViewById(R.id.btnAction).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyCompanyNameShowsItsMessageAndNothingIsSent() {
        AddLiveStreamProviderActivityKt activity = Robolectric.buildActivity(AddLiveStreamProviderActivityKt.class).setup().get();
        type(activity, R.id.etAddress, "12 MG Road");

        activity.findViewById(R.id.btnSave).performClick();

        // The error appears on the company name's TextInputLayout, and the check below confirms no
        // request went out.
        assertEquals(activity.getString(R.string.error_valid_company_name),
                ((TextInputLayout) activity.findViewById(R.id.ilCompanyName)).getError().toString());
        assertTrue(AppHost.backend.requests().isEmpty());
    }

    @Test
    public void aProviderOpenedForEditingIsFilledFromTheBackend() throws Exception {
        // The answer reuses the provider fixture from the details test. The ecosystemId extra of
        // 31 selects the by-id path.
        AppHost.backend.answer("GET", "booking/get-live-stream-provider-by-id/31", 200, LiveStreamProviderDetailsActivityKtTest.PROVIDER);
        Intent intent = new Intent().putExtra("ecosystemId", 31).putExtra("extra_is_active", 1);
        AddLiveStreamProviderActivityKt activity = Robolectric.buildActivity(AddLiveStreamProviderActivityKt.class, intent).setup().get();

        assertTrue(waitFor(() -> "Boundary Live".equals(((EditText) activity.findViewById(R.id.etCompanyName)).getText().toString()), 4000));
        assertEquals("Pune", ((EditText) activity.findViewById(R.id.atCity)).getText().toString());
        assertEquals(activity.getString(R.string.title_update), ((android.widget.Button) activity.findViewById(R.id.btnSave)).getText().toString());
        assertEquals("booking/get-live-stream-provider-by-id/31", AppHost.backend.requests().get(0).path);
        // extra_is_active 1 is passed on as isActive=1 in the query of the load request.
        assertTrue(AppHost.backend.requests().get(0).query.contains("isActive=1"));
    }
}
