/*
 * Downloads from any absolute URL; @Streaming stops Retrofit from buffering the body, so large
 * files can be read incrementally.
 */
package app.api;

import okhttp3.ResponseBody;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @GET
    @Streaming
    ApiCall<ResponseBody> downloadFile(@Url String url);
}
