/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A cover: a view in the player's cover layer, above the video. Its group lays it there (onCreateCoverView or createView
   makes the view; then onCoverAttachedToWindow or onAttach, bindViews, onAfterBind, onShow), takes it out (onHide,
   onUnbind) and ends it (onDestroy, onDestroyView), and hands it the player's events (onPlayerEvent, which runs
   onPreEvent, handleEvent and onPostEvent; onErrorEvent, onPlayStateEvent, onPlayProgress, onReset) and the extra events
   of other covers (onExtraEvent). It asks the player to pause, resume, replay, seek or retry, tells the app of a user's
   action (notifyReceiverEvent), and reads and writes the group's values (getGroupValue, also getStorage). Levels
   (getCoverLevel, also getPriority) order the views: a higher level lies on top. */
package cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import receiver.PlayerEvent;

public abstract class BaseCover implements Cover {
    private Context context;
    private View view;
    private CoverManager group;
    private String key;

    public BaseCover(Context context) {
        this.context = context;
    }

    final void bind(CoverManager group, String key) {
        this.group = group;
        this.key = key;
    }

    final boolean isIn(ViewGroup layer) {
        return view != null && view.getParent() == layer;
    }

    final void attach(ViewGroup layer, int index) {
        if (context == null) {
            context = layer.getContext();
        }
        View coverView = getView();
        if (coverView.getParent() instanceof ViewGroup) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
        }
        layer.addView(coverView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onCoverAttachedToWindow();
        bindViews();
        onAfterBind();
        onShow();
    }

    final void detach(ViewGroup layer) {
        if (isIn(layer)) {
            onHide();
            onUnbind();
            layer.removeView(view);
        }
    }

    final void destroy() {
        // A cover that was never laid out has bound nothing to release.
        if (view != null) {
            onDestroy();
            onDestroyView();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public View getView() {
        if (view == null) {
            view = onCreateCoverView(context);
        }
        return view;
    }

    public View findView(int id) {
        return getView().findViewById(id);
    }

    public CoverGroupListener getGroupValue() {
        return group.getValues();
    }

    public CoverGroupListener getStorage() {
        return getGroupValue();
    }

    public int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int coverLevel(int level) {
        return level;
    }

    public int coverLevelOf(int level) {
        return coverLevel(level);
    }

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        setCoverVisibility(visibility);
    }

    public View onCreateCoverView(Context context) {
        return createView(context);
    }

    public View createView(Context context) {
        return new View(context);
    }

    public int getCoverLevel() {
        return getPriority();
    }

    public int getPriority() {
        return 0;
    }

    public int getCoverHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void onCoverAttachedToWindow() {
        onAttach();
    }

    public void onAttach() {
    }

    public void bindViews() {
    }

    public void onAfterBind() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onUnbind() {
    }

    public void onDestroy() {
    }

    public void onDestroyView() {
    }

    public void onReset() {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
        onPreEvent(eventCode, bundle);
        handleEvent(eventCode, bundle);
        onPostEvent(eventCode, bundle);
    }

    public void onPreEvent(int eventCode, Bundle bundle) {
    }

    public void handleEvent(int eventCode, Bundle bundle) {
    }

    public void onPostEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    public void onPlayStateEvent(int eventCode, Bundle bundle) {
    }

    /** Values sent by name to the covers (none of the player's own sends one). */
    public void onReceiverEvent(String key, Object value) {
    }

    public void onPlayProgress(int currentPosition, int duration, int bufferPercentage) {
    }

    public Bundle onExtraEvent(int eventCode, Bundle bundle) {
        return null;
    }

    /** Hands an event to the other covers of the group (onExtraEvent). */
    public void sendExtraEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.sendExtraEvent(this, eventCode, bundle);
        }
    }

    /** Tells the app of a user's action on this cover (back, share, switch screen ...). */
    public void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.notice(eventCode, bundle);
        }
    }

    public void requestPause(Bundle bundle) {
        request(PlayerEvent.PAUSE, bundle);
    }

    public void requestResume(Bundle bundle) {
        request(PlayerEvent.RESUME, bundle);
    }

    /** Plays the source again from int_data (0 when absent). */
    public void requestReplay(Bundle bundle) {
        request(PlayerEvent.REPLAY, bundle);
    }

    /** Seeks to int_data. */
    public void requestSeek(Bundle bundle) {
        request(PlayerEvent.SEEK, bundle);
    }

    /** Opens the source again and plays from int_data. */
    public void requestRetry(Bundle bundle) {
        request(PlayerEvent.RETRY, bundle);
    }

    /** The user confirmed the completion prompt: play again. */
    public void onConfirm(Bundle bundle) {
        requestReplay(bundle);
    }

    private void request(int request, Bundle bundle) {
        if (group != null) {
            group.request(request, bundle);
        }
    }
}
