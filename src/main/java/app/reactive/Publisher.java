/*
 * Source of items of type T that Subscribers register with.
 */
package app.reactive;

public interface Publisher<T> {
    //使得客户能够订阅Publisher处理的结果
    void subscribe(Subscriber<? super T> subscriber);
}
