/*
 * Records microphone audio to an AAC file in MPEG-4 format and caps each take at 60 seconds.
 * startRecording creates a fresh MediaRecorder and schedules a one-second tick on handler. Each
 * tick counts up, warns the listener over the last ten seconds and, at 60, stops the take and
 * reports the limit. stopRecording cancels pending ticks, records the duration and releases the
 * recorder.
 */
package app.chat2;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

import net.evretro.draw.utils.FileHelper;

import app.AppState2;
import app.text.TextCodec;

public class AudioRecorder {

    public static final String TAG = TextCodec.decryptText("");

    public MediaRecorder recorder = null;
    public boolean recording;
    public String outputPath;
    public long startTime;
    public long durationMs;
    public RecordListener listener;
    public final int warningSeconds = 50;
    public final int tickWhat = 43567;
    public int elapsedSeconds = 0;
    /**
     * The Handler binds to the Looper of the thread that constructs this object, so ticks and
     * listener calls run on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == tickWhat) {
                //每秒触发的事件
                elapsedSeconds++;
                if (elapsedSeconds >= warningSeconds) {
                    if (listener != null) {
                        // Remaining seconds count down from 10 at the 50th tick to 1 at the 59th.
                        // The 60th tick passes 0 and then ends the take.
                        listener.onTick(60 - elapsedSeconds);
                    }
                }
                if (elapsedSeconds >= 60) {
                    //录音停止
                    stopRecording();
                    if (listener != null) {
                        listener.onMaxReached();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(tickWhat, 1000);
                }
            }
            return true;
        }
    });

    public void stopRecording() {
        handler.removeMessages(tickWhat);
        elapsedSeconds = 0;
        if (recording) {
            // Duration is wall-clock time since startRecording. Takes of one second or less skip
            // recorder.stop but are still released.
            durationMs = System.currentTimeMillis() - startTime;
            try {
                if (durationMs > 1000) {
                    recorder.stop();
                }
                recorder.release();
                recorder = null;
                recording = false;
            } catch (Exception e) {
                Log.e(TAG, TextCodec.decryptText(""));
            }
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isRecording() {
        return recording;
    }

    public long getDurationSeconds() {
        // Whole seconds, truncated: 2999 ms gives 2.
        return durationMs / 1000;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        if (recording) {
            recorder.release();
            recorder = null;
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The file name joins the current user's id, a fixed segment and the current millis, so
        // takes by the same user differ unless started in the same millisecond.
        outputPath = FileHelper.getRecordDir() + File.separator + AppState2.currentUser.getId() + TextCodec.decryptText("") + System.currentTimeMillis();
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(tickWhat, 1000);
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e(TAG, TextCodec.decryptText(""));
        }
    }

    public interface RecordListener {

        void onTick(int remainingSeconds);

        void onMaxReached();
    }
}
