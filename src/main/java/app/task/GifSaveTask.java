/*
 * Encodes bitmaps from a SizedIterator into a GIF file on a background thread and reports to a
 * TaskListener. doInBackground opens the output stream, configures the encoder, feeds each frame,
 * then finishes and flushes while publishing progress from 0 to 100. The main-thread callbacks
 * relay start, progress, success or error, and finish. When the source is also a FrameProducer, it
 * is prepared in onPreExecute, handed each frame after encoding, and finished in onPostExecute.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import video2.GifEncoder;

import app.text.TextCodec;

import app.gif.FrameProducer;
import app.gif.SizedIterator;

import app.callback2.TaskListener;

public class GifSaveTask extends AsyncTask<Void, Integer, String> {
    public final TaskListener callback;
    public boolean fillBackground;
    public final float frameDelay;
    public final String outputPath;
    public int repeatCount;
    public final SizedIterator<Bitmap> source;
    public boolean success;

    public GifSaveTask(SizedIterator<Bitmap> source, float frameDelay, TaskListener<String> taskListener, String outputPath, int repeatCount, boolean fillBackground) {
        this.callback = taskListener;
        this.source = source;
        this.frameDelay = frameDelay;
        this.outputPath = outputPath;
        this.repeatCount = repeatCount;
        this.fillBackground = fillBackground;
    }

    /**
     * Builds and executes a task; any exception thrown while creating or starting it is sent to
     * onError with its message.
     */
    public static void start(SizedIterator<Bitmap> source, float frameDelay, TaskListener taskListener, String outputPath, int repeatCount, boolean fillBackground) {
        try {
            new GifSaveTask(source, frameDelay, taskListener, outputPath, repeatCount, fillBackground).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            taskListener.onError(e.getMessage());
        }
    }

    public final void reportProgress(int progress) {
        publishProgress(Integer.valueOf(progress));
    }

    @Override
    public String doInBackground(Void... params) {
        OutputStream os = null;
        // success starts true and is cleared only by a null frame or a caught IO error;
        // onPostExecute reads it to pick onSuccess or onError.
        this.success = true;
        reportProgress(0);
        try {
            os = new FileOutputStream(this.outputPath);

            int index = 0;
            GifEncoder encoder = new GifEncoder();
            encoder.setOutput(os);
            encoder.setQuality(0);
            encoder.setFrameDelay(this.frameDelay);
            // The background colour is applied only when fillBackground is set; otherwise the
            // encoder keeps its default.
            if (this.fillBackground) {
                encoder.setBackgroundColor(-16777216);
            }
            encoder.setRepeat(this.repeatCount);
            reportProgress(2);

            // An empty source skips the frame loop but still finishes the encoder and returns
            // outputPath.
            if (this.source.size() > 0) {
                // Cancellation is checked once, before the first frame, not inside the loop.
                if (isCancelled()) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
                while (this.source.hasNext()) {
                    Bitmap next = this.source.next();
                    // A null frame stops the loop and marks failure, yet encoding still finishes
                    // and the path is returned; onPostExecute then reports an error because
                    // success is false.
                    if (next == null) {
                        this.success = false;
                        break;
                    }
                    encoder.addFrame(next, false, 0L);
                    // The FrameProducer sees each frame only after the encoder has added it.
                    if (this.source instanceof FrameProducer) {
                        ((FrameProducer) this.source).onFrame(next);
                    }
                    // Frames are mapped onto 2 to 91. With 10 frames, index 0 gives 2 and index 9
                    // gives 9*90/10+2 = 83; integer division keeps the last frame below 92, which
                    // is published next.
                    reportProgress((index * 90 / this.source.size()) + 2);
                    index++;
                }
            }
            reportProgress(92);
            encoder.finish();
            reportProgress(95);
            os.flush();
            reportProgress(98);

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (FileNotFoundException e0) {
            // Both catch blocks only mark failure. Execution then reports 100 and returns
            // outputPath, so the error reaches the listener only through success.
            e0.printStackTrace();
            this.success = false;

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            this.success = false;

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Reached after normal completion and after a caught IO error alike.
        reportProgress(100);
        return this.outputPath;
    }

    @Override
    public void onPostExecute(String result) {
        // Whichever branch runs, the FrameProducer is finished before onFinish is called.
        if (result == null || !this.success) {
            this.callback.onError(TextCodec.decryptText(""));
        } else {
            this.callback.onSuccess(result);
        }
        if (this.source instanceof FrameProducer) {
            ((FrameProducer) this.source).finish();
        }
        this.callback.onFinish();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (values.length > 0 && values[0] != null && this.callback != null) {
            this.callback.onProgress(values[0].toString());
        }
    }

    @Override
    public void onPreExecute() {
        // onStart fires before the producer is prepared, and both run on the main thread before
        // doInBackground.
        this.callback.onStart();
        if (this.source instanceof FrameProducer) {
            ((FrameProducer) this.source).prepare();
        }
    }
}
