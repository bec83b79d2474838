/*
 * Fetches and caches the server config (SceneStatus), derives endpoint hosts from it, and sends
 * the link SDK's requests. fetchConfig returns the in-memory config once set; otherwise it loads
 * cached JSON from ConfigStore and then requests a fresh config. The request runs synchronously
 * when there is no valid cache and on a new thread otherwise, and a valid reply is persisted. The
 * other request methods build a parameter map and pick a host from the config through buildHost or
 * buildFallbackHost. They pass the URL through checkRequestUrl and let doRequest turn any result
 * or error into the requested response class.
 */
package calrafen.scene;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.calrafen.beans.SceneData;

import com.mob.MobCommunicator;
import com.mob.MobSDK;
import com.mob.commons.eventrecoder.EventRecorder;
import com.mob.tools.RxMob;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;

import calrafen.entry.CalraFen;
import calrafen.response.BaseResponse;
import calrafen.response.SceneResponse;
import calrafen.response.SceneStatus;

//先读取缓存的 config，再在后台（首次启动时同步）向服务器更新 config
public class LinkApi {

    //默认域名（首次启动的时候会是这个域名）
    public static final String defaultHost = "http://config.service.example";
    /**
     * Because fallbackHost equals defaultHost, buildFallbackHost ends at the same default as
     * buildHost when the config has no usable backup host.
     */
    public static final String fallbackHost = defaultHost;

    /**
     * Shared JSON converter, created by init from the static block, so it exists before any config
     * is parsed or any request is made.
     */
    public static Hashon hashon;
    //配置信息
    public static SceneStatus config;
    public static String duidCache;

    static {
        init(MobSDK.getContext());
    }

    public static void init(Context context) {
        hashon = new Hashon();
    }


    //获取配置信息
    public static SceneStatus getConfig() {
        return config;
    }

    public static SceneStatus setConfig(SceneStatus config) {
        return LinkApi.config = config;
    }

    //检查配置信息
    public static boolean checkConfig(SceneStatus config) {
        return isConfigValid(config);
    }

    /**
     * Returns at once whenever a config is already held, which also stops buildConfigUrl from
     * recursing when it calls back into this method.
     */
    public static SceneStatus fetchConfig() {
        if (null != config) {
            return config;
        }
        //读取配置信息
        final String tag = CalraFen.getLinkTag();
        String eventId = EventRecorder.checkRecord(tag);
        // If the recorder reports the config event for this tag, the cached JSON is overwritten
        // with an empty string, so the lines below find nothing to parse and treat this as a first
        // launch. The begin mark is set just after, and the end mark only in onNext.
        if ("event_id_config".equals(eventId)) {
            ConfigStore.saveConfigData("");
        }
        EventRecorder.prepare();
        EventRecorder.clear();
        EventRecorder.addBegin(tag, "event_id_config");
        String configData = ConfigStore.getConfigData();
        // An empty cache leaves config as it was (null on the first call), which makes
        // isFirstLaunch true.
        if (!TextUtils.isEmpty(configData)) {
            config = hashon.fromJson(configData, SceneStatus.class);
        }
        // setConfig returns its argument, so validity is checked on the cached config; true here
        // means no usable cached config exists.
        final boolean isFirstLaunch = !isConfigValid(setConfig(config));
        //更新配置信息
        RxMob.Subscribable<SceneStatus> subscribable = RxMob.create(new RxMob.QuickSubscribe<SceneStatus>() {
            @Override
            public void doNext(RxMob.Subscriber<SceneStatus> subscriber) throws Throwable {
                boolean appStatus = ForegroundMonitor.getInstance().isCached();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("appkey", MobSDK.getAppkey());
                params.put("plat", "1");
                params.put("sysver", DH.SyncMtd.getOSVersionName());
                params.put("appver", DH.SyncMtd.getAppVersionName());
                params.put("apppkg", DH.SyncMtd.getPackageName());
                params.put("model", DH.SyncMtd.getModel());
                params.put("duid", getDeviceUid());
                params.put("status", String.valueOf(appStatus));
                // On first launch the URL uses defaultHost. Otherwise buildConfigUrl calls
                // fetchConfig, which returns the valid config already set above.
                String url = getConfigUrl(isFirstLaunch);
                url = checkRequestUrl(url);
                SceneStatus rax = (SceneStatus) LinkApi.sendRequest(params, url, SceneStatus.class);
                subscriber.onNext(rax);
            }
        });
        //首次启动时同步获取，否则在新线程中获取
        subscribable.subscribeOn(isFirstLaunch ? RxMob.Thread.IMMEDIATE : RxMob.Thread.NEW_THREAD);
        subscribable.observeOn(RxMob.Thread.IMMEDIATE);
        subscribable.subscribe(new RxMob.Subscriber<SceneStatus>() {
            @Override
            public void onNext(SceneStatus config) {
                // Only a reply that passes isConfigValid is written to storage. setConfig below
                // still stores whatever arrived in memory.
                if (checkConfig(config)) {
                    ConfigStore.saveConfigData(LinkApi.getHashon().fromObject(config));
                }
                EventRecorder.addEnd(tag, "event_id_config");
                setConfig(config);
                return;
            }
        });
        return LinkApi.getConfig();
    }

    public static String getConfigUrl(boolean isInitialRequest) {
        String ret = buildConfigUrl(isInitialRequest);
        return ret;
    }

    public static String buildConfigUrl(boolean isInitialRequest) {
        StringBuilder builder = new StringBuilder();
        builder.append(isInitialRequest ? defaultHost : buildHost(fetchConfig()));
        builder.append("/client/conf");
        return builder.toString();
    }

    public static String buildHost(SceneStatus response) {
        String fallback = null;
        if (isConfigValid(response)) {
            String host = response.getHost();
            String port = String.valueOf(response.getPort());
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port))
                fallback = "http://" + host + ":" + port;
        }
        return TextUtils.isEmpty(fallback) ? defaultHost : fallback;
    }

    public static Hashon getHashon() {
        return hashon;
    }

    /**
     * A config is usable only when it is non-null and BaseResponse.isValid accepts it.
     */
    public static boolean isConfigValid(SceneStatus response) {
        return response != null && BaseResponse.isValid(response);
    }

    public static String getDeviceUid() {
        return getDuid();
    }

    /**
     * Mirrors buildHost but reads the backup host and port, ending at fallbackHost when they are
     * unusable.
     */
    public static String buildFallbackHost(SceneStatus response) {
        String backupHost = null;
        if (isConfigValid(response)) {
            String host = response.getBackupHost();
            String port = String.valueOf(response.getBackupPort());
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port))
                backupHost = "http://" + host + ":" + port;
        }
        return TextUtils.isEmpty(backupHost) ? fallbackHost : backupHost;
    }

    public static String getRecoUrl() {
        // Recommendation requests go to the primary host, while upload and log requests use the
        // backup host.
        return buildHost(fetchConfig()) + "/client/reco";
    }

    public static String getUploadUrl() {
        return buildFallbackHost(fetchConfig()) + "/client/ul";
    }

    public static String getLogUrl() {
        return buildFallbackHost(fetchConfig()) + "/client/log";
    }

    public static String getDuid() {
        if (TextUtils.isEmpty(duidCache)) {
            synchronized (LinkApi.class) {
                if (TextUtils.isEmpty(duidCache)) {
                    //duid 未在此处赋值
                }
            }
        }
        return duidCache;
    }

    //根据指定的url和参数发送网络请求，并根据指定的class 反序列化请求的回报
    public static BaseResponse sendRequest(HashMap<String, Object> params, String url, Class<? extends BaseResponse> clazz) {
        return doRequest(params, url, clazz);
    }

    //从服务器获取 场景、推荐值
    public static SceneData fetchRecoScene(int attempt) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appkey", MobSDK.getAppkey());
        params.put("plat", "1");
        params.put("sysver", DH.SyncMtd.getOSVersionName());
        params.put("sdkver", CalraFen.getVersionCode());
        params.put("appver", DH.SyncMtd.getAppVersionName());
        params.put("model", DH.SyncMtd.getModel());
        params.put("duid", getDuid());
        // The run value is capped at 2: attempt 1 sends 1, and attempt 5 sends 2.
        params.put("run", Math.min(2, attempt));
        SceneData rax = doRequest(params, checkRequestUrl(getRecoUrl()), SceneData.class);
        return rax;
    }


    /**
     * Sends the clipboard text as the link to the upload endpoint and parses the reply as
     * SceneData.
     */
    public static SceneData fetchLinkScene(String clipboardData) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appkey", MobSDK.getAppkey());
        params.put("plat", 1);
        params.put("link", clipboardData);
        params.put("sysver", DH.SyncMtd.getOSVersionName());
        params.put("appver", DH.SyncMtd.getAppVersionName());
        params.put("duid", getDuid());
        SceneData rax = doRequest(params, checkRequestUrl(getUploadUrl()), SceneData.class);
        return rax;
    }

    /**
     * Reports a link with its source to the log endpoint on the backup host and parses the reply
     * as SceneResponse.
     */
    public static SceneResponse requestLinkInfo(String link, int code, int version) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appkey", MobSDK.getAppkey());
        params.put("plat", 1);
        params.put("link", link);
        params.put("sysver", DH.SyncMtd.getOSVersionName());
        params.put("sdkver", CalraFen.getVersionCode());
        params.put("appver", DH.SyncMtd.getAppVersionName());
        params.put("apppkg", DH.SyncMtd.getPackageName());
        params.put("model", DH.SyncMtd.getModel());
        params.put("duid", getDuid());
        params.put("source", code);
        params.put("source", version);
        SceneResponse rax = doRequest(params, checkRequestUrl(getLogUrl()), SceneResponse.class);
        return rax;
    }

    //执行网络请求
    public static <T extends BaseResponse> T doRequest(HashMap<String, Object> params, String url, Class<T> clazz) {
        HashMap<String, Object> rlt = new HashMap<String, Object>();
        String ret = null;
        LinkLog.getLogger().d("[MOBLINK]%s", "url" + ":" + url);
        try {
            // A new communicator is built for each call from the fixed size and key strings.
            // requestSynchronized blocks the current thread, so these request methods must not run
            // on the UI thread.
            MobCommunicator communicator = new MobCommunicator(
                    1024, "d6c42369216f886092bea6cc42977ec0b917508b9d21e2e3b3447d47f500551ddcf1b41a294f081da5fad98b270fd8b99479a5958db8528f9231a4156742b847",
                    "160cb541521f5eafde6138e6c1a3583f529cba9c06618f373e7923460ec5adf715b1d49fda021d6f227e6c7f1c456d4914988d6748b6aab17226f91be6825a730dd0b6aed2f06c877d655bd8c165f60792c518280a46c1695da131f8e4a6c0d5bd1b1ab34f2ec96bae2d796272d1f099a05af736a81b1c6a5969b5a0618abde5");
            Object res = communicator.requestSynchronized(params, url, false);
            rlt.put("status", 200);
            rlt.put("res", res);
        } catch (Throwable e) {
            if (e instanceof MobCommunicator.NetworkError) {
                ret = e.getMessage();
                rlt = hashon.fromJson(ret);
            } else {
                rlt.put("status", 10000);
                rlt.put("error", e.getMessage());
            }
        }
        // Map to JSON to bean is how the untyped map becomes an instance of the requested response
        // class.
        ret = hashon.fromHashMap(rlt);
        T rax = hashon.fromJson(ret, clazz);
        return rax;
    }


    //检查请求的链接
    public static String checkRequestUrl(String url) {
        String rlt;
        try {
            rlt = MobSDK.checkRequestUrl(url);
        } catch (Throwable t) {
            LinkLog.getLogger().d("[MOBLINK]%s", "checkHttpRequestUrl method of MobSDK is exception");
            rlt = "";
        }
        return rlt;
    }

}
