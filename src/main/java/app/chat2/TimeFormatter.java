/*
 * Formats Unix timestamps in seconds and elapsed durations in milliseconds into display strings
 * built from date patterns and string resources. Both timestamp formatters step a Calendar back
 * from a reference point to today's midnight, yesterday's midnight and January 1, and pick the
 * first range the target falls after. formatConversationTime differs by using the end of today as
 * the future boundary and by showing no time for yesterday.
 */
package app.chat2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.evretro.hsj.R;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public class TimeFormatter {

    public static String formatMessageTime(long timestamp) {
        // The input is in seconds and is multiplied by 1000 below. Zero means no time and gives an
        // empty string.
        if (timestamp == 0) return "";
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(timestamp * 1000L);
        Date target = targetCalendar.getTime();
        Calendar now = Calendar.getInstance();
        if (!now.after(targetCalendar)) {
            //目标时间不早于当前时间，显示完整日期
            return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_year_short) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day)).format(target);
        }
        //计算今天的0点
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Comparisons are strict, so a target exactly at today's 00:00:00.000 falls through to the
        // yesterday branch.
        if (now.before(targetCalendar)) {
            //今天
            return new SimpleDateFormat(TextCodec.decryptText("")).format(target);
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (now.before(targetCalendar)) {
            //前一天，显示“昨日”和时间
            SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
            return ResourceHelper.getString(R.string.yesterday) + " " + format.format(target);
        }
        // The year comes from the Calendar after stepping back one day, so on January 1 this
        // boundary is January 1 of the previous year.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, 0);
        if (now.before(targetCalendar)) {
            //今年内
            return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day) + TextCodec.decryptText("")).format(target);
        }

        //早于今年
        return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_year_short) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day) + TextCodec.decryptText("")).format(target);
    }

    public static String formatDuration(long milliSeconds) {
        if (milliSeconds <= 0) {
            return "";
        }
        // Up to 300000 ms (five minutes) reads as recent. Up to one hour, minutes are rounded up,
        // so 330000 ms gives 6 and exactly 3600000 gives 60. Beyond that, hours are truncated, so
        // 5400000 gives 1.
        if (milliSeconds <= 3000 * 100) {
            return ResourceHelper.getString(R.string.recently);
        }
        if (milliSeconds <= 60 * 60 * 1000) {
            int min = (int) (milliSeconds / 1000 / 60);
            if (milliSeconds % (1000 * 60) != 0) {
                min += 1;
            }
            // The resource string is a format template and receives the count as a String.
            return String.format(ResourceHelper.getString(R.string.min), String.valueOf(min));
        }
        int hour = (int) (milliSeconds / 60 / 60 / 1000);
        return String.format(ResourceHelper.getString(R.string.hour), String.valueOf(hour));
    }

    public static String formatConversationTime(long timestamp) {
        if (timestamp == 0) return "";
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(timestamp * 1000L);
        Date target = targetCalendar.getTime();
        Calendar dayEnd = Calendar.getInstance();
        // Only hour and minute are set, so this boundary is 23:59 plus the current seconds and
        // milliseconds. Targets beyond it take the full-date pattern.
        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayEnd.set(Calendar.MINUTE, 59);
        if (dayEnd.before(targetCalendar)) {
            //目标时间晚于今天结束，显示完整日期
            return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_year_short) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day)).format(target);
        }
        //计算今天的0点
        dayEnd.set(Calendar.HOUR_OF_DAY, 0);
        dayEnd.set(Calendar.MINUTE, 0);
        dayEnd.set(Calendar.SECOND, 0);
        dayEnd.set(Calendar.MILLISECOND, 0);
        if (dayEnd.before(targetCalendar)) {
            //今天
            return new SimpleDateFormat(TextCodec.decryptText("")).format(target);
        }
        // Same midnight and January 1 steps as formatMessageTime, including the previous-year
        // boundary on January 1.
        dayEnd.add(Calendar.DAY_OF_MONTH, -1);
        if (dayEnd.before(targetCalendar)) {
            //前一天，只显示“昨日”
            return ResourceHelper.getString(R.string.yesterday);
        }
        dayEnd.set(Calendar.DAY_OF_MONTH, 1);
        dayEnd.set(Calendar.MONTH, 0);
        if (dayEnd.before(targetCalendar)) {
            //今年内
            return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day)).format(target);
        }

        //早于今年
        return new SimpleDateFormat(TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_year_short) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_month) + TextCodec.decryptText("") + ResourceHelper.getString(R.string.date_day)).format(target);
    }
}
