/*
 * Tracks how long each user has used the app on the current day, keeping one item per user in a
 * model that is stored as JSON in an app file. The constructor loads that file and drops items not
 * dated today. Every other method finds the current user's item through getItem and changes its
 * begin time, used time or exceed time. accumulateUsedTime adds the time since the begin time to
 * the stored total. Most changes stay in memory until save writes the whole model. All methods
 * except startSession need a current user to be set.
 */
package app.draft.db;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.evretro.hsj.model.AppUsedTimeModel;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.FileHelper;

import app.AppState2;

import app.text.TextCodec;

import app.util3.JsonUtils;

public class AppUsedTimeTracker {
    public AppUsedTimeModel usageModel;
    public static volatile AppUsedTimeTracker instance;
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), added to the current time by
     * extendExceedTime.
     */
    public static long exceedDuration = 1000 * 60 * 60;

    public AppUsedTimeTracker() {
        // A missing or unreadable file gives null, which is replaced by an empty model.
        usageModel = JsonUtils.readFromAppFile(FileHelper.getAppUsedTimeFilePath(), AppUsedTimeModel.class);
        if (usageModel == null) {
            usageModel = new AppUsedTimeModel();
        }
        if (usageModel.getItems() == null) {
            usageModel.setItems(new ArrayList<AppUsedTimeModel.AppUsedTimeItem>());
        }
        String currentDate = formatDate(System.currentTimeMillis());
        // Only today's items survive loading. After a removal, i steps back so the item that moved
        // into slot i is still checked.
        for (int i = 0; i < usageModel.getItems().size(); i++) {
            AppUsedTimeModel.AppUsedTimeItem item = usageModel.getItems().get(i);
            if (!currentDate.equals(item.getUsed_date())) {
                usageModel.getItems().remove(item);
                i = i - 1;
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking; the field is volatile, so the second check sees
     * a completed instance.
     */
    public static AppUsedTimeTracker getInstance() {
        if (instance == null) {
            synchronized (BLogCache.class) {
                if (instance == null) {
                    instance = new AppUsedTimeTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search by user id. If no item matches, a new item dated today is appended to the
     * shared list, but it is not written until save runs.
     */
    public final AppUsedTimeModel.AppUsedTimeItem getItem(int userId) {
        for (AppUsedTimeModel.AppUsedTimeItem item : usageModel.getItems()) {
            if (item.getUserId() == userId) {
                return item;
            }
        }

        AppUsedTimeModel.AppUsedTimeItem item = new AppUsedTimeModel.AppUsedTimeItem();
        item.setUserId(userId);
        item.setUsed_date(formatDate(System.currentTimeMillis()));
        usageModel.getItems().add(item);
        return item;
    }

    /**
     * Does nothing without a current user. The total is zeroed only when the item's date is not
     * today, so a second start on the same day keeps the earlier total.
     */
    public void startSession() {
        BaseUser user = AppState2.currentUser;
        if (user != null) {
            AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(user.getId());
            long now = System.currentTimeMillis();
            String currentDate = formatDate(now);
            if (!currentDate.equals(usedItem.getUsed_date())) {
                usedItem.setUsed_time(0);
            }
            usedItem.setBegin_time(now);
            usedItem.setUsed_date(currentDate);
        }
    }

    /**
     * Zero clears the timestamp that extendExceedTime sets; nothing is saved here.
     */
    public void clearExceedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0);
    }

    /**
     * Unlike resetSession, this keeps the exceed time and does not save.
     */
    public void restartSession() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
    }


    /**
     * Performs the same steps as resetSessionState.
     */
    public void resetSession() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0);
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
        save();
    }

    public long getExceedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        return usedItem.getExceed_time();
    }

    /**
     * Stores an absolute time: at now = T ms the exceed time becomes T + 3,600,000.
     */
    public void extendExceedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(System.currentTimeMillis() + exceedDuration);
    }

    /**
     * Returns the stored total, which leaves out time since the begin time until
     * accumulateUsedTime has run.
     */
    public long getUsedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        return usedItem.getUsed_time();
    }

    /**
     * Accumulating before saving makes the written total include the current stretch.
     */
    public void refresh() {
        accumulateUsedTime();
        save();
    }

    public void resetSessionState() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.currentUser.getId());
        usedItem.setExceed_time(0);
        usedItem.setBegin_time(System.currentTimeMillis());
        usedItem.setUsed_time(0);
        save();
    }

    /**
     * On the same day, the time since the begin time is added: a total of 600,000 with a begin
     * time at 10:00:00 and now at 10:05:00 gives 900,000. On a different day, the total becomes
     * the time since local midnight, so at 00:20 it is 1,200,000, and the earlier day's total is
     * dropped.
     */
    public void accumulateUsedTime() {
        AppUsedTimeModel.AppUsedTimeItem usedItem = getItem(AppState2.getCurrentUser().getId());
        long now = System.currentTimeMillis();
        String nowDate = formatDate(now);
        String usedDate = usedItem.getUsed_date();
        long totalUsedTime = usedItem.getUsed_time();
        long beginTime = usedItem.getBegin_time();

        if (nowDate.equals(usedDate)) {
            totalUsedTime = totalUsedTime + (now - beginTime);
        } else {
            // If the clock went back, the old total is kept, but the date and begin time below are
            // still updated.
            if (now > beginTime) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new java.util.Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                long beginTimeToday = calendar.getTime().getTime();
                long usedTimeToday = (now - beginTimeToday);
                if (usedTimeToday > 0) {
                    totalUsedTime = usedTimeToday;
                }
            }
        }
        // Moving the begin time to now means the next call counts only the new interval, so
        // repeated calls never count the same time twice.
        usedItem.setBegin_time(now);
        usedItem.setUsed_date(nowDate);
        usedItem.setUsed_time(totalUsedTime);
    }

    /**
     * Every used_date compared in this class comes from this method, so the comparisons depend on
     * one formatter producing both strings.
     */
    public final String formatDate(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
        return format.format(new java.util.Date(milliseconds));
    }

    /**
     * Writes the whole model, with every user's item, to one file.
     */
    public void save() {
        if (usageModel != null) {
            JsonUtils.writeToAppFile(FileHelper.getAppUsedTimeFilePath(), usageModel);
        }
    }

}
