/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Gets the notices covers send to the app (notifyReceiverEvent: back, share, switch screen, retry ...). */
package o0000OOo;

import android.os.Bundle;

public interface ProviderListener {
    void onProviderEvent(int eventCode, Bundle bundle);
}
