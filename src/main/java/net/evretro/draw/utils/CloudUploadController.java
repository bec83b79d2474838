/*
 * Runs batch transfers between the device and a cloud space. It uploads brushes, drafts and local
 * images, and it downloads cloud folders, which are then imported as brushes or templates or kept
 * as plain files. Each batch is a chain of steps. A step advances an index, does its work through
 * an async API call, a new thread or the ThreadUtil pool, and then starts the next step, until the
 * index passes the list size and a result dialog or onAllDone closes the batch. Batch state lives
 * in shared mutable fields: lists, indices, counters, stop flags, temp file paths, progress dialog
 * views, an in-memory log and a log file name. The entry points reset only the parts they use. A
 * failed download is retried on another resolved address and then on a fallback host.
 */
package net.evretro.draw.utils;

import app.util3.JsonUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meishu.sdk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.activities.CloudSelectFolderActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.LocalDraftFragment;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.cloud.CloudHasSameResult;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.view.CanvasRateView;

import app.api.CloudApi;
import app.api.FileDownloadApi;
import app.brush2.BrushPackageLoader;
import app.brush2.BrushManager;
import app.AppState2;
import app.OssUploader;
import app.AppConstants;
import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;
import image.ImageCompressor;
import app.jsbridge.WebJsBridge;
import net.evretro.hsj.callback.DataLoadListener;
import app.listener2.DrawInfoListener;
import app.listener2.ErrorCallback;
import app.listener2.FailCallback;
import app.listener2.ActionCallback;
import app.net.ProgressResponseBody;
import net.evretro.hsj.utils.BitmapUtil;
import file.FileUtils2;
import app.text.TextCodec;
import support.DnsResolver;
import app.util3.DownloadErrorReporter;
import app.util3.AppPreferences;
import app.util3.ThreadUtil;
import app.draft.db.ApiManager;
import net.evretro.database.managers.DraftPackager;

import okhttp3.ResponseBody;

/**
 * 云空间上传控制器
 */
public class CloudUploadController implements View.OnClickListener {
    /**
     * Uploaders are built per batch. Uploads build one from the upload model's OSS scene.
     * Downloads pass a value chosen by whether the type is 2. The upload steps below call
     * uploadV2Default on it.
     */
    public OssUploader uploader;
    /**
     * Target for the JavaScript result scripts run through WebJsBridge. If it is null when a
     * source-type-1 upload ends, onClick only shows a toast, resets and reports to the callback.
     */
    public WebView webView;
    /**
     * Receives batch results: pending files after uploads, local paths after category 2 downloads,
     * and imported drafts after category 3 downloads.
     */
    public DataLoadListener callback;
    /**
     * Created lazily by showProgressDialog. dismissProgressDialog nulls it along with the percent
     * views, so a later batch inflates a fresh dialog.
     */
    public CommonDialog dialog;
    /**
     * Views inside the progress dialog. updateProgressBar does nothing while percentText or
     * progressBar is null.
     */
    public TextView percentText;
    public ProgressBar progressBar;
    public TextView hintText;
    /**
     * Copies of the brushes being uploaded, indexed by currentIndex. It is null outside a brush
     * batch.
     */
    public ArrayList<BrushModel.Brush.Builder> brushBuilders;
    /**
     * Destination settings of the current upload, already checked by validateUploadModel. Its
     * cover model is used for cover uploads.
     */
    public JSModel.UploadV2Model uploadModel;
    /**
     * Stored by reference from uploadImages. resetUploadState clears this list in place, so the
     * caller's list is emptied too.
     */
    public ArrayList<String> filePaths;
    public boolean keepSourceFiles;
    /**
     * Per-draft copies that carry only the export info of the caller's drafts.
     */
    public ArrayList<DrawInfo> drawInfos;
    /**
     * Folder being downloaded. The download entry points compare its order ID to ignore a second
     * start of the same folder. clearCloudState and a cancelled brush picker set it back to null.
     */
    public CloudFolderModel currentFolder;
    /**
     * Files of the folder being downloaded, limited to those with an ID of zero or more, and
     * indexed by currentFileIndex.
     */
    public ArrayList<CloudFileModel> cloudFiles;
    /**
     * Package chosen in the brush picker. Downloaded brush files are loaded into it.
     */
    public BrushPackage brushPackage;
    /**
     * Log shown in the result dialogs. appendLog creates it on first use, and each batch start
     * empties it with setLength(0) instead of replacing it.
     */
    public StringBuffer logBuffer;
    /**
     * Host text that the fallback retry replaces with recallIp inside a file URL.
     */
    public final String oldHostTag = TextCodec.decryptText("");
    /**
     * Fallback address for the last download attempt. Comparing the address just used with it
     * decides whether a fallback attempt is still pending.
     */
    public final String recallIp = TextCodec.decryptText("");
    /**
     * Formats the time stamp in the log-file header written at the start of each download batch.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
    /**
     * When false, showUploadResult only dismisses the progress dialog and shows no result.
     */
    public boolean canShowResult = true;
    /**
     * Only written through setRunning here. The cancel button reads it: while set, cancelling only
     * marks isFailed instead of reporting the pending files at once.
     */
    public boolean isRunning = false;
    public boolean isFailed = false;
    /**
     * Cleared by the cancel button and restored by resetUploadState. Upload steps check it and
     * either return or go to showUploadResult.
     */
    public boolean isActive = true;
    /**
     * Item count of the current batch. It is the divisor of the progress percentage and is
     * compared with finishedFiles to detect partial downloads.
     */
    public int totalCount = 0;
    /**
     * Count of uploads raised through incrementDoneCount and shown in the upload result dialog.
     */
    public int doneCount = 0;
    /**
     * Index of the upload item in progress. It is -1 before the first item because every
     * uploadNext step increments it first. Upload entry points don't reset it, so it relies on its
     * initial value or on resetUploadState.
     */
    public int currentIndex = -1;
    /**
     * Caller-given batch type, passed back unchanged to callback.onFilesLoaded.
     */
    public int batchType = 0;
    /**
     * Upload entry points set 1 for brushes, 2 for images and 3 for drafts. Download entry points
     * copy it from the folder, and showInstallSuccessMessage also handles 4 and 5.
     */
    public int category = 1;
    /**
     * Value 1 sends a file size of 0 to the duplicate check and skips the free-space check. It
     * also makes results go to the web page by script.
     */
    public int sourceType = 2;
    /**
     * Handed to callback.onFilesLoaded and serialized into the page script at the end of an upload
     * batch. Each upload entry point clears it.
     */
    public ArrayList<CloudFileModel> pendingFiles = new ArrayList<>();
    /**
     * Brush exported for the current item: temp package path, name, icon path and ID. The export
     * thread in uploadNextBrush sets them, and they are cleared before each item.
     */
    public String brushFilePath = "";
    public String brushName = "";
    public String brushIconPath = "";
    public String brushId = "";
    /**
     * Temp copy of the current local image. deleteTempFiles removes it before the next image.
     */
    public String outputPath = "";
    /**
     * When true, prepareImageUpload builds a reduced cover from the temp copy. When false, the
     * source image itself is used as the cover.
     */
    public boolean isOriginalImage = true;
    /**
     * Fields of the draft being uploaded: the exported package path, its folder name, title, cover
     * path and the compressed cover written by compressDraftCover.
     */
    public String draftFilePath = "";
    public String draftFolderName = "";
    public String draftTitle = "";
    public String draftCoverPath = "";
    public String compressedCoverPath = "";
    /**
     * Cover size read from the draft's export info.
     */
    public int coverWidth = 0;
    public int coverHeight = 0;
    /**
     * Size limit in megabytes handed to ImageCompressor, converted to bytes in prepareImageUpload.
     */
    public int maxMemoryMb = 3;
    /**
     * Set only when storage permission is granted. While it is null or empty, appendLogToFile
     * writes nothing.
     */
    public String logFileName = null;
    /**
     * Header for the log file. appendLogToFile writes it once before the first message and then
     * sets it to null.
     */
    public String logContent = "";
    /**
     * Index written as the most recent section header in logBuffer. It is -1 at batch start, so
     * the first message of a batch always gets a header.
     */
    public int lastProgress = -1;
    /**
     * Set by any download failure. It is passed to the result dialogs.
     */
    public boolean hasErrors = false;
    /**
     * Maps a host name to its resolved addresses, so files on the same host need only one DNS
     * lookup. Download entry points clear it once it holds more than 20 hosts.
     */
    public HashMap<String, ArrayList<String>> hostDomainCache = new HashMap<>();
    /**
     * Result paths with the external-storage prefix swapped for the public root path. They are
     * reported to the page for categories 4 and 5.
     */
    public ArrayList<String> uploadedPaths = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller.
     */
    public Handler mainHandler = new Handler();
    /**
     * Despite its use in counting, it holds the highest percent shown so far. updateProgressBar
     * never moves the bar below it, and each batch start resets it to 0.
     */
    public int batchDoneCount = 0;
    /**
     * Index of the cloud file being downloaded. It is -1 before the first file, each step
     * increments it, and a retry decrements it first so the same file runs again.
     */
    public int currentFileIndex = -1;
    /**
     * Set by the cancel button. Download steps check it before and after each request and end the
     * batch through onAllDone.
     */
    public boolean isStopped = false;
    /**
     * Where the current download is written. The next step or clearCloudState deletes it, except
     * in the cases noted there.
     */
    public String currentFilePath = "";
    public BrushPackageLoader downloader = null;
    /**
     * Cloud files whose download or import succeeded. Its size is compared with totalCount to spot
     * a partial batch.
     */
    public ArrayList<CloudFileModel> finishedFiles = new ArrayList<>();
    /**
     * For plain downloads, selects conversion into an export file instead of keeping the raw temp
     * download.
     */
    public boolean isSaveToLocal = false;
    /**
     * Paths of finished plain downloads, given to callback.onStringsLoaded for category 2.
     */
    public ArrayList<String> localPaths = new ArrayList<>();
    /**
     * Drafts imported from template downloads, given to callback.onDrawInfosLoaded for category 3.
     */
    public ArrayList<DrawInfo> finishedDrafts = new ArrayList<>();
    /**
     * Ends a download batch. It may run on a pool thread, so the work is posted to the UI thread.
     * It submits collected download errors, dismisses the dialog, and then either goes straight to
     * the result path or first shows a copy dialog with the log.
     */
    public Runnable onAllDone = new Runnable() {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadErrorReporter.getInstance().submit();
                    dismissProgressDialog();
                    // Tag 2 makes onClick call showInstallSuccessMessage instead of the tag-1
                    // upload-finish path.
                    Integer tag = 2;
                    // Category 2 downloads that are not saved locally report through the click
                    // path at once. Saved files and other categories first show the summary
                    // dialog.
                    if (category == 2 && !isSaveToLocal) {
                        View view = new View(activity);
                        view.setTag(tag);
                        CloudUploadController.this.onClick(view);
                    } else {
                        String empty = "";
                        if (category == 3) {
                            if (sourceType == 1) {
                                DialogHelper.showCopyDialog(activity, category, totalCount, finishedFiles.size(),
                                        logBuffer != null ? logBuffer.toString() : empty, hasErrors,
                                        CloudUploadController.this);
                            } else {
                                // The toast appears only when doneCount has reached totalCount.
                                // The result is reported either way.
                                if (doneCount >= totalCount) {
                                    ToastHelper.showToastRes(2131821781);
                                }
                                View view = new View(activity);
                                view.setTag(tag);
                                CloudUploadController.this.onClick(view);
                            }
                        } else {
                            DialogHelper.showCopyDialog(activity, category, totalCount, finishedFiles.size(),
                                    logBuffer != null ? logBuffer.toString() : empty, hasErrors,
                                    CloudUploadController.this);
                        }
                    }
                }
            });
        }
    };
    public Activity activity;

    /**
     * Asks for storage permission. The log file name depends on it: if access is denied,
     * logFileName stays null and the log exists only in memory.
     */
    public CloudUploadController(Activity activity) {
        this.activity = activity;
        PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
                // Naming the file from the current time gives each granted controller its own log
                // file.
                logFileName = format.format(date);
            }

            @Override
            public void onDenied(String[] permissions) {
            }
        });
    }

    /**
     * Static helpers take the controller as their first argument and read a field, write a field
     * or forward to a step. Setters return the value they stored, so they can be used inside
     * expressions.
     */
    public static String setLogFileName(CloudUploadController controller, String value) {
        controller.logFileName = value;
        return value;
    }

    public static void invokeBrushUploadFinished(CloudUploadController controller) {
        controller.onBrushUploadFinished();
    }

    public static void invokeUploadNextBrush(CloudUploadController controller) {
        controller.uploadNextBrush();
    }

    public static int getSourceType(CloudUploadController controller) {
        return controller.sourceType;
    }

    public static void invokeSaveCloudRecord(CloudUploadController controller, String name, String fileUrl,
            String coverUrl, String fileMd5, long fileSize, int width, int height, String extParam, int type,
            boolean exists) {
        controller.saveCloudRecord(name, fileUrl, coverUrl, fileMd5, fileSize, width, height, extParam, type, exists);
    }

    public static void invokeShowStatusNotice(CloudUploadController controller, int status, String message) {
        controller.showStatusNotice(status, message);
    }

    public static void invokeStartBrushSaveThread(CloudUploadController controller, String fileMd5, long fileSize,
            String extParam) {
        controller.startBrushSaveThread(fileMd5, fileSize, extParam);
    }

    public static void invokeShowCloudError(CloudUploadController controller, CloudHasSameResult result) {
        controller.showCloudError(result);
    }

    public static void invokeUploadBrushFile(CloudUploadController controller, String coverUrl, String fileMd5,
            long fileSize, int width, int height, String extParam) {
        controller.uploadBrushFile(coverUrl, fileMd5, fileSize, width, height, extParam);
    }

    public static boolean setActive(CloudUploadController controller, boolean value) {
        controller.isActive = value;
        return value;
    }

    public static boolean isActive(CloudUploadController controller) {
        return controller.isActive;
    }

    public static void invokeSaveCoverBitmap(CloudUploadController controller, String fileMd5, long fileSize,
            String extParam, Bitmap bitmap) {
        controller.saveCoverBitmap(fileMd5, fileSize, extParam, bitmap);
    }

    public static JSModel.UploadV2Model getUploadModel(CloudUploadController controller) {
        return controller.uploadModel;
    }

    public static OssUploader getUploader(CloudUploadController controller) {
        return controller.uploader;
    }

    public static ProgressBar getProgressBar(CloudUploadController controller) {
        return controller.progressBar;
    }

    public static ProgressBar setProgressBar(CloudUploadController controller, ProgressBar bar) {
        controller.progressBar = bar;
        return bar;
    }

    public static int setCurrentIndex(CloudUploadController controller, int value) {
        controller.currentIndex = value;
        return value;
    }

    public static int getCurrentIndex(CloudUploadController controller) {
        return controller.currentIndex;
    }

    public static void invokeUpdateProgressBar(CloudUploadController controller, int index, int progress) {
        controller.updateProgressBar(index, progress);
    }

    public static void invokeDismissProgressDialog(CloudUploadController controller) {
        controller.dismissProgressDialog();
    }

    public static SimpleDateFormat getDateFormat(CloudUploadController controller) {
        return controller.dateFormat;
    }

    public static int getDoneCount(CloudUploadController controller) {
        return controller.doneCount;
    }

    public static boolean getCanShowResult(CloudUploadController controller) {
        return controller.canShowResult;
    }

    public static int getCategory(CloudUploadController controller) {
        return controller.category;
    }

    public static int getTotalCount(CloudUploadController controller) {
        return controller.totalCount;
    }

    /**
     * Post-increment: the caller gets the count before it is raised. For example, 2 is returned
     * and the field becomes 3.
     */
    public static int incrementDoneCount(CloudUploadController controller) {
        return controller.doneCount++;
    }

    public static boolean isRunning(CloudUploadController controller) {
        return controller.isRunning;
    }

    public static void invokeDeleteTempFiles(CloudUploadController controller) {
        controller.deleteTempFiles();
    }

    public static boolean setRunning(CloudUploadController controller, boolean value) {
        controller.isRunning = value;
        return value;
    }

    public static void invokeAppendLog(CloudUploadController controller, String log, boolean append) {
        controller.appendLog(log, append);
    }

    public static int getBatchType(CloudUploadController controller) {
        return controller.batchType;
    }

    public static boolean isFailed(CloudUploadController controller) {
        return controller.isFailed;
    }

    public static void invokeUploadNextLocalFile(CloudUploadController controller) {
        controller.uploadNextLocalFile();
    }

    public static ArrayList<CloudFileModel> getPendingFiles(CloudUploadController controller) {
        return controller.pendingFiles;
    }

    public static void invokeUploadNextDraft(CloudUploadController controller) {
        controller.uploadNextDraft();
    }

    public static boolean setFailed(CloudUploadController controller, boolean value) {
        controller.isFailed = value;
        return value;
    }

    public static String getDraftFolderName(CloudUploadController controller) {
        return controller.draftFolderName;
    }

    public static String setDraftFolderName(CloudUploadController controller, String value) {
        controller.draftFolderName = value;
        return value;
    }

    public static void invokePrepareImageUpload(CloudUploadController controller, String path, String fileMd5,
            long fileSize, String extParam) {
        controller.prepareImageUpload(path, fileMd5, fileSize, extParam);
    }

    public static String getOutputPath(CloudUploadController controller) {
        return controller.outputPath;
    }

    public static Activity getActivity(CloudUploadController controller) {
        return controller.activity;
    }

    public static int getMaxMemoryMb(CloudUploadController controller) {
        return controller.maxMemoryMb;
    }

    public static void invokeUploadImageCover(CloudUploadController controller, String sourcePath,
            String coverPath, String fileMd5, long fileSize, String extParam, boolean compressible) {
        controller.uploadImageCover(sourcePath, coverPath, fileMd5, fileSize, extParam, compressible);
    }

    public static void invokeUploadImage(CloudUploadController controller, String path, String coverUrl,
            String fileMd5, long fileSize, int width, int height, String extParam, boolean compressible) {
        controller.uploadImage(path, coverUrl, fileMd5, fileSize, width, height, extParam, compressible);
    }

    public static Handler getMainHandler(CloudUploadController controller) {
        return controller.mainHandler;
    }

    public static String getDraftTitle(CloudUploadController controller) {
        return controller.draftTitle;
    }

    public static int getCoverWidth(CloudUploadController controller) {
        return controller.coverWidth;
    }

    public static String setDraftTitle(CloudUploadController controller, String value) {
        controller.draftTitle = value;
        return value;
    }

    public static int setCoverWidth(CloudUploadController controller, int value) {
        controller.coverWidth = value;
        return value;
    }

    public static int getCoverHeight(CloudUploadController controller) {
        return controller.coverHeight;
    }

    public static int setLastProgress(CloudUploadController controller, int value) {
        controller.lastProgress = value;
        return value;
    }

    public static String getBrushName(CloudUploadController controller) {
        return controller.brushName;
    }

    public static TextView setHintText(CloudUploadController controller, TextView view) {
        controller.hintText = view;
        return view;
    }

    public static CommonDialog getDialog(CloudUploadController controller) {
        return controller.dialog;
    }

    public static CommonDialog setDialog(CloudUploadController controller, CommonDialog value) {
        controller.dialog = value;
        return value;
    }

    public static String setBrushName(CloudUploadController controller, String value) {
        controller.brushName = value;
        return value;
    }

    public static boolean setStopped(CloudUploadController controller, boolean value) {
        controller.isStopped = value;
        return value;
    }

    public static int getBatchDoneCount(CloudUploadController controller) {
        return controller.batchDoneCount;
    }

    public static int setBatchDoneCount(CloudUploadController controller, int value) {
        controller.batchDoneCount = value;
        return value;
    }

    public static void invokePickBrushPackage(CloudUploadController controller, BrushPackageLoader.CopyrightOptions options) {
        controller.pickBrushPackage(options);
    }

    public static String setLogContent(CloudUploadController controller, String value) {
        controller.logContent = value;
        return value;
    }

    public static StringBuffer getLogBuffer(CloudUploadController controller) {
        return controller.logBuffer;
    }

    public static String setBrushFilePath(CloudUploadController controller, String value) {
        controller.brushFilePath = value;
        return value;
    }

    public static int getCurrentFileIndex(CloudUploadController controller) {
        return controller.currentFileIndex;
    }

    public static void invokeUploadNextFileStepFlag(CloudUploadController controller,
            BrushPackageLoader.CopyrightOptions options, boolean useOriginal) {
        controller.uploadNextFileStepFlag(options, useOriginal);
    }

    public static String getBrushFilePath(CloudUploadController controller) {
        return controller.brushFilePath;
    }

    public static boolean isSaveToLocal(CloudUploadController controller) {
        return controller.isSaveToLocal;
    }

    public static void invokeUploadNextCloudFile(CloudUploadController controller) {
        controller.uploadNextCloudFile();
    }

    public static ArrayList<CloudFileModel> getFinishedFiles(CloudUploadController controller) {
        return controller.finishedFiles;
    }

    public static boolean hasErrors(CloudUploadController controller) {
        return controller.hasErrors;
    }

    public static void invokeClearCloudState(CloudUploadController controller) {
        controller.clearCloudState();
    }

    public static ArrayList<String> getUploadedPaths(CloudUploadController controller) {
        return controller.uploadedPaths;
    }

    public static ArrayList<String> getLocalPaths(CloudUploadController controller) {
        return controller.localPaths;
    }

    public static BrushPackage setBrushPackage(CloudUploadController controller, BrushPackage value) {
        controller.brushPackage = value;
        return value;
    }

    public static String getCurrentFilePath(CloudUploadController controller) {
        return controller.currentFilePath;
    }

    public static ArrayList<DrawInfo> getFinishedDrafts(CloudUploadController controller) {
        return controller.finishedDrafts;
    }

    public static void invokeAppendLogToFile(CloudUploadController controller, String message) {
        controller.appendLogToFile(message);
    }

    public static String getBrushIconPath(CloudUploadController controller) {
        return controller.brushIconPath;
    }

    public static CloudFolderModel setCurrentFolder(CloudUploadController controller, CloudFolderModel value) {
        controller.currentFolder = value;
        return value;
    }

    public static String setBrushIconPath(CloudUploadController controller, String value) {
        controller.brushIconPath = value;
        return value;
    }

    public static void invokeUploadNextFile(CloudUploadController controller, BrushPackageLoader.CopyrightOptions options) {
        controller.uploadNextFile(options);
    }

    public static void invokeUploadNextFileWithFlag(CloudUploadController controller,
            BrushPackageLoader.CopyrightOptions options, boolean useOriginal) {
        controller.uploadNextFileWithFlag(options, useOriginal);
    }

    public static CloudFolderModel getCurrentFolder(CloudUploadController controller) {
        return controller.currentFolder;
    }

    public static void invokeCheckBrushExists(CloudUploadController controller) {
        controller.checkBrushExists();
    }

    public static void invokeUploadNextFileStep(CloudUploadController controller, BrushPackageLoader.CopyrightOptions options) {
        controller.uploadNextFileStep(options);
    }

    /**
     * Turns byte counts into a percent of the file at currentFileIndex - 1. For example, 512 of
     * 2048 bytes gives 25. With a total of 0 the float division gives infinity or NaN, the int
     * cast gives Integer.MAX_VALUE or 0, and updateProgressBar then clamps the result.
     */
    private void updateFileProgress(long current, long total) {
        updateProgressBar(currentFileIndex - 1, (int) (current * 1.0F / total * 100.0F));
    }

    /**
     * Progress hook for brush downloads. It ignores the done flag and posts the update, so the
     * progress views are only touched on the UI thread.
     */
    private void postFileProgress(long current, long total, boolean done) {
        activity.runOnUiThread(() -> updateFileProgress(current, total));
    }

    public static TextView getHintText(CloudUploadController controller) {
        return controller.hintText;
    }

    /**
     * Downloads one brush file synchronously on a pool thread, then loads it into brushPackage.
     * After an HTTP error or exception it records the address used, fills the file's alternative
     * addresses once, reports the failure and may retry the same file. Every path either returns
     * after scheduling work or reaches the final uploadNextFileWithFlag call. A retry decrements
     * currentFileIndex, so the next step repeats this file.
     */
    private void downloadCloudFile(CloudFileModel fileModel, ProgressResponseBody.ProgressListener listener,
            BrushPackageLoader.CopyrightOptions options, boolean useOriginal) {
        String fileUrl = fileModel.getFileUrl();
        ArrayList<String> domains = fileModel.getDomains();
        ArrayList<String> knownDomains = fileModel.getDomains();
        String usedIp = "";
        String fallbackIp;
        String domainIp;
        // 优先使用缓存的备用 IP，否则按需把主机替换为回退地址
        if (knownDomains != null && fileModel.getDomains().size() > 0) {
            // Only the first alternative is ever tried. Clearing the list sends the next failure
            // to the fallback branch, and setting downloadNextFile stops the failure handler from
            // looking up alternatives again.
            fileModel.setDownloadNextFile(true);
            domainIp = domains.get(0);
            domains.clear();
            fallbackIp = "";
        } else if (fileModel.isNeedReplacToRecallIp()) {
            // The flag is cleared before the fallback attempt, so a failure with the fallback
            // address leaves it false and the file is given up.
            fileModel.setNeedReplacToRecallIp(false);
            fileModel.setDownloadNextFile(true);
            fallbackIp = recallIp;
            fileUrl = fileUrl.replace(oldHostTag, fallbackIp);
            domainIp = "";
        } else {
            domainIp = "";
            fallbackIp = "";
        }
        // Labeled blocks route the outcome. Breaking out of downloaded continues with the saved
        // result. Breaking out of requestFailed or failed leads to the exception handler. A plain
        // return means a retry or the end of the batch is already scheduled.
        ApiCall<ResponseBody> call = null;
        Exception error;
        failed: {
            boolean saved;
            downloaded: {
                requestFailed: {
                    StringBuilder builder;
                    try {
                        call = ApiManager.createService(FileDownloadApi.class,
                                ApiManager.createRetrofitWithDns(true, domainIp, listener)).downloadFile(fileUrl);
                        // execute blocks this pool thread until the response arrives. Only after
                        // that can a stop request be seen.
                        ApiResponse<ResponseBody> response = new ApiResponse<>(call.execute());
                        // A stop requested while the request was in flight ends the whole batch. A
                        // shortfall note is logged only when some files did not finish.
                        if (isStopped) {
                            if (finishedFiles.size() < totalCount) {
                                appendLogToFile(TextCodec.decryptText(""));
                                appendLog(TextCodec.decryptText(""), false);
                            }
                            onAllDone.run();
                            return;
                        }
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            // writeResponseToFile reports its own failure text through the
                            // callback and returns whether the file was written. A missing body
                            // counts as not saved.
                            if (body != null) {
                                saved = FileHelper.writeResponseToFile(body, currentFilePath, new FailCallback() {
                                    @Override
                                    public void onFail(String message) {
                                        appendLogToFile(TextCodec.decryptText("") + message);
                                        appendLog(TextCodec.decryptText("") + message, false);
                                    }
                                });
                            } else {
                                appendLogToFile(TextCodec.decryptText(""));
                                appendLog(TextCodec.decryptText(""), false);
                                saved = false;
                            }
                            usedIp = "";
                            break downloaded;
                        }
                        // The detail text starts with the status code. The error body adds to it
                        // only as described below.
                        hasErrors = true;
                        int code = response.code();
                        builder = new StringBuilder();
                        builder.append(TextCodec.decryptText(""));
                        builder.append(code);
                        ResponseBody errorBody = response.errorBody();
                        // Only the text between the first start marker and the first end marker is
                        // added. Both markers must be found, and the end must come after the start
                        // marker ends.
                        if (errorBody != null) {
                            String text = errorBody.string();
                            if (!TextUtils.isEmpty(text)) {
                                String startTag = TextCodec.decryptText("");
                                int start = text.indexOf(startTag);
                                int end = text.indexOf(TextCodec.decryptText(""));
                                if (start >= 0 && (startTag.length() + start < text.length() && end >= 0
                                        && (end < text.length() && end > startTag.length() + start))) {
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(text.substring(start + startTag.length(), end));
                                }
                            }
                        }
                    } catch (Exception e) {
                        error = e;
                        break requestFailed;
                    }
                    try {
                        // The original address is resolved once per file from the request host and
                        // then stays on the model.
                        if (TextUtils.isEmpty(fileModel.getOriIp())) {
                            fileModel.setOriIp(InetAddress.getByName(call.request().url().host()).getHostAddress());
                        }
                        // The address actually tried is the pinned alternative if there is one,
                        // else the fallback, else the original. That address is reported and
                        // removed from the alternatives.
                        if (TextUtils.isEmpty(domainIp)) {
                            if (TextUtils.isEmpty(fallbackIp)) {
                                usedIp = fileModel.getOriIp();
                            } else {
                                usedIp = fallbackIp;
                            }
                        } else {
                            usedIp = domainIp;
                        }
                        // Alternatives are gathered only on a file's first failure. Later attempts
                        // have a domains list, even an empty one, or have downloadNextFile set.
                        // The host cache saves a lookup for other files on the same host, and
                        // removing the original address keeps it from being retried.
                        if (fileModel.getDomains() == null && !fileModel.isDownloadNextFile()) {
                            String host = Uri.parse(fileModel.getFileUrl()).getHost();
                            ArrayList<String> ips = new ArrayList<>();
                            ArrayList<String> cached = hostDomainCache.get(host);
                            if (cached != null && cached.size() > 0) {
                                ips.addAll(cached);
                            } else {
                                ArrayList<String> resolved = DnsResolver.resolve(host);
                                if (resolved == null) {
                                    resolved = new ArrayList<>();
                                }
                                ips.addAll(resolved);
                                hostDomainCache.put(host, resolved);
                            }
                            if (!TextUtils.isEmpty(fileModel.getOriIp())) {
                                ips.remove(fileModel.getOriIp());
                            }
                            fileModel.setDomains(ips);
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // The fallback flag becomes true unless this attempt already used
                        // recallIp. That makes the fallback the next option once the alternatives
                        // are spent.
                        fileModel.setNeedReplacToRecallIp(!recallIp.equals(usedIp));
                        DownloadErrorReporter reporter = DownloadErrorReporter.getInstance();
                        String url = fileModel.getFileUrl();
                        String detail = builder.toString();
                        String stage = TextCodec.decryptText("");
                        String scene;
                        if (sourceType == 2) {
                            scene = TextCodec.decryptText("");
                        } else {
                            scene = TextCodec.decryptText("");
                        }
                        reporter.report(url, detail, stage, scene, usedIp, fileModel.getFileId(),
                                currentFolder.getOrderId());
                        // Gives up when at most one alternative is left and no fallback is
                        // pending. For example, the original fails and DNS finds nothing new, so
                        // the next attempt uses the fallback. When the fallback also fails the
                        // flag is false, and this branch logs the error.
                        if ((fileModel.getDomains() == null || fileModel.getDomains().size() <= 1)
                                && !fileModel.isNeedReplacToRecallIp()) {
                            appendLogToFile("\n" + builder.toString());
                            appendLog(builder.toString(), false);
                            saved = false;
                            break downloaded;
                        }
                        if (fileModel.getDomains() != null) {
                            fileModel.getDomains().remove(usedIp);
                        }
                        // The next step increments the index, so decrementing it here makes that
                        // step retry the same file.
                        currentFileIndex--;
                        uploadNextFileWithFlag(options, useOriginal);
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                break failed;
            }
            try {
                if (!isStopped) {
                    if (saved) {
                        // loadBrushesFromFile reports through callbacks, and the next file starts
                        // from inside them. That is why this path returns instead of falling
                        // through.
                        ArrayList importIds = new ArrayList<>();
                        downloader.loadBrushesFromFile(activity, null, currentFilePath, importIds, brushPackage, useOriginal,
                                false, options, false, new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                if (importIds.size() > 0) {
                                    // Keeps the first imported ID for the install-success script
                                    // that is sent to the page.
                                    fileModel.setImportId((String) importIds.get(0));
                                }
                                finishedFiles.add(fileModel);
                                uploadNextFileWithFlag(options, useOriginal);
                            }

                            @Override
                            public void onError(String message) {
                                appendLogToFile(TextCodec.decryptText("") + message
                                        + TextCodec.decryptText("") + currentFilePath);
                                appendLog(TextCodec.decryptText("") + message
                                        + TextCodec.decryptText("") + currentFilePath, false);
                                uploadNextFileWithFlag(options, useOriginal);
                            }
                        }, null);
                        return;
                    }
                    // The download did not produce a file. The URL is logged and the batch moves
                    // to the next file.
                    appendLogToFile(TextCodec.decryptText("") + fileModel.getFileUrl());
                    appendLog(TextCodec.decryptText("") + fileModel.getFileUrl(), false);
                    uploadNextFileWithFlag(options, useOriginal);
                    return;
                }
            } catch (Exception e) {
                error = e;
                break failed;
            }
            try {
                if (finishedFiles.size() < totalCount) {
                    appendLogToFile(TextCodec.decryptText(""));
                    appendLog(TextCodec.decryptText(""), false);
                }
                onAllDone.run();
                return;
            } catch (Exception e) {
                error = e;
            }
        }
        // Exception path. It prints the error, marks hasErrors, and if a call was built it repeats
        // the address bookkeeping before deciding between a retry and a logged failure.
        error.printStackTrace();
        hasErrors = true;
        // With no call object the request was never built. Only hasErrors records this, and the
        // chain moves to the next file.
        if (call != null) {
            resolved: {
                try {
                    if (TextUtils.isEmpty(fileModel.getOriIp())) {
                        fileModel.setOriIp(InetAddress.getByName(call.request().url().host()).getHostAddress());
                    }
                    if (TextUtils.isEmpty(domainIp)) {
                        if (TextUtils.isEmpty(fallbackIp)) {
                            fallbackIp = fileModel.getOriIp();
                        }
                    } else {
                        fallbackIp = domainIp;
                    }
                } catch (Exception e) {
                    // If the original address can't be resolved, the alternative lookup and the
                    // usedIp assignment are skipped, but reporting and the retry check still run.
                    break resolved;
                }
                try {
                    if (fileModel.getDomains() == null && !fileModel.isDownloadNextFile()) {
                        String host = Uri.parse(fileModel.getFileUrl()).getHost();
                        ArrayList<String> ips = new ArrayList<>();
                        ArrayList<String> cached = hostDomainCache.get(host);
                        if (cached != null && cached.size() > 0) {
                            ips.addAll(cached);
                        } else {
                            ArrayList<String> resolvedIps = DnsResolver.resolve(host);
                            if (resolvedIps == null) {
                                resolvedIps = new ArrayList<>();
                            }
                            ips.addAll(resolvedIps);
                            hostDomainCache.put(host, resolvedIps);
                        }
                        if (!TextUtils.isEmpty(fileModel.getOriIp())) {
                            ips.remove(fileModel.getOriIp());
                        }
                        fileModel.setDomains(ips);
                    }
                } catch (Exception ignored) {
                }
                usedIp = fallbackIp;
            }
            fileModel.setNeedReplacToRecallIp(!recallIp.equals(usedIp));
            DownloadErrorReporter.getInstance()
                    .report(fileModel.getFileUrl(), error.getMessage(), TextCodec.decryptText(""),
                    sourceType == 2 ? TextCodec.decryptText("") : TextCodec.decryptText(""), usedIp,
                    fileModel.getFileId(), currentFolder.getOrderId());
            // Retries when more than one alternative remains or a fallback attempt is still
            // pending. Otherwise the exception message is logged.
            if (fileModel.getDomains() != null && fileModel.getDomains().size() > 1
                    || fileModel.isNeedReplacToRecallIp()) {
                if (fileModel.getDomains() != null) {
                    fileModel.getDomains().remove(usedIp);
                }
                currentFileIndex--;
            } else {
                appendLogToFile(TextCodec.decryptText("") + error.getMessage());
                appendLog(TextCodec.decryptText("") + error.getMessage(), false);
            }
        }
        // Always continues the chain. It retries the same file if the index was decremented and
        // moves to the next file otherwise.
        uploadNextFileWithFlag(options, useOriginal);
    }

    private void updateDownloadProgress(long current, long total) {
        updateProgressBar(currentFileIndex - 1, (int) (current * 1.0F / total * 100.0F));
    }

    /**
     * Same percent formula as updateFileProgress. It is fed by postUploadProgress, the listener of
     * plain cloud downloads.
     */
    private void updateUploadProgress(long current, long total) {
        updateProgressBar(currentFileIndex - 1, (int) (current * 1.0F / total * 100.0F));
    }

    private void postDownloadProgress(long current, long total, boolean done) {
        activity.runOnUiThread(() -> updateDownloadProgress(current, total));
    }

    /**
     * Template variant of downloadCloudFile. It uses the same address selection, retry and
     * reporting, but the saved package is imported as drafts through DraftPackager. The downloaded
     * file is deleted once the import or failure is handled, and the chain continues with
     * uploadNextFile.
     */
    private void downloadCloudFileWithDialog(CloudFileModel fileModel, ProgressResponseBody.ProgressListener listener,
            BrushPackageLoader.CopyrightOptions options) {
        String fileUrl = fileModel.getFileUrl();
        ArrayList<String> domains = fileModel.getDomains();
        ArrayList<String> knownDomains = fileModel.getDomains();
        String usedIp = "";
        String fallbackIp;
        String domainIp;
        if (knownDomains != null && fileModel.getDomains().size() > 0) {
            fileModel.setDownloadNextFile(true);
            domainIp = domains.get(0);
            domains.clear();
            fallbackIp = "";
        } else if (fileModel.isNeedReplacToRecallIp()) {
            fileModel.setNeedReplacToRecallIp(false);
            fileModel.setDownloadNextFile(true);
            fallbackIp = recallIp;
            fileUrl = fileUrl.replace(oldHostTag, fallbackIp);
            domainIp = "";
        } else {
            domainIp = "";
            fallbackIp = "";
        }
        ApiCall<ResponseBody> call = null;
        Exception error;
        failed: {
            // Building the call is a separate step here. If it fails, the handler sees call as
            // null and only marks hasErrors.
            try {
                call = ApiManager.createService(FileDownloadApi.class,
                        ApiManager.createRetrofitWithDns(true, domainIp, listener)).downloadFile(fileUrl);
            } catch (Exception e) {
                error = e;
                break failed;
            }
            handled: {
                boolean saved;
                downloaded: {
                    requestFailed: {
                        StringBuilder builder;
                        // bodyParsed is left early when there is no error body, when the body text
                        // is empty or when the start marker is missing. The detail then holds only
                        // the status code.
                        bodyParsed: {
                            String text;
                            String startTag;
                            int start;
                            int end;
                            int tagEnd;
                            try {
                                ApiResponse<ResponseBody> response = new ApiResponse<>(call.execute());
                                if (isStopped) {
                                    if (finishedFiles.size() < totalCount) {
                                        appendLogToFile(TextCodec.decryptText(""));
                                        appendLog(TextCodec.decryptText(""), false);
                                    }
                                    onAllDone.run();
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        saved = FileHelper.writeResponseToFile(body, currentFilePath,
                                                new FailCallback() {
                                            @Override
                                            public void onFail(String message) {
                                                appendLogToFile(TextCodec.decryptText("") + message);
                                                appendLog(TextCodec.decryptText("") + message, false);
                                            }
                                        });
                                    } else {
                                        appendLogToFile(TextCodec.decryptText(""));
                                        appendLog(TextCodec.decryptText(""), false);
                                        saved = false;
                                    }
                                    usedIp = "";
                                    break downloaded;
                                }
                                hasErrors = true;
                                int code = response.code();
                                builder = new StringBuilder();
                                builder.append(TextCodec.decryptText(""));
                                builder.append(code);
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody == null) {
                                    break bodyParsed;
                                }
                                text = errorBody.string();
                                if (TextUtils.isEmpty(text)) {
                                    break bodyParsed;
                                }
                                startTag = TextCodec.decryptText("");
                                start = text.indexOf(startTag);
                                end = text.indexOf(TextCodec.decryptText(""));
                                if (start < 0) {
                                    break bodyParsed;
                                }
                                tagEnd = start + startTag.length();
                            } catch (Exception e) {
                                error = e;
                                break requestFailed;
                            }
                            try {
                                if (tagEnd < text.length() && end >= 0
                                        && (end < text.length() && end > startTag.length() + start)) {
                                    builder.append(TextCodec.decryptText(""));
                                    builder.append(text.substring(start + startTag.length(), end));
                                }
                            } catch (Exception e) {
                                error = e;
                                break failed;
                            }
                        }
                        try {
                            if (TextUtils.isEmpty(fileModel.getOriIp())) {
                                fileModel.setOriIp(
                                        InetAddress.getByName(call.request().url().host()).getHostAddress());
                            }
                            if (TextUtils.isEmpty(domainIp)) {
                                if (TextUtils.isEmpty(fallbackIp)) {
                                    usedIp = fileModel.getOriIp();
                                } else {
                                    usedIp = fallbackIp;
                                }
                            } else {
                                usedIp = domainIp;
                            }
                            if (fileModel.getDomains() == null && !fileModel.isDownloadNextFile()) {
                                String host = Uri.parse(fileModel.getFileUrl()).getHost();
                                ArrayList<String> ips = new ArrayList<>();
                                ArrayList<String> cached = hostDomainCache.get(host);
                                if (cached != null && cached.size() > 0) {
                                    ips.addAll(cached);
                                } else {
                                    ArrayList<String> resolved = DnsResolver.resolve(host);
                                    if (resolved == null) {
                                        resolved = new ArrayList<>();
                                    }
                                    ips.addAll(resolved);
                                    hostDomainCache.put(host, resolved);
                                }
                                if (!TextUtils.isEmpty(fileModel.getOriIp())) {
                                    ips.remove(fileModel.getOriIp());
                                }
                                fileModel.setDomains(ips);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            fileModel.setNeedReplacToRecallIp(!recallIp.equals(usedIp));
                            DownloadErrorReporter.getInstance()
                                    .report(fileModel.getFileUrl(), builder.toString(),
                                    TextCodec.decryptText(""),
                                    sourceType == 2 ? TextCodec.decryptText("")
                                    : TextCodec.decryptText(""), usedIp, fileModel.getFileId(),
                                    currentFolder.getOrderId());
                            if ((fileModel.getDomains() == null || fileModel.getDomains().size() <= 1)
                                    && !fileModel.isNeedReplacToRecallIp()) {
                                appendLogToFile("\n" + builder.toString());
                                appendLog(builder.toString(), false);
                                saved = false;
                                break downloaded;
                            }
                            if (fileModel.getDomains() != null) {
                                fileModel.getDomains().remove(usedIp);
                            }
                            currentFileIndex--;
                            uploadNextFile(options);
                            return;
                        } catch (Exception e) {
                            error = e;
                        }
                    }
                    break handled;
                }
                try {
                    if (isStopped) {
                        if (finishedFiles.size() < totalCount) {
                            appendLogToFile(TextCodec.decryptText(""));
                            appendLog(TextCodec.decryptText(""), false);
                        }
                        onAllDone.run();
                        return;
                    }
                    if (saved) {
                        // importDraftAsync delivers the drafts and IDs to onResult, which posts
                        // them to the UI thread. onComplete then deletes the package and starts
                        // the next file.
                        DraftPackager.importDraftAsync(false, options, currentFilePath, FileHelper.getDraftDir(),
                                new DraftPackager.DraftCallback() {
                            @Override
                            public void onResult(List<DrawInfo> drafts, List<String> importIds, int code,
                                    String message) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 0) {
                                            if (importIds != null && importIds.size() > 0) {
                                                fileModel.setImportId(importIds.get(0));
                                                // Only the first draft's folder is recorded, with
                                                // the external-storage prefix swapped for the public
                                                // root path.
                                                String folderPath = drafts.get(0).getFolderPath();
                                                String path = Environment.getExternalStorageDirectory().getPath();
                                                uploadedPaths.add(folderPath.replace(path,
                                                        FileHelper.getPublicRootPath()));
                                            }
                                            finishedDrafts.addAll(drafts);
                                            finishedFiles.add(fileModel);
                                        } else {
                                            // A non-zero code means the import failed. The file is
                                            // not added to finishedFiles, so the batch ends as
                                            // partial.
                                            appendLogToFile(TextCodec.decryptText("") + message);
                                            appendLog(TextCodec.decryptText("") + message, false);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                FileHelper.deleteFile(currentFilePath);
                                uploadNextFile(options);
                            }
                        }, "", false);
                        return;
                    }
                    appendLogToFile(TextCodec.decryptText("") + fileModel.getFileUrl());
                    appendLog(TextCodec.decryptText("") + fileModel.getFileUrl(), false);
                    FileHelper.deleteFile(currentFilePath);
                    uploadNextFile(options);
                    return;
                } catch (Exception e) {
                    error = e;
                }
            }
        }
        error.printStackTrace();
        hasErrors = true;
        if (call != null) {
            resolved: {
                try {
                    if (TextUtils.isEmpty(fileModel.getOriIp())) {
                        fileModel.setOriIp(InetAddress.getByName(call.request().url().host()).getHostAddress());
                    }
                    if (TextUtils.isEmpty(domainIp)) {
                        if (TextUtils.isEmpty(fallbackIp)) {
                            fallbackIp = fileModel.getOriIp();
                        }
                    } else {
                        fallbackIp = domainIp;
                    }
                } catch (Exception e) {
                    break resolved;
                }
                try {
                    if (fileModel.getDomains() == null && !fileModel.isDownloadNextFile()) {
                        String host = Uri.parse(fileModel.getFileUrl()).getHost();
                        ArrayList<String> ips = new ArrayList<>();
                        ArrayList<String> cached = hostDomainCache.get(host);
                        if (cached != null && cached.size() > 0) {
                            ips.addAll(cached);
                        } else {
                            ArrayList<String> resolvedIps = DnsResolver.resolve(host);
                            if (resolvedIps == null) {
                                resolvedIps = new ArrayList<>();
                            }
                            ips.addAll(resolvedIps);
                            hostDomainCache.put(host, resolvedIps);
                        }
                        if (!TextUtils.isEmpty(fileModel.getOriIp())) {
                            ips.remove(fileModel.getOriIp());
                        }
                        fileModel.setDomains(ips);
                    }
                } catch (Exception ignored) {
                }
                usedIp = fallbackIp;
            }
            fileModel.setNeedReplacToRecallIp(!recallIp.equals(usedIp));
            DownloadErrorReporter.getInstance()
                    .report(fileModel.getFileUrl(), error.getMessage(), TextCodec.decryptText(""),
                    sourceType == 2 ? TextCodec.decryptText("") : TextCodec.decryptText(""), usedIp,
                    fileModel.getFileId(), currentFolder.getOrderId());
            if (fileModel.getDomains() != null && fileModel.getDomains().size() > 1
                    || fileModel.isNeedReplacToRecallIp()) {
                if (fileModel.getDomains() != null) {
                    fileModel.getDomains().remove(usedIp);
                }
                currentFileIndex--;
            } else {
                appendLogToFile(TextCodec.decryptText("") + error.getMessage());
                appendLog(TextCodec.decryptText("") + error.getMessage(), false);
            }
        }
        uploadNextFile(options);
    }

    /**
     * Plain file download used by downloadFolderFiles. It has the same address selection, retry
     * and reporting as downloadCloudFile. A successful file is either converted to the given
     * format or kept as is, and the chain continues through scheduleNextCloudFile.
     */
    private void downloadCloudFileSimple(CloudFileModel model, ProgressResponseBody.ProgressListener listener,
            int format) {
        String fileUrl = model.getFileUrl();
        ArrayList<String> domains = model.getDomains();
        ArrayList<String> knownDomains = model.getDomains();
        String usedIp = "";
        String domainIp;
        String fallbackIp;
        if (knownDomains != null && model.getDomains().size() > 0) {
            model.setDownloadNextFile(true);
            domainIp = domains.get(0);
            domains.clear();
            fallbackIp = "";
        } else if (model.isNeedReplacToRecallIp()) {
            model.setNeedReplacToRecallIp(false);
            model.setDownloadNextFile(true);
            fallbackIp = recallIp;
            fileUrl = fileUrl.replace(oldHostTag, fallbackIp);
            domainIp = "";
        } else {
            fallbackIp = "";
            domainIp = "";
        }
        ApiCall<ResponseBody> call = null;
        Exception error;
        failed: {
            boolean saved;
            downloaded: {
                StringBuilder builder;
                try {
                    call = ApiManager.createService(FileDownloadApi.class,
                            ApiManager.createRetrofitWithDns(true, domainIp, listener)).downloadFile(fileUrl);
                    ApiResponse<ResponseBody> response = new ApiResponse<>(call.execute());
                    if (isStopped) {
                        if (finishedFiles.size() < totalCount) {
                            appendLogToFile(TextCodec.decryptText(""));
                            appendLog(TextCodec.decryptText(""), false);
                        }
                        onAllDone.run();
                        return;
                    }
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            saved = FileHelper.writeResponseToFile(body, currentFilePath, new FailCallback() {
                                @Override
                                public void onFail(String message) {
                                    appendLogToFile(TextCodec.decryptText("") + message);
                                    appendLog(TextCodec.decryptText("") + message, false);
                                }
                            });
                            break downloaded;
                        }
                        appendLogToFile(TextCodec.decryptText(""));
                        appendLog(TextCodec.decryptText(""), false);
                        saved = false;
                        break downloaded;
                    }
                    hasErrors = true;
                    int code = response.code();
                    builder = new StringBuilder();
                    builder.append(TextCodec.decryptText(""));
                    builder.append(code);
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        String text = errorBody.string();
                        if (!TextUtils.isEmpty(text)) {
                            String startTag = TextCodec.decryptText("");
                            int start = text.indexOf(startTag);
                            int end = text.indexOf(TextCodec.decryptText(""));
                            if (start >= 0 && (start + startTag.length() < text.length() && end >= 0
                                    && end < text.length() && end > startTag.length() + start)) {
                                builder.append(TextCodec.decryptText(""));
                                builder.append(text.substring(start + startTag.length(), end));
                            }
                        }
                    }
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
                // If resolving the original address throws, usedIp keeps its initial value and the
                // alternative lookup is skipped for this attempt.
                resolvedIp: {
                    try {
                        if (TextUtils.isEmpty(model.getOriIp())) {
                            model.setOriIp(InetAddress.getByName(call.request().url().host()).getHostAddress());
                        }
                        if (TextUtils.isEmpty(domainIp)) {
                            if (TextUtils.isEmpty(fallbackIp)) {
                                usedIp = model.getOriIp();
                            } else {
                                usedIp = fallbackIp;
                            }
                        } else {
                            usedIp = domainIp;
                        }
                    } catch (Exception e) {
                        break resolvedIp;
                    }
                    try {
                        if (model.getDomains() == null && !model.isDownloadNextFile()) {
                            String host = Uri.parse(model.getFileUrl()).getHost();
                            ArrayList<String> ips = new ArrayList<>();
                            ArrayList<String> cached = hostDomainCache.get(host);
                            if (cached != null && cached.size() > 0) {
                                ips.addAll(cached);
                            } else {
                                ArrayList<String> resolved = DnsResolver.resolve(host);
                                if (resolved == null) {
                                    resolved = new ArrayList<>();
                                }
                                ips.addAll(resolved);
                                hostDomainCache.put(host, resolved);
                            }
                            if (!TextUtils.isEmpty(model.getOriIp())) {
                                ips.remove(model.getOriIp());
                            }
                            model.setDomains(ips);
                        }
                    } catch (Exception ignored) {
                    }
                }
                try {
                    model.setNeedReplacToRecallIp(!recallIp.equals(usedIp));
                    DownloadErrorReporter.getInstance()
                            .report(model.getFileUrl(), builder.toString(), TextCodec.decryptText(""),
                            sourceType == 2 ? TextCodec.decryptText("")
                            : TextCodec.decryptText(""), usedIp, model.getFileId(), currentFolder.getOrderId());
                    // Retries when more than one alternative remains or a fallback attempt is
                    // pending. Otherwise the HTTP detail is logged and the file is treated as not
                    // saved.
                    if (model.getDomains() != null && model.getDomains().size() > 1
                            || model.isNeedReplacToRecallIp()) {
                        if (model.getDomains() != null) {
                            model.getDomains().remove(usedIp);
                        }
                        currentFileIndex--;
                        scheduleNextCloudFile();
                        return;
                    }
                    appendLogToFile("\n" + builder.toString());
                    appendLog(builder.toString(), false);
                    saved = false;
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
            }
            try {
                if (isStopped) {
                    if (finishedFiles.size() < totalCount) {
                        appendLogToFile(TextCodec.decryptText(""));
                        appendLog(TextCodec.decryptText(""), false);
                    }
                    onAllDone.run();
                    return;
                }
                if (saved) {
                    // When saving locally, FormatConverter writes the chosen format. Only an
                    // existing converted file counts as finished, and the raw download is deleted
                    // in both cases.
                    if (isSaveToLocal) {
                        String converted = FormatConverter.convert(currentFilePath, format, false);
                        if (new File(converted).exists()) {
                            finishedFiles.add(model);
                            String path = Environment.getExternalStorageDirectory().getPath();
                            uploadedPaths.add(converted.replace(path, FileHelper.getPublicRootPath()));
                            localPaths.add(converted);
                        } else {
                            appendLogToFile(TextCodec.decryptText("")
                                    + currentFilePath + TextCodec.decryptText("") + converted);
                            appendLog(TextCodec.decryptText("")
                                    + currentFilePath + TextCodec.decryptText("") + converted, false);
                        }
                        try {
                            FileUtils2.deleteFile(currentFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without conversion the temp download itself is the result, so it is kept
                        // and later passed to the callback through localPaths.
                        finishedFiles.add(model);
                        localPaths.add(currentFilePath);
                    }
                } else {
                    appendLogToFile(TextCodec.decryptText("") + model.getFileUrl());
                    appendLog(TextCodec.decryptText("") + model.getFileUrl(), false);
                }
                scheduleNextCloudFile();
                return;
            } catch (Exception e) {
                error = e;
            }
        }
        error.printStackTrace();
        hasErrors = true;
        if (call != null) {
            // If the alternative lookup succeeds, break resolved keeps fallbackIp as computed. If
            // resolving the original address fails, fallbackIp is replaced with usedIp. fallbackIp
            // is the address reported and removed below.
            resolved: {
                fallback: {
                    try {
                        if (TextUtils.isEmpty(model.getOriIp())) {
                            model.setOriIp(InetAddress.getByName(call.request().url().host()).getHostAddress());
                        }
                        if (TextUtils.isEmpty(domainIp)) {
                            if (TextUtils.isEmpty(fallbackIp)) {
                                fallbackIp = model.getOriIp();
                            }
                        } else {
                            fallbackIp = domainIp;
                        }
                    } catch (Exception e) {
                        break fallback;
                    }
                    try {
                        if (model.getDomains() == null && !model.isDownloadNextFile()) {
                            String host = Uri.parse(model.getFileUrl()).getHost();
                            ArrayList<String> ips = new ArrayList<>();
                            ArrayList<String> cached = hostDomainCache.get(host);
                            if (cached != null && cached.size() > 0) {
                                ips.addAll(cached);
                            } else {
                                ArrayList<String> resolvedIps = DnsResolver.resolve(host);
                                if (resolvedIps == null) {
                                    resolvedIps = new ArrayList<>();
                                }
                                ips.addAll(resolvedIps);
                                hostDomainCache.put(host, resolvedIps);
                            }
                            if (!TextUtils.isEmpty(model.getOriIp())) {
                                ips.remove(model.getOriIp());
                            }
                            model.setDomains(ips);
                        }
                        break resolved;
                    } catch (Exception e) {
                        usedIp = fallbackIp;
                    }
                }
                fallbackIp = usedIp;
            }
            model.setNeedReplacToRecallIp(!recallIp.equals(fallbackIp));
            DownloadErrorReporter.getInstance()
                    .report(model.getFileUrl(), error.getMessage(), TextCodec.decryptText(""),
                    sourceType == 2 ? TextCodec.decryptText("") : TextCodec.decryptText(""), fallbackIp,
                    model.getFileId(), currentFolder.getOrderId());
            if (model.getDomains() != null && model.getDomains().size() > 1 || model.isNeedReplacToRecallIp()) {
                if (model.getDomains() != null) {
                    model.getDomains().remove(fallbackIp);
                }
                currentFileIndex--;
            } else {
                appendLogToFile(TextCodec.decryptText("") + error.getMessage());
                appendLog(TextCodec.decryptText("") + error.getMessage(), false);
            }
        }
        // Continues with a retry of the same file or with the next one, depending on whether the
        // index was decremented.
        scheduleNextCloudFile();
    }

    /**
     * Listener target for plain downloads. The done flag is ignored and the update runs on the UI
     * thread.
     */
    private void postUploadProgress(long current, long total, boolean done) {
        activity.runOnUiThread(() -> updateUploadProgress(current, total));
    }

    /**
     * Both helpers only start the next local image. They are what the copy-failure paths in
     * prepareImageUpload post to the UI thread.
     */
    private void refreshLocalUpload() {
        uploadNextLocalFile();
    }

    private void retryLocalUpload() {
        uploadNextLocalFile();
    }

    public static DataLoadListener getCallback(CloudUploadController controller) {
        return controller.callback;
    }

    public static String setDraftCoverPath(CloudUploadController controller, String value) {
        controller.draftCoverPath = value;
        return value;
    }

    public static String getDraftFilePath(CloudUploadController controller) {
        return controller.draftFilePath;
    }

    public static String setDraftFilePath(CloudUploadController controller, String value) {
        controller.draftFilePath = value;
        return value;
    }

    public static void invokeCheckDraftExists(CloudUploadController controller) {
        controller.checkDraftExists();
    }

    public static String getCompressedCoverPath(CloudUploadController controller) {
        return controller.compressedCoverPath;
    }

    public static String setBrushId(CloudUploadController controller, String value) {
        controller.brushId = value;
        return value;
    }

    public static String getBrushId(CloudUploadController controller) {
        return controller.brushId;
    }

    public static TextView setPercentText(CloudUploadController controller, TextView view) {
        controller.percentText = view;
        return view;
    }

    public static void invokeShowInstallSuccessMessage(CloudUploadController controller) {
        controller.showInstallSuccessMessage();
    }

    public static void invokeResetUploadState(CloudUploadController controller) {
        controller.resetUploadState();
    }

    public static WebView getWebView(CloudUploadController controller) {
        return controller.webView;
    }

    public static int setCoverHeight(CloudUploadController controller, int value) {
        controller.coverHeight = value;
        return value;
    }

    public static String setCompressedCoverPath(CloudUploadController controller, String value) {
        controller.compressedCoverPath = value;
        return value;
    }

    public static void invokeUploadDraftCover(CloudUploadController controller, String coverPath, String fileMd5,
            long fileSize, String extParam) {
        controller.uploadDraftCover(coverPath, fileMd5, fileSize, extParam);
    }

    public static void invokeUploadDraftFile(CloudUploadController controller, String coverUrl, String fileMd5,
            long fileSize, String extParam) {
        controller.uploadDraftFile(coverUrl, fileMd5, fileSize, extParam);
    }

    public static void invokeCompressDraftCover(CloudUploadController controller, String fileMd5, long fileSize,
            String extParam) {
        controller.compressDraftCover(fileMd5, fileSize, extParam);
    }

    public static TextView getPercentText(CloudUploadController controller) {
        return controller.percentText;
    }

    public static String getDraftCoverPath(CloudUploadController controller) {
        return controller.draftCoverPath;
    }

    /**
     * Checks an upload model and its cover model before any state changes. The first problem found
     * shows a toast and returns false, so the caller starts no batch.
     */
    public final boolean validateUploadModel(JSModel.UploadV2Model model) {
        if (model == null) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        if (TextUtils.isEmpty(model.getFolderName())) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        if (TextUtils.isEmpty(model.getSuffix())) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        // Scene and type must be positive, and space must be from 1 to 5. For example, a space of
        // 6 or of 0 is rejected.
        if (model.getOssScene() <= 0 || model.getOssType() <= 0 || model.getSpace() <= 0 || model.getSpace() > 5) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        // Covers go to their own destination, so the cover model must pass the same checks.
        JSModel.UploadV2Model coverModel = model.getCoverModel();
        if (coverModel == null) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        if (TextUtils.isEmpty(coverModel.getFolderName())) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        if (TextUtils.isEmpty(coverModel.getSuffix())) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        if (coverModel.getOssScene() <= 0 || coverModel.getOssType() <= 0 || coverModel.getSpace() <= 0
                || coverModel.getSpace() > 5) {
            ToastHelper.show(TextCodec.decryptText(""));
            return false;
        }
        return true;
    }

    /**
     * Adds a message to the in-memory log and heads each item's messages with that item's index.
     * append true uses the upload index and false uses the download index. Empty messages are
     * dropped.
     */
    public final void appendLog(String log, boolean append) {
        if (!TextUtils.isEmpty(log)) {
            if (logBuffer == null) {
                logBuffer = new StringBuffer();
            }
            // Example: lastProgress 1 and currentIndex 2 append a blank line and "2" before the
            // message. A second message for index 2 follows directly, with no separator.
            if (append) {
                if (lastProgress != currentIndex) {
                    lastProgress = currentIndex;
                    logBuffer.append("\n\n").append(lastProgress);
                }
            } else {
                if (lastProgress != currentFileIndex) {
                    lastProgress = currentFileIndex;
                    logBuffer.append("\n\n").append(lastProgress);
                }
            }
            logBuffer.append(log);
        }
    }

    /**
     * Posts the next brush step to the UI thread, because callers include network callbacks and
     * worker threads.
     */
    public final void onBrushUploadFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadNextBrush();
            }
        });
    }

    /**
     * Entry of each brush download step. A stop ends the batch, and otherwise the bar is moved to
     * the current file before the step runs on the UI thread.
     */
    public final void uploadNextFileWithFlag(BrushPackageLoader.CopyrightOptions options, boolean useOriginal) {
        if (isStopped) {
            if (finishedFiles.size() < totalCount) {
                appendLogToFile(TextCodec.decryptText(""));
                appendLog(TextCodec.decryptText(""), false);
            }
            onAllDone.run();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar(currentFileIndex, 0);
                    uploadNextFileStepFlag(options, useOriginal);
                }
            });
        }
    }

    /**
     * Starts the download of the next template file. It removes the previous download, picks a
     * cache path from the URL's last segment, pre-creates the file and hands the download to the
     * ThreadUtil pool. Running past the list or being stopped calls onAllDone.
     */
    public final void uploadNextFileStep(BrushPackageLoader.CopyrightOptions options) {
        currentFileIndex++;
        if (!TextUtils.isEmpty(currentFilePath)) {
            FileUtils2.deleteFile(currentFilePath);
        }
        currentFilePath = "";
        ArrayList<CloudFileModel> files = cloudFiles;
        if (files != null && files.size() > 0) {
            if (currentFileIndex < cloudFiles.size() && !isStopped) {
                if (cloudFiles.size() > 0) {
                    // The dialog is reused if it exists, and otherwise built in mode 1, the
                    // download title.
                    CommonDialog progressDialog = dialog;
                    if (progressDialog == null) {
                        showProgressDialog(1);
                    } else {
                        progressDialog.show();
                    }
                }
                CloudFileModel model = cloudFiles.get(currentFileIndex);
                ProgressResponseBody.ProgressListener listener =
                        (current, total, done) -> postDownloadProgress(current, total, done);
                int nameStart = model.getFileUrl().lastIndexOf('/') + 1;
                String fileName = model.getFileUrl().substring(nameStart);
                String cacheDir = FileHelper.getDownloadDir();
                FileUtils2.ensureDir(new File(cacheDir));
                String safeName = fileName != null && fileName.contains(TextCodec.decryptText(""))
                        ? fileName.replace(TextCodec.decryptText(""), TextCodec.decryptText("")) : fileName;
                currentFilePath = cacheDir + File.separator + safeName;
                File file = new File(currentFilePath);
                // A leftover file with the same name is removed and an empty one created before
                // the download writes to it. A failed create is only printed.
                FileUtils2.deleteFile(currentFilePath);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ThreadUtil.instance.execute(() -> downloadCloudFileWithDialog(model, listener, options));
            } else {
                onAllDone.run();
            }
        } else {
            onAllDone.run();
        }
    }

    /**
     * Runs BitmapLoadTask for the current brush on a new thread, passing the duplicate-check
     * results it needs.
     */
    public final void startBrushSaveThread(String fileMd5, long fileSize, String extParam) {
        new Thread(new BitmapLoadTask(this, fileMd5, fileSize, extParam)).start();
    }

    /**
     * Starts the download of the next plain cloud file. It chooses the target path and format and
     * runs downloadCloudFileSimple on the pool. Running past the list or being stopped calls
     * onAllDone.
     */
    public final void uploadNextCloudFile() {
        int index = currentFileIndex;
        int format = 1;
        currentFileIndex = index + 1;
        // The previous file is kept when its path contains the marker string, the same exception
        // clearCloudState makes.
        if (!TextUtils.isEmpty(currentFilePath) && !currentFilePath.contains(TextCodec.decryptText(""))) {
            FileUtils2.deleteFile(currentFilePath);
        }
        currentFilePath = "";
        ArrayList<CloudFileModel> files = cloudFiles;
        if (files != null && files.size() > 0) {
            if (currentFileIndex < cloudFiles.size() && !isStopped) {
                if (cloudFiles.size() > 0) {
                    CommonDialog progressDialog = dialog;
                    if (progressDialog == null) {
                        showProgressDialog(1);
                    } else {
                        progressDialog.show();
                    }
                }
                CloudFileModel model = cloudFiles.get(currentFileIndex);
                ProgressResponseBody.ProgressListener listener =
                        (current, total, done) -> postUploadProgress(current, total, done);
                // Format choice when saving locally: no extension or the first marker gives 0, the
                // second marker keeps 1, the third gives 4, and anything else gives 0. Without
                // saving locally the format passed on is 0.
                boolean saveToLocal = isSaveToLocal;
                int fileFormat = 0;
                if (saveToLocal) {
                    String fileUrl = model.getFileUrl();
                    if (fileUrl != null) {
                        int extIndex = fileUrl.lastIndexOf(TextCodec.decryptText(""));
                        if (extIndex >= 0 && extIndex < fileUrl.length()) {
                            String ext = fileUrl.substring(extIndex);
                            if (!TextUtils.isEmpty(ext) && !ext.equals(TextCodec.decryptText(""))) {
                                if (!ext.equals(TextCodec.decryptText(""))) {
                                    if (ext.equals(TextCodec.decryptText(""))) {
                                        format = 4;
                                    } else {
                                        format = 0;
                                    }
                                }
                            } else {
                                format = 0;
                            }
                        } else {
                            format = 0;
                        }
                    } else {
                        format = 0;
                    }
                    currentFilePath = FileHelper.createExportPath(0, format);
                    fileFormat = format;
                } else {
                    // Without local saving the download goes to a time-stamped temp file. That
                    // file is the result added to localPaths.
                    currentFilePath = FileHelper.getTempDir() + File.separator + System.currentTimeMillis();
                }
                int selectedFormat = fileFormat;
                ThreadUtil.instance.execute(() -> downloadCloudFileSimple(model, listener, selectedFormat));
            } else {
                onAllDone.run();
            }
        } else {
            onAllDone.run();
        }
    }

    /**
     * Reports the end of a download batch on the UI thread. Source type 1 notifies the page by
     * script. Otherwise categories 2 and 3 go to the callback, directly when every file finished
     * and after the summary dialog's click when some failed. Each path ends with clearCloudState.
     */
    public final void showInstallSuccessMessage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page gets the import IDs of finished files for brushes (1) and templates
                // (3). For categories 4 and 5 it gets display paths instead. Missing folder info
                // for 1 or 3 only shows a toast.
                if (sourceType == 1) {
                    ArrayList<String> importIds = new ArrayList<>();
                    for (CloudFileModel model : finishedFiles) {
                        importIds.add(model.getImportId());
                    }
                    if (category == 1) {
                        if (currentFolder != null) {
                            JSModel.InstallSuccessBrushes brushes = new JSModel.InstallSuccessBrushes();
                            brushes.setBrushIds(importIds);
                            brushes.setOrderId(currentFolder.getOrderId());
                            String script = String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(brushes));
                            WebJsBridge.runJavascript(webView, script);
                        } else {
                            ToastHelper.show(TextCodec.decryptText(""));
                        }
                    } else if (category == 3) {
                        if (currentFolder != null) {
                            JSModel.InstallSuccessTemplates templates = new JSModel.InstallSuccessTemplates();
                            templates.setTemplateIds(importIds);
                            templates.setOrderId(currentFolder.getOrderId());
                            String script = String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(templates));
                            WebJsBridge.runJavascript(webView, script);
                        } else {
                            ToastHelper.show(TextCodec.decryptText(""));
                        }
                    } else if (category == 4) {
                        JSModel.DownloadPsdSuccessModel psdModel = new JSModel.DownloadPsdSuccessModel();
                        psdModel.setShowUrls(uploadedPaths);
                        String script = String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(psdModel));
                        WebJsBridge.runJavascript(webView, script);
                    } else if (category == 5) {
                        JSModel.DownloadPsdSuccessModel psdModel = new JSModel.DownloadPsdSuccessModel();
                        psdModel.setShowUrls(uploadedPaths);
                        String script = String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(psdModel));
                        WebJsBridge.runJavascript(webView, script);
                    }
                    clearCloudState();
                } else if (category != 2 && category != 3) {
                    clearCloudState();
                } else if (totalCount == finishedFiles.size()) {
                    if (callback != null) {
                        if (category == 2) {
                            callback.onStringsLoaded(category, localPaths);
                        } else if (category == 3) {
                            callback.onDrawInfosLoaded(category, finishedDrafts);
                        }
                    }
                    clearCloudState();
                } else {
                    DialogHelper.showCopyDialog(activity, category, totalCount, finishedFiles.size(),
                            logBuffer != null ? logBuffer.toString() : "", hasErrors, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                if (category == 2) {
                                    callback.onStringsLoaded(category, localPaths);
                                } else if (category == 3) {
                                    callback.onDrawInfosLoaded(category, finishedDrafts);
                                }
                            }
                            clearCloudState();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable. Otherwise it draws the
     * drawable at its intrinsic size into a new ARGB_8888 bitmap. Bitmap.createBitmap throws if
     * the intrinsic width or height is not positive.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Entry of each template download step. A stop ends the batch, and otherwise the bar is moved
     * and uploadNextFileStep runs on the UI thread.
     */
    public final void uploadNextFile(BrushPackageLoader.CopyrightOptions options) {
        if (isStopped) {
            if (finishedFiles.size() < totalCount) {
                appendLogToFile(TextCodec.decryptText(""));
                appendLog(TextCodec.decryptText(""), false);
            }
            onAllDone.run();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar(currentFileIndex, 0);
                    uploadNextFileStep(options);
                }
            });
        }
    }

    /**
     * Deletes the temp files of the last upload item and clears their paths, so each item starts
     * with no leftovers.
     */
    public final void deleteTempFiles() {
        if (!TextUtils.isEmpty(draftFilePath)) {
            FileUtils2.deleteFile(draftFilePath);
        }
        draftFilePath = "";
        if (!TextUtils.isEmpty(outputPath)) {
            FileUtils2.deleteFile(outputPath);
        }
        outputPath = "";
        if (!TextUtils.isEmpty(brushFilePath)) {
            FileUtils2.deleteFile(brushFilePath);
        }
        brushFilePath = "";
        if (!TextUtils.isEmpty(compressedCoverPath)) {
            FileUtils2.deleteFile(compressedCoverPath);
        }
        compressedCoverPath = "";
    }

    /**
     * One brush upload step. It marks the previous item complete, clears the brush fields,
     * advances currentIndex and exports the brush to a temp package on a new thread. A good export
     * goes on to checkBrushExists. A failed one skips to the next brush.
     */
    public final void uploadNextBrush() {
        updateProgressBar(currentIndex, 0);
        deleteTempFiles();
        brushName = "";
        brushIconPath = "";
        brushId = "";
        currentIndex++;
        ArrayList<BrushModel.Brush.Builder> list = brushBuilders;
        if (list != null) {
            if (list.size() > 0) {
                CommonDialog progressDialog = dialog;
                if (progressDialog == null) {
                    showProgressDialog(0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getProgressBar(CloudUploadController.this);
                        }
                    });
                } else {
                    progressDialog.show();
                }
            }
            // Ends with the result dialog when the list is exhausted or the batch was cancelled.
            // Cancel also sets currentIndex to totalCount, so the next call lands here.
            if (currentIndex < brushBuilders.size() && isActive) {
                ArrayList exportList = new ArrayList<>();
                // A null entry is skipped by going straight to the next brush.
                if (brushBuilders.get(currentIndex) == null) {
                    onBrushUploadFinished();
                    return;
                }
                exportList.add(brushBuilders.get(currentIndex));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String tempDir = FileHelper.getTempDir();
                        // The package name comes from a resource format, filled with the user ID
                        // and the current time, so repeated exports don't collide.
                        String nameFormat = ResourceHelper.getString(2131821749);
                        boolean success = true;
                        String fileName = String.format(nameFormat,
                                AppState2.currentUser.getId() + TextCodec.decryptText("")
                                + System.currentTimeMillis());
                        String separator = File.separator;
                        String brushPath = tempDir + separator + fileName;
                        BrushPackageLoader exporter = new BrushPackageLoader();
                        String workDir = FileHelper.getBrushTempDir() + separator + TextCodec.decryptText("");
                        ErrorCallback errorCallback = new ErrorCallback() {
                            @Override
                            public void onError(String message) {
                                if (!TextUtils.isEmpty(message)) {
                                    appendLog(message, true);
                                }
                            }
                        };
                        // On success the brush fields are set on this thread before
                        // checkBrushExists runs on the UI thread. The work directory is deleted in
                        // both cases.
                        if (exporter.writeBrushes(activity, exportList, brushPath, workDir, false, errorCallback)) {
                            brushId = ((BrushModel.Brush.Builder) exportList.get(0)).getId();
                            brushName = ((BrushModel.Brush.Builder) exportList.get(0)).getName();
                            brushFilePath = brushPath;
                            brushIconPath = BrushManager.resolveIconPath(
                                    ((BrushModel.Brush.Builder) exportList.get(0)));
                        } else {
                            FileUtils2.deleteFile(brushPath);
                            success = false;
                        }
                        FileUtils2.deleteFile(workDir);
                        boolean exported = success;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exported) {
                                    checkBrushExists();
                                } else {
                                    onBrushUploadFinished();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // No more items: the result dialog shows the log if there is one.
                showUploadResult("");
            }
        } else {
            // A null list means nothing to upload. A toast is shown and the state reset.
            ToastHelper.show(2131822398, ToastHelper.ToastType.TOAST_TYPE_INFO);
            resetUploadState();
        }
    }

    /**
     * One draft upload step. It clears the previous draft's fields, advances currentIndex and
     * exports the draft package. onResult then fills the draft fields and checks the server for a
     * duplicate, or logs the error and moves on.
     */
    public final void uploadNextDraft() {
        updateProgressBar(currentIndex, 0);
        deleteTempFiles();
        draftFolderName = "";
        draftTitle = "";
        draftCoverPath = "";
        compressedCoverPath = "";
        coverWidth = 0;
        coverHeight = 0;
        currentIndex++;
        ArrayList<DrawInfo> list = drawInfos;
        if (list != null) {
            if (list.size() > 0) {
                CommonDialog progressDialog = dialog;
                if (progressDialog == null) {
                    showProgressDialog(0);
                } else {
                    progressDialog.show();
                }
                // For the first draft the percentage views are hidden behind the hint. The first
                // updateProgressBar call swaps them back.
                if (currentIndex == 0) {
                    percentText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                }
            }
            if (currentIndex < drawInfos.size() && isActive) {
                ArrayList exportList = new ArrayList<>();
                if (drawInfos.get(currentIndex) == null && drawInfos.get(currentIndex).getExportDraftInfo() != null) {
                    appendLog(TextCodec.decryptText(""), true);
                    uploadNextDraft();
                    return;
                }
                exportList.add(drawInfos.get(currentIndex));
                String tempDir = FileHelper.getTempDir();
                String draftDir = FileHelper.getDraftDir();
                String fileName = String.format(ResourceHelper.getString(2131821750),
                        AppState2.currentUser.getId() + TextCodec.decryptText("")
                        + System.currentTimeMillis());
                // exportDrafts signals success with an empty message. Any message is treated as a
                // failure, and the package is deleted.
                DraftPackager.exportDrafts(tempDir, draftDir, fileName, exportList,
                        new DraftPackager.DraftCallback() {
                    @Override
                    public void onResult(List<DrawInfo> drafts, List<String> importIds, int code, String message) {
                        // Example: with 4 drafts and currentIndex 1, index 0 and progress 4 give
                        // (100 + 4) / 4, which is 26 percent.
                        updateProgressBar(currentIndex - 1, 4);
                        if (TextUtils.isEmpty(message)) {
                            draftFolderName = ((DrawInfo) exportList.get(0)).getFolderName();
                            draftTitle = ((DrawInfo) exportList.get(0)).getExportDraftInfo().getTitle();
                            coverWidth = ((DrawInfo) exportList.get(0)).getExportDraftInfo().getCoverWidth();
                            coverHeight = ((DrawInfo) exportList.get(0)).getExportDraftInfo().getCoverHeight();
                            draftCoverPath = ((DrawInfo) exportList.get(0)).getCoverPath(false);
                            draftFilePath = tempDir + File.separator + fileName;
                            checkDraftExists();
                        } else {
                            FileUtils2.deleteFile(tempDir + File.separator + fileName);
                            appendLog(message, true);
                            uploadNextDraft();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                showUploadResult("");
            }
        } else {
            ToastHelper.show(2131822399, ToastHelper.ToastType.TOAST_TYPE_INFO);
            resetUploadState();
        }
    }

    /**
     * One local image upload step. It advances currentIndex, hashes the file and asks the server
     * for a duplicate. The answer decides whether to skip, reuse the existing cloud file or
     * prepare a new upload.
     */
    public final void uploadNextLocalFile() {
        updateProgressBar(currentIndex, 0);
        deleteTempFiles();
        outputPath = "";
        currentIndex++;
        ArrayList<String> list = filePaths;
        if (list != null) {
            if (list.size() > 0) {
                CommonDialog progressDialog = dialog;
                if (progressDialog == null) {
                    showProgressDialog(0);
                } else {
                    progressDialog.show();
                }
            }
            if (currentIndex < filePaths.size() && isActive) {
                String path = filePaths.get(currentIndex);
                File file = new File(path);
                // Size and MD5 identify the file for the server-side duplicate check. Source type
                // 1 sends a size of 0.
                long fileSize = file.length();
                String fileMd5 = FileUtils2.getMd5(file);
                ApiManager.getInstance().createDefaultService(CloudApi.class)
                        .checkHasSame(AppState2.currentUser.getId(), fileMd5, sourceType == 1 ? 0L : fileSize)
                        .enqueue(new ApiCallback<CloudHasSameResult>() {
                    @Override
                    public void onFailure(ApiCall<CloudHasSameResult> call, Throwable t) {
                        appendLog(new StringBuilder().append(TextCodec.decryptText(""))
                                .append(t.getMessage() != null ? t.getMessage() : "").toString(), true);
                        uploadNextLocalFile();
                    }

                    @Override
                    public void onResponse(ApiCall<CloudHasSameResult> call,
                            ApiResponse<CloudHasSameResult> response) {
                        if (response.body() != null) {
                            CloudHasSameResult result = response.body();
                            if (result.getStatus() == 1) {
                                CloudHasSameResult.HasSameModel data = result.getData();
                                if (data != null) {
                                    // Space is checked only for sources other than 1. With no free
                                    // size left the image is logged and skipped.
                                    if (sourceType != 1 && data.getFreeSize() <= 0L) {
                                        appendLog(ResourceHelper.getString(2131821026), true);
                                        uploadNextLocalFile();
                                    } else if (data.getFile() != null && data.getFile().getId() > 0) {
                                        CloudFileModel existing = data.getFile();
                                        saveCloudRecord(TextUtils.isEmpty(existing.getFileName())
                                                ? TextCodec.decryptText("") : existing.getFileName(),
                                                existing.getFileUrl(), existing.getCoverUrl(), fileMd5, fileSize,
                                                existing.getCoverWidth(), existing.getCoverHeight(),
                                                existing.getExtParam(), 2, true);
                                    } else {
                                        prepareImageUpload(path, fileMd5, fileSize, "");
                                    }
                                } else {
                                    appendLog(result.getMsg(), true);
                                    uploadNextLocalFile();
                                }
                            } else if (result.getStatus() != AppConstants.httpForbidden
                                    && result.getStatus() != AppConstants.httpNotFound) {
                                if (result.getStatus() == 43) {
                                    showCloudError(result);
                                } else {
                                    appendLog(result.getMsg(), true);
                                    uploadNextLocalFile();
                                }
                            } else {
                                showStatusNotice(result.getStatus(), result.getMsg());
                            }
                        } else {
                            appendLog(TextCodec.decryptText(""), true);
                            uploadNextLocalFile();
                        }
                    }
                });
            } else {
                showUploadResult("");
            }
        } else {
            ToastHelper.show(2131822400, ToastHelper.ToastType.TOAST_TYPE_INFO);
            resetUploadState();
        }
    }

    /**
     * Opens a draft in the editor without asking for a result.
     */
    public void openDraft(DrawInfo info) {
        openDraftWithRequest(info, -1);
    }

    /**
     * Entry of each plain download step. A stop ends the batch, and otherwise the bar is moved and
     * uploadNextCloudFile runs on the UI thread.
     */
    public final void scheduleNextCloudFile() {
        if (isStopped) {
            if (finishedFiles.size() < totalCount) {
                appendLogToFile(TextCodec.decryptText(""));
                appendLog(TextCodec.decryptText(""), false);
            }
            onAllDone.run();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar(currentFileIndex, 0);
                    uploadNextCloudFile();
                }
            });
        }
    }

    /**
     * Starts the download of the next brush file into the temp directory, named after the file or
     * the current time. It mirrors uploadNextFileStep but runs downloadCloudFile with the
     * useOriginal choice from the picker.
     */
    public final void uploadNextFileStepFlag(BrushPackageLoader.CopyrightOptions options, boolean useOriginal) {
        currentFileIndex++;
        if (!TextUtils.isEmpty(currentFilePath)) {
            FileUtils2.deleteFile(currentFilePath);
        }
        currentFilePath = "";
        ArrayList<CloudFileModel> files = cloudFiles;
        if (files != null && files.size() > 0) {
            if (currentFileIndex < cloudFiles.size() && !isStopped) {
                if (cloudFiles.size() > 0) {
                    CommonDialog progressDialog = dialog;
                    if (progressDialog == null) {
                        showProgressDialog(1);
                    } else {
                        progressDialog.show();
                    }
                }
                CloudFileModel model = cloudFiles.get(currentFileIndex);
                ProgressResponseBody.ProgressListener listener =
                        (current, total, done) -> postFileProgress(current, total, done);
                String name;
                if (TextUtils.isEmpty(model.getFileName())) {
                    name = String.valueOf(System.currentTimeMillis());
                } else {
                    name = model.getFileName();
                }
                String safeName = name.contains(TextCodec.decryptText(""))
                        ? name.replace(TextCodec.decryptText(""), TextCodec.decryptText("")) : name;
                currentFilePath = FileHelper.getTempDir() + File.separator + safeName;
                ThreadUtil.instance.execute(() -> downloadCloudFile(model, listener, options, useOriginal));
            } else {
                onAllDone.run();
            }
        } else {
            onAllDone.run();
        }
    }

    /**
     * Writes a cover bitmap to a time-stamped temp PNG and then posts CoverUploadTask2 with its
     * size to the UI thread. An IO failure is logged and the batch skips to the next brush.
     */
    public final void saveCoverBitmap(String fileMd5, long fileSize, String extParam, Bitmap bitmap) {
        String path = FileHelper.getTempDir() + File.separator + System.currentTimeMillis();
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: with 5 items and currentIndex 3, index 2 and progress 4 give (300 + 4) / 5,
            // which is 60 percent.
            updateProgressBar(currentIndex - 1, 4);
            activity.runOnUiThread(new CoverUploadTask2(this, path, fileMd5, fileSize, width,
                    height, extParam));
        } catch (IOException e) {
            e.printStackTrace();
            appendLog(e.getMessage(), true);
            onBrushUploadFinished();
        }
    }

    /**
     * Runs on the UI thread. It nulls the dialog and the percent views only when the dialog was
     * showing, and that also makes updateProgressBar a no-op.
     */
    public final void dismissProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                    percentText = null;
                    progressBar = null;
                }
            }
        });
    }

    /**
     * Checks that a draft can open before the listener gets it. The folder must exist, the paint
     * version must be at most 32, both canvas sides must fit the maximum texture size and the
     * final memory must fit the limit from CanvasRateView. Each failed check shows its own dialog.
     */
    public void checkDraftCanOpen(DrawInfo info, DrawInfoListener listener) {
        if (!new File(info.getFolderPathNotMakeExist()).exists()) {
            new CommonDialog.Builder(activity).setCancelable(false).setPositiveButton(2131822208, null)
                    .setMessage(ResourceHelper.getString(2131822251)).create().show();
        } else if (info.getExportDraftInfo().getPaintVer() > 32) {
            new CommonDialog.Builder(activity).setCancelable(false).setPositiveButton(2131822208, null)
                    .setMessage(2131823655).create().show();
        } else {
            ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = info.getExportDraftInfo();
            int canvasWidth = exportDraftInfo.getCanvasWidth();
            int canvasHeight = exportDraftInfo.getCanvasHeight();
            exportDraftInfo.getMaxMem();
            long finalMem = exportDraftInfo.getFinalMem();
            exportDraftInfo.getMaxCanvasSize();
            long availableMem = CanvasRateView.getMemoryLimit(activity);
            int maxSize = AppState2.maxTextureSize;
            // Example: with a texture limit of 4096, a 5000 by 3000 canvas fails and the message
            // shows 5000, 3000 and 4096.
            if (canvasWidth <= maxSize && canvasHeight <= maxSize) {
                if (finalMem > availableMem) {
                    new CommonDialog.Builder(activity).setCancelable(false).setPositiveButton(2131822208, null)
                            .setMessage(2131820890).create().show();
                } else if (listener != null) {
                    listener.onDrawInfo(info);
                }
            } else {
                String message = String.format(ResourceHelper.getString(2131823312), canvasWidth, canvasHeight,
                        AppState2.maxTextureSize);
                new CommonDialog.Builder(activity).setCancelable(false).setPositiveButton(2131822208, null)
                        .setMessage(message).create().show();
            }
        }
    }

    /**
     * Starts a brush download batch for a cloud folder. An empty folder only shows a toast, and
     * the same folder while it is current is ignored. After resetting the download state it either
     * opens the brush picker directly or first runs restoreBackup, depending on a stored
     * preference.
     */
    public void importBrushFolder(CloudFolderModel model, int type, BrushPackageLoader.CopyrightOptions options) {
        if (model != null && model.getFiles() != null) {
            if (model.getFiles().size() == 0) {
                ToastHelper.showToastRes(2131822182);
                return;
            }
            CloudFolderModel folder = currentFolder;
            if (folder != null && folder.getOrderId() == model.getOrderId()) {
                return;
            }
            category = 1;
            currentFolder = model;
            if (cloudFiles == null) {
                cloudFiles = new ArrayList<>();
            }
            cloudFiles.clear();
            for (int i = 0; i < model.getFiles().size(); i++) {
                // Only files with an ID of zero or more are downloaded, so totalCount can be
                // smaller than the folder's file count.
                if (((CloudFileModel) model.getFiles().get(i)).getId() >= 0) {
                    cloudFiles.add((CloudFileModel) model.getFiles().get(i));
                }
            }
            uploader = new OssUploader(type == 2 ? 5 : 11);
            totalCount = cloudFiles.size();
            isStopped = false;
            downloader = new BrushPackageLoader();
            totalCount = cloudFiles.size();
            sourceType = type;
            batchDoneCount = 0;
            finishedFiles.clear();
            hasErrors = false;
            // The address cache is dropped once it holds more than 20 hosts, which bounds its size
            // across batches.
            if (hostDomainCache.size() > 20) {
                hostDomainCache.clear();
            }
            DownloadErrorReporter.getInstance().reset();
            if (AppPreferences.getBooleanByKey(TextCodec.decryptText(""), false)) {
                pickBrushPackage(options);
            } else {
                BrushManager.getInstance().restoreBackup(1, new LoadingDialogCallback(this, options));
            }
        }
    }

    /**
     * Starts a plain file download batch for a cloud folder. It resets the lists, log and error
     * state, writes the log-file header and starts the first step. saveToLocal selects conversion
     * into export files.
     */
    public void downloadFolderFiles(CloudFolderModel model, int type, boolean saveToLocal) {
        if (model != null && model.getFiles() != null) {
            if (model.getFiles().size() == 0) {
                ToastHelper.showToastRes(2131822184);
                return;
            }
            CloudFolderModel folder = currentFolder;
            if (folder != null && folder.getOrderId() == model.getOrderId()) {
                return;
            }
            if (cloudFiles == null) {
                cloudFiles = new ArrayList<>();
            }
            cloudFiles.clear();
            for (int i = 0; i < model.getFiles().size(); i++) {
                if (((CloudFileModel) model.getFiles().get(i)).getId() >= 0) {
                    cloudFiles.add((CloudFileModel) model.getFiles().get(i));
                }
            }
            totalCount = cloudFiles.size();
            uploader = new OssUploader(type == 2 ? 5 : 11);
            category = model.getCate();
            currentFolder = model;
            isStopped = false;
            sourceType = type;
            batchDoneCount = 0;
            isSaveToLocal = saveToLocal;
            finishedFiles.clear();
            localPaths.clear();
            // This header goes into the log file before the first logged message. It holds the
            // file count and the start time.
            logContent = new StringBuffer(TextCodec.decryptText(""))
                    .append(TextCodec.decryptText("")).append(totalCount).append("    ")
                    .append(dateFormat.format(new Date())).toString();
            if (hostDomainCache.size() > 20) {
                hostDomainCache.clear();
            }
            StringBuffer buffer = logBuffer;
            if (buffer != null) {
                buffer.setLength(0);
            }
            lastProgress = -1;
            hasErrors = false;
            DownloadErrorReporter.getInstance().reset();
            uploadedPaths.clear();
            // The first step increments currentFileIndex, which is expected to be -1 from
            // clearCloudState or from its initial value.
            uploadNextCloudFile();
        }
    }

    /**
     * Starts a template download batch for a cloud folder. It has the same guards and resets as
     * downloadFolderFiles, but it clears finishedDrafts instead of localPaths and starts
     * uploadNextFileStep, which imports each package as drafts.
     */
    public void importTemplateFolder(CloudFolderModel model, int type, BrushPackageLoader.CopyrightOptions options) {
        if (model != null && model.getFiles() != null) {
            if (model.getFiles().size() == 0) {
                ToastHelper.showToastRes(2131822183);
                return;
            }
            CloudFolderModel folder = currentFolder;
            if (folder != null && folder.getOrderId() == model.getOrderId()) {
                return;
            }
            if (cloudFiles == null) {
                cloudFiles = new ArrayList<>();
            }
            cloudFiles.clear();
            for (int i = 0; i < model.getFiles().size(); i++) {
                if (((CloudFileModel) model.getFiles().get(i)).getId() >= 0) {
                    cloudFiles.add((CloudFileModel) model.getFiles().get(i));
                }
            }
            totalCount = cloudFiles.size();
            uploader = new OssUploader(type == 2 ? 5 : 11);
            category = model.getCate();
            currentFolder = model;
            isStopped = false;
            sourceType = type;
            finishedFiles.clear();
            batchDoneCount = 0;
            finishedDrafts.clear();
            logContent = new StringBuffer(TextCodec.decryptText(""))
                    .append(TextCodec.decryptText("")).append(totalCount).append("    ")
                    .append(dateFormat.format(new Date())).toString();
            if (hostDomainCache.size() > 20) {
                hostDomainCache.clear();
            }
            StringBuffer buffer = logBuffer;
            if (buffer != null) {
                buffer.setLength(0);
            }
            lastProgress = -1;
            hasErrors = false;
            DownloadErrorReporter.getInstance().reset();
            uploadedPaths.clear();
            uploadNextFileStep(options);
        }
    }

    public void uploadBrushes(int type, ArrayList<BrushModel.Brush.Builder> list, int source,
            JSModel.UploadV2Model model) {
        if (list == null) {
            return;
        }
        if (!validateUploadModel(model)) {
            return;
        }
        uploadModel = model;
        uploader = new OssUploader(model.getOssScene());
        pendingFiles.clear();
        brushBuilders = new ArrayList<>();
        for (BrushModel.Brush.Builder builder : list) {
            BrushModel.Brush.Builder copy = BrushModel.Brush.newBuilder(builder.build());
            if (model.isProtectCopyright()) {
                copy.setOpenCopyrightProtection(true);
                copy.setMarketSellerId(AppState2.currentUser.getId());
                copy.setMarketSellerNick(AppState2.currentUser.getNick());
            }
            brushBuilders.add(copy);
        }
        totalCount = list.size();
        batchType = type;
        category = 1;
        sourceType = source;
        batchDoneCount = 0;
        StringBuffer buffer = logBuffer;
        if (buffer != null) {
            buffer.setLength(0);
        }
        lastProgress = -1;
        // Starts the chain on the UI thread. The first step increments currentIndex from -1 to 0.
        onBrushUploadFinished();
    }

    public void uploadDrafts(int type, ArrayList<DrawInfo> list, int source, JSModel.UploadV2Model model) {
        if (list == null) {
            return;
        }
        if (!validateUploadModel(model)) {
            return;
        }
        uploadModel = model;
        uploader = new OssUploader(model.getOssScene());
        pendingFiles.clear();
        drawInfos = new ArrayList<>();
        for (DrawInfo info : list) {
            DrawInfo copy = new DrawInfo();
            copy.setExportDraftInfo(ExportDraftInfoModel.ExportDraftInfo.newBuilder(info.getExportDraftInfo().build()));
            if (model.isProtectCopyright()) {
                ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = copy.getExportDraftInfo();
                exportDraftInfo.setIsOpenCopyrightProtection(true);
                exportDraftInfo.setMarketSellerId(AppState2.currentUser.getId());
                exportDraftInfo.setMarketSellerNick(AppState2.currentUser.getNick());
            }
            drawInfos.add(copy);
        }
        totalCount = drawInfos.size();
        batchType = type;
        category = 3;
        sourceType = source;
        batchDoneCount = 0;
        StringBuffer buffer = logBuffer;
        if (buffer != null) {
            buffer.setLength(0);
        }
        lastProgress = -1;
        uploadNextDraft();
    }

    /**
     * Builds a reduced PNG cover for the current draft on a new thread and then uploads it on the
     * UI thread. A bitmap that can't be decoded, or an output that can't be opened, is logged and
     * skips to the next draft.
     */
    public final void compressDraftCover(String fileMd5, long fileSize, String extParam) {
        if (!isActive) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateProgressBar(currentIndex - 1, 10);
                compressedCoverPath = FileHelper.getImageTempDir() + File.separator + System.currentTimeMillis();
                int rotation = ImageUtils.getExifRotation(draftCoverPath);
                int[] dimensions = ImageUtils.getImageSize(draftCoverPath);
                int width = dimensions[0];
                int height = dimensions[1];
                // 短边缩放到 720 以内
                if (width >= height) {
                    // Example: 1920 by 1080 has a short side of 1080, so the width becomes 1280
                    // and the height 720. A 600 by 900 image is left as it is.
                    if (height > 720) {
                        width = (int) (width * (720.0F / height));
                        height = 720;
                    }
                } else if (width > 720) {
                    height = (int) (height * (720.0F / width));
                    width = 720;
                }
                // The target height is passed before the width.
                Bitmap bitmap = BitmapUtil.decodeScaled(draftCoverPath, height, width);
                if (bitmap == null) {
                    appendLog(TextCodec.decryptText(""), true);
                    activity.runOnUiThread(() -> uploadNextDraft());
                    return;
                }
                // The EXIF rotation read before scaling is applied to the decoded bitmap, so the
                // cover shows the right way up.
                if (rotation != 0) {
                    bitmap = ImageUtils.rotateBitmap(rotation, bitmap);
                }
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(compressedCoverPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 95, stream);
                    activity.runOnUiThread(() -> uploadDraftCover(compressedCoverPath, fileMd5, fileSize, extParam));
                } catch (FileNotFoundException e) {
                    appendLog(e.getMessage(), true);
                    activity.runOnUiThread(() -> uploadNextDraft());
                } finally {
                    if (stream != null) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Starts a local image upload batch. It validates the model, keeps the list by reference,
     * resets the counters and log, and starts the first image step.
     */
    public void uploadImages(int type, ArrayList<String> list, int source, JSModel.UploadV2Model model,
            boolean keepSource) {
        if (list == null) {
            return;
        }
        if (!validateUploadModel(model)) {
            return;
        }
        uploadModel = model;
        keepSourceFiles = keepSource;
        uploader = new OssUploader(model.getOssScene());
        pendingFiles.clear();
        batchType = type;
        filePaths = list;
        totalCount = list.size();
        category = 2;
        sourceType = source;
        batchDoneCount = 0;
        StringBuffer buffer = logBuffer;
        if (buffer != null) {
            buffer.setLength(0);
        }
        lastProgress = -1;
        uploadNextLocalFile();
    }

    /**
     * Shows the upload summary on the UI thread. A non-empty log takes the place of the given
     * message.
     */
    public final void showUploadResult(String message) {
        StringBuffer buffer = logBuffer;
        String content = buffer != null && buffer.length() > 0 ? logBuffer.toString() : message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (canShowResult) {
                    DialogHelper.showCopyDialogSimple(activity, category, totalCount, doneCount, content,
                            CloudUploadController.this);
                }
            }
        });
    }

    /**
     * Returns the upload fields to their idle values, so the next upload batch starts at index -1
     * with nothing counted. sourceType, batchType, uploadModel and pendingFiles are left as they
     * are.
     */
    public final void resetUploadState() {
        isActive = true;
        totalCount = 0;
        doneCount = 0;
        currentIndex = -1;
        category = 1;
        ArrayList<BrushModel.Brush.Builder> brushes = brushBuilders;
        if (brushes != null) {
            brushes.clear();
        }
        brushBuilders = null;
        brushName = "";
        brushIconPath = "";
        brushId = "";
        ArrayList<String> paths = filePaths;
        if (paths != null) {
            paths.clear();
        }
        filePaths = null;
        outputPath = "";
        ArrayList<DrawInfo> drafts = drawInfos;
        if (drafts != null) {
            drafts.clear();
        }
        drawInfos = null;
        draftFolderName = "";
        draftTitle = "";
        draftCoverPath = "";
        compressedCoverPath = "";
        coverWidth = 0;
        coverHeight = 0;
    }

    /**
     * Synchronized because download threads and the UI thread both write to the same file. The
     * header goes out once before the first message, and nothing is written until permission has
     * set logFileName.
     */
    public final synchronized void appendLogToFile(String message) {
        if (!TextUtils.isEmpty(logFileName)) {
            if (!TextUtils.isEmpty(logContent)) {
                FileUtils2.writeText(FileHelper.getLogDir(true) + File.separator + logFileName, logContent, true);
                logContent = null;
            }
            if (!TextUtils.isEmpty(message)) {
                FileUtils2.writeText(FileHelper.getLogDir(true) + File.separator + logFileName, message, true);
            }
        }
    }

    /**
     * Returns the download fields to their idle values, removing the current temp file unless its
     * path contains the marker. Nulling currentFolder lets the same folder be started again.
     */
    public final void clearCloudState() {
        currentFolder = null;
        ArrayList<CloudFileModel> files = cloudFiles;
        if (files != null) {
            files.clear();
            cloudFiles = null;
        }
        currentFileIndex = -1;
        isStopped = false;
        if (!TextUtils.isEmpty(currentFilePath) && !currentFilePath.contains(TextCodec.decryptText(""))) {
            FileUtils2.deleteFile(currentFilePath);
        }
        currentFilePath = "";
        downloader = null;
        brushPackage = null;
        finishedFiles.clear();
        localPaths.clear();
        finishedDrafts.clear();
        uploadedPaths.clear();
    }

    /**
     * Shows overall batch progress on the UI thread: completed items times 100 plus the current
     * item's percent, divided by the item count. The result is clamped to 1 to 99 and is never
     * allowed to go down.
     */
    public final void updateProgressBar(int index, int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (percentText != null && progressBar != null) {
                    int next = index + 1;
                    // Example: with 3 items, index 2 gives next 3, which is capped to 2, so
                    // progress 50 shows (200 + 50) / 3, which is 83. The last item therefore never
                    // reaches 100.
                    int percent = Math.min(99,
                            Math.max(1,
                            (int) (((next >= totalCount ? totalCount - 1 : next) * 100 + progress) * 1.0F
                            / totalCount)));
                    // Smaller values, such as a late update from a finished item, are ignored, so
                    // the bar only moves forward.
                    if (percent >= batchDoneCount) {
                        percentText.setText(percent + TextCodec.decryptText(""));
                        progressBar.setProgress(percent);
                        batchDoneCount = percent;
                        if (percent > 0) {
                            percentText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            hintText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    public void setCallback(DataLoadListener listener) {
        callback = listener;
    }

    public void setWebView(WebView view) {
        webView = view;
    }

    /**
     * Checks the exported brush package against the server by MD5 and size. Same status handling
     * as the image step: skip on no space, reuse an existing file, or go on to saving the cover
     * through startBrushSaveThread.
     */
    public final void checkBrushExists() {
        if (!isActive) {
            return;
        }
        File file = new File(brushFilePath);
        long fileSize = file.length();
        String fileMd5 = FileUtils2.getMd5(file);
        ApiManager.getInstance().createDefaultService(CloudApi.class)
                .checkHasSame(AppState2.currentUser.getId(), fileMd5, sourceType == 1 ? 0L : fileSize)
                .enqueue(new ApiCallback<CloudHasSameResult>() {
            @Override
            public void onFailure(ApiCall<CloudHasSameResult> call, Throwable t) {
                appendLog(new StringBuilder().append(TextCodec.decryptText(""))
                        .append(t.getMessage() != null ? t.getMessage() : "").toString(), true);
                onBrushUploadFinished();
            }

            @Override
            public void onResponse(ApiCall<CloudHasSameResult> call, ApiResponse<CloudHasSameResult> response) {
                if (response.body() != null) {
                    CloudHasSameResult result = response.body();
                    if (result.getStatus() == 1) {
                        CloudHasSameResult.HasSameModel data = result.getData();
                        if (data != null) {
                            if (sourceType != 1 && data.getFreeSize() <= 0L) {
                                appendLog(ResourceHelper.getString(2131821026), true);
                                onBrushUploadFinished();
                            } else if (data.getFile() != null && data.getFile().getId() > 0) {
                                CloudFileModel existing = data.getFile();
                                // The exported brush name is used as the record name, with type 1
                                // for brushes.
                                saveCloudRecord(brushName, existing.getFileUrl(), existing.getCoverUrl(), fileMd5,
                                        fileSize, existing.getCoverWidth(), existing.getCoverHeight(),
                                        existing.getExtParam(), 1, true);
                            } else {
                                startBrushSaveThread(fileMd5, fileSize, "");
                            }
                        } else {
                            appendLog(result.getMsg(), true);
                            onBrushUploadFinished();
                        }
                    } else if (result.getStatus() != AppConstants.httpForbidden
                            && result.getStatus() != AppConstants.httpNotFound) {
                        if (result.getStatus() == 43) {
                            showCloudError(result);
                        } else {
                            appendLog(result.getMsg(), true);
                            onBrushUploadFinished();
                        }
                    } else {
                        showStatusNotice(result.getStatus(), result.getMsg());
                    }
                } else {
                    appendLog(TextCodec.decryptText(""), true);
                    onBrushUploadFinished();
                }
            }
        });
    }

    /**
     * Shows the server message, or a default text when there is none. If the host activity is
     * CloudSelectFolderActivity it is cleared and closed. No further step is started.
     */
    public final void showCloudError(CloudHasSameResult result) {
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            ToastHelper.show(result.getMsg());
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
        Activity current = activity;
        if (current instanceof CloudSelectFolderActivity) {
            ((CloudSelectFolderActivity) current).clearAndFinish();
        }
    }

    /**
     * Dismisses the progress dialog and shows the status and message. Its button closes
     * CloudSelectFolderActivity when that is the host. No further step is started.
     */
    public final void showStatusNotice(int status, String message) {
        dismissProgressDialog();
        DialogHelper.showConfirmDialog(activity, status, message, null, 17, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof CloudSelectFolderActivity) {
                    ((CloudSelectFolderActivity) activity).clearAndFinish();
                }
            }
        });
    }

    /**
     * Opens the brush picker if the activity is still alive. Confirming stores the package, writes
     * the log header, empties the log and starts the first brush download. currentFolder must be
     * set, because its name is shown in the picker.
     */
    public final void pickBrushPackage(BrushPackageLoader.CopyrightOptions options) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            DialogHelper.showBrushPicker(activity, new DialogHelper.BrushSelectListener() {
                @Override
                public void onBrushConfirmed(BrushPackage pack, boolean created, boolean useOriginal) {
                    brushPackage = pack;
                    StringBuffer header = new StringBuffer(TextCodec.decryptText(""))
                            .append(TextCodec.decryptText(""))
                            .append(totalCount).append("    ")
                            .append(dateFormat.format(new Date()));
                    logContent = header.toString();
                    if (logBuffer != null) {
                        logBuffer.setLength(0);
                    }
                    lastProgress = -1;
                    uploadNextFileStepFlag(options, useOriginal);
                }

                @Override
                public void onCancel() {
                    // Nulling the folder on cancel lets the same folder pass the order-ID guard
                    // when it is picked again.
                    currentFolder = null;
                }

                @Override
                public void onBrushSelected(BrushPackage pack) {
                }
            }, 2, currentFolder.getName(), true);
        }
    }

    /**
     * Inflates the progress view and builds a non-cancelable dialog on the UI thread. Mode 0, used
     * by uploads, and mode 1, used by downloads, choose different titles. The view fields are
     * assigned here, before updateProgressBar can use them.
     */
    public final void showProgressDialog(int mode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(activity).inflate(2131493537, null, false);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                progressBar.setMax(100);
                progressBar.setProgress(0);
                percentText = (TextView) view.findViewById(2131300296);
                hintText = (TextView) view.findViewById(2131300466);
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                dialog = builder.setTitle(mode == 0 ? 2131821410 : 2131821792).setCustomContent(view)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setNegativeButton(2131820870, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling stops both kinds of batch. isActive and the index jump end
                        // the upload chain, and isStopped ends the download chain at its next
                        // check. Pending files are reported right away only when isRunning is
                        // false.
                        isActive = false;
                        currentIndex = totalCount;
                        isStopped = true;
                        if (isRunning) {
                            isFailed = true;
                        } else {
                            isFailed = false;
                            if (callback != null) {
                                callback.onFilesLoaded(category, batchType, pendingFiles);
                            }
                        }
                    }
                }).create();
                dialog.show();
            }
        });
    }

    /**
     * Checks the exported draft package against the server by MD5 and size. Same status handling
     * as the image step: skip on no space, reuse an existing file under the draft title, or
     * compress the cover and go on uploading.
     */
    public final void checkDraftExists() {
        if (!isActive) {
            return;
        }
        File file = new File(draftFilePath);
        long fileSize = file.length();
        String fileMd5 = FileUtils2.getMd5(file);
        ApiManager.getInstance().createDefaultService(CloudApi.class)
                .checkHasSame(AppState2.currentUser.getId(), fileMd5, sourceType == 1 ? 0L : fileSize)
                .enqueue(new ApiCallback<CloudHasSameResult>() {
            @Override
            public void onFailure(ApiCall<CloudHasSameResult> call, Throwable t) {
                appendLog(new StringBuilder().append(TextCodec.decryptText(""))
                        .append(t.getMessage() != null ? t.getMessage() : "").toString(), true);
                uploadNextDraft();
            }

            @Override
            public void onResponse(ApiCall<CloudHasSameResult> call, ApiResponse<CloudHasSameResult> response) {
                if (response.body() != null) {
                    CloudHasSameResult result = response.body();
                    if (result.getStatus() == 1) {
                        CloudHasSameResult.HasSameModel data = result.getData();
                        if (data != null) {
                            if (sourceType != 1 && data.getFreeSize() <= 0L) {
                                appendLog(ResourceHelper.getString(2131821026), true);
                                uploadNextDraft();
                            } else if (data.getFile() != null && data.getFile().getId() > 0) {
                                CloudFileModel existing = data.getFile();
                                // Drafts with an empty title are recorded under a default resource
                                // string, with type 3.
                                saveCloudRecord(TextUtils.isEmpty(draftTitle)
                                        ? ResourceHelper.getString(2131821230) : draftTitle,
                                        existing.getFileUrl(), existing.getCoverUrl(), fileMd5, fileSize,
                                        existing.getCoverWidth(), existing.getCoverHeight(), existing.getExtParam(),
                                        3, true);
                            } else {
                                compressDraftCover(fileMd5, fileSize, "");
                            }
                        } else {
                            appendLog(result.getMsg(), true);
                            uploadNextDraft();
                        }
                    } else if (result.getStatus() != AppConstants.httpForbidden
                            && result.getStatus() != AppConstants.httpNotFound) {
                        if (result.getStatus() == 43) {
                            showCloudError(result);
                        } else {
                            appendLog(result.getMsg(), true);
                            uploadNextDraft();
                        }
                    } else {
                        showStatusNotice(result.getStatus(), result.getMsg());
                    }
                } else {
                    appendLog(TextCodec.decryptText(""), true);
                    uploadNextDraft();
                }
            }
        });
    }

    /**
     * Uploads the brush package through ImageTokenCallback, which gets the cover and file details.
     * Progress moves to 10 percent of the item even when the batch was cancelled.
     */
    public final void uploadBrushFile(String coverUrl, String fileMd5, long fileSize, int width, int height,
            String extParam) {
        updateProgressBar(currentIndex - 1, 10);
        if (!isActive) {
            return;
        }
        uploader.uploadV2Default(uploadModel, false, new ImageTokenCallback(this, coverUrl, fileMd5,
                fileSize, width, height, extParam));
    }

    /**
     * Uploads the compressed draft cover to the cover model's destination through FileUploadTask,
     * which carries the draft's file details.
     */
    public final void uploadDraftCover(String coverPath, String fileMd5, long fileSize, String extParam) {
        if (!isActive) {
            return;
        }
        updateProgressBar(currentIndex - 1, 14);
        JSModel.UploadV2Model coverModel = uploadModel.getCoverModel();
        uploader.uploadV2Default(coverModel, false, new FileUploadTask(this, coverPath,
                coverModel, fileMd5, fileSize, extParam));
    }

    /**
     * Reads only the cover's size and then uploads it to the cover destination through
     * OssUploadCallback, along with the source path and file details.
     */
    public final void uploadImageCover(String sourcePath, String coverPath, String fileMd5, long fileSize,
            String extParam, boolean compressible) {
        if (!isActive) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills in outWidth and outHeight without allocating pixels. If the
        // file can't be decoded they are reported as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(coverPath, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        updateProgressBar(currentIndex - 1, 14);
        JSModel.UploadV2Model coverModel = uploadModel.getCoverModel();
        uploader.uploadV2Default(coverModel, false, new OssUploadCallback(this, coverPath,
                coverModel, sourcePath, fileMd5, fileSize, outWidth, outHeight, extParam, compressible));
    }

    /**
     * Uploads the draft package to the main destination through ImageTokenUploadCallback, which
     * gets the cover URL and file details.
     */
    public final void uploadDraftFile(String coverUrl, String fileMd5, long fileSize, String extParam) {
        if (!isActive) {
            return;
        }
        uploader.uploadV2Default(uploadModel, false, new ImageTokenUploadCallback(this, coverUrl,
                fileMd5, fileSize, extParam));
    }

    /**
     * Compresses the image through ImageUtils and then runs CoverUploadTask with the path the
     * compression callback leaves in the holder.
     */
    public final void uploadImage(String path, String coverUrl, String fileMd5, long fileSize, int width,
            int height, String extParam, boolean compressible) {
        if (!isActive) {
            return;
        }
        // 数组持有路径，供预处理回调替换
        String[] pathHolder = new String[]{path};
        CoverUploadTask task = new CoverUploadTask(this, compressible,
                pathHolder, coverUrl, fileMd5, fileSize, width, height);
        ImageUtils.compressImage(path, new ImagePathCallback(this, pathHolder, task));
    }

    /**
     * Posts CloudSaveTask to the UI thread with the record details. Nothing happens if the batch
     * was cancelled.
     */
    public final void saveCloudRecord(String name, String fileUrl, String coverUrl, String fileMd5, long fileSize,
            int width, int height, String extParam, int type, boolean exists) {
        if (!isActive) {
            return;
        }
        activity.runOnUiThread(new CloudSaveTask(this, name, type, fileMd5, fileSize, fileUrl,
                coverUrl, width, height, extParam));
    }

    /**
     * Opens the editor only for drafts with room ID 0. A request code of zero or more starts it
     * for a result. The static fields of LocalDraftFragment are set in every case.
     */
    public void openDraftWithRequest(DrawInfo info, int requestCode) {
        if (info.getExportDraftInfo().getRoomId() == 0) {
            PaintVariables variables = new PaintVariables();
            variables.setLoadMode(2).setActiveId(info.getExportDraftInfo().getActiveId())
                    .setActiveName(info.getExportDraftInfo().getActiveName()).setFixDraft(false);
            if (requestCode >= 0) {
                PaintActivity.launchForResult(activity, info, variables, requestCode);
            } else {
                PaintActivity.launch(activity, info, variables);
            }
        }
        LocalDraftFragment.lastDraftSize = com.vondear.rxtools.OooOO0O.OooOo0o(info.getFolderPath());
        LocalDraftFragment.pendingDraftId = info.getExportDraftInfo().getFolderName();
        LocalDraftFragment.lastModifyTime = info.getExportDraftInfo().getModifyTime();
    }

    /**
     * Tag 1 ends an upload batch. It reports pending files to the page for source type 1 and then
     * to the callback, and deletes the temp files and resets the state. Any other tag shows the
     * download result. The tag must be an Integer.
     */
    @Override
    public void onClick(View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((Integer) view.getTag()).intValue() == 1) {
                    if (sourceType == 1) {
                        // With no pending files the page script is skipped, and the callback gets
                        // the empty list.
                        if (pendingFiles.size() == 0) {
                            deleteTempFiles();
                            resetUploadState();
                            if (callback != null) {
                                callback.onFilesLoaded(category, batchType, pendingFiles);
                            }
                            return;
                        }
                        if (webView == null) {
                            ToastHelper.show(TextCodec.decryptText(""));
                            deleteTempFiles();
                            resetUploadState();
                            if (callback != null) {
                                callback.onFilesLoaded(category, batchType, pendingFiles);
                            }
                            return;
                        }
                        // The script template is chosen by category: brushes, drafts, or anything
                        // else.
                        String script = category == 1
                                ? String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(pendingFiles))
                                : category == 3
                                ? String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(pendingFiles))
                                : String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(pendingFiles));
                        WebJsBridge.runJavascript(webView, script);
                    }
                    // For source type 1 the callback runs after the script. For other sources it
                    // is the only notification.
                    if (callback != null) {
                        callback.onFilesLoaded(category, batchType, pendingFiles);
                    }
                    deleteTempFiles();
                    resetUploadState();
                    pendingFiles.clear();
                } else {
                    showInstallSuccessMessage();
                }
            }
        });
    }

    /**
     * Prepares one local image for upload. A readable image is copied to a temp file, and then a
     * reduced cover is made from the copy or the original is used as the cover, before
     * uploadImageCover runs on the UI thread. An unreadable image shows a toast and skips to the
     * next image.
     */
    public final void prepareImageUpload(String path, String fileMd5, long fileSize, String extParam) {
        updateProgressBar(currentIndex - 1, 4);
        int[] imageSize = ImageUtils.getImageSize(path);
        // Both dimensions must be positive for the file to count as an image.
        if (imageSize[0] > 0 && imageSize[1] > 0) {
            if (!isActive) {
                return;
            }
            // Checked on the source file before copying. It decides between ImageCompressor and
            // plain rescaling.
            boolean compressible = ImageCompressor.canCompress(new File(path));
            outputPath = FileHelper.getImageTempDir() + File.separator + System.currentTimeMillis();
            File file = new File(outputPath);
            try {
                if (file.exists()) {
                    FileUtils2.deleteFile(file);
                }
                // The temp copy is worked on, so the user's file is never rewritten. A missing
                // copy or a copy error skips the image.
                FileUtils2.copyFile(new File(path), file);
                if (!file.exists()) {
                    appendLog(TextCodec.decryptText(""), true);
                    activity.runOnUiThread(() -> refreshLocalUpload());
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                appendLog(e.getMessage(), true);
                activity.runOnUiThread(() -> retryLocalUpload());
                return;
            }
            if (isOriginalImage) {
                if (compressible) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FileInputStream stream = new FileInputStream(outputPath);
                                long available = stream.available();
                                // Computed in int and then widened. The default of 3 gives 3 *
                                // 1024 * 1024 = 3145728 bytes.
                                long maxBytes = maxMemoryMb * 1024 * 1024;
                                int[] dimensions = imageSize;
                                // When compression succeeds the copy at outputPath becomes the
                                // cover. Otherwise the original path is used.
                                if (ImageCompressor.compress(stream, available, maxBytes,
                                        dimensions[0] * dimensions[1], 250000L, outputPath)) {
                                    activity.runOnUiThread(() -> uploadImageCover(path, outputPath, fileMd5, fileSize,
                                            extParam, compressible));
                                } else {
                                    activity.runOnUiThread(() -> uploadImageCover(path, path, fileMd5, fileSize,
                                            extParam, compressible));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                appendLog(e.getMessage(), true);
                                activity.runOnUiThread(() -> uploadNextLocalFile());
                            }
                        }
                    }).start();
                } else {
                    // The short side is scaled to 720 and the image saved as PNG, as in
                    // compressDraftCover. For example, 4000 by 3000 becomes 960 by 720.
                    updateProgressBar(currentIndex - 1, 10);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActive) {
                                return;
                            }
                            int rotation = ImageUtils.getExifRotation(outputPath);
                            int[] dimensions = ImageUtils.getImageSize(outputPath);
                            int width = dimensions[0];
                            int height = dimensions[1];
                            if (width >= height) {
                                if (height > 720) {
                                    width = (int) (width * (720.0F / height));
                                    height = 720;
                                }
                            } else if (width > 720) {
                                height = (int) (height * (720.0F / width));
                                width = 720;
                            }
                            Bitmap bitmap = BitmapUtil.decodeScaled(outputPath, height, width);
                            if (bitmap == null) {
                                appendLog(TextCodec.decryptText(""), true);
                                activity.runOnUiThread(() -> uploadNextLocalFile());
                                return;
                            }
                            if (rotation != 0) {
                                bitmap = ImageUtils.rotateBitmap(rotation, bitmap);
                            }
                            FileOutputStream stream = null;
                            try {
                                stream = new FileOutputStream(outputPath);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                                activity.runOnUiThread(() -> uploadImageCover(path, outputPath, fileMd5, fileSize,
                                        extParam, compressible));
                            } catch (FileNotFoundException e) {
                                appendLog(e.getMessage(), true);
                                activity.runOnUiThread(() -> uploadNextLocalFile());
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.flush();
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }).start();
                }
            } else {
                // Without the reduced-cover option the original image is uploaded as its own
                // cover, on the calling thread.
                uploadImageCover(path, path, fileMd5, fileSize, extParam, compressible);
            }
            return;
        }
        // Reached when the size check fails: the toast is shown and the next image starts.
        ToastHelper.show(TextCodec.decryptText(""));
        uploadNextLocalFile();
    }
}
