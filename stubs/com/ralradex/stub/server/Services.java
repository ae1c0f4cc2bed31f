/* Stand-in for the game vendor's config, update, report, push and live-chat servers (part of GameServer): the online
 * config (the keys JodoConfig reads, its URLs pointing at GameServer's pages), the core and game version checks
 * against what a test published, the resource version check, log/crash/role reports, PCCS push registration and
 * live-chat messages, all kept in memory.
 */
package com.ralradex.stub.server;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import org.json.JSONObject;

final class Services {

    static final String FILES = "https://configservice.sdkvendor.example/files/";
    static final String PAGES = "https://account.sdkvendor.example/web/";

    /** online config keys a test set, over the defaults */
    static final Map<String, Object> configOverrides = new ConcurrentHashMap<String, Object>();
    /** published files by name */
    static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** published releases: "core" -> {versionCode, file name, updateFlag[, the core a patch makes]}, "game" ->
     * {versionCode, file name, method, force} */
    static final Map<String, Object[]> releases = new ConcurrentHashMap<String, Object[]>();
    /** live-chat messages waiting per conversation id */
    private static final Map<String, LinkedList<String>> chat = new HashMap<String, LinkedList<String>>();

    static void install() {
        configOverrides.clear();
        files.clear();
        releases.clear();
        synchronized (Services.class) {
            chat.clear();
        }
        // online config: push_uid, gamePkg, gameVc, cpid, gameid, channel
        GameServer.on("/sdkconfig/online.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                r.json(onlineConfig(r));
            }
        });
        // core module version check: push_uid, gamePkg, gameVc (the core's version code, 0 when none), cpid, gameid, channel
        GameServer.on("/apkversion/check.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                JSONObject json = new JSONObject();
                Object[] core = releases.get("core");
                if (core == null || (Integer) core[0] <= parseInt(r.get("gameVc"))) {
                    json.put("isUpToDate", true);
                } else {
                    // a patch (core[3] the core it makes) or the core itself
                    byte[] apk = core.length > 3 ? (byte[]) core[3] : files.get((String) core[1]);
                    json.put("isUpToDate", false);
                    json.put("haveDiffPkg", core.length > 3);
                    json.put("resAddress", FILES + core[1]);
                    json.put("resMd5", GameServer.md5(apk));
                    json.put("resCrc", crc(apk));
                    json.put("needToCheck", true);
                    json.put("updateFlag", core[2]);
                }
                r.json(json);
            }
        });
        // game apk update and obb: push_uid, gamePkg, cpid, gameid, channel, gameVc; the keys AddtionConfig reads
        GameServer.on("/sdkupdate/android.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                JSONObject json = new JSONObject();
                Object[] game = releases.get("game");
                if (game != null && (Integer) game[0] > parseInt(r.get("gameVc"))) {
                    json.put("apkupdate_apkurl", FILES + game[1]);
                    json.put("apkupdate_displayurl", PAGES + "update?pn=" + GameServer.encode(r.get("gamePkg")) + "&vc=" + game[0]);
                    json.put("apkupdate_method", game[2]);
                    json.put("apkupdate_force", game[3]);
                }
                if (files.containsKey("obb.zip")) {
                    json.put("obb_url", FILES + "obb.zip");
                    // the obb check compares 8 upper-case hex digits
                    json.put("obb_md5", String.format("%08X", Long.parseLong(crc(files.get("obb.zip")), 16)));
                }
                r.json(json);
            }
        });
        GameServer.on("/files/", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                byte[] file = files.get(r.path.substring("/files/".length()));
                if (file == null) {
                    r.send(404, "text/plain", "no such file");
                } else {
                    r.send(200, "application/octet-stream", file);
                }
            }
        });
        // resource version: gamePkg, gameVc, cpid, gameid, channel, puid. A game version newer than the published
        // release is in review: the game decides (ic 1) whether to show its real resources.
        GameServer.on("/game/version", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (!r.has("gamePkg", "gameVc")) {
                    r.send(400, "text/plain", "gamePkg and gameVc required");
                    return;
                }
                Object[] game = releases.get("game");
                boolean inReview = game != null && parseInt(r.get("gameVc")) > (Integer) game[0];
                JSONObject json = new JSONObject();
                json.put("gameResourceVersion", inReview ? 0 : 1);
                json.put("ic", inReview ? 1 : 0);
                r.json(json);
            }
        });
        // log reports: t, key, comment; crash reports: t=crash, stackTrace
        GameServer.on("/updatecheck.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if ("crash".equals(r.get("t"))) {
                    r.send(r.has("stackTrace") ? 200 : 400, "text/plain", r.has("stackTrace") ? "ok" : "stackTrace required");
                } else if (r.has("t", "key")) {
                    r.state(0, "ok", null);
                } else {
                    r.state(1002, "t and key required", null);
                }
            }
        });
        // role loaded: push_uid, gamePkg, gameVc, cpid, gameid, channel, uid, serverid, servername, rolename, rolelevel
        GameServer.on("/gamestat/logonstat", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (r.has("uid", "serverid", "rolename")) {
                    r.state(0, "ok", null);
                } else {
                    r.state(1002, "uid, serverid and rolename required", null);
                }
            }
        });
        // push registration: client_id, installation_id, pn, puid, sign = md5("client_id=..,installation_id=..,pn=..,puid=.." + salt)
        GameServer.on("/pccs3/pushInfo.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                String signed = "client_id=" + r.get("client_id") + ",installation_id=" + r.get("installation_id")
                        + ",pn=" + r.get("pn") + ",puid=" + r.get("puid") + "YOUR_SIGN_SALT";
                boolean ok = r.has("pn", "puid") && GameServer.md5(signed).equals(r.get("sign"));
                r.send(200, "text/plain", ok ? "success" : "fail");
            }
        });
        // live chat: covnid, num takes the oldest waiting message (an agent's, from GameServer.sendChatMessage)
        GameServer.on("/wss/cache", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                JSONObject json = new JSONObject();
                if (!r.has("covnid")) {
                    json.put("status", 400);
                    json.put("content", "covnid required");
                } else {
                    String message = null;
                    synchronized (Services.class) {
                        LinkedList<String> waiting = chat.get(r.get("covnid"));
                        if (waiting != null) {
                            message = waiting.poll();
                        }
                    }
                    json.put("status", message == null ? 204 : 200);
                    json.put("content", message == null ? "" : message);
                }
                r.json(json);
            }
        });
    }

    static synchronized void addChatMessage(String conversationId, String content) {
        LinkedList<String> waiting = chat.get(conversationId);
        if (waiting == null) {
            waiting = new LinkedList<String>();
            chat.put(conversationId, waiting);
        }
        waiting.add(content);
    }

    /** The keys JodoConfig reads; URLs name this game and point at GameServer's pages. */
    private static JSONObject onlineConfig(GameServer.Request r) throws Exception {
        String game = "cpid=" + GameServer.encode(r.get("cpid")) + "&gameid=" + GameServer.encode(r.get("gameid"));
        JSONObject c = new JSONObject();
        c.put("pis", 100);
        c.put("showRealResource", false);
        c.put("buoyBbsEnabled", true);
        c.put("buoyGiftcardcenterEnabled", true);
        c.put("buoyWebpayEnabled", true);
        c.put("buoyBbsUrl", PAGES + "bbs?" + game);
        c.put("buoyFacebookFansUrl", PAGES + "fbfans?" + game);
        c.put("buoyJpointUrl", "com.ralradex.jpoint");
        c.put("buoyWebpayRedirectUrl", "https://pay.vendor.example/pay/payinfo?" + game);
        c.put("buoyAutoexpand", false);
        c.put("buoyview_can_show", true);
        c.put("fbActivityOpen", true);
        c.put("liveChatOpen", true);
        c.put("livechat_show_in_dialog", false);
        c.put("isOpenHelpCenter", true);
        c.put("csContact", "support@sdkvendor.example");
        c.put("enableannouncepage", true);
        c.put("annoucepageurl", PAGES + "notice");
        c.put("enablequitpage", true);
        c.put("quitpageurl", PAGES + "quit");
        c.put("enabledAutoLogin", true);
        c.put("enabledRememberPsw", true);
        c.put("enabledVisitorView", true);
        c.put("regestWithAccount", true);
        c.put("collectTk", 0);
        c.put("dynamic_logo_name", "logo.png");
        // plain http: the SDK's image downloader is Apache's DefaultHttpClient
        c.put("dynamicLogoURL", "http://account.sdkvendor.example/logo/");
        // the game's Google Play catalogue: orders at its prices offer Google Wallet or the other payments
        c.put("enableGoogleWalletBase", true);
        c.put("enableGoogleWalletSelector", true);
        c.put("enableGoogleWalletRoleLevel", 0);
        c.put("gwItemList", "[{\"itemid\":\"gems60\",\"price\":600,\"productid\":\"gems60\"}]");
        c.put("gwProductPrefix", "");
        c.put("gwPublickey", "");
        c.put("jodowalletPn", "com.ralradex.wallet");
        c.put("innerPayview", 0);
        c.put("otherpay", "");
        c.put("quickpaytype", "");
        c.put("showDownPayButton", false);
        c.put("isFacebookLikeEnable", true);
        c.put("facebookLikeUrl", PAGES + "fbfans?" + game);
        c.put("isFacebookShareEnable", true);
        c.put("fbShareInterval", 0L);
        c.put("fbShareLink", PAGES + "share?" + game);
        c.put("fbSharePicUrl", "http://account.sdkvendor.example/logo/share.png");
        c.put("fbShareName", r.get("gamePkg"));
        c.put("fbShareDesc", "Play " + r.get("gamePkg"));
        c.put("facebookPromoAppid", "");
        c.put("daysUntilPrompt", 3);
        c.put("launchesUntilPrompt", 5);
        c.put("daysUntilPromptForRemindLater", 1);
        c.put("launchesUntilPromptForRemindLater", 3);
        c.put("allow_send_crash", true);
        c.put("useSpecialMarketingInit", false);
        for (Map.Entry<String, Object> e : configOverrides.entrySet()) {
            c.put(e.getKey(), e.getValue());
        }
        return c;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lower-case hex CRC32, as the SDK compares it. */
    static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }
}
