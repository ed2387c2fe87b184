// Stand-in for the MaterialCamera video recorder (not served): it asks Android's own video capture for
// a clip, into the save folder and within the length and size limits; the recorder's look has no
// effect. What the capture (or a test, through the result intent) hands back reaches onActivityResult;
// else nothing does.
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MaterialCamera {

    private final Activity activity;
    private File saveDir;
    private long lengthLimitMillis;
    private long maxAllowedFileSize;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
    }

    public MaterialCamera saveDir(File dir) {
        this.saveDir = dir;
        return this;
    }

    public MaterialCamera countdownMillis(long lengthLimitMillis) {
        this.lengthLimitMillis = lengthLimitMillis;
        return this;
    }

    public MaterialCamera maxAllowedFileSize(long size) {
        this.maxAllowedFileSize = size;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (saveDir != null) {
            File clip = new File(saveDir, "VID_" + System.currentTimeMillis() + ".mp4");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(clip));
        }
        if (lengthLimitMillis > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (lengthLimitMillis / 1000));
        }
        if (maxAllowedFileSize > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxAllowedFileSize);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * These ignore their argument, whereas MaterialCamera's own recorder applies retry,
     * auto-submit, front camera, frame rate and quality.
     */
    public MaterialCamera allowRetry(boolean allow) { return this; }
    public MaterialCamera autoSubmit(boolean autoSubmit) { return this; }
    public MaterialCamera defaultToFrontFacing(boolean frontFacing) { return this; }
    public MaterialCamera showPortraitWarning(boolean show) { return this; }
    public MaterialCamera audioEncodingBitRate(int rate) { return this; }
    public MaterialCamera videoFrameRate(int rate) { return this; }
    public MaterialCamera videoPreferredAspect(float ratio) { return this; }
    public MaterialCamera videoPreferredHeight(int height) { return this; }
    public MaterialCamera qualityProfile(int profile) { return this; }
    public MaterialCamera iconRecord(int iconRes) { return this; }
    public MaterialCamera iconStop(int iconRes) { return this; }
    public MaterialCamera iconFrontCamera(int iconRes) { return this; }
    public MaterialCamera iconRearCamera(int iconRes) { return this; }
    public MaterialCamera labelConfirm(int stringRes) { return this; }
}
