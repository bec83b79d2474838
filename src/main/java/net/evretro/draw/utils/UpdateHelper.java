/*
 * Checks for an app update and drives its download through a DownloadBuilder that is built once,
 * on the first startUpdate call, and reused by every later call and by the permission callbacks.
 * The build step creates the progress notification and attaches a filter that decides whether a
 * fetched version is offered. It also attaches the UpdateDialogProvider for the prompt, a listener
 * that opens URLs, the request URL and, optionally, a toast adapter. During a download, the
 * DownloadListener from createDownloadCallback updates one shared notification with progress,
 * success or error. Options read while building take effect only if they are set before the first
 * startUpdate.
 */
package net.evretro.draw.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.List;

import app.util.IntentFactory;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.UpdateConfigProvider;
import app.net.ApiInterceptor;
import app.update.ActivityTracker2;
import app.update.IgnoreVersionStore;

import callback.DownloadAdapter;
import callback.DownloadListener;
import callback.OpenUrlListener;
import callback.UpdateFilter;

import updater.DownloadBuilder;

import report.CrashReporter;

import model.UpdateInfo;

import okhttp3.HttpUrl;

public class UpdateHelper {
    /**
     * Null until the first startUpdate. onActivityResult and onPermissionGranted call start() on
     * it, so startUpdate must run before either callback.
     */
    public DownloadBuilder downloader;
    public boolean showResultToast = false; // 是否Toast检查结果
    /**
     * Read through isCancelable on every filter call, so unlike showResultToast, a change applies
     * to the next check.
     */
    public boolean cancelable = true;        // 为true时跳过用户已忽略的版本（强制更新除外）

    public static boolean isCancelable(UpdateHelper helper) {
        return helper.cancelable;
    }

    /**
     * 设置是否跳过用户已忽略的版本
     *
     * @param cancelable 为true时跳过用户已忽略的版本
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 检查更新
     *
     * @param activity Activity
     */
    public void checkUpdate(Activity activity) {
        // Automatic check: no extra query parameter and the default dialog configuration.
        startUpdate(activity, false, false);
    }

    /**
     * 开始更新
     *
     * @param activity        Activity
     * @param isManualUpdate  为true时在请求地址中附加查询参数
     * @param useCustomDialog 为true时设置UpdateConfigProvider
     */
    @SuppressLint("WrongConstant")
    public void startUpdate(Activity activity, boolean isManualUpdate, boolean useCustomDialog) {
        // The whole configuration runs only once, so isManualUpdate and useCustomDialog are
        // ignored on later calls that reuse the existing downloader.
        if (downloader == null) {
            Context context = activity;
            NotificationCompat.Builder compatBuilder;
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    TextCodec.decryptText(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = TextCodec.decryptText("");
                String channelId = TextCodec.decryptText("");
                String description = TextCodec.decryptText("");
                // The channel is created only when none with that id exists, so an existing
                // channel keeps its settings.
                if (manager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(description);
                    channel.enableVibration(false);
                    channel.setSound(null, null);
                    manager.createNotificationChannel(channel);
                }
                compatBuilder = new NotificationCompat.Builder(context, channelId);
                compatBuilder.setSmallIcon(2131624110)
                        .setContentTitle(ResourceHelper.getString(2131821221))
                        .setContentText(ResourceHelper.getString(2131822134))
                        .setDefaults(8)
                        .setAutoCancel(true)
                        .setOngoing(true);
            } else {
                compatBuilder = new NotificationCompat.Builder(context);
                compatBuilder.setSmallIcon(2131624110)
                        .setContentTitle(ResourceHelper.getString(2131821221))
                        .setContentText(ResourceHelper.getString(2131822134))
                        .setDefaults(8)
                        .setOngoing(true)
                        .setAutoCancel(true);
            }
            NotificationCompat.Builder finalCompatBuilder = compatBuilder;
            downloader = DownloadBuilder.newBuilder();
            if (useCustomDialog) {
                downloader.setConfigProvider(UpdateConfigProvider.class);
            }

            // Each fetched update gets a fresh DownloadListener, and all of them post to
            // notification id 1 through the same builder and manager.
            downloader.setListenerFactory((updateInfo, currentActivity) -> createDownloadCallback(finalCompatBuilder, (Activity) context, manager, 1, updateInfo, currentActivity))
                    .setFilter(new UpdateFilter() {
                        @Override
                        public boolean accept(UpdateInfo data) throws Exception {
                            int currentVersionCode = currentVersionCode(ActivityTracker2.getInstance().getAppContext());
                            // An update counts as ignored only when it is not forced, ignoring is
                            // enabled, and its version code, as a decimal string, is in the stored
                            // set that IgnoreVersionClickListener writes.
                            boolean ignore = !data.isForceUpdate() && isCancelable(UpdateHelper.this)
                                    && IgnoreVersionStore.getIgnoreVersions().contains(String.valueOf(data.getVersionCode()));
                            // Accepts only newer versions. For example, with 10 installed and 12
                            // offered, not forced, cancelable true and "12" stored, the result is
                            // false; the same offer marked forced gives true; an offer of 10 is
                            // always rejected.
                            return data.getVersionCode() > currentVersionCode && (data.isForceUpdate() || !ignore);
                        }

                        public int currentVersionCode(Context context) throws PackageManager.NameNotFoundException {
                            PackageManager packageManager = context.getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                            return packageInfo.versionCode;
                        }
                    })
                    .setDialogProvider(new UpdateDialogProvider(this)) // 弹出更新框
                    .setOpenUrlListener(new OpenUrlListener() {
                        @Override
                        public void openUrl(Context context, String url, UpdateInfo latestVersionData) {
                            context.startActivity(IntentFactory.createViewIntent(context, url));
                        }
                    });
            // The installed version code goes into the request URL, which is built from the
            // reporter's base address plus a path.
            int versionCode = DeviceUtils.getVersionCode(activity);
            HttpUrl url = ApiInterceptor.createUrl(CrashReporter.getBaseUrl() + TextCodec.decryptText(""), versionCode);
            // A manual check adds one extra query parameter to the request.
            if (isManualUpdate) {
                url = url.newBuilder()
                        .addQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText(""))
                        .build();
            }
            // When createUrl returns null, the downloader gets an empty URL.
            downloader.setUrl(url == null ? "" : url.toString());
            // Without showResultToast no adapter is set here, so no toast reports the
            // latest-version or error outcome of the check.
            if (showResultToast) {
                downloader.setDownloadAdapter(new DownloadAdapter() {
                    @Override
                    public void onLatest() {
                        ToastHelper.show(ResourceHelper.getString(2131820703), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    }

                    @Override
                    public void onUpdateFound(UpdateInfo latestVersionData) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastHelper.show(ResourceHelper.getString(2131821579), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }

                    @Override
                    public void onPrepare(UpdateInfo updateInfo) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }

        downloader.start();
    }


    /**
     * Returns a listener that turns download events into toasts and into updates of the
     * notification with the given id.
     */
    private DownloadListener createDownloadCallback(NotificationCompat.Builder compatBuilder, Activity activity, NotificationManager manager, int id, UpdateInfo data, Activity activity1) {
        return new DownloadListener() {
            // The last percentage posted. It starts at 0, so 0% is never posted, and each listener
            // keeps its own value.
            public int process = 0;

            @Override
            public void onDownloadSuccess(File file) {
                // Zero progress values remove the bar, and ongoing false lets the user dismiss the
                // finished notification.
                compatBuilder.setContentTitle(ResourceHelper.getString(2131821215)).
                        setProgress(0, 0, false).setOngoing(false);
                // Only an existing file gets a tap action that opens it through a view intent;
                // otherwise, no content intent is set.
                if (file != null && file.exists()) {
                    Intent intent = IntentFactory.createViewIntent(activity, file.getPath());
                    // API 31 and above require an explicit mutability flag on a PendingIntent;
                    // older versions pass 0.
                    PendingIntent pend = Build.VERSION.SDK_INT >= 31
                            ? PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE)
                            : PendingIntent.getActivity(activity, 0, intent, 0);
                    compatBuilder.setContentIntent(pend);
                }
                Notification notification = compatBuilder.build();
                // Sound and vibrate are cleared on the built notification, so the update is posted
                // without either.
                notification.sound = null;
                notification.vibrate = null;
                manager.notify(id, notification);
            }


            @Override
            public void onDownloadProgress(long current, long total) {
                // Example: current 512 of total 1024 gives 50.
                int pro = (int) (current * 100.0F / total);
                // Posting only when the percentage rises limits a download to about 100
                // notification updates.
                if (pro > process) {
                    compatBuilder.setProgress(100, pro, false);
                    Notification notification = compatBuilder.build();
                    notification.sound = null;
                    notification.vibrate = null;
                    manager.notify(id, notification);
                    process = pro;
                }
            }

            @Override
            public void onDownloadError(Throwable throwable) {
                // The error is reported both as a toast and by turning the notification into a
                // final, dismissible error state.
                ToastHelper.show(ResourceHelper.getString(2131821216), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                compatBuilder.setContentTitle(ResourceHelper.getString(2131821216)).
                        setProgress(0, 0, false).setOngoing(false);
                Notification notification = compatBuilder.build();
                notification.sound = null;
                notification.vibrate = null;
                manager.notify(id, notification);
            }


            @Override
            public void onDownloadStart() {
                ToastHelper.show(ResourceHelper.getString(2131823222), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
        };
    }

    /**
     * Any result for request 4345, whatever its resultCode, restarts the download, including when
     * the activity started by onPermissionDenied returns.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            downloader.start();
        }
    }

    private static final int REQUEST_CODE_PERMISSION = 4345;

    public void onPermissionDenied(int requestCode, List<String> permissions, Activity context) {
        // On Android O and later, a denial starts an activity for a result under the same request
        // code; its action and URI prefix come from TextCodec, with this app's package name
        // appended. Below O, nothing happens.
        if (requestCode == REQUEST_CODE_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startActivityForResult(new Intent(TextCodec.decryptText(""),
                    Uri.parse(TextCodec.decryptText("") + context.getPackageName())), REQUEST_CODE_PERMISSION);
        }
    }

    public void onPermissionGranted(int requestCode, List<String> permissions, Activity context) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            downloader.start();
        }
    }

    /**
     * Must be called before the first startUpdate to have any effect.
     */
    public void setShowResultToast(boolean show) {
        this.showResultToast = show;
    }
}
