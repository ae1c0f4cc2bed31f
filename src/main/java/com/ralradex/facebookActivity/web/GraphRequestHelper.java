/*
 * Requests one page of a Graph API path with the current access token. The request runs
 * asynchronously, and its response goes to a GraphPageCallback, which is given the original
 * request, the accumulated dataReceived array and the path.
 */
package com.ralradex.facebookActivity.web;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.ralradex.common.util.StringUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONArray;

public final class GraphRequestHelper {
    public static void fetchGraphPage(BridgeResponse request, JSONArray dataReceived, String graphPath, String cursor) {
        Bundle parameters = new Bundle();
        // A blank cursor asks for the first page; otherwise the after parameter asks for the page
        // that follows that cursor.
        if (!StringUtil.isBlank(cursor)) {
            parameters.putString("after", cursor);
        }
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                parameters,
                HttpMethod.GET,
                new GraphPageCallback(request, dataReceived, graphPath)
        );
        graphRequest.executeAsync();
    }
}
