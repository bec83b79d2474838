/*
 * Builds the app's Retrofit clients, each on an OkHttpClient set up with some mix of interceptors,
 * call timeout, connection event listener, custom DNS and a Jackson or Gson converter chosen by a
 * preference. Two shared instances, retrofit on the default base URL and retrofitAlt on the
 * alternate one, sit in static fields and are rebuilt by initRetrofits, which getInstance runs on
 * every call. The create methods return fresh instances that only the caller holds.
 */
package app.draft.db;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import config.ServerConfig;

import app.net.ApiInterceptor;
import app.net.CommonInterceptor;
import app.net.ConnectionEventListener;
import app.net.ParamInterceptor;
import http.ProgressInterceptor;
import app.net.ProgressResponseBody;

import net.evretro.draw.utils.DeviceIdHelper;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import http.ApiCall;

import okhttp3.OkHttpClient;


import report.CrashReporter;

import app.net.request.JacksonConverterFactory;

import ssl.HostDns;

import app.text.TextCodec;

import app.util3.AppPreferences;
import app.util3.TlsSocketFactory;

public class ApiManager {

    /**
     * Shared clients, replaced wholesale by each initRetrofits call; services created earlier stay
     * bound to the old instance they came from.
     */
    public static Retrofit retrofit , retrofitAlt;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    public static volatile ApiManager instance;


    /**
     * New Retrofit on the default base URL without interceptors: no connection-failure retry, the
     * whole call capped at timeOut seconds, connection events sent to callback through
     * ConnectionEventListener, Gson regardless of the preference, and only the ApiCall adapter.
     */
    public static Retrofit createRetrofit(int timeOut, ConnectionEventListener.AddressCallback callback) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.retryOnConnectionFailure(false);
        okHttpClient.callTimeout(timeOut, TimeUnit.SECONDS);
        okHttpClient.eventListener(new ConnectionEventListener(callback));
        // On Lollipop and older, the TLS context gets default key and trust material from the
        // three nulls, and its socket factory is wrapped in TlsSocketFactory alongside
        // DefaultTrustManager; if creating or initialising it fails, the trace is printed and
        // OkHttp's default socket factory stays. The other builders repeat this block.
        if (DeviceIdHelper.isAndroidLollipopOrBelow()) {
            DefaultTrustManager tlsTrustManager = new DefaultTrustManager();
            try {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText("PDky"));
                sslContext.init(null, null, null);
                okHttpClient.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), tlsTrustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }
        return new Retrofit.Builder().client(okHttpClient.build()).baseUrl(CrashReporter.defaultBaseUrl()).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();
    }


    public static <T> T createService(Class<T> serviceClass, Retrofit retrofit) {
        return retrofit.create(serviceClass);
    }

    /**
     * The first call creates the singleton under the class lock, builds the shared clients and
     * initialises both interceptors once. Each later call rebuilds both shared Retrofits, so the
     * converter preference and base URLs are read again.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                    initRetrofits();
                    ApiInterceptor.getInstance().init();
                    ParamInterceptor.getInstance().init();
                }
            }
        } else {
            initRetrofits();
        }
        return instance;
    }




    /**
     * Like createRetrofit but with ApiInterceptor on every call, OkHttp's default connection
     * retry, no event listener, the converter chosen by the preference at build time, and the
     * RxJava 2 adapter.
     */
    public static Retrofit createRetrofitWithInterceptor(int timeOut) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(ApiInterceptor.getInstance());
        okHttpClient.callTimeout(timeOut, TimeUnit.SECONDS);
        if (DeviceIdHelper.isAndroidLollipopOrBelow()) {
            DefaultTrustManager tlsTrustManager = new DefaultTrustManager();
            try {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText("PDky"));
                sslContext.init(null, null, null);
                okHttpClient.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), tlsTrustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }

        boolean useJackson=AppPreferences.isOptionEleven();

        // Retrofit takes the first call adapter factory that accepts a method's return type, so
        // Observable methods go to the RxJava 2 factory and others fall through to ApiCall's
        // factory.
        return new Retrofit.Builder().client(okHttpClient.build()).baseUrl(CrashReporter.defaultBaseUrl())
                .addConverterFactory(useJackson ? JacksonConverterFactory.create() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();
    }


    /**
     * One OkHttpClient is shared by both Retrofits, so they share its connection pool and
     * ApiInterceptor; no call timeout is set here.
     */
    public static void initRetrofits() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(ApiInterceptor.getInstance());
        okHttpClient.retryOnConnectionFailure(false);
        if (DeviceIdHelper.isAndroidLollipopOrBelow()) {
            DefaultTrustManager tlsTrustManager = new DefaultTrustManager();
            try {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText("PDky"));
                sslContext.init(null, null, null);
                okHttpClient.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), tlsTrustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }

        boolean useJackson=AppPreferences.isOptionEleven();

        OkHttpClient temp = okHttpClient.build();
        retrofit = new Retrofit.Builder().baseUrl(CrashReporter.defaultBaseUrl()).client(temp)
                .addConverterFactory( useJackson ? JacksonConverterFactory.create() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();

        // Differs from retrofit only in the base URL, read from ServerConfig.altBaseUrl on each
        // rebuild.
        retrofitAlt = new Retrofit.Builder().baseUrl(ServerConfig.altBaseUrl).client(temp)
                .addConverterFactory(useJackson ?JacksonConverterFactory.create() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();
    }

    /**
     * Like createRetrofit but on url, with the preference-chosen converter and the RxJava 2
     * adapter; Retrofit throws IllegalArgumentException if url is not HTTP(S) or its path does not
     * end in a slash.
     */
    public static Retrofit createRetrofitWithBaseUrl(String url, int timeOut, ConnectionEventListener.AddressCallback callback) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.retryOnConnectionFailure(false);
        okHttpClient.callTimeout(timeOut, TimeUnit.SECONDS);
        okHttpClient.eventListener(new ConnectionEventListener(callback));
        if (DeviceIdHelper.isAndroidLollipopOrBelow()) {
            DefaultTrustManager tlsTrustManager = new DefaultTrustManager();
            try {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText("PDky"));
                sslContext.init(null, null, null);
                okHttpClient.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), tlsTrustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }

        boolean useJackson=AppPreferences.isOptionEleven();

        return new Retrofit.Builder().client(okHttpClient.build()).baseUrl(url)
                .addConverterFactory(useJackson ? JacksonConverterFactory.create() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();
    }

    /**
     * Gson-only Retrofit on the default base URL whose traffic passes through a network-level
     * ProgressInterceptor reporting to progressListener, with CommonInterceptor applied to every
     * call.
     */
    public static Retrofit createRetrofitWithDns(boolean hostEnable, String dns, ProgressResponseBody.ProgressListener progressListener) {
        ProgressInterceptor progressInterceptor = new ProgressInterceptor();
        progressInterceptor.setProgressListener(progressListener);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addNetworkInterceptor(progressInterceptor);
        okHttpClient.addInterceptor(CommonInterceptor.getInstance());
        if (DeviceIdHelper.isAndroidLollipopOrBelow()) {
            DefaultTrustManager tlsTrustManager = new DefaultTrustManager();
            try {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText("PDky"));
                sslContext.init(null, null, null);
                okHttpClient.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), tlsTrustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        }
        // A null or empty dns keeps the system resolver; otherwise hostname lookups go through
        // HostDns.
        if(!TextUtils.isEmpty(dns)){
            okHttpClient.dns(new HostDns(dns));
        }

        return new Retrofit.Builder().client(okHttpClient.build()).baseUrl(CrashReporter.defaultBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create()).build();
    }

    /**
     * retrofitAlt is null until initRetrofits has run, so this throws NullPointerException on an
     * instance made directly before any getInstance call.
     */
    public <T> T createAltService(Class<T> service) {
        return retrofitAlt.create(service);
    }

    public <T> T createDefaultService(Class<T> service) {
        return retrofit.create(service);
    }

}
