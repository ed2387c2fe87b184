// Stand-in for the YouTube player library's player (see PlayerConstants for why it is not the served one).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void setVolume(int volumePercent);
}
