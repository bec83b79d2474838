/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The values a cover group shares between its covers and the app (put, putObject, putBoolean, get, getBoolean); a put is
   told to the update listeners whose keys hold its key. */
package cover;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoverGroupListener {
    private final HashMap<String, Object> values = new HashMap<>();
    private final List<CoverGroup.OnGroupValueUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void put(String key, Object value) {
        values.put(key, value);
        for (CoverGroup.OnGroupValueUpdateListener listener : listeners) {
            if (Arrays.asList(listener.getKeys()).contains(key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void addOnGroupValueUpdateListener(CoverGroup.OnGroupValueUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnGroupValueUpdateListener(CoverGroup.OnGroupValueUpdateListener listener) {
        listeners.remove(listener);
    }
}
