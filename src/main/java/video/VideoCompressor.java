/*
 * Transcodes a video source into an MPEG-4 file, with optional resizing, bitrate, trimming by
 * start and end time in milliseconds, and speed change. compress reads size, rotation, bitrate and
 * duration through MediaMetadataRetriever, fills unset builder values with defaults, and adds an
 * AAC audio track to a MediaMuxer. It then starts VideoDecodeThread, VideoEncodeThread and
 * AudioEncodeThread, which share one extractor, the muxer, a stop flag and a latch. After joining
 * them it releases the muxer and extractor and rethrows the first exception a worker recorded.
 * CompressBuilder carries the settings, where null means "use the default", and DataSource2 points
 * the extractor and retriever at the input.
 */
package video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.AudioFormats;
import codec.ErrorLogger;
import codec.FollowApi;
import codec.ProgressTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VideoCompressor {

  /**
   * Used when the builder has no iFrameInterval. It is public, static and mutable, so a change
   * affects every later compress call.
   */
  public static int defaultIFrameInterval       = 20;

  public static CompressBuilder createBuilder(Context context) {
    return new CompressBuilder(context);
  }

  /**
   * Needs a builder with dataSource and outputPath set. The builder is changed in place: an unset
   * bitrate and frameRate are written back into it, so a reused builder keeps them.
   */
  public static void compress(@NotNull Context context, @NotNull CompressBuilder builder) throws Exception {
    MediaMetadataRetriever retr = new MediaMetadataRetriever();
    CompressBuilder.getDataSource(builder).applyToRetriever(retr);

    // 取得视频的宽度
    int videoWidth = 1080;
    // Falls back to 1080 wide and 1920 high when the metadata lacks a size.
    if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null) {
      videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));  // 取得视频的宽度
    }
    // 取得视频的高度
    int videoHeight = 1920;
    if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) != null) {
      videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));  // 取得视频的高度
    }
    int rotationValue;
    int bitRateValue;
    int durationUs;
    // Rotation, bitrate and duration have no fallback, so a missing key makes parseInt throw out
    // of compress. The finally still releases the retriever. The duration comes in milliseconds,
    // as MediaMetadataRetriever reports it; later steps multiply by 1000 where microseconds are
    // needed.
    try {
      rotationValue = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      bitRateValue = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
      durationUs = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } finally {
      retr.release();
    }

    //判断是否设置了压缩比特率
    if (CompressBuilder.getBitrate(builder) == null) {
      CompressBuilder.assignBitrate(builder, bitRateValue);
    }

    // An unset frame rate is stored as 1.
    if (CompressBuilder.getFrameRate(builder) == null) {
      CompressBuilder.setFrameRate(builder, 1);
    }

    // Explicit builder sizes replace the metadata sizes. This happens before the rotation swap
    // below, so they are swapped too.
    if (CompressBuilder.getWidth(builder) != null) {
      videoWidth = CompressBuilder.getWidth(builder);
    }
    if (CompressBuilder.getHeight(builder) != null) {
      videoHeight = CompressBuilder.getHeight(builder);
    }
    // 宽高必须是偶数。
    if ((videoWidth % 2) != 0) {
      videoWidth++;
    }
    if ((videoHeight % 2) != 0) {
      videoHeight++;
    }
    int outWidth;
    int outHeight;
    // For a quarter-turn rotation the output axes are swapped. For example, 1920x1080 with
    // rotation 90 gives outWidth 1080 and outHeight 1920.
    if ((rotationValue == 90) || (rotationValue == 270)) {
      outWidth = videoHeight;
      outHeight = videoWidth;
    } else {
      outWidth = videoWidth;
      outHeight = videoHeight;
    }
    MediaExtractor extractor = new MediaExtractor();
    MediaMuxer mediaMuxer = null;
    // Records who releases the muxer and extractor. Until the threads start, the outer finally
    // releases them; after that, the release follows the joins.
    boolean threadsStarted = false;
    try {
    CompressBuilder.getDataSource(builder).applyToExtractor(extractor);
    final int videoIndex = VideoUtils.findTrack(extractor, false);
    int inputAudioIndex = VideoUtils.findTrack(extractor, true);

    String outputPath = CompressBuilder.getOutputPath(builder);

    mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

    // A null audioEnabled counts as enabled.
    boolean isAudioEnabled = CompressBuilder.getAudioEnabled(builder) == null ? true : CompressBuilder.getAudioEnabled(builder);

    // Starts as the builder end time, which may be null. The audio-disabled branch may replace it,
    // and it is passed to AudioEncodeThread.
    Integer duration = CompressBuilder.getEndTime(builder);
    // Stays 0 when the source has no audio track and is still handed to AudioEncodeThread.
    int outputAudioIndex = 0;

    // The output audio track reuses the input sample rate, channel count, bitrate and max input
    // size, with the AAC LC profile.
    if (inputAudioIndex >= 0) {
      MediaFormat inputAudioFormat = extractor.getTrackFormat(inputAudioIndex);
      int bitrate = AudioFormats.getBitrate(inputAudioFormat);
      int channelCount = inputAudioFormat.getInteger("channel-count");
      int sampleRate = inputAudioFormat.getInteger("sample-rate");
      int maxInputSize = AudioFormats.getMaxInputSize(inputAudioFormat);

      MediaFormat outputAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
      outputAudioFormat.setInteger("bitrate", bitrate);
      outputAudioFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      outputAudioFormat.setInteger("max-input-size", maxInputSize);

      if (isAudioEnabled) {
        // Any trim or speed setting gives the output an explicit duration. Only when both start
        // and end are set is the span (end - start) * 1000 µs used; otherwise the track's own
        // durationUs is kept. Example: start 2000, end 12000, speed 2 gives 10,000,000 / 2 =
        // 5,000,000 µs.
        if ((CompressBuilder.getStartTime(builder) != null) || (CompressBuilder.getEndTime(builder) != null) || (CompressBuilder.getSpeed(builder) != null)) {
          long inputDuration = inputAudioFormat.getLong("durationUs");
          if ((CompressBuilder.getStartTime(builder) != null) && (CompressBuilder.getEndTime(builder) != null)) {
            inputDuration = (CompressBuilder.getEndTime(builder).intValue() - CompressBuilder.getStartTime(builder).intValue()) * 1000L;
          }
          outputAudioFormat.setLong("durationUs",
              CompressBuilder.getSpeed(builder) != null ? (long) (inputDuration / CompressBuilder.getSpeed(builder).floatValue()) : inputDuration);
        }
      } else {
        // Begins from the container duration in µs, applies the trim span and speed, then caps the
        // result at the audio track length. duration becomes start + result/1000 ms. Example:
        // start 1000, end 9000, speed 2, audio 10,000,000 µs gives 4,000,000 µs and duration 5000.
        long inputDuration = durationUs * 1000L;
        long audioDuration = inputAudioFormat.getLong("durationUs");
        if ((CompressBuilder.getStartTime(builder) != null) || (CompressBuilder.getEndTime(builder) != null) || (CompressBuilder.getSpeed(builder) != null)) {
          if ((CompressBuilder.getStartTime(builder) != null) && (CompressBuilder.getEndTime(builder) != null)) {
            inputDuration = (CompressBuilder.getEndTime(builder).intValue() - CompressBuilder.getStartTime(builder).intValue()) * 1000L;
          }
          if (CompressBuilder.getSpeed(builder) != null) {
            inputDuration = (long) (inputDuration / CompressBuilder.getSpeed(builder));
          }
          if (inputDuration >= audioDuration) {
            inputDuration = audioDuration;
          }
          outputAudioFormat.setLong("durationUs", inputDuration);
          duration = (CompressBuilder.getStartTime(builder) == null ? 0 : CompressBuilder.getStartTime(builder).intValue()) + (int)(inputDuration / 1000L);
        }
      }
      // Codec-specific data is attached to the format before addTrack takes it.
      AudioFormats.setCodecSpecificData(outputAudioFormat,
          2,
          sampleRate, channelCount);
      outputAudioIndex = mediaMuxer.addTrack(outputAudioFormat);
    }

    // Seek to the start position in microseconds
    extractor.selectTrack(videoIndex);
    if (CompressBuilder.getStartTime(builder) != null) {
      extractor.seekTo(CompressBuilder.getStartTime(builder).intValue() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    } else {
      extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    // Handle progress updates
    FollowApi progressListener = CompressBuilder.getProgressListener(builder);
    // Progress spans start to end in milliseconds, defaulting to 0 and the metadata duration.
    ProgressTracker progressTracker = new ProgressTracker(progressListener);
    progressTracker.setSpeed(CompressBuilder.getSpeed(builder));
    progressTracker.setStartTime(CompressBuilder.getStartTime(builder) == null ? 0 : CompressBuilder.getStartTime(builder));
    progressTracker.setEndTime(CompressBuilder.getEndTime(builder) == null ? durationUs : CompressBuilder.getEndTime(builder));

    // The stop flag and the one-count latch are shared between the worker threads created below.
    AtomicBoolean stopped = new AtomicBoolean(false);
    CountDownLatch cdl = new CountDownLatch(1);

    // These unboxings cannot meet null, because bitrate and frameRate were filled above.
    int videoBitrate = CompressBuilder.getBitrate(builder);
    int videoFrameRate = CompressBuilder.getFrameRate(builder);
    int videoIFrameInterval = CompressBuilder.getIFrameInterval(builder) == null ? defaultIFrameInterval : CompressBuilder.getIFrameInterval(
        builder);

    VideoDecodeThread videoDecodeThread = new VideoDecodeThread(extractor,
        mediaMuxer, videoBitrate,
        outWidth, outHeight,
        videoFrameRate,
        videoIFrameInterval,
        videoIndex, stopped, cdl, builder);
    // Reads the source track's frame-rate key. When it is absent, the rate is computed from sample
    // times and rounded up, so 30.1 becomes 31.
    int outputFrameRate = VideoUtils.getFrameRate(CompressBuilder.getDataSource(builder));
    if (outputFrameRate <= 0) {
      // 读取不到帧率时，按采样时间计算
      outputFrameRate = (int)Math.ceil(VideoUtils.computeFrameRate(CompressBuilder.getDataSource(builder)));
    }
    VideoEncodeThread videoEncodeThread = new VideoEncodeThread(videoDecodeThread,
        extractor,
        CompressBuilder.getStartTime(builder),
        CompressBuilder.getEndTime(builder),
        outputFrameRate,
        videoIFrameInterval, CompressBuilder.getSpeed(builder), CompressBuilder.getKeepAspectRatio(builder), videoIndex, stopped, builder);

    // Muted audio gets no speed, since its duration above already has the speed applied.
    Float speed = (isAudioEnabled) ? CompressBuilder.getSpeed(builder) : null;
    AudioEncodeThread audioEncodeThread = new AudioEncodeThread(context, CompressBuilder.getDataSource(builder), mediaMuxer,
        CompressBuilder.getStartTime(builder), duration, speed, outputAudioIndex, cdl);

    // The tracker must be attached before start, because the threads begin running at once.
    videoDecodeThread.setProgressTracker(progressTracker);
    audioEncodeThread.setProgressTracker(progressTracker);
    videoEncodeThread.start();
    videoDecodeThread.start();
    audioEncodeThread.start();
    threadsStarted = true;
    //等待视频编译音频压缩完成
    try {
      long encodeVideoStartTime = System.currentTimeMillis();
      // The video threads are joined before audio. The audio time is measured from the same start,
      // so it includes the video time. An interrupt still waits for every thread before release
      // runs, and the interrupt status is kept.
      videoEncodeThread.join();
      videoDecodeThread.join();
      long encodeVideoEndTime = System.currentTimeMillis();
      audioEncodeThread.join();
      long encodeAudioEndTime = System.currentTimeMillis();
      ErrorLogger.logInfo(String.format("编解码:%dms,音频:%dms",
          encodeVideoEndTime - encodeVideoStartTime,
          encodeAudioEndTime - encodeVideoStartTime));
    } catch (InterruptedException e) {
      e.printStackTrace();
      joinUninterruptibly(videoEncodeThread);
      joinUninterruptibly(videoDecodeThread);
      joinUninterruptibly(audioEncodeThread);
      Thread.currentThread().interrupt();
    }
    // Runs only after all joins. A release failure is only logged, so the worker exceptions below
    // are still checked.
    try {
      mediaMuxer.release();
      extractor.release();
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }

    //监测编译音频和视频的异常信息
    if (videoDecodeThread.getException() != null) {
      throw videoDecodeThread.getException();
    }
    if (videoEncodeThread.getException() != null) {
      throw videoEncodeThread.getException();
    }
    if (audioEncodeThread.getException() != null) {
      throw audioEncodeThread.getException();
    }
    return;
    } finally {
      // Covers failures before thread start, such as a missing track or an unopenable output path.
      if (!threadsStarted) {
        if (mediaMuxer != null) {
          mediaMuxer.release();
        }
        extractor.release();
      }
    }
  }

  /**
   * Waits until the thread ends even if joins keep being interrupted. The interrupt is remembered
   * and restored once the thread has finished.
   */
  private static void joinUninterruptibly(Thread thread) {
    boolean interrupted = false;
    while (true) {
      try {
        thread.join();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * The path wins when set; context and uri are used only when path is null. The constructor sets
   * only path, so the uri form needs the public fields set directly.
   */
  public static class DataSource2 {

    public String path;

    public Context context;
    public Uri     uri;

    public DataSource2(String path) {
      this.path = path;
    }

    public void applyToExtractor(MediaExtractor extractor) throws IOException {
      if (path != null) {
        extractor.setDataSource(path);
      } else {
        extractor.setDataSource(context, uri, null);
      }
    }

    public void applyToRetriever(MediaMetadataRetriever retriever) {
      if (path != null) {
        retriever.setDataSource(path);
      } else {
        retriever.setDataSource(context, uri);
      }
    }
  }

  /**
   * Every nullable field left null makes compress use the source value or a default. Instance
   * setters return this for chaining, while the static accessors are what compress reads.
   */
  public static class CompressBuilder {

    public Context context;
    @Nullable   public Integer width;
    @Nullable   public Integer height;
    @Nullable   public Integer bitrate;
    @Nullable   public Integer frameRate;
    @Nullable   public Integer iFrameInterval;
    @Nullable   public Float   speed;
    @Nullable public           Integer startTime   ;
    @Nullable public           Integer endTime     ;
    @Nullable public           Boolean audioEnabled;
    /**
     * Passed to VideoEncodeThread and true unless changed.
     */
    public       boolean     keepAspectRatio = true;
    public       boolean     muted           ;

    public DataSource2 dataSource;
    public String                      outputPath;
    @Nullable public FollowApi       progressListener;


    public CompressBuilder(Context context) {
      this.context = context;
    }

    public CompressBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    public CompressBuilder setHeight(int height) {
      this.height = height;
      return this;
    }



    public CompressBuilder setBitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    public CompressBuilder setOutputPath(String outputPath) {
      this.outputPath = outputPath;
      return this;
    }

    public CompressBuilder setDataSource(String path) {
      this.dataSource = new DataSource2(path);
      return this;
    }

    public CompressBuilder setProgressListener(FollowApi progressListener) {
      this.progressListener = progressListener;
      return this;
    }

    public CompressBuilder setMuted(boolean muted) {
      this.muted = muted;
      return this;
    }

    /**
     * Writes the value into the builder and returns it unchanged.
     */
    public static Integer assignBitrate(CompressBuilder compressBuilder, Integer bitrate) {
      compressBuilder.bitrate = bitrate;
      return bitrate;
    }

    public static Integer getBitrate(CompressBuilder compressBuilder) {
      return compressBuilder.bitrate ;
    }

    public static DataSource2 getDataSource(CompressBuilder compressBuilder) {
      return compressBuilder.dataSource;
    }

    public static String getOutputPath(CompressBuilder compressBuilder) {
      return compressBuilder.outputPath;
    }

    public static FollowApi getProgressListener(CompressBuilder compressBuilder) {
      return compressBuilder.progressListener;
    }



    public static Integer getFrameRate(CompressBuilder compressBuilder) {
      return compressBuilder.frameRate;
    }

    public static Integer getIFrameInterval(CompressBuilder compressBuilder) {
      return compressBuilder.iFrameInterval;
    }

    public static Float getSpeed(CompressBuilder compressBuilder) {
      return compressBuilder.speed;
    }

    public static boolean getKeepAspectRatio(CompressBuilder compressBuilder) {
      return compressBuilder.keepAspectRatio;
    }

    public static Integer getStartTime(CompressBuilder compressBuilder) {
      return compressBuilder.startTime;
    }

    public static Integer getEndTime(CompressBuilder compressBuilder) {
      return compressBuilder.endTime;
    }

    public static Boolean getAudioEnabled(CompressBuilder compressBuilder) {
      return compressBuilder.audioEnabled;
    }

    public static Integer getHeight(CompressBuilder compressBuilder) {
      return compressBuilder.height;
    }

    public static Integer getWidth(CompressBuilder compressBuilder) {
      return compressBuilder.width;
    }

    public static Integer setFrameRate(CompressBuilder compressBuilder, Integer frameRate) {
      compressBuilder.frameRate = frameRate;
      return frameRate;
    }

    /**
     * Uses the context the builder was created with.
     */
    public void compress() throws Exception {
      VideoCompressor.compress(context, this);
    }
  }
}
