// Stand-in for Facebook's Graph server.
package com.facebook.internal;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Facebook's Graph server, which can't be reached here (no Facebook SDK class has
 * this name). It holds what the stand-in SDK made: the tokens issued at sign-in, the posts shared
 * and the app requests sent, and answers the Graph paths the SDK's code asks for from them. It
 * knows no user but the one signed in on this device, so friend lists are empty.
 */
public final class StandInGraph {
    /**
     * Kept in memory only, so a token issued before the process restarted is unknown and answer
     * rejects it, though Graph tokens outlive the app.
     */
    private static final Map<String, String> tokenUsers = new HashMap<String, String>();
    private static final List<JSONObject> appRequests = new ArrayList<JSONObject>();
    private static int lastId = 0;

    public static synchronized String issueToken(String userId) {
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        tokenUsers.put(token, userId);
        return token;
    }

    public static synchronized String share(String userId) {
        return userId + "_" + (++lastId);
    }

    public static synchronized String sendRequests(String userId, List<String> recipients, String message) {
        // Request ids and post ids share one counter: a share after request 3 gets post id
        // userId_4.
        String requestId = String.valueOf(++lastId);
        try {
            for (String to : recipients) {
                appRequests.add(new JSONObject().put("id", requestId + "_" + to).put("to", to)
                        .put("from", me(userId)).put("message", message));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return requestId;
    }

    /** The Graph answer for path, asked with token; a bad token or path throws. */
    public static synchronized JSONObject answer(String token, String path, HttpMethod method) {
        String userId = token == null ? null : tokenUsers.get(token);
        if (userId == null) {
            throw new FacebookException("Invalid OAuth access token.");
        }
        // The path is matched exactly, so a query string such as me?fields=id falls through to the
        // unsupported error, unlike the Graph API.
        String p = path.startsWith("/") ? path.substring(1) : path;
        try {
            if (method == HttpMethod.GET && p.equals("me")) {
                return me(userId);
            }
            if (method == HttpMethod.GET && (p.equals("me/friends") || p.equals("me/invitable_friends"))) {
                return new JSONObject().put("data", new JSONArray());
            }
            if (method == HttpMethod.GET && p.equals("me/apprequests")) {
                JSONArray data = new JSONArray();
                for (JSONObject request : appRequests) {
                    if (userId.equals(request.optString("to"))) {
                        data.put(request);
                    }
                }
                return new JSONObject().put("data", data);
            }
            // Matches ids in the requestId_recipient form that sendRequests builds, and only
            // requests addressed to the caller; any other DELETE ends in the unsupported error.
            if (method == HttpMethod.DELETE) {
                for (Iterator<JSONObject> it = appRequests.iterator(); it.hasNext(); ) {
                    JSONObject request = it.next();
                    if (p.equals(request.optString("id")) && userId.equals(request.optString("to"))) {
                        it.remove();
                        return new JSONObject().put("success", true);
                    }
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        throw new FacebookException("Unsupported " + method + " request: " + path);
    }

    private static JSONObject me(String userId) throws JSONException {
        // The name is made from the last four digits of the id, so id ...1234 gives Player 1234,
        // not the account's real name.
        String lastName = userId.substring(userId.length() - 4);
        return new JSONObject().put("id", userId).put("first_name", "Player").put("last_name", lastName)
                .put("name", "Player " + lastName);
    }
}
