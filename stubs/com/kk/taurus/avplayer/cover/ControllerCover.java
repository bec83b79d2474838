/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The video controller cover of the plain player (its binding, ControllerCover_ViewBinding, is in src; it lays out in the
   course controller's layout, which holds every view it binds): a top bar with back, title and share, a bottom bar with
   play/pause, the times, the seek bar and the full-screen switch, and a thin progress bar. With controls (the flag it is
   made with) a tap shows the bars, which hide again after 5 s; without, a tap pauses or resumes and only the thin bar
   shows. Back, share and the switch are told to the app (-100, -105, -104); play, pause, replay and seeks are asked of
   the player. */
package com.kk.taurus.avplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import app.event.PlayerEventKeys;
import cover.BaseCover;
import gesture.OnGestureListener;
import net.evretro.hsj.R;
import net.evretro.hsj.view.CustomSeekbar;
import pool.BundlePool;
import time.TimeUtil;

public class ControllerCover extends BaseCover implements OnGestureListener {
    public View mRootView;
    public View mIvReplay;
    public View mTopContainer;
    public View mBottomContainer;
    public ImageView mBackIcon;
    public TextView mTopTitle;
    public ImageView mShareIcon;
    public ImageView mStateIcon;
    public TextView mCurrTime;
    public TextView mTotalTime;
    public ImageView mSwitchScreen;
    public CustomSeekbar mSeekBar;
    public SeekBar mBottomSeekBar;

    public Unbinder unbinder;
    public boolean showControls;
    private String timeFormat;
    private boolean trackingTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mCurrTime.setText(TimeUtil.formatTime(timeFormat, progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trackingTouch = true;
            handler.removeCallbacks(hideControls);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            trackingTouch = false;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", seekBar.getProgress());
            requestSeek(bundle);
            handler.postDelayed(hideControls, 5000);
        }
    };

    public ControllerCover(Context context, boolean showControls) {
        super(context);
        this.showControls = showControls;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover_for_course, null);
    }

    @Override
    public int getCoverLevel() {
        return coverLevelOf(1);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        unbinder = ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void onAfterBind() {
        super.onAfterBind();
        setTitle((DataSource) getGroupValue().get("data_source"));
        setControlsVisible(false);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        handler.removeCallbacks(hideControls);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideControls);
        unbinder.unbind();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                setTitle(dataSource);
                timeFormat = null;
                updateProgress(0, 0, 0);
                mIvReplay.setVisibility(View.GONE);
                break;
            case -99031:
                // Selected while not playing: a click then resumes.
                mStateIcon.setSelected(bundle.getInt("int_data") != BaseInternalPlayer.STATE_STARTED);
                break;
            case -99016:
                if (showControls) {
                    mIvReplay.setVisibility(View.VISIBLE);
                    setControlsVisible(true);
                    handler.removeCallbacks(hideControls);
                }
                break;
        }
    }

    @Override
    public void onPlayProgress(int currentPosition, int duration, int bufferPercentage) {
        if (!trackingTouch) {
            updateProgress(currentPosition, duration, bufferPercentage);
        }
    }

    private void updateProgress(int currentPosition, int duration, int bufferPercentage) {
        if (timeFormat == null || duration != mSeekBar.getMax()) {
            timeFormat = TimeUtil.getFormat(duration);
        }
        int buffer = (int) (1f * bufferPercentage / 100 * duration);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(currentPosition);
        mSeekBar.setSecondaryProgress(buffer);
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(currentPosition);
        mBottomSeekBar.setSecondaryProgress(buffer);
        mCurrTime.setText(TimeUtil.formatTime(timeFormat, currentPosition));
        mTotalTime.setText(TimeUtil.formatTime(timeFormat, duration));
    }

    private void setTitle(DataSource dataSource) {
        if (dataSource != null) {
            mTopTitle.setText(dataSource.getTitle() != null ? dataSource.getTitle() : "");
        }
    }

    /** Shows the bars (only with controls, then for 5 s) or hides them; the thin bar shows while they do not. */
    public void setControlsVisible(boolean visible) {
        handler.removeCallbacks(hideControls);
        boolean shown = visible && showControls;
        mTopContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        mBottomContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        mBottomSeekBar.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (shown) {
            handler.postDelayed(hideControls, 5000);
        }
    }

    private void togglePlay() {
        Bundle bundle = BundlePool.obtain();
        // At the end, or before any progress (0 of 0), the source is played again.
        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
            requestReplay(null);
        } else if (mStateIcon.isSelected()) {
            bundle.putBoolean(PlayerEventKeys.startPlayEvent, true);
            requestResume(bundle);
        } else {
            bundle.putBoolean(PlayerEventKeys.pausePlayEvent, true);
            requestPause(bundle);
        }
    }

    public void onViewClick(View view) {
        if (view == mBackIcon) {
            notifyReceiverEvent(-100, null);
        } else if (view == mShareIcon) {
            notifyReceiverEvent(-105, null);
        } else if (view == mSwitchScreen) {
            notifyReceiverEvent(-104, null);
        } else if (view == mStateIcon) {
            togglePlay();
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        if (showControls) {
            setControlsVisible(mBottomContainer.getVisibility() != View.VISIBLE);
        } else {
            togglePlay();
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
    }

    @Override
    public void onDown(MotionEvent e) {
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
    }

    @Override
    public void onEndGesture() {
    }
}
