/*
 * Drives a plain video player built on BasePlayer. Three provider codes are passed to an optional
 * PlayerCallback, and the ReceiverGroup's event adapter stores in the player service values
 * whether playback has started, which hasStartedPlay reads back. startPlayback installs the
 * default cover set from CoverBuilder only when no service exists yet. The activity is held
 * weakly, and activity events are forwarded only while HandlerUtils reports it alive.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;

import java.lang.ref.WeakReference;

import video.player.BasePlayer;

import app.event.PlayerEventKeys;
import receiver.PlayerEvent;
import receiver.PlayerEventAdapter;
import o0000oO.ReceiverGroup;
import app.update.HandlerUtils;

/**
 * Simple player presenter.
 */
public class SimplePlayerPresenter extends BasePlayer {

    /**
     * Optional; while null, the provider codes are ignored.
     */
    public PlayerCallback playerCallback;
    public WeakReference<Activity> activityRef;
    public int mode = 0;

    public static SimplePlayerPresenter create(Activity activity) {
        return new SimplePlayerPresenter(activity);
    }

    public SimplePlayerPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        // The base release runs first; afterwards the activity reference and callback are cleared,
        // so later provider events reach nothing.
        super.release();
        clearActivityRef();
        playerCallback = null;
    }

    @Override
    public ReceiverGroup createPlayer(Activity activity) {
        ReceiverGroup receiverGroup = new ReceiverGroup(activity);
        receiverGroup.setEventAdapter(new PlayerEventAdapter() {
            @Override
            public void onPauseEvent(PlayerEvent event, Bundle bundle) {
                super.onPauseEvent(event, bundle);
                if (bundle != null) {
                    // Only an explicit true under the pause key stores "not started"; otherwise
                    // the stored flag is left as it was.
                    boolean isPauseEvent = bundle.getBoolean(PlayerEventKeys.pausePlayEvent, false);
                    if (isPauseEvent) {
                        setPlayStarted(false);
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
                }
                setPlayStarted(isStarted);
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

    @Override
    public void onProviderEvent(int code, Bundle bundle) {
        // Only -104, -105 and -100 are handled, mapped to onPlayStart, onPlayRetry and onBack;
        // every other code is ignored.
        switch (code) {
            case -104:
                if (playerCallback != null) {
                    playerCallback.onPlayStart();
                }
                break;
            case -105:
                if (playerCallback != null) {
                    playerCallback.onPlayRetry();
                }
                break;
            case -100:
                // Back
                if (playerCallback != null) {
                    playerCallback.onBack();
                }
                break;
        }
    }

    @Override
    public void prepareDataSource(DataSource dataSource) {

    }

    public void setActivity(Activity activity) {
        // The old referent is cleared first; a null activity makes activity events reach
        // HandlerUtils as null.
        clearActivityRef();
        activityRef = new WeakReference<>(activity);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Whether playback has started.
     */
    public boolean hasStartedPlay() {
        if (getPlayerService() != null) {
            // Bundle.getBoolean without a default gives false when the key is absent, so this is
            // false until a start or pause event has been stored.
            return getPlayerService().getValues().getBoolean(PlayerEventKeys.startPlayEvent);
        }
        return false;
    }

    public final void clearActivityRef() {
        if (activityRef != null) {
            activityRef.clear();
        }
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

    public void startPlayback(Context context, int mode, boolean isCourseCover) {
        // Only the first call with no service builds covers. Later calls keep the existing set and
        // do not reach getInstance, so their context and isCourseCover have no effect.
        if (getPlayerService() == null) {
            setPlayerService(CoverBuilder.getInstance(isCourseCover).buildDefault(context));
        }
    }

    public void setPlayStarted(boolean isStarted) {
        // Writes to the same key that hasStartedPlay reads.
        getPlayerService().getValues().putBoolean(PlayerEventKeys.startPlayEvent, isStarted);
    }
}
