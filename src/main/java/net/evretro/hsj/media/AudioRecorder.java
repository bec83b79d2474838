/*
 * Records microphone audio as AAC in an MPEG-4 container, writing to a new file under the record
 * directory, and caps each take at 60 seconds. start() builds a fresh MediaRecorder and schedules
 * a one-second handler tick. Each tick counts elapsed seconds, reports the remaining seconds from
 * the fiftieth tick on, and at sixty calls stop() and then onFinish. stop() cancels pending ticks,
 * releases the recorder and stores the wall-clock duration since start.
 */
package net.evretro.hsj.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

import net.evretro.hsj.StringDecoder;
import app.AppState2;
import net.evretro.draw.utils.FileHelper;

/**
 * 音频的录制类
 */
public class AudioRecorder {
    private final static String TAG = StringDecoder.decode("");
    private MediaRecorder recorder = null;
    private String outputPath;
    private boolean recording;
    private long startTime;
    private long durationMillis;
    private int elapsedSeconds = 0;
    private RecordListener listener;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this object, so the
     * recorder must be created on a thread that has a Looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 43567) {
                elapsedSeconds++;
                // Ticks 50 through 60 report 10 down to 0. At tick 60 onTick(0) fires, then stop
                // and onFinish, and no further tick is posted.
                if (elapsedSeconds >= 50 && listener != null) {
                    listener.onTick(60 - elapsedSeconds);
                }
                if (elapsedSeconds >= 60) {
                    stop();
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(43567, 1000);
                }
            }
            return true;
        }
    });

    /**
     * 停止录制
     */
    public void stop() {
        // Removing the pending tick first means no further ticks arrive after stopping. Resetting
        // the count lets the next take start again from zero.
        handler.removeMessages(43567);
        elapsedSeconds = 0;
        if(recording)
        {
            durationMillis = System.currentTimeMillis() - startTime;

            try
            {
                // MediaRecorder.stop() throws when almost nothing has been recorded, so takes of
                // one second or less skip it and are only released.
                if(durationMillis > 1000){
                    recorder.stop();
                }

                recorder.release();
                recorder = null;

                // If stop or release throws, the error is only logged and recording stays true, so
                // a later start() releases this recorder again.
                recording = false;
            }
            catch (Exception e)
            {
                Log.e(TAG,StringDecoder.decode(""));
            }
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 获取录制的时长（秒）
     */
    public long getDurationSeconds() {
        // Integer division truncates: 2999 ms gives 2.
        return durationMillis / 1000;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录制
     */
    public void start() {
        // A recorder still marked as recording is released without stop before the new one is
        // built, which discards that take.
        if (recording) {
            recorder.release();
            recorder = null;
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The path joins the record directory, the current user's id, a suffix and the current
        // time in milliseconds, so each start gets a new file. AppState2.currentUser must be
        // non-null here.
        outputPath = FileHelper.getRecordDir()
                + File.separator + AppState2.currentUser.getId()+StringDecoder.decode("") + System.currentTimeMillis();
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        startTime = System.currentTimeMillis();
        // The tick is scheduled before prepare. If prepare or start fails, the timer still runs
        // with recording false, and at 60 seconds stop() does nothing while onFinish still fires.
        handler.sendEmptyMessageDelayed(43567, 1000);
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(""));
        }
    }

    public interface RecordListener {
        void onTick(int second);

        void onFinish();
    }
}
