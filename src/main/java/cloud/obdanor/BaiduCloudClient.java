package cloud.obdanor;

import app.util3.TaskExecutor;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.baidu.BaiduCloudUserInfo;
import net.evretro.hsj.model.baidu.BaiduTokenModel;
import net.evretro.hsj.model.baidu.BaiduZipClass;
import net.evretro.hsj.model.baidu.BaseInfo;
import net.evretro.hsj.model.baidu.CreateResponse;
import net.evretro.hsj.model.baidu.PreCreateResponse;
import net.evretro.hsj.model.baidu.QuotaInfo;
import net.evretro.hsj.model.baidu.SdkCloudFileInfo;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

import logging.Logger;

import app.AppState2;
import app.auth.AuthInfo;
import app.auth.BdSdk;
import app.callback.BatchDownloadCallback;
import app.callback.DownloadCallback;
import app.callback.UploadCallback;
import callback.FileListCallback;
import app.callback.QuotaCallback;
import app.callback.SuccessCallback;
import app.callback.SuccessErrorCallback;
import app.callback.UserInfoCallback;
import format.SizeFormatter;
import app.text.TextCodec;
import file.FileUtils2;
import app.util.ZipUtils;
import app.util3.AppPreferences;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;

public class BaiduCloudClient {
    /**
     * Tag passed to Logger by handleTokenResponse and startSync.
     */
    public static final String logTag = TextCodec.decryptText("");
    public static final String errorTag = TextCodec.decryptText("");
    public static HashMap<Integer, Long> progressMap = new HashMap<>();
    /**
     * Static running total of bytes written by finished downloads; after each file's stream ends
     * downloadFile adds that file's final offset, and during a download onTotalBytes reports this
     * total plus the current file's offset.
     */
    public static long totalDownloaded = 0L;
    public final String clientId = TextCodec.decryptText("");
    /**
     * clientSecret, deviceId and signature are sent as query parameters by requestAccessToken, and
     * clientSecret and signature also go into the AuthInfo built in startSync.
     */
    public final String clientSecret = TextCodec.decryptText("");
    public final String deviceId = TextCodec.decryptText("");
    public final String signature = TextCodec.decryptText("");
    /**
     * Sent as a query parameter on every listFiles request.
     */
    public final String redirectUri = TextCodec.decryptText("");
    /**
     * Empty until handleTokenResponse or setAccessToken stores a token; it is appended to the
     * download, delete, list, quota and user-info requests, and listFiles refuses to send anything
     * while it is empty.
     */
    public String accessToken = "";
    public String userId = "";
    public String pathPrefix = TextCodec.decryptText("");
    /**
     * Receives progress messages from UploadTask.upload: a message with what 234 carries a Long
     * byte count that is forwarded to listener with a total of 0. Built with the Callback-only
     * constructor, so it binds to the Looper of the thread that constructs this client, and that
     * thread must have one.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 234 && BaiduCloudClient.this.listener != null) {
                BaiduCloudClient.this.listener.onUploadProgress((Long) message.obj, 0L);
            }

            return true;
        }
    });
    /**
     * Running byte count for uploads: each new UploadTask starts from it, the per-file upload
     * callback overwrites it with the latest progress, and setUploadProgress can seed it before a
     * batch.
     */
    public long uploadProgress = 0L;
    /**
     * Set by uploadFiles so uiHandler knows where to forward progress; it stays pointed at the
     * latest batch's callback.
     */
    public UploadCallback listener;
    /**
     * volatile so a thread that reads a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    public static volatile BaiduCloudClient instance;
    /**
     * Page size for listFiles: it is sent as the request limit, and a page with fewer items than
     * this ends paging.
     */
    public final int pageSize = 1000;
    /**
     * Byte position in the local file of the download in progress; downloadFile sets it to 0 or to
     * the existing file length and the read loop advances it per chunk. It is one field per
     * instance, not per call.
     */
    public long resumeOffset = 0L;
    /**
     * bytesThisSession counts every byte read since requestDownloadUrl last ran with continueType
     * 0, and sessionStartBytes holds its value at the previous speed report, so their difference
     * is the bytes read since then.
     */
    public long bytesThisSession = 0L;
    /**
     * Time in milliseconds of the previous speed report; 0 after a reset, so the first chunk of a
     * session always triggers a report.
     */
    public long lastUpdateTime = 0L;
    public long sessionStartBytes = 0L;
    /**
     * Last computed speed in KB per second, passed to onPercentChanged.
     */
    public long downloadSpeed = 0L;

    public BaiduCloudClient() {
    }

    /**
     * Double-checked locking: the unlocked test skips the monitor once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating a
     * client.
     */
    public static BaiduCloudClient getInstance() {
        if (instance == null) {
            synchronized (BaiduCloudClient.class) {
                if (instance == null) {
                    instance = new BaiduCloudClient();
                }
            }
        }

        return instance;
    }

    /**
     * Returns false for null as well as for finishing or destroyed activities; callers check it
     * before runOnUiThread so results are not posted to a screen that is going away.
     */
    public final boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Maps a service errno to a user message: 2 and 31023 share one text, -3 and -31066 share
     * another, and 111, -6, 6, 31034 and -1 each have their own. Any other code, for example 5,
     * returns null, and callers test the result with TextUtils.isEmpty and keep their default
     * message.
     */
    public final String getErrorMessage(int code) {
        String errorMessage = null;
        if (code != 2 && code != 31023) {
            if (code == 111) {
                errorMessage = TextCodec.decryptText("");
            } else if (code == -6) {
                errorMessage = TextCodec.decryptText("");
            } else if (code == 6) {
                errorMessage = TextCodec.decryptText("");
            } else if (code == 31034) {
                errorMessage = TextCodec.decryptText("");
            } else if (code == -3 || code == -31066) {
                errorMessage = TextCodec.decryptText("");
            } else if (code == -1) {
                errorMessage = TextCodec.decryptText("");
            }
        } else {
            errorMessage = TextCodec.decryptText("");
        }

        return errorMessage;
    }

    /**
     * Downloads one remote item into the download directory, resuming from a partial local file
     * when there is one. Returns the enqueued Call so callers can cancel it, or null when the item
     * has no dlink or the local file already matches the remote MD5; in both null cases the
     * callback has already been told. Results reach the callback on OkHttp's thread.
     */
    public Call downloadFile(SdkCloudFileInfo.FileItem fileItem, DownloadCallback callback, boolean isContinue) {
        if (fileItem != null && !TextUtils.isEmpty(fileItem.getDlink())) {
            // The request URL is the item's dlink followed by a fixed suffix and the current
            // accessToken.
            String url = fileItem.getDlink() + TextCodec.decryptText("") + this.accessToken;
            HashMap<String, String> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            Request request = (new Request.Builder()).url(url).headers(this.buildHeaders(map)).build();
            String dedirPath = FileHelper.getDownloadDir();
            FileHelper.createDir(dedirPath);
            // The local name comes from localFileName, so a server name with directory parts
            // cannot place the file outside the download directory.
            String filePath = dedirPath + File.separator + localFileName(fileItem);
            File file = new File(filePath);
            boolean isFirst = true;
            this.resumeOffset = 0L;
            // A non-empty local file is either complete or partial: a matching MD5 reports success
            // with the existing path without any network request, otherwise its length becomes the
            // resume point and is written into an extra request header.
            if (file.exists() && file.isFile() && file.length() > 0L) {
                isFirst = false;
                // Hashes the whole local file on the calling thread, so a large partial file
                // delays the request that follows.
                String md5Val = FileUtils2.getMd5(filePath);
                if (md5Val.equals(fileItem.getMd5())) {
                    if (callback != null) {
                        callback.onSuccess(file.getPath());
                    }

                    return null;
                }

                // Resume the partial download from the bytes already on disk
                this.resumeOffset = file.length();
                request = request.newBuilder().addHeader(TextCodec.decryptText(""), TextCodec.decryptText("") + this.resumeOffset + TextCodec.decryptText("")).build();
            }

            // Only when there was no usable local file and the caller is not continuing a batch,
            // the download directory is deleted and recreated, which removes every file already in
            // it, not just this item's.
            if (isFirst && !isContinue) {
                File dedir = new File(dedirPath);
                if (dedir.exists()) {
                    FileHelper.deleteFile(dedirPath);
                }

                if (file.exists()) {
                    FileHelper.deleteFile(file.getPath());
                }

                FileHelper.createDir(dedirPath);
            }

            // A new client per download with 60-second read and connect timeouts; the request
            // itself runs on OkHttp's dispatcher thread.
            Call call = (new OkHttpClient()).newBuilder().readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build().newCall(request);
            call.enqueue(new Callback() {
                // A cancelled call gets one fixed message; any other network failure gets a
                // message with the exception text appended.
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        if (call.isCanceled()) {
                            callback.onError(TextCodec.decryptText(""));
                        } else {
                            callback.onError(TextCodec.decryptText("") + e.getMessage());
                        }
                    }

                }

                public void onResponse(Call call, Response response) throws IOException {
                    InputStream inputStream = null;
                    RandomAccessFile raf = null;

                    try {
                        // A non-2xx status closes the response and throws, so the catch below
                        // reports it through onError with the text "HTTP" and the status code.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }

                        // A resume that the server answers with the whole file writes the file from its start
                        if (BaiduCloudClient.this.resumeOffset > 0L && response.code() != 206) {
                            // Resetting the offset here makes the seek below start at 0 in the
                            // freshly deleted file instead of appending a full copy after the old
                            // bytes.
                            BaiduCloudClient.this.resumeOffset = 0L;
                            FileHelper.deleteFile(file.getPath());
                        }

                        ResponseBody body = response.body();
                        if (body != null) {
                            body.contentLength();
                            inputStream = body.byteStream();
                            // The file is opened for random access so the writer can seek past
                            // bytes that are already on disk.
                            raf = new RandomAccessFile(file, TextCodec.decryptText(""));
                            // Seeks to the resume point, or to 0 for a fresh or restarted
                            // download, so each chunk lands right after the previous one.
                            raf.seek(BaiduCloudClient.this.resumeOffset);
                            // Reads up to 1 MiB per iteration.
                            byte[] buffer = new byte[1048576];

                            int len;
                            long currentTime;
                            while((len = inputStream.read(buffer)) != -1) {
                                BaiduCloudClient.this.bytesThisSession += len;
                                currentTime = System.currentTimeMillis();
                                raf.write(buffer, 0, len);
                                BaiduCloudClient.this.resumeOffset += len;
                                // Report the speed in KB/s at most once per second
                                if (currentTime - BaiduCloudClient.this.lastUpdateTime > 1000L) {
                                    // Speed is the bytes since the last report divided by the
                                    // elapsed seconds; for example 3,145,728 bytes over 1,500 ms
                                    // gives 3072 KB over 1.5 s, so downloadSpeed becomes 2048.
                                    float downloadTime = (float)(currentTime - BaiduCloudClient.this.lastUpdateTime) / 1000.0F;
                                    BaiduCloudClient.this.downloadSpeed = (long)((float)(BaiduCloudClient.this.bytesThisSession - BaiduCloudClient.this.sessionStartBytes) / 1024.0F / downloadTime);
                                    BaiduCloudClient.this.lastUpdateTime = currentTime;
                                    // Moving the baseline forward makes the next report measure
                                    // only the bytes read after this one.
                                    BaiduCloudClient.this.sessionStartBytes = BaiduCloudClient.this.bytesThisSession;
                                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + BaiduCloudClient.this.downloadSpeed + TextCodec.decryptText("") + (BaiduCloudClient.this.bytesThisSession - BaiduCloudClient.this.sessionStartBytes) + TextCodec.decryptText("") + (currentTime - BaiduCloudClient.this.lastUpdateTime) + TextCodec.decryptText("") + BaiduCloudClient.this.resumeOffset);
                                    if (callback != null) {
                                        callback.onPercentChanged(BaiduCloudClient.this.downloadSpeed);
                                        // Reports all finished downloads plus this file's
                                        // position, so a caller downloading several items sees one
                                        // growing count.
                                        callback.onTotalBytes(BaiduCloudClient.totalDownloaded + BaiduCloudClient.this.resumeOffset);
                                    }
                                }
                            }

                            // Runs only after the stream reaches its end; a failure partway leaves
                            // totalDownloaded without this file's bytes.
                            BaiduCloudClient.totalDownloaded += BaiduCloudClient.this.resumeOffset;
                        }

                        // The file and stream are closed before onSuccess so the written bytes are
                        // on disk when the caller opens the returned path.
                        if (raf != null) {
                            raf.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (callback != null) {
                            callback.onSuccess(file.getPath());
                        }

                        return;
                    } catch (IOException e) {
                        if (call.isCanceled()) {
                            if (callback != null) {
                                callback.onError(TextCodec.decryptText(""));
                            }
                        } else if (callback != null) {
                            callback.onError(TextCodec.decryptText("") + e.getMessage());
                        }
                    } finally {
                        if (raf != null) {
                            raf.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }

                    }
                }
            });
            // Returned right after enqueue; requestDownloadUrl hands it to onCallStarted so the
            // caller can cancel the transfer.
            return call;
        } else {
            if (callback != null) {
                callback.onError(TextCodec.decryptText(""));
            }

            return null;
        }
    }

    /**
     * Keeps only the last path element of the server name via File.getName; for example
     * "/apps/data/a.zip" gives "a.zip". An empty result, ".", or "..", as from "../", falls back
     * to the item's fs_id as the file name.
     */
    private static String localFileName(SdkCloudFileInfo.FileItem fileItem) {
        String name = fileItem.getServer_filename();
        if (!TextUtils.isEmpty(name)) {
            name = new File(name).getName();
        }

        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return String.valueOf(fileItem.getFs_id());
        }

        return name;
    }

    /**
     * Stores the token from a parsed token model and the current user's id, then reports onSuccess
     * on the activity's UI thread when the activity is alive, or directly on the calling thread
     * otherwise. A null model or empty token reports onStart instead and leaves the stored token
     * unchanged.
     */
    public void handleTokenResponse(Activity activity, final BaiduTokenModel baiduTokenModel, final SuccessCallback callback) {
        Logger.log(logTag, TextCodec.decryptText(""));
        if (baiduTokenModel != null && !TextUtils.isEmpty(baiduTokenModel.getAccess_token())) {
            this.accessToken = baiduTokenModel.getAccess_token();
            // Reads AppState2.currentUser, so a user must be set before a token arrives.
            this.userId = "" + AppState2.currentUser.getId();
            if (TextUtils.isEmpty(this.userId)) {
                this.userId = TextCodec.decryptText("");
            }

            if (this.isActivityAlive(activity)) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    }
                });
            } else if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onStart();
        }

    }

    /**
     * Exchanges an authorization code for a token by sending the code and the client values in the
     * query string. A parsed response with a token is saved as raw JSON in preferences and then
     * passed to handleTokenResponse. An empty body or a body that does not parse ends with no
     * callback at all.
     */
    public void requestAccessToken(Activity activity, String code, SuccessCallback callback) {
        String url = (new Uri.Builder()).scheme(TextCodec.decryptText("")).encodedAuthority(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), code).appendQueryParameter(TextCodec.decryptText(""), this.clientSecret).appendQueryParameter(TextCodec.decryptText(""), this.deviceId).appendQueryParameter(TextCodec.decryptText(""), this.signature).toString();
        HashMap<String, String> map = new HashMap<>();
        map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
        Request request = (new Request.Builder()).url(url).headers(this.buildHeaders(map)).build();
        // The activity is copied into a final local so the nested callbacks can reach it.
        final Activity activity0 = activity;
        Runnable runnable = new Runnable() {
            public void run() {
                (new OkHttpClient()).newCall(request).enqueue(new Callback() {
                    // A network failure is shown as a toast and reported as onStart, but only
                    // while the activity is alive; otherwise the callback never hears about it.
                    public void onFailure(Call call, IOException e) {
                        if (BaiduCloudClient.this.isActivityAlive(activity0)) {
                            activity0.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastHelper.show(TextCodec.decryptText("") + e.getMessage());
                                    if (callback != null) {
                                        callback.onStart();
                                    }

                                }
                            });
                        }

                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String resp = responseBody.string();
                            if (!TextUtils.isEmpty(resp)) {
                                BaiduTokenModel baiduTokenModel = (BaiduTokenModel) JsonUtils.parseJson(BaiduTokenModel.class, resp);
                                if (baiduTokenModel != null) {
                                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                                    if (!TextUtils.isEmpty(baiduTokenModel.getAccess_token())) {
                                        // The raw JSON is saved only when it holds a token, so a
                                        // failed exchange does not overwrite an earlier saved
                                        // token.
                                        AppPreferences.setStringByKey(TextCodec.decryptText(""), resp);
                                    }

                                    // handleTokenResponse runs even for a model with no token,
                                    // which is how such a response reaches the callback as
                                    // onStart.
                                    BaiduCloudClient.this.handleTokenResponse(activity0, baiduTokenModel, callback);
                                }

                            }
                        }
                    }
                });
            }
        };
        // On the main thread the request setup is moved to TaskExecutor; elsewhere it runs inline,
        // and in both cases the request itself is asynchronous.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Moves five directories from dstDir into the app's code, language, pen, brush and resource
     * locations. For each pair whose dstDir entry exists, the current directory is renamed to a
     * backup name and the new one renamed into place; the first failed step stops the loop and
     * reports onError. Only when all five succeed are the queued paths deleted, which are the
     * backups and also any app directory whose dstDir counterpart is missing.
     */
    public void moveCacheFiles(final String dstDir, final SuccessErrorCallback callback) {
        Runnable runnable = new Runnable() {
            public void run() {
                ArrayList<String> srcList = new ArrayList<>();
                ArrayList<String> dirs = new ArrayList<>();
                String code = FileHelper.getCodeDir();
                String language = FileHelper.getLanguageDir();
                String pen = FileHelper.getPenDir();
                String brush = FileHelper.getBrushDir();
                // The resource location depends on AppState2.currentItem, which must be set when
                // this runs.
                String resource = FileHelper.getResourceDir(true, AppState2.currentItem.description, 1);
                srcList.add(code);
                srcList.add(language);
                srcList.add(pen);
                srcList.add(brush);
                srcList.add(resource);
                String codeDir = dstDir + File.separator + TextCodec.decryptText("");
                String languageDir = dstDir + File.separator + TextCodec.decryptText("");
                String penDir = dstDir + File.separator + TextCodec.decryptText("");
                String brushDir = dstDir + File.separator + TextCodec.decryptText("");
                String resourceDir = dstDir + File.separator + TextCodec.decryptText("");
                dirs.add(codeDir);
                dirs.add(languageDir);
                dirs.add(penDir);
                dirs.add(brushDir);
                dirs.add(resourceDir);
                ArrayList<String> enterList = new ArrayList<>();
                boolean flag = true;

                // srcList and dirs are filled in the same order, so index i pairs each app
                // location with its folder under dstDir.
                for(int i = 0; i < srcList.size(); ++i) {
                    String src = srcList.get(i);
                    String dst = dirs.get(i);
                    File srcFile = new File(src);
                    File srcBakFile = new File(src + TextCodec.decryptText(""));
                    File dstFile = new File(dst);
                    // Despite its name, dstExists holds the result of the latest step: the backup
                    // rename, then the parent creation, then the move into place.
                    boolean dstExists = true;
                    if (dstFile.exists()) {
                        // Keep the current data as a backup before moving the new data in place
                        if (srcFile.exists()) {
                            // An older backup is removed first so the rename to the backup name
                            // has a free target.
                            if (srcBakFile.exists()) {
                                if (srcBakFile.isFile()) {
                                    FileUtils2.deleteFile(srcBakFile);
                                } else {
                                    FileUtils2.deleteFile(srcBakFile);
                                }
                            }

                            // When there is no current directory, no backup is made and dstExists
                            // stays true so the move still happens.
                            dstExists = FileUtils2.renameFile(srcFile.getPath(), srcBakFile.getPath());
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + (dstExists ? TextCodec.decryptText("") : TextCodec.decryptText("")) + TextCodec.decryptText("") + dstFile.getName());
                        if (dstExists) {
                            File parentFile = srcFile.getParentFile();
                            // Reset before the parent check so a missing-parent test that is
                            // skipped does not carry the backup result forward.
                            dstExists = true;
                            if (parentFile != null && !parentFile.exists()) {
                                dstExists = parentFile.mkdirs();
                            }

                            if (dstExists) {
                                dstExists = FileUtils2.renameFile(dstFile.getPath(), srcFile.getPath());
                            }

                            if (dstExists) {
                                // Queues the backup path for deletion; if no backup was made the
                                // later delete finds nothing there.
                                enterList.add(srcBakFile.getPath());
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + srcBakFile.getName());
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + (dstExists ? TextCodec.decryptText("") : TextCodec.decryptText("")) + TextCodec.decryptText("") + dstFile.getName());
                            } else {
                                // Stopping here leaves earlier pairs already moved and their
                                // backups on disk, because the deletion pass below is skipped.
                                flag = false;
                                break;
                            }
                        } else {
                            flag = false;
                            break;
                        }
                    } else {
                        // An app directory with no counterpart in dstDir is queued for deletion,
                        // so after a successful run only the data present in dstDir remains.
                        enterList.add(srcFile.getPath());
                    }
                }

                // Deletion waits until every pair succeeded, so a failure partway keeps every
                // backup for recovery.
                if (flag) {
                    for (String path : enterList) {
                        boolean srcBakExists;
                        if (new File(path).isFile()) {
                            srcBakExists = FileUtils2.deleteFile(path);
                        } else {
                            srcBakExists = FileUtils2.deleteFile(path);
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + TextCodec.decryptText(srcBakExists ? "" : ""));
                    }
                }

                if (callback != null) {
                    if (flag) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TextCodec.decryptText(""));
                    }
                }

            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Sends the paths of the given items as a JSON array in a form field of one POST request. A
     * null list only shows a toast; an empty list still sends "[]". Success is reported as
     * onStart, and failures are reported through onError with a message chosen from the errno.
     */
    public void deleteFiles(ArrayList<SdkCloudFileInfo.FileItem> fileList, final UploadCallback callback) {
        if (fileList == null) {
            ToastHelper.show(R.string.error_cloud_params);
        } else {
            JSONArray fileListJsonArray = new JSONArray();

            for(int i = 0; i < fileList.size(); ++i) {
                String path = fileList.get(i).getPath();
                fileListJsonArray.put(path);
            }

            String url = (new Uri.Builder()).scheme(TextCodec.decryptText("")).encodedAuthority(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), this.accessToken).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).toString();
            FormBody body = (new FormBody.Builder()).add(TextCodec.decryptText(""), fileListJsonArray.toString()).build();
            HashMap<String, String> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            Request request = (new Request.Builder()).url(url).post(body).headers(this.buildHeaders(map)).build();
            final OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError(TextCodec.decryptText("") + e.getMessage());
                    }

                }

                public void onResponse(Call call, Response response) throws IOException {
                    boolean isError = true;
                    // This default message is kept when the body is missing or empty, does not
                    // parse, or no more specific text is found.
                    String errorMsg = TextCodec.decryptText("");
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String resp = responseBody.string();
                        if (!TextUtils.isEmpty(resp)) {
                            BaseInfo baseInfo = (BaseInfo)JsonUtils.parseJson(BaseInfo.class, resp);
                            if (baseInfo != null) {
                                // errno 0 is the only success path; every other outcome ends in
                                // the single onError call below.
                                if (baseInfo.getErrno() == 0) {
                                    isError = false;
                                    if (callback != null) {
                                        callback.onStart();
                                    }
                                } else if (baseInfo.getErrno() == -9) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (baseInfo.getErrno() == 111) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (baseInfo.getErrno() == -7) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (!TextUtils.isEmpty(baseInfo.getErrmsg())) {
                                    errorMsg = baseInfo.getErrmsg();
                                } else {
                                    String message = BaiduCloudClient.this.getErrorMessage(baseInfo.getErrno());
                                    if (!TextUtils.isEmpty(message)) {
                                        errorMsg = message;
                                    }
                                }
                            }
                        }
                    }

                    if (isError && callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * Asks the service for the download link of one item, then starts downloadFile with the first
     * returned entry. continueType 0 resets the speed counters and starts a fresh download; any
     * value above 0 keeps the counters and passes isContinue so the download directory is not
     * cleared. A null item or an fs_id of 0 does nothing and calls nothing back.
     */
    public void requestDownloadUrl(SdkCloudFileInfo.FileItem item, int continueType, DownloadCallback callback) {
        if (item != null && item.getFs_id() != 0L) {
            if (continueType == 0) {
                this.bytesThisSession = 0L;
                this.sessionStartBytes = 0L;
                this.lastUpdateTime = 0L;
            }

            ArrayList<Long> ids = new ArrayList<>();
            ids.add(item.getFs_id());
            // The id list goes into the query through ArrayList.toString, so an fs_id of 123 is
            // sent as "[123]".
            String url = (new Uri.Builder()).scheme(TextCodec.decryptText("")).encodedAuthority(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), this.accessToken).appendQueryParameter(TextCodec.decryptText(""), "" + ids).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).toString();
            HashMap<String, String> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            Request request = (new Request.Builder()).url(url).get().headers(this.buildHeaders(map)).build();
            final OkHttpClient client = new OkHttpClient();
            final int finalContinueType = continueType;
            client.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError(TextCodec.decryptText("") + e.getMessage());
                    }

                }

                public void onResponse(Call call, Response response) throws IOException {
                    boolean isError = true;
                    String errorMsg = TextCodec.decryptText("");
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String resp = responseBody.string();
                        if (!TextUtils.isEmpty(resp)) {
                            SdkCloudFileInfo sdkCloudFileInfo = (SdkCloudFileInfo)JsonUtils.parseJson(SdkCloudFileInfo.class, resp);
                            if (sdkCloudFileInfo != null) {
                                if (sdkCloudFileInfo.getErrno() == 0) {
                                    // Only the first entry is downloaded; an errno of 0 with an
                                    // empty or missing list leaves isError set and reports the
                                    // default message.
                                    if (sdkCloudFileInfo.getList() != null && sdkCloudFileInfo.getList().size() > 0) {
                                        // downloadFile returns null when the local copy already
                                        // matches, after calling onSuccess, so onCallStarted can
                                        // receive null.
                                        Call call1 = BaiduCloudClient.this.downloadFile((SdkCloudFileInfo.FileItem)sdkCloudFileInfo.getList().get(0), callback, finalContinueType > 0);
                                        if (callback != null) {
                                            callback.onCallStarted(call1);
                                        }

                                        isError = false;
                                    }
                                } else if (sdkCloudFileInfo.getErrno() == 42211) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (sdkCloudFileInfo.getErrno() == 42212) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (sdkCloudFileInfo.getErrno() == 42213) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (sdkCloudFileInfo.getErrno() == 42214) {
                                    errorMsg = TextCodec.decryptText("");
                                } else if (!TextUtils.isEmpty(sdkCloudFileInfo.getErrmsg())) {
                                    errorMsg = sdkCloudFileInfo.getErrmsg();
                                } else {
                                    String message = BaiduCloudClient.this.getErrorMessage(sdkCloudFileInfo.getErrno());
                                    if (!TextUtils.isEmpty(message)) {
                                        errorMsg = message;
                                    }
                                }
                            }
                        }
                    }

                    if (isError && callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * Requests one page of the remote listing starting at index start, up to pageSize entries.
     * With no token it only shows a toast and the callback is never called. Results are delivered
     * on the activity's UI thread with onFinish first, then the items, and onStart when the
     * listing ends or fails; nothing is delivered once the activity has gone.
     */
    public void listFiles(final Activity activity, final int start, final FileListCallback callback) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(this.accessToken)) {
            ToastHelper.show(TextCodec.decryptText(""));
        } else {
            String url = (new Uri.Builder()).scheme(TextCodec.decryptText("")).encodedAuthority(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), this.redirectUri).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), String.valueOf(start)).appendQueryParameter(TextCodec.decryptText(""), String.valueOf(this.pageSize)).appendQueryParameter(TextCodec.decryptText(""), this.accessToken).toString();
            HashMap<String, String> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            Request request = (new Request.Builder()).url(url).get().headers(this.buildHeaders(map)).build();
            final OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    // A network failure ends loading with onFinish followed by onStart after a
                    // toast.
                    if (BaiduCloudClient.this.isActivityAlive(activity) && callback != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ToastHelper.show(TextCodec.decryptText(""));
                                callback.onFinish();
                                callback.onStart();
                            }
                        });
                    }

                }

                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    // With no callback the body is never read and nothing else happens.
                    if (callback != null) {
                        SdkCloudFileInfo sdkCloudFileInfo = null;
                        if (responseBody != null) {
                            String resp = responseBody.string();
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + resp);
                            if (!TextUtils.isEmpty(resp)) {
                                sdkCloudFileInfo = (SdkCloudFileInfo)JsonUtils.parseJson(SdkCloudFileInfo.class, resp);
                            }
                        }

                        final SdkCloudFileInfo finalSdkCloudFileInfo = sdkCloudFileInfo;
                        if (BaiduCloudClient.this.isActivityAlive(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onFinish();
                                    if (finalSdkCloudFileInfo != null && finalSdkCloudFileInfo.getErrno() == 0) {
                                        ArrayList<SdkCloudFileInfo.FileItem> fileItems = finalSdkCloudFileInfo.getList();
                                        if (fileItems != null) {
                                            // Items are delivered with the start index so the
                                            // caller can tell the first page from later ones.
                                            callback.onItemsLoaded(fileItems, start);
                                        }

                                        // A short page means there is nothing more to load
                                        if (fileItems == null || fileItems.size() < BaiduCloudClient.this.pageSize) {
                                            callback.onStart();
                                        }
                                        return;
                                    } else if (finalSdkCloudFileInfo == null) {
                                        ToastHelper.show(TextCodec.decryptText(""));
                                    } else if (finalSdkCloudFileInfo.getErrno() == -7) {
                                        ToastHelper.show(TextCodec.decryptText(""));
                                    } else if (finalSdkCloudFileInfo.getErrno() == -9) {
                                        // For errno -9 a create request runs with a new
                                        // UploadTask, and on errno 0 the callback receives an
                                        // empty page at the same start index.
                                        Runnable runnable = new Runnable() {
                                            public void run() {
                                                UploadTask task = new UploadTask();
                                                task.setUploadPath(BaiduCloudClient.this.accessToken);
                                                task.setFileName(TextCodec.decryptText(""));

                                                try {
                                                    CreateResponse create = task.create(1, 3, "");
                                                    if (create != null && create.getErrno() == 0) {
                                                        if (callback != null) {
                                                            ArrayList<SdkCloudFileInfo.FileItem> empty = new ArrayList<>();
                                                            callback.onItemsLoaded(empty, start);
                                                        }
                                                    } else if (create == null) {
                                                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                                                    } else {
                                                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + create.getErrno());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastHelper.show(TextCodec.decryptText(""));
                                                }

                                            }
                                        };
                                        // This code runs inside runOnUiThread, so this test is
                                        // always true and the create request always runs on
                                        // TaskExecutor; its onItemsLoaded call therefore arrives
                                        // off the UI thread.
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            TaskExecutor.instance.execute(runnable);
                                        } else {
                                            runnable.run();
                                        }
                                    } else {
                                        ToastHelper.show(TextCodec.decryptText(""));
                                    }

                                    // Runs right after the create work is scheduled, without
                                    // waiting for it to finish.
                                    callback.onStart();
                                }
                            });
                        }
                    }

                }
            });
        }

    }

    /**
     * Reads the account's storage quota and reports it on the activity's UI thread while the
     * activity is alive. Errno 0 gives onQuotaLoaded, a response with errmsg gives that text
     * through onError, and anything else gives a default message; a network failure is passed to
     * onTokenReceived with the exception text appended.
     */
    public void fetchQuota(Activity activity, QuotaCallback callback) {
        String url = (new Uri.Builder()).scheme(TextCodec.decryptText("")).encodedAuthority(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendPath(TextCodec.decryptText("")).appendQueryParameter(TextCodec.decryptText(""), this.accessToken).toString();
        HashMap<String, String> map = new HashMap<>();
        map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
        Request request = (new Request.Builder()).url(url).headers(this.buildHeaders(map)).build();
        // Copied into a final local so the nested callbacks can reach the activity.
        final Activity finalActivity = activity;
        (new OkHttpClient()).newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                final String error = TextCodec.decryptText("") + e.getMessage();
                if (BaiduCloudClient.this.isActivityAlive(finalActivity) && callback != null) {
                    finalActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onTokenReceived(error);
                        }
                    });
                }

            }

            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                QuotaInfo quotaInfo = null;
                if (responseBody != null) {
                    String resp = responseBody.string();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + resp);
                    if (!TextUtils.isEmpty(resp)) {
                        quotaInfo = (QuotaInfo)JsonUtils.parseJson(QuotaInfo.class, resp);
                    }
                }

                final QuotaInfo info = quotaInfo;
                if (BaiduCloudClient.this.isActivityAlive(finalActivity) && callback != null) {
                    finalActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (info != null && info.getErrno() == 0) {
                                callback.onQuotaLoaded(info);
                            } else if (info != null && !TextUtils.isEmpty(info.getErrmsg())) {
                                callback.onError(info.getErrmsg());
                            } else {
                                callback.onError(TextCodec.decryptText(""));
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * Copies each entry with a non-empty key and a non-empty value into a Headers object and
     * silently drops the rest. A null or empty map gives an empty Headers instead of null, so
     * callers can always pass the result to Request.Builder.headers.
     */
    public final Headers buildHeaders(HashMap<String, String> headerInfo) {
        Headers headers = null;
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headerInfo != null && headerInfo.size() > 0) {
            for (String key : headerInfo.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = headerInfo.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        headerBuilder.add(key, value);
                    }
                }
            }
        }

        headers = headerBuilder.build();
        return headers;
    }

    /**
     * Fetches the signed-in user's details with a 30-second limit on the whole call and always
     * answers through onUserInfoLoaded. The result is non-null only for a successful HTTP status
     * with a body that parses and has errno 0. Network, IO and runtime failures all deliver null.
     */
    public void fetchUserInfo(final UserInfoCallback callback) {
        String url = TextCodec.decryptText("") + this.accessToken;
        Request request = (new Request.Builder()).url(url).get().build();
        OkHttpClient client = (new OkHttpClient.Builder()).callTimeout(30L, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onUserInfoLoaded((BaiduCloudUserInfo)null);
                }

            }

            public void onResponse(Call call, Response response) throws IOException {
                BaiduCloudUserInfo userInfo = null;

                try {
                    ResponseBody body = response.body();
                    Throwable throwable = null;

                    try {
                        if (response.isSuccessful() && body != null) {
                            byte[] bytes = body.bytes();
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String resp = new String(bytes);
                            BaiduCloudUserInfo info = (BaiduCloudUserInfo)JsonUtils.parseJson(BaiduCloudUserInfo.class, resp);
                            if (info != null && info.getErrno() == 0) {
                                userInfo = info;
                            }
                        }
                    } catch (Throwable xx) {
                        throwable = xx;
                        throw xx;
                    } finally {
                        if (body != null) {
                            if (throwable != null) {
                                try {
                                    body.close();
                                } catch (Throwable xx) {
                                    throwable.addSuppressed(xx);
                                }
                            } else {
                                body.close();
                            }
                        }

                    }
                } catch (IOException | RuntimeException ignored) {
                }

                if (callback != null) {
                    callback.onUserInfoLoaded(userInfo);
                }

            }
        });
    }

    /**
     * Builds an AuthInfo from the application context, clientSecret, signature and a fixed app
     * name, and passes it to BdSdk.init; the debug flag follows Logger.DEBUG.
     */
    public void startSync() {
        Logger.log(logTag, TextCodec.decryptText(""));
        String appName = TextCodec.decryptText("");
        AuthInfo authInfo = new AuthInfo(DrawApplication.getInstance(), this.clientSecret, this.signature, appName);
        BdSdk.init(authInfo);
        authInfo.setDebug(Logger.DEBUG);
    }

    /**
     * Sets the starting byte count that the next uploadFiles batch passes to each of its
     * UploadTasks.
     */
    public void setUploadProgress(long bytes) {
        this.uploadProgress = bytes;
    }

    /**
     * Returns a zip configuration with both cancel flags cleared, for passing to
     * compressAndUpload.
     */
    public BaiduZipClass createZipConfig() {
        BaiduZipClass bzc = new BaiduZipClass();
        bzc.setUnZipCancelByUser(false);
        bzc.setZipCancelByUser(false);
        return bzc;
    }

    /**
     * Uploads the given files in order, each through preCreate, a block upload and a final create,
     * and calls onCreated after each file. The first failure in any step reports onError and
     * abandons the remaining files. On the main thread the work moves to TaskExecutor; otherwise
     * it blocks the calling thread until every file is done or one fails.
     */
    public void uploadFiles(final List<File> files, long totalBytes, final boolean hasSizeTxt, final int sizeLeft, final int blockSize, final UploadCallback callback) {
        this.listener = callback;
        Runnable runnable = new Runnable() {
            public void run() {
                // Clears the shared cancel flag so a cancel from an earlier batch does not stop
                // this one.
                UploadState.cancelled = false;

                for(int i = 0; i < files.size(); ++i) {
                    File fileItem = (File)files.get(i);
                    String localPath = fileItem.getPath();
                    String fileName = fileItem.getName();
                    // Every remote name gets a fixed prefix; only the first file, and only when
                    // hasSizeTxt is set, also carries sizeLeft and totalBytes in its name, so a
                    // reader of that name can learn the batch size.
                    fileName = TextCodec.decryptText("") + fileName + (i != 0 || !hasSizeTxt ? "" : TextCodec.decryptText("") + sizeLeft + TextCodec.decryptText("") + totalBytes);
                    UploadTask uploadTask = new UploadTask();
                    // Each task starts from the bytes counted so far, so progress keeps growing
                    // across files instead of restarting at zero.
                    uploadTask.setTotalBytes(BaiduCloudClient.this.uploadProgress);
                    uploadTask.setUploadPath(BaiduCloudClient.this.accessToken);
                    // blockSize 1 selects 16 MiB blocks, 2 selects 32 MiB, and any other value
                    // keeps 4 MiB.
                    int resultCode = 4194304;
                    if (blockSize == 1) {
                        resultCode = 16777216;
                    } else if (blockSize == 2) {
                        resultCode = 33554432;
                    }

                    uploadTask.setBlockSize(resultCode);
                    uploadTask.setLocalPath(localPath);
                    uploadTask.setFileName(fileName);

                    CreateResponse createResponse;
                    try {
                        PreCreateResponse preCreateResp = uploadTask.preCreate(3);
                        // A null response means no answer arrived and is shown as the generic
                        // network error; otherwise the errno is appended to the message.
                        if (preCreateResp == null || preCreateResp.getErrno() != 0) {
                            if (preCreateResp != null) {
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + preCreateResp.getErrno() + TextCodec.decryptText("") + preCreateResp.toString());
                                if (callback != null) {
                                    callback.onError(TextCodec.decryptText("") + preCreateResp.getErrno());
                                }

                            } else {
                                if (callback != null) {
                                    callback.onError(ResourceHelper.getString(R.string.toast_drawing_network_wrong));
                                }

                            }
                            return;
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText(""));

                        // Progress goes two ways: uiHandler forwards it to listener, and the inner
                        // callback stores it in uploadProgress for the next file; block errors are
                        // passed straight to the caller.
                        ArrayList numList = uploadTask.upload(preCreateResp.getUploadid(), BaiduCloudClient.this.uiHandler, new UploadCallback() {
                            public void onCreated(CreateResponse createResponse) {
                            }

                            public void onUploadProgress(long progress, long total) {
                                BaiduCloudClient.this.uploadProgress = progress;
                            }

                            public void onError(String errorMessage) {
                                if (callback != null) {
                                    callback.onError(errorMessage);
                                }

                            }

                            public void onStart() {
                            }
                        });
                        // Any returned entries are blocks that failed to upload
                        if (numList.size() > 0) {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + numList.size());

                            if (callback != null) {
                                // A single entry of 10000 is reported with the network error text;
                                // any other list is reported by its number of entries.
                                if (numList.size() == 1 && (Integer)numList.get(0) == 10000) {
                                    callback.onError(ResourceHelper.getString(R.string.toast_drawing_network_wrong));
                                } else {
                                    callback.onError(TextCodec.decryptText("") + numList.size());
                                }
                            }

                            return;
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText(""));

                        // Finishes the file with the upload id from preCreate; it runs only after
                        // every block was accepted.
                        createResponse = uploadTask.create(0, 3, preCreateResp.getUploadid());
                        if (createResponse != null && createResponse.getErrno() == 0) {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText(""));
                        } else {
                            if (createResponse != null) {
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + createResponse.getErrno() + TextCodec.decryptText("") + createResponse.toString());
                                if (callback != null) {
                                    callback.onError(TextCodec.decryptText("") + createResponse.getErrno());
                                }

                            } else {
                                if (callback != null) {
                                    callback.onError(ResourceHelper.getString(R.string.toast_drawing_network_wrong));
                                }

                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Stops the task's timer so it does not keep firing after the upload has
                        // been abandoned.
                        Timer timer = uploadTask.getTimer();
                        if (timer != null) {
                            timer.cancel();
                        }

                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + i + TextCodec.decryptText("") + e.getMessage());
                        if (callback != null) {
                            callback.onError(TextCodec.decryptText("") + e.getMessage());
                        }

                        return;
                    }

                    // Sent once per file, after that file's create succeeded and before the next
                    // file starts.
                    if (callback != null) {
                        callback.onCreated(createResponse);
                    }
                }

            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.instance.execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Lets a caller install a token directly, for example one restored from preferences, without
     * going through handleTokenResponse.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Zips the app's existing code, language, pen, brush and resource directories into pieces of
     * at most 4 GiB and hands the pieces and the total source size to onFilesDownloaded. A null
     * info only shows a toast. Compression runs only when a callback is given, and it stops early
     * when no directory exists or free space is too low.
     */
    public void compressAndUpload(final BaiduCloudUserInfo info, final BatchDownloadCallback callback, final BaiduZipClass bzc) {
        if (info == null) {
            ToastHelper.show(R.string.error_cloud_no_user_info);
        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    String srcDirPath;
                    // Free space is measured on the storage returned by
                    // FileHelper.getStorageDir(false), where the zip directory is assumed to live.
                    long unusedSize = FileUtils2.getAvailableSpace(FileHelper.getStorageDir(false));
                    ArrayList<String> srcList = new ArrayList<>();
                    String code = FileHelper.getCodeDir();
                    String language = FileHelper.getLanguageDir();
                    String pen = FileHelper.getPenDir();
                    String brush = FileHelper.getBrushDir();
                    String resource = FileHelper.getResourceDir(true, AppState2.currentItem.description, 1);
                    srcList.add(code);
                    srcList.add(language);
                    srcList.add(pen);
                    srcList.add(brush);
                    srcList.add(resource);
                    long totalCompressSize = 0L;
                    ArrayList<File> fileList = new ArrayList<>();

                    for(int i = 0; i < srcList.size(); ++i) {
                        srcDirPath = srcList.get(i);
                        File srcDir = new File(srcDirPath);
                        // Missing directories are skipped, so both the size total and the zip
                        // contents cover only those present.
                        if (srcDir.exists()) {
                            totalCompressSize += FileUtils2.getFileSize(srcDirPath);
                            fileList.add(srcDir);
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + srcDir.getName() + TextCodec.decryptText("") + srcDir.getPath());
                        }
                    }

                    if (fileList.size() == 0) {
                        if (callback != null) {
                            callback.onError(TextCodec.decryptText(""));
                        }

                    } else {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + SizeFormatter.formatSizeCompact(unusedSize) + TextCodec.decryptText("") + SizeFormatter.formatSizeCompact(totalCompressSize) + TextCodec.decryptText("") + SizeFormatter.formatSizeCompact((long)((float)totalCompressSize * 1.2F)));
                        // Refuse to compress when free space is below 90% of the data size
                        if ((float)unusedSize < (float)totalCompressSize * 0.9F) {
                            if (callback != null) {
                                callback.onError(TextCodec.decryptText(""));
                            }

                        } else {
                            // srcDirPath is reused to hold the zip output directory, which is
                            // emptied first so pieces from an earlier run are not handed on again.
                            srcDirPath = FileHelper.getZipDir();
                            File srcDir = new File(srcDirPath);
                            if (srcDir.exists()) {
                                if (srcDir.isDirectory()) {
                                    FileUtils2.deleteFile(srcDir);
                                } else {
                                    FileUtils2.deleteFile(srcDir);
                                }
                            }

                            FileHelper.createDir(srcDirPath);
                            // Pieces are named from the current date and time so each run gets its
                            // own prefix.
                            SimpleDateFormat simpl = new SimpleDateFormat(TextCodec.decryptText(""));
                            String prefixName = simpl.format(new Date());
                            final long start = System.currentTimeMillis();
                            if (callback != null) {
                                final long total = totalCompressSize;
                                // 4294967296 bytes is 4 GiB, the largest size of each archive
                                // piece.
                                ZipUtils.zipSplit(fileList, bzc, 4294967296L, srcDirPath, prefixName, new ZipUtils.ZipCallback() {
                                    public void onProgress(long progress) {
                                        // Progress is reported as a percentage of the source size;
                                        // for example 250 MB zipped out of 1,000 MB gives 25.
                                        callback.onProgress((int)(progress * 100L / total));
                                    }

                                    // A user cancel is reported as onComplete, not as an error.
                                    public void onCancel() {
                                        callback.onComplete();
                                    }

                                    public void onSplitComplete(ArrayList<File> fileItems) {
                                        // The logged count is the number of source directories,
                                        // not the number of pieces produced.
                                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + (System.currentTimeMillis() - start) / 1000L + TextCodec.decryptText("") + fileList.size());
                                        callback.onFilesDownloaded(fileItems, total);
                                    }

                                    public void onError(String errorMsg) {
                                        callback.onError(errorMsg);
                                    }
                                });
                            }

                        }
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.instance.execute(runnable);
            } else {
                runnable.run();
            }
        }

    }
}
