package cn.smssdk.wrapper;

/**
 * 请求token的回调
 */
public abstract class VerifyCallback<T> {
}
