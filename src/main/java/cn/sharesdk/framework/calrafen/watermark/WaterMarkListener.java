package cn.sharesdk.framework.calrafen.watermark;

/**
 * 功能描述：水印回调监听
 */
public interface WaterMarkListener {
    /**
     * 水印制作完成
     *
     * @param type 回调类型
     */
    public void onEnd(int type);

    /**
     * 水印制作取消
     */
    public void onCancel();

    /**
     * 水印制作失败
     *
     * @param errMsg 错误提示
     * @param errno  错误码
     */
    public void onFailed(String errMsg, int errno);

    /**
     * 开始制作
     */
    public void onStart();

    /**
     * 进度回调
     *
     * @param progress 进度值
     */
    public void onProgress(int progress);
}
