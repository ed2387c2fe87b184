package app.gallery;

import android.content.Context;

import java.io.File;

/** Where the app writes a new media file: a timestamped file in its own pictures folder. */
public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    public static File getOutputFile(Context context, String extension) {
        File folder = context.getExternalFilesDir("media");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "media");
        }
        folder.mkdirs();
        return new File(folder, "VID_" + System.currentTimeMillis() + (extension == null ? "" : extension));
    }
}
