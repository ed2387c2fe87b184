/*
 * Picks an image from the gallery once READ_EXTERNAL_STORAGE is granted. On API 23+ without the
 * grant, it shows a rationale dialog or requests the permission directly. The caller keeps the
 * host in hostRef and forwards both its permission result and its activity result here. The
 * permission result relaunches the picker from that host. The activity result turns the returned
 * Uri into a file path through UriPathResolver, using context, and gives it to the listener.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norvirex.android.base.BaseActivity2;

import com.norvirex.android.util.AppUtils;

import app.logging.core.Logger;

import com.norvirex.merhi.R;

import java.lang.ref.WeakReference;

/**
 * Picks an image from the gallery with a plain {@link Intent#ACTION_PICK}
 * and reports the resolved file path to the listener.
 */
public class GalleryPicker {

    /**
     * The host must forward results carrying this code to onActivityResult; results with any other
     * code are ignored there.
     */
    public static final int GALLERY_REQUEST_CODE = 1793;

    /**
     * onRequestPermissionsResult ignores any other code entirely, so for those it calls neither
     * launchPicker nor onFailed.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 17;

    /**
     * onImagePicked only ever receives a non-empty path. onFailed is called only from the
     * permission result, not when the pick is cancelled or the path cannot be resolved.
     */
    public interface Callback2 {
        void onImagePicked(String filePath);
        void onFailed();
    }

    public Context context;
    public Callback2 listener;
    // Host that asked for the storage permission; the picker is launched from it once granted.
    public WeakReference<Object> hostRef;

    /**
     * The context is used only to resolve the picked Uri in onActivityResult.
     */
    public GalleryPicker(Context context) {
        this.context = context;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void pickImageFromFragment(final Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(fragment.getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Stored before the dialog so that a later grant can relaunch the picker from this
            // fragment.
            hostRef = new WeakReference<Object>(fragment);
            View.OnClickListener okClick = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only a click on the view with id btnAction sends the request; any other
                    // click leaves the permission unrequested and fires no callback.
                    if (v.getId() == R.id.btnAction) {
                        // The fragment receives this result in its own onRequestPermissionsResult,
                        // which has to pass it on to this picker.
                        fragment.requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_REQUEST_CODE);
                    }
                }
            };
            AppUtils.showAlertDialog(fragment.getActivity(), R.drawable.files_graphic,
                fragment.getString(R.string.permission_title),
                fragment.getString(R.string.file_permission_msg),
                fragment.getString(R.string.im_ok),
                fragment.getString(R.string.not_now),
                okClick, false);
        } else {
            launchPicker(fragment);
        }
    }

    public void pickImageFromActivity(final BaseActivity2 activity, Boolean isRationale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // With isRationale false the system permission request goes out directly, without the
            // dialog.
            if (isRationale) {
                hostRef = new WeakReference<Object>(activity);
                View.OnClickListener okClick = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                STORAGE_PERMISSION_REQUEST_CODE);
                        }
                    }
                };
                AppUtils.showAlertDialog(activity, R.drawable.files_graphic,
                    activity.getString(R.string.permission_title),
                    activity.getString(R.string.file_permission_msg),
                    activity.getString(R.string.im_ok),
                    activity.getString(R.string.not_now),
                    okClick, false);
            } else {
                // Set here too, so a grant can relaunch the picker from this activity.
                hostRef = new WeakReference<Object>(activity);
                ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            launchPicker(activity);
        }
    }

    public final void launchPicker(BaseActivity2 activity) {
        // A null activity is silently ignored.
        if (activity == null) return;
        try {
            // Any exception from starting the picker is printed and swallowed, so the listener
            // hears nothing.
            activity.startActivityForResult(buildPickIntent(), GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void launchPicker(Fragment fragment) {
        // Unlike the activity overload, this has no null check or catch, so failures propagate to
        // the caller.
        fragment.startActivityForResult(buildPickIntent(), GALLERY_REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    public final void launchPicker(android.app.Fragment fragment) {
        fragment.startActivityForResult(buildPickIntent(), GALLERY_REQUEST_CODE);
    }

    public final Intent buildPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the request code is checked, and no
        // callback fires.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == GALLERY_REQUEST_CODE && data != null) {
            Uri uri = data.getData();
            Logger.log("Gallery Uri " + uri);
            String path;
            try {
                // Resolution has two tiers: the fallback runs when the primary resolver returns an
                // empty path or throws. If the primary throws, the fallback runs inside the catch,
                // outside any try.
                path = UriPathResolver.getPathFromUri(context, uri);
                if (AppUtils.isEmptyString(path)) path = UriPathResolver.getPathFallback(context, uri);
            } catch (Exception e) {
                path = UriPathResolver.getPathFallback(context, uri);
            }
            // An empty path from both resolvers is dropped without calling onFailed.
            if (listener != null && !AppUtils.isEmptyString(path)) {
                listener.onImagePicked(path);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // Only the first entry is checked, matching the single permission requested. An empty
            // array, a denial or a missing host falls through to onFailed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && hostRef != null) {
                // The host may have been garbage-collected since the request; it is then null and
                // onFailed is reported.
                Object realActivity = hostRef.get();
                if (realActivity != null) {
                    // The framework fragment type is tested first, then the support fragment, then
                    // BaseActivity2. A host of any other type falls through to onFailed.
                    if (realActivity instanceof android.app.Fragment) {
                        launchPicker((android.app.Fragment) realActivity);
                        return;
                    }
                    if (realActivity instanceof Fragment) {
                        launchPicker((Fragment) realActivity);
                        return;
                    }
                    if (realActivity instanceof BaseActivity2) {
                        launchPicker((BaseActivity2) realActivity);
                        return;
                    }
                }
            }
            if (listener != null) {
                listener.onFailed();
            }
        }
    }
}
