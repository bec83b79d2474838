/*
 * Holds one process-wide recorder that ties an output path and a frame limit to a
 * MediaCodecEncoder. Calls must run in order. prepareOutput sets videoPath and maxFrameNum, and
 * initEncoder hands both to the encoder's constructor, so later changes do not reach that encoder.
 * start needs an encoder, since it calls into it. feedFrame passes frames on only between start
 * and stop.
 */
package com.webank.record;

import android.content.Context;
import android.os.Environment;

import common.tools.log.core.AppLogger;

import java.io.File;

public class RecordManager {

    private WeWrapMp4Jni mp4Wrapper;
    private boolean started;
    private MediaCodecEncoder encoder;
    private boolean initialized;
    private boolean useExternalStorage;
    private String videoPath;
    private String recordDir;
    private int maxFrameNum;

    private static RecordManager instance = new RecordManager();
    private static String logTag = "WeMediaManager";

    private RecordManager() {
        mp4Wrapper = new WeWrapMp4Jni();
        started = false;
        encoder = null;
        initialized = false;
        useExternalStorage = false;
        videoPath = "";
        // Subdirectory appended to the base path; prepareOutput creates only this last level.
        recordDir = File.separator + "abopenaccount";
        // Frame limit used when prepareOutput has not run or has failed to create the directory.
        maxFrameNum = 50;
    }

    public static RecordManager getInstance() {
        return instance;
    }

    // Splits the int into little-endian bytes, XORs each one and joins them again
    private static int xorInt(int p0) {
        int[] bytes = new int[4];
        bytes[3] = (p0 >> 24) & 0xFF;
        bytes[2] = (p0 >> 16) & 0xFF;
        bytes[1] = (p0 >> 8) & 0xFF;
        bytes[0] = p0 & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xf76048ce;
        }

        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public boolean initEncoder(Context context, int cameraId, int width, int height) {
        encoder = new MediaCodecEncoder(context, mp4Wrapper, cameraId, width, height, maxFrameNum, videoPath);
        initialized = encoder.initCodec(context);
        return initialized;
    }

    public void release() {
        stop(false);
        // The encoder is destroyed only when the last initCodec succeeded. A failure in destroy is
        // printed, and the reference is dropped anyway.
        if (initialized) {
            if (encoder != null) {
                try {
                    encoder.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                encoder = null;
            }
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void feedFrame(byte[] data) {
        if (started) {
            encoder.encodeFrame(data);
        }
    }

    public void prepareOutput(Context context, int maxLightFrame) {
        String basePath = "";
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // useExternalStorage is only ever assigned false, so the app's own files directory is
        // always the base.
        if (!useExternalStorage) {
            basePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        } else {
            basePath = sdcardPath;
        }

        basePath = basePath + recordDir;
        AppLogger.w(logTag, "init basePath=" + basePath);
        File basePathFile = new File(basePath);
        if (!basePathFile.exists()) {
            if (!basePathFile.mkdir()) {
                AppLogger.w(logTag, "init mkdir error");
                // Returning here keeps the previous videoPath and maxFrameNum.
                return;
            }
        }
        // Each call picks a new file named by the current time in milliseconds, e.g. <files
        // dir>/abopenaccount/LIGHT_VID_<millis>.h264.
        videoPath = basePath + File.separator + "LIGHT_VID_" + System.currentTimeMillis() + ".h264";
        AppLogger.i(logTag, "init mVideoPath=" + videoPath);
        // The extra frame plus the encoder's > check allow up to maxLightFrame + 2 encoded frames;
        // e.g. 20 gives a limit of 21 and up to 22 frames.
        maxFrameNum = maxLightFrame + 1;
        AppLogger.i(logTag, "init maxFrameNum=" + maxFrameNum);
    }

    public void start(FrameLimitListener listener) {
        AppLogger.i(logTag, "WeMediaManager start " + System.currentTimeMillis());
        // A repeat start while already started is ignored, so its listener is not applied.
        if (!started) {
            started = true;
            encoder.setFrameLimitListener(listener);
        }
    }

    public void stop(boolean hasOutputFile) {
        AppLogger.i(logTag, "WeMediaManager stop " + System.currentTimeMillis());
        if (started) {
            started = false;
            // The encoder stays configured with the same output path, so a later start writes to
            // that file again.
            encoder.stop();
        }
    }
}
