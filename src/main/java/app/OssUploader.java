/*
 * Checks and uploads files against an OSS object store in two stages. uploadInternal or
 * uploadV2Internal first hand a key check to the background TaskExecutor. There the recursive
 * retryUpload or retryUploadV2 builds an object key, asks the store whether it is taken and counts
 * attempts in a shared UploadState. The result goes to the main-thread Handler as onRetry with a
 * free key, or as onFailure. putObject then sends the file asynchronously and reports through
 * ProgressCallback, while initClient builds the single OSSClient with an STS credential URL and an
 * internal or public endpoint that later calls can swap.
 */
package app;

import app.util3.TaskExecutor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.model.LoginUser;

import app.collect.PublishLauncher;
import app.collect.SocialHelper;
import logging.Logger;
import report.CrashReporter;
import app.text.TextCodec;
import app.util.NetworkUtils;
import app.util3.FederationTokenProvider;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;

/**
 * OSS uploader with internal/public endpoint switching and retry logic.
 */
public class OssUploader {
    /**
     * Tag for most log lines of this class; the SDK callbacks in putObject log under their own
     * tags.
     */
    public final String logTag = TextCodec.decryptText("");

    /**
     * Replaced by every initClient call, so the client built last serves all later puts and
     * existence checks.
     */
    public OSSClient ossClient;
    /**
     * Main-looper handler created lazily; the retry methods call callbacks directly on the worker
     * thread only while it is still null.
     */
    public Handler handler;
    /**
     * True while the current client targets the internal endpoint. putObject reads it to decide
     * whether to rebuild on the public endpoint, and its failure path reads it to avoid rebuilding
     * onto the internal one again.
     */
    public boolean useInternalEndpoint = false;
    /**
     * Channel from the last initClient call; it goes into the credential URL and is reused when
     * restartClient or putObject rebuild the client.
     */
    public int channel = 0;

    /**
     * Receives the outcome of one putObject call; onFailure can arrive twice for one failure when
     * the SDK reports both a client and a service exception.
     */
    public interface ProgressCallback {
        void onSuccess(String objectKey);

        void onFailure(String errorMessage);

        void onProgress2(PutObjectRequest request, long currentSize, long totalSize);
    }

    /**
     * Returned by putObject so the caller holds both the request and the SDK task running it.
     */
    public static class UploadTask {
        public PutObjectRequest request;
        public OSSAsyncTask task;
    }

    /**
     * onRetry carries a key that was not found in the bucket, plus the bucket type it was checked
     * against; onFailure carries the last recorded error once attempts run out.
     */
    public interface UploadCallback {
        void onRetry(String objectKey, int bucketType);

        void onFailure(String errorMessage);
    }

    public interface SuccessCallback {
        void onSuccess(String objectKey);
    }

    /**
     * When retryUpload runs out of attempts with a callback of this type, it calls onUploaded with
     * a freshly built key and the last error instead of onFailure; retryUploadV2 makes no such
     * distinction.
     */
    public interface ResultCallback extends UploadCallback {
        void onUploaded(String objectKey, String errorMessage);
    }

    /**
     * Mutable counter shared by one run of recursive key checks; the internal starters reset it,
     * so a reused instance starts over.
     */
    public static class UploadState {
        public int attempts;
        public int maxAttempts;
        public String errorMessage;

        public UploadState() {
            attempts = 0;
            // Two checks by default; errors other than a 403 lower this to one, which makes the
            // next recursive call end the run.
            maxAttempts = 2;
            errorMessage = "";
        }
    }

    /**
     * Starts on the public endpoint; initClient reads AppState2.currentUser, so a user must be set
     * before construction.
     */
    public OssUploader(int channel) {
        initClient(false, channel);
    }

    private boolean isInternalEndpoint() {
        return useInternalEndpoint;
    }

    private void reinitClient() {
        restartClient();
    }

    private void doUploadWithRetry(int type, String path, boolean isVideo, int channel, int mode,
                                   UploadCallback callback, UploadState state) {
        retryUpload(type, path, isVideo, channel, mode, callback, state);
    }

    private String buildObjectKey(int type, String path, boolean isVideo, int mode) {
        return describeError(type, path, isVideo, mode);
    }

    private void uploadV2Retry(JSModel.UploadV2Model model, String path, boolean isVideo,
                               UploadCallback callback, UploadState state) {
        retryUploadV2(model, path, isVideo, callback, state);
    }

    /**
     * Starts a key check with mode 0 and a fresh state; returns at once and reports only through
     * the callback.
     */
    public void upload(int type, String path, boolean isVideo, int channel, UploadCallback callback) {
        UploadState state = new UploadState();
        uploadInternal(type, path, isVideo, channel, 0, callback, state);
    }

    public UploadTask putObject(final String path, String objectKey, int bucketType, int channel,
                                final ProgressCallback callback) {
        // Only a client already moved to the internal endpoint is rebuilt, and only for a nonzero
        // bucket type; the rebuild uses the stored channel, not the channel argument.
        if (useInternalEndpoint) {
            if (bucketType != 0) {
                initClient(false, this.channel);
            }
        }
        long size;
        // File.length gives 0 for a missing file, so such a path fails here with onFailure and a
        // null return that callers must check for.
        try {
            size = new File(path).length();
            if (size <= 0L) {
                callback.onFailure(TextCodec.decryptText(""));
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(TextCodec.decryptText(""));
            return null;
        }
        // The bucket comes from the bucket type, not from the channel argument.
        String bucket = bucketFor(bucketType);
        final PutObjectRequest request = new PutObjectRequest(bucket, objectKey, path);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(TextCodec.decryptText(""), String.valueOf(channel));
        paramMap.put(TextCodec.decryptText(""), String.valueOf(AppState2.currentUser.getId()));
        // The mode value depends on size: a file of 65537 bytes takes the first branch, while one
        // of exactly 65536 bytes takes the second.
        String mode = TextCodec.decryptText(size > 65536L ? "" : "");
        paramMap.put(TextCodec.decryptText(""), mode);
        // Channel, user id and mode are joined as a query string and sent as a single header with
        // the put.
        String param = OSSUtils.paramToQueryString(paramMap, TextCodec.decryptText(""));
        ObjectMetadata headers = new ObjectMetadata();
        headers.setHeader(TextCodec.decryptText(""), param);
        request.setMetadata(headers);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.onProgress2(request, currentSize, totalSize);
            }
        });
        Logger.log(logTag, TextCodec.decryptText(""));
        Logger.log(logTag, TextCodec.decryptText("") + objectKey +
                TextCodec.decryptText("") + bucketType +
                TextCodec.decryptText("") + bucketFor(bucketType) +
                TextCodec.decryptText("") + channel);

        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // Records whether either exception was reported, so the generic failure below is
                // sent only when neither was.
                boolean handled = false;
                if (clientException != null) {
                    clientException.printStackTrace();
                    callback.onFailure(TextUtils.isEmpty(clientException.getMessage())
                            ? TextCodec.decryptText("")
                            : clientException.getMessage());
                    handled = true;
                }
                if (serviceException != null) {
                    String error = TextCodec.decryptText("")
                            + serviceException.getErrorCode() +
                            TextCodec.decryptText("") +
                            serviceException.getRawMessage();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") +
                            serviceException.getErrorCode());
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") +
                            serviceException.getRawMessage());
                    callback.onFailure(error);
                    handled = true;
                }
                // The client is rebuilt onto the internal endpoint only for a logged-in VIP user
                // on a connected network whose client is still public. The rebuild affects later
                // calls only, because this failure has already been reported.
                if (AppState2.currentUser.hasLogin()
                        && VipHelper.isVip()
                        && !isInternalEndpoint()
                        && NetworkUtils.isNetworkConnected(DrawApplication.getInstance())) {
                    reinitClient();
                }
                if (!handled) {
                    callback.onFailure(TextCodec.decryptText(""));
                }
            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                callback.onSuccess(putObjectRequest.getObjectKey());
            }
        });
        UploadTask uploadTask = new UploadTask();
        uploadTask.request = request;
        uploadTask.task = task;
        return uploadTask;
    }

    /**
     * Same as upload, but mode is passed through to key building.
     */
    public void uploadWithMode(int type, String path, boolean isVideo, int channel, int mode,
                               UploadCallback callback) {
        UploadState state = new UploadState();
        uploadInternal(type, path, isVideo, channel, mode, callback, state);
    }

    public final void uploadInternal(final int type, final String path, final boolean isVideo,
                                     final int channel, final int mode, final UploadCallback callback,
                                     final UploadState state) {
        // Reset so that even a reused state gets the full two checks.
        state.attempts = 0;
        state.maxAttempts = 2;
        state.errorMessage = "";
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Logger.log(logTag, TextCodec.decryptText(""));
        Logger.log(logTag, TextCodec.decryptText("") + type +
                TextCodec.decryptText("") + channel);
        // doesObjectExist makes a blocking request, so the whole recursive check runs on the
        // shared executor, not on the caller's thread.
        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                doUploadWithRetry(type, path, isVideo, channel, mode, callback, state);
            }
        });
    }

    public void uploadV2(JSModel.UploadV2Model model, String path, boolean isVideo,
                         UploadCallback callback) {
        UploadState state = new UploadState();
        uploadV2Internal(model, path, isVideo, callback, state);
    }

    /**
     * Same flow as uploadInternal; the key comes from the model, and the bucket type comes from
     * model.getOssBucket().
     */
    public final void uploadV2Internal(final JSModel.UploadV2Model model, final String path, final boolean isVideo,
                                       final UploadCallback callback, final UploadState state) {
        state.attempts = 0;
        state.maxAttempts = 2;
        state.errorMessage = "";
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Logger.log(logTag, TextCodec.decryptText(""));
        Logger.log(logTag, TextCodec.decryptText("") + model +
                TextCodec.decryptText("") + model.getOssBucket());
        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                uploadV2Retry(model, path, isVideo, callback, state);
            }
        });
    }

    /**
     * Checks a key built from the model with an empty path.
     */
    public void uploadV2Default(JSModel.UploadV2Model model, boolean isVideo, UploadCallback callback) {
        UploadState state = new UploadState();
        uploadV2Internal(model, "", isVideo, callback, state);
    }

    /**
     * Chooses a key builder by type. Type 26, type 101 and types 201 to 204 use PublishLauncher,
     * and the last group ignores isVideo and mode. Every other type, listed or not, goes to
     * SocialHelper.buildNameByType.
     */
    public final String describeError(int type, String path, boolean isVideo, int mode) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return SocialHelper.buildNameByType(type, path, isVideo, mode);
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return SocialHelper.buildNameByType(type, path, isVideo, mode);
            case 22:
                return SocialHelper.buildNameByType(type, path, isVideo, mode);
            case 25:
            case 27:
                return SocialHelper.buildNameByType(type, path, isVideo, mode);
            case 26:
                return PublishLauncher.buildUserDateKey();
            case 101:
                return PublishLauncher.buildTimestampKey();
            case 201:
            case 202:
            case 203:
            case 204:
                return PublishLauncher.buildUploadName(type, path, false);
            default:
                return SocialHelper.buildNameByType(type, path, isVideo, mode);
        }
    }

    /**
     * Maps a bucket type to a bucket name: 1 and 2 get their own buckets, and any other value,
     * including 0 or negatives, gets the default. Callers pass bucket types here despite the
     * parameter name.
     */
    public final String bucketFor(int channel) {
        String bucket = TextCodec.decryptText("");
        if (channel == 1) {
            bucket = TextCodec.decryptText("");
        } else if (channel == 2) {
            bucket = TextCodec.decryptText("");
        }
        return bucket;
    }

    public final String buildV2ObjectKey(JSModel.UploadV2Model model, String path, boolean isVideo) {
        return SocialHelper.buildFileName(model, path, isVideo);
    }

    public final void initClient(boolean useInternal, int channel) {
        this.channel = channel;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Logger.log(logTag, TextCodec.decryptText("") + channel);
        // The token stays empty when the user has no token info, and the URL is still built with
        // it.
        String token = "";
        LoginUser user = AppState2.currentUser;
        if (user != null && user.getTokeninfo() != null) {
            token = AppState2.currentUser.getTokeninfo().getToken();
        }
        // Credential URL on the server base, carrying user id, app channel, token and this
        // channel; it is handed to the credential provider below.
        String stsUrl = CrashReporter.getBaseUrl()
                + TextCodec.decryptText("")
                + TextCodec.decryptText("")
                + AppState2.currentUser.getId() +
                TextCodec.decryptText("")
                + AppState2.getChannel() +
                TextCodec.decryptText("")
                + token + TextCodec.decryptText("") + this.channel;
        FederationTokenProvider credentialProvider = new FederationTokenProvider(stsUrl);
        ClientConfiguration conf = new ClientConfiguration();
        // 20-second connect and socket timeouts, at most 5 concurrent requests, and up to 2
        // SDK-level retries for each request.
        conf.setConnectionTimeout(20000);
        conf.setSocketTimeout(20000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // Recorded together with the endpoint choice below so that putObject's checks match the
        // client in use.
        this.useInternalEndpoint = useInternal;
        // The object store is reached at the server origin, with the bucket in the path.
        conf.setPathStyleAccessEnable(true);
        // Same server base as the credential URL, with a suffix picked by the internal flag.
        String endpoint = CrashReporter.getBaseUrl() + TextCodec.decryptText(useInternal ? "" : "");
        ossClient = new OSSClient(DrawApplication.getInstance(), endpoint, credentialProvider, conf);
    }

    public final void retryUploadV2(final JSModel.UploadV2Model model, final String path, final boolean isVideo,
                                    final UploadCallback callback, final UploadState state) {
        // Every call, first or recursive, counts one attempt; with maxAttempts 2 the third call
        // reports failure.
        state.attempts++;
        if (state.attempts <= state.maxAttempts) {
            final String objectKey = buildV2ObjectKey(model, path, isVideo);
            try {
                // A taken key counts as a collision: the message is recorded and the method
                // recurses, building the key again.
                boolean exists = ossClient.doesObjectExist(bucketFor(model.getOssBucket()), objectKey);
                if (exists) {
                    state.errorMessage = ResourceHelper.getString(R.string.conversion_exception);
                    Logger.log(logTag, TextCodec.decryptText("") + state.attempts);
                    retryUploadV2(model, path, isVideo, callback, state);
                } else if (callback != null) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRetry(objectKey, model.getOssBucket());
                            }
                        });
                    } else {
                        callback.onRetry(objectKey, model.getOssBucket());
                    }
                }
            } catch (ClientException e) {
                // Setting maxAttempts to 1 makes the recursive call fail at once, since attempts
                // is already at least 1; for example, attempt 1 becomes 2, which exceeds 1.
                state.errorMessage = e.getMessage();
                state.maxAttempts = 1;
                Logger.log(logTag, TextCodec.decryptText("") + e.getMessage());
                retryUploadV2(model, path, isVideo, callback, state);
            } catch (ServiceException e) {
                Logger.log(logTag, TextCodec.decryptText("")
                        + e.getStatusCode()
                        + TextCodec.decryptText("") + e.getErrorCode()
                        + TextCodec.decryptText("") + e.getRequestId()
                        + TextCodec.decryptText("") + e.getHostId()
                        + TextCodec.decryptText("") + e.getRawMessage()
                        + TextCodec.decryptText("") + objectKey
                        + TextCodec.decryptText("") + bucketFor(model.getOssBucket()));
                // A 403 keeps the current limit, so the key is checked again while attempts
                // remain.
                if (e.getStatusCode() == 403) {
                    state.errorMessage = TextCodec.decryptText("");
                } else {
                    state.maxAttempts = 1;
                    state.errorMessage = TextCodec.decryptText("")
                            + e.getErrorCode() + TextCodec.decryptText("")
                            + e.getRawMessage();
                }
                retryUploadV2(model, path, isVideo, callback, state);
            }
        } else if (callback != null) {
            Logger.log(logTag, TextCodec.decryptText("") + state.errorMessage);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String err = state.errorMessage;
                        // Exception messages can be null, so the callback always receives a
                        // non-null string.
                        if (err == null) {
                            err = "";
                        }
                        callback.onFailure(err);
                    }
                });
            } else {
                String err = state.errorMessage;
                if (err == null) {
                    err = "";
                }
                callback.onFailure(err);
            }
        }
    }

    public final void retryUpload(final int type, final String path, final boolean isVideo, final int channel,
                                  final int mode, final UploadCallback callback, final UploadState state) {
        state.attempts++;
        if (state.attempts <= state.maxAttempts) {
            // The key is built again on each attempt; two taken keys in a row end with the
            // collision message after the third call.
            final String objectKey = describeError(type, path, isVideo, mode);
            try {
                // The channel argument is used as the bucket type here and is passed back through
                // onRetry.
                boolean exists = ossClient.doesObjectExist(bucketFor(channel), objectKey);
                if (exists) {
                    state.errorMessage = ResourceHelper.getString(R.string.conversion_exception);
                    Logger.log(logTag, TextCodec.decryptText("") + state.attempts);
                    retryUpload(type, path, isVideo, channel, mode, callback, state);
                } else if (callback != null) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRetry(objectKey, channel);
                            }
                        });
                    } else {
                        callback.onRetry(objectKey, channel);
                    }
                }
            } catch (ClientException e) {
                state.errorMessage = e.getMessage();
                // One client error ends the run on the next call, whichever attempt it happened
                // on.
                state.maxAttempts = 1;
                Logger.log(logTag, TextCodec.decryptText("") + e.getMessage());
                retryUpload(type, path, isVideo, channel, mode, callback, state);
            } catch (ServiceException e) {
                Logger.log(logTag, TextCodec.decryptText("") + e.getStatusCode() +
                        TextCodec.decryptText("") + e.getErrorCode() +
                        TextCodec.decryptText("") + e.getRequestId() +
                        TextCodec.decryptText("") + e.getHostId() +
                        TextCodec.decryptText("") + e.getRawMessage() +
                        TextCodec.decryptText("") + objectKey +
                        TextCodec.decryptText("") + bucketFor(channel));
                if (e.getStatusCode() == 403) {
                    state.errorMessage = TextCodec.decryptText("");
                } else {
                    // Non-403 service errors end the run on the next call and keep the error code
                    // and raw message.
                    state.maxAttempts = 1;
                    state.errorMessage = TextCodec.decryptText("")
                            + e.getErrorCode() + TextCodec.decryptText("")
                            + e.getRawMessage();
                }
                retryUpload(type, path, isVideo, channel, mode, callback, state);
            }
        } else if (callback != null) {
            Logger.log(logTag, TextCodec.decryptText("") + state.errorMessage);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ResultCallback receives a key built anew from the same inputs together
                        // with the last error, not onFailure.
                        if (callback instanceof ResultCallback) {
                            String objectKey = buildObjectKey(type, path, isVideo, mode);
                            String err = state.errorMessage;
                            if (err == null) {
                                err = "";
                            }
                            ((ResultCallback) callback).onUploaded(objectKey, err);
                            return;
                        }
                        String err = state.errorMessage;
                        if (err == null) {
                            err = "";
                        }
                        callback.onFailure(err);
                    }
                });
            } else if (callback instanceof ResultCallback) {
                String objectKey = describeError(type, path, isVideo, mode);
                String err = state.errorMessage;
                if (err == null) {
                    err = "";
                }
                ((ResultCallback) callback).onUploaded(objectKey, err);
            } else {
                String err = state.errorMessage;
                if (err == null) {
                    err = "";
                }
                callback.onFailure(err);
            }
        }
    }

    /**
     * Rebuilds the client on the internal endpoint with the stored channel; putObject switches
     * back for nonzero bucket types.
     */
    public final void restartClient() {
        initClient(true, channel);
    }
}
