/*
 * Formats millisecond times and Date objects into strings and parses strings back, using patterns
 * from TextCodec or from the caller. Each method that formats or parses dates builds its own
 * SimpleDateFormat on every call, so no formatter instance is shared between threads. Parse
 * failures are printed and answered with a fallback: the original string from parseDateOrOriginal,
 * or 0 from parseToMillis.
 */
package app.util3;

import net.evretro.draw.utils.ResourceHelper;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.evretro.hsj.R;

import app.text.TextCodec;

public class DateUtils {

    /**
     * 返回指定格式的日期时间字符串
     * @param timeInMillis 毫秒
     */
    public static String formatDateTime(long timeInMillis) {
        SimpleDateFormat dformat = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
        String date = dformat.format(timeInMillis);
        return date;
    }

    /**
     * 返回时长字符串（小时和分钟）
     * @param timeInMillis 毫秒
     */
    public static String formatDuration(long timeInMillis) {
        String format = ResourceHelper.getString(R.string.base_string_time);
        // Integer division gives whole minutes despite the variable name, and leftover seconds are
        // dropped. For 5,400,000 ms that is 5400 s, then 90 minutes, so hour is 1 and minute is
        // 30.
        int sec = (int) (timeInMillis / 1000 / 60);
        int hour = sec / 60;
        int minute = sec % 60;
        // Hours and minutes below 10 get a TextCodec prefix before they are passed as the two
        // arguments of the resource format string.
        String hourStr = hour < 10 ? TextCodec.decryptText("") + hour : hour + "";
        String minStr = minute < 10 ? TextCodec.decryptText("") + minute : minute + "";
        String timeStr  = String.format(format, hourStr, minStr);
        return timeStr;
    }

    /**
     * 返回指定格式的日期字符串
     * @param timeInMillis 毫秒
     */
    public static String formatDate(long timeInMillis) {
        SimpleDateFormat dformat = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
        return dformat.format(timeInMillis);
    }

    public static String parseDate(String date) {
        return parseDateOrOriginal(date, TextCodec.decryptText(""));
    }

    /**
     * 时间格式化为特定格式的时间，解析失败时返回原字符串
     */
    public static String parseDateOrOriginal(String date, String format){
        // Parsing and then reformatting with the same pattern rewrites the input into that
        // pattern's form. The parser here gets no explicit locale, but the formatter gets the
        // default locale.
        DateFormat formatter = new SimpleDateFormat(format);
        try {
            Date date1 = formatter.parse(date);
            return formatDateWithPattern(date1, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }



    public static String formatDateWithPattern(Date startTime, String format) {
        // A null or empty pattern is replaced by one from TextCodec.
        if (format == null || format.isEmpty()) {
            format = TextCodec.decryptText("");
        }

        DateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(startTime);
    }

    /**
     * 格式化时间
     */
    public static String formatTimestamp(long time) {
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
        return format.format(time);
    }

    /**
     * 将指定时间转化为毫秒，失败返回0
     */
    public static long parseToMillis(String time, String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date date = format.parse(time);
            if(null!=date){
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 is also the epoch's millisecond value, so to callers a failed parse looks the same as
        // the epoch instant.
        return 0;
    }

    /**
     * 格式化时间
     */
    public static String formatLongDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
        return format.format(time);
    }

    /**
     * format the date
     *
     * @param datetime the date time
     * @param str      the pattern
     * @return the string
     */
    public static String formatMillis(long datetime, String str) {
        SimpleDateFormat format = new SimpleDateFormat(str, Locale.getDefault());
        return format.format(datetime);
    }
}
