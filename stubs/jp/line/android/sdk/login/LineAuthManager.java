// Stand-in for the LINE SDK's auth manager.
package jp.line.android.sdk.login;

import android.app.Activity;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.api.FutureStatus;

/**
 * Stand-in for the LINE SDK's auth manager. The LINE app can't be had here, so login signs in the
 * device's LINE user at once with a fresh token, valid for 30 days.
 */
public class LineAuthManager {
    private static final int TOKEN_LIFETIME_S = 30 * 24 * 3600;

    private final LineSdkContext sdkContext;

    public LineAuthManager(LineSdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    /**
     * The activity is ignored, unlike the LINE SDK, which starts its sign-in screen from it.
     */
    public LineLoginFuture login(Activity activity) {
        LineLoginFuture future = new LineLoginFuture();
        future.complete(FutureStatus.SUCCESS, sdkContext.issueAccessToken(),
                (int) (System.currentTimeMillis() / 1000) + TOKEN_LIFETIME_S);
        return future;
    }
}
