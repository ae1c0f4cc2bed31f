/*
 * Merges a paged Graph API list into one JSON array and answers the bridge request once. Each
 * response's "data" items are appended to a shared array. While "paging" has a "next" entry,
 * GraphRequestHelper.fetchGraphPage is called with that same array and the "after" cursor, so the
 * response that has no "next" answers {"list":[...]} with every item in page order. A Graph error
 * or a JSON exception ends the chain with request.error.
 */
package com.ralradex.facebookActivity.web;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the "data" of each page of a Graph list, fetches the next page while there is one, then
 * answers the page {"list":[...]}.
 */
final class GraphPageCallback implements GraphRequest.Callback {
    final BridgeResponse request;
    final JSONArray dataReceived;
    final String graphPath;

    GraphPageCallback(BridgeResponse request, JSONArray dataReceived, String graphPath) {
        this.request = request;
        this.dataReceived = dataReceived;
        this.graphPath = graphPath;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        LogUtil.d("GraphPageCallback " + graphPath + " response: " + response);
        if (response.getError() != null) {
            request.error(response.getError().toString());
            return;
        }
        try {
            JSONObject json = response.getJSONObject();
            // A null array starts a new list; otherwise items are appended to the one passed in,
            // so pages of 25 and 10 items give one list of 35.
            JSONArray list = dataReceived == null ? new JSONArray() : dataReceived;
            JSONArray page = json.optJSONArray("data");
            if (page != null) {
                for (int i = 0; i < page.length(); i++) {
                    list.put(page.get(i));
                }
            }
            JSONObject paging = json.optJSONObject("paging");
            // Only the presence of "next" decides whether to fetch again; the cursor comes from
            // "cursors"/"after", and if either is missing getJSONObject or getString throws a
            // JSONException, which is answered as an error.
            if (paging != null && paging.has("next")) {
                GraphRequestHelper.fetchGraphPage(request, list, graphPath, paging.getJSONObject("cursors").getString("after"));
            } else {
                request.success(new JSONObject().put("list", list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            request.error(e.getMessage());
        }
    }
}
