/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Gets the player's error events (the decoder failed: int_arg1 what, int_arg2 extra). */
package o000OO;

import android.os.Bundle;

public interface StateEventListener {
    void onStateEvent(int eventCode, Bundle bundle);
}
