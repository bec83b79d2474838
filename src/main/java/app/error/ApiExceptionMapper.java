/*
 * Turns a failure thrown during a network call into an ApiException with a numeric code and an
 * empty message, testing only the throwable's own type and never its cause.
 */
package app.error;

import android.net.ParseException;

import com.fasterxml.jackson.core.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.evretro.hsj.net.exception.ApiException;

import org.json.JSONException;

public class ApiExceptionMapper {
    public static ApiException toApiException(Throwable throwable) {
        // All three JSON and parse failure types give -1001.
        if ((throwable instanceof JsonParseException) || (throwable instanceof JSONException) || (throwable instanceof ParseException)) {
            return new ApiException(-1001, "");
        }
        if (throwable instanceof ConnectException) {
            return new ApiException(-1002, "");
        }
        // Unknown hosts and timeouts share -1002 with refused connections; every other throwable
        // falls through to -1000.
        if ((throwable instanceof UnknownHostException) || (throwable instanceof SocketTimeoutException)) {
            return new ApiException(-1002, "");
        }
        return new ApiException(-1000, "");
    }
}
