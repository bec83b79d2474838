/*
 * Drives a course video player built on BasePlayer. Provider event codes are forwarded to an
 * optional CoverControl, and the ReceiverGroup's event adapter records whether playback has
 * started and toggles player visibility. startPlayback installs a course cover set from
 * CoverBuilder as the player service. Most other public methods look up "controller_cover" in that
 * service and pass one UI state to it. The activity is held only weakly, and release cancels cover
 * animators before the base release, then drops the activity and the control.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.avplayer.cover.ControllerCoverForCourse;
import com.kk.taurus.playerbase.entity.DataSource;

import java.lang.ref.WeakReference;

import video.player.BasePlayer;

import cover.Cover;
import cover.CoverGroup;
import cover.CoverManager;

import app.event.PlayerEventKeys;

import receiver.PlayerEvent;
import receiver.PlayerEventAdapter;
import o0000oO.ReceiverGroup;

import app.update.HandlerUtils;

import ui.ImageDialog;

/**
 * Course player presenter.
 */
public class CoursePlayerPresenter extends BasePlayer {

    /**
     * Optional listener. Every provider case except -111 checks it for null, so those events are
     * dropped before setCoverControl is called and after release.
     */
    public CoverControl coverControl;
    /**
     * Weak, so the presenter does not keep the activity alive; the adapter reads it before
     * forwarding activity events.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Read by startPlayback when it builds the cover set, so a change through setFullScreen
     * reaches the controller cover only on the next build.
     */
    public boolean fullScreen = false;

    public static CoursePlayerPresenter create(Activity activity) {
        return new CoursePlayerPresenter(activity);
    }

    public CoursePlayerPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        // Release cover
        releaseCourseCover();
        // Controller cover animators are cancelled before the base release. The weak activity
        // reference is then cleared, and coverControl is nulled so later provider events are
        // ignored.
        super.release();
        clearActivityRef();

        coverControl = null;
    }

    @Override
    public void onProviderEvent(int code, Bundle bundle) {
        // Codes not listed are ignored. -111 resets the player itself; each other code maps to one
        // CoverControl call, for example -126 calls setBufferingState(0).
        switch (code) {
            case -111:
                reset();
                break;
            case -104:
                if (coverControl != null) {
                    coverControl.onPlayStart();
                }
                break;
            case -105:
                if (coverControl != null) {
                    coverControl.onPlayRetry();
                }
                break;
            case -120:
                // Playback completed
                if (coverControl != null) {
                    coverControl.onPlayCompleted();
                }
                break;
            case -122:
                if (coverControl != null) {
                    coverControl.showError();
                }
                break;
            case -121:
                if (coverControl != null) {
                    coverControl.onPlayAborted();
                }
                break;
            case -127:
                if (coverControl != null) {
                    coverControl.showLoading();
                }
                break;
            case -126:
                if (coverControl != null) {
                    coverControl.setBufferingState(0);
                }
                break;
            case -124:
                if (coverControl != null) {
                    coverControl.hideLoading();
                }
                break;
            case -125:
                if (coverControl != null) {
                    coverControl.hideError();
                }
                break;
            case -123:
                // The flag is read from the "forceShowTopBar" key, which gives false when missing;
                // a null bundle skips the update entirely.
                if (coverControl != null && bundle != null) {
                    // Update top bar state
                    coverControl.setTopBarVisible(bundle.getBoolean("forceShowTopBar"));
                }
                break;
            case -100:
                // Back
                if (coverControl != null) {
                    coverControl.onBack();
                }
                break;
            case -102:
                // On hidden
                if (coverControl != null) {
                    coverControl.onHidden();
                }
                break;
        }
    }

    /**
     * Clears only the referent; the WeakReference object stays, and its get returns null from then
     * on.
     */
    public final void clearActivityRef() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    @Override
    public ReceiverGroup createPlayer(Activity activity) {
        // The anonymous adapter reads coverControl and activityRef at event time, not when it is
        // created, so later setters take effect.
        ReceiverGroup receiverGroup = new ReceiverGroup(activity);
        receiverGroup.setEventAdapter(new PlayerEventAdapter() {
            @Override
            public void onPauseEvent(PlayerEvent event, Bundle bundle) {
                super.onPauseEvent(event, bundle);
                if (bundle != null) {
                    // Only an explicit true under the pause key stores "not started". The player
                    // is made visible for any non-null bundle, whether or not the key is present.
                    boolean isPauseEvent = bundle.getBoolean(PlayerEventKeys.pausePlayEvent, false);
                    if (isPauseEvent) {
                        persistFullScreen(false);
                    }
                    if (coverControl != null) {
                        coverControl.setPlayerVisible(true);
                    }
                }
            }

            @Override
            public void onStartEvent(PlayerEvent event, Bundle bundle) {
                super.onStartEvent(event, bundle);
                // Playback started
                boolean isStarted = false;
                if (bundle != null) {
                    isStarted = bundle.getBoolean(PlayerEventKeys.startPlayEvent, false);
                    if (coverControl != null) {
                        // The player is hidden only when a bundle arrives, and this call always
                        // passes false.
                        coverControl.setPlayerVisible(false);
                    }
                }
                // The flag is written even when the bundle was null.
                persistFullScreen(isStarted);
            }

            @Override
            public void onActivityEvent(PlayerEvent event, Bundle bundle) {
                // Forwarded only when HandlerUtils reports the activity alive; an unset or
                // collected activity is passed as null.
                Activity activity = activityRef != null ? activityRef.get() : null;
                if (HandlerUtils.isActivityAlive(activity)) {
                    super.onActivityEvent(event, bundle);
                }
            }
        });
        return receiverGroup;
    }

    /**
     * The previous referent is cleared before the new activity is wrapped. A null activity gives a
     * reference whose get is null, and HandlerUtils then receives null.
     */
    public void setActivity(Activity activity) {
        clearActivityRef();
        activityRef = new WeakReference<>(activity);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * This override, onStateEvent, onPlayerEvent and initReceivers are empty, so these calls have
     * no effect on this presenter.
     */
    @Override
    public void prepareDataSource(DataSource dataSource) {

    }

    @Override
    public void onStateEvent(int code, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int code, Bundle bundle) {

    }

    @Override
    public void initReceivers() {

    }

    public void startPlayback(Context context, int mode, boolean isCourseCover, boolean isExpanded) {
        // Animators of the current controller cover are cancelled before the service is replaced
        // by a freshly built cover set.
        releaseCourseCover();
        // isCourseCover becomes the builder's shared complete-cover flag, which the course
        // controller cover receives together with isExpanded and the current fullScreen field. No
        // group listener is passed.
        CoverManager coverManager = CoverBuilder.getInstance(isCourseCover).buildCourse(context, null, isExpanded, fullScreen);
        setPlayerService(coverManager);
    }

    public void setCourseTitle(String text) {
        // The casts assume the service is a CoverManager and that "controller_cover" is the course
        // variant that startPlayback installs.
        ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
        if (cover != null) {
            cover.setTitle(text);
        }
    }

    /**
     * Store whether playback has started.
     */
    public void persistFullScreen(boolean isStarted) {
        // Stores the given flag, not the fullScreen field, in the service values under the
        // start-play key.
        getPlayerService().getValues().putBoolean(PlayerEventKeys.startPlayEvent, isStarted);
    }

    public void resetCourseCover() {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // Calls showPlayForbidden on the controller cover when a service and that cover
                // exist.
                cover.showPlayForbidden();
            }
        }
    }

    /**
     * Pass the image to the controller cover and the completion cover.
     */
    public void showCompletion(String bgUrl) {
        // The same URL goes to the controller cover and, when a "complete_cover" is registered, to
        // that dialog. CoverBuilder.buildCourse registers only controller and gesture covers.
        if (getPlayerService() != null) {
            CoverManager coverManager = (CoverManager) getPlayerService();
            ControllerCoverForCourse cover = (ControllerCoverForCourse) coverManager.getCover("controller_cover");
            if (cover != null) {
                cover.setCoverImage(bgUrl);
            }
            ImageDialog icDialog = (ImageDialog) coverManager.getCover("complete_cover");
            if (icDialog != null) {
                icDialog.loadImage(bgUrl);
            }
        }
    }

    public void setCoverVisibility(boolean isVisible) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                cover.setCoverVisible(isVisible);
            }
        }
    }

    public void hideCoverLoading() {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // Calls showLoadingHint on the controller cover.
                cover.showLoadingHint();
            }
        }
    }

    public void setCourseStatus(boolean isWaiting, String text) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // Both arguments pass through unchanged to showDataUsageHint.
                cover.showDataUsageHint(isWaiting, text);
            }
        }
    }

    public void setBufferingVisible(boolean isVisible) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // Calls setReplayViewVisible with the flag.
                cover.setReplayViewVisible(isVisible);
            }
        }
    }

    public void setSeekEnabled(boolean enabled) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // The flag goes to the cover's setExpanded.
                cover.setExpanded(enabled);
            }
        }
    }

    public void setOverlayState(boolean enabled, int left, int top) {
        // The flag and both coordinates pass through unchanged to setNickArea.
        ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
        if (cover != null) {
            cover.setNickArea(enabled, left, top);
        }
    }

    public void setControllerEnabled(boolean enabled) {
        ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
        if (cover != null) {
            // The flag goes to notifyPlayState.
            cover.notifyPlayState(enabled);
        }
    }

    public void refreshCourseCover() {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // Calls showNoNetwork on the controller cover.
                cover.showNoNetwork();
            }
        }
    }

    /**
     * Set course full screen state.
     */
    public void setCourseFullScreen(boolean isFullScreen) {
        // The field is updated even without a service, so the next startPlayback builds with it;
        // an existing controller cover gets the same value through setCompactMode.
        this.fullScreen = isFullScreen;
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                cover.setCompactMode(isFullScreen);
            }
        }
    }

    public final void releaseCourseCover() {
        CoverGroup coverGroup = getPlayerService();
        // The instanceof checks make this a no-op when there is no service or no course controller
        // cover, which lets release and startPlayback call it at any time.
        if (coverGroup instanceof CoverManager) {
            Cover cover = coverGroup.getCover("controller_cover");
            if (cover instanceof ControllerCoverForCourse) {
                ((ControllerCoverForCourse) cover).cancelAllAnimators();
            }
        }
    }

    public void setControllerLocked(boolean isLocked) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // The flag goes to showVipHint.
                cover.showVipHint(isLocked);
            }
        }
    }

    public void setGestureEnabled(boolean isEnabled) {
        if (getPlayerService() != null) {
            ControllerCoverForCourse cover = (ControllerCoverForCourse) ((CoverManager) getPlayerService()).getCover("controller_cover");
            if (cover != null) {
                // The flag goes to the cover's setGestureEnabled.
                cover.setGestureEnabled(isEnabled);
            }
        }
    }

    /**
     * Set cover state.
     *
     * @param control cover control
     */
    public void setCoverControl(CoverControl control) {
        // Replaces or clears the control; with null, onProviderEvent reacts only to -111.
        this.coverControl = control;
    }
}
