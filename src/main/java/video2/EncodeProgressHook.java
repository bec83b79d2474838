/*
 * Encodes a sized sequence of bitmaps into an MPEG-4 file with MediaCodec and MediaMuxer,
 * reporting progress from 1 to 100 to a listener. encode() takes the first bitmap to size the
 * encoder through setupEncoder, then encodeFrames feeds every frame and calls drainEncoder after
 * each one, and release() always runs at the end. Frames reach the encoder in one of two ways: as
 * YUV byte buffers converted by bitmapToYuv, or drawn onto an input surface when colorFormat is
 * COLOR_FormatSurface. The encoder, muxer, trackIndex, muxerStarted, colorFormat and surfaceIdle
 * fields are shared by these methods, so setupEncoder must run before encodeFrames or
 * drainEncoder.
 */
package video2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.gif.FrameProducer;
import app.gif.ProgressListener;
import app.gif.SizedIterator;
import app.text.TextCodec;

public class EncodeProgressHook {

    public static final String TAG = TextCodec.decryptText("");
    /**
     * Timeout in microseconds (10 ms) for dequeuing an input buffer in encodeFrames.
     */
    private static final int TIMEOUT_USEC = 10000;
    /**
     * Bytes per pixel used to derive a bit rate when none is given, e.g. 640x480 gives 921600.
     */
    private static final int COMPRESSION_RATIO = 3;
    private static final long US_PER_SECOND = 1000000L;
    private static final int PROGRESS_INIT = 1;
    private static final int PROGRESS_START = 2;
    /**
     * Progress range spread over the frames; added to PROGRESS_START, so the last report before
     * the final 100 is 98.
     */
    private static final int PROGRESS_RUNNING = 96;
    /**
     * Added to every presentation time, so the first frame is stamped 132 µs rather than 0.
     */
    private static final long FRAME_OFFSET = 132;

    public final ProgressListener progressListener;
    public Paint paint = null;

    public Surface inputSurface;
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public int trackIndex;
    public boolean muxerStarted;

    /**
     * Milliseconds drainEncoder has slept waiting for a surface frame to come out of the encoder.
     */
    public int waitedMs;
    public boolean encoding;
    /**
     * False from the moment a bitmap is drawn to the input surface until drainEncoder writes an
     * encoded sample for it.
     */
    public boolean surfaceIdle = true;

    public final File outputFile;
    public final int frameRate;
    public final SizedIterator<Bitmap> frames;
    public int frameWidth;
    public int frameHeight;
    public int bitRate;
    public int colorFormat;

    public EncodeProgressHook(SizedIterator<Bitmap> iterator, int frameRate,
                          File outputFile, int videoBitRate, ProgressListener listener) {
        this.frameRate = frameRate;
        this.outputFile = outputFile;
        bitRate = videoBitRate;
        frames = iterator;
        progressListener = listener;

        encoding = false;
        trackIndex = 0;
        muxerStarted = false;
    }

    /**
     * Shrinks w x h to what the device encoder accepts and returns {width, height}. The size is
     * first scaled into the encoder's maximum width and height, then, when sw is set, rounded down
     * to the alignment (at least 16). It is then tried with a real configure call, and each
     * failure divides the size by a further 1.5. Example: 1000x700 with sw becomes 992x688; if
     * that fails, round(992/1.5)=661 and round(688/1.5)=459 round down to 656x448. Before Lollipop
     * only the 16-alignment is applied.
     */
    public static int[] fitSize(int w, int h, boolean sw) {

        int width = w;
        int height = h;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaCodec mediaCodec = MediaCodec.createEncoderByType(TextCodec.decryptText(""));
                MediaCodecInfo mediaCodecInfo = mediaCodec.getCodecInfo();
                MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(TextCodec.decryptText(""));
                MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                int tWidth = videoCapabilities.getSupportedWidths().getUpper();
                int tHeight = videoCapabilities.getSupportedHeights().getUpper();
                // Uses the smaller ratio so both sides fit while keeping the aspect ratio, e.g.
                // 3840x2160 into 1920x1088 gives factor 0.5 and 1920x1080.
                if(width > tWidth || height > tHeight){
                    float factor = Math.min(1f * tWidth / width, 1f * tHeight / height);
                    height = (int)(height * factor);
                    width = (int)(width * factor);
                }
                if(sw) {
                    int wA = videoCapabilities.getWidthAlignment();
                    int hA = videoCapabilities.getHeightAlignment();

                    wA = Math.max(wA, 16);
                    hA = Math.max(hA, 16);

                    width = width / wA * wA;
                    height = height / hA * hA;
                }
                mediaCodec.release();

                // With no matching encoder the scaled size is returned without the configure test.
                int[] formats = findColorFormats();
                if (formats == null) {
                    return new int[]{width, height};
                }

                int mColorFormat = 0;

                final int COLOR_FormatYUV420Planar = 19;
                final int COLOR_FormatYUV420SemiPlanar = 21;
                // take the first YUV 420 planar or semi-planar format the encoder offers
                for (int format : formats) {
                    if(format == COLOR_FormatYUV420SemiPlanar || format == COLOR_FormatYUV420Planar){
                        mColorFormat = format;
                        break;
                    }
                }
                // Zero means neither YUV 420 format was offered, so semi-planar is assumed.
                if(mColorFormat == 0){
                    mColorFormat = COLOR_FormatYUV420SemiPlanar;
                }


                final int BPP = 3;
                // The retry scaling always starts from this size, so each retry divides the
                // original by 1.5, 2.25, 3.375 and so on, instead of compounding rounding.
                int wTemp = width;
                int hTemp = height;
                float radio = 1;
                int bitRate = width * height * BPP;

                boolean ok = false;
                while (!ok){
                    MediaCodec encoder = MediaCodec.createEncoderByType(TextCodec.decryptText(""));
                    try {
                        // shrink the size until the encoder accepts the format
                        MediaFormat format = MediaFormat.createVideoFormat(TextCodec.decryptText(""), (width / 16) * 16, (height / 16) * 16);
                        format.setInteger(TextCodec.decryptText(""), mColorFormat);
                        format.setInteger(TextCodec.decryptText(""), bitRate);
                        format.setInteger(TextCodec.decryptText(""), 20);
                        format.setInteger(TextCodec.decryptText(""), 10);

                        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        ok = true;
                    } catch (Exception e){
                        // Gives up once both sides are under 640 and returns that last size, even
                        // though configure did not succeed.
                        if(width < 640 && height < 640){
                            break;
                        }
                        radio *= 1.5f;
                        width = Math.round(wTemp / radio);
                        height = Math.round(hTemp / radio);
                        if(sw){
                            width = width / 16 * 16;
                            height = height / 16 * 16;
                        }
                        bitRate = width * height * BPP;
                    } finally {
                        // Runs on success, on failure and on the break, so each probe encoder is
                        // released before the next attempt.
                        encoder.release();
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                if (sw) {
                    width = width / 16 * 16;
                    height = height / 16 * 16;
                }
            }
        } else if (sw) {
            width = width / 16 * 16;
            height = height / 16 * 16;
        }

        return new int[]{width, height};
    }

    /**
     * Scans the codec list for the first encoder whose supported types include the type from
     * TextCodec and returns that type's colorFormats array, or null when no encoder matches.
     */
    public static int[] findColorFormats() {
        MediaCodecInfo codecInfo = null;

        int nCodecs = MediaCodecList.getCodecCount();
        // The codecInfo == null test stops the scan at the first match.
        for (int i = 0; i < nCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            boolean isFound = false;
            for (String type : info.getSupportedTypes()) {
                if (!isFound) {
                    if (type.equals(TextCodec.decryptText(""))) {
                        isFound = true;
                    }
                }
            }
            if (isFound) {
                codecInfo = info;
            }
        }

        if (codecInfo != null) {

            Log.d(TAG, TextCodec.decryptText("") + codecInfo.getName() + TextCodec.decryptText(""));

            MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(TextCodec.decryptText(""));

            return codecCapabilities.colorFormats;
        }

        return null;
    }

    /**
     * Spaces frames evenly at frameRate, e.g. frameRate 10 and frameIndex 3 give 132 +
     * 3*1000000/10 = 300132 µs.
     */
    public final long frameTimeUs(long frameIndex) {
        return FRAME_OFFSET + frameIndex * US_PER_SECOND / frameRate;
    }

    /**
     * Pulls every available output buffer from the encoder and writes it to the muxer. When
     * endOfStream is set it signals end of input first and loops until the end-of-stream flag
     * comes back. Otherwise it returns as soon as no output is ready, unless a surface frame is
     * still pending. The first format change adds the track and starts the muxer, so samples can
     * only be written after that. presentationTimeUs replaces the encoder's timestamp only in
     * surface mode.
     */
    public final void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo, long presentationTimeUs) {

        final int TIMEOUT_USEC = 10000;

        ByteBuffer[] encoderOutputBuffers = null;
        // Up to Lollipop, output buffers are reached through the array from getOutputBuffers;
        // later versions use getOutputBuffer per index.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            encoderOutputBuffers = encoder.getOutputBuffers();
        }

        if (endOfStream) {
            try{
                encoder.signalEndOfInputStream();
            } catch (Exception ignored){
            }
        }

        // Resets the wait budget each time a new surface frame is pending, so the 20 s limit is
        // per frame.
        if(usesSurface() && !surfaceIdle)
            waitedMs = 0;

        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (endOfStream) {
                    // keep draining until end of stream arrives
                    Log.i(TAG, TextCodec.decryptText(""));
                    continue;
                }
                // with an input surface, wait until the drawn frame has come out of the encoder
                if (usesSurface() && !surfaceIdle) {
                    int waitMS = 50;
                    try {
                        Thread.sleep(waitMS);
                    } catch (InterruptedException ignored) {
                    }
                    waitedMs += waitMS;
                    // About 400 sleeps of 50 ms without output for the drawn frame end the encode
                    // with an exception.
                    if (waitedMs > 20000) {
                        throw new IllegalStateException(TextCodec.decryptText(""));
                    }
                    continue;
                }
                break;      // out of while
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = encoder.getOutputFormat();
                // The muxer can only take one track, so a second format change is treated as an
                // error.
                if (muxerStarted) {
                    throw new RuntimeException(TextCodec.decryptText(""));
                }
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.i(TAG, TextCodec.decryptText("")+encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    encodedData = encoderOutputBuffers[encoderStatus];
                } else {
                    encodedData = encoder.getOutputBuffer(encoderStatus);
                }

                if (encodedData == null) {
                    throw new RuntimeException(TextCodec.decryptText("") + encoderStatus +
                        TextCodec.decryptText(""));
                }

                // Codec config data is already carried by the output format given to addTrack, so
                // its size is zeroed and it is not written as a sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d(TAG, TextCodec.decryptText(""));
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException(TextCodec.decryptText(""));
                    }

                    // Limits the buffer to the valid bytes so writeSampleData reads exactly
                    // offset..offset+size.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    Log.d(TAG, TextCodec.decryptText("")
                            + bufferInfo.offset + TextCodec.decryptText("")
                            + bufferInfo.size + TextCodec.decryptText("")
                            + bufferInfo.presentationTimeUs);

                    if(usesSurface()){
                        // use the time stamp of the frame drawn to the surface
                        bufferInfo.presentationTimeUs = presentationTimeUs;
                        // the input surface is ready for the next frame
                        surfaceIdle = true;
                    }

                    // A failing write is only logged; the buffer is still released and draining
                    // continues.
                    try{
                        muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    } catch (Exception e){
                        Log.i(TAG, TextCodec.decryptText(""));
                    }
                }

                // Every dequeued buffer is given back, whether written or skipped, or the encoder
                // would run out of output buffers.
                encoder.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.i(TAG, TextCodec.decryptText(""));
                    } else {
                        Log.i(TAG, TextCodec.decryptText(""));
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Locks the whole surface, draws the bitmap at its top-left corner with paint, and posts the
     * canvas; the canvas is unlocked in finally only if one was obtained, so a failed draw still
     * frees it.
     */
    public final void drawToSurface(Surface surface, Bitmap bitmap){
        Canvas c = null;
        try {
            c = surface.lockCanvas(null);
            if (c != null) {
                c.drawBitmap(bitmap, 0, 0, paint);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c != null) {
                surface.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Converts ARGB pixels to planar I420: the Y plane (width*height bytes), then the U plane,
     * then the V plane, each a quarter of the Y size. For a 4x2 frame Y fills bytes 0-7, U starts
     * at 8 and V at 10, for 12 bytes in all. Chroma is taken from the pixel at even positions of
     * even rows, with no averaging.
     */
    public final void convertToI420(byte[] yuv, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int y = 0;
        int u = frameSize;
        int v = frameSize + frameSize / 4;

        int r, g, b;
        int yy, uu, vv;
        int index = 0;
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                // Alpha is dropped; only the red, green and blue bytes are used.
                r = (argb[index] & 0xff0000) >> 16;
                g = (argb[index] & 0xff00) >> 8;
                b = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                yy = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                uu = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                vv = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // I420 has a plane of Y followed by a U plane and a V plane, each sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 U and 1 V.  Note the sampling is every other
                // pixel AND every other scanline.
                yuv[y++] = (byte) ((yy < 0) ? 0 : ((yy > 255) ? 255 : yy));
                // The parity test uses the running pixel index, which equals the column parity
                // only when width is even.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[v++] = (byte) ((vv < 0) ? 0 : ((vv > 255) ? 255 : vv));
                    yuv[u++] = (byte) ((uu < 0) ? 0 : ((uu > 255) ? 255 : uu));
                }

                index ++;
            }
        }
    }

    /**
     * Converts ARGB pixels to NV12: a full Y plane followed by one plane of alternating U and V
     * bytes at quarter resolution. For a 4x2 frame Y fills bytes 0-7 and the UV pairs fill 8-11.
     */
    public final void convertToNv12(byte[] yuv, int[] argb, int width, int height) {
        final int frameSize = width * height;

        int r, g, b;
        int yy, uu, vv;
        int index = 0;
        int y = index;
        int uv = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                r = (argb[index] & 0xff0000) >> 16;
                g = (argb[index] & 0xff00) >> 8;
                b = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                yy = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                uu = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                vv = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // NV12 has a plane of Y and interleaved planes of UV each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 U and 1 V.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv[y++] = (byte) ((yy < 0) ? 0 : ((yy > 255) ? 255 : yy));
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[uv++] = (byte) ((uu<0) ? 0 : ((uu > 255) ? 255 : uu));
                    yuv[uv++] = (byte) ((vv<0) ? 0 : ((vv > 255) ? 255 : vv));
                }

                index ++;
            }
        }
    }

    /**
     * Reads the top-left width x height pixels of the bitmap (it is not scaled, so a larger bitmap
     * is cropped) and converts them for colorFormat. The result is width*height*3/2 bytes, e.g.
     * 640x480 gives 460800. A format other than the two YUV 420 ones leaves the array all zeros.
     */
    public final byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
        int[] mIntArray;

        mIntArray = new int[width * height];

        bitmap.getPixels(mIntArray, 0, width, 0, 0, width, height);

        byte[] data = new byte[width * height * 3 / 2];
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                convertToNv12(data, mIntArray, width, height);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                convertToI420(data, mIntArray, width, height);
                break;
        }

        return data;
    }

    /**
     * Creates and starts the encoder and muxer for the given frame size and returns false only
     * when no encoder offers the type. The size is fitted with fitSize and stored in frameWidth
     * and frameHeight. A bit rate of 0 is replaced by width*height*3. A colorFormat already set
     * above 0, such as COLOR_FormatSurface, is kept; otherwise the first YUV 420 format is picked.
     */
    public final boolean setupEncoder(int width, int height) {
        int[] formats = findColorFormats();
        if (formats == null) {
            return false;
        }

        try {

            encoder = MediaCodec.createEncoderByType(TextCodec.decryptText(""));

            int[] fittedRes = fitSize(width, height, true);
            frameWidth = fittedRes[0];
            frameHeight = fittedRes[1];

            muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        } catch (IOException e) {
            e.printStackTrace();
        }

        int videoBitRate = bitRate;
        if (videoBitRate == 0) {
            videoBitRate = frameWidth * frameHeight * COMPRESSION_RATIO;
        }

        if (colorFormat <= 0) {
            final int COLOR_FormatYUV420Planar = 19;
            final int COLOR_FormatYUV420SemiPlanar = 21;
            // take the first YUV 420 planar or semi-planar format the encoder offers
            for (int format : formats) {
                if (format == COLOR_FormatYUV420SemiPlanar || format == COLOR_FormatYUV420Planar) {
                    colorFormat = format;
                    break;
                }
            }
        }

        if (colorFormat <= 0) {
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }

        MediaFormat fmt = MediaFormat.createVideoFormat(TextCodec.decryptText(""), frameWidth, frameHeight);
        fmt.setInteger(TextCodec.decryptText(""), colorFormat);
        fmt.setInteger(TextCodec.decryptText(""), videoBitRate);
        fmt.setInteger(TextCodec.decryptText(""), frameRate);
        fmt.setInteger(TextCodec.decryptText(""), 10);
        encoder.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // MediaCodec requires createInputSurface after configure and before start, so this step
        // must stay between the two.
        if (usesSurface()) {
            inputSurface = encoder.createInputSurface();
            paint = new Paint();
            // SRC mode copies the bitmap's pixels, alpha included, over the surface instead of
            // blending with the previous frame.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        encoder.start();

        // Lets encodeFrames' loop run until it clears this flag or release does.
        encoding = true;

        return true;
    }

    /**
     * True only when colorFormat was set to COLOR_FormatSurface before setupEncoder, since the
     * automatic choice picks only YUV 420 formats.
     */
    public final boolean usesSurface() {
        return colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    }

    public final void drawFrame(Bitmap bitmap){
        drawToSurface(inputSurface, bitmap);
    }

    /**
     * Returns false when there are no frames, the first bitmap is null or no encoder exists;
     * otherwise returns the result of encodeFrames. The first bitmap both sizes the encoder and is
     * encoded as frame 0. release() and the final progress of 100 run in finally, on every outcome
     * and exception.
     */
    public boolean encode() {

        try{
            if(frames instanceof FrameProducer){
                ((FrameProducer)frames).prepare();
            }


            if (frames.size() <= 0) {
                return false;
            }

            progressListener.onProgress(PROGRESS_INIT);

            Bitmap bitmap = frames.next();
            if (bitmap == null) {
                return false;
            }

            boolean setup = setupEncoder(bitmap.getWidth(), bitmap.getHeight());
            if (!setup) {
                return false;
            }

            progressListener.onProgress(PROGRESS_START);

            return encodeFrames(bitmap);

        }finally {
            release();
            progressListener.onProgress(100);
        }
    }

    /**
     * Feeds frames until frameCount reaches frames.size(), then sends end of stream and drains the
     * rest. In buffer mode each frame is converted to YUV and queued into a dequeued input buffer;
     * in surface mode it is drawn and index 0 stands in for a buffer. Progress is 2 +
     * 96*frameCount/size, e.g. frame 5 of 10 reports 50. Returns false if the iterator yields a
     * null bitmap before its size is reached.
     */
    public boolean encodeFrames(Bitmap _bitmap) {
        Bitmap bitmap = _bitmap;
        encoding = true;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] encoderInputBuffers = null;

        // Up to Lollipop, input buffers come from this array; later versions fetch each with
        // getInputBuffer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            encoderInputBuffers = encoder.getInputBuffers();
        }
        long frameCount = 0;
        while (encoding) {
            int inputBufIndex;

            // the input surface needs no input buffer
            if(usesSurface()) inputBufIndex = 0;
            else {
                inputBufIndex = encoder.dequeueInputBuffer(TIMEOUT_USEC);
            }

            if(inputBufIndex >= 0){
                long ptsUsec = frameTimeUs(frameCount);

                // In buffer mode end of stream is an empty buffer with the flag. In surface mode
                // drainEncoder calls signalEndOfInputStream, and surfaceIdle is set so it does not
                // wait for a frame.
                if (frameCount >= frames.size()) {
                    if(!usesSurface())
                        encoder.queueInputBuffer(inputBufIndex, 0, 0, ptsUsec,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    else surfaceIdle = true;

                    encoding = false;

                    // send end-of-stream to encoder, and drain remaining output
                    drainEncoder(true, bufferInfo, ptsUsec);
                }  else {
                    // The first pass uses the bitmap passed in, which encode already took from the
                    // iterator; later passes pull the next one.
                    if(bitmap == null) bitmap = frames.next();
                    if(bitmap == null) {
                        encoding = false;
                        return false;
                    }

                    if(usesSurface()){
                        surfaceIdle = false;
                        drawFrame(bitmap);
                        if(frames instanceof FrameProducer) {
                            ((FrameProducer) frames).onFrame(bitmap);
                        }
                    } else {
                        // Uses the fitted frame size, so the bitmap must be at least that large
                        // for getPixels.
                        byte[] data = bitmapToYuv(frameWidth, frameHeight, bitmap);
                        if(frames instanceof FrameProducer) {
                            ((FrameProducer) frames).onFrame(bitmap);
                        }

                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            ByteBuffer inputBuf = encoderInputBuffers[inputBufIndex];

                            inputBuf.clear();
                            inputBuf.put(data);
                        } else {
                            ByteBuffer inputBuf = encoder.getInputBuffer(inputBufIndex);
                            inputBuf.clear();
                            inputBuf.put(data);
                        }
                        encoder.queueInputBuffer(inputBufIndex, 0, data.length, ptsUsec, 0);
                    }
                    // Drain the output as soon as a frame is encoded.
                    drainEncoder(false, bufferInfo, ptsUsec);
                    // Cleared so the next pass fetches a fresh bitmap from the iterator.
                    bitmap = null;
                }

                // The long cast keeps 96*frameCount from overflowing an int on very long
                // sequences.
                int progress = (int) ((long) PROGRESS_RUNNING * frameCount / frames.size());
                progressListener.onProgress(progress + PROGRESS_START);
                frameCount++;
            } else {
                // no input buffer free yet, wait a little
                Log.i(TAG, TextCodec.decryptText(""));
                try {
                    // No input buffer was free within 10 ms; sleeps 50 ms and retries without
                    // advancing frameCount.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    /**
     * Stops the loop and frees the encoder and muxer, swallowing the IllegalStateException that
     * stop throws when the encoder never started. The muxer is stopped and released only when
     * muxerStarted is set, and a FrameProducer is told to finish.
     */
    public void release() {
        encoding = false;
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException ignored) {
            }
            encoder.release();
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                    muxer.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (frames instanceof FrameProducer) {
            ((FrameProducer)frames).finish();
        }

    }

}
