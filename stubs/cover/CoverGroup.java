/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A set of covers by key with the values they share; Callback is what may go with a sent value, and an
   OnGroupValueUpdateListener hears of the values put under its keys. */
package cover;

public interface CoverGroup {
    Cover getCover(String key);

    CoverGroupListener getValues();

    CoverGroupListener getValueStore();

    void destroy();

    interface Callback {
    }

    interface OnGroupValueUpdateListener {
        String[] getKeys();

        void onValueUpdate(String key, Object value);
    }
}
