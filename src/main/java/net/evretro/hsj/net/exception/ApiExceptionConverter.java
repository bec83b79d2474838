/*
 * Maps a caught Throwable to an ApiException by its type: JSON or Android parse failures give
 * -1001, while connection, unknown-host and timeout failures give -1002.
 */
package net.evretro.hsj.net.exception;

import android.net.ParseException;

import com.fasterxml.jackson.core.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ApiExceptionConverter {

    public static ApiException toApiException(Throwable e) {
        //解析异常
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            return new ApiException(-1001, "");
        }
        //连接异常
        if (e instanceof ConnectException) {
            return new ApiException(-1002, "");
        }
        //连接超时，DNS异常
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            return new ApiException(-1002, "");
        }
        // Any other type falls through to -1000, including null input, because instanceof is false
        // for null.
        return new ApiException(-1000, "");
    }
}
