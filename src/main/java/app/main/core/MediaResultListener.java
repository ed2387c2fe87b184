package app.main.core;

import com.norvirex.norvirex.model.Media;

/** Told of a photo or video of a match uploaded from its screen. */
public interface MediaResultListener {
    /**
     * Gets the Media of one upload.
     */
    void onMediaResult(Media media);
}
