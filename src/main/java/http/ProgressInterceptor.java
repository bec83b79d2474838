/*
 * An OkHttp interceptor that, once a listener is set, swaps each response body for a
 * ProgressResponseBody, which reports to that listener as the body is read.
 */
package http;

import java.io.IOException;

import app.net.ProgressResponseBody;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports the progress of each response body as it is read.
 */
public class ProgressInterceptor implements Interceptor {
    private ProgressResponseBody.ProgressListener progressListener;

    public void setProgressListener(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Without a listener, or for a response without a body, the response passes through
        // unchanged.
        if (progressListener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
    }
}
