/*
 * Shows a two-button confirmation dialog whose message depends on a numeric type and passes the
 * button choice to a ConfirmListener.
 */
package app.collect;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.text.TextCodec;

/**
 * 发布对话框工具类
 *
 * 包含的对话框:
 *   - 确认对话框: showConfirmDialog()
 */
public class PublishDialogs {

    /**
     * 显示确认对话框
     *
     * @param mContext Context 上下文
     * @param mType int 类型，决定消息内容
     * @param mListener 回调接口
     */
    public static void showConfirmDialog(final Context mContext, int mType,
            final ConfirmListener mListener) {
        // 根据类型构建消息内容
        String mMessage = "";
        // Types 1, 2 and 3 each pick their own message; any other type keeps mMessage at its
        // initial value.
        if (mType == 1) {
            mMessage = TextCodec.decryptText("");
        } else if (mType == 2) {
            mMessage = TextCodec.decryptText("");
        } else if (mType == 3) {
            mMessage = TextCodec.decryptText("");
        }

        // 创建确认对话框
        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext);
        mDialog.setTitle(TextCodec.decryptText(""));
        mDialog.setMessage(mMessage);
        mDialog.setPositiveButton(TextCodec.decryptText(""),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 确认操作
                    if (mListener != null) {
                        // The listener runs before the dialog is dismissed; a null listener is
                        // allowed, and the button then only closes the dialog.
                        mListener.onConfirm();
                    }
                    dialog.dismiss();
                }
            });
        mDialog.setNegativeButton(TextCodec.decryptText(""),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消操作
                    if (mListener != null) {
                        // Cancel mirrors confirm, calling onCancel first and then dismissing;
                        // closing the dialog without pressing a button calls neither listener
                        // method.
                        mListener.onCancel();
                    }
                    dialog.dismiss();
                }
            });
        mDialog.show();
    }

    /**
     * 确认对话框监听器接口
     */
    public interface ConfirmListener {
        /** 确认操作 */
        void onConfirm();
        /** 取消操作 */
        void onCancel();
    }
}
