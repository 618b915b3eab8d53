/*
 * Reports an asynchronous outcome: a typed value, or a failure message.
 */
package unnamed;

/**
 * 异步请求（竞价、配置）的结果回调。
 */
public interface BidCallback<T> {

    void onSuccess(T result);

    void onFail(String message);
}
