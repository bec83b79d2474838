/*
 * Formats epoch milliseconds as a date using a pattern from TextCodec, and formats a count of
 * seconds as minutes and seconds, with the separator and padding pieces also taken from TextCodec.
 */
package app.util3;

import java.text.SimpleDateFormat;

import app.text.TextCodec;

public class TimeFormat {

    public static String formatDate(long milliSeconds) {
        String pattern = TextCodec.decryptText("");
         SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(milliSeconds);
    }

    public static String formatDuration(int duration) {
        // Negative durations return a fixed TextCodec string before any arithmetic.
        if (duration < 0) {
            return TextCodec.decryptText("");
        }
        String minutes ;
        if (duration < 60) {
            minutes = TextCodec.decryptText("");
        } else {
            // Integer division gives whole minutes; for 125 seconds this yields 2, and the
            // remainder below leaves 5.
            int minuteValue = duration / 60;
            if (minuteValue < 10) {
                minutes = TextCodec.decryptText("") + minuteValue;
            } else {
                minutes = "" + minuteValue;
            }
        }
        int secondValue = duration % 60;
        String seconds;
        if (secondValue < 10) {
            seconds = TextCodec.decryptText("") + secondValue;
        } else {
            seconds = "" + secondValue;
        }
        return minutes + TextCodec.decryptText("") + seconds;
    }
}
