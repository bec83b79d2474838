package http;

/**
 * Receives the result of an ApiCall on the main thread. Callers override one of the two
 * onResponse forms.
 */
public interface ApiCallback<T> {
    void onFailure(ApiCall<T> call, Throwable t);

    default void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        onResponse(call, (Response2<T>) response);
    }

    default void onResponse(ApiCall<T> call, Response2<T> response) {
    }
}
