/*
 * Holds one shared manager that sends two background requests. The first claims a login gift for
 * the current user and stores it in AppState.autoGiftItem. The second fetches dictionary data,
 * loads it into Dictionary.INSTANCE and hands the IM signature to registered listeners. Both
 * requests clear AppState.refreshRequested before they are sent. The dictionary request uses the
 * listener list and done flag from CallbackDispatcher, so callers who arrive while it is in flight
 * share one request; the gift request calls only the listener passed to it.
 */
package app.collect;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.result.AutoGetGiftResult;
import net.evretro.hsj.model.result.DictionaryResult;

import app.draft.db.ApiManager;

import app.api.GiftApi;
import app.api.UserApi;

import app.util.AdUtil;

import app.util3.AppPreferences;
import net.evretro.draw.utils.ResourceHelper;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.AppState;

/**
 * 自动礼物管理器 - 管理自动礼物获取和字典同步功能
 *
 * 功能:
 *   - 自动领取登录礼物
 *   - 同步应用字典数据
 *   - 处理礼物获取回调
 */
public class AutoGiftManager extends CallbackDispatcher {

    // 单例实例
    public static AutoGiftManager instance;

    // ==================== 单例获取 ====================

    /**
     * 获取单例实例
     *
     * @return 管理器实例
     */
    public static AutoGiftManager getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check under the class lock stops two threads that both saw null from each
        // building a manager.
        if (instance == null) {
            synchronized (AutoGiftManager.class) {
                if (instance == null) {
                    instance = new AutoGiftManager();
                }
            }
        }
        return instance;
    }

    // ==================== 礼物功能 ====================

    /**
     * 自动获取登录礼物
     *
     * 功能说明:
     *   1. 检查用户登录状态
     *   2. 调用 API 获取登录礼物
     *   3. 成功后通知监听器
     *
     * @param listener 结果回调监听器
     */
    public void autoGetGift(ResultListener listener) {
        // 检查用户是否已登录
        if (AppState2.currentUser.hasLogin()) {
            // 重置标志
            AppState.refreshRequested = false;

            // 创建 API 服务并调用
            GiftApi giftService = ApiManager.getInstance().createDefaultService(GiftApi.class);
            // The gift is requested for the logged-in user's ID; when no user is logged in,
            // neither the request nor the listener runs.
            giftService.getFreeGiftByLogin(AppState2.currentUser.getId())
                    .enqueue(new ApiCallback<AutoGetGiftResult>() {
                        @Override
                        public void onResponse(ApiCall<AutoGetGiftResult> call,
                                           ApiResponse<AutoGetGiftResult> response) {
                            AutoGetGiftResult result = response.body();
                            // Only a non-null body with status 1 counts as success; any other
                            // status, an empty body or a network failure (ignored below) leaves
                            // autoGiftItem unchanged and never calls the listener.
                            if (result != null && result.getStatus() == 1) {
                                // 保存获取的礼物数据
                                AppState.autoGiftItem = result.getData();

                                // 通知监听器
                                if (listener != null) {
                                    // The listener receives null, so callers must read the gift
                                    // from AppState.autoGiftItem.
                                    listener.onSuccess(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ApiCall<AutoGetGiftResult> call, Throwable t) {
                            // 忽略错误
                        }
                    });
        }
    }

    // ==================== 字典同步 ====================

    /**
     * 同步字典数据
     *
     * 功能说明:
     *   1. 防止重复请求
     *   2. 收集设备信息
     *   3. 调用 API 获取字典数据
     *   4. 解析并存储字典
     *   5. 通知监听器结果
     *
     * @param listener 结果回调监听器
     */
    public void syncDictionary(ResultListener listener) {
        // 添加监听器
        this.addListener(listener);

        // 检查是否正在请求中
        if (this.done) {
            // The listener was already added above, so a caller who arrives while a request is in
            // flight still gets that request's result and does not start a second one.
            return;
        }

        // 标记请求中
        this.done = true;

        // 重置状态标志
        AppState.refreshRequested = false;

        // 获取参数
        int userId = AppState2.currentUser.getId();
        String deviceId = AppState2.getChannel();
        String extraInfo = AppState2.extraInfo;
        // Seconds since the epoch: integer division drops the remainder, so 12,345,678 ms becomes
        // 12,345.
        long timestamp = System.currentTimeMillis() / 1000;
        boolean adEnabled = AdUtil.isAdEnabled(DrawApplication.getInstance());

        // 创建 API 服务并调用
        UserApi userService = ApiManager.getInstance().createDefaultService(UserApi.class);
        // The ad state is sent as an int: 1 when ads are enabled, 0 otherwise.
        userService.getDictionary(
                userId,
                deviceId,
                extraInfo,
                timestamp,
                AppPreferences.getRequestToken(),
                (adEnabled ? 1 : 0)
        ).enqueue(new ApiCallback<DictionaryResult>() {
            // A network failure reports failure with no message, then calls reset() as the
            // response path also does.
            @Override
            public void onFailure(ApiCall<DictionaryResult> call, Throwable t) {
                // 通知失败
                notifyFailed(null);
                // 重置状态
                reset();
            }

            @Override
            public void onResponse(ApiCall<DictionaryResult> call,
                               ApiResponse<DictionaryResult> response) {
                // 保存最后请求时间
                AppPreferences.setLongValueE(System.currentTimeMillis());

                DictionaryResult result = response.body();
                if (result != null) {
                    // 标记已同步
                    AppState.flag03 = true;

                    // 解析并存储字典
                    Dictionary dict = Dictionary.INSTANCE;
                    // getValues fills the shared Dictionary from the response before the signature
                    // is read, so getImSignature sees the new data.
                    dict.getValues(result);

                    // 获取 IM 签名
                    String imSignature = dict.getImSignature();

                    // 通知成功
                    notifySuccess(imSignature);
                } else {
                    // 响应为空
                    notifyFailed(ResourceHelper.getString(R.string.toast_message_1928));
                }

                // 重置状态
                reset();
            }
        });
    }
}
