/*
 * Applies the same common query parameters and header as ApiInterceptor, proceeds, and hands the
 * body to ApiInterceptor.handleResponseBody. Unlike ApiInterceptor it neither toasts nor reports
 * non-200 status codes, so only status codes inside the body are acted on.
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

public class ParamInterceptor implements Interceptor {

    private static ParamInterceptor instance;
    private static final String TAG = ParamInterceptor.class.toString();

    private int channel;

    public static ParamInterceptor getInstance() {
        if (instance == null) {
            synchronized (ApiInterceptor.class) {
                if (instance == null) {
                    ParamInterceptor interceptor = new ParamInterceptor();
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
        HttpUrl urlToUse = originalRequest.url();

        // Uses this class's own channel, read in init, rather than the one held by ApiInterceptor.
        HttpUrl url = ApiInterceptor.addCommonParams(urlToUse, channel);

        originalRequest = ApiInterceptor.getInstance().addRequestHeader(originalRequest, url);
        okhttp3.Response response = null;
        ResponseBody body;
        try {
            response = chain.proceed(originalRequest);
            body = response.body();
            int respCode = response.code();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e.getCause());
        }
        // The decorated url is passed, so the status 50 broadcast sees the token added above.
        ApiInterceptor.getInstance().handleResponseBody(body, url);

        return response;
    }
}
