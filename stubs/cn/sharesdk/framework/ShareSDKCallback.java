// Stand-in for ShareSDK's asynchronous answer.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {

    void onCallback(T result);
}
