/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A cover's request to the player (pause, resume, replay, seek, retry; the position in int_data, and for a replay bool_data
   to seek in what is open rather than open it again); perform carries it out. */
package receiver;

import android.os.Bundle;

import o0000oO.ReceiverGroup;

public class PlayerEvent {
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int REPLAY = 3;
    public static final int SEEK = 4;
    public static final int RETRY = 5;

    private final ReceiverGroup player;
    private final int request;

    public PlayerEvent(ReceiverGroup player, int request) {
        this.player = player;
        this.request = request;
    }

    public void perform(Bundle bundle) {
        int position = bundle != null ? bundle.getInt("int_data", 0) : 0;
        switch (request) {
            case PAUSE:
                player.pause();
                break;
            case RESUME:
                player.resume();
                break;
            case SEEK:
                player.seekTo(position);
                break;
            case REPLAY:
                player.start(position, bundle != null && bundle.getBoolean("bool_data"));
                break;
            case RETRY:
                player.start(position, false);
                break;
        }
    }
}
