package app.util3;

/**
 * App-wide playback state of the feed's videos: whether they play muted, and whether playback is held while the
 * app is in the background under youth mode.
 */
public class PlaybackSettings {
    private static final PlaybackSettings instance = new PlaybackSettings();

    private boolean muted;
    private boolean stopped;

    public static PlaybackSettings getInstance() {
        return instance;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void stop() {
        stopped = true;
    }

    public void resume() {
        stopped = false;
    }
}
