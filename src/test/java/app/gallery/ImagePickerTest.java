package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    private String picked;
    private int failures;

    private ImagePicker picker(AppCompatActivity activity) {
        ImagePicker picker = new ImagePicker(activity);
        picker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path) {
                picked = path;
            }

            @Override
            public void onImageError() {
                failures++;
            }
        });
        return picker;
    }

    @Test
    public void aGalleryImageComesBackAsAFileWithinTheMaxSize() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));

        ImagePicker picker = picker(activity);
        picker.setSize(100, 100);
        picker.openGallery(activity);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(picked));
        assertEquals(100, file.getWidth());
        assertEquals(50, file.getHeight());
        assertEquals(0, failures);
    }

    @Test
    public void aCancelledPickReachesTheFailureUnderItsOtherName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagePicker picker = picker(activity);
        picker.openGallery(activity);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertNull(picked);
        assertEquals(1, failures);
    }
}
