/*
 * Plays a video full screen from a data source string in the intent, looping until the user
 * touches the screen. initView creates the player and sets its source. When the SurfaceView's
 * surface exists, surfaceCreated attaches the player and prepares it asynchronously, and
 * onPrepared starts playback. onStop releases the player.
 */
package net.evretro.hsj.im.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    private SurfaceView surfaceView;
    /**
     * Created in initView and released in onStop; the field keeps its reference after release.
     */
    MediaPlayer mediaPlayer;

    // Decodes an XOR-masked resource id
    private static int decodeId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x57cc646e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        surfaceView = findViewById(decodeId(291988914));
        surfaceView.getHolder().addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setLooping(true);
        try {
            // If setting the source throws, the stack trace is printed and the activity finishes
            // without preparing the player.
            mediaPlayer.setDataSource(getIntent().getStringExtra(StringDecrypter.decrypt("")));
        } catch (IOException e) {
            e.printStackTrace();
            this.finish();
        }

    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeId(291663553));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preparation waits for the surface so the video has somewhere to render. prepareAsync
        // returns at once, and onPrepared follows later.
        try {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            // An IllegalStateException is only logged, and playback then never starts.
            Log.e(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once asynchronous preparation completes; because looping was set in initView,
        // playback repeats until the player is released.
        mediaPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before initView has created the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including the first down event, closes the player.
        this.finish();
        return false;
    }

    @Override
    protected boolean getFullScreen() {
        return true;
    }
}
