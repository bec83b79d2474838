/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Carries out the covers' requests to a player: a pause request goes to onPauseEvent, a resume request to onStartEvent and
   the others (replay, seek, retry) to onActivityEvent. Each carries the request out; the app overrides them to look first. */
package receiver;

import android.os.Bundle;

public class PlayerEventAdapter {
    public void onPauseEvent(PlayerEvent event, Bundle bundle) {
        event.perform(bundle);
    }

    public void onStartEvent(PlayerEvent event, Bundle bundle) {
        event.perform(bundle);
    }

    public void onActivityEvent(PlayerEvent event, Bundle bundle) {
        event.perform(bundle);
    }
}
