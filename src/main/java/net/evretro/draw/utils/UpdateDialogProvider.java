/*
 * Builds the update dialog for one fetched UpdateInfo and wires its buttons to the three click
 * listeners. The listeners reach back into this provider through the static getTask and
 * dismissDialog accessors. A forced update gets only the confirm button, and the builder marks it
 * not cancelable.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.app.Dialog;

import net.evretro.hsj.dialog.CommonDialog;

import callback.DialogProvider;

import app.text.TextCodec;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ResourceHelper;

import model.UpdateInfo;

public class UpdateDialogProvider extends DialogProvider {
    public final UpdateHelper helper;

    public UpdateDialogProvider(UpdateHelper helper) {
        this.helper = helper;
    }

    public static UpdateInfo getTask(UpdateDialogProvider provider) {
        return provider.updateInfo;
    }

    public static void dismissDialog(UpdateDialogProvider provider) {
        provider.release();
    }

    @Override
    public Dialog createDialog(Activity activity) {
        // Records the offered version code in app preferences every time the dialog is built.
        AppPreferences.setIntByKey(TextCodec.decryptText(""), updateInfo.getVersionCode());
        // Spaces are stripped, and each match of the decoded regex pattern becomes a line break.
        String replaceStr = updateInfo.getUpdateContent().replaceAll(" ", "").replaceAll(TextCodec.decryptText(""), "\n");
        String message = ResourceHelper.getString(2131823533) + updateInfo.getVersionName() + "\n\n" + replaceStr;
        CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                .setMessage(message) // 版本更新的消息
                .setTitle(ResourceHelper.getString(2131823499))
                .setPositiveCallback(ResourceHelper.getString(2131823496), new DismissClickListener(this)); // 确认后关闭弹框
        // The ignore button appears only for ignorable updates that are not forced; for example,
        // an update that is both forced and ignorable shows no ignore button.
        if (updateInfo.isIgnorable() && !updateInfo.isForceUpdate()) {
            builder.setNeutralCallback(ResourceHelper.getString(2131821718), new IgnoreVersionClickListener(this)); // 忽略此版本（不忽略强制升级的）
        }
        if (!updateInfo.isForceUpdate()) {
            builder.setNegativeCallback(ResourceHelper.getString(2131820870), new CancelClickListener(this));
        } else {
            builder.setCancelable(false);
        }
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }
}
