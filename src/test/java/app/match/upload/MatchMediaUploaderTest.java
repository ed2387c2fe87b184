/*
 * Robolectric tests of the camera button on the toss screen opened by `TossActivityTest.open`.
 * Each test picks a source from the button's dialog, answers the started camera or recorder intent
 * with a file written to the cache directory, and runs the app until a success dialog or an
 * expected request appears. A photo goes up in one multipart POST to `other/upload`. A video needs
 * the thumbnail dialog's use-video button clicked, then asks for an upload URL, PUTs the bytes
 * there, and only after that registers the video with the match.
 */
package app.match.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.matches.MatchSetupFixture;
import com.norvirex.norvirex.matches.TossActivityTest;
import com.norvirex.norvirex.matches.TossActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/** The match's photos and videos, from the camera button of the toss screen (MatchSetupFixture). */
@RunWith(RobolectricTestRunner.class)
public class MatchMediaUploaderTest {
    private TossActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void openScreen() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The provider roots are cleared along with answers and requests before the activity
        // opens.
        AppHost.forgetFileProviderRoots();
        activity = TossActivityTest.open();
    }

    /** The camera button's photo-or-video dialog, the source picked. */
    private void source(int which) throws Exception {
        // `which` is the item index in the dialog; these tests pick 0 for a photo and 2 for
        // recording a video.
        ScreenHelper.click(activity.findViewById(R.id.fabCamera));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /**
     * Returns the first matching request, or null when none was made.
     */
    private BackendStandIn.Recorded request(String method, String path) {
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * True only when the latest dialog has a message view whose text equals the given one; false
     * when no dialog is showing.
     */
    private boolean messageShown(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }

    @Test
    public void aPhotoIsTakenAndUploadedToTheMatch() throws Exception {
        AppHost.backend.answer("POST", "other/upload", 200, "{\"data\": {\"media_id\": 9, \"url\": \"http://img/9.jpg\"}}");
        // Granting the camera permission lets the pick go straight to the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        source(0);
        // Pops the intent started for a result so that exact intent can be answered.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG stands for the captured photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue("uploaded", AppHost.runUntil(() -> messageShown(activity.getString(R.string.upload_photo_success)), 5000));
        String body = request("POST", "other/upload").body;
        // The upload carries a `match_id` field holding the fixture's match id.
        assertTrue(body.contains("name=\"match_id\"") && body.contains(String.valueOf(MatchSetupFixture.MATCH)));
        // The uploaded file name starts with `picked_`.
        assertTrue(body.contains("filename=\"picked_"));
    }

    @Test
    public void withoutTheCameraPermissionThePhotoIsRefused() throws Exception {
        source(0);
        // Without the permission the pick shows a dialog, and its action button asks for the
        // camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered with request code 23.
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.error_grand_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordedVideoIsUploadedWithItsThumbnail() throws Exception {
        source(2);
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        File clip = recordedClip();
        AppHost.backend.answer("POST", "match/upload-match-video", 200, "{\"data\": {\"url\": \"http://v/v1.mp4\", \"thumb_url\": \"http://v/v1.jpg\"}}");
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Idling lets the thumbnail dialog fragment be added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DialogFragment thumb = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(thumb);
        clickText(thumb.getView(), activity.getString(R.string.mcam_use_video));
        assertTrue("uploaded", AppHost.runUntil(() -> messageShown(activity.getString(R.string.upload_video_success)), 8000));

        // The upload URL is asked for under the local file's name, `clip.mp4`.
        assertTrue(request("GET", "other/get-video-upload-url").query.contains("file_name=clip.mp4"));
        // All 64 bytes of the clip reach the storage URL.
        assertEquals(64, request("PUT", "upload/v1.mp4").body.length());
        String body = request("POST", "match/upload-match-video").body;
        // Registration uses the stored name `v1.mp4` and sends the thumbnail as `v1.jpg`.
        assertTrue(body.contains("v1.mp4") && body.contains("filename=\"v1.jpg\""));
    }

    @Test
    public void aVideoTheStorageRefusedIsNotRegisteredWithTheMatch() throws Exception {
        source(2);
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        File clip = recordedClip();
        // The storage PUT fails with a 500 while registration is still scripted to succeed.
        AppHost.backend.answer("PUT", "upload/v1.mp4", 500, "{}");
        AppHost.backend.answer("POST", "match/upload-match-video", 200, "{\"data\": {\"url\": \"http://v/v1.mp4\", \"thumb_url\": \"http://v/v1.jpg\"}}");
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DialogFragment thumb = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        clickText(thumb.getView(), activity.getString(R.string.mcam_use_video));
        assertTrue("stored", AppHost.runUntil(() -> request("PUT", "upload/v1.mp4") != null, 8000));
        // A further 1500 ms run with a predicate that never holds gives a late registration call
        // the time to appear.
        AppHost.runUntil(() -> false, 1500);

        assertNull(request("POST", "match/upload-match-video"));
    }

    /** A recorded 64-byte clip, with the storage url that the backend hands for its upload. */
    private File recordedClip() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        // The storage URL points back at the backend, so the PUT is recorded under
        // `upload/v1.mp4`.
        AppHost.backend.answer("GET", "other/get-video-upload-url", 200, "{\"data\": {\"media_upload_url\": \""
                + AppHost.backend.baseUrl() + "upload/v1.mp4\", \"file_name\": \"v1.mp4\"}}");
        return clip;
    }

    /**
     * Depth first through the view tree, clicking the first TextView whose text equals `text`;
     * returns that click's result, or false when none matches.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
