// Stand-in for the Facebook SDK's internal Utility.
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's internal Utility: the "me" request the SDK's code makes after
 * sign-in, answered by StandInGraph on the main thread.
 */
public final class Utility {
    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    public static void getGraphMeRequestWithCacheAsync(final String accessToken, final GraphMeRequestWithCacheCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me;
                try {
                    // No cache here: every call asks StandInGraph again.
                    me = StandInGraph.answer(accessToken, "me", HttpMethod.GET);
                } catch (FacebookException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(me);
            }
        });
    }
}
