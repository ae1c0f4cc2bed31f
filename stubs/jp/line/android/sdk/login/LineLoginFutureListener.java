// Stand-in for the LINE SDK's LineLoginFutureListener.
package jp.line.android.sdk.login;

/**
 * Stand-in for the LINE SDK's LineLoginFutureListener: told when a LINE sign-in completes.
 */
public interface LineLoginFutureListener {
    void loginComplete(LineLoginFuture future);
}
