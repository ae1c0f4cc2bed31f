// Stand-in for the LINE SDK's ApiRequestFutureListener.
package jp.line.android.sdk.api;

/**
 * Stand-in for the LINE SDK's ApiRequestFutureListener: told when an API call completes.
 */
public interface ApiRequestFutureListener<T> {
    void requestComplete(ApiRequestFuture<T> future);
}
