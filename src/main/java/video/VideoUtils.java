/*
 * Wraps VideoCompressor for the app. compressVideo shrinks large videos to 4/5 size and a quarter
 * of the bitrate, writes a fixed temp file and reports through CompressCallback. When called on
 * the main looper it runs on TaskExecutor; otherwise it runs inline and blocks. extractThumbnail
 * reads the duration and an optional frame into a VideoModel. The static cancelled flag and
 * activeBuilder are shared between setCancelled, compressVideo and extractThumbnail. The remaining
 * helpers query codec capabilities, track indices and frame rates.
 */
package video;

import app.util3.TaskExecutor;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.VideoModel;
import net.evretro.draw.utils.FileHelper;

import codec.ErrorLogger;
import codec.FollowApi;

import app.util.BitmapUtils;
import file.FileUtils2;

import net.evretro.draw.utils.ResourceHelper;

import logging.Logger;

public class VideoUtils {

  public static abstract interface ThumbCallback {
    public abstract void onError(String message);

    public abstract void onSuccess(VideoModel model);
  }

  public interface CompressCallback {

    void onSuccess(String path);                      //成功回调

    void onError(String message);                      //错误或者失败回调

    void onProgress(float progress);                  //进度回调
  }

  /**
   * Written by setCancelled and reset to false at the start of each extractThumbnail call. Only
   * the thumbnail task reads it.
   */
  public static boolean cancelled;


  /**
   * Holds the builder from the latest compressVideo run and is not cleared afterwards.
   */
  public static VideoCompressor.CompressBuilder activeBuilder;

  /**
   * 对视频进行压缩，返回压缩后的视频地址
   *
   * @param srcPath  源地址
   * @param callBack 回调

   */
  public static void compressVideo(final String srcPath, final CompressCallback callBack) {
    // 现在只支持5.0以上的版本
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Every call writes the same file, so a new compression overwrites the previous output.
      final String destPath = FileHelper.getTempDir() + File.separator + "compressVideo.mp4";
      File srcFile = new File(srcPath);
      Logger.d("xin--VideoUtils", "源文件大小= " + srcFile.length() + "   " + FileUtils2.formatSize(srcFile));

      Runnable endTask = new Runnable() {
        @Override
        public void run() {
          long startTime = System.currentTimeMillis();
          boolean isSuccess;
          String errorMsg = "";
          MediaMetadataRetriever retr = new MediaMetadataRetriever();
          try {
            retr.setDataSource(srcPath);
            // 取得视频的宽度
            int videoWidth = 1600;
            if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null) {
              videoWidth = Integer.parseInt(
                  retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
            // 取得视频的高度
            int videoHeight = 1920;
            if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null) {
              videoHeight = Integer.parseInt(
                  retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }

            // A missing bitrate throws here, which is caught below and reported through onError.
            int bitRateValue = Integer.parseInt(
                retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            // Scaling applies if either side is over its limit, using integer division. Example:
            // 1920x1080 has width over 1080, so it becomes 1536x864.
            if (videoWidth > 1080 || videoHeight > 1600) {
              videoWidth = videoWidth * 4 / 5;
              videoHeight = videoHeight * 4 / 5;
            }

            activeBuilder = VideoCompressor.createBuilder(DrawApplication.getInstance())
                .setDataSource(srcPath)
                .setOutputPath(destPath)
                .setWidth(videoWidth)
                .setHeight(videoHeight)
                .setProgressListener(new FollowApi() {
                  @Override
                  public void onProgress(float percentage) {
                    if (callBack != null) {
                      callBack.onProgress(percentage);
                    }
                  }
                })
                .setBitrate(bitRateValue > 4 ? bitRateValue / 4 : bitRateValue);
            // Runs synchronously and returns only after all worker threads have been joined.
            activeBuilder.compress();
            isSuccess = true;
          } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            errorMsg = "视频压缩失败 " + e.getMessage();
          } finally {
            // This retriever is separate from the one compress opens. Errors from its release are
            // only printed.
            try {
              retr.release();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          if (callBack != null) {
            if (isSuccess) {
              File desFile = new File(destPath);
              // The elapsed time is logged in whole seconds.
              Logger.d("xin--VideoUtils", "压缩后文件大小= " + desFile.length() + "   " + FileUtils2.formatSize(desFile) + "  耗时：" + (System.currentTimeMillis() - startTime) / 1000);
              callBack.onSuccess(destPath);
            } else {
              callBack.onError(errorMsg);
            }
          }
        }
      };

      if (Looper.myLooper() == Looper.getMainLooper()) {
        TaskExecutor.instance.execute(endTask);
      } else {
        endTask.run();
      }
    } else {
      // 5.0以下不压缩，压缩后的地址为源地址
      if (callBack != null) {
        // Below API 21 the source path is reported back unchanged.
        callBack.onSuccess(srcPath);
      }
    }

  }

  /**
   * Returns the upper end of the codec's bitrate range for the mime type. It gives 0 when no value
   * is available, such as below API 21, and -1 on any exception.
   */
  public static int getMaxBitrate(MediaCodec codec, String mimeType)
  {
    try
    {
      MediaCodecInfo codecInfo = codec.getCodecInfo();
      MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
      Integer maxBitrate = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        maxBitrate = capabilities.getVideoCapabilities().getBitrateRange().getUpper();
      }
      if (maxBitrate == null) {
        return 0;
      }
      return maxBitrate.intValue();
    } catch (Exception e)
    {
      ErrorLogger.logError(e);
    }return -1;
  }

  /**
   * Matches an exact profile and level pair. Only on a match are both written into format, as a
   * side effect.
   */
  public static boolean supportsProfileLevel(MediaCodec codec, String mimeType, MediaFormat format, int profile, int level)
  {
    MediaCodecInfo codecInfo = codec.getCodecInfo();
    MediaCodecInfo.CodecProfileLevel[] profileLevels = codecInfo.getCapabilitiesForType(mimeType).profileLevels;
    if (profileLevels == null)
    {
      return false;
    }int i = profileLevels.length; for (int j = 0; j < i; j++)
    {
      MediaCodecInfo.CodecProfileLevel profileLevel = profileLevels[j];
      if ((profileLevel.profile == profile) && (profileLevel.level == level))
      {
        format.setInteger("profile", profile);
        format.setInteger("level", level);
        return true;
      }
    }
    return false;
  }

  /**
   * Opens and releases its own extractor. It returns -1 when there is no video track, no
   * frame-rate key, or the source cannot be opened.
   */
  public static int getFrameRate(VideoCompressor.DataSource2 dataSource)
  {
    MediaExtractor extractor = new MediaExtractor();
    try
    {
      dataSource.applyToExtractor(extractor);
      int trackIndex = findTrack(extractor, false);
      if (trackIndex < 0) {
        return -1;
      }
      MediaFormat format = extractor.getTrackFormat(trackIndex);
      return format.containsKey("frame-rate") ? format.getInteger("frame-rate") : -1;
    } catch (IOException e)
    {
      ErrorLogger.logError(e);

      return -1;
    } finally {
      extractor.release();
    }
  }

  /**
   * Counts every sample of the first video track and divides by the last sample time. With no
   * samples both values stay 0, and the float division yields NaN.
   */
  public static float computeFrameRate(VideoCompressor.DataSource2 dataSource)
    throws IOException
  {
    MediaExtractor extractor = new MediaExtractor();
    try
    {
      dataSource.applyToExtractor(extractor);
      int frameCount = 0;
      long lastSampleTime = 0L;
      extractor.selectTrack(findTrack(extractor, false));
      while (true)
      {
        long sampleTime = extractor.getSampleTime();
        // A negative sample time means no samples remain. lastSampleTime holds the last sample's
        // time in microseconds, so 300 samples ending at 9,966,667 µs give about 30.1 frames per
        // second.
        if (sampleTime < 0L)
        {
          // 帧数除以最后一帧的时间（秒）
          return frameCount / (lastSampleTime / 1000.0F / 1000.0F);
        }
        // The time is stored after advancing, so lastSampleTime ends as the final sample's start
        // and the final frame's length is not counted.
        frameCount++;

        extractor.advance();

        lastSampleTime = sampleTime;
      }
    } finally {
      extractor.release();
    }
  }

  /**
   * Returns the first track whose mime matches, or -5 when none does, which callers treat as
   * "below zero".
   */
  public static int findTrack(MediaExtractor extractor, boolean audio)
  {
    int trackCount = extractor.getTrackCount();
    for (int j = 0; j < trackCount; j++)
    {
      MediaFormat format = extractor.getTrackFormat(j);
      String mime = format.getString("mime");
      if (audio)
      {
        if (mime.startsWith("audio/")) {
          return j;
        }
      } else if (mime.startsWith("video/")) {
        return j;
      }
    }
    return -5;
  }

  /**
   * Also sets muted on the builder of the latest compression, if there is one.
   */
  public static void setCancelled(boolean cancel)
  {
    cancelled = cancel;
    if (activeBuilder != null) {
      activeBuilder.setMuted(cancel);
    }
  }

  public static void extractThumbnail(final String path, final boolean withFrame,
      final ThumbCallback callback) {
    // A setCancelled(true) made before this call is cleared here.
    cancelled = false;
    Runnable endTask = new Runnable() {
      public void run() {
        if (TextUtils.isEmpty(path)) {
          if (callback != null) {
            callback.onError("视频路径不能为空！");
          }
          return;
        }
        MediaMetadataRetriever retriever = null;
        try {
          retriever = new MediaMetadataRetriever();
          retriever.setDataSource(path);
          Bitmap frame = null;
          // A frame is fetched only when asked for, which keeps duration-only calls cheaper.
          if (withFrame) {
            frame = retriever.getFrameAtTime();
          }
          // The duration is stored in the model, and a missing or unparsable value becomes 0.
          String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          long duration = 0L;
          try {
            duration = Long.parseLong(durationText);
          } catch (Exception ignored) {
            duration = 0L;
          }
          if (callback != null) {
            // Cancellation is checked only after retrieval finishes; the model is then replaced by
            // the cancel message.
            if (cancelled) {
              callback.onError(ResourceHelper.getString(R.string.cancel));
            } else {
              VideoModel videoModel = new VideoModel();
              videoModel.setDuration(duration);
              // Only a non-empty bitmap is saved, to one fixed temp file. If saving fails,
              // thumbPath stays unset but onSuccess is still called.
              if ((frame != null) && (frame.getWidth() > 0) &&
                  (frame.getHeight() > 0)) {
                String thumbPath = FileHelper.getTempDir() + File.separator + "videoThumb.png";
                if (BitmapUtils.saveToPath(frame, thumbPath, Bitmap.CompressFormat.PNG, true)) {
                  videoModel.setThumbPath(thumbPath);
                }
              }
              callback.onSuccess(videoModel);
            }
          }
        } catch (Exception e) {
          if (callback != null) {
            // A failure seen after a cancel is reported as the cancel message.
            callback.onError(cancelled ? ResourceHelper.getString(R.string.cancel) :
                "获取视频信息失败，" + e.getMessage());
          }
        } finally {
          if (retriever != null) {
            try {
              retriever.release();
            } catch (Exception e) {
              // The catch above completes normally, so a release exception is the only thing that
              // escapes run().
              throw rethrow(e);
            }
          }
        }
      }

      // 不声明受检异常，原样抛出 release() 的异常
      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the Throwable is thrown as it is. T is inferred as unchecked at
        // the call site, so no throws clause is needed, and the method never returns.
        throw (T) thrown;
      }
    };
    // Off the main looper the task runs inline, and the callback fires before extractThumbnail
    // returns.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      TaskExecutor.instance.execute(endTask);
    } else {
      endTask.run();
    }
  }
}
