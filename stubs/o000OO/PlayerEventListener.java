/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Gets the player's events: a code (-99001 source set, -99014 seek done, -99015 first frame, -99016 complete, -99017 video size,
   -99018 prepared, -99019 progress, -99031 state change, -99009 destroyed) and a bundle with its values. */
package o000OO;

import android.os.Bundle;

public interface PlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
