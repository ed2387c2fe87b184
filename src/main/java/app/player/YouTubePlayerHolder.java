package app.player;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** Ties the feed's inline YouTube players to the lifecycle of the screen that shows them. */
public class YouTubePlayerHolder {
    public final Lifecycle lifecycle;

    public YouTubePlayerHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void attachPlayer(YouTubePlayerView playerView) {
        // YouTubePlayerView observes the lifecycle, so it follows the screen's stop and destroy
        // with no further calls.
        lifecycle.addObserver(playerView);
    }
}
