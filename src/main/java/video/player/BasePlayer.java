/*
 * Wraps a player object built by the subclass, forwards playback commands to it, and relays its
 * three event streams first to abstract subclass hooks and then to registered listener lists. The
 * constructor builds the player and lists and then calls initReceivers. The forwarding listeners
 * are bound to the player only in attachViewGroup, so events are relayed only after a view has
 * been attached. release clears all listeners and destroys the cover group and player, after which
 * the instance should not be used.
 */
package video.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import cover.CoverGroup;
import cover.CoverGroupListener;
import o0000OOo.ProviderListener;

import o0000oO.ReceiverGroup;

import o000OO.PlayerEventListener;
import o000OO.StateEventListener;

public abstract class BasePlayer {

    private boolean initialized = false;
    private ReceiverGroup player;
    private List<PlayerEventListener> receiverListeners;
    private List<StateEventListener> stateListeners;
    private List<ProviderListener> providerListeners;

    public abstract ReceiverGroup createPlayer(Activity activity);

    public abstract void initReceivers();

    public abstract void prepareDataSource(DataSource dataSource);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onStateEvent(int eventCode, Bundle bundle);


    public abstract void onProviderEvent(int eventCode, Bundle bundle);

    /**
     * createPlayer and initReceivers run inside the superclass constructor, before the subclass's
     * own field initializers, so their implementations cannot rely on subclass instance fields.
     * The lists are created before initReceivers, so it may already call addPlayerListener.
     */
    public BasePlayer(Activity activity){
        if(!initialized){
            player = createPlayer(activity);
            receiverListeners = new ArrayList<>();
            stateListeners = new ArrayList<>();
            providerListeners = new ArrayList<>();
            initReceivers();
            initialized = true;
        }
    }

    public void attachView(ViewGroup container) {
        attachViewGroup(container, true);
    }

    /**
     * The listeners are bound before the container is attached, so the forwarding listeners are in
     * place by the time the player is placed in the view. attachView always passes true for
     * deepCopy.
     */
    public void attachViewGroup(ViewGroup container, boolean deepCopy) {
        bindListeners();
        player.attachContainer(container, deepCopy);
    }

    /**
     * The contains check uses equals, so an equal listener is registered once and notified once
     * per event.
     */
    public void addPlayerListener(PlayerEventListener playerListener) {
        if (receiverListeners.contains(playerListener)) {
            return;
        }
        receiverListeners.add(playerListener);
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removePlayerListener(PlayerEventListener playerListener) {
        return receiverListeners.remove(playerListener);
    }


    private void bindListeners() {
        player.setOnPlayerEventListener(playerListener);
        player.setOnStateEventListener(stateListener);
        player.setOnProviderListener(providerListener);
    }

    private void notifyReceivers(int eventCode, Bundle bundle) {
        for (PlayerEventListener listener : receiverListeners) {
            listener.onPlayerEvent(eventCode, bundle);
        }
    }


    private void notifyStateListeners(int eventCode, Bundle bundle) {
        for (StateEventListener listener : stateListeners) {
            listener.onStateEvent(eventCode, bundle);
        }
    }

    private void notifyProviderListeners(int eventCode, Bundle bundle) {
        for (ProviderListener listener : providerListeners) {
            listener.onProviderEvent(eventCode, bundle);
        }
    }

    /**
     * The lists are cleared first, so registered listeners get no further callbacks. The cover
     * group is destroyed before the player itself.
     */
    public void release() {
        receiverListeners.clear();
        stateListeners.clear();
        providerListeners.clear();
        CoverGroup playerService = getPlayerService();
        if (playerService != null) {
            playerService.destroy();
        }
        player.destroy();
    }

    public void reset() {
        player.reset();
    }

    /**
     * Only this method tolerates a null player; the others dereference it directly.
     */
    public void setVolume(float v1, float v2) {
        if (player != null) {
            player.setVolume(v1, v2);
        }
    }

    public CoverGroup getPlayerService() {
        return player.getCoverGroup();
    }

    public void setPlayerService(CoverGroup playerService) {
        player.setCoverGroup(playerService);
    }

    /**
     * The subclass sees the source in prepareDataSource before it is handed to the player, and
     * then play is called with autoStart. The one-argument overload passes false.
     */
    public void setDataSource(DataSource builder, boolean autoStart) {
        prepareDataSource(builder);
        player.setDataSource(builder);
        player.play(autoStart);
    }

    public void setDataSource(DataSource dataSource) {
        setDataSource(dataSource, false);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Starts at the given time with seek set to false.
     */
    public void startAt(int time) {
        start(time, false);
    }

    public void start(int time, boolean seek) {
        player.start(time, seek);
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void resume() {
        player.resume();
    }

    public void seekTo(int time) {
        player.seekTo(time);
    }

    /**
     * Returns null when no cover group is set, and callers such as setSessionValue must handle
     * that.
     */
    public CoverGroupListener getSessionInfo() {
        CoverGroup playerService = getPlayerService();
        return playerService == null ? null : playerService.getValueStore();
    }

    /**
     * Does nothing when there is no session store.
     */
    public void setSessionValue(String key, Object value) {
        CoverGroupListener sessionInfo = getSessionInfo();
        if (sessionInfo != null) {
            sessionInfo.putObject(key, value);
        }
    }

    /**
     * For event code -99018 the current position is written into the bundle under "int_arg4", so
     * that event needs a non-null bundle. The event is also re-dispatched through the player's
     * dispatcher when one exists. Every event then goes to the subclass hook first and to the
     * registered listeners second.
     */
    private PlayerEventListener playerListener = new PlayerEventListener() {

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // Add the current position to this event before forwarding it
            if (eventCode == -99018) {
                bundle.putInt("int_arg4", getCurrentPosition());
                if (player.getEventDispatcher() != null) {
                    player.getEventDispatcher().dispatchPlayEvent(eventCode, bundle);
                }
            }
            BasePlayer.this.onPlayerEvent(eventCode, bundle);
            notifyReceivers(eventCode, bundle);
        }
    };

    /**
     * As with player events, the subclass hook runs before the registered state listeners.
     */
    private StateEventListener stateListener = new StateEventListener() {
        @Override
        public void onStateEvent(int eventCode, Bundle bundle) {
            BasePlayer.this.onStateEvent(eventCode, bundle);

            notifyStateListeners(eventCode, bundle);
        }
    };

    private ProviderListener providerListener = new ProviderListener() {
        @Override
        public void onProviderEvent(int eventCode, Bundle bundle) {
            BasePlayer.this.onProviderEvent(eventCode, bundle);
            notifyProviderListeners(eventCode, bundle);
        }
    };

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

    /**
     * Returns false for states -2, -1, 0, 1, 5 and 6 and true for any other value, for example 3.
     * Each call logs the state.
     */
    public boolean isInPlaybackState() {
        int state = getState();

        Logger.d("BSPlayer", "isInPlaybackState : state = " + state);
        return (state != -2) && (state != -1) &&
                (state != 0) &&
                (state != 1) &&
                (state != 6) &&
                (state != 5);

    }
}
