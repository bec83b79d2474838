/*
 * Shows the combined size of several app cache folders and offers three actions: open
 * ClearImCacheActivity, wipe the local caches after confirmation, and clear chat unread counts
 * after confirmation. Size counting and deletion run on TaskExecutor, and their results are posted
 * back to the UI thread to update the size text or show a toast. The clear-cache row stays
 * disabled while a size count is running, so a reset cannot start until the count finishes.
 */
package net.evretro.hsj.activities;

import app.util3.TaskExecutor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMCallback;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;
import net.evretro.draw.utils.ToastHelper;

import file.FileUtils2;

import app.text.TextCodec;

import app.chat2.ChatMessageManager;

import app.draft.db.DraftDao;

import net.evretro.draw.utils.ResourceHelper;

import app.cache.ApiCallback;

public class StorageSpaceActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout clearCacheLayout;
    public RelativeLayout clearImCacheLayout;
    public RelativeLayout imLogoutLayout;
    public TextView cacheSizeText;

    /**
     * Static accessors are read from the runnables posted back to the UI thread, and they return
     * the fields as they are at that moment.
     */
    public static TextView getCacheSizeText(StorageSpaceActivity activity) {
        return activity.cacheSizeText;
    }

    public static RelativeLayout getClearCacheLayout(StorageSpaceActivity activity) {
        return activity.clearCacheLayout;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, StorageSpaceActivity.class));
    }

    @Override
    public void bindListener() {
        clearImCacheLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        imLogoutLayout.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshCacheSize();
    }

    @Override
    public void initView() {
        clearImCacheLayout = (RelativeLayout) findViewById(R.id.clearImCacheLayout);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clearCacheLayout);
        cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);

        imLogoutLayout = (RelativeLayout) findViewById(R.id.imLogoutLayout);
    }

    /**
     * A placeholder text is shown and the clear row disabled until the background count posts its
     * result. The sum covers four folders: base path, common disk cache, data path and API cache
     * root. The Glide cache and temp dir, which the reset also deletes, are not part of it.
     */
    public final void refreshCacheSize() {
        clearCacheLayout.setEnabled(false);
        cacheSizeText.setText(TextCodec.decryptText(""));

        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                String text = FileUtils2.formatSize(FileUtils2.getFileSize(FileHelper.getBasePath()) + FileUtils2.getFileSize(MultiFolderDiskLruCacheWrapper.CacheFolder.COMMON.path) + FileUtils2.getFileSize(FileHelper.getDataPath()) + FileUtils2.getFileSize(ApiCallback.getCacheRoot(StorageSpaceActivity.this).getAbsolutePath()));

                final String finalText = text;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both views are checked for null before use, since they are read again
                        // after the background work.
                        if (getCacheSizeText(StorageSpaceActivity.this) != null) {
                            getCacheSizeText(StorageSpaceActivity.this).setText(finalText);
                        }
                        if (getClearCacheLayout(StorageSpaceActivity.this) != null) {
                            getClearCacheLayout(StorageSpaceActivity.this).setEnabled(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_storage_space);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearImCacheLayout:
                ClearImCacheActivity.launch(mActivity);
                break;
            case R.id.clearCacheLayout:
                // Resetting asks for confirmation first. On OK, a background task clears, in this
                // order, the base path, the draft cache table, the Glide photo cache, the data
                // path, the temp dir and the API cache root.
                new CommonDialog.Builder(mActivity).setTitle(R.string.reset_all).setMessage(R.string.dialog_message_confirm_reset_all)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TaskExecutor.instance.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileUtils2.deleteFile(FileHelper.getBasePath());
                                        DraftDao.getInstance().clearCacheTable();
                                        FileUtils2.deleteFile(Glide.getPhotoCacheDir(mActivity));
                                        FileUtils2.deleteFile(FileHelper.getDataPath());
                                        FileUtils2.deleteFile(FileHelper.getTempDir());
                                        FileUtils2.deleteFile(ApiCallback.getCacheRoot(StorageSpaceActivity.this));
                                        // After deletion the size text is set to a fixed text
                                        // rather than recounted, and an info toast is shown.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getCacheSizeText(StorageSpaceActivity.this).setText(TextCodec.decryptText(""));
                                                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                                            }
                                        });
                                    }
                                });
                            }
                        }).create().show();
                break;
            case R.id.imLogoutLayout:
                // On OK, the chat message manager clears unread counts. Its callback toasts the
                // error code and description on failure, or a fixed message on success.
                new CommonDialog.Builder(this).setMessage(ResourceHelper.getString(R.string.clean_all_msg_tip))
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatMessageManager.getInstance().clearUnreadCount(new V2TIMCallback() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        ToastHelper.showToast(TextCodec.decryptText("") + code + TextCodec.decryptText("") + desc);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        ToastHelper.showToast(TextCodec.decryptText(""));
                                    }
                                });
                            }
                        }).create().show();
                break;
            default:
        }
    }
}
