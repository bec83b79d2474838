/*
 * Rewrites GIF data frame by frame. One method re-encodes a file with a tiled watermark on every
 * frame. Another re-encodes a stream with ever sparser frame sampling until the output fits a byte
 * limit. A third checks a file's header. Both rewriting methods decode with Glide's
 * StandardGifDecoder backed by the application's shared bitmap pool and re-encode with GifEncoder,
 * deleting and recreating the target file first. In finally blocks they close every stream they
 * opened or received.
 */
package app.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.evretro.hsj.DrawApplication;

import video2.GifEncoder;
import app.util.BitmapUtils;

public class GifUtils {


    /**
     * Returns false if the source does not decode, the target cannot be replaced, or any exception
     * is thrown. A frame for which the watermark step returns null is left out together with its
     * delay.
     */
    public static boolean convertWatermarkedGif(String gifName, String targetFileName,String watermark) {
        boolean result = true;
        File targetFile = new File(targetFileName);
        FileInputStream fs = null;
        FileOutputStream out = null;
        try {
            fs = new FileInputStream(gifName);

            GifBitmapProvider provider=new GifBitmapProvider( Glide.get(DrawApplication.getInstance()).getBitmapPool());
            StandardGifDecoder gifDecoder = new StandardGifDecoder(provider);
            // available() on the freshly opened file stream is used as the length of data to read.
            int status = gifDecoder.read(fs, fs.available());
            if (status != StandardGifDecoder.STATUS_OK) return false;

            if (targetFile.exists()) {
                if(!targetFile.delete()){
                    return false;
                }
            }
            if(!targetFile.createNewFile()){
                return false;
            }
            GifEncoder gifEncoder = new GifEncoder();
            out = new FileOutputStream(targetFile);
            gifEncoder.start(out);
            gifEncoder.setRepeat(0);
            gifEncoder.setTransparent(0xFF000000);
            gifEncoder.setQuality(10);
            // Resetting before the loop means the first advance lands on frame 0, so each
            // iteration reads the next frame in order.
            gifDecoder.resetFrameIndex();
            int n = gifDecoder.getFrameCount();
            for (int i = 0; i < n; i++) {
                gifDecoder.advance();
                int delay = gifDecoder.getNextDelay();
                Bitmap frame = gifDecoder.getNextFrame();
                Bitmap waterFrame=BitmapUtils.addTiledWatermark(frame,watermark);
                if (waterFrame != null) {
                    gifEncoder.addFrame(waterFrame, true , 1920*1080);
                    gifEncoder.setDelay(delay);
                }

            }
            gifEncoder.finish();
            gifDecoder.clear();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }

            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }
        }

        return result;
    }

    // returns false only when neither the size nor the resolution needs compressing
    public static boolean compressGifToFile(InputStream in, long originSize, long size, long originResolution, long resolution, String dstPath ) {
        // Both comparisons are strict, so a size or resolution equal to its limit counts as
        // already within it.
        boolean doSizeCompress = originSize > size;
        boolean doResolutionCompress = originResolution > resolution;
        if (!doSizeCompress && !doResolutionCompress) {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            return false;
        }

        // prepare destination file
        File targetFile = new File(dstPath);

        FileOutputStream out = null;
        try {
            GifBitmapProvider provider=new GifBitmapProvider( Glide.get(DrawApplication.getInstance()).getBitmapPool());

            StandardGifDecoder gifDecoder = new StandardGifDecoder(provider);


            int status = gifDecoder.read(in,in.available());
            // From here on every path returns true, including a decode failure, a target that
            // cannot be recreated and any caught exception, so true alone does not show that a
            // fitting file was written.
            if (status != StandardGifDecoder.STATUS_OK) return true;
            int n = gifDecoder.getFrameCount();
            // try frame sampling with a step size growing by one each round
            int step = doResolutionCompress ? 1 : 2;
            // Each round rewrites the whole target from the decoded frames. For example, with n =
            // 10 and step 2 the kept frames are 1, 3, 5, 7, 9. With n = 9 and step 3 they are 2,
            // 5, 8.
            while (true) {
                // delete the destination if exist
                if (targetFile.exists()) {
                    if(!targetFile.delete()){
                        return true;
                    }
                }
                if(!targetFile.createNewFile()){
                    return true;
                }

                GifEncoder gifEncoder = new GifEncoder();
                out = new FileOutputStream(targetFile);

                gifEncoder.start(out);
                gifEncoder.setRepeat(0);
                gifEncoder.setTransparent(0xFF000000);
                gifEncoder.setQuality(10);
                gifDecoder.resetFrameIndex();

                int frameIndex = 0;
                // The kept frame is the last of the step frames advanced over, and it carries
                // their summed delays so that playback time is roughly preserved. With step 3 and
                // delays of 100 each, it gets 300.
                for (int i = 0; i < n; i += step) {
                    int delay = 0;
                    for (int j = 0; j < step; j++) {
                        gifDecoder.advance();
                        delay += gifDecoder.getNextDelay();
                    }
                    Bitmap frame = gifDecoder.getNextFrame();

                    if (frame != null) {
                        gifEncoder.addFrame(frame, true , resolution);
                        gifEncoder.setDelay(delay);
                    }
                    // Counts sampled positions, including those whose frame came back null, for
                    // the stop check below.
                    ++frameIndex;
                }
                gifEncoder.finish();
                // close the dest output stream for next round
                try {
                    // Closing here finishes the file before its length is measured and before the
                    // next round deletes and reopens the same path.
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                step++;
                // The check reads the file just written, so the first step whose output fits
                // leaves that output in place.
                if(targetFile.length() <= size) break;

                // if sampled frame count less than 2, stop sampling further
                if(frameIndex < 2) break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return true;
    }

    public  static  boolean isGifFile(File file){
        if(file==null){
            return  false;
        }
        if(!file.exists()){
            return false;
        }
        try {
            // Reads the first six bytes and accepts the file only if each one matches a fixed
            // header value, with two values allowed for the fifth byte. A file shorter than six
            // bytes or a read error gives false.
            try(InputStream fs= new FileInputStream(file)){
            byte[] buffer=new byte[6];
            if(fs.read(buffer,0,6)<6){
                return false;
            }
            return buffer[0]==0x47&&buffer[1]==0x49&&buffer[2]==0x46
                    &&buffer[3]==0x38
                    &&(buffer[4]==0x37||buffer[4]==0x39)&&buffer[5]==0x61;}
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  false;
    }
}
