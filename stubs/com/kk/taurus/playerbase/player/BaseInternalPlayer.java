/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A decoder the player factory can create by class name: it plays a DataSource, keeps its state (-2 released, -1 error,
   0 idle, 1 opened, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completed) and reports events and errors. */
package com.kk.taurus.playerbase.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;

import o000OO.PlayerEventListener;
import o000OO.StateEventListener;

public abstract class BaseInternalPlayer {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    public static final int EVENT_SEEK_COMPLETE = -99014;
    public static final int EVENT_RENDER_START = -99015;
    public static final int EVENT_PLAY_COMPLETE = -99016;
    public static final int EVENT_VIDEO_SIZE = -99017;
    public static final int EVENT_PREPARED = -99018;
    public static final int EVENT_STATE_CHANGE = -99031;
    public static final int EVENT_ERROR = -88000;

    private int state = STATE_IDLE;
    private PlayerEventListener onPlayerEventListener;
    private StateEventListener onErrorEventListener;

    public abstract void setDataSource(Context context, DataSource dataSource);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void start();

    public abstract void start(int msec);

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int msec);

    public abstract void stop();

    public abstract void reset();

    public abstract void destroy();

    public abstract void setVolume(float left, float right);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getBufferPercentage();

    public final int getState() {
        return state;
    }

    public final void setOnPlayerEventListener(PlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public final void setOnErrorEventListener(StateEventListener listener) {
        onErrorEventListener = listener;
    }

    /** Moves to a state and reports it as a state change with the state in int_data. */
    protected final void updateState(int newState) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", newState);
        submitPlayerEvent(EVENT_STATE_CHANGE, bundle);
    }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle != null ? bundle : new Bundle());
        }
    }

    protected final void submitErrorEvent(int what, int extra) {
        updateState(STATE_ERROR);
        if (onErrorEventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", what);
            bundle.putInt("int_arg2", extra);
            onErrorEventListener.onStateEvent(EVENT_ERROR, bundle);
        }
    }
}
