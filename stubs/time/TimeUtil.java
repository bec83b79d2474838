/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* Formats play times: getFormat picks mm:ss, or hh:mm:ss for an hour or more; formatTime writes milliseconds in it. */
package time;

import java.util.Locale;

public class TimeUtil {
    public static final String FORMAT_MINUTES = "%02d:%02d";
    public static final String FORMAT_HOURS = "%02d:%02d:%02d";

    public static String getFormat(long duration) {
        return duration >= 3600000 ? FORMAT_HOURS : FORMAT_MINUTES;
    }

    public static String formatTime(String format, long time) {
        long seconds = Math.max(time, 0) / 1000;
        if (FORMAT_HOURS.equals(format)) {
            return String.format(Locale.US, format, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, FORMAT_MINUTES, seconds / 60, seconds % 60);
    }
}
