/* Stand-in for the game vendor's servers (account, pay, config, report, chat and web-page hosts), so that the SDK's
 * own code runs against something that answers. Not the vendor's code: a small server on the JDK's
 * com.sun.net.httpserver. The JVM is pointed at it from outside the SDK: -Djdk.net.hosts.file maps every host the
 * SDK names to 127.0.0.1, and the key store that -Djavax.net.ssl.trustStore names (made by keytool at build time,
 * one self-signed key for all those hosts) serves the HTTPS listener. Answers are computed from each request and
 * the state kept in memory (Accounts, Payments, Services); every start begins with empty state.
 */
package com.ralradex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class GameServer {

    /** One endpoint: reads the request, writes the answer. */
    interface Endpoint {
        void handle(Request r) throws Exception;
    }

    private static final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private static final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private static HttpServer http;
    private static HttpsServer https;

    private GameServer() {
    }

    /** Listens on 127.0.0.1:80 and :443 with fresh state. The key store is the JVM's trust store. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        endpoints.clear();
        received.clear();
        Accounts.install();
        Payments.install();
        Services.install();
        Pages.install();

        String store = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "");
        if (store == null) {
            throw new IllegalStateException("-Djavax.net.ssl.trustStore must name the stand-in server's key store");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(store);
        try {
            ks.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    dispatch(exchange);
                }
            });
            s.start();
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** The parameters of each request received on a path, oldest first (for a test to see what the SDK sent). */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    list.add(r.params);
                }
            }
        }
        return list;
    }

    /** Sets one key of the online config the server hands out (over its defaults) until the next start. */
    public static void setOnlineConfig(String key, Object value) {
        Services.configOverrides.put(key, value);
    }

    /** A test's own call: the player paid this order on the pay page. */
    public static void payOrder(String cpOrderId) {
        Payments.pay(cpOrderId);
    }

    /** Publishes a core module newer than the installed one: the version check then offers it (updateFlag 1, 2 or 0). */
    public static void publishCore(int versionCode, byte[] apk, int updateFlag) {
        Services.files.put("core-" + versionCode + ".apk", apk);
        Services.releases.put("core", new Object[]{versionCode, "core-" + versionCode + ".apk", updateFlag});
    }

    /** Publishes a newer core module as a patch on the installed one: the version check offers the patch. */
    public static void publishCorePatch(int versionCode, byte[] patch, byte[] apk, int updateFlag) {
        Services.files.put("core-" + versionCode + ".patch", patch);
        Services.releases.put("core", new Object[]{versionCode, "core-" + versionCode + ".patch", updateFlag, apk});
    }

    /** Publishes a game release: older games are offered it (method "download" or "open"), newer ones are in review. */
    public static void publishGame(int versionCode, byte[] apk, String method, boolean force) {
        Services.files.put("game-" + versionCode + ".apk", apk);
        Services.releases.put("game", new Object[]{versionCode, "game-" + versionCode + ".apk", method, force});
    }

    /** Publishes the game's extension (obb) zip. */
    public static void publishObb(byte[] zip) {
        Services.files.put("obb.zip", zip);
    }

    /** A customer-service agent writes into a live-chat conversation. */
    public static void sendChatMessage(String conversationId, String content) {
        Services.addChatMessage(conversationId, content);
    }

    /** Exact paths, or a prefix ending in '/' for a family of files. */
    static void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange);
        received.add(r);
        Endpoint e = endpoints.get(r.path);
        if (e == null && r.path.lastIndexOf('/') > 0) {
            e = endpoints.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
        }
        try {
            if (e == null) {
                r.send(404, "text/plain", "not found: " + r.path);
            } else {
                e.handle(r);
            }
        } catch (Exception ex) {
            r.send(500, "text/plain", String.valueOf(ex));
        } finally {
            exchange.close();
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    static String md5(String s) {
        return md5(s.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A request: its path, its parameters (query string and form or JSON body together), and the answer. */
    static final class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8").trim();
            if (text.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(text);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        params.put(key, json.optString(key));
                    }
                } catch (Exception e) {
                    // not JSON after all: no parameters from the body
                }
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.length() == 0) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parameter, "" when absent. */
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** True when every named parameter is present and not blank. */
        boolean has(String... names) {
            for (String n : names) {
                if (get(n).trim().length() == 0) {
                    return false;
                }
            }
            return true;
        }

        /** The vendor's JSON shape: {"state":{"code":..,"msg":..},"data":{..}}. */
        void state(int code, String msg, JSONObject data) throws Exception {
            JSONObject state = new JSONObject();
            state.put("code", code);
            state.put("msg", msg);
            JSONObject json = new JSONObject();
            json.put("state", state);
            json.put("data", data == null ? new JSONObject() : data);
            send(200, "application/json; charset=utf-8", json.toString());
        }

        void json(JSONObject json) throws IOException {
            send(200, "application/json; charset=utf-8", json.toString());
        }

        /** A plain page: a title and lines of text. */
        void page(String title, String... lines) throws IOException {
            StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
            for (String line : lines) {
                sb.append("<p>").append(line).append("</p>");
            }
            send(200, "text/html; charset=utf-8", sb.append("</body></html>").toString());
        }

        void redirect(String location) throws IOException {
            exchange.getResponseHeaders().set("Location", location);
            send(302, "text/plain", location);
        }

        void send(int status, String type, String body) throws IOException {
            send(status, type, body.getBytes("UTF-8"));
        }

        void send(int status, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
