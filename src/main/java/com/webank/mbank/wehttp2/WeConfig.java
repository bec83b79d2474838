/*
 * Collects HTTP client settings and turns them into one cached o0OOO0o client. Setters write into
 * a single lazily created o0OOO0o.OooO0O0_2 builder. The first getClient adds the network, log and
 * extra interceptors and an SSL socket factory to that builder, then builds and caches the client.
 * Configuration must therefore come before the first getClient; later getBuilder calls only log a
 * warning.
 */
package com.webank.mbank.wehttp2;

import android.content.Context;
import android.util.Log;

import com.webank.mbank.okhttp3.o00Ooo;
import com.webank.mbank.okhttp3.o0OOO0o;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 配置输出库的表现： 1.是否做log 2.设置默认的基础连接 3.输出log的方式
 */
public class WeConfig {
	/**
	 * Shared by every setter and by getClient; it is created on the first getBuilder call.
	 */
	private o0OOO0o.OooO0O0_2 builder; // okhttp.Builder 的配置者
	/**
	 * volatile so the unlocked null check in getClient sees a fully built client.
	 */
	private volatile o0OOO0o client; // 做了围栏保护的变量, 由builder生成
	private boolean clientCreated=false; // 表明client对象是否已经创建
	private WeLog.LogFormatter logFormatter; // 日志格式化工具
	private String baseUrl; // http host, 以/结尾
	/**
	 * getHeaders and getParams hand out these maps themselves, so callers edit them in place.
	 */
	private Map<String, String> headers;
	private Map<String, String> params;
	private WeLog log; // 此设置项是WeHttp输出的日志信息
	private WeCallFactory cookieStore;
	private HeaderLogInterceptor logInterceptor; // 将log通过拦截器输出.
	private ExtraInterceptor extraInterceptor; // 用于其它
	private NetworkInterceptor networkInterceptor;
	private volatile JsonCodec jsonCodec; // json的实现类,用于将json转为Class对象, 或将Class转为json字符串
	// 客户端证书配置
	private String assetPath;
	private String keyStoreType;
	private KeyManagerFactory keyManagerFactory;
	private String keyStorePassword;
	private Context context;
	/**
	 * Static, so the numbering is shared by all WeConfig instances; starting at -1 makes the first
	 * label req0.
	 */
	private static int sequence = -1; // 用于生成可读的logname

	public WeConfig() {
		headers = new HashMap<>();
		params = new HashMap<>();
		// The default label is the tag's string if present, else the last entry of
		// request.OooOoO0(), else a fresh number. For example, no tag and an empty list give
		// "[req0] " on the first call.
		logFormatter = new WeLog.LogFormatter() {
			@Override
			public String format(o00Ooo request, Object tag) {
				if (tag != null) {
					return tag.toString();
				} else {
					List<String> headers=request.OooOoO0();
					return "[" +(headers!=null && headers.size()>0? headers.get(headers.size()-1):"req"+nextSequence()) + "] ";
				}
			}
		};
	}

	/**
	 * synchronized so concurrent formatters never get the same number.
	 */
	private static synchronized int nextSequence() {
		sequence++;
		return sequence;
	}

	/**
	 * Registers the WeLog through OooO00o and the header logger through OooO0O0, skipping both
	 * when the WeLog is already in the OooO0oO list; the HeaderLogInterceptor is created once and
	 * reused.
	 */
	private void addLogInterceptor() {
		if (this.log == null) {
			return;
		} else { // 不能重复添加
			if (!getBuilder().OooO0oO().contains(log)) { // 防止重复的添加log拦截器.
				getBuilder().OooO00o(log);
				if (logInterceptor == null) {
					logInterceptor = new HeaderLogInterceptor(log);
				}
				getBuilder().OooO0O0(logInterceptor);
			}
		}
	}

	private void addNetworkInterceptor() {
		if(this.networkInterceptor==null){
			return;
		}else{
			if(!getBuilder().OooO0oO().contains(networkInterceptor)){
				getBuilder().OooO00o(networkInterceptor);
			}
		}
	}
	
	private void addExtraInterceptor() {
		if(this.extraInterceptor==null){
			return;
		}else{
			if(!getBuilder().OooO0oO().contains(extraInterceptor)){
				getBuilder().OooO00o(extraInterceptor);
			}
		}
	}

	public WeConfig addInterceptor() {
		this.cookieStore = new MemoryCookieStore();
		getBuilder().OooO0o0(this.cookieStore);
		return this;
	}

	/**
	 * Double-checked lazy default, locked on this instance.
	 */
	public JsonCodec getJsonCodec() {
		if (jsonCodec == null) {
			synchronized (this) {
				if (jsonCodec == null) {
					jsonCodec = new JsonConverter();
				}
			}
		}
		return jsonCodec;
	}

	public WeConfig setBaseUrl(String baseUrl) {
		if (baseUrl != null && !baseUrl.endsWith("/")) {
			baseUrl += "/";
		}
		this.baseUrl = baseUrl;
		return this;
	}

	public WeLog.LogFormatter getLogFormatter() {
		return logFormatter;
	}

	/**
	 * The lock is on the class, so first calls from different instances run one at a time. The
	 * order is network, log and extra interceptors, then the SSL factory, then OooO0OO builds the
	 * client once.
	 */
	public o0OOO0o getClient() {
		if (client == null) {
			synchronized (WeConfig.class) {
				if (client == null) {
					addNetworkInterceptor();
					addLogInterceptor();
					addExtraInterceptor();
					 SSLSocketFactory sslFactory = createSslSocketFactory();
					 getBuilder().OooO(sslFactory);
					client = getBuilder().OooO0OO();
					clientCreated=true;
				}
			}
		}
		return client;
	}

	public o0OOO0o.OooO0O0_2 getBuilder() {
		if (builder == null) {
			builder = new o0OOO0o.OooO0O0_2();
		}
		if(clientCreated){ // client已经建立, 又调用了获取builder的方法.
			Log.w("WeConfig", "config after request");
		}
		return builder;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String resolveUrl(String methodUrl) {
		if (methodUrl == null) {
			return baseUrl;
		} else {
			methodUrl = methodUrl.trim();
			if (!methodUrl.startsWith("https://") && !methodUrl.startsWith("http://")) {
				if (methodUrl.startsWith("/")) {
					methodUrl = methodUrl.substring(1);
				}
				methodUrl = baseUrl + methodUrl;
			}
		}
		return methodUrl;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public WeConfig setLogConfig(WeLog.Builder logConfigure) {
		this.log = logConfigure.build();
		WeLog.LogFormatter logFormatter=logConfigure.logFormatter;
		if(logFormatter!=null){
			this.logFormatter=logFormatter;
		}
		return this;
	}

	public WeConfig setLog(WeLog.Level level, boolean logHeader, boolean logReqBody,
	        WeLog.LogFormatter logFormatter,  WeLog.Logger endListener) {
		WeLog.Builder builder=new WeLog.Builder();
		builder.setLevel(level);
		builder.setLogHeader(logHeader);
		builder.setLogReqBody(logReqBody);
		builder.setLogger(endListener);
		this.log=builder.build();
		if(logFormatter!=null){
			this.logFormatter=logFormatter;
		}
		return this;
	}




	/**
	 * 设置log的级别.
	 * 
	 */
	public WeConfig setLogLevel(WeLog.Level logLevel, WeLog.Logger endListener) {
		setLog(logLevel, false,false,null,endListener);
		return this;
	}

	/**
	 * 超时时间，秒为单位
	 */
	public WeConfig setTimeouts(long connectTimeOut, long readTimeOut, long writeTimeOut) {
		o0OOO0o.OooO0O0_2 builder = getBuilder();
		builder.OooO0Oo(connectTimeOut, TimeUnit.SECONDS);
		builder.OooO0oo(readTimeOut, TimeUnit.SECONDS);
		builder.OooOO0(writeTimeOut, TimeUnit.SECONDS);
		return this;
	}

	/**
	 * Prefers a set keyManagerFactory, otherwise loads the asset keystore (PKCS12 by default) with
	 * keyStorePassword for both store and keys. Null trust managers and random source leave
	 * SSLContext on its defaults. Any exception, including a null password, is printed and null is
	 * returned.
	 */
	private SSLSocketFactory createSslSocketFactory() {
		try {
			SSLContext sslContext = com.webank.mbank.okhttp3.o000000o.OooOO0.OooO0OO_2.OooOO0o().OooOOO0();
            KeyManagerFactory keyManagerFactory=this.keyManagerFactory;
            if(keyManagerFactory==null && assetPath!=null){
                InputStream inputStream = context.getAssets().open(assetPath);
                KeyStore clientStore = KeyStore.getInstance(keyStoreType==null?"PKCS12":keyStoreType);
                clientStore.load(inputStream, keyStorePassword.toCharArray());
                keyManagerFactory= KeyManagerFactory.getInstance("X509");
                keyManagerFactory.init(clientStore, keyStorePassword.toCharArray());
            }
            sslContext.init(
                    keyManagerFactory==null?null:keyManagerFactory.getKeyManagers(),
                    null,null);
            return sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
