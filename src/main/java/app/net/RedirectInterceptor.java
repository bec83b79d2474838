/*
 * Handles redirect responses by logging the target and retrying once at the Location address. Each
 * redirect is written to a log file, and that file is deleted first once it grows past the size
 * limit. The second response is returned as is, even if it redirects again.
 */
package app.net;

import java.io.File;
import java.io.IOException;

import net.evretro.draw.utils.FileHelper;

import logging.Logger;

import file.FileUtils2;

import app.text.TextCodec;

import okhttp3.Interceptor;

/**
 * 记录重定向日志并按新地址重新请求
 */
public class RedirectInterceptor implements Interceptor {


    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Response response = chain.proceed(request);
        final int code = response.code();
        if (response.isRedirect()) {

            final String HEADER_LOCATION = TextCodec.decryptText("");
            final String location = response.headers().get(HEADER_LOCATION);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + location);

            // 开始记录到文件
            StringBuilder sb = new StringBuilder();
            sb.append(TextCodec.decryptText("")).append(code).append(TextCodec.decryptText("")).append(location).append(TextCodec.decryptText("")).append(request);
            String msg = sb.toString();

            // 500 * 1024 = 512000 bytes.
            final long REDIRECT_LOG_FILE_LENGTH_MAX = 500 * 1024;
            File logFile = new File(FileHelper.getRedirectLogPath());
            boolean deleted = true;
            if (logFile.length() > REDIRECT_LOG_FILE_LENGTH_MAX) {
                deleted = logFile.delete();
            }
            // When deletion fails the entry is dropped instead of growing the oversized file
            // further.
            if (deleted) {
                FileUtils2.writeText(logFile, msg, true);
            }

            // Without a Location header the redirect response itself is returned.
            if (location != null) {
                // 以 location 作为新的地址再请求
                request = request.newBuilder().url(location).build();
                // OkHttp's url(String) throws IllegalArgumentException on a value it cannot parse
                // as an HTTP URL.
                response = chain.proceed(request);
            }
        }
        return response;
    }
}
