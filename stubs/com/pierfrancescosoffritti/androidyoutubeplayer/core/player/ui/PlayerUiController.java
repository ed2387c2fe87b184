// Stand-in for the YouTube player library's 10.x player controls (see PlayerConstants).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui;

public class PlayerUiController {

    private boolean liveVideoUi;

    /**
     * Only stores the flag here; the library's controller hides the seek bar for live video.
     */
    public PlayerUiController enableLiveVideoUi(boolean enable) {
        liveVideoUi = enable;
        return this;
    }
}
