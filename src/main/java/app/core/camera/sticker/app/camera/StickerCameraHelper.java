package app.core.camera.sticker.app.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;

import java.io.File;

import app.core.main.PhotoSourceListener;

/**
 * The profile photo flow: asks the screen's photo source (camera or gallery), then hands the
 * picked photo to the photo processing screen.
 */
public class StickerCameraHelper {
    /**
     * Made on first use and kept for the process. It holds no state of its own.
     */
    private static StickerCameraHelper instance;

    public static StickerCameraHelper getInstance() {
        if (instance == null) {
            instance = new StickerCameraHelper();
        }
        return instance;
    }

    /** Shows the photo source dialog; the activity, a PhotoSourceListener, hears the choice. */
    public void launch(Activity activity) {
        // The activity must implement PhotoSourceListener, or this cast throws ClassCastException.
        AppUtils.showPhotoSourceDialog(activity, (PhotoSourceListener) activity, false, activity.getString(R.string.title_select_photo));
    }

    public void processPhoto(Activity activity, PhotoItem photo) {
        Intent intent = new Intent(activity, PhotoProcessActivity.class);
        intent.setData(Uri.fromFile(new File(photo.imageUri)));
        activity.startActivity(intent);
    }
}
