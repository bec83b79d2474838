/*
 * Plays back a recorded drawing in a PaintView and lets the user control and export it. initData
 * reads a ReplayPaintBundle from the intent. A local replay takes the static drawInfo handed over
 * before launch. An external replay resolves the picture's file URL and reuses a cached copy whose
 * recorded length matches the disk; otherwise it downloads, unzips and records the file on a
 * TaskExecutor thread, then calls paintView.notifyDownloadEnd. exportPicture starts a capture
 * whose ExportCallback chain later clears the exporting flag and the export dialog, and lifecycle
 * calls reach paintView only when GLES3 is supported.
 */
package net.evretro.hsj.activities;

import app.util3.TaskExecutor;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.sharesdk.framework.Platform;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import app.api.FileDownloadApi;
import app.text.TextCodec;
import app.brush.DraftFile;
import app.data.model.TagList;
import http.ApiCall;
import http.Response2;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.ApiManager;
import app.draft.db.DraftDao;
import app.net.ProgressResponseBody;
import net.evretro.hsj.paint.utils.MemoryUtils;
import app.brush2.PaintReplayer;
import app.AppState2;
import density.DensityUtil;
import app.util3.DigestUtil;
import net.evretro.draw.utils.ResourceHelper;
import file.FileUtils2;
import app.util.ZipUtils;

import net.evretro.hsj.activityBundles.ReplayPaintBundle;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.ReplayCache;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.ReplayOptView;
import net.evretro.hsj.view.WaterMarkView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

public class ReplayActivity extends BaseActivity implements View.OnClickListener, ReplayOptView.ReplayListener, ExportPictureView.ExportListener, EasyPermissions.PermissionCallbacks {
    /**
     * Hand-off for local replays: it must be set before a REPLAY_TYPE_LOCAL launch, because
     * initData dereferences it and then sets it back to null, so each local launch needs a fresh
     * assignment.
     */
    public static DrawInfo drawInfo = null;
    public static final String replayExtraKey = TextCodec.decryptText("");

    public TextView idLabel;
    /**
     * Written by the download worker and cancelled from the loading dialog's cancel listener on
     * the UI thread.
     */
    public ApiCall<ResponseBody> downloadCall;
    /**
     * Re-entry guard for exportPicture; set there and cleared by ExportFinishTask or
     * ExportErrorTask.
     */
    public boolean exporting = false;
    public CustomSeekbar progressSeekbar;
    /**
     * Created by the first exportPicture of an export and kept through a reduced-size retry;
     * dismissExportDialog sets it back to null, so the next export creates a new one.
     */
    public ProgressDialog exportDialog;


    public TextView resumeButton;

    public PaintView paintView;
    public TextView backButton;
    public TextView optionsButton;
    public View debugView;
    public TextView pauseButton;
    public WaterMarkView waterMark;
    public View toggleView;
    public View controlPanel;

    public TextView speedButton;
    /**
     * Replay speed multiplier that the speed button cycles through 1, 2, 4, 8, 16 and 32.
     */
    public int speedIndex = 1;
    public int maxSpeed = 32;
    public TextView strengthenButton;
    public TextView normalModeButton;
    /**
     * Set when the user cancels the download dialog. The worker in downloadAndCache checks it
     * after each long step, and the posted UI runnables check it before touching views.
     */
    public boolean cancelled = false;


    public ProgressDialog loadingDialog;


    public boolean anonymous = false;
    /**
     * Taken from the bundle user's id when a user is present, and 0 otherwise; restoreBrushes
     * receives it, and saveAsDraft gets it as a string in its first argument.
     */
    public int workId = 0;


    @Override
    public void onClick(View view) {
        // Each case id is one of the ids initView looks up, so each case handles the view stored
        // in the matching field.
        switch (view.getId()) {
            case 2131296491:
                finish();
                return;
            // The toggle view flips the control panel between visible and gone.
            case 2131297007:
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    controlPanel.setVisibility(View.GONE);
                    return;
                } else {
                    controlPanel.setVisibility(View.VISIBLE);
                    return;
                }
            // Strengthen mode hides its own button and shows the normal-mode button, so only the
            // mode not in use is offered; the normalModeButton case below does the reverse.
            case 2131298842:
                strengthenButton.setVisibility(View.GONE);
                normalModeButton.setVisibility(View.VISIBLE);
                paintView.setReplayMode(PaintView.REPLAY_MODE.REPLAY_MODE_STRENGTHEN);
                return;
            case 2131298940:
                pauseReplay();
                return;
            case 2131298982:
                resumeReplay();
                return;
            // Options button: the pause is queued on the paint view's event queue instead of being
            // called directly. The canvas size and scale are then read so the dialog gets both the
            // raw and the scaled size; for example, 1000 by 800 at scale 0.5 gives 500 by 400.
            case 2131299247:
                final PaintReplayer tempReplayer = paintView.getReplayManager();
                if (tempReplayer != null) {
                    paintView.queueEvent(new Runnable() {
                        public void run() {
                            tempReplayer.pause();
                        }
                    });

                    float canvasWidth = tempReplayer.getCanvasWidth();
                    float canvasHeight = tempReplayer.getCanvasHeight();
                    float canvasScale = tempReplayer.getScale();

                    float replayMaxScale = paintView.getReplayMaxScale();

                    // Any dialog already shown under the same tag is dismissed first, so repeated
                    // taps don't stack two option dialogs.
                    BaseDialogFragment.dismissFragment(getSupportFragmentManager(), TextCodec.decryptText(""));
                    ReplayOptView replayOpt = ReplayOptView.newInstance((int) canvasWidth, (int) canvasHeight,
                            (int) (canvasWidth * canvasScale),
                            (int) (canvasScale * canvasHeight),
                            replayMaxScale);
                    replayOpt.setListener(this);
                    replayOpt.show(getSupportFragmentManager(), TextCodec.decryptText(""));
                    return;
                }
                // Without a replayer, nothing is paused or shown.
                return;
            case 2131299618:
                // Doubling, then wrapping past maxSpeed: from 16 a tap gives 32, and the next tap
                // gives 64, which exceeds 32 and resets to 1.
                speedIndex = speedIndex * 2;
                if (speedIndex > maxSpeed) {
                    speedIndex = 1;
                }
                paintView.speedReplay(speedIndex);

                speedButton.setText(TextCodec.decryptText("") + speedIndex);
                return;
            case 2131299673:
                strengthenButton.setVisibility(View.VISIBLE);
                normalModeButton.setVisibility(View.GONE);
                paintView.setReplayMode(PaintView.REPLAY_MODE.REPLAY_MODE_NORMAL);
                return;
            default:
                return;
        }
    }

    @Override
    public void setActiContentView() {
        // The window starts secure, which blocks screenshots and screen recording; initData clears
        // the flag only in the cases it tests.
        getWindow()
                .addFlags(LayoutParams.FLAG_SECURE);
        setContentView(2131493042);
    }

    /**
     * These static accessors let the inner classes and the Export and ReplayTest helpers in this
     * package read and write the activity's fields; each setter returns the value it stored.
     */
    public static TextView getIdLabel(ReplayActivity activity) {
        return activity.idLabel;
    }

    public static ApiCall<ResponseBody> getDownloadCall(ReplayActivity activity) {
        return activity.downloadCall;
    }

    public static boolean isCancelled(ReplayActivity activity) {
        return activity.cancelled;
    }

    public static ApiCall<ResponseBody> setDownloadCall(ReplayActivity activity, ApiCall<ResponseBody> arg) {
        activity.downloadCall = arg;
        return arg;
    }

    public static boolean setCancelled(ReplayActivity activity, boolean arg) {
        activity.cancelled = arg;
        return arg;
    }

    public static boolean setExporting(ReplayActivity activity, boolean arg) {
        activity.exporting = arg;
        return arg;
    }

    /**
     * When the context is an activity, the replay is refused with a dialog while any tracked
     * PaintActivity is not finishing; a non-activity context skips that check. Otherwise the
     * picture, author and flags go into a REPLAY_TYPE_EXTERNAL bundle and the anonymous flag into
     * a separate extra, and initData reads both back.
     */
    public static void startExternalReplay(Context context, Picture pic, BaseUser baseUser, boolean anonymous, boolean auth, boolean vip, String resource, int playMode) {
        if (context instanceof Activity) {
            for (Activity activity : ActivityTracker2.getInstance().activities) {
                if (activity instanceof PaintActivity && !activity.isFinishing()) {
                    new CommonDialog.Builder(context)
                            .setMessage(2131822260)
                            .setPositiveButton(2131821604, null)
                            .setMessageGravity(Gravity.CENTER)
                            .build()
                            .show();
                    return;
                }
            }
        }

        Intent intent = new Intent(context, ReplayActivity.class);
        ReplayPaintBundle paintBundle = new ReplayPaintBundle();
        paintBundle.setReplayType(ReplayPaintBundle.ReplayType.REPLAY_TYPE_EXTERNAL);

        paintBundle.setPicture(pic);
        paintBundle.setUser(baseUser);
        paintBundle.setAuth(auth);
        paintBundle.setVip(vip);
        paintBundle.setResource(resource);
        paintBundle.setPlayMode(playMode);

        intent.putExtra(TextCodec.decryptText(""), paintBundle.toBundle());
        intent.putExtra(TextCodec.decryptText(""), anonymous);
        context.startActivity(intent);
    }

    /**
     * Progress listener hook: it moves to the UI thread before the dialog is touched, and the done
     * flag is not used.
     */
    private void postDownloadProgress(final long read, final long total, boolean done) {
        runOnUiThread(() -> updateDownloadProgress(read, total));
    }

    private void updateDownloadProgress(long read, long total) {
        if (loadingDialog != null && !cancelled) {
            // The percentage is read divided by total times 100, truncated: 512 of 2048 bytes
            // shows 25. With a total of 0, the float division gives infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0.
            String labelText = String.format(ResourceHelper.getString(2131822626), (int) (1f * read / total * 100), FileUtils2.formatSize(total));
            loadingDialog.setMessage(labelText);
        }
    }

    /**
     * Runs on a TaskExecutor thread. It saves the body to the third argument, unzips it into the
     * fourth, deletes the saved file, trims old caches, stores a ReplayCache record and tells
     * paintView the folder name. Every path, including the early returns after cancellation, ends
     * with the finally block dismissing the loading dialog.
     */
    private void downloadAndCache(ProgressResponseBody.ProgressListener listener, String url, String replayFilePath, String draftFolderPath, BaseUser author) {
        try {
            // The call is kept in the field so the dialog's cancel listener can cancel it; the
            // listener passed to the Retrofit builder feeds postDownloadProgress.
            downloadCall = ApiManager.createService(FileDownloadApi.class, ApiManager.createRetrofitWithDns(false, "", listener)).downloadFile(url);
            Response2<ResponseBody> response = new Response2<>(downloadCall.execute());

            // Each of these checks stops the remaining disk and database work once the user has
            // cancelled; the UI thread can set the flag while this method runs.
            if (cancelled) {
                return;
            }
            FileHelper.saveResponseBody((ResponseBody) response.body(), replayFilePath);
            if (cancelled) {
                return;
            }
            ZipUtils.unzipPath(replayFilePath, draftFolderPath);
            // The folder name is the MD5 of the URL plus a fixed suffix. notifyDownloadEnd below
            // receives the same key, and initData builds it the same way on a cache hit, so both
            // paths load the same folder.
            DraftFile.setFolderName2(DigestUtil.md5(url) + TextCodec.decryptText(""));
            FileHelper.deleteFile(replayFilePath);
            if (cancelled) {
                return;
            }
            // trim old replay caches while the cache folder exceeds 200 MB
            long totalSize = FileUtils2.getFileSize(FileHelper.getReplayCacheDir());
            // The limit is 5 times 1024 times 1024 times 40, which is 209,715,200 bytes. Records
            // are deleted in the order loadReplayCaches returns them, the size is measured again
            // after each delete, and the loop stops at or below the limit or on cancellation.
            if (totalSize > 5 * 1024 * 1024 * 40) {
                ArrayList<ReplayCache> caches = DraftDao.getInstance()
                        .loadReplayCaches();
                for (int i = 0; i < caches.size() && !cancelled; i++) {
                    ReplayCache cache = caches.get(i);
                    // keep the replay just downloaded
                    if (!cache.getFilePath().equals(draftFolderPath)) {
                        FileHelper.deleteFile(cache.getFilePath());
                        DraftDao.getInstance().deleteReplayCache(cache);
                        totalSize = FileUtils2.getFileSize(FileHelper.getReplayCacheDir());
                        if (totalSize <= 5 * 1024 * 1024 * 40) {
                            break;
                        }
                    }
                }
            }
            if (cancelled) {
                return;
            }
            // The new record's length is the size measured at the fourth argument's path after
            // unzipping, the same figure initData compares against the disk.
            ReplayCache cache = new ReplayCache();
            cache.setFilePath(draftFolderPath);
            cache.setCreateTime(System.currentTimeMillis() + "");
            long len = FileUtils2.getFileSize(draftFolderPath);
            cache.setFileLength(len);
            DraftDao.getInstance().saveReplayCache(cache);

            // Show the watermark unless the replay is the user's own work
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs later on the UI thread, so cancellation is checked again
                    // there before the watermark is shown.
                    if (isCancelled(ReplayActivity.this)) {
                        return;
                    }
                    if (!AppState2.currentUser.isSelf(author)) {
                        waterMark.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (cancelled) {
                return;
            }
            paintView.notifyDownloadEnd(DigestUtil.md5(url) + TextCodec.decryptText(""));
        } catch (SocketException e2) {
            e2.printStackTrace();
            if (!cancelled) {
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            finish();
        } finally {
            dismissBaseLoadingDialog();
        }
    }

    /**
     * Pause and resume each show the opposite button, so only one of the two is visible after
     * either call.
     */
    public final void pauseReplay() {
        paintView.pauseReplay();
        resumeButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    public final void resumeReplay() {
        paintView.resumeReplay();
        resumeButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        this.backButton = (TextView) findViewById(2131296491);
        this.paintView = (PaintView) findViewById(2131299249);
        this.toggleView = findViewById(2131297007);
        this.pauseButton = (TextView) findViewById(2131298940);
        this.resumeButton = (TextView) findViewById(2131298982);
        this.speedButton = (TextView) findViewById(2131299618);
        this.strengthenButton = (TextView) findViewById(2131298842);
        this.normalModeButton = (TextView) findViewById(2131299673);
        this.optionsButton = (TextView) findViewById(2131299247);
        // The seekbar only displays progress: it is disabled, spans 0 to 100 and is driven by the
        // replay listener set in bindListener.
        this.progressSeekbar = (CustomSeekbar) findViewById(2131299250);
        this.progressSeekbar.setEnabled(false);
        this.progressSeekbar.setMax(100);
        this.progressSeekbar.setProgress(0);
        this.controlPanel = findViewById(2131299246);
        this.waterMark = (WaterMarkView) findViewById(2131300615);
        this.idLabel = (TextView) findViewById(2131296480);

        tintDrawables(pauseButton);
        tintDrawables(resumeButton);
        tintDrawables(speedButton);
        tintDrawables(strengthenButton);
        tintDrawables(normalModeButton);
        tintDrawables(optionsButton);
        tintDrawables(backButton);
        debugView = findViewById(2131299248);

        int currentUserId = AppState2.currentUser.getId();
        // The debug view stays hidden except for user ids 2 and 3.
        if (currentUserId == 2 || currentUserId == 3) {
            debugView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each non-null compound drawable is wrapped so a tint can be applied, then tinted with the
     * color of a theme attribute; null slots stay null. getCompoundDrawables returns four slots
     * (left, top, right, bottom), and they are set back in that order.
     */
    public final void tintDrawables(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = DrawableCompat.wrap(drawables[i]);
                DrawableCompat.setTint(drawables[i], ThemeUtils.resolveThemeAttr(this, 2130969513).data);
            }
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Returns true when the device lacks GLES3 and shows a non-cancelable dialog whose button logs
     * an event and finishes; false lets the activity continue.
     */
    @Override
    public boolean notSupportActivity() {
        if (!AppState2.supportsGles3) {
            new CommonDialog.Builder(this).setMessage(TextCodec.decryptText(""))
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton(2131822208, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TalkingDataSDK.onEvent(mActivity,
                                    TextCodec.decryptText(""), 0, null);
                            finish();
                        }
                    })
                    .build()
                    .show();
            return true;
        }
        return false;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent args = getIntent();
        // The bundle is read back into a ReplayPaintBundle under the extra key that
        // startExternalReplay writes it with.
        Bundle bundle = args.getBundleExtra(TextCodec.decryptText(""));
        ReplayPaintBundle replayPaintBundle = new ReplayPaintBundle();
        replayPaintBundle.readFromBundle(bundle);
        if (replayPaintBundle.getUser() != null) {
            workId = replayPaintBundle.getUser().getId();

        }
        anonymous = args.getBooleanExtra(TextCodec.decryptText(""), false);
        final PaintVariables paintVariables = new PaintVariables();
        paintVariables.setWorkId(replayPaintBundle.getWorkId());
        paintVariables.setVip(replayPaintBundle.isVip());
        // The secure flag is cleared when the play mode is 0, when nobody is signed in, or when
        // the signed-in user is the author; the null test comes first, so getId is reached only
        // when a user is signed in.
        if (replayPaintBundle.getPlayMode() == 0 || AppState2.currentUser == null || AppState2.currentUser.getId() == replayPaintBundle.getUser().getId()) {
            getWindow().clearFlags(LayoutParams.FLAG_SECURE);
        }
        // Local replay: load mode 4, multiplayer when the draft info has a positive room id, and
        // the static drawInfo is consumed and cleared; no watermark is shown.
        if (replayPaintBundle.getReplayType() == ReplayPaintBundle.ReplayType.REPLAY_TYPE_LOCAL) {
            paintVariables.setLoadMode(4);
            if (drawInfo.getExportDraftInfo().getRoomId() > 0) {
                paintVariables.setMultiPlayer(true);
            }
            paintView.setPaintVariables(paintVariables);
            paintView.setDrawInfo(drawInfo);
            paintView.setPicture(null);
            drawInfo = null;
            waterMark.setVisibility(View.GONE);
        } else if (replayPaintBundle.getReplayType() == ReplayPaintBundle.ReplayType.REPLAY_TYPE_EXTERNAL) {
            // External replay: load mode 3. The watermark stays hidden until the file is ready,
            // and then it appears only for viewers other than the author.
            paintVariables.setLoadMode(3);
            paintVariables.setMultiPlayer(replayPaintBundle.isMultiPlayer());
            Picture picture = replayPaintBundle.getPicture();
            BaseUser author = replayPaintBundle.getUser();
            paintView.setPaintVariables(paintVariables);
            paintView.setDrawInfo(null);
            paintView.setPicture(picture);

            waterMark.setVisibility(View.GONE);

            waterMark.setAppName(TextCodec.decryptText(""));
            // Anonymous replays show a fixed name instead of the author's real name.
            if (!anonymous) {
                waterMark.setAutherName(author.getRealName());

            } else {
                waterMark.setAutherName(TextCodec.decryptText(""));
            }
            waterMark.setAlpha(0.5f);


            String fileUrl;
            String path = picture.getFilePath();
            // Paths without the fixed prefix are resolved against the server origin with URL(base,
            // spec); if that fails, the raw path is used as the URL.
            if (!path.startsWith(TextCodec.decryptText(""))) {
                try {
                    fileUrl = new java.net.URL(new java.net.URL(config.ServerConfig.origin()), path).toString();

                } catch (Exception e) {
                    e.printStackTrace();
                    fileUrl = path;
                }
            } else {
                fileUrl = path;
            }
            final String finalFileUrl = fileUrl;

            // The cache folder path is derived from the URL, and the replay file path is that
            // folder path plus a fixed suffix.
            String draftFolderPath = FileHelper.getReplayFilePath(finalFileUrl);

            String replayFilePath = draftFolderPath + TextCodec.decryptText("");
            boolean shouldDownload = false;
            File replayFile = new File(replayFilePath);
            long fileLength = 0L;
            // A missing file, a file with no cache record, or a record whose length differs from
            // the disk size (for example 1,000 recorded against 900 on disk) each force a
            // download; in the last two cases the stale file is deleted first.
            if (!replayFile.exists()) {
                shouldDownload = true;
            } else {
                ReplayCache cache = DraftDao.getInstance().loadReplayCache(replayFilePath);
                if (cache != null) {
                    long diskFileLength = FileUtils2.getFileSize(replayFilePath);
                    if (cache.getFileLength() != diskFileLength) {
                        shouldDownload = true;
                        FileHelper.deleteFile(replayFilePath);
                    }
                    fileLength = cache.getFileLength();
                } else {
                    shouldDownload = true;
                    FileHelper.deleteFile(replayFilePath);
                }

            }
            // Cache hit: a new record with the current time and the recorded length is saved, then
            // the folder name and notifyDownloadEnd use the same MD5 key that downloadAndCache
            // uses.
            if (!shouldDownload) {
                ReplayCache cache = new ReplayCache();
                cache.setFilePath(replayFilePath);
                cache.setCreateTime(System.currentTimeMillis() + "");
                cache.setFileLength(fileLength);
                DraftDao.getInstance().saveReplayCache(cache);
                if (!AppState2.currentUser.isSelf(author)) {
                    waterMark.setVisibility(View.VISIBLE);
                }
                try {
                    DraftFile.setFolderName2(DigestUtil.md5(finalFileUrl) + TextCodec.decryptText(""));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                paintView.notifyDownloadEnd(DigestUtil.md5(finalFileUrl) + TextCodec.decryptText(""));
            } else {
                // Any earlier loading dialog is dismissed so only one cancelable dialog is live;
                // updateDownloadProgress rewrites its message.
                dismissBaseLoadingDialog();
                loadingDialog = showBaseLoadingDialog(false, true, TextCodec.decryptText(""));
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling stops the in-flight call, clears the field, sets cancelled
                        // for the worker's checks and closes the activity.
                        if (getDownloadCall(ReplayActivity.this) != null && !getDownloadCall(ReplayActivity.this).isCanceled()) {
                            getDownloadCall(ReplayActivity.this).cancel();
                            setDownloadCall(ReplayActivity.this, null);
                        }

                        setCancelled(ReplayActivity.this, true);
                        finish();
                    }
                });
                final ProgressResponseBody.ProgressListener progressListener = (read, total, done) -> postDownloadProgress(read, total, done);
                final BaseUser finalAuthor = author;
                // The network work runs off the UI thread. draftFolderPath goes third, where
                // downloadAndCache saves the body, and replayFilePath goes fourth, where it unzips
                // and which its cache record names.
                TaskExecutor.instance.execute(() ->
                        downloadAndCache(progressListener, finalFileUrl, draftFolderPath, replayFilePath, finalAuthor));

            }

        }

    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public void bindListener() {
        this.backButton.setOnClickListener(this);

        this.pauseButton.setOnClickListener(this);
        this.resumeButton.setOnClickListener(this);
        this.speedButton.setOnClickListener(this);
        this.strengthenButton.setOnClickListener(this);
        this.normalModeButton.setOnClickListener(this);

        this.paintView.setOnClickListener(this);
        this.toggleView.setOnClickListener(this);
        this.controlPanel.setOnClickListener(this);
        this.optionsButton.setOnClickListener(this);
        // Replay progress and completion are posted to the UI thread before any view changes. On
        // finish the bar is set to 100, the panel is shown and resume is offered; the forced
        // render is requested outside the posted runnable.
        this.paintView.setOnReplayListener(new PaintReplayer.ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressSeekbar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinished() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressSeekbar.setProgress(100);
                        controlPanel.setVisibility(View.VISIBLE);
                        resumeButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                });
                paintView.requestRenderForce();
            }


        });
        int currentUserId = AppState2.currentUser.getId();
        // The id label and the action-count listener are enabled only for users with identity
        // level 101 or higher whose id is in this fixed list. Everyone else gets a hidden label
        // and no ReplayTestListener, so ReplayTestDumpTask never runs for them.
        if (AppState2.currentUser.getIdentityLevel() < 101 ||
                (currentUserId != 2209
                        && currentUserId != 76
                        && currentUserId != 3
                        && currentUserId != 552717
                        && currentUserId != 6123
                        && currentUserId != 11704986
                        && currentUserId != 7573317
                        && currentUserId != 440670
                        && currentUserId != 7051737
                        && currentUserId != 7250974
                )) {
            idLabel.setVisibility(View.GONE);
        } else {
            idLabel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press copies the label's current text to the clipboard and confirms
                    // with a short message.
                    ClipboardManager cm = (ClipboardManager) getSystemService(TextCodec.decryptText(""));
                    ClipData data = ClipData.newPlainText(TextCodec.decryptText(""), getIdLabel(ReplayActivity.this).getText());
                    cm.setPrimaryClip(data);
                    ToastHelper.showMessage(TextCodec.decryptText(""));

                    return true;
                }
            });
            // The listener receives the current user id, which is the key ReplayTestDumpTask
            // leaves out of the label.
            paintView.setReplayTestListener(new ReplayTestListener(this, currentUserId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and finish dispose the paint view when GLES3 is supported; onDestroy also
        // dismisses the loading dialog.
        if (AppState2.supportsGles3) {
            paintView.dispose(true);

            dismissBaseLoadingDialog();
        }

    }

    @Override
    public void finish() {
        super.finish();
        if (AppState2.supportsGles3) {
            paintView.dispose(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppState2.supportsGles3) {
            paintView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppState2.supportsGles3) {
            paintView.onResume();
        }
    }

    /**
     * onReset and onPermissionsGranted call this after storage permission is granted; it has no
     * body, so a grant triggers nothing further here.
     */
    public void onReplayReady() {

    }

    /**
     * The value chosen in ReplayOptView restarts the replay at that scale.
     */
    @Override
    public void onConfirm(float speed) {
        PaintReplayer replayer = paintView.getReplayManager();
        if (replayer != null) {
            replayer.restartWithScale(speed);
        }
    }

    @Override
    public void onQuickExport(int type) {

    }

    @Override
    public void onExport(int type, ExportPictureView3.ExportPictureSizeType sizeType) {

    }

    @Override
    public void onReset() {
        // On denial, a permission dialog is shown with request code 1, the code that
        // onPermissionsGranted and onPermissionsDenied react to.
        PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String[] permissions) {
                DialogHelper.requestPermissionSafely(mActivity,
                        ResourceHelper.getString(2131822346),
                        ResourceHelper.getString(2131822331), 1, null);
            }

            @Override
            public void onGranted() {
                onReplayReady();
            }
        });
    }

    @Override
    public void onDelete() {
        // ensureStoragePermission returns false until access is granted; the runnable calls
        // onDelete again, so the action resumes after a grant.
        if (!ensureStoragePermission(2131822346, 2131822329, new Runnable() {
            @Override
            public void run() {
                onDelete();
            }
        })) return;
        paintView.restoreBrushes(workId);
    }

    @Override
    public void onCancel2() {
        // Same permission pattern as onDelete; once granted, the replay is saved as a draft keyed
        // by workId.
        if (!ensureStoragePermission(2131822344, 2131822313, new Runnable() {
            @Override
            public void run() {
                onCancel2();
            }
        })) return;
        paintView.saveAsDraft(workId + "", true, true);
    }


    /**
     * Static entry points used by ExportErrorTask and ExportFinishTask.
     */
    public static void dismissExportDialogFor(ReplayActivity replayActivity) {
        replayActivity.dismissExportDialog();
    }


    public static void exportPictureFrom(ReplayActivity replayActivity, boolean arg, int type, int format, ExportPictureView3.ExportPictureSizeType sizeType) {
        replayActivity.exportPicture(arg, type, format, sizeType);
    }

    public final void dismissExportDialog() {
        if (exportDialog != null) {
            exportDialog.dismiss();
            exportDialog = null;
        }
    }

    /**
     * Captures the canvas at full size, or at a size scaled to free memory, and hands the result
     * to an ExportCallback; the exporting flag allows only one export at a time.
     */
    public final void exportPicture(boolean asOriginSize, int type, int format, ExportPictureView3.ExportPictureSizeType sizeType) {
        if (exporting) return;
        exporting = true;

        // The dialog survives a reduced-size retry, so it is created only when none is showing.
        if (exportDialog == null) {
            exportDialog = DialogHelper.createProgressDialog(this, new DialogHelper.ProgressOptions()
                    .setMessage(ResourceHelper.getString(2131822725))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false));
            exportDialog.show();
        }


        int w0;
        int h0;


        if (asOriginSize) {
            w0 = paintView.getmWidth();
            h0 = paintView.getmHeight();

        } else {
            // Shrink the capture so that it fits into the available memory
            long c0 = MemoryUtils.getFreeMemory();
            int w = paintView.getmWidth();
            int h = paintView.getmHeight();
            // The estimate is (w times h plus w times 500) times 4 times 1.5 bytes: for 2000 by
            // 1500 that is 24,000,000. With 6,000,000 free bytes the scale is the square root of
            // 0.25, which is 0.5, giving a 1000 by 750 capture. When free memory exceeds the
            // estimate the scale would pass 1 and is replaced by about 0.707, so the reduced path
            // always captures below full size.
            float ratio = 1.5f;
            float estimatedMemory = (w * h + w * 500) * 4 * ratio;
            float scale = (float) Math.sqrt(c0 / estimatedMemory);
            if (scale > 1f) {
                scale = (float) Math.sqrt(0.5);
            }
            w0 = (int) (w * scale);
            h0 = (int) (h * scale);
        }

        // The byte count passed to captureBitmap is width times height times 4; for example, 1000
        // by 750 gives 3,000,000.
        long c1 = w0 * h0;
        int bytes = (int) (c1 * 4);
        // asOriginSize becomes ExportCallback.fullSize, which decides whether a failure is retried
        // at a reduced size; the third argument is true only for format 0.
        paintView.captureBitmap(sizeType, bytes, format == 0, false, new ExportCallback(this, format, type, asOriginSize, sizeType));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request code 11007 goes only to the base class. Every other code also hides the
        // permission alert and is routed through EasyPermissions, which calls onPermissionsGranted
        // or onPermissionsDenied.
        if (requestCode == 11007) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            hidePermissionAlert();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 1 reacts: the granted list is posted on the default EventBus and onReplayReady
        // runs.
        if (requestCode == 1) {
            EventBus.getDefault().post(new TagList(perms));
            onReplayReady();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denied permissions are recorded for every request code; the explanatory dialog appears
        // only for code 1.
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);

        if (requestCode == 1) {
            DialogHelper.showPermissionDeniedDialog(this, perms, ResourceHelper.getString(2131822736));
        }
    }

    @Override
    public void onShareToPlatform(int type, final int format, Platform platform, boolean showEditing, ExportPictureView3.ExportPictureSizeType sizeType, ExportPictureView.ExportListener.ExportResult callback) {

            // Sharing only starts a full-size export with the given type, format and size;
            // platform, showEditing and callback are not used here.
            exportPicture(true, type, format, sizeType);

    }
}
