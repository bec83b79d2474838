/*
 * Adapts the HTTP request layer and activity lifecycle events to com.mob.tools callback types.
 * newConnection wraps a HttpRequestConnection as a HttpConnection by delegating each of four
 * calls. responseCallback writes a response's result map, serialised by Hashon, into an
 * ApcMessage's extras. activityTracker watches resumes and stops to report foreground and
 * background transitions to a SessionCallback.
 */
package com.mob.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.mob.mcl.http.HttpRequestConnection;
import com.mob.tools.network.HttpConnection;
import com.mob.tools.network.HttpResponseCallback;
import com.mob.tools.utils.ActivityTracker;
import com.mob.tools.utils.Hashon;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ConnectionAdapters {
	
	/**
	 * 把请求连接包装成HttpConnection
	 */
	public static HttpConnection newConnection(final HttpRequestConnection connection) {
		return new HttpConnection() {
			
			private static int flipBytes(int value) {
				int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

				for (int index = 0; index < data.length; ++index) {
					data[index] ^= 0xf6fa9de;
				}

				return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
			}
			
			@Override
			public InputStream getInputStream() throws IOException {
				// Each call reaches the wrapped connection at call time, so nothing is cached
				// here.
				return connection.inputStream();
			}
			
			@Override
			public InputStream getErrorStream() throws IOException {
				return connection.errorStream();
			}
			
			@Override
			public int getResponseCode() throws IOException {
				return connection.responseCode();
			}
			
			@Override
			public Map<String, List<String>> getHeaderFields() throws IOException {
				return connection.headerFields();
			}
			
		};
	}
	
	/**
	 * 返回把响应数据写入消息Bundle的回调
	 */
	public static HttpResponseCallback responseCallback(final String url, final com.mob.apc.ApcMessage response) {
		return new HttpResponseCallback() {
			
			private static int flipBytes(int value) {
				int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

				for (int index = 0; index < data.length; ++index) {
					data[index] ^= 0xa8c60196;
				}

				return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
			}
			
			@Override
			public void onResponse(HttpConnection httpCon) throws Throwable {
				// Only a HttpRequestConnection exposes resultMap, and any other connection leaves
				// response.extras unchanged.
				if(httpCon instanceof HttpRequestConnection){
					Bundle arg = new Bundle();
					arg.putString("data", new Hashon().fromHashMap(((HttpRequestConnection)httpCon).resultMap()));
					// This replaces any extras the message already had.
					response.extras = arg;
				}
			}
			
		};
	}
	
	public static ActivityTracker.Tracker activityTracker(final SessionCallback callback) {
		return new ActivityTracker.Tracker() {
			
			// Each tracker keeps its own state: activityName is the last resumed activity, and
			// startTime is zero while the app counts as in background.
			private String activityName;
			private long startTime;
			
			private static int flipBytes(int value) {
				int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

				for (int index = 0; index < data.length; ++index) {
					data[index] ^= 0xce161656;
				}

				return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
			}
			
			@Override
			public void onResumed(Activity activity) {
				try {
					// startTime acts as a foreground flag, so only the first resume after creation
					// or a background event fires onForeground. For example, A resumes and fires
					// it, then B resumes and only updates activityName.
					if (startTime == 0) {
						startTime = SystemClock.elapsedRealtime();
						callback.onForeground();
					}
					String currActivityName = activityName(activity);
					this.activityName = currActivityName;
				}catch(Throwable t){}
			}
		
			@Override
			public void onPaused(Activity activity) {}
		
			@Override
			public void onCreated(Activity activity, Bundle savedInstanceState) {}
		
			@Override
			public void onStarted(Activity activity) {}
		
			@Override
			public void onStopped(Activity activity) {
				try {
					String currActivityName = activityName(activity);
					// Background fires only when no activity is recorded or the stopped one is the
					// last resumed. Going from A to B resumes B before A stops, so A's stop
					// doesn't match, while stopping B later does.
					if (activityName == null || activityName.equals(currActivityName)) {
						startTime = 0;
						activityName = null;
						callback.onBackground();
					}
				}catch(Throwable t){}
			}
		
			@Override
			public void onSaveInstanceState(Activity activity, Bundle outState) {}
		
			@Override
			public void onDestroyed(Activity activity) {}
			
		};
	}
	
	private static String activityName(Activity activity) {
		// Activity keeps Object's toString with the instance hash, so two instances of one class
		// give different names.
		return activity == null ? null : activity.toString();
	}
	
	/**
	 * Handlers are empty, so a caller overrides only the events it needs.
	 */
	public static class SessionCallback {
		
		private static int flipBytes(int value) {
			int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

			for (int index = 0; index < data.length; ++index) {
				data[index] ^= 0xb9dde117;
			}

			return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
		}
		
		/**
		 * 应用前台事件回调
		 */
		public void onForeground() {}
		
		/**
		 * 应用后台事件回调
		 */
		public void onBackground() {}
		
	}
	
}
