/*
 * Pick requests go through launch, which finds or adds the view-less ResultFragment on the host's
 * FragmentActivity and starts the intent from it. The result returns to handleActivityResult,
 * which decodes with sampling, scales, saves and then calls delivered or failed. The picker keeps
 * state across that round trip: the application context taken at launch, the size limits, the
 * callback and the host waiting on a camera permission answer. Limits must be set before the
 * result arrives; saveState and restoreState carry only them over a host recreation.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the camera or the gallery, fits it within the size asked for and writes it
 * as a JPEG file in the cache folder. The file's path goes to the callback, or, for a picker
 * without one (the shared {@link #getInstance()}), into the KEY_IMAGE_PATH preference that its
 * screens read when they resume. The pick (and the camera permission request) runs from a small
 * fragment without a view added to the host, which hands the results back here; the handle*
 * members also take results that hosts forward.
 * Callers name the same action in many ways: each name is a one-line call of the one that works.
 */
public class ImagePicker {
    public static final int REQUEST_GALLERY = 7301;
    public static final int REQUEST_CAMERA = 7302;
    public static final int REQUEST_CAMERA_PERMISSION = 7303;
    private static final String STATE_MAX_WIDTH = "image_picker_max_width";
    private static final String STATE_MAX_HEIGHT = "image_picker_max_height";
    private static final String FRAGMENT_TAG = "image_picker";
    /**
     * Created lazily with a null context; the first launch, or a ResultFragment that has no
     * picker, gives it one.
     */
    private static ImagePicker instance;

    public interface ImagePickCallback {
        void onImagePicked(String path);

        /** The pick failed; screens know it under several names. */
        default void onImagePickFailed() {
            onImagePickError();
        }

        /**
         * Each default forwards to the next, so an implementation can override whichever of the
         * three names it uses; failed() calls the first and the chain ends in an empty
         * onImageError.
         */
        default void onImagePickError() {
            onImageError();
        }

        default void onImageError() {
        }
    }

    /**
     * Application context of the last host, set by fragmentOf; decode, save and the preference
     * write all read it, so it stays null until a launch or a ResultFragment sets it.
     */
    private Context context;
    private ImagePickCallback callback;
    private int maxWidth;
    private int maxHeight;
    /**
     * Host that asked for the camera while the permission was missing, held until the permission
     * answer arrives.
     */
    private Context pendingCameraHost;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker(null);
        }
        return instance;
    }

    public void setCallback(ImagePickCallback callback) {
        this.callback = callback;
    }

    /** The picked image is scaled down to fit within this size; 0 keeps its size. */
    public void setMaxSize(int width, int height) {
        // Both limits must be positive for decode and scaled to shrink anything; zero or less in
        // either one turns off both.
        maxWidth = width;
        maxHeight = height;
    }

    /**
     * Alias of setMaxSize, as are setImageSize, setOutputSize and setCropSize; none of them crops.
     */
    public void setSize(int width, int height) {
        setMaxSize(width, height);
    }

    public void setImageSize(int width, int height) {
        setMaxSize(width, height);
    }

    public void setOutputSize(int width, int height) {
        setMaxSize(width, height);
    }

    public void setCropSize(int width, int height) {
        setMaxSize(width, height);
    }

    public void openGallery(Context host) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        launch(host, intent, REQUEST_GALLERY);
    }

    public void openGallery(Fragment host) {
        openGallery(host.requireActivity());
    }

    public void pickFromGallery(Fragment host) {
        openGallery(host);
    }

    public void startGallery(Context host) {
        openGallery(host);
    }

    /** Asks for the camera permission first when it is not granted. */
    public void openCamera(Context host) {
        // The permission request goes through the fragment so its answer reaches
        // handlePermissionResult; with no FragmentActivity behind the host there is nowhere to
        // receive it, so the pick fails at once.
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ResultFragment fragment = fragmentOf(host);
            if (fragment != null) {
                pendingCameraHost = host;
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                failed();
            }
            return;
        }
        // With no EXTRA_OUTPUT the camera app returns only a small thumbnail in the result's
        // "data" extra, which handleActivityResult reads.
        launch(host, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void openCamera(Fragment host) {
        openCamera(host.requireActivity());
    }

    public void pickFromCamera(Fragment host) {
        openCamera(host);
    }

    public void startCamera(Context host) {
        openCamera(host);
    }

    public void capture(Context host) {
        openCamera(host);
    }

    public void open(Context host, boolean fromGallery) {
        if (fromGallery) {
            openGallery(host);
        } else {
            openCamera(host);
        }
    }

    /** Lets the user pick from the gallery, with the camera offered beside it. */
    public void start(Context host) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null);
        // The camera is offered as an extra chooser entry but the whole chooser uses
        // REQUEST_GALLERY; handleActivityResult tells the two apart by whether the result has a
        // URI, not by request code.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        launch(host, chooser, REQUEST_GALLERY);
    }

    public void pickImage(Context host) {
        start(host);
    }

    private static FragmentActivity activityOf(Context context) {
        // Unwraps the wrapper chain until a FragmentActivity appears; the application context ends
        // at a base that is no wrapper, giving null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private ResultFragment fragmentOf(Context host) {
        // Side effect every launch relies on: the picker's context becomes the host's application
        // context, which outlives the host.
        context = host.getApplicationContext();
        FragmentActivity activity = activityOf(host);
        if (activity == null) {
            return null;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow attaches the fragment synchronously so it can start an activity or request
            // permissions right away; the tag lookup keeps one such fragment per activity.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        // Points the fragment at the picker making this request, so results reach the latest
        // picker even if another one added the fragment.
        fragment.picker = this;
        return fragment;
    }

    private void launch(Context host, Intent intent, int requestCode) {
        ResultFragment fragment = fragmentOf(host);
        if (fragment == null) {
            failed();
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            failed();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so a host can forward all its results here.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled pick counts as a failure too.
        if (resultCode != Activity.RESULT_OK || data == null) {
            failed();
            return;
        }
        try {
            Bitmap bitmap;
            // A gallery result carries a URI that is decoded with sampling; a camera thumbnail
            // arrives as a Bitmap extra and is only scaled.
            if (data.getData() != null) {
                bitmap = decode(data.getData());
            } else {
                Bundle extras = data.getExtras();
                bitmap = extras == null ? null : (Bitmap) extras.get("data");
            }
            if (bitmap == null) {
                failed();
                return;
            }
            // Scale, then write, then hand on the path; an IOException from reading or writing
            // ends in failed instead.
            delivered(save(scaled(bitmap)));
        } catch (IOException e) {
            failed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Also ignored when no camera request is waiting, as with the shared picker after a
        // restart.
        if (requestCode != REQUEST_CAMERA_PERMISSION || pendingCameraHost == null) {
            return;
        }
        Context host = pendingCameraHost;
        pendingCameraHost = null;
        // An empty grant array counts as denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launch(host, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            failed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_MAX_WIDTH, maxWidth);
        outState.putInt(STATE_MAX_HEIGHT, maxHeight);
    }

    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // Absent keys keep the current limits instead of resetting them to 0.
            maxWidth = savedState.getInt(STATE_MAX_WIDTH, maxWidth);
            maxHeight = savedState.getInt(STATE_MAX_HEIGHT, maxHeight);
        }
    }

    public void onRestoreInstanceState(Bundle savedState) {
        restoreState(savedState);
    }

    public void onViewStateRestored(Bundle savedState) {
        restoreState(savedState);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without pixels; the stream is opened
        // again for the real decode because the first one was consumed.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would leave either side at or above its
        // limit: 4000x3000 within 1000x1000 goes 1 to 2 (2000 ≥ 1000) to 4 (1000 ≥ 1000) and
        // stops, as 500 and 375 are both below, decoding about 1000x750.
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private Bitmap scaled(Bitmap bitmap) {
        // With limits off, or a bitmap that already fits, the same bitmap comes back; the 1000x750
        // decode within 1000x1000 is returned unchanged.
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio and fits both sides: 1200x800 within 600x600
        // gives min(0.5, 0.75) = 0.5, so 600x400; Math.max keeps each side at least 1 pixel.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private String save(Bitmap bitmap) throws IOException {
        // Each save writes a new file named by the current millisecond; earlier files stay in the
        // cache.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private void delivered(String path) {
        if (callback != null) {
            callback.onImagePicked(path);
        } else {
            // With no callback the path goes to the preferences for a screen to read when it
            // resumes.
            PreferenceUtil.getInstance(context, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, path);
        }
    }

    private void failed() {
        // Without a callback a failure is silent and the preference keeps its previous value.
        if (callback != null) {
            callback.onImagePickFailed();
        }
    }

    /** Fragment without a view that starts the pick and hands its result to the picker. */
    public static class ResultFragment extends Fragment {
        /**
         * Set by fragmentOf on each launch; a plain field, so an instance the system recreates has
         * it null.
         */
        ImagePicker picker;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (picker == null) {
                // Falls back to the shared picker and gives it a context, so decode and save can
                // run even when the requesting picker is gone.
                picker = getInstance();
                picker.context = requireContext().getApplicationContext();
            }
            picker.handleActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            (picker != null ? picker : getInstance()).handlePermissionResult(requestCode, permissions, grantResults);
        }
    }
}
