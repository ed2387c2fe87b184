package com.norvirex.squarecamera.stickercamera.app.model;

/**
 * A photo handed to the photo processing screen: its file path and when it was taken or picked.
 */
public class PhotoItem {
    public String imageUri;
    public long date;

    /**
     * Both fields stay public and can be changed after construction.
     */
    public PhotoItem(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
    }
}
