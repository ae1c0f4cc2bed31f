package com.ralradex.paysdk.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.response.ApiResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestBuilderTest {
    private HttpServer server;
    private String url;

    /** Answers {"state":{"code":0,"msg":"ok"},"data":{method, query, body, from, pkg}} */
    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                try {
                    JSONObject data = new JSONObject()
                            .put("method", ex.getRequestMethod())
                            .put("query", String.valueOf(ex.getRequestURI().getRawQuery()))
                            .put("body", body.toString("UTF-8"))
                            .put("from", String.valueOf(ex.getRequestHeaders().getFirst("from")))
                            .put("pkg", String.valueOf(ex.getRequestHeaders().getFirst("paysdk-shell-pkg")));
                    byte[] out = new JSONObject().put("state", new JSONObject().put("code", 0).put("msg", "ok"))
                            .put("data", data).toString().getBytes("UTF-8");
                    ex.sendResponseHeaders(200, out.length);
                    ex.getResponseBody().write(out);
                } catch (Exception e) {
                    ex.sendResponseHeaders(500, -1);
                }
                ex.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsAndGetsFormParamsWithTheStandardHeaders() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ChannelInfoProvider.instance.load(ctx);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameuid", "u1"));
        params.add(new BasicNameValuePair("name", "a b&c"));

        ApiResponse post = ApiResponse.parse(HttpRequestBuilder.create(ctx, url, params,
                ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).execute());
        assertEquals(0, post.getStatus().getCode());
        assertEquals("ok", post.getStatus().getMessage());
        assertEquals("POST", post.getData().getString("method"));
        assertEquals("gameuid=u1&name=a+b%26c", post.getData().getString("body"));
        assertEquals("paysdk", post.getData().getString("from"));
        assertEquals(ctx.getPackageName(), post.getData().getString("pkg"));

        ApiResponse get = ApiResponse.parse(HttpRequestBuilder.create(ctx, url, params,
                ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).get());
        assertEquals("GET", get.getData().getString("method"));
        assertEquals("gameuid=u1&name=a+b%26c", get.getData().getString("query"));
        assertEquals("", get.getData().getString("body"));
    }

    @Test
    public void failedRequestGivesNull() {
        server.stop(0);
        assertNull(HttpRequestBuilder.create(RuntimeEnvironment.getApplication(), url, new ArrayList<NameValuePair>(),
                new ArrayList()).setShowDialog(false).setRetry(false).execute());
    }
}
