/*
 * Decides whether the current user may play a video of a course, and maps codes to hint and label
 * strings. It reads the user from AppState2.currentUser and the player position from CoursePlayer.
 */
package app.util3;

import net.evretro.draw.utils.ResourceHelper;
import android.text.TextUtils;

import net.evretro.hsj.R;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.VideoItemModel;

import app.AppState2;
import app.draft.db.CoursePlayer;

public class VideoPlayChecker {

    /**
     * 检查播放权限
     *
     * @param course course
     * @param on     播放的视频
     * @return 0 表示可以播放（含允许试看的情况），-1 表示不可播放，-2 表示付费类型不支持
     */
    public static int checkPlayPermission(CourseModel course, VideoItemModel on) {
        if (course == null || course.getVideoObj() == null || on == null) {
            return -1;
        }

        // 作者本人或付费类型为1
        if (course.getUserId() == AppState2.currentUser.getId() || course.getPayType() == 1) {
            return 0;
        }

        if (course.getPayType() != 2) {
            return -2;
        }

        // VIP
        if (AppState2.currentUser.getVipId() > 0) {
            return 0;
        }

        // 试看
        int pos = -1;
        // The free trial applies only to the first video. The URL is matched against the course
        // list, and only index 0 with allowTry 1 yields 0, so a video found at index 2, or not
        // found at all, gives -1.
        for (int i = 0; i < course.getVideoObj().size(); i++) {
            VideoItemModel v = (VideoItemModel) course.getVideoObj().get(i);
            if (v != null && !TextUtils.isEmpty(v.getUrl()) && v.getUrl().equals(on.getUrl())) {
                pos = i;
                break;
            }
        }
            return course.getAllowTry() == 1 && pos == 0 ? 0 : -1;
    }

    public static String getPlayHint(int status) {
        String hint = ResourceHelper.getString(R.string.class_play_hint_sequelnotbuy);
        if (status == 2) {
            hint = ResourceHelper.getString(R.string.class_play_hint_notbuy);
        }
        return hint;
    }

    /**
     * 课程类型的名称：1 观看，2 练习
     */
    public static String getPayTypeLabel(int courseLevel) {
        return ResourceHelper.getString(courseLevel == 2 ? R.string.course_study_type_practice : R.string.course_study_type_view);
    }

    public static boolean isCurrentMode(int currentMode) {
        return CoursePlayer.getInstance().getCurrentIndex() == currentMode;
    }
}
