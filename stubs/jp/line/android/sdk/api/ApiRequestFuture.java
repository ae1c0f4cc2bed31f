// Stand-in for the LINE SDK's ApiRequestFuture.
package jp.line.android.sdk.api;

/**
 * Stand-in for the LINE SDK's ApiRequestFuture: the outcome of an API call.
 */
public class ApiRequestFuture<T> {
    private final FutureStatus status;
    private final T responseObject;

    ApiRequestFuture(FutureStatus status, T responseObject) {
        this.status = status;
        this.responseObject = responseObject;
    }

    public FutureStatus getStatus() {
        return status;
    }

    public T getResponseObject() {
        return responseObject;
    }
}
