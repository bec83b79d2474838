/*
 * Builds and hands out the app's Retrofit clients. A lazily created singleton owns two Retrofit
 * instances that share one OkHttpClient carrying the ParamInterceptor: one is pointed at the API
 * base URL and one at the legacy base URL, and createApi and createLegacyApi make service proxies
 * from them. getInstance runs init before it publishes the instance, so both Retrofit fields are
 * set on any manager it returns. A separate static builder makes a one-off Retrofit with a
 * progress-reporting network interceptor, and createService turns any given Retrofit into a
 * service.
 */
package net.evretro.database.managers;

import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.net.JacksonConverterFactory;
import net.evretro.draw.utils.PreferenceStore;
import http.ProgressInterceptor;
import app.net.ProgressResponseBody;
import app.net.ParamInterceptor;

import http.ApiCall;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * manager whose init has already finished.
     */
    private static volatile RetrofitManager instance;
    /**
     * Null until init runs, and createApi reads it directly, so an instance must be initialized
     * before any service is created from it.
     */
    private Retrofit apiRetrofit = null;
    private Retrofit legacyRetrofit = null;

    public static <T> T createService(Class<T> serviceClass, Retrofit retrofit) {
        return retrofit.create(serviceClass);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    // The new manager is initialized in a local variable and only then assigned,
                    // so no other thread can see a manager whose Retrofit fields are still null.
                    RetrofitManager manager = new RetrofitManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Each call makes a new interceptor and client, so the listener only sees traffic from the
     * Retrofit returned here. Progress is hooked as a network interceptor and ParamInterceptor as
     * an application interceptor on the same client. This builder always uses Gson, ignores the
     * switch that init reads, and adds no RxJava2 adapter.
     */
    public static Retrofit buildRetrofit(ProgressResponseBody.ProgressListener progressListener) {
        ProgressInterceptor progressInterceptor = new ProgressInterceptor();
        progressInterceptor.setProgressListener(progressListener);
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient myClient = new OkHttpClient.Builder().addNetworkInterceptor(progressInterceptor).addInterceptor(ParamInterceptor.getInstance()).build();
        builder.client(myClient);
        builder.baseUrl(StringTable.API_BASE_URL);
        // Service methods built from this instance return Retrofit's Call or ApiCall.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(ApiCall.AdapterFactory.create());
        return builder.build();
    }

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 2141972874;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public <T> T createLegacyApi(Class<T> serviceClass) {
        return legacyRetrofit.create(serviceClass);
    }

    public <T> T createApi(Class<T> serviceClass) {
        return apiRetrofit.create(serviceClass);
    }

    public void init() {
        // The shared ParamInterceptor is initialized before it is attached. Calling init again
        // re-runs this and replaces both Retrofit instances.
        ParamInterceptor.getInstance().init();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(ParamInterceptor.getInstance());
        // chooses which converter factory both Retrofit instances use
        boolean useJackson = PreferenceStore.isSwitchI();
        // The client is built once and given to both Retrofit instances, so they share its
        // connection pool and its interceptor.
        OkHttpClient client = builder.build();
        Retrofit.Builder buildApi = new Retrofit.Builder();
        buildApi.baseUrl(StringTable.API_BASE_URL);
        buildApi.client(client);
        buildApi.addConverterFactory(useJackson ? JacksonConverterFactory.create() : retrofit2.converter.gson.GsonConverterFactory.create());
        // Retrofit asks call adapter factories in the order they were added, so RxJava2 return
        // types are handled here first and the ApiCall factory gets the remaining types.
        buildApi.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        buildApi.addCallAdapterFactory(ApiCall.AdapterFactory.create());
        this.apiRetrofit = buildApi.build();
        Retrofit.Builder buildLegacyApi = new Retrofit.Builder();
        // Apart from its base URL, the legacy instance is configured exactly like the API
        // instance.
        buildLegacyApi.baseUrl(StringTable.LEGACY_BASE_URL);
        buildLegacyApi.client(client);
        buildLegacyApi.addConverterFactory(useJackson ? JacksonConverterFactory.create() : retrofit2.converter.gson.GsonConverterFactory.create());
        buildLegacyApi.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        buildLegacyApi.addCallAdapterFactory(ApiCall.AdapterFactory.create());
        this.legacyRetrofit = buildLegacyApi.build();
    }
}
