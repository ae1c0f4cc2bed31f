// Stand-in for the Facebook SDK's GraphRequest.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.StandInGraph;

/**
 * Stand-in for the Facebook SDK's GraphRequest. Facebook's Graph server can't be reached here, so
 * the request is answered by StandInGraph (the users, tokens and app requests the stand-in made)
 * and the callback runs on the main thread, as the SDK delivers it.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * parameters is ignored here, while the SDK sends it with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response;
                try {
                    response = new GraphResponse(StandInGraph.answer(accessToken == null ? null : accessToken.getToken(), graphPath, httpMethod), null);
                } catch (FacebookException e) {
                    response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
                }
                callback.onCompleted(response);
            }
        });
    }
}
