/*
 * Three asynchronous loaders share one shape: a LinkApi call on a new RxMob thread, with its
 * result passed to the optional callback on the UI thread. None of them overrides onError, so a
 * callback receives only values that reach onNext.
 */
package calrafen.scene;

import calrafen.model.SceneStatus;

import cn.sharesdk.calrafen.beans.SceneData;

import com.mob.tools.RxMob;

public class SceneLoaders {

    /**
     * Fetches by link key through fetchLinkScene; with a null callback the fetch still runs and
     * its result is ignored.
     */
    public static void loadSceneByKey(final String key, final SceneLoader.Callback2<SceneData> callback) {
        RxMob.Subscribable rxMob = RxMob.create(new RxMob.QuickSubscribe<SceneData>() {
            @Override
            public void doNext(RxMob.Subscriber<SceneData> s) {
                SceneData data = LinkApi.fetchLinkScene(key);
                s.onNext(data);
            }
        });
        rxMob.subscribeOn(RxMob.Thread.NEW_THREAD);
        rxMob.observeOn(RxMob.Thread.UI_THREAD);
        rxMob.subscribe(new RxMob.Subscriber<SceneData>() {
            @Override
            public void onNext(SceneData result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Makes the same fetchRecoScene call as SceneLoader.loadScene but delivers the result on the
     * UI thread instead.
     */
    public static void loadSceneById(final int sceneId, final SceneLoader.Callback2<SceneData> callback) {
        RxMob.Subscribable rxMob = RxMob.create(new RxMob.QuickSubscribe<SceneData>() {
            @Override
            public void doNext(RxMob.Subscriber<SceneData> s) {
                SceneData data = LinkApi.fetchRecoScene(sceneId);
                s.onNext(data);
            }
        });
        rxMob.subscribeOn(RxMob.Thread.NEW_THREAD);
        rxMob.observeOn(RxMob.Thread.UI_THREAD);
        rxMob.subscribe(new RxMob.Subscriber<SceneData>() {
            @Override
            public void onNext(SceneData result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Uses fetchConfig on a worker thread, whereas SceneLoader.getSceneStatus calls getConfig
     * synchronously on the caller's thread.
     */
    public static void loadSceneStatus(final SceneLoader.Callback2<SceneStatus> callback) {
        RxMob.Subscribable rxMob = RxMob.create(new RxMob.QuickSubscribe<SceneStatus>() {
            @Override
            public void doNext(RxMob.Subscriber<SceneStatus> s) throws Throwable {
                // doNext may throw here; such a failure does not reach the callback.
                SceneStatus info = LinkApi.fetchConfig();
                s.onNext(info);
            }
        });
        rxMob.subscribeOn(RxMob.Thread.NEW_THREAD);
        rxMob.observeOn(RxMob.Thread.UI_THREAD);
        rxMob.subscribe(new RxMob.Subscriber<SceneStatus>() {
            @Override
            public void onNext(SceneStatus result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
