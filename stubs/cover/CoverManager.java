/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The cover group the app builds: covers by key over one value store (a new one when none is given). Set on a player
   (o0000oO.ReceiverGroup) it lays their views in the player's cover layer and hands them the player's events (it is the
   player's event dispatcher), its gestures, and the extra events covers send each other; a cover's requests and notices
   go to that player. */
package cover;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import gesture.OnGestureListener;
import o0000oO.ReceiverGroup;
import receiver.OnReceiverEventListener;

public class CoverManager implements CoverGroup, OnGestureListener {
    private final CoverGroupListener values;
    private final LinkedHashMap<String, BaseCover> covers = new LinkedHashMap<>();
    private ReceiverGroup player;
    private ViewGroup layer;

    public CoverManager(CoverGroupListener values) {
        this.values = values != null ? values : new CoverGroupListener();
    }

    public void addCover(String key, BaseCover cover) {
        BaseCover old = covers.put(key, cover);
        if (old != null && layer != null) {
            old.detach(layer);
        }
        cover.bind(this, key);
        if (layer != null) {
            show(cover);
        }
    }

    @Override
    public BaseCover getCover(String key) {
        return covers.get(key);
    }

    @Override
    public CoverGroupListener getValues() {
        return values;
    }

    @Override
    public CoverGroupListener getValueStore() {
        return values;
    }

    /** Lays the covers in the player's cover layer. */
    public void attach(ReceiverGroup player, ViewGroup layer) {
        this.player = player;
        this.layer = layer;
        for (BaseCover cover : covers()) {
            show(cover);
        }
    }

    /** Takes the covers out of the player's cover layer. */
    public void detach() {
        if (layer != null) {
            for (BaseCover cover : covers()) {
                cover.detach(layer);
            }
        }
        player = null;
        layer = null;
    }

    @Override
    public void destroy() {
        for (BaseCover cover : covers()) {
            if (layer != null) {
                cover.detach(layer);
            }
            cover.destroy();
        }
        covers.clear();
    }

    private List<BaseCover> covers() {
        return new ArrayList<>(covers.values());
    }

    private void show(BaseCover cover) {
        // Above every laid cover of a lower or the same level.
        int index = 0;
        for (BaseCover other : covers.values()) {
            if (other != cover && other.isIn(layer) && other.getCoverLevel() <= cover.getCoverLevel()) {
                index++;
            }
        }
        cover.attach(layer, index);
    }

    /** Player events to the covers (progress, -99019, also to onPlayProgress; state, -99031, to onPlayStateEvent). */
    public void dispatchPlayEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            cover.onPlayerEvent(eventCode, bundle);
            if (cover instanceof OnReceiverEventListener) {
                ((OnReceiverEventListener) cover).onReceiverEvent(eventCode, bundle);
            }
            if (eventCode == -99019) {
                cover.onPlayProgress(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"), bundle.getInt("int_arg3"));
            } else if (eventCode == -99031) {
                cover.onPlayStateEvent(eventCode, bundle);
            }
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    public void dispatchReset() {
        for (BaseCover cover : covers()) {
            cover.onReset();
        }
    }

    void sendExtraEvent(BaseCover sender, int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            if (cover != sender) {
                cover.onExtraEvent(eventCode, bundle);
            }
        }
    }

    void request(int request, Bundle bundle) {
        if (player != null) {
            player.onCoverRequest(request, bundle);
        }
    }

    void notice(int eventCode, Bundle bundle) {
        if (player != null) {
            player.onCoverNotice(eventCode, bundle);
        }
    }

    private List<OnGestureListener> gestureCovers() {
        List<OnGestureListener> listeners = new ArrayList<>();
        for (BaseCover cover : covers.values()) {
            if (cover instanceof OnGestureListener) {
                listeners.add((OnGestureListener) cover);
            }
        }
        return listeners;
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        for (OnGestureListener listener : gestureCovers()) {
            listener.onSingleTapUp(e);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        for (OnGestureListener listener : gestureCovers()) {
            listener.onDoubleTap(e);
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        for (OnGestureListener listener : gestureCovers()) {
            listener.onDown(e);
        }
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        for (OnGestureListener listener : gestureCovers()) {
            listener.onScroll(firstEvent, currentEvent, distanceX, distanceY);
        }
    }

    @Override
    public void onEndGesture() {
        for (OnGestureListener listener : gestureCovers()) {
            listener.onEndGesture();
        }
    }
}
