/*
 * Turns the params into one UTF-8 form string, which send uses as the POST body or the GET query.
 * It copies the given headers onto an HttpURLConnection and reads the whole response into a
 * string. The builder keeps no other state, so one instance can be sent more than once.
 */
package com.ralradex.paysdk.http.request;

import android.content.Context;

import com.ralradex.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Blocking form request with the given headers, e.g.
 * create(ctx, url, params, ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).execute().
 * Run it off the main thread; it returns the body, or null when the request failed.
 */
public class HttpRequestBuilder {
    private final String url;
    private final List<NameValuePair> params;
    private final List headers;

    private HttpRequestBuilder(String url, List<NameValuePair> params, List headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    /**
     * @param params  List of NameValuePair, sent UTF-8 form encoded
     * @param headers List of org.apache.http.Header
     */
    public static HttpRequestBuilder create(Context context, String url, List<NameValuePair> params, List headers) {
        return new HttpRequestBuilder(url, params, headers);
    }

    /** Every caller asks for no progress dialog. */
    public HttpRequestBuilder setShowDialog(boolean showDialog) {
        return this;
    }

    /** Every caller asks for no second try. */
    public HttpRequestBuilder setRetry(boolean retry) {
        return this;
    }

    /** POST */
    public String execute() {
        return send("POST");
    }

    /** GET, the params as query string */
    public String get() {
        return send("GET");
    }

    private String send(String method) {
        HttpURLConnection conn = null;
        try {
            // Example: params a=1 and b="x y" give "a=1&b=x+y"; null params give an empty query.
            String query = params == null ? "" : URLEncodedUtils.format(params, "UTF-8");
            String target = url;
            if ("GET".equals(method) && query.length() > 0) {
                // Only GET puts the query on the URL, using '&' if the URL already has a query;
                // POST keeps the URL as given.
                target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Each element is cast to org.apache.http.Header. Any other element throws
            // ClassCastException, which the IOException catch does not handle.
            if (headers != null) {
                for (Object o : headers) {
                    Header header = (Header) o;
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            // POST always sends a body, even an empty one of length 0, and the fixed length avoids
            // chunked streaming.
            if ("POST".equals(method)) {
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // HttpURLConnection throws IOException here for HTTP error statuses such as 404 or
            // 500, so those also end as null.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            is.close();
            // The response is decoded as UTF-8 whatever charset the server declares.
            return bos.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("HttpRequestBuilder " + method + " " + url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on both success and failure, after the body has been fully read.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
