/*
 * Base AsyncTask that saves a sequence of bitmaps to outputPath. Subclasses do the work in
 * doInBackground and set success, while this class forwards start, progress, outcome and finish to
 * the TaskListener on the main thread. Progress integers are converted to strings before the
 * listener gets them.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.text.TextCodec;

import app.gif.SizedIterator;

import app.callback2.TaskListener;

public abstract class AbstractSaveTask extends AsyncTask<Void, Integer, String> {
    public final TaskListener callback;
    public final String outputPath;
    public final int quality;
    public final SizedIterator<Bitmap> source;
    public boolean success;

    public AbstractSaveTask(SizedIterator<Bitmap> source, int quality, TaskListener<String> taskListener, String outputPath) {
        this.callback = taskListener;
        this.source = source;
        this.quality = quality;
        this.outputPath = outputPath;
    }

    public void reportProgress(int progress) {
        publishProgress(Integer.valueOf(progress));
    }

    @Override
    public void onPostExecute(String result) {
        // A non-null path is not enough: success must also be true, or onError fires. onFinish
        // runs in both cases.
        if (result == null || !this.success) {
            TaskListener taskListener = this.callback;
            taskListener.onError(TextCodec.decryptText(""));
        } else {
            this.callback.onSuccess(result);
        }
        this.callback.onFinish();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        TaskListener taskListener;
        // Tolerates a null callback here, unlike onPreExecute and onPostExecute.
        if (values.length > 0 && values[0] != null && (taskListener = this.callback) != null) {
            taskListener.onProgress(values[0].toString());
        }
    }

    @Override
    public void onPreExecute() {
        this.callback.onStart();
    }
}
