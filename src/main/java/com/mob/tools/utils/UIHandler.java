/*
 * Queues messages on a handler bound to the main looper, each wrapped in an envelope holding the
 * caller's message and callback, and on delivery calls that callback with the original message on
 * the main thread. The shared handler is created on first use.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;

import com.mob.tools.proguard.PublicMemberKeeper;

/**
 * 一个在主线程回调Handler.Callback的工具类，其所有方法都与Handler中的
 * 相同名称方法的功能也一致
 */
public class UIHandler implements PublicMemberKeeper {

	/** UI线程的处理器 */
	private static Handler handler;
	
	private static Message wrapEmptyMessage(int what, Callback callback) {
		Message msg = new Message();
		msg.what = what;
		return wrapMessage(msg, callback);
	}
	
	/**
	 * The caller's message rides in obj of a fresh message, so its own what, args and obj reach
	 * the callback as given and it is not itself queued.
	 */
	private static Message wrapMessage(Message msg, Callback callback) {
		Message transferMsg = new Message();
		transferMsg.obj = new CallbackEnvelope(msg, callback);
		return transferMsg;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one handler.
	 */
	private synchronized static void ensureHandler() {
		if(handler == null) {
			initHandler();
		}
	}
	
	private static void initHandler() {
		handler = new Handler(Looper.getMainLooper(), new Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				dispatchMessage(msg);
				// Returning false lets Handler go on to its own handleMessage, which does nothing
				// in the base class.
				return false;
			}
		});
	}
	
	private static void dispatchMessage(Message msg) {
		CallbackEnvelope env = (CallbackEnvelope) msg.obj;
		Message msgBody = env.message;
		Callback callback = env.callback;
		// A null callback turns the delivered message into a no-op.
		if (callback != null) {
			callback.handleMessage(msgBody);
		}	
	}
	
	public static boolean sendEmptyMessage(int what, Callback callback) {
		ensureHandler();
		return handler.sendMessage(wrapEmptyMessage(what, callback));
	}
	
	public static boolean sendEmptyMessageDelayed(int what, long delay, Callback callback) {
		ensureHandler();
		// The delay is in milliseconds, as for Handler.sendMessageDelayed, and the boolean is
		// Handler's queuing result.
		return handler.sendMessageDelayed(wrapEmptyMessage(what, callback), delay);
	}
	
	public static boolean sendMessage(Message msg, Callback callback) {
		ensureHandler();
		return handler.sendMessage(wrapMessage(msg, callback));
	}
	
	public static boolean sendMessageDelayed(Message msg, long delay, Callback callback) {
		ensureHandler();
		return handler.sendMessageDelayed(wrapMessage(msg, callback), delay);
	}
	
	private static final class CallbackEnvelope {
	
		public final Message message;
		public final Callback callback;
		
		public CallbackEnvelope(Message message, Callback callback) {
			this.message = message;
			this.callback = callback;
		}
		
	}
	
}
