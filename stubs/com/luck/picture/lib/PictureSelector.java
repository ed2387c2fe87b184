// Stand-in for the PictureSelector gallery picker (not served): it asks Android's own content picker
// for images, and reads back what that picker (or a test, through the result intent) hands over;
// when nothing is handed over, the selection is empty.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The type is ignored here, unlike PictureSelector, which shows only that media type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        if (data == null) {
            return media;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                media.add(new LocalMedia(path(clip.getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            media.add(new LocalMedia(path(data.getData())));
        }
        return media;
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
