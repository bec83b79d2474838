/*
 * Listener for player events: start, stop, loading, prepared, mute changes, progress, buffering
 * changes and completion.
 */
package net.evretro.hsj.callback;

public interface VideoPlayerListener {
    void onStart();
    void onStop();
    void onVideoLoading();
    void onPrepared();
    void onMuteChanged(boolean isMute);
    void onProgress(int current,int duration);
    void onBufferingChanged(boolean isBuffering);
    void onCompletion();
}
