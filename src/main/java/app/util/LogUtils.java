/*
 * Writes exception traces and other text to one log file per day, in a directory below
 * FileUtils2.getRootDir(), with each entry headed by a timestamp.
 */
package app.util;

import file.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public class LogUtils {

	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static Boolean enabled = true;
	public static Boolean disabled = false;

	/** log标签 **/
	public static String TAG = "TAG";
	public static char levelChar = 'v';

	/** 日志级别 **/
	public static int logLevel = 7;

	/**
	 * 将异常写入log文件
	 */
	public static void writeException(Exception e, String logPath) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		e.printStackTrace(pw);

		// Prints each cause in the chain after the main trace, into the same buffer.
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();

		writeToFile(sw.toString(), logPath);
	}

	public static void writeToFile(String errorme, String logDir) {
		String rootPath = FileUtils2.getRootDir();
		File dirpath = new File(rootPath + File.separator + logDir);
		if (!dirpath.exists()) {
			dirpath.mkdirs();
		}
		// The file name is the current day as yyyyMMdd plus .txt, so all entries of one day share
		// a file.
		String fileName = DateUtils.formatNow("yyyyMMdd") + ".txt";
		File errorLog = new File(dirpath, fileName);
		try {
			PrintStream err;
			// An existing file is opened for append and each new entry is set off by blank lines;
			// a new file starts with the timestamp line.
			if (errorLog.exists()) {
				err = new PrintStream(new FileOutputStream(errorLog, true));
				err.append(DateUtils.formatNow("\n\n\nyyyy-MM-dd HH:mm:ss") + "\n" + errorme);
			} else {
				err = new PrintStream(new FileOutputStream(errorLog));
				errorLog.createNewFile();
				err.println(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss") + "\n" + errorme);
			}
			err.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
