/*
 * Static, non-final settings read by DraftStatistics: a one-hour upload interval, the upload
 * message code and a 30-day reopen threshold.
 */
package app.draft.stats;

/**
 * 用来配置相关参数
 */
public class StatisticConfig {

    public static long UPLOAD_INTERVAL;//上传数据的时间间隔  默认一小时
    public static int MSG_UPLOAD;//上传数据
    public static long RETENTION_MS;//Reopen事件超时时间  默认30天

    static {
        UPLOAD_INTERVAL = 1000 * 60 * 60L;
        MSG_UPLOAD = 23;
        // The long literal makes the last multiplication long; 2,592,000,000 ms would exceed the
        // int range.
        RETENTION_MS = 1000 * 60 * 60 * 24 * 30l;
    }

}
