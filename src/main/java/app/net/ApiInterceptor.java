/*
 * Adds shared query parameters and a header to outgoing OkHttp requests, then reads the buffered
 * response body for status codes that need app-wide handling. addCommonParams builds the
 * parameters from AppState2 and the device, and addRequestHeader puts the new URL on the request
 * and adds the header. handleResponseBody parses text bodies into ResultBase and sends a broadcast
 * for status 50 or 77. intercept runs these three steps in order around chain.proceed and also
 * reports non-200 responses through CrashReporter. CommonInterceptor and ParamInterceptor reuse
 * parts of this class, so changes here affect them too.
 */
package app.net;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.ParamUtil;
import net.evretro.draw.utils.ToastHelper;

import report.CrashReporter;

import app.util.AdUtil;

import app.text.TextCodec;

import app.util3.JsonUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import app.AppState2;

public class ApiInterceptor implements Interceptor {

    /**
     * Fallback charset used when the response declares none; a declared charset that cannot be
     * loaded also leaves this value in place.
     */
    private final Charset DEFAULT_CHARSET = Charset.forName(TextCodec.decryptText(""));
    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile ApiInterceptor instance;
    /**
     * Query parameter names written by addCommonParams; KEY_TOKEN is also read back from the
     * request URL in handleResponseBody.
     */
    private static final String KEY_FIXED_PARAM = TextCodec.decryptText("");
    private static final String KEY_SDK_VERSION = TextCodec.decryptText("");
    private static final String KEY_CHANNEL_ID = TextCodec.decryptText("");
    private static final String KEY_BRAND = TextCodec.decryptText("");
    private static final String KEY_MODEL = TextCodec.decryptText("");
    private static final String KEY_TOKEN = TextCodec.decryptText("");
    private static final String KEY_USER_ID = TextCodec.decryptText("");
    private static final String KEY_CHANNEL = TextCodec.decryptText("");
    private static final String KEY_APP = TextCodec.decryptText("");
    private static final String KEY_DEVICE_ID = TextCodec.decryptText("");
    private static final String TAG = ApiInterceptor.class.toString();
    private int channel;

    /**
     * Lazily creates one shared interceptor; init() runs before the instance is assigned, so no
     * caller sees it with channel unset.
     */
    public static ApiInterceptor getInstance() {
        if (instance == null) {
            synchronized (ApiInterceptor.class) {
                if (instance == null) {
                    ApiInterceptor interceptor = new ApiInterceptor();
                    interceptor.init();
                    instance = interceptor;
                }
            }
        }

        return instance;
    }

    /**
     * Parses strUrl and appends the common parameters; an unparseable string gives null from
     * HttpUrl.parse, which addCommonParams passes straight back.
     */
    public static HttpUrl createUrl(String strUrl, int channel) {
        HttpUrl url = HttpUrl.parse(strUrl);
        url = addCommonParams(url, channel);

        return url;
    }

    /**
     * Returns a new URL carrying user, device and channel parameters; addQueryParameter appends,
     * so a name already in url ends up twice. With no current user the user id is "-1", and
     * neither the token nor the app parameter is added.
     */
    public static HttpUrl addCommonParams(HttpUrl url, int channel) {
        if (url == null) {
            return null;
        }
        int userid = -1;
        if (AppState2.currentUser != null) {
            userid = AppState2.currentUser.getId();
        }
        // Stays empty when the user has no token info, and is only sent when userid is positive.
        String tokenValue = "";
        if (AppState2.currentUser != null && AppState2.currentUser.getTokeninfo() != null) {
            tokenValue = AppState2.currentUser.getTokeninfo().getToken();
        }

        HttpUrl.Builder httpBuilder = url.newBuilder()
                .addQueryParameter(KEY_USER_ID, String.valueOf(userid))
                .addQueryParameter(KEY_FIXED_PARAM, TextCodec.decryptText(""))
                .addQueryParameter(KEY_SDK_VERSION, String.valueOf(android.os.Build.VERSION.SDK_INT))
                .addQueryParameter(KEY_CHANNEL_ID, String.valueOf(channel))
                .addQueryParameter(KEY_BRAND, Build.BRAND)
                .addQueryParameter(KEY_MODEL, Build.MODEL)
                .addQueryParameter(KEY_CHANNEL, AppState2.getChannel());
        if (userid > 0) {
            httpBuilder.addQueryParameter(KEY_TOKEN, tokenValue);
        }

        // Only a logged-in user whose getApp() returns 2 gets the app parameter; any other value
        // sends nothing.
        int app = 0;
        if (AppState2.currentUser != null && AppState2.currentUser.hasLogin()) {
            app = AppState2.currentUser.getApp();
        }

        if (app == 2) {
            httpBuilder.addQueryParameter(KEY_APP, String.valueOf(app));
        }

        // Decided from the original URL string, before the new parameters are added.
        boolean needDeviceId = ParamUtil.needDeviceId(url.toString());

        if (needDeviceId) {
            httpBuilder.addQueryParameter(KEY_DEVICE_ID, AppState2.extraInfo);
        }

        return httpBuilder.build();
    }

    /**
     * Reads the channel from AdUtil using the application instance; intercept passes this value to
     * addCommonParams.
     */
    public void init() {
        channel = AdUtil.getChannel(DrawApplication.getInstance());

    }
    /**
     * Checks whether the body looks like text. It copies at most the first 64 bytes, decodes up to
     * 16 UTF-8 code points, and rejects on any control character other than whitespace. An empty
     * buffer passes, and any exception while decoding counts as not text.
     */
    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // Copying into a separate buffer leaves the response buffer untouched for later
            // readers.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Rebuilds the request against url and adds the CrashReporter header value; addHeader keeps
     * any existing header of the same name.
     */
    public Request addRequestHeader(Request request, HttpUrl url) {

        String headerValue = CrashReporter.getHeaderValue();

        Request newRequest = request.newBuilder()
                .url(url)
                .addHeader(TextCodec.decryptText(""), headerValue)
                .build();


        return newRequest;
    }

    /**
     * Reads the whole body to look for status 50 or 77 in a ResultBase and broadcasts an Intent
     * for each case. It does nothing for a null body, a body that fails isPlainText, or a null
     * charset.
     */
    void handleResponseBody(ResponseBody responseBody, HttpUrl httpUrl) throws IOException {
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Forces the full body into the source's buffer so it can be read here without
            // draining it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            //正确的使用charset.
            Charset responseCharset = DEFAULT_CHARSET;
            MediaType responseContentType = responseBody.contentType();
            if (responseContentType != null) {
                try {
                    responseCharset = responseContentType.charset(DEFAULT_CHARSET);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            if (!isPlainText(buffer) || responseCharset == null) {
                return;
            }

            // Reading from a clone keeps the bytes in the original buffer, so the caller can still
            // consume the response body afterwards.
            String json = buffer.clone().readString(responseCharset);
            boolean isText = !TextUtils.isEmpty(json) && !json.startsWith(TextCodec.decryptText(""));
            if (isText) {
                ResultBase resultBase = JsonUtils.parseJson(ResultBase.class, json);
                if (resultBase != null) {
                    if (resultBase.getStatus() == 50) {
                        // queryParameter gives the first token value, or null when addCommonParams
                        // left the token out because the user id was not positive.
                        String token = httpUrl.queryParameter(KEY_TOKEN);
                        Intent intent = new Intent(TextCodec.decryptText(""));
                        intent.putExtra(TextCodec.decryptText(""), token);
                        // Setting the package limits delivery of this broadcast to receivers
                        // inside this app.
                        intent.setPackage(DrawApplication.getInstance().getPackageName());
                        DrawApplication.getInstance().sendBroadcast(intent);
                    } else if (resultBase.getStatus() == 77) {
                        String msgStr = resultBase.getMsg();
                        Intent intent = new Intent(TextCodec.decryptText(""));
                        intent.putExtra(TextCodec.decryptText(""), msgStr);
                        DrawApplication.getInstance().sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Adds the parameters and header, proceeds, and checks the status. 200 passes silently; 460
     * and 461 show a toast and then fall through to the report; every other code calls
     * CrashReporter.report(null).
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl urlToUse = addCommonParams(originalRequest.url(), channel);
        originalRequest = addRequestHeader(originalRequest, urlToUse);
        okhttp3.Response response = null;
        ResponseBody body;

        try {
            response = chain.proceed(originalRequest);
            body = response.body();
            int respCode = response.code();
            switch (respCode) {
                case 200:
                    break;
                case 461:
                case 460:
                    ToastHelper.showToastRes(R.string.stick_fail);
                    // 继续执行default
                default:
                    CrashReporter.report(null);
                    break;
            }
        } catch (Exception e) {
            // Any failure from proceed is reported, then rethrown as an IOException carrying the
            // original message and the original exception's cause.
            CrashReporter.report(e);
            throw new IOException(e.getMessage(), e.getCause());
        }
        // Runs outside the try, so IOExceptions from reading the body propagate without being
        // reported.
        handleResponseBody(body, urlToUse);

        return response;
    }
}
