/*
 * Listener for video playback events: loading, prepared, start, stop, completion, buffering,
 * play-state changes and video size.
 */
package app.listener2;

public interface VideoPlayerListener {
    void onVideoLoading();
    void onVideoPrepared();
    void onVideoComplete();
    void onVideoStart();
    void onBufferingChanged(boolean isBuffering);
    void onVideoSizeChanged(int width, int height);
    void onVideoStop();
    void onPlayStateChanged(boolean isPlaying);
}
