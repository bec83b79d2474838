/*
 * Adds the shared request header without touching the URL, proceeds, then passes the body to
 * ApiInterceptor.handleResponseBody so that status 50 and 77 responses still trigger broadcasts.
 * Both steps go through ApiInterceptor's singleton, which is created on first use here if it does
 * not exist yet.
 */
package app.net;

import java.io.IOException;

import net.evretro.hsj.DrawApplication;

import app.util.AdUtil;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommonInterceptor implements Interceptor {

    private static CommonInterceptor instance;
    private static final String TAG = CommonInterceptor.class.toString();

    private int channel;

    public static CommonInterceptor getInstance() {
        if (instance == null) {
            synchronized (ApiInterceptor.class) {
                if (instance == null) {
                    CommonInterceptor interceptor = new CommonInterceptor();
                    interceptor.init();
                    instance = interceptor;
                }
            }
        }

        return instance;
    }

    public void init() {
        channel = AdUtil.getChannel(DrawApplication.getInstance());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl url = originalRequest.url();

        // The original URL is kept, so any token that handleResponseBody reads must already be in
        // the caller's query string.
        originalRequest = ApiInterceptor.getInstance().addRequestHeader(originalRequest, url);
        okhttp3.Response response = null;
        ResponseBody body;
        try {
            response = chain.proceed(originalRequest);
            body = response.body();
            int respCode = response.code();
        } catch (Exception e) {
            // Failures are rethrown as IOException with the original message and cause, without a
            // CrashReporter report.
            throw new IOException(e.getMessage(), e.getCause());
        }
        ApiInterceptor.getInstance().handleResponseBody(body, url);
        return response;
    }
}
