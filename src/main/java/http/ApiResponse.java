package http;

import retrofit2.Response;

/**
 * The response an ApiCall hands to ApiCallback.onResponse; callers name it ApiResponse or Response2.
 */
public class ApiResponse<T> extends Response2<T> {
    public ApiResponse(Response<T> response) {
        super(response);
    }
}
