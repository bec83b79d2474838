/*
 * Parses and formats dates with SimpleDateFormat, using either the shared yyyy-MM-dd HH:mm:ss
 * instance or a pattern built for each call. The parse helpers differ on failure:
 * parseDate(String, String) returns null, parseMillis returns -1, and the Date overloads built on
 * parseMillis wrap that -1.
 */
package app.util;

import app.json.StringUtils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间处理工具类
 */
public class DateUtils {
    // 默认格式
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 根据指定格式将字符串转换为时间
     * <p>
     * 根据指定格式将一个字符串转换为时间，如果字符串无法转换，则返回null
     *
     * @param dateFormat 格式化字符串
     * @param dateStr    时间字符串
     * @return 时间
     */
    public static Date parseDate(String dateFormat, String dateStr) {
        // Built with the default locale; an unparseable string is logged and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDate(String dateStr) {
        // Argument order picks the overload: here the date string comes first and the shared
        // format second, unlike parseDate(format, dateStr).
        return parseDate(dateStr, defaultFormat);
    }

    /**
     * 根据指定格式将字符串转换为时间
     */
    public static Date parseDate(String dateStr, SimpleDateFormat format) {
        // A failed parse gives -1, so the result is a Date one millisecond before the epoch rather
        // than null.
        return new Date(parseMillis(dateStr, format));
    }

    /**
     * 将时间转换为默认格式的时间字符串
     *
     * @param date 时间
     * @return 时间字符串
     */
    public static String formatDate(Date date) {
        return formatDate(date, defaultFormat);
    }

    /**
     * 根据指定格式将时间转换为字符串
     */
    public static String formatDate(Date date, SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    /**
     * 将时间转换为指定格式的时间字符串，格式为空时使用默认格式
     *
     * @param format 时间格式
     * @param date   时间
     * @return 时间字符串
     */
    public static String formatDate(String format, Date date) {
        // A null or empty pattern falls back to the default pattern.
        if (StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 将毫秒数转为时间显示
     */
    public static String formatDuration(long duration) {
        String pattern;
        // Hours are computed apart from the formatter so that durations of 24 hours or more do not
        // wrap, e.g. 90000000 ms gives "25" plus ":00:00", cut from "01:00:00".
        if (duration >= 3600000L) {
            pattern = "HH:mm:ss";
        } else {
            pattern = "mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // GMT+0 keeps the millis as a plain duration instead of shifting them to local clock time.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        if (duration >= 3600000L) {
            return String.format(Locale.getDefault(), "%02d", duration / 3600000L)
                    + formatter.format(duration).substring(2);
        }
        return formatter.format(duration);
    }

    /**
     * 获取当前时间，并格式化时间
     *
     * @param format 格式化
     * @return 格式化后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatNow(String format) {
        return formatDate(format, new Date());
    }

    /**
     * 将毫秒值转换成字符串
     */
    public static String formatMillis(long millis, SimpleDateFormat sdf) {
        return sdf.format(new Date(millis));
    }

    public static String formatMillis(long millis) {
        return formatMillis(millis, defaultFormat);
    }

    /**
     * 将字符串按照规定格式转换为毫秒
     */
    public static long parseMillis(String dateStr) {
        return parseMillis(dateStr, defaultFormat);
    }

    /**
     * 将字符串按照规定格式转换为毫秒
     */
    public static long parseMillis(String dateStr, SimpleDateFormat format) {
        try {
            Date date = format.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }
}
