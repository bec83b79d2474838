/*
 * Encodes camera preview frames into a raw H.264 stream with an Android MediaCodec and writes the
 * output to the file at outputPath. The constructor sizes three scratch arrays for one 4:2:0 YUV
 * frame and reads the camera orientation, and initCodec must succeed before encodeFrame. Each
 * encodeFrame converts the frame through the native wrapper, queues it, then drains ready output,
 * putting the stored SPS chunk in front of each IDR chunk. The frame counter is static, so all
 * instances share it, and initCodec and setFrameLimitListener reset it.
 */
package com.webank.record;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.WorkerThread;

import com.webank.record.util.CodecSelector;
import com.webank.record.util.YuvFrameUtil;
import common.tools.log.core.AppLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

public class MediaCodecEncoder {
    private MediaCodec codec;
    private int frameRate;
    private int bitrate;
    private boolean limitReached;
    private static int frameCount = 0;
    private byte[] frameBufferA;
    private byte[] frameBufferB;
    private byte[] frameBufferC;

    private WeWrapMp4Jni mp4Wrapper;
    /**
     * Stays empty until an SPS chunk arrives, so an IDR chunk seen before then is written with
     * nothing put in front of it.
     */
    private byte[] spsData = new byte[0];
    private String outputPath;
    private int orientation;
    private int colorFormat;
    private int height;
    private int width;
    private int maxFrames;
    private FrameLimitListener frameLimitListener;

    public MediaCodecEncoder(Context context, WeWrapMp4Jni wrapper, int cameraId, int width, int height, int maxFrames, String videoPath) {
        this.width = width;
        this.height = height;
        this.outputPath = videoPath;
        this.mp4Wrapper = wrapper;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        this.orientation = cameraInfo.orientation;

        // A 4:2:0 frame holds a full luma plane plus two quarter-size chroma planes; e.g. 640x480
        // gives 307200 * 3 / 2 = 460800 bytes.
        int frameSize = this.width * this.height * 3 / 2;
        frameBufferA = new byte[frameSize];
        frameBufferB = new byte[frameSize];
        frameBufferC = new byte[frameSize];
        this.maxFrames = maxFrames;
    }

    // Splits the int into little-endian bytes, XORs each one and joins them again
    private static int xorInt(int p0) {
        int[] bytes = new int[4];
        bytes[3] = (p0 >> 24) & 0xFF;
        bytes[2] = (p0 >> 16) & 0xFF;
        bytes[1] = (p0 >> 8) & 0xFF;
        bytes[0] = p0 & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xa634ad97;
        }

        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Clears the scratch arrays, then stops and releases the codec. encodeFrame must not run after
     * this, since it uses both.
     */
    public void destroy() {
        AppLogger.d("WeMediaCodec","destroy");
        frameBufferA = null;
        frameBufferB = null;
        frameBufferC = null;

        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    public boolean initCodec(Context context) {
        AppLogger.i("WeMediaCodec","initMediaCodec");
        frameCount = 0;
        frameRate = 30;
        bitrate = 1000000;
        try {
            CodecSelector codecSelector = CodecSelector.create(context, width, height);
            codecSelector.prepare();
            colorFormat = codecSelector.getColorFormat();

            codec = MediaCodec.createByCodecName(codecSelector.getCodecName());
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, codecSelector.getColorFormat());
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
            codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.e("WeMediaCodec","initMediaCodec error:" + e.toString());
            // Releases a codec that was created but failed to configure or start, and leaves codec
            // null so destroy skips it.
            if (codec != null) {
                codec.release();
                codec = null;
            }
        }
        return false;
    }

    @WorkerThread
    public void encodeFrame(byte[] data) {
        if (limitReached) {
            return;
        }
        // The check uses >, so frames are queued while the count is 0..maxFrames, which is
        // maxFrames + 1 frames in all. The next frame is dropped and the flag latches, so the
        // listener fires only once.
        if (frameCount > maxFrames) {
            AppLogger.i("WeMediaCodec","onPreviewFrame*** mVideoFrameCount > MAX_VIDEO_FRAME_NUM,no more record");
            limitReached = true;
            if (frameLimitListener != null) {
                frameLimitListener.onFrameLimitReached();
            }
            return;
        }
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();

        try {
            // Waits up to 5,000,000 microseconds (five seconds) for a free input buffer. On
            // timeout the frame is skipped and is not counted.
            int inputBufferIndex = codec.dequeueInputBuffer(5000000);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // The converted frame is read from frameBufferC. After the clear and the put, the
                // queued size is the buffer position, which is the full frameBufferC length.
                mp4Wrapper.convertFrame(data, frameBufferC, width, height, colorFormat, orientation, frameBufferA, frameBufferB);
                inputBuffer.put(frameBufferC, 0, frameBufferC.length);
                codec.queueInputBuffer(inputBufferIndex, 0, inputBuffer.position(), System.nanoTime() / 1000, 0);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                // Polls with a zero timeout, so output that is not ready yet is drained by a later
                // call.
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                frameCount++;
                AppLogger.d("WeMediaCodec","video frame count=" + frameCount);
                while (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    int size = bufferInfo.size;
                    byte[] outData = new byte[size];
                    outputBuffer.get(outData);
                    // A 00 00 00 01 start code followed by NAL header 0x67 marks an SPS, and one
                    // followed by 0x65 marks an IDR slice. A chunk under five bytes throws into
                    // the catch below.
                    if (outData[0] == (byte) 0x0 && outData[1] == (byte) 0x0 && outData[2] == (byte) 0x0
                            && outData[3] == (byte) 0x1 && outData[4] == (byte) 0x67) {
                        // The SPS chunk is kept for later IDR chunks and is also written on its
                        // own by the shared write below.
                        spsData = outData;
                    } else if (outData[0] == (byte) 0x0 && outData[1] == (byte) 0x0 && outData[2] == (byte) 0x0
                            && outData[3] == (byte) 0x1 && outData[4] == (byte) 0x65) {
                        // E.g. a 20-byte SPS and a 5000-byte IDR chunk give a single 5020-byte
                        // chunk with the SPS first.
                        byte[] spsOutData = new byte[spsData.length + size];
                        System.arraycopy(spsData, 0, spsOutData, 0, spsData.length);
                        System.arraycopy(outData, 0, spsOutData, spsData.length, size);
                        outData = spsOutData;
                    }
                    YuvFrameUtil.writeToFile(outData, 0, outData.length, outputPath, true);

                    // Returns the buffer to the codec without rendering it. The loop repeats until
                    // no more output is ready.
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                }
            } else {
                AppLogger.w("WeMediaCodec","No buffer available !");
            }
        } catch (Exception e) {
            // Captures the stack trace as text so that it goes through the logger as well as to
            // standard error.
            String trace = "";
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            trace = stringWriter.toString();
            try {
                stringWriter.close();
                printWriter.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            AppLogger.w("WeMediaCodec",trace);
            e.printStackTrace();
        }
    }

    public void setFrameLimitListener(FrameLimitListener listener) {
        // Resets the shared counter even when listener is null; in that case the previous listener
        // stays.
        frameCount = 0;
        if (listener != null) {
            this.frameLimitListener = listener;
        }
    }

    public void stop() {
        // Only logs here; the codec keeps running until destroy is called.
        AppLogger.d("WeMediaCodec","stop:" + frameCount);
    }
}
