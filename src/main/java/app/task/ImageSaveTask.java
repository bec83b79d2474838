/*
 * Saves bitmaps with an EncodeProgressHook encoder. The task passes itself as that encoder's
 * ProgressListener, so encoder progress flows through reportProgress to the TaskListener.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;

import video2.EncodeProgressHook;

import app.gif.ProgressListener;
import app.gif.SizedIterator;

import app.callback2.TaskListener;

public class ImageSaveTask extends AbstractSaveTask implements ProgressListener {
    public final int quality2;

    public ImageSaveTask(SizedIterator<Bitmap> source, int quality, TaskListener<String> taskListener, String outputPath, int quality2) {
        super(source, quality, taskListener, outputPath);
        this.quality2 = quality2;
    }

    /**
     * Delegates with quality2 set to 0.
     */
    public static void start(SizedIterator<Bitmap> source, int quality, TaskListener taskListener, String outputPath) {
        startWithQuality(source, quality, taskListener, outputPath, 0);
    }

    public static void startWithQuality(SizedIterator<Bitmap> source, int quality, TaskListener taskListener, String outputPath, int quality2) {
        try {
            new ImageSaveTask(source, quality, taskListener, outputPath, quality2).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            taskListener.onError(e.getMessage());
        }
    }

    @Override // app.gif.ProgressListener
    public void onProgress(int current) {
        reportProgress(current);
    }

    @Override
    public String doInBackground(Void... params) {
        // Below API 18 nothing is encoded and success keeps its default of false, so onPostExecute
        // reports an error even though outputPath is returned.
        if (Build.VERSION.SDK_INT >= 18) {
            this.success = new EncodeProgressHook(this.source, this.quality, new File(this.outputPath), this.quality2, this).encode();
        }
        return this.outputPath;
    }
}
