// Stand-in for PictureSelector's picked media item (not served): the path of one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in compresses nothing: the picked file itself. */
    public String getCompressPath() {
        return path;
    }
}
