/*
 * Wraps one HttpURLConnection for the crash sender. The builder-style setters record the method
 * and params, then connect opens the connection and writes the params as the form body when there
 * are any.
 */
package com.ralradex.paysdk.crash;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request of the crash sender: connect() sends the params form encoded; the caller reads the
 * response code from getConnection() and disconnects.
 */
final class HttpRequest {
    private final String url;
    private String method = "GET";
    private Map<String, String> params;
    private HttpURLConnection connection;

    HttpRequest(String url) {
        this.url = url;
    }

    HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    HttpRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Each call opens a fresh connection and replaces the one held, so call it once per request.
     * The setters must come first because their values are read here.
     */
    HttpRequest connect() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // With null or empty params no body and no Content-Type are set.
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Pairs are joined in the map's iteration order: {a="1 2", b="x"} in that order
                // gives a=1+2&b=x. A null key or value makes URLEncoder throw.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = connection.getOutputStream();
            os.write(sb.toString().getBytes("UTF-8"));
            os.close();
        }
        return this;
    }

    HttpURLConnection getConnection() {
        return connection;
    }
}
