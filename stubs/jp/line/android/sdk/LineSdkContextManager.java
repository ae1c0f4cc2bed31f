// Stand-in for the LINE SDK's LineSdkContextManager.
package jp.line.android.sdk;

import android.content.Context;

/**
 * Stand-in for the LINE SDK's LineSdkContextManager (the LINE SDK is served by no registry here).
 * initialize must run before getSdkContext, as with the SDK it stands in for.
 */
public final class LineSdkContextManager {
    private static LineSdkContext sdkContext;

    public static synchronized void initialize(Context context) {
        if (sdkContext == null) {
            sdkContext = new LineSdkContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized LineSdkContext getSdkContext() {
        if (sdkContext == null) {
            throw new IllegalStateException("LineSdkContextManager.initialize(Context) was not called");
        }
        return sdkContext;
    }
}
