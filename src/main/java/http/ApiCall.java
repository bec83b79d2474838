/*
 * Adapts Retrofit calls so that service methods declared to return ApiCall<T> deliver asynchronous
 * results through an executor instead of on OkHttp's thread. AdapterFactory, added to the Retrofit
 * builder, picks the executor once per service method and wraps each Call in an ApiCall that holds
 * it. Both enqueue forms re-post onResponse and onFailure through that executor and pass the
 * wrapper, not the inner call. The remaining Call methods delegate directly.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The call the app's service interfaces return: Retrofit's call, whose results reach an
 * ApiCallback (or a Retrofit Callback) on the main thread.
 */
public class ApiCall<T> implements Call<T> {
    private final Call<T> call;
    /**
     * Clones share this executor, so a retried call reports on the same thread.
     */
    private final Executor callbackExecutor;

    public ApiCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * The response is wrapped in ApiResponse; ApiCallback's default passes it on as Response2
     * unless that form is overridden.
     */
    public void enqueue(final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                // Posting moves the caller's code off OkHttp's thread and onto the executor's
                // thread, which is the main thread when the fallback is used.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The wrapper, not the inner call c, is handed over, so the receiver can
                        // clone or cancel what it holds.
                        callback.onResponse(ApiCall.this, new ApiResponse<T>(response));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ApiCall.this, t);
                    }
                });
            }
        });
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ApiCall.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ApiCall.this, t);
                    }
                });
            }
        });
    }

    /**
     * Runs on the calling thread and returns Retrofit's Response; no executor is involved.
     */
    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public ApiCall<T> clone() {
        // A call can run only once, so retries use a clone, and the clone keeps the same executor.
        return new ApiCall<>(call.clone(), callbackExecutor);
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }

    /**
     * Lets service methods return ApiCall. Results are handed on through the Retrofit's callback
     * executor, else on the main thread.
     */
    public static final class AdapterFactory extends CallAdapter.Factory {
        public static AdapterFactory create() {
            return new AdapterFactory();
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its next factory for other return types.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("ApiCall return type must be parameterized as ApiCall<Foo>");
            }
            // The type argument is the body type; for example, ApiCall<List<Topic>> gives
            // List<Topic> to the converter.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // An executor set on the Retrofit builder wins; otherwise results are posted to the
            // main looper by a Handler made for each adapted method.
            final Executor executor = retrofit.callbackExecutor() != null ? retrofit.callbackExecutor() : new Executor() {
                private final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call, executor);
                }
            };
        }
    }
}
