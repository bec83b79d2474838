/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The player the app drives (video.player.BasePlayer). It holds a decoder (the type chosen in app.player's
   PlayerFactoryRegistry, SysMediaPlayer by default) and a container view: the render view (a SurfaceView fitted to the
   video's shape) and above it the cover layer, where the cover group (setCoverGroup) lays its covers. attachContainer
   puts the container into the app's view. The decoder's events, errors and, each second while it plays, its progress
   (-99019) go to the covers, then to the listeners; the covers' requests go through the event adapter, their notices to
   the provider listener; touches on the player become gestures for the covers. */
package o0000oO;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.player.SysMediaPlayer;

import app.player.PlayerFactoryRegistry;
import app.player.ReflectionUtil;
import cover.CoverGroup;
import cover.CoverManager;
import o0000OOo.ProviderListener;
import o000OO.PlayerEventListener;
import o000OO.StateEventListener;
import pool.BundlePool;
import receiver.PlayerEvent;
import receiver.PlayerEventAdapter;

public class ReceiverGroup {
    public static final int EVENT_DATA_SOURCE = -99001;
    public static final int EVENT_DESTROY = -99009;
    public static final int EVENT_PROGRESS = -99019;

    private final Context context;
    private final BaseInternalPlayer player;
    private final FrameLayout container;
    private final FrameLayout coverLayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RenderView renderView;
    private DataSource dataSource;
    private CoverManager coverGroup;
    private PlayerEventListener onPlayerEventListener;
    private StateEventListener onStateEventListener;
    private ProviderListener onProviderListener;
    private PlayerEventAdapter eventAdapter = new PlayerEventAdapter();

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Posted again first: a listener that pauses removes it.
            handler.postDelayed(this, 1000);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", player.getCurrentPosition());
            bundle.putInt("int_arg2", player.getDuration());
            bundle.putInt("int_arg3", player.getBufferPercentage());
            dispatchPlayerEvent(EVENT_PROGRESS, bundle);
        }
    };

    public ReceiverGroup(Context context) {
        this.context = context;
        BaseInternalPlayer created = ReflectionUtil.createInternalPlayer(PlayerFactoryRegistry.getPlayerType());
        player = created != null ? created : new SysMediaPlayer();
        player.setOnPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                dispatchPlayerEvent(eventCode, bundle);
            }
        });
        player.setOnErrorEventListener(new StateEventListener() {
            @Override
            public void onStateEvent(int eventCode, Bundle bundle) {
                if (coverGroup != null) {
                    coverGroup.dispatchErrorEvent(eventCode, bundle);
                }
                if (onStateEventListener != null) {
                    onStateEventListener.onStateEvent(eventCode, bundle);
                }
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (coverGroup != null) {
                    coverGroup.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (coverGroup != null) {
                    coverGroup.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (coverGroup != null) {
                    coverGroup.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (coverGroup != null) {
                    coverGroup.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        container = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && coverGroup != null) {
                    coverGroup.onEndGesture();
                }
                return true;
            }
        };
        container.setBackgroundColor(Color.BLACK);
        coverLayer = new FrameLayout(context);
        newRender();
        container.addView(coverLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void newRender() {
        if (renderView != null) {
            container.removeView(renderView);
        }
        renderView = new RenderView(context);
        renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        container.addView(renderView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Puts the player into the app's view (out of the one it was in; null only takes it out). */
    public void attachContainer(ViewGroup userContainer, boolean updateRender) {
        if (updateRender) {
            newRender();
        }
        ViewParent parent = container.getParent();
        if (parent == userContainer) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
        if (userContainer != null) {
            userContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPlayerEventListener(PlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnStateEventListener(StateEventListener listener) {
        onStateEventListener = listener;
    }

    public void setOnProviderListener(ProviderListener listener) {
        onProviderListener = listener;
    }

    public void setEventAdapter(PlayerEventAdapter adapter) {
        eventAdapter = adapter != null ? adapter : new PlayerEventAdapter();
    }

    public CoverGroup getCoverGroup() {
        return coverGroup;
    }

    /** Takes the covers of the old group out and lays those of the new one. */
    public void setCoverGroup(CoverGroup group) {
        if (group == coverGroup) {
            return;
        }
        if (coverGroup != null) {
            coverGroup.detach();
        }
        coverGroup = (CoverManager) group;
        if (coverGroup != null) {
            coverGroup.attach(this, coverLayer);
        }
    }

    /** Hands player events to the covers: the cover group. */
    public CoverManager getEventDispatcher() {
        return coverGroup;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Opens the data source and plays it from the start. */
    public void play(boolean updateRender) {
        if (updateRender) {
            newRender();
        }
        open(0);
    }

    /** Plays from msec: with seek, in what is open; else it opens the data source again. */
    public void start(int msec, boolean seek) {
        if (seek) {
            player.start(msec);
        } else {
            open(msec);
        }
    }

    private void open(int msec) {
        if (dataSource == null) {
            return;
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", dataSource);
        dispatchPlayerEvent(EVENT_DATA_SOURCE, bundle);
        player.setDataSource(context, dataSource);
        player.start(msec);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void reset() {
        player.reset();
        if (coverGroup != null) {
            coverGroup.dispatchReset();
        }
    }

    public void destroy() {
        handler.removeCallbacks(progress);
        player.destroy();
        dispatchPlayerEvent(EVENT_DESTROY, BundlePool.obtain());
        attachContainer(null, false);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getState() {
        return player.getState();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** A cover's request: pause and resume to onPauseEvent and onStartEvent, the rest to onActivityEvent. */
    public void onCoverRequest(int request, Bundle bundle) {
        PlayerEvent event = new PlayerEvent(this, request);
        if (request == PlayerEvent.PAUSE) {
            eventAdapter.onPauseEvent(event, bundle);
        } else if (request == PlayerEvent.RESUME) {
            eventAdapter.onStartEvent(event, bundle);
        } else {
            eventAdapter.onActivityEvent(event, bundle);
        }
    }

    /** A cover's notice of a user's action, for the app. */
    public void onCoverNotice(int eventCode, Bundle bundle) {
        if (onProviderListener != null) {
            onProviderListener.onProviderEvent(eventCode, bundle);
        }
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == BaseInternalPlayer.EVENT_STATE_CHANGE) {
            handler.removeCallbacks(progress);
            if (bundle.getInt("int_data") == BaseInternalPlayer.STATE_STARTED) {
                handler.post(progress);
            }
        } else if (eventCode == BaseInternalPlayer.EVENT_VIDEO_SIZE) {
            renderView.setVideoSize(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
        }
        if (coverGroup != null) {
            coverGroup.dispatchPlayEvent(eventCode, bundle);
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    /** The video's surface, as large as fits the container in the video's shape. */
    private final class RenderView extends SurfaceView implements SurfaceHolder.Callback {
        private int videoWidth;
        private int videoHeight;

        RenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = height * videoWidth / videoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (renderView == this) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (renderView == this) {
                player.setDisplay(null);
            }
        }
    }
}
