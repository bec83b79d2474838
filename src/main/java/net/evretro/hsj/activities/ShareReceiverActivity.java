/*
 * Receives a shared file path from an incoming intent, checks it, and routes it by extension to a
 * brush picker, a draft import into the drawings folder, or opening the image in PaintActivity. On
 * API 30 and above, initData first checks whether the path lies under the external root but
 * outside the external cache dir. If so and the parent folder has no persisted read grant, it
 * requests tree access and resumes in onActivityResult by running handleIntent again. The flow
 * depends on the shared ActivityTracker2 stack: handleStackedOpen scans it for a paint or replay
 * screen, and closeShareReceivers removes and finishes every ShareReceiverActivity on it. When a
 * paint screen already exists, the path is left in the static ShareIntentHelper fields instead of
 * launching anything.
 */
package net.evretro.hsj.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;

import logging.Logger;


import app.text.TextCodec;

import net.evretro.database.managers.DraftPackager;
import net.evretro.database.managers.ActivityTracker2;

import app.brush2.BrushPackageLoader;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.ShareIntentHelper;
import app.util3.UriPathHelper;
import app.util3.UriUtils;

public class ShareReceiverActivity extends BaseActivity {
    public final int requestCode = 0x144; // 文件夹选择请求码
    public BrushPackageLoader pendingTask = null;

    public Handler handler = new Handler();

    @Override
    public void bindListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Collected so that each failing branch ends in a single exitShare call after all the
        // checks.
        boolean exit = false;
        Intent intent = getIntent();
        if (intent == null) {
            exit = true;
        } else if (Build.VERSION.SDK_INT < 30) {
            handleIntent(intent);
        } else if (!intent.hasExtra(TextCodec.decryptText("")) || TextUtils.isEmpty(intent.getStringExtra(TextCodec.decryptText("")))) {
            exit = true;
        } else {
            // 检查是否在自己的数据目录内
            String path = intent.getStringExtra(TextCodec.decryptText(""));
            String cacheDir = getExternalCacheDir().getAbsolutePath();
            // Paths outside the external root, or inside this app's external cache dir, are
            // handled directly. Only other paths under the external root need a folder grant.
            if (!path.contains(UriUtils.getExternalRootPath(this)) || path.contains(cacheDir)) {
                handleIntent(intent);
            } else {
                File selectedFile = new File(path);
                // A path with no parent folder has nothing to grant access to, so the share ends.
                if (selectedFile.getParentFile() == null) {
                    exit = true;
                } else {
                    String uri = selectedFile.getParentFile().getAbsolutePath();
                    // The grant is checked on the parent folder's absolute path. Without one, tree
                    // access is requested with requestCode, and onActivityResult continues the
                    // flow.
                    if (UriUtils.hasPersistedReadPermission(this, uri)) {
                        handleIntent(intent);
                    } else {
                        UriUtils.requestTreeAccess(uri, this, requestCode);
                    }
                }
            }
        }
        if (exit) {
            exitShare();
        }
    }

    @Override
    public void initView() {
    }

    /**
     * Only two specific action/type pairs are accepted, and anything else ends the share without a
     * dialog. For an accepted intent, the path extra must be non-empty, name an existing file and
     * lie outside the app's data dir, or the generic failure dialog appears.
     */
    public final void handleIntent(Intent intent) {
        String type = intent.getType();
        String action = intent.getAction();

        // Default text for the failure dialog; only an unrecognized extension replaces it.
        String failedMessage = ResourceHelper.getString(2131822835);

        if (((TextCodec.decryptText("").equals(action)) && (TextCodec.decryptText("").equals(type)))
                || ((TextCodec.decryptText("").equals(action)) && (TextCodec.decryptText("").equals(type)))) {
            boolean showFailedDialog = false;

            String sharedFilePath = intent.getStringExtra(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(sharedFilePath)) {
                File sharedFile = new File(sharedFilePath);
                if (sharedFile.exists() && !isInsideAppDataDir(sharedFile)) {
                    // The extension runs from the last match of the separator string to the end,
                    // separator included. With no match it stays empty, fails every comparison and
                    // gets the unknown-type message.
                    int dotIndex = sharedFilePath.lastIndexOf(TextCodec.decryptText(""));
                    String extension = "";
                    if (dotIndex != -1) {
                        extension = sharedFilePath.substring(dotIndex);
                    }

                    // Three exact-case extensions go to the brush picker and one exact-case
                    // extension to the draft import. Five case-insensitive ones go to
                    // handleStackedOpen, and one more case-insensitive one goes to
                    // onUnsupportedFile.
                    if (extension.equals(TextCodec.decryptText("")) ||
                            extension.equals(TextCodec.decryptText("")) ||
                            extension.equals(TextCodec.decryptText(""))) {
                        showBrushImportDialog(sharedFilePath);
                    } else if (extension.equals(TextCodec.decryptText(""))) {
                        importFileFromIntent(sharedFilePath);
                    } else if (extension.equalsIgnoreCase(TextCodec.decryptText("")) ||
                            extension.equalsIgnoreCase(TextCodec.decryptText("")) ||
                            extension.equalsIgnoreCase(TextCodec.decryptText(""))
                            || extension.equalsIgnoreCase(TextCodec.decryptText("")) ||
                            extension.equalsIgnoreCase(TextCodec.decryptText(""))) {
                        handleStackedOpen(null, sharedFilePath);
                    } else if (extension.equalsIgnoreCase(TextCodec.decryptText(""))) {
                        onUnsupportedFile(sharedFilePath);
                    } else {
                        failedMessage = ResourceHelper.getString(2131822838);
                        showFailedDialog = true;
                    }
                } else {
                    showFailedDialog = true;
                }
            } else {
                showFailedDialog = true;
            }

            // The failure dialog has only a confirm button, and confirming ends the share.
            if (showFailedDialog) {
                showCommonDialog(
                        failedMessage,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitFromDialog(ShareReceiverActivity.this);
                            }
                        },
                        null
                );
            }
        } else {
            exitShare();
        }
    }

    public final void onUnsupportedFile(String filePath) {
    }

    /**
     * Canonical paths are compared, so symlinks and ".." segments are resolved before the check.
     * The added separator keeps a sibling from matching: with data dir "/d/app", the target
     * "/d/app2/f" neither equals it nor starts with "/d/app/". If canonicalization throws, the
     * file counts as inside, so handleIntent rejects it.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    public final void handleStackedOpen(Uri uri, String extraPath) {
        // Cleared first, so a path left by an earlier share is not kept unless this run sets it
        // again.
        ShareIntentHelper.isHandled = false;
        ShareIntentHelper.sharedFilePath = "";

        Stack<Activity> stack = ActivityTracker2.getInstance().activities;
        if (stack == null) {
            exitShare();
            return;
        }

        boolean isPainting = false;
        boolean isReplaying = false;
        boolean needsSave = false;
        int paintActivityIndex = -1;

        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            if (activity instanceof PaintActivity) {
                isPainting = true;
                paintActivityIndex = i;
                // If there is more than one PaintActivity, the last one in the stack decides
                // needsSave and the index.
                needsSave = ((PaintActivity) activity).paintView != null && ((PaintActivity) activity).paintView.checkShouldSave();
            } else if (activity instanceof ReplayActivity) {
                isReplaying = true;
            }
        }

        // If the paint screen has nothing to save and activities sit above it, those are finished,
        // except the flash screen, share receivers and any already closing. needsSave is then
        // forced true so the path is still handed over. For example, with main, paint, settings
        // and receiver on the stack, index 1 is below size-1 = 3, so settings is finished and the
        // receiver is skipped.
        if (!needsSave && paintActivityIndex >= 0 && paintActivityIndex < stack.size() - 1) {
            for (int i = paintActivityIndex + 1; i < stack.size(); i++) {
                Activity activity = stack.get(i);
                if (activity instanceof FlashActivity || activity instanceof ShareReceiverActivity || activity.isDestroyed() || activity.isFinishing()) {
                    continue;
                }
                activity.finish();
            }
            needsSave = true;
        }

        // A running replay blocks the open. The dialog offers only a cancel button, and pressing
        // it ends the share.
        if (isReplaying) {
            String message = ResourceHelper.getString(2131822831);
            showCommonDialog(
                    message,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitFromDialog(ShareReceiverActivity.this);
                        }
                    }
            );
        } else if (!isPainting) {
            // With no paint screen on the stack, the file goes through the storage-permission step
            // and then handleUriShare.
            handleUriWithPermission(uri, extraPath);
        } else {
            // With a paint screen present, the path is stored only when needsSave is set. A
            // non-null Uri replaces the extra path, and resolveUriPath is tried when the first
            // lookup gives an empty result. The receivers close in either case.
            if (needsSave) {
                ShareIntentHelper.isHandled = true;
                ShareIntentHelper.sharedFilePath = extraPath;

                if (uri != null) {
                    ShareIntentHelper.sharedFilePath = UriPathHelper.getPathFromUri(this, uri);
                    if (TextUtils.isEmpty(ShareIntentHelper.sharedFilePath)) {
                        ShareIntentHelper.sharedFilePath = ShareIntentHelper.resolveUriPath(this, uri);
                    }
                }
            }

            closeShareReceivers();
        }
    }

    public final void handleUriWithPermission(Uri uri, String extraPath) {
        // When the check does not pass at once, the lambda re-enters this method through
        // retryImportUri, so the permission check runs again before handleUriShare.
        if (!ensureStoragePermission(R.string.rationale_title_import, R.string.rationale_message_import, () -> {
            retryImportUri(uri, extraPath);
        })) {
            return;
        }

        handleUriShare(uri, extraPath);
    }

    public final void handleUriShare(Uri uri, String extraPath) {
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

        // The size is taken before any trimming, so a removed flash screen still counts toward the
        // two-activity test below.
        int sizeBefore = ActivityTracker2.getInstance().activities.size();
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + sizeBefore);

        // A FlashActivity at the bottom of the stack is finished if still alive and always dropped
        // from the tracker by index 0, the element just checked.
        Activity first = ActivityTracker2.getInstance().activities.firstElement();
        if (first instanceof FlashActivity) {
            if (!first.isFinishing() && !first.isDestroyed())
                first.finish();
            ActivityTracker2.getInstance().activities.remove(0);
        }

        // For example, flash, main and receiver give sizeBefore 3. After the flash screen is
        // removed, main is first, so the image opens in PaintActivity and the receivers close. Any
        // other stack only closes the receivers.
        if (sizeBefore >= 2 && ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity) {
            String filePath = extraPath;
            if (uri != null) {
                filePath = UriPathHelper.getPathFromUri(this, uri);
                if (TextUtils.isEmpty(filePath)) {
                    filePath = ShareIntentHelper.resolveUriPath(this, uri);
                }
            }

            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + filePath);
            openPaintWithImage(this, filePath);
            closeShareReceivers();
        } else {
            clearShareStack(uri, true);
        }
    }

    /**
     * An empty path does nothing. Otherwise the canvas width and height are read from the image
     * itself, and the variables carry no active id, name or parent folder, with the image as the
     * picture to load.
     */
    public static void openPaintWithImage(Activity activity, String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            ImageUtils.ImageInfo2 imgInfo = ImageUtils.getImageInfo(imgPath);
            PaintVariables variables = new PaintVariables();
            variables.setLoadMode(1)
                    .setFixDraft(false)
                    .setActiveId(-1)
                    .setActiveName("")
                    .setWidth(imgInfo.width)
                    .setHeight(imgInfo.height)
                    .setParentFolderId("")
                    .setPicPath(imgPath);

            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            PaintActivity.launch(activity, null, variables);
        }
    }

    public final void clearShareStack(Uri uri, boolean openDrawing) {
        closeShareReceivers();
    }

    private void retryImportUri(Uri uri, String extraPath) {
        handleUriWithPermission(uri, extraPath);
    }

    /**
     * Receivers are collected first and removed from the tracker before any is finished, so the
     * stack is not changed while it is being indexed. Every instance, this one included, is
     * removed even if already finishing, but only live ones get finish().
     */
    public final void closeShareReceivers() {
        int count = ActivityTracker2.getInstance().activities.size();
        if (count > 0) {
            List<Activity> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Activity activity = ActivityTracker2.getInstance().activities.get(i);
                if (activity instanceof ShareReceiverActivity) {
                    list.add(activity);
                }
            }

            if (list.size() > 0) {
                ActivityTracker2.getInstance().activities.removeAll(list);
                for (int i = 0; i < list.size(); i++) {
                    Activity activity = list.get(i);
                    if (!activity.isFinishing() && !activity.isDestroyed())
                        activity.finish();
                }
            }
        }
    }

    /**
     * Ends the share by closing all tracked share receivers, this one included.
     */
    public final void exitShare() {
        clearShareStack(null, false);
    }

    public final void showBrushImportDialog(String path) {
        File file = new File(path);

        // The default extension stays empty when the file does not exist or has no usable name or
        // extension.
        String defExt = "";
        if (file.exists()) {
            String fileName = file.getName();
            if (!TextUtils.isEmpty(fileName)) {
                String extension = FileHelper.getFileExtension(fileName);
                if (!TextUtils.isEmpty(extension))
                    defExt = extension;

                // When the path contains the marker string and the extension has the separator
                // after its first character, only the part after the first separator becomes the
                // default. An empty remainder keeps the full extension.
                if (path.contains(TextCodec.decryptText("")) &&
                        extension.indexOf(TextCodec.decryptText("")) > 0) {
                    String subStr = extension.substring(extension.indexOf(TextCodec.decryptText("")) + 1);
                    if (!TextUtils.isEmpty(subStr))
                        defExt = subStr;
                }
            }
        }
        path.toLowerCase().endsWith(TextCodec.decryptText(""));
        path.toLowerCase().endsWith(TextCodec.decryptText(""));

        DialogHelper.showBrushPicker(this, new DialogHelper.BrushSelectListener() {
            @Override
            public void onBrushSelected(BrushPackage pack) {
            }

            @Override
            public void onBrushConfirmed(BrushPackage pack, boolean localBrushSelected, boolean dataChanged) {
            }

            @Override
            public void onCancel() {
            }
        }, 2, defExt, false);
    }

    public final void importFileWithPermission(String filePath) {
        // Same retry pattern as handleUriWithPermission. Once the check passes, the path goes to
        // importDrawingsFromPath.
        if (!ensureStoragePermission(
                R.string.rationale_title_import,
                R.string.rationale_message_import,
                () -> retryImportPath(filePath)
        )) {
            return;
        }

        importDrawingsFromPath(filePath);
    }

    private void retryImportPath(String filePath) {
        importFileWithPermission(filePath);
    }

    public final void importFileFromIntent(String filePath) {
        importFileWithPermission(filePath);
    }

    // 导入画作
    public final void importDrawingsFromPath(String sharedFolderPath) {
        boolean cancelable = false;

        // The loading dialog cannot be cancelled, and it stays up until the import result dialog
        // has been shown.
        showBaseLoadingDialog(cancelable, false, ResourceHelper.getString(R.string.dialog_content_background_work));

        String cacheDir = getExternalCacheDir().getAbsolutePath();

        if (Build.VERSION.SDK_INT >= 30 && sharedFolderPath.contains(UriUtils.getExternalRootPath(this))) {
            sharedFolderPath.contains(cacheDir);
        }

        String targetPath = FileHelper.getDrawingsDir();

        // Drafts are imported from the shared path into the drawings dir. The result is posted to
        // the UI thread before any dialog work.
        DraftPackager.importDraftAsync(true, null, sharedFolderPath, targetPath, new DraftPackager.DraftCallback() {
            @Override
            public void onResult(List<DrawInfo> finalList, List<String> failedList, int failedCount, String destPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message;
                        // With zero failures, the success text is formatted with the imported
                        // count only. Otherwise it takes the imported count, failed count and
                        // destPath, in that order.
                        if (failedCount == 0) {
                            message = ResourceHelper.getString(R.string.dialog_message_import_success_no_retry);
                            message = String.format(message, finalList.size());
                        } else {
                            message = ResourceHelper.getString(R.string.dialog_message_import_success_with_retry);
                            message = String.format(message, finalList.size(), failedCount, destPath);
                        }

                        // Confirming the result dialog ends the share.
                        showMessageDialog(ShareReceiverActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitFromDialog(ShareReceiverActivity.this);
                            }
                        }, null);

                        dismissBaseLoadingDialog();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        }, "", true);
    }

    public static void showMessageDialog(ShareReceiverActivity activity, String message, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener) {
        activity.showCommonDialog(message, onConfirmListener, onCancelListener);
    }

    /**
     * Back presses and outside touches cannot dismiss the dialog, and a button is added only for
     * each non-null listener. If the activity is already finishing or destroyed, nothing is shown
     * and the receivers are closed instead.
     */
    public final void showCommonDialog(final String message, final View.OnClickListener onConfirmListener, final View.OnClickListener onCancelListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER);

        if (onConfirmListener != null) {
            builder.setPositiveButton(R.string.action_ok, onConfirmListener);
        }

        if (onCancelListener != null) {
            builder.setNegativeButton(R.string.action_cancel, onCancelListener);
        }

        if (!isFinishing() && !isDestroyed())
            builder.create().show();
        else closeShareReceivers();
    }

    /**
     * 退出分享
     */
    public static void exitFromDialog(ShareReceiverActivity activity) {
        activity.exitShare();
    }

    @Override
    public void setActiContentView() {
        setContentView(2131493053);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the folder request is handled. Of the read and write flags,
        // only those present in the returned data are persisted, and then handleIntent runs again
        // on the activity's original intent.
        if (resultCode == RESULT_OK && this.requestCode == requestCode) {
            Uri uri = data.getData();
            if (uri != null) {
                getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                handleIntent(getIntent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the share instead of the default back behavior.
        exitShare();
    }

    @Override
    public void onDestroy() {
        // Dismisses a loading dialog left open by an unfinished draft import before the activity
        // is torn down.
        dismissBaseLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new share delivered to a running receiver goes straight to handleIntent and skips
            // the API 30 path checks in initData.
            handleIntent(intent);
        }
    }

    @Override
    public void onStorageActionCancelled() {
        // Cancelling the storage-permission step ends the share.
        exitShare();
    }
}
