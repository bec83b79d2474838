/*
 * Declares playback controls: pause, seek by position, finish, the current index, listener binding
 * and matching.
 */
package app.player2;

import app.playback.PlaybackListener;

public interface Player {
    PlaybackListener bindListener(PlaybackListener listener);

    int currentIndex();

    void finish();

    boolean matches(Object other);

    void pause();

    void seekTo(long position);
}
