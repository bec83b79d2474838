/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The system decoder: plays the DataSource with android.media.MediaPlayer into the surface it is given and reports what
   MediaPlayer reports. A start, pause, resume or seek asked for while it prepares is kept and done once it is prepared. */
package com.kk.taurus.playerbase.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;

import java.util.HashMap;

public class SysMediaPlayer extends BaseInternalPlayer {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private boolean startOnPrepared;
    private int startPosition;
    private int bufferPercentage;
    private final Listener listener = new Listener();

    @Override
    public void setDataSource(Context context, DataSource dataSource) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnInfoListener(listener);
            mediaPlayer.setOnSeekCompleteListener(listener);
            mediaPlayer.setOnBufferingUpdateListener(listener);
            mediaPlayer.setOnVideoSizeChangedListener(listener);
        } else {
            mediaPlayer.reset();
        }
        startOnPrepared = false;
        startPosition = 0;
        bufferPercentage = 0;
        try {
            HashMap<String, String> headers = dataSource.getExtra();
            if (headers == null || headers.isEmpty()) {
                mediaPlayer.setDataSource(dataSource.getData());
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(dataSource.getData()), headers);
            }
            if (display != null) {
                mediaPlayer.setDisplay(display);
            }
            updateState(STATE_INITIALIZED);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            submitErrorEvent(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private boolean isInPlaybackState() {
        int state = getState();
        return mediaPlayer != null && (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            updateState(STATE_STARTED);
        } else if (getState() == STATE_INITIALIZED) {
            startOnPrepared = true;
        }
    }

    @Override
    public void start(int msec) {
        if (getState() == STATE_INITIALIZED) {
            startPosition = msec;
            startOnPrepared = true;
        } else if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            start();
        }
    }

    @Override
    public void pause() {
        if (getState() == STATE_STARTED) {
            mediaPlayer.pause();
            updateState(STATE_PAUSED);
        } else if (getState() == STATE_INITIALIZED) {
            startOnPrepared = false;
        }
    }

    @Override
    public void resume() {
        if (getState() == STATE_PAUSED) {
            mediaPlayer.start();
            updateState(STATE_STARTED);
        } else if (getState() == STATE_INITIALIZED) {
            startOnPrepared = true;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        } else if (getState() == STATE_INITIALIZED) {
            startPosition = msec;
        }
    }

    @Override
    public void stop() {
        if (isInPlaybackState()) {
            mediaPlayer.stop();
            updateState(STATE_STOPPED);
        } else if (getState() == STATE_INITIALIZED) {
            // Still preparing: reset drops the pending prepare.
            mediaPlayer.reset();
            updateState(STATE_STOPPED);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            updateState(STATE_IDLE);
        }
    }

    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            updateState(STATE_END);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mediaPlayer != null && getState() != STATE_ERROR) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public boolean isPlaying() {
        // In this stub, isPlaying answers from the kept state alone, unlike PlayerBase's
        // SysMediaPlayer, which asks MediaPlayer.isPlaying(); a pause that MediaPlayer makes by
        // itself still reads as playing here.
        return getState() == STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return isInPlaybackState() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return isInPlaybackState() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    private final class Listener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            updateState(STATE_PREPARED);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
                startPosition = 0;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", mp.getVideoWidth());
            bundle.putInt("int_arg2", mp.getVideoHeight());
            submitPlayerEvent(EVENT_PREPARED, bundle);
            if (startOnPrepared && getState() == STATE_PREPARED) {
                start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            updateState(STATE_PLAYBACK_COMPLETE);
            submitPlayerEvent(EVENT_PLAY_COMPLETE, null);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            submitErrorEvent(what, extra);
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // In this stub, only the start of rendering becomes a player event, while PlayerBase
            // also reports other infos, such as buffering start and end, to its listeners.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                submitPlayerEvent(EVENT_RENDER_START, null);
            }
            return true;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            submitPlayerEvent(EVENT_SEEK_COMPLETE, null);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            submitPlayerEvent(EVENT_VIDEO_SIZE, bundle);
        }
    }
}
