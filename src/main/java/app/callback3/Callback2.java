package app.callback3;

import result.BaseResult;

public interface Callback2<R extends BaseResult> {

    /**
     * 回调开始的工作
     */
    void onStart();

    /**
     * 回调成功的工作
     *
     * @param result 返回的结果
     */
    void onSuccess(R result);

    /**
     * 回调失败的工作
     *
     * @param result 返回的结果
     */
    void onFailure(R result);

    /**
     * 回调结束的工作
     */
    void onFinish();

}
