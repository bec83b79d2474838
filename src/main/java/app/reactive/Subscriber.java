/*
 * Receiver of a Subscription, then items, then completion or an error.
 */
package app.reactive;

public interface Subscriber<T> {
    //订阅开始时传入Subscription
    void onSubscribe(Subscription subscription);
    //接收数据
    void onNext(T item);
    //订阅完成
    void onComplete();
    //订阅出错
    void onError(Throwable throwable);
}
