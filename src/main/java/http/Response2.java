/*
 * Wraps a Retrofit Response and forwards its body, status code, reason phrase, success flag and
 * error body.
 */
package http;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The response an ApiCall hands on: Retrofit's response.
 */
public class Response2<T> {
    private final Response<T> response;

    public Response2(Response<T> response) {
        this.response = response;
    }

    public T body() {
        return response.body();
    }

    public T getBody() {
        return response.body();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody errorBody() {
        return response.errorBody();
    }

    /**
     * Returns the HTTP reason phrase, the same value as message(), not the text of the error body.
     */
    public String errorMessage() {
        return response.message();
    }
}
