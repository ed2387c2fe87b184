// Stand-in for the YouTube player library's constants (the served 11.x lacks the 10.x player UI
// controller the screens call): the player states.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }
}
