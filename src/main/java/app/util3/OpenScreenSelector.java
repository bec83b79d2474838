/*
 * Chooses which cached opening-screen entry to show, based on stored preferences and the logged-in
 * user's profile. pickOpenScreen first scans the profile: type-78 items decide whether a saved
 * per-user id list is used, and a type-79 item with a non-matching value turns off the time-window
 * check. It then returns the first cached entry whose time window contains now. Failing that, it
 * returns a random entry whose id is in the saved list, then the first entry flagged as default,
 * and otherwise null. Both cached lists are parsed from stored JSON strings on each call.
 */
package app.util3;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import net.evretro.hsj.model.OpenScreenModel;
import net.evretro.hsj.model.result.user.HHUser;

import app.AppState2;
import app.text.TextCodec;

/**
 * 开屏选择逻辑工具类
 * 负责根据登录状态和配置时间选择合适的开屏数据
 */
public class OpenScreenSelector {

    /**
     * 根据规则选择开屏数据
     * 1. 已登录时读取用户资料项（类型 78 和 79）
     * 2. 类型 79 的资料项未排除时，优先返回当前时间处于配置时间段内的开屏
     * 3. 类型 78 的资料项命中时，从保存的 id 列表匹配的开屏中随机选择一个
     * 4. 否则返回默认勾选的开屏
     *
     * @return 选中的开屏数据，如果没有合适的则返回null
     */
    public static OpenScreenModel pickOpenScreen() {
        // These defaults hold when the user is logged out or the profile lacks these items: saved
        // ids are ignored and the time-window check runs.
        boolean teacherExist = false;
        boolean topicExist = true;
        // 步骤1: 获取用户信息
        boolean isLogin = AppState2.currentUser.hasLogin();
        if (isLogin == true) {
            ArrayList<HHUser.UserPrivateItem> profile = AppState2.currentUser.getProfile();
            if (profile != null){
                for (int i = 0; i < profile.size(); i++){
                    HHUser.UserPrivateItem item = profile.get(i);
                    if (item != null){
                        if (item.getType() == 78){
                            // Each type-78 item overwrites the flag, so when several appear the
                            // last one decides.
                            teacherExist = TextCodec.decryptText("").equals(item.getVal());
                        }else if (item.getType() == 79){
                            // A single type-79 item with another value disables the window check,
                            // and later items cannot turn it back on.
                            if (TextCodec.decryptText("").equals(item.getVal()) == false){
                                topicExist = false;
                            }
                        }
                    }
                }
            }
        }

        // 步骤2: 检查缓存的开屏数据中是否有处于当前时间段内的
        if (topicExist == true) {
            String openScreenString = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
            if (TextUtils.isEmpty(openScreenString) == false) {
                List<OpenScreenModel> openScreenModels = null;


                openScreenModels = (List<OpenScreenModel>) JsonUtils.parseList(openScreenString, OpenScreenModel.class);
                if (openScreenModels != null && openScreenModels.size() > 0){
                    for (int i = 0; i < openScreenModels.size(); i++) {
                        OpenScreenModel openScreenModel = openScreenModels.get(i);
                        // Entries without time info are skipped rather than treated as always
                        // active.
                        if (openScreenModel != null && openScreenModel.getTimeInfo() != null){
                            OpenScreenModel.TimeInfo timeInfo = openScreenModel.getTimeInfo();

                            try {
                                // A new formatter is created for each entry. Both dates use the
                                // same decoded pattern and time zone, so the stored text must
                                // match that pattern.
                                SimpleDateFormat sdf = new SimpleDateFormat(TextCodec.decryptText(""), Locale.getDefault());
                                sdf.setTimeZone(TimeZone.getTimeZone(TextCodec.decryptText("")));

                                // If either date fails to parse, the ParseException skips only
                                // this entry and the scan continues.
                                Date startDate = sdf.parse(timeInfo.getStartDate());
                                Date endDate = sdf.parse(timeInfo.getEndDate());

                                if (startDate != null && endDate != null) {
                                    // 检查当前时间是否在开始和结束时间之间
                                    long currentTime = System.currentTimeMillis();
                                    // Both bounds are inclusive: with start 1000 ms and end 2000
                                    // ms, current times 1000 and 2000 both match. Entries are
                                    // checked in list order and the first match wins.
                                    boolean beforeEnd = currentTime <= endDate.getTime();
                                    boolean afterStart = currentTime >= startDate.getTime();

                                    if (afterStart && beforeEnd) {
                                        return openScreenModel;
                                    }
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }

        // 步骤3: 没有命中时间段内的开屏时，按保存的 id 列表或默认勾选选择
        String openScreenString = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
        if (TextUtils.isEmpty(openScreenString) == false) {
            List<OpenScreenModel> models = (List<OpenScreenModel>) JsonUtils.parseList(openScreenString, OpenScreenModel.class);
            if (models != null) {
                if (teacherExist == true){
                    // 从用户首选项获取保存的选中id列表
                    String savedIds = AppPreferences.getUserScopedString();
                    if (!TextUtils.isEmpty(savedIds)) {
                        // The saved string is split into id pieces, and each model id is compared
                        // as text, so id 42 matches only an exact piece "42".
                        String[] idArray = savedIds.split(TextCodec.decryptText(""));
                        List<String> selectedIds = new ArrayList<>();
                        // A string made only of delimiter matches splits into an empty array,
                        // which leaves the empty list in place.
                        if (idArray.length > 0){
                            selectedIds = Arrays.asList(idArray);
                        }
                        List<OpenScreenModel> matchModels = new ArrayList<>();
                        for (int i=0;i<models.size();i++){
                            OpenScreenModel model = models.get(i);
                            if (selectedIds.contains(String.valueOf(model.getId())) == true){
                                matchModels.add(model);
                            }
                        }


                        // 如果有匹配的开屏，随机选择一个
                        if (matchModels.size() > 0) {
                            // The generator is seeded from the clock and nextInt(size) yields 0 to
                            // size-1; with three matches the index is 0, 1 or 2.
                            Random random = new Random(System.currentTimeMillis());
                            int randomIndex = random.nextInt(matchModels.size());
                            return matchModels.get(randomIndex);
                        }
                    }
                }

                // 如果没有匹配到任何开屏，看有没有开屏默认勾选
                for (int i = 0; i < models.size(); i++) {
                    OpenScreenModel openScreenModel = models.get(i);
                    if (openScreenModel.getDefaultImage() == 1){
                        return openScreenModel;
                    }
                }
            }
        }

        // Null means nothing is cached, nothing matched and no default exists, so callers must
        // handle it.
        return null;
    }
}
