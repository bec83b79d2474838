/*
 * Keeps per-user daily usage time in an AppUsedTimeModel that is read from and written to a JSON
 * file through JsonUtils and FileHelper. Each user id maps to one item holding a begin stamp,
 * accumulated used time, the date string the total belongs to and an exceed time; findOrCreateItem
 * returns it, appending a new item if needed. startTracking stamps a begin time, updateUsedTime
 * later adds the time elapsed since that stamp and restamps, and saveUsage writes the whole model,
 * with refreshUsage doing the last two in order. The item methods read the current user from
 * AppState2, so a user must be set first; only startTracking checks for null.
 */
package net.evretro.database.managers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.AppUsedTimeModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;

/**
 * 应用程序使用时长跟踪
 *
 *
 */
public class AppUsageTracker {
    /**
     * Non-null once the constructor finishes, and so is its item list.
     */
    private AppUsedTimeModel usageModel=null;
    /**
     *  最大运行时长
     */
    public static long usageLimitMillis = 1000 * 60 * 60 * 1;
    private static volatile AppUsageTracker instance = null;

    /**
     * 使用单例模式获取AppUsageTracker实例
     *
     * @return
     */
    public static AppUsageTracker getInstance() {
        if (null == instance) {
            synchronized (AppUsageTracker.class) {
                if (null == instance) {
                    instance = new AppUsageTracker();
                }
            }
        }
        return instance;
    }

    private AppUsageTracker() {
        // A null model is replaced by an empty one and a null item list by an empty list, so later
        // loops need no null checks.
        this.usageModel = JsonUtils.readFromAppFile(FileHelper.getAppUsedTimeFilePath(),  AppUsedTimeModel.class);
        if (this.usageModel == null) {
            this.usageModel = new AppUsedTimeModel();
        }
        if (this.usageModel.getItems() == null) {
            this.usageModel.setItems(new ArrayList<AppUsedTimeModel.AppUsedTimeItem>());
        }

        String sysDate = formatDate(System.currentTimeMillis());

        // Items dated other than today are removed, so only today's records survive a restart; i--
        // re-checks the slot the next item slid into, e.g. [old, old, today] removes both old
        // items and keeps today.
        for (int i = 0; i < this.usageModel.getItems().size(); i++) {
            AppUsedTimeModel.AppUsedTimeItem item = this.usageModel.getItems().get(i);

            if (!sysDate.equals(item.getUsed_date())) {
                this.usageModel.getItems().remove(item);
                i--;
            }
        }
    }
    /**
     * 格式化日期
     *
     */
    private String formatDate(long timeStamp) {
        // Every day-change check in this class compares strings made here, so they are only as
        // fine as the pattern StringDecrypter supplies.
        SimpleDateFormat format = new SimpleDateFormat(StringDecrypter.decrypt(""), Locale.getDefault());
        return format.format(new Date(timeStamp));
    }

    /**
     * 设置应用程序开始使用
     *
     */
    public void startUsage() {
        // Unlike resetUsage this keeps the exceed time and does not save.
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
    }

    /**
     * 重置应用程序使用时长
     */
    public void resetUsage() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0L);
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
        this.saveUsage();
    }

    /**
     * 重新开始：清空超时时间和使用时长并保存
     */
    public void restartUsage() {
        // Performs the same steps as resetUsage.
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0L);
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
        this.saveUsage();
    }

    /**
     * 开始跟踪应用程序使用时长
     */
    public void startTracking() {
        BaseUser user = AppState2.currentUser;
        if (user != null) {
            AppUsedTimeModel.AppUsedTimeItem item = findOrCreateItem(user.getId());
            long time = System.currentTimeMillis();

            String sysDate = formatDate(time);

            // The total is zeroed only when the stored date is not today; the begin stamp and date
            // are updated either way.
            if (!sysDate.equals(item.getUsed_date())) {//日期变化时清零使用时长
                item.setUsed_time(0);
            }
            item.setBegin_time(time);
            item.setUsed_date(sysDate);
        }
    }

    /**
     * 跟踪修改用过使用时间
     */
    public void updateUsedTime() {
        long time = System.currentTimeMillis();
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.getCurrentUser().getId());

        String sysDate = formatDate(time);
        String useDate = usedItem.getUsed_date();//上次使用日期

        long usedTime = usedItem.getUsed_time();
        long beginTime = usedItem.getBegin_time();

        // Same day: adds time since the last stamp, e.g. 10 min used, stamped 14:00, now 14:30
        // gives 40 min. Different day with the clock ahead of the stamp: the old total is replaced
        // by time since today's midnight, e.g. now 00:20 gives 20 min; otherwise the old total
        // stays.
        if (sysDate.equals(useDate)) {//上次使用时间就是今日
            usedTime += (time - beginTime);
        } else if (time > beginTime) {//跨日使用，只计算今日使用时长
            // Builds today's 00:00:00.000 in the device's default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            Date curZeroDate = calendar.getTime();

            long todayTime = time - curZeroDate.getTime();

            if (todayTime > 0) {
                usedTime = todayTime;
            }
        }

        // Restamping makes the next call count only time after this one.
        usedItem.setBegin_time(time);
        usedItem.setUsed_date(sysDate);
        usedItem.setUsed_time(usedTime);
    }

    /**
     * 保存应用程序使用时长信息
     */
    public void saveUsage() {
        // Writes every user's items, not just the current user's.
        if (this.usageModel != null)
            JsonUtils.writeToAppFile(FileHelper.getAppUsedTimeFilePath(),  this.usageModel);
    }

    /**
     * 刷新应用程序使用时长信息并进行保存
     */
    public void refreshUsage() {
        updateUsedTime();
        saveUsage();
    }

    /**
     * 标记为超时，超时时间为当前时间加最大运行时长
     */
    public void markExceeded() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        // Stored as an absolute timestamp, e.g. now plus 3,600,000 ms.
        usedItem.setExceed_time(System.currentTimeMillis() + AppUsageTracker.usageLimitMillis);
    }

    /**
     * 清空超过的时间
     */
    public void clearExceedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0L);
    }

    /**
     * 获取超时时间
     */
    public long getExceedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        return usedItem.getExceed_time();
    }

    /**
     * 获取应用使用时间
     */
    public long getUsedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = findOrCreateItem(AppState2.currentUser.getId());
        return usedItem.getUsed_time();
    }

    /**
     * 查找用户的使用记录，没有则新建
     */
    private AppUsedTimeModel.AppUsedTimeItem findOrCreateItem(int userId) {
        AppUsedTimeModel.AppUsedTimeItem findItem = null;

        // Linear search by id, first match wins; a new item is dated today and added to the shared
        // list, so the next saveUsage persists it.
        for (AppUsedTimeModel.AppUsedTimeItem item : this.usageModel.getItems()) {
            if (item.getUserId() == userId) {
                findItem = item;
                break;
            }
        }

        if (findItem == null) {
            findItem = new AppUsedTimeModel.AppUsedTimeItem();
            findItem.setUserId(userId);
            findItem.setUsed_date(formatDate(System.currentTimeMillis()));
            this.usageModel.getItems().add(findItem);
        }

        return findItem;
    }

}
