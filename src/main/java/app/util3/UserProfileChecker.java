/*
 * Decides whether the current user may view another user's profile. It first scans the profile
 * items and records flags for types 5, 17 and 44, then runs three checks in a fixed order. The
 * first failing check optionally shows a dialog and returns false, so at most one dialog appears
 * per call. A null user or an empty profile list sets no flag and yields true.
 */
package app.util3;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;

import app.AppState2;

/**
 * 用户资料权限检查工具类
 */
public class UserProfileChecker {

    /**
     * 根据用户资料项判断当前用户是否有权限查看
     * @param activity 用于显示弹窗的页面
     * @param user 用户信息
     * @param showDialog 是否弹窗提示用户不满足条件的信息
     * @param boolToast 为 true 时跳过身份等级与关注状态的检查
     * @return 是否有权限查看，true为有权限，false为无权限
     */
    public static boolean checkUserProfile(Activity activity, BaseUser user, boolean showDialog, boolean boolToast) {
        // All three flags start false, so absent items count as allowed.
        boolean hasId2 = false, hasId17 = false, hasId44 = false;

        if (user != null && user.getProfile() != null) {
            ArrayList<HHUser.UserPrivateItem> profiles = user.getProfile();
            if (profiles != null) {
                for (HHUser.UserPrivateItem profile : profiles) {
                    if (profile == null) continue;
                    // Types 5 and 17 latch: one matching item sets the flag, and later items of
                    // the same type never clear it.
                    if (profile.getType() == 5) {
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // value; nothing here catches it, so it ends the whole check.
                        if (Integer.parseInt(profile.getVal()) == 2) {
                            hasId2 = true;
                        }
                    } else if (profile.getType() == 17) {
                        if (Integer.parseInt(profile.getVal()) == 1) {
                            hasId17 = true;
                        }
                    } else if (profile.getType() == 44) {
                        // 以最后一个类型 44 的资料项为准
                        if (Integer.parseInt(profile.getVal()) == 2) {
                            hasId44 = true;
                        } else {
                            // For example, an item of type 44 with "2" followed by one with "1"
                            // leaves hasId44 false.
                            hasId44 = false;
                        }
                    }
                }
            }
        }

        // 类型 5 的值为 2、身份等级低于 101 且关注状态不为 2 或 3 时，不允许查看
        if (!boolToast &&AppState2.currentUser.getIdentityLevel() < 101 && hasId2 && (user.getIsFollow() != 2 && user.getIsFollow() != 3)) {
            if (showDialog) {
                new AlertDialog.Builder(activity)
                        .setTitle(2131821684)
                        .setMessage(2131820855)
                        .setCancelable(true)
                        .setPositiveButton(2131822208, null)
                        .create()
                        .show();
            }
            return false;
        }

        // Applies whatever boolToast, the identity level or the follow state may be.
        if (hasId17) {
            // 类型 17 的值为 1 时不允许查看
            if (showDialog) {
                new AlertDialog.Builder(activity)
                        .setTitle(2131821684)
                        .setMessage(2131820857)
                        .setCancelable(true)
                        .setPositiveButton(2131822208, null)
                        .create()
                        .show();
            }
            return false;
        }

        // This is the only check that reads the current user's id, and unlike the others it uses a
        // CommonDialog with no title.
        if (hasId44 && (AppState2.currentUser.getId() != 76)) {
            if (showDialog) {
                new CommonDialog.Builder(activity)
                        .setMessage(2131820856)
                        .setCancelable(true)
                        .setPositiveButton(2131822208, null)
                        .build()
                        .show();
            }
            return false;
        }

        // Reached only when no flag blocked viewing, which includes a null user and an empty
        // profile list.
        return true;
    }
}
