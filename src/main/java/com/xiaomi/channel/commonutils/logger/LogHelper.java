/*
 * Static logging front end: each call carries a numeric level that is compared with one shared
 * threshold, and messages that pass go to a single replaceable LoggerInterface, by default one
 * writing to Android's verbose log. Most convenience methods prefix the current thread id before
 * forwarding. setContext sets two flags that change how warn behaves. With the threshold at 1 or
 * below, startTiming and endTiming pair up through an integer id to log elapsed milliseconds.
 */
package com.xiaomi.channel.commonutils.logger;

import android.content.Context;
import android.util.Log;

import com.xiaomi.push.m;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper类，实现日志开关功能
 */
public abstract class LogHelper {

	private static Context context;

	/**
	 * Set to true by setContext when m.a_8(context) returns true; while false, warn also writes
	 * straight to logcat.
	 */
	private static boolean consoleEnabled = false;

	/**
	 * Only matters while consoleEnabled is false: warn then stops after its logcat write instead
	 * of also going through info.
	 */
	private static boolean preferLogcat = false;

	// Messages below this level are dropped; the scale runs from 0 to 5
	private static int level = 2;

	/**
	 * Built once at class load from the process id, e.g. pid 1234 gives XMPush-1234; AndroidLogger
	 * copies it as its starting tag.
	 */
	private static String tag = "XMPush-" + android.os.Process.myPid();

	public static int getLevel() {
		return level;
	}

	private static LoggerInterface logger = new AndroidLogger();

	/**
	 * Both maps are keyed by the id from startTiming and are filled and emptied together; they are
	 * plain HashMaps with no locking.
	 */
	private static final HashMap<Integer, Long> startTimes = new HashMap<Integer, Long>();
	private static final HashMap<Integer,String> startNames=new HashMap<Integer,String>();


	private static final Integer invalidId=-1;
	/**
	 * incrementAndGet means the first id handed out is 2, so a real id never equals invalidId.
	 */
	private static AtomicInteger idGenerator=new AtomicInteger(1);
	
	public static Integer startTiming(String name)
	{
		// Timing is recorded only at threshold 0 or 1; otherwise nothing is stored and -1 is
		// returned.
		if(level<=1) 
		{
			Integer id = idGenerator.incrementAndGet();
			long now = System.currentTimeMillis();
			startTimes.put(id, now);
			startNames.put(id, name);
			logger.log(name + " starts");
			return id;

		}		
		return invalidId;		
	}	

	public static void setLevel(int level) {
		// An out-of-range value such as 7 is still stored; the check only logs at level 2, judged
		// against the old threshold because it runs before the assignment.
		if (level < 0 || level > 5) {
			log(2, "set log level as " + level);
		}

		LogHelper.level = level;
	}

	public static void log(int lvl, String content) {
		// A message passes at or above the threshold; with the default 2, debug (0) and verbose
		// (1) are dropped while info (2) and error (4) pass.
		if (lvl >= level) {
			logger.log(content);
		}
	}

	public static void log(int lvl, String content, Throwable tr) {
		if (lvl >= level) {
			logger.log(content, tr);
		}
	}

	public static void log(int lvl, Throwable tr) {
		if (lvl >= level) {
			logger.log("", tr);
		}
	}


	public static void setContext(Context context) {
		LogHelper.context = context;
		// Each flag is only ever switched on here, so a later call with another context cannot
		// clear it.
		if (m.a_8(context)) {
			consoleEnabled = true;
		}
		if (m.a_7()) {
			preferLogcat = true;
		}
	}

	public static void setLogger(LoggerInterface inner) {
		logger = inner;
	}

	public static void endTiming(Integer id)
	{
		if (level <= 1) 
		{
			// Unknown ids, such as -1 or an id already ended, are ignored; lines go to the logger
			// directly, not through log.
			if(!startTimes.containsKey(id))
			{
				return;
			}
			long now = System.currentTimeMillis();
			long st=startTimes.remove(id);
			String nm=startNames.remove(id);
			// Start at 1000 ms and end at 1250 ms logs "name ends in 250 ms".
			long ms=now-st;
			logger.log(nm+" ends in "+ms + " ms");	
		}		
	}

	public static void info(String content) {
		log(2, addThreadPrefix(content));
	}
	public static void infoWithTag(String tag, String content) {
		log(2, formatThreadTagged(tag,content));
	}
	public static void error(String content, Throwable tr) {
		log(4, addThreadPrefix(content), tr);
	}

	public static void error(Throwable tr) {
		log(4, tr);
	}

	
private static int xorWithKey(int x) {
        int[] bytes = new int[4];
        int len = 4;
        bytes[3] = x >> 24 & 0xff;
        bytes[2] = x >> 16 & 0xff;
        bytes[1] = x >> 8 & 0xff;
        bytes[0] = x & 0xff;
        int KEY = 0x4E354AAE;
        for(int i = 0; i < len; i++){
            bytes[i] = bytes[i] ^ KEY;
        }
        int y = 0;
        y = bytes[0] & 0xff |
                ((bytes[1] << 8) & 0xff00) |
                ((bytes[2] << 16) & 0xff0000) |
                ((bytes[3] << 24) & 0xff000000);
        return y;
    }

	public static void debug(String content) {
		log(0, addThreadPrefix(content));
	}

	public static void verbose(String content) {
		log(1, addThreadPrefix(content));
	}

	public static void error(String content) {
		log(4, addThreadPrefix(content));
	}

	public static void warn(String content) {
		// When consoleEnabled is true only the info path at level 2 runs.
		if (!consoleEnabled) {
			Log.w(tag, addThreadPrefix(content));
			if (preferLogcat) {
				return;
			}
		}
		info(content);
	}


	private static String getThreadPrefix() {
		// Thread id 12 gives "[Tid:12] ".
		return "[Tid:" + Thread.currentThread().getId() + "] ";
	}

	private static String addThreadPrefix(String content) {
		return getThreadPrefix() + content;
	}

	private static String formatThreadTagged(String tag,String content) {
		return getThreadPrefix() + formatTag(tag,content);
	}

	/**
	 * Tag Net with content up gives "[Net] up".
	 */
	public static String formatTag(String tag,String content){
		StringBuilder sb=new StringBuilder();
		sb.append("[").append(tag).append("]");
		sb.append(" ").append(content);
		return sb.toString();
	}

	/**
	 * Every message goes to Log.v whatever level it was logged at; the level only filters.
	 */
	static class AndroidLogger implements LoggerInterface {

		/**
		 * setTag changes only this instance.
		 */
		private String tag = LogHelper.tag;

	
private static int xorWithKey(int x) {
        int[] bytes = new int[4];
        int len = 4;
        bytes[3] = x >> 24 & 0xff;
        bytes[2] = x >> 16 & 0xff;
        bytes[1] = x >> 8 & 0xff;
        bytes[0] = x & 0xff;
        int KEY = 0x2B44F875;
        for(int i = 0; i < len; i++){
            bytes[i] = bytes[i] ^ KEY;
        }
        int y = 0;
        y = bytes[0] & 0xff |
                ((bytes[1] << 8) & 0xff00) |
                ((bytes[2] << 16) & 0xff0000) |
                ((bytes[3] << 24) & 0xff000000);
        return y;
    }

		@Override
		public void log(String content) {
			Log.v(tag, content);
		}

		@Override
		public void log(String content, Throwable tr) {
			Log.v(tag, content, tr);
		}

		@Override
		public void setTag(String tag) {
			this.tag = tag;
		}
	}

}
