/*
 * Runs LinkApi calls on new threads through RxMob. RetryRequest sends a link-info request, and
 * after a failed attempt it schedules another one 30 seconds later until its three attempts are
 * used up. loadScene fetches a recommended scene and hands it to an optional callback, observed
 * with IMMEDIATE rather than on the UI thread. Callback2 is the result interface the loaders
 * share, OneShotCallback adds a consumed flag, and getSceneStatus reads the configuration
 * synchronously.
 */
package calrafen.scene;

import android.os.Handler;
import android.os.Message;

import calrafen.model.SceneResponse;
import calrafen.model.SceneStatus;

import cn.sharesdk.calrafen.beans.SceneData;

import com.mob.tools.RxMob;
import com.mob.tools.utils.UIHandler;

public class SceneLoader {

    public static class RetryRequest {

        public String key;
        public int sceneType;
        public int sceneCode;
        /**
         * Counts attempts, not retries: request decrements before sending, so 3 -> 2 -> 1 -> 0
         * gives three sends, and scheduleRetry stops once it reaches 0.
         */
        public int retriesLeft = 3;

        public RetryRequest(String key, int sceneType, int sceneCode) {
            this.key = key;
            this.sceneType = sceneType;
            this.sceneCode = sceneCode;
        }

        public void request() {
            if (this.retriesLeft > 0) {
                --this.retriesLeft;

                RxMob.Subscribable rxMob = RxMob.create(new RxMob.QuickSubscribe<SceneResponse>() {
                    @Override
                    public void doNext(final RxMob.Subscriber<SceneResponse> s) throws Throwable {
                        SceneResponse resp = LinkApi.requestLinkInfo(key, sceneType, sceneCode);
                        s.onNext(resp);
                    }
                });
                rxMob.subscribeOn(RxMob.Thread.NEW_THREAD);
                rxMob.observeOn(RxMob.Thread.IMMEDIATE);
                rxMob.subscribe(new RxMob.Subscriber<SceneResponse>() {
                    public void onNext(SceneResponse result) {
                        this.onResult(result);
                    }

                    public final void onResult(SceneResponse resp) {
                        // A null response, a code other than 200, or an error (passed here as
                        // null) counts as failure and triggers scheduleRetry; success ends the
                        // chain.
                        boolean success = resp != null && 200 == resp.getCode();
                        if (!success) {
                            scheduleRetry();
                        }
                    }

                    public void onError(Throwable e) {
                        this.onResult(null);
                    }
                });
            }
        }

        public final void scheduleRetry() {
            if (this.retriesLeft > 0) {
                // Waits 30000 ms, then calls request again, which re-checks retriesLeft before
                // sending.
                UIHandler.sendEmptyMessageDelayed(1000, 30000L, new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        request();
                        return false;
                    }
                });
            }
        }
    }

    public static void startRetryRequest(String key, int sceneType, int sceneCode) {
        new RetryRequest(key, sceneType, sceneCode).request();
    }

    public static void loadDefaultScene() {
        // Uses scene id 0 with no callback, so the fetch runs but its result is dropped.
        loadScene(0, null);
    }

    public static void loadScene(final int sceneId, final Callback2<SceneData> callback) {
        RxMob.Subscribable rxMob = RxMob.create(new RxMob.QuickSubscribe<SceneData>() {
            @Override
            public void doNext(RxMob.Subscriber<SceneData> s) {
                SceneData result = LinkApi.fetchRecoScene(sceneId);
                s.onNext(result);
            }
        });
        rxMob.subscribeOn(RxMob.Thread.NEW_THREAD);
        // Uses IMMEDIATE, not UI_THREAD as SceneLoaders does, so a callback here must not assume
        // it runs on the UI thread.
        rxMob.observeOn(RxMob.Thread.IMMEDIATE);
        rxMob.subscribe(new RxMob.Subscriber<SceneData>() {
            @Override
            public void onNext(SceneData result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public static abstract class OneShotCallback<T> implements Callback2<T> {
        public volatile boolean consumed;

        public void onResult(T result) {
            // Clears consumed, so once a result arrives the next tryAcquire succeeds again; an
            // overriding subclass loses this unless it calls super.
            this.consumed = false;
        }

        /**
         * Returns true for the first caller and false for later ones, until onResult resets the
         * flag.
         */
        public boolean tryAcquire() {
            if (this.consumed) {
                return false;
            } else {
                this.consumed = true;
                return true;
            }
        }

        public boolean isConsumed() {
            return this.consumed;
        }
    }

    public interface Callback2<T> {
        void onResult(T data);
    }

    public static SceneStatus getSceneStatus() {
        return LinkApi.getConfig();
    }
}
