package app.reactive;

/**
 * Handle that a subscriber receives in onSubscribe to request or cancel items.
 */
public interface Subscription {
    //request 发出请求
    //cancel 不再需要结果
    void request(long n);
    void cancel();
}
