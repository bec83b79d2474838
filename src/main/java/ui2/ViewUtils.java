/*
 * Extracts the green byte of a packed colour and schedules a runnable for about the next frame,
 * picking a code path by SDK level.
 */
package ui2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewUtils {

    public static int greenChannel(int channel) {
        // Both branches mask and shift the same way, so the result does not depend on the SDK
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return greenChannelHoneycomb(channel);
        else
            return greenChannelBase(channel);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static int greenChannelBase(int channel) {
        // Keeps bits 8 to 15, e.g. 0xFF336699 gives 0x66, which is 102.
        return (channel & 0x0000FF00) >> 8;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int greenChannelHoneycomb(int channel) {
        return (channel & 0x0000FF00) >> 8;
    }

    public static void postNextFrame(final View v, final Runnable run) {
        // postOnAnimation exists from API 16, so it sits in its own method marked for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimationCompat(v, run);
        }else {
            // Older versions wait a fixed 16 ms, about one frame at 60 Hz, without syncing to the
            // actual frame.
            v.postDelayed(run, 16L);
        }
    }
    @TargetApi(16)
    public static void postOnAnimationCompat(final View v, final Runnable run) {
        v.postOnAnimation(run);
    }
}
