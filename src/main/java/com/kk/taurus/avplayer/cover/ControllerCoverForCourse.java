/*
 * A playback controller overlay for a course video: it draws the top bar, the bottom bar with its
 * seek bar, a center control area, a hint panel with one action button, and a nickname label that
 * circles the video. Views are bound in onCoverAttachedToWindow and released in onDestroy.
 * Receiver events, playProgress callbacks and group-value updates all feed the same updateProgress
 * and visibility helpers. A main-looper handler hides the controller 5 seconds after it is shown
 * and also delays seeks by 300 ms. The showAnimEnabled flag picks between two modes: fading bars
 * that a tap toggles, or a thin bottom seek bar where a tap pauses or resumes.
 */
package com.kk.taurus.avplayer.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kk.taurus.playerbase.entity.DataSource;
import com.meishu.sdk.R;

import app.AppState2;
import app.event.PlayerEventKeys;
import app.theme2.ThemeDrawables;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CustomSeekbar;

import receiver.OnReceiverEventListener;

import logging.Logger;

import cover.BaseCover;
import cover.CoverGroup;

import gesture.OnGestureListener;

import time.TimeUtil;

import pool.BundlePool;

public class ControllerCoverForCourse extends BaseCover implements OnReceiverEventListener, OnGestureListener {

	@BindView(2131296492)
	public FrameLayout back_lite;
	@BindView(R.id.line)
	public View line;
	@BindView(2131296946)
	public View center_controller;


	public Unbinder unbinder;

	@BindView(2131298094)
	public View mRootView;
	@BindView(2131297145)
	public View mBottomContainer;
	@BindView(2131297154)
	public View mTopContainer;

	@BindView(2131297146)
	public ImageView mBackIcon;
	@BindView(2131297147)
	public ImageView mStateIcon;
	@BindView(2131297150)
	public CustomSeekbar mSeekBar;
	@BindView(2131297151)
	public TextView mCurrTime;
	@BindView(2131297152)
	public TextView mTotalTime;
	@BindView(2131297149)
	public ImageView mSwitchScreen;
	@BindView(2131297148)
	public ImageView mShareIcon;
	@BindView(2131297153)
	public TextView mTopTitle;
	@BindView(2131297139)
	public SeekBar mBottomSeekBar;

	@BindView(2131299245)
	public LinearLayout replayView;
	@BindView(2131297976)
	public View iv_replay;

	@BindView(2131297901)
	public View iv_fast_pre;
	@BindView(2131297900)
	public View iv_fast_next;
	@BindView(2131300290)
	public TextView tv_play;
	@BindView(2131297935)
	public View iv_list;

	@BindView(2131297877)
	public ImageView iv_cover;


	@BindView(2131300585)
	public View vip_or_2g_view;
	@BindView(2131300311)
	public TextView tv_reason;
	@BindView(2131300101)
	public TextView tv_button;
	@BindView(2131296896)
	public View button_view;
	@BindView(2131296493)
	public View back_lite_for_network;

	@BindView(2131300256)
	public TextView tv_nick;

	/**
	 * The only message value hideHandler uses. scheduleHideController removes it before sending it
	 * again, so at most one hide is pending at a time.
	 */
	public final int MSG_HIDE_CONTROLLER = 101;

	/**
	 * When true, taps toggle the fading top and bottom bars. When false, taps pause or resume
	 * playback, and mBottomSeekBar can stand in for the bottom bar.
	 */
	public boolean showAnimEnabled;
	public boolean showCenterOnTap;
	public boolean compactMode;

	/**
	 * While true, setTopBarVisible always makes the top bar visible and skips its animation. It is
	 * set by setExpanded and sent with the -123 click event.
	 */
	public boolean forceShowTopBar = false;

	/**
	 * Only set to true by the -99018 event. Until then mBottomSeekBar stays hidden and is not
	 * updated.
	 */
	public boolean seekBarEnabled;
	public boolean topEnabled;
	public int bufferPercent;
	/**
	 * -1 means no hint yet. The hint methods set it to 1, 2 or 3, and the hint button click maps
	 * it to an event. showLoadingHint and showPlayForbidden leave it unchanged.
	 */
	public int reasonType=-1;
	public String timeFormat;

	/**
	 * A negative value means no seek is pending, and seekRunnable then does nothing.
	 */
	public int seekPosition=-1;

	/**
	 * Cleared while the user drags, so playback callbacks do not pull the thumb back. It is set
	 * again by the -99015 and -99014 events or by the timer_update_enable group value.
	 */
	public boolean progressUpdateEnabled = true;
	/**
	 * Set by the -99016 event. The next click on the play icon then replays from the seek bar
	 * position instead of simply resuming.
	 */
	public boolean needResumeSeek;
	public boolean touchEnabled = true;

	public ObjectAnimator bottomAnimator;
	public ObjectAnimator topAnimator;

	/**
	 * Both start at 30dp. onAfterBind replaces the width with the measured nickname width, and
	 * that width is the lower bound when the margin is randomized.
	 */
	public int nickViewMargin=DisplayUtils.dpToPx(30f);
	public int nickViewWidth=DisplayUtils.dpToPx(30f);
	/**
	 * Set by setNickArea. Together with nickViewMargin they size the oval the nickname travels
	 * along.
	 */
	public int viewWidth;
	public int viewHeight;


	/**
	 * The three flags fix the mode; only compactMode can change later, through setCompactMode.
	 */
	public ControllerCoverForCourse(Context context, boolean showAnimEnabled, boolean showCenterOnTap, boolean compactMode) {
		super(context);
		this.showAnimEnabled = showAnimEnabled;
		this.showCenterOnTap = showCenterOnTap;
		this.compactMode = compactMode;
	}


	@Override
	public void onPlayerEvent(int eventCode, Bundle bundle) {

	}

	/**
	 * Bound to the main looper so the hide runs on the UI thread. It also carries seekRunnable,
	 * which is why onDestroy clears both.
	 */
	public Handler hideHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_HIDE_CONTROLLER) {
				Logger.log(getKey().toString(),"msg_delay_hidden...");
				applyControllerVisible(false);
				center_controller.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onReceiverEvent(int eventCode, Bundle bundle) {
		switch (eventCode) {
			// Play state 4 selects both the state icon and the replay icon, and 3 clears both. Any
			// other value leaves them unchanged.
			case -99031:
				int playState = bundle.getInt("int_data");
				if (playState == 4) {
					mStateIcon.setSelected(true);
					iv_replay.setSelected(true);
				} else if (playState == 3) {
					mStateIcon.setSelected(false);
					iv_replay.setSelected(false);
				}
				break;
			case -99015:
				progressUpdateEnabled = true;
				break;
			case -99014:
				progressUpdateEnabled = true;
				break;
			// The bottom seek bar is turned on only when the bundle has the int_arg4 key;
			// otherwise the event has no effect.
			case -99018:
				if (bundle.containsKey("int_arg4")) {
					bundle.getInt("int_arg4");
					seekBarEnabled = true;
					setSeekBarVisible(true);
				}
				break;
			// Flips both icons together so they stay in sync. It also marks that the next play
			// click must replay from the seek bar position.
			case -99016:
				mStateIcon.setSelected(!mStateIcon.isSelected());
				iv_replay.setSelected(mStateIcon.isSelected());
				needResumeSeek = true;
				break;

			// Resets the buffer and the time format before zeroing the progress, so the new source
			// starts from a blank bar. The source is then stored under data_source and its title
			// is shown.
			case -99001:
				bufferPercent = 0;
				timeFormat = null;
				updateProgress(0, 0);
				DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
				getGroupValue().putObject("data_source", dataSource);
				setDataSource(dataSource);
				break;
			case -99009:
				cancelNickAnimator();
				break;

		}
	}

	@Override
	public void onErrorEvent(int eventCode, Bundle bundle) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTopAnimator();
		cancelBottomAnimator();
		cancelNickAnimator();
		getGroupValue().removeOnGroupValueUpdateListener(groupValueListener);
		removeHideMessage();
		hideHandler.removeCallbacks(seekRunnable);
		unbinder.unbind();
	}

	@Override
	public void onPlayProgress(int currentPosition, int duration, int bufferPercentage) {
		// When progress updates are off, the buffer percent is not stored either, so it keeps its
		// last value.
		if (!progressUpdateEnabled) {
			return;
		}

		// The format is rebuilt when it is null, as it is just after -99001, or when the duration
		// no longer matches the seek bar max, which means a new duration.
		if (timeFormat == null || duration != mSeekBar.getMax()) {
			timeFormat = TimeUtil.getFormat(duration);
		}
		bufferPercent = bufferPercentage;
		updateProgress(currentPosition, duration);
	}

	@Override
	public void onCoverAttachedToWindow() {
		super.onCoverAttachedToWindow();
		// Fields annotated with BindView hold no views until this line runs, so the listeners are
		// attached only after it.
		unbinder = ButterKnife.bind(this, getView());

		mSeekBar.setOnSeekBarChangeListener(seekBarListener);
		getGroupValue().addOnGroupValueUpdateListener(groupValueListener);
		mBottomSeekBar.setProgressDrawable(ThemeDrawables.createProgressDrawable(getContext()));

	}

	@Override
	public View onCreateCoverView(Context context) {
		return View.inflate(context, 2131493488, null);
	}

	@Override
	public Bundle onExtraEvent(int eventCode, Bundle bundle) {
		switch (eventCode) {
			case -201:
				// A null bundle is ignored. The progress from int_arg1 and the duration from
				// int_arg2 are applied as given, and the method always returns null.
				if (bundle != null) {
					int p = bundle.getInt("int_arg1");
					int d = bundle.getInt("int_arg2");
					updateProgress(p, d);
				}
				break;
		}
		return null;
	}

	@Override
	public int getCoverLevel() {
		return coverLevelOf(1);
	}

	@Override
	public void onAfterBind() {
		super.onAfterBind();
		setDataSource((DataSource) getGroupValue().get("data_source"));
		// When no value has been stored under screen_switch_enable, the switch button stays
		// visible.
		setScreenSwitchVisible(getGroupValue().getBoolean("screen_switch_enable", true));
		back_lite.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(4f), ResourceHelper.getColor
				(2131099942)));
		button_view.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(8f), ResourceHelper.getColor
				(2131099677)));
		updateViewsByMode();
		setControllerShown(false);
		tv_nick.setText("@" + AppState2.currentUser.getId());
		// An UNSPECIFIED spec measures the nickname at its natural size before layout, so
		// nickViewWidth is known before the first randomizeNickPosition.
		int widthMeasureSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv_nick.measure(widthMeasureSpec,widthMeasureSpec);
		nickViewWidth=tv_nick.getMeasuredWidth();

	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		setControllerVisible(false);
	}

	/**
	 * Cancelling runs the listener's end callback, so a running fade-out still ends with the
	 * container set to GONE. The listeners are removed afterwards.
	 */
	public final void cancelBottomAnimator() {
		if (bottomAnimator != null) {
			bottomAnimator.cancel();
			bottomAnimator.removeAllListeners();
			bottomAnimator.removeAllUpdateListeners();
		}
	}


	/**
	 * The listeners must be stripped because startNickAnimation reuses this animator and adds new
	 * listeners on each call. Without this, update listeners would pile up.
	 */
	public final void cancelNickAnimator() {
		if (nickAnimator != null) {
			nickAnimator.cancel();
			nickAnimator.removeAllListeners();
			nickAnimator.removeAllUpdateListeners();
		}
	}


	public final void cancelTopAnimator() {
		if (topAnimator != null) {
			topAnimator.cancel();
			topAnimator.removeAllListeners();
			topAnimator.removeAllUpdateListeners();
		}
	}

	public final boolean isBottomVisible() {
		return mBottomContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * true sends play state 3, which clears the selection of both icons; false sends 4, which
	 * selects them.
	 */
	public void notifyPlayState(boolean isPlay) {
		Bundle bundle = new Bundle();
		bundle.putInt("int_data", isPlay ? 3 : 4);
		onReceiverEvent(-99031, bundle);
	}


	public void cancelAllAnimators() {
		cancelNickAnimator();
		cancelBottomAnimator();
		cancelTopAnimator();
	}

	public final void removeHideMessage() {
		hideHandler.removeMessages(MSG_HIDE_CONTROLLER);
	}

	// Picks a random inset for the nickname path, clamped so the nickname stays inside the view.
	public final void randomizeNickPosition() {
		// The limit is half the shorter side. For a 1080x608 area with a 120px nickname, min is
		// 304; a random 30 is raised to 120, and a random 273 is capped at 184.
		int min = Math.min(viewWidth,viewHeight)/2;
		nickViewMargin = (int) (Math.random()*min);
		Logger.log("dev","nickViewMargin  pre = "+nickViewMargin);
		if(nickViewMargin<nickViewWidth){
			nickViewMargin=nickViewWidth;
		}
		// This clamp runs last, so when min is less than twice nickViewWidth it wins over the
		// lower bound.
		if(nickViewMargin>min-nickViewWidth){
			nickViewMargin=min-nickViewWidth;
		}
		Logger.log("dev","nickViewMargin= "+nickViewMargin);
		startNickAnimation();
	}

	/**
	 * Each call cancels the previous pending seek. During a drag, only the last position requested
	 * within 300 ms is sent.
	 */
	public final void startSeek(int seekTo) {
		progressUpdateEnabled = false;
		seekPosition = seekTo;
		hideHandler.removeCallbacks(seekRunnable);
		hideHandler.postDelayed(seekRunnable,300);
	}

	public Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			if (seekPosition < 0) {
				return;
			}
			Bundle bundle = BundlePool.obtain();
			bundle.putInt("int_data",seekPosition);
			requestSeek(bundle);
		}
	};

	public final void scheduleHideController() {
		removeHideMessage();
		// Because the old message is removed first, each call restarts the full 5-second
		// countdown.
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
	}

	public final void animateBottomBar(final boolean show) {
		if (showAnimEnabled) {
			mBottomContainer.clearAnimation();
			cancelBottomAnimator();
			// A 300 ms alpha fade. The container is made VISIBLE when a show starts, so the
			// fade-in can be seen, and GONE when a hide ends.
			bottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", show ? 0 : 1f, show ? 1f : 0)
				.setDuration(300);
			bottomAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					if (show) {
						mBottomContainer.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (!show) {
						mBottomContainer.setVisibility(View.GONE);
					}
				}
			});
			bottomAnimator.start();
		} else {
			// In this branch showAnimEnabled is false, so mBottomContainer is left unchanged and
			// only the thin seek bar follows the requested state.
			setSeekBarVisible(show);
		}
	}

	public final void setSeekBarVisible(final boolean wouldVisible) {
		// Uses non-short-circuit &. The bar is visible only when it is requested, enabled and the
		// animated mode is off.
		boolean visible = wouldVisible & seekBarEnabled & !showAnimEnabled;
		mBottomSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setReplayViewVisible(boolean visible) {
		replayView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setCoverVisible(boolean visible) {
		iv_cover.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showLoadingHint() {
		setControllerVisible(false);
		tv_reason.setText("尝试加载中...");
		// The button is shown with empty text. reasonType is kept, so a click still sends the
		// event for the previous hint.
		tv_button.setText("");
		tv_button.setVisibility(View.VISIBLE);
		vip_or_2g_view.setVisibility(View.VISIBLE);
	}


	public void showVipHint(boolean show) {
		if (show) {
			setControllerVisible(false);
			reasonType=1;
			tv_reason.setText("成为星云会员免费看");
			tv_button.setText("开通会员");
			tv_button.setVisibility(View.VISIBLE);
			vip_or_2g_view.setVisibility(View.VISIBLE);
		} else {
			// Closing the hint also hides the cover image.
			vip_or_2g_view.setVisibility(View.GONE);
			setCoverVisible(false);
		}
	}

	public void showDataUsageHint(boolean open, String videoSize) {
		if (open) {
			setControllerVisible(false);
			reasonType=2;
			// videoSize is inserted into the message as given; a null value would print as "null".
			tv_reason.setText("非wi-fi播放，预计消耗"+videoSize+"流量");
			tv_button.setText("继续观看");
			tv_button.setVisibility(View.VISIBLE);
			vip_or_2g_view.setVisibility(View.VISIBLE);
		} else {
			vip_or_2g_view.setVisibility(View.GONE);
			setCoverVisible(false);
		}
	}

	public void showNoNetwork() {
		setControllerVisible(false);
		reasonType=3;
		tv_reason.setText("无网络");
		tv_button.setText("重试");
		tv_button.setVisibility(View.VISIBLE);
		vip_or_2g_view.setVisibility(View.VISIBLE);
	}

	/**
	 * The seek bar, the bottom bar and both labels are all updated from one position and duration,
	 * and both labels use the shared timeFormat.
	 */
	public final void updateProgress(int currentPosition, int duration) {
		updateSeekBar(currentPosition, duration);
		updateBottomSeekBar(currentPosition, duration);
		updateCurrentTime(currentPosition);
		updateTotalTime(duration);
	}

	public PathMeasure mPathMeasure;
	public ValueAnimator nickAnimator;

	/**
	 * Unlike setControllerVisible, this shows the center area even when showCenterOnTap is false.
	 */
	public void setControllerShown(boolean shown) {
		setControllerVisible(shown);
		center_controller.setVisibility(shown? View.VISIBLE: View.GONE);
	}


	public void setCoverImage(String imageUrl){
		// A null or empty URL leaves the current image. A Glide failure is printed and the image
		// is left as it was.
		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				GlideUtil.requestWithContext(getContext()).load(imageUrl).into(iv_cover);
			} catch (GlideUtil.GlideException e) {
				e.printStackTrace();
			}
		}
	}

	// Moves the nickname view around an oval inset by nickViewMargin, one lap per four minutes.
	public final void startNickAnimation() {
		int[] startPointf = new int[2];
		startPointf[0] = nickViewMargin;
		startPointf[1] = nickViewMargin;

		int[] endPointf = {viewWidth-nickViewMargin, viewHeight-nickViewMargin};

		Path path = new Path();
		// The oval spans from (margin, margin) to (width - margin, height - margin). addArc from 0
		// to 360 degrees traces one full lap.
		RectF rect = new RectF(startPointf[0], startPointf[1],  endPointf[0], endPointf[1]);
		path.addArc(rect, 0, 360);
		Logger.log("dev",rect.toString());

		// The path is measured as closed, so its length is the perimeter of the oval. The animated
		// value is the distance along it.
		mPathMeasure = new PathMeasure(path, true);
		// The animator is cancelled and stripped before reuse. setFloatValues then fits it to the
		// new path length, and only the update listener added below stays active.
		cancelNickAnimator();
		if (nickAnimator == null) {
			nickAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
			nickAnimator.setDuration(240*1000);
			nickAnimator.setInterpolator(new LinearInterpolator());
			nickAnimator.setRepeatCount(ValueAnimator.INFINITE);
		}
		nickAnimator.setFloatValues(0, mPathMeasure.getLength());

		nickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float distance = (float) animation.getAnimatedValue();
				// getPosTan writes the point into the shared nickPosition array. setX and setY
				// then place the label's top-left corner on the oval.
				mPathMeasure.getPosTan(distance, getNickPosition(), null);
				tv_nick.setX(getNickPosition()[0]);
				tv_nick.setY(getNickPosition()[1]);
			}
		});

		nickAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		// cancelNickAnimator has just stopped any run, so this starts the lap again from distance
		// 0.
		if (!nickAnimator.isRunning()) {
			nickAnimator.start();
		}
	}

	public void setExpanded(boolean shown) {
		forceShowTopBar = shown;
		// The top bar is always requested. If forceShowTopBar is false and the animated mode is
		// on, it fades in only when topEnabled is true.
		String text = shown ? "播放" : "收起";
		tv_play.setText(text);
		setTopBarVisible(true);
	}


	public void setNickArea(boolean visible, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// A visible area re-randomizes the margin and restarts the lap for the new size. A hidden
		// area stops the animator.
		if (visible) {
			tv_nick.setVisibility(View.VISIBLE);
			randomizeNickPosition();
		} else {
			tv_nick.setVisibility(View.GONE);
			cancelNickAnimator();
		}
	}

	public void showPlayForbidden() {
		setControllerVisible(false);
		tv_reason.setText("暂不允许播放");
		// No button is shown, and reasonType is left as it was.
		tv_button.setVisibility(View.GONE);
		vip_or_2g_view.setVisibility(View.VISIBLE);
	}

	public final void toggleController() {
		// Visibility of the bottom container decides the direction, so both bars and the center
		// area follow one state.
		if (isBottomVisible()) {
			setControllerVisible(false);
			center_controller.setVisibility(View.GONE);
		} else {
			setControllerVisible(true);
			if (showCenterOnTap) {
				center_controller.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSingleTapUp(MotionEvent e) {
		if (!touchEnabled) {
			return;
		}
		if (showAnimEnabled) {
			toggleController();
		} else {
			// The root view's selected flag stands for paused. It is flipped after each request,
			// so the next tap does the opposite.
			boolean paused=mRootView.isSelected();
			Bundle bundle = new Bundle();
			if (paused) {
				bundle.putBoolean(PlayerEventKeys.startPlayEvent, true);
				requestResume(bundle);
			} else {
				bundle.putBoolean(PlayerEventKeys.pausePlayEvent, true);
				requestPause(bundle);
			}
			mRootView.setSelected(!paused);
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


	public CoverGroup.OnGroupValueUpdateListener groupValueListener = new CoverGroup.OnGroupValueUpdateListener() {
		@Override
		public String[] getKeys() {
			return new String[]{
				"complete_show",
				"timer_update_enable",
				"data_source",
				"isLandscape",
				"controller_top_enable"
			};
		}

		@Override
		public void onValueUpdate(String key, Object value) {
			// When complete_show is true, the auto-hide is stopped, the top bar is kept, the
			// bottom bar fades out and taps are disabled. When false, the hide countdown restarts
			// and taps work again, but the bars are not shown.
			if (key.equals("complete_show")) {
				boolean complete_show = (boolean) value;
				if (complete_show) {
					applyCancelHide();
					applyTopBarVisible(true);
					applyBottomAnimate(false);
					center_controller.setVisibility(View.GONE);
				} else {
					applyResetHide();
					center_controller.setVisibility(View.GONE);
				}
				applyGestureEnabled(!complete_show);
			} else if (key.equals("controller_top_enable")) {
				applyTopEnabled((boolean) value);
				// Turning the top bar off hides it at once, unless forceShowTopBar keeps it
				// visible.
				if (!isTopEnabled()) {
					applyTopBarVisible(false);
				}
			} else if (key.equals("isLandscape")) {
				applyLandscape((boolean) value);
			}else if(key.equals("timer_update_enable")){
				applyProgressUpdate((boolean)value);
			}else if (key.equals("data_source")) {
				DataSource data = (DataSource) value;
				applyDataSource(data);
			}
		}
	};

	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (!fromUser) {
				return;
			}
			// While dragging, the labels and bars follow the thumb using the bar's own max as the
			// duration.
			applySeekProgress(progress, seekBar.getMax());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek is requested only on release, through the 300 ms delay in startSeek.
			applyStartSeek(seekBar.getProgress());
		}
	};

	public final void updateCurrentTime(int currentPosition) {
		//video_current_time
		mCurrTime.setText(TimeUtil.formatTime(timeFormat, currentPosition));
	}

	public final void setGestureEnabled(boolean gestureEnabled) {
		touchEnabled = gestureEnabled;
	}

	public final void updateBufferProgress(int bufferPercent) {
		mSeekBar.setSecondaryProgress(bufferPercent);
	}

	public final void setScreenSwitchVisible(boolean visible) {
		mSwitchScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		mTopTitle.setText(title);
	}

	public final void setTopBarVisible(boolean showAnyway) {
		// When not forced and the animated mode is off, the top bar is left as it is.
		if (forceShowTopBar) {
			mTopContainer.setVisibility(View.VISIBLE);
		} else {
			if (showAnimEnabled) {
				final boolean show = showAnyway & topEnabled;
				mTopContainer.clearAnimation();
				cancelTopAnimator();
				topAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", show ? 0 : 1f, show ? 1f : 0)
					.setDuration(300);
				topAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						if (show) {
							mTopContainer.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						if (!show) {
							mTopContainer.setVisibility(View.GONE);
						}
					}
				});
				topAnimator.start();
			}
		}
	}


	public final void updateBottomSeekBar(int currentPosition, int duration) {
		if (!seekBarEnabled || showAnimEnabled) {
			return; //在动画关闭而进度条显示的情况下，才需要在底部显示进度条
		}
		mBottomSeekBar.setMax(duration);
		mBottomSeekBar.setProgress(currentPosition);
		// The buffer percent is scaled to the same units as the duration. For example, 40 percent
		// of 200000 gives a secondary progress of 80000.
		float percent = 1f * bufferPercent / 100 * duration;
		int buffer = (int) percent;
		mBottomSeekBar.setSecondaryProgress(buffer);
	}

	public final void updateSeekBar(int currentPosition, int duration) {
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(currentPosition);
		// Same scaling as the bottom bar. A 25 percent buffer on a duration of 60000 gives 15000.
		float percent = 1f * bufferPercent / 100 * duration;
		int buffer = (int) percent;
		updateBufferProgress(buffer);
	}

	public final void updateTotalTime(int totalTime) {
		mTotalTime.setText(TimeUtil.formatTime(timeFormat, totalTime));
	}

	public final void updateScreenSwitchIcon(boolean isLandscape) {
		mSwitchScreen.setImageResource(isLandscape ? 2131624097 : 2131624105);
	}

	@OnClick({2131296492, 2131297146, 2131297147, 2131297976, 2131297149, 2131297148,
		2131297901, 2131297900,
		2131300290, 2131297935, 2131297877, 2131300585,
		2131299245, 2131296493, 2131300101})
	public void onViewClick(View source) {
		int id = source.getId();
		// The back icon and the network back button both send -100.
		if ((id == 2131297146) || (id == 2131296493)) {
			notifyReceiverEvent(-100, null);
		} else if (id == 2131296492) {
			notifyReceiverEvent(-102, null);
		} else if (id == 2131297147 || id == 2131297976) {
			boolean isPlaying = mStateIcon.isSelected();
			Bundle bundle = new Bundle();
			// When the thumb is at the end, playback restarts from the beginning. Otherwise a
			// selected icon means resume, or a replay from the seek bar position when
			// needResumeSeek is set, and an unselected icon means pause.
			if (mSeekBar.getProgress() == mSeekBar.getMax()) {
				requestReplay(null);
				needResumeSeek = false;
			} else if (isPlaying) {
				if (needResumeSeek) {
					bundle.putInt("int_data", mSeekBar.getProgress());
					bundle.putBoolean("bool_data", false);
					requestReplay(bundle);
					needResumeSeek = false;
				} else {
					bundle.putBoolean(PlayerEventKeys.startPlayEvent, true);
					requestResume(bundle);
				}
			} else {
				bundle.putBoolean(PlayerEventKeys.pausePlayEvent, true);
				// Pausing cancels the pending hide, so the controller stays on screen while
				// paused.
				removeHideMessage();
				requestPause(bundle);
			}
			// The icons are flipped locally without waiting for a play-state event.
			mStateIcon.setSelected(!isPlaying);
			iv_replay.setSelected(!isPlaying);
		} else if (id == 2131297149) {
			notifyReceiverEvent(-104, null);
		} else if (id == 2131297148) {
			notifyReceiverEvent(-105, null);
		} else if (id == 2131297901) {
			notifyReceiverEvent(-120, null);
		} else if (id == 2131297900) {
			notifyReceiverEvent(-121, null);
		} else if (id == 2131297935) {
			notifyReceiverEvent(-122, null);
		} else if (id == 2131300290) {
			Bundle bundle=new Bundle();
			bundle.putBoolean("forceShowTopBar",forceShowTopBar);
			notifyReceiverEvent(-123, bundle);
		} else if (id == 2131299245) {
			notifyReceiverEvent(-126, null);
		} else if (id == 2131300101) {
			// With reasonType still -1, a click on the hint button sends nothing.
			if (reasonType==1) {
				notifyReceiverEvent(-124, null);
			}else if(reasonType==2){
				notifyReceiverEvent(-125,null );
			}else if(reasonType==3){
				notifyReceiverEvent(-127,null );
			}
		}
	}

	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
		updateViewsByMode();
	}

	public final void updateViewsByMode() {
		// Compact mode shows the small back button, skip, list and play-text controls and hides
		// the full-mode back, state, time and divider views. The share icon stays hidden in both
		// modes.
		back_lite.setVisibility(compactMode ? View.VISIBLE : View.GONE);
		iv_fast_pre.setVisibility(compactMode ? View.VISIBLE : View.GONE);
		iv_fast_next.setVisibility(compactMode ? View.VISIBLE : View.GONE);
		iv_list.setVisibility(compactMode ? View.VISIBLE : View.GONE);
		tv_play.setVisibility(compactMode ? View.VISIBLE : View.GONE);

		mBackIcon.setVisibility(compactMode ? View.GONE : View.VISIBLE);
		mStateIcon.setVisibility(compactMode ? View.GONE : View.VISIBLE);
		mCurrTime.setVisibility(compactMode ? View.GONE : View.VISIBLE);
		mTotalTime.setVisibility(compactMode ? View.GONE : View.VISIBLE);
		line.setVisibility(compactMode ? View.GONE : View.VISIBLE);
		mShareIcon.setVisibility(View.GONE);

	}


	public final void setControllerVisible(boolean visible) {
		// Showing starts the 5-second hide countdown, and hiding cancels any pending hide before
		// the bars are changed.
		if (visible) {
			scheduleHideController();
		} else {
			removeHideMessage();
		}

		setTopBarVisible(visible);

		animateBottomBar(visible);

		center_controller.setVisibility(visible && showCenterOnTap ? View.VISIBLE : View.GONE);

	}

	private boolean isTopEnabled() {
		return topEnabled;
	}

	private void applyStartSeek(int seekTo) {
		startSeek(seekTo);
	}

	private void applyProgressUpdate(boolean enable){
		this.progressUpdateEnabled=enable;
	}

	private void applyBottomAnimate(boolean show) {
		animateBottomBar(show);
	}

	private void applySeekProgress(int position, int duration) {
		updateProgress(position, duration);
	}

	private void applyDataSource(DataSource dataSource) {
		setDataSource(dataSource);
	}

	private void applyLandscape(boolean isLandscape) {
		updateScreenSwitchIcon(isLandscape);
	}

	private void applyTopEnabled(boolean enable) {
		topEnabled = enable;
	}

	private void applyTopBarVisible(boolean show) {
		setTopBarVisible(show);
	}

	private void applyControllerVisible(boolean visible) {
		setControllerVisible(visible);
	}

	private void applyCancelHide() {
		removeHideMessage();
	}

	private void applyResetHide() {
		scheduleHideController();
	}

	private void applyGestureEnabled(final boolean enabled) {
		setGestureEnabled(enabled);
	}

	public final void setDataSource(DataSource dataSource) {
		// A null source leaves the current title. A source with an empty title clears it.
		if (dataSource != null) {
			String title = dataSource.getTitle();
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
			} else {
				setTitle("");
			}
		}
	}

	private float[] getNickPosition(){
		return nickPosition;
	}

	/**
	 * A single reused buffer for getPosTan, so each animation frame allocates no new array.
	 */
	public float[] nickPosition=new float[2];

}
