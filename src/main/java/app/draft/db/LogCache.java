/*
 * Buffers log items per user in memory, merges them into a per-user copy loaded from a JSON file
 * in the log directory, and uploads that copy once it grows past 30 items. addLogItem fills
 * memoryLogs. saveAllLogs moves each non-empty memory log into loadedLogs and rewrites that user's
 * file. flushLog then sends the loaded log and deletes the file once the upload succeeds. Both
 * maps are keyed by user id.
 */
package app.draft.db;

import android.util.SparseArray;

import java.io.File;

import net.evretro.hsj.model.LogModel;
import net.evretro.draw.utils.FileHelper;

import app.text.TextCodec;

import app.api.LogApi2;

import file.FileUtils2;

import app.util3.JsonUtils;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import net.evretro.draw.utils.DeviceUtils;

public class LogCache {

	public static LogCache instance;

	/**
	 * 日志缓存文件名前缀
	 */
	public String fileNamePrefix = TextCodec.decryptText("");
	public SparseArray<LogModel> memoryLogs = new SparseArray<>();
	public SparseArray<LogModel> loadedLogs = new SparseArray<>(); //从文件中加载的

	public static LogCache getInstance() {
		if (instance == null) {
			synchronized (LogCache.class) {
				if (instance == null) {
					instance = new LogCache();
				}
			}
		}
		return instance;
	}

	public void addLogItem(int userId, LogModel.LogItem item) {
		LogModel model = getMemoryLog(userId);
		model.add(item);
	}

	public LogModel.LogItem findLogItem(int userId, int workId) {
		LogModel.LogItem logItem = null;

		LogModel model = getMemoryLog(userId);
		for (LogModel.LogItem item : model.getData()) {
			if (item.getWorkId() == workId) {
				logItem = item;
				break;
			}
		}
		return logItem;
	}

	/**
	 * Creates and registers an empty log on first use, so callers always get a non-null model.
	 */
	public final LogModel getMemoryLog(int userId) {
		LogModel model = memoryLogs.get(userId);
		if (model == null) {
			model = new LogModel();
			model.setUserId(userId);
			memoryLogs.append(userId, model);
		}
		return model;
	}

	public LogModel loadLogFromFile(int userId) {
		String path = FileHelper.getLogDir() + File.separator + fileNamePrefix + userId;
		// When reading returns null, an empty model for the user is cached instead, so getLogModel
		// does not read the file again for that user.
		LogModel model = JsonUtils.readFromAppFile(path, LogModel.class);
		if (model != null) {
			loadedLogs.append(model.getUserId(), model);
		} else {
			model = new LogModel();
			model.setUserId(userId);
			loadedLogs.append(userId, model);
		}

		return model;
	}

	public final LogModel getLogModel(int userId) {
		LogModel model = loadedLogs.get(userId);
		if (model == null) {
			model = loadLogFromFile(userId);
		}
		return model;
	}

	public void saveAllLogs() {

		int size = memoryLogs.size();
		for (int i = 0; i < size; i++) {
			LogModel log1 = memoryLogs.valueAt(i);
			if (log1.getData().size() <= 0) {
				continue;
			}
			int userId = log1.getUserId();
			LogModel logStored = getLogModel(userId);
			logStored.addAll(log1);

			// The memory log is emptied after its items are copied, so the next save does not add
			// them twice.
			log1.clear();

			// 存储到硬盘
			String path = FileHelper.getLogDir() + File.separator + fileNamePrefix + userId;
			JsonUtils.writeToAppFile(path, logStored);
		}
	}

	public void flushLog(int userId) {
		final LogModel model2 = loadedLogs.get(userId);
		// Example: with 30 loaded items nothing happens; with 31 items an upload is attempted.
		if (model2 == null || model2.getData().size() <= 30) {
			return;
		}

		final String path = FileHelper.getLogDir() + File.separator + fileNamePrefix + userId;
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				model2.clear();
				FileUtils2.deleteFile(path);
			}
		};

		// A negative user id skips the upload and discards the log and its file directly.
		if (userId < 0) {
			runnable.run();
		} else {

			ApiManager.getInstance().createDefaultService(LogApi2.class)
				.uploadLog(userId, 1, model2.getData())
				.enqueue(new ApiCallback<LogModel>() {
					@Override
					public void onResponse(ApiCall<LogModel> call, Response2<LogModel> response) {

						if (DeviceUtils.toOperationResult(response).success) {
							runnable.run();
						}
					}

					@Override
					public void onFailure(ApiCall<LogModel> call, Throwable t) {
						// After a failed upload the items are kept for a later attempt, unless
						// there are more than 300 of them.
						if (model2.getData().size() > 300) {//太大之后就清空
							runnable.run();
						}
					}
				});
		}
	}

}
