package cn.sharesdk.framework.calrafen.watermark;

/**
 * 功能描述：读取二维码回调监听
 */
public interface ReadQrImageListener {
    /**
     * 读取成功回调
     *
     * @param content 读取到的内容
     */
    public void onSucessed(String content);

    /**
     * 读取失败回调
     *
     * @param t        错误对象
     * @param errGrade 错误等级
     */
    public void onFailed(Throwable t, int errGrade);
}
