// Stand-in for the LINE SDK's API client.
package jp.line.android.sdk.api;

import android.os.Handler;
import android.os.Looper;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.model.Profile;

/**
 * Stand-in for the LINE SDK's API client. getMyProfile answers on the main thread from the
 * stand-in's own state: the device's LINE user once signed in, FAILED before.
 */
public class ApiClient {
    private final LineSdkContext sdkContext;

    public ApiClient(LineSdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public ApiRequestFuture<Profile> getMyProfile(final ApiRequestFutureListener<Profile> listener) {
        // Only whether a token exists is looked at, not its value or expiry, which LINE's servers
        // would check.
        final ApiRequestFuture<Profile> future = sdkContext.getAccessToken() == null
                ? new ApiRequestFuture<Profile>(FutureStatus.FAILED, null)
                : new ApiRequestFuture<Profile>(FutureStatus.SUCCESS, new Profile(sdkContext.getMid()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.requestComplete(future);
            }
        });
        return future;
    }
}
