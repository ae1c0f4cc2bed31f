// Stand-in for the LINE SDK's status of an asynchronous login or API call.
package jp.line.android.sdk.api;

/**
 * Stand-in for the LINE SDK's status of an asynchronous login or API call.
 */
public enum FutureStatus {
    SUCCESS,
    FAILED
}
