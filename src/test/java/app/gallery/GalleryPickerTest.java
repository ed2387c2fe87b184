/*
 * Checks that GalleryPicker, built on a BaseActivity2 host, opens a pick intent at once when the
 * read-storage permission is held, and passes the chosen file's path to its Callback2 listener.
 * Without the permission, it first shows a dialog whose action button requests that permission.
 * The listener appends every outcome to one list, so each test asserts the whole sequence of
 * callbacks. A picked image adds its path and a refusal adds "failed". The tests hand activity and
 * permission results to the picker directly.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picking an image from the gallery for a screen, with the storage permission asked first. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {
    private BaseActivity2 host;
    private GalleryPicker picker;
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void openHost() {
        // setup() takes the activity through create, start and resume, so the picker can start
        // activities for a result from it.
        host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        picker = new GalleryPicker(host);
        picker.setListener(new GalleryPicker.Callback2() {
            @Override
            public void onImagePicked(String filePath) {
                picked.add(filePath);
            }

            @Override
            public void onFailed() {
                picked.add("failed");
            }
        });
    }

    @Test
    public void thePickedImageFileReachesTheScreen() throws Exception {
        // Granting the permission up front skips the permission dialog, so the pick intent is the
        // next activity started.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.pickImageFromActivity(host, true);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(GalleryPicker.GALLERY_REQUEST_CODE, pick.requestCode);

        // createNewFile returns false if the file already exists, so the assertion also proves a
        // fresh file exists at the path the picker must return.
        File image = new File(host.getCacheDir(), "team.png");
        assertTrue(image.createNewFile());
        picker.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(List.of(image.getPath()), picked);
    }

    @Test
    public void theStoragePermissionIsAskedFirstAndARefusalReported() {
        // No permission is granted here, so the pick shows the dialog instead of starting the
        // gallery.
        picker.pickImageFromActivity(host, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        // The same request code carries a grant and then a denial: the grant starts the pick
        // intent, and the denial reaches onFailed.
        picker.onRequestPermissionsResult(17, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivity().getAction());
        picker.onRequestPermissionsResult(17, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The grant adds nothing to the list, so the refusal's "failed" is its only entry.
        assertEquals(List.of("failed"), picked);
    }
}
