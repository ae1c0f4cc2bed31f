/* Stand-in for the game vendor's account server (part of GameServer): accounts, sessions and Facebook bindings kept
 * in memory. Every answer has the vendor's shape {"state":{"code":..,"msg":..},"data":{..}}; a session is
 * data {gameuid, sessiontoken, loginname, nickname}. Codes: 0 ok, 251 name taken, 1001 wrong name,
 * password or visitor token, 1002 missing parameter, 1004 bad sign, 1005 Facebook user bound to another account,
 * 1008 oauth token expired, 1009 unknown session.
 */
package com.ralradex.stub.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

final class Accounts {

    static final class Account {
        String gameUid;
        String loginName;
        String passwordMd5;
        String oauthId;
        String oauthToken;
        String facebookUserId;
    }

    private static final Map<String, Account> byUid = new HashMap<String, Account>();
    private static final Map<String, Account> byName = new HashMap<String, Account>();
    /** "type:id" of an oauth login, or "2:<facebook user id>" of a binding */
    private static final Map<String, Account> byOauth = new HashMap<String, Account>();
    /** session token -> game uid */
    private static final Map<String, String> sessions = new HashMap<String, String>();
    private static int nextUid = 100001;

    static void install() {
        synchronized (Accounts.class) {
            byUid.clear();
            byName.clear();
            byOauth.clear();
            sessions.clear();
            nextUid = 100001;
        }
        // name, psw
        GameServer.on("/usercenter/register", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (!r.has("name", "psw")) {
                    r.state(1002, "name and psw required", null);
                    return;
                }
                synchronized (Accounts.class) {
                    if (byName.containsKey(r.get("name"))) {
                        r.state(251, "name already exists", null);
                        return;
                    }
                    Account a = create(r.get("name"), r.get("psw"));
                    r.state(0, "ok", session(a));
                }
            }
        });
        // psw; the server gives the name
        GameServer.on("/usercenter/quickregister", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (!r.has("psw")) {
                    r.state(1002, "psw required", null);
                    return;
                }
                synchronized (Accounts.class) {
                    r.state(0, "ok", session(create("jp" + nextUid, r.get("psw"))));
                }
            }
        });
        // name, psw
        GameServer.on("/usercenter/login", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                synchronized (Accounts.class) {
                    Account a = byName.get(r.get("name"));
                    if (a == null || !GameServer.md5(r.get("psw")).equals(a.passwordMd5)) {
                        r.state(1001, "wrong name or password", null);
                        return;
                    }
                    r.state(0, "ok", session(a));
                }
            }
        });
        // oauthtype (1 visitor/Google, 2 Facebook, 4 LINE), oauthid, oauthtoken, oauthexpire (epoch seconds, 0 none).
        // A visitor's token must stay the one it first came with; a Facebook id bound to an account logs into it.
        GameServer.on("/usercenter/oauthlogin", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (!r.has("oauthtype", "oauthid", "oauthtoken")) {
                    r.state(1002, "oauthtype, oauthid and oauthtoken required", null);
                    return;
                }
                long expire = r.has("oauthexpire") ? Long.parseLong(r.get("oauthexpire")) : 0;
                if (expire > 0 && expire * 1000 < System.currentTimeMillis()) {
                    r.state(1008, "oauth token expired", null);
                    return;
                }
                int type = Integer.parseInt(r.get("oauthtype"));
                synchronized (Accounts.class) {
                    Account a = byOauth.get(type + ":" + r.get("oauthid"));
                    if (a == null) {
                        a = create(null, null);
                        a.oauthId = r.get("oauthid");
                        a.oauthToken = r.get("oauthtoken");
                        if (type == 2) {
                            a.facebookUserId = a.oauthId;
                        }
                        byOauth.put(type + ":" + a.oauthId, a);
                    } else if (type == 1 && !r.get("oauthtoken").equals(a.oauthToken)) {
                        r.state(1001, "wrong visitor token", null);
                        return;
                    }
                    r.state(0, "ok", session(a));
                }
            }
        });
        // gameuid, sessiontoken, psw = md5(gameuid + sessiontoken + sessiontoken[10..15))
        GameServer.on("/usercenter/get_binded_info", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                Account a = account(r);
                if (a == null) {
                    r.state(1009, "unknown session", null);
                    return;
                }
                String token = r.get("sessiontoken");
                if (!GameServer.md5(a.gameUid + token + token.substring(10, 15)).equals(r.get("psw"))) {
                    r.state(1004, "bad sign", null);
                    return;
                }
                JSONObject data = new JSONObject();
                if (a.facebookUserId != null) {
                    JSONObject info = new JSONObject();
                    info.put("gameuid", a.gameUid);
                    info.put("facebookuserid", a.facebookUserId);
                    data.put("acc_bined_info", info);
                }
                r.state(0, "ok", data);
            }
        });
        // gameuid, sessiontoken, fbaccessToken, fbuserID
        GameServer.on("/usercenter/bindfacebook", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                Account a = account(r);
                if (a == null) {
                    r.state(1009, "unknown session", null);
                    return;
                }
                if (!r.has("fbaccessToken", "fbuserID")) {
                    r.state(1002, "fbaccessToken and fbuserID required", null);
                    return;
                }
                synchronized (Accounts.class) {
                    Account owner = byOauth.get("2:" + r.get("fbuserID"));
                    if (owner != null && owner != a) {
                        r.state(1005, "facebook user bound to another account", null);
                        return;
                    }
                    a.facebookUserId = r.get("fbuserID");
                    byOauth.put("2:" + a.facebookUserId, a);
                }
                r.state(0, "ok", null);
            }
        });
        // The SDK's licence check (command_check_cm): may this package, version and channel run? "2" passes, "1" does
        // not, "4" ends the app. A licence server's stand-in always refuses.
        GameServer.on("/uc/loadaccountlist", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                r.send(200, "text/plain", "1");
            }
        });
    }

    /** The account whose session the request names (gameuid/uid and sessiontoken/token), or null. */
    static synchronized Account account(GameServer.Request r) {
        String uid = r.has("gameuid") ? r.get("gameuid") : r.get("uid");
        String token = r.has("sessiontoken") ? r.get("sessiontoken") : r.get("token");
        return uid.equals(sessions.get(token)) ? byUid.get(uid) : null;
    }

    private static Account create(String name, String psw) {
        Account a = new Account();
        a.gameUid = String.valueOf(nextUid++);
        a.loginName = name;
        a.passwordMd5 = psw == null ? null : GameServer.md5(psw);
        byUid.put(a.gameUid, a);
        if (name != null) {
            byName.put(name, a);
        }
        return a;
    }

    /** A new session token for the account, and its session data. */
    private static JSONObject session(Account a) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.gameUid);
        JSONObject data = new JSONObject();
        data.put("gameuid", a.gameUid);
        data.put("sessiontoken", token);
        data.put("loginname", a.loginName == null ? "" : a.loginName);
        data.put("nickname", a.loginName == null ? "guest" + a.gameUid : a.loginName);
        return data;
    }
}
