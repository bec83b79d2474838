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

import o00oOOoO.o000OO00_2;

import o00oOo00.OooOo_2;

import o00oOooO.o00O0000_2;

import okhttp3.OkHttpClient;


import report.CrashReporter;

import app.net.request.JacksonConverterFactory;

import ssl.HostDns;

import app.text.TextCodec;

import app.util3.AppPreferences;
import util.TlsSocketFactory;

public class ApiManager {

    public static o000OO00_2 retrofit , retrofitAlt;
    public static volatile ApiManager instance;


    public static o000OO00_2 createRetrofit(int timeOut, ConnectionEventListener.AddressCallback callback) {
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
        return new o000OO00_2.OooO0O0_2().OooO0oO(okHttpClient.build()).OooO0OO(CrashReporter.defaultBaseUrl()).OooO0O0(o00O0000_2.OooO0o())
                .OooO0o0();
    }


    public static <T> T createService(Class<T> serviceClass, o000OO00_2 retrofit) {
        return retrofit.OooO0O0(serviceClass);
    }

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




    public static o000OO00_2 createRetrofitWithInterceptor(int timeOut) {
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

        return new o000OO00_2.OooO0O0_2().OooO0oO(okHttpClient.build()).OooO0OO(CrashReporter.defaultBaseUrl())
                .OooO0O0(useJackson ? JacksonConverterFactory.create() : o00O0000_2.OooO0o())
                .OooO00o(OooOo_2.OooO0Oo()).OooO0o0();
    }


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
        retrofit = new o000OO00_2.OooO0O0_2().OooO0OO(CrashReporter.defaultBaseUrl()).OooO0oO(temp)
                .OooO0O0( useJackson ? JacksonConverterFactory.create() : o00O0000_2.OooO0o())
                .OooO00o(OooOo_2.OooO0Oo()).OooO0o0();

        retrofitAlt = new o000OO00_2.OooO0O0_2().OooO0OO(ServerConfig.altBaseUrl).OooO0oO(temp)
                .OooO0O0(useJackson ?JacksonConverterFactory.create() : o00O0000_2.OooO0o())
                .OooO00o(OooOo_2.OooO0Oo()).OooO0o0();
    }

    public static o000OO00_2 createRetrofitWithBaseUrl(String url, int timeOut, ConnectionEventListener.AddressCallback callback) {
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

        return new o000OO00_2.OooO0O0_2().OooO0oO(okHttpClient.build()).OooO0OO(url)
                .OooO0O0(useJackson ? JacksonConverterFactory.create() : o00O0000_2.OooO0o())
                .OooO00o(OooOo_2.OooO0Oo()).OooO0o0();
    }

    public static o000OO00_2 createRetrofitWithDns(boolean hostEnable, String dns, ProgressResponseBody.ProgressListener progressListener) {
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
        if(!TextUtils.isEmpty(dns)){
            okHttpClient.dns(new HostDns(dns));
        }

        return new o000OO00_2.OooO0O0_2().OooO0oO(okHttpClient.build()).OooO0OO(CrashReporter.defaultBaseUrl())
                .OooO0O0(o00O0000_2.OooO0o())
                .OooO0o0();
    }

    public <T> T createAltService(Class<T> service) {
        return retrofitAlt.OooO0O0(service);
    }

    public <T> T createDefaultService(Class<T> service) {
        return retrofit.OooO0O0(service);
    }

}
