/*
 * Plays audio from an open file through one shared MediaPlayer held in a static instance. Callers
 * register a stop listener first. That listener is told when a clip completes, and also when play
 * interrupts the current clip to start another.
 */
package app.chat2;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import app.text.TextCodec;

public class AudioPlayer {

    public static final String TAG = TextCodec.decryptText("");
    public static AudioPlayer INSTANCE = new AudioPlayer();

    public MediaPlayer player = new MediaPlayer();
    public PlaybackListener stopListener;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Notifies the current listener before reusing the player. reset returns the player to idle so
     * a new data source can be set, and prepare runs synchronously before start.
     */
    public void play(FileInputStream inputStream) {
        try {
            if (stopListener != null) {
                stopListener.onStop();
            }
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, TextCodec.decryptText("") + e);
        }
    }

    public void setStopListener(PlaybackListener listener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onStop();
                }
            });
        }
        this.stopListener = listener;
    }

    public interface PlaybackListener {
        void onStop();
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }
}
