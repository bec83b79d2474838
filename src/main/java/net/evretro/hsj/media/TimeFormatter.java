/*
 * Turns second-based timestamps into display strings by comparing them against the current
 * instant, today's midnight, yesterday's midnight and January 1. It also turns millisecond
 * durations into coarse localized labels. The date patterns are built from decoded strings joined
 * with the localized year, month and day resources. A timestamp of zero yields an empty string
 * rather than a 1970 date.
 */
package net.evretro.hsj.media;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.draw.utils.ResourceHelper;

public class TimeFormatter {

    /**
     * 格式化秒级时间戳：未来的时间、今天、昨天、今年和更早的时间分别使用不同的格式
     */
    public static String formatTimestamp(long time) {
        if (time == 0) {
            return "";
        }
        Calendar now;
        Date date;
        Calendar cal = Calendar.getInstance();
        // Input is in seconds, so it is scaled to milliseconds for Calendar.
        cal.setTimeInMillis(time * 1000);
        date = cal.getTime();
        now = Calendar.getInstance();

        // !now.after(cal) holds when the timestamp is at or after the current instant, so future
        // times get the full year-month-day pattern.
        if (!now.after(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.year) +StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day));
            return sdf.format(date);
        }

        // now is cut back to today's midnight. Each later branch moves it further back and tests
        // only a lower bound, so the order of the branches decides which range a time falls into.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            return sdf.format(date);
        }

        // Calendar.add rolls across month and year boundaries: March 1 at midnight becomes the
        // last day of February at midnight.
        now.add(Calendar.DAY_OF_MONTH,-1);
        if (now.before(cal)){
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            return ResourceHelper.getString(R.string.yesterday)+" "+ sdf.format(date);
        }

        // This bound is January 1 of yesterday's year. On January 1 itself that is the previous
        // year.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day) +StringDecoder.decode(""));
            return sdf.format(date);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.year) +StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day) +StringDecoder.decode(""));
        return sdf.format(date);
    }


    /**
     * 格式化秒级时间戳：今天之后、今天、昨天、今年和更早的时间分别使用不同的格式，昨天只显示"昨天"
     */
    public static String formatDayTime(long time) {
        if (time == 0) {
            return "";
        }
        Calendar now;
        Date date;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000);
        date = cal.getTime();
        now = Calendar.getInstance();
        // Only hour and minute are set, so the bound keeps the current seconds: at 10:00:30 it is
        // 23:59:30 today. Times later today still use the today pattern.
        now.set(Calendar.HOUR_OF_DAY,23);
        now.set(Calendar.MINUTE,59);

        if (now.before(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.year) +StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day));
            return sdf.format(date);
        }

        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            return sdf.format(date);
        }

        now.add(Calendar.DAY_OF_MONTH,-1);
        if (now.before(cal)){
            // Unlike formatTimestamp, yesterday returns just the label, with no time of day.
            return ResourceHelper.getString(R.string.yesterday);
        }

        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(cal)) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day));
            return sdf.format(date);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("") +ResourceHelper.getString(R.string.year) +StringDecoder.decode("") +ResourceHelper.getString(R.string.month) +StringDecoder.decode("") +ResourceHelper.getString(R.string.day));
        return sdf.format(date);
    }

    /**
     * 格式化时长（毫秒）
     */
    public static String formatDuration(long millis) {
        String timeLimit;
        // Zero or negative durations give an empty label.
        if (millis <= 0) {
            timeLimit = "";
        } else if (millis <= 300 * 1000) {
            timeLimit = ResourceHelper.getString(R.string.dur_lt_5);
        } else if (millis > 60 * 60 * 1000) {
            int minutes = (int) (millis / 1000 / 60 / 60);
            timeLimit = String.format(ResourceHelper.getString(R.string.dur_hours), String.valueOf(minutes));
        } else {
            int minutes = (int) (millis / 1000 / 60);

            // Between five minutes and one hour, minutes round up: 301000 ms gives 5 + 1 = 6.
            // Exactly 3600000 ms stays on this branch because the hour test is strict, and gives
            // 60.
            if (millis % (60 * 1000) != 0) {
                minutes += 1;
            }
            timeLimit = String.format(ResourceHelper.getString(R.string.dur_minutes), String.valueOf(minutes));
        }
        return timeLimit;
    }
}
