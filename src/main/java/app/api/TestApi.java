/*
 * Declares one GET endpoint whose raw response body is returned unparsed.
 */
package app.api;

import http.ApiCall;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

public interface TestApi {
    @GET("api/test/testRequest")
    ApiCall<ResponseBody> ping();
}
