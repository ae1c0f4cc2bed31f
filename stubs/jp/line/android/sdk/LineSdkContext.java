// Stand-in for the LINE SDK's context.
package jp.line.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;

/**
 * Stand-in for the LINE SDK's context. LINE's servers can't be had here, so it holds the LINE user
 * of this device (a mid made once and kept in its own preferences) and the token of the last
 * sign-in, which its auth manager issues and its API client checks.
 */
public final class LineSdkContext {
    private final SharedPreferences prefs;
    private final LineAuthManager authManager = new LineAuthManager(this);
    private final ApiClient apiClient = new ApiClient(this);
    private String accessToken;

    LineSdkContext(Context context) {
        prefs = context.getSharedPreferences("jp.line.standin", Context.MODE_PRIVATE);
    }

    public LineAuthManager getAuthManager() {
        return authManager;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public synchronized String getMid() {
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = "u" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }

    public synchronized String issueAccessToken() {
        accessToken = UUID.randomUUID().toString().replace("-", "");
        return accessToken;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }
}
