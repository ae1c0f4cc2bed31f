/*
 * Stand-in for the game vendor's pay server (part of GameServer): orders kept in memory. The pay page creates the
 * order for the signed-in user, unpaid; only the page's "pay" link (the user paying) marks it paid. A Google Play
 * order is delivered once per Google order id. Answers have the vendor's shape {"state":{"code":..,"msg":..},
 * "data":{cporderid, price, ext}}: 0 paid/delivered, 1000 not paid (msg says why), 1006 already delivered,
 * 1009 unknown session.
 */
package com.ralradex.stub.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class Payments {

    static final class Order {
        String cpOrderId;
        String uid;
        int price;
        String ext;
        String productName;
        boolean paid;
    }

    private static final Map<String, Order> orders = new HashMap<String, Order>();
    /** Google order ids already delivered */
    private static final Set<String> delivered = new HashSet<String>();

    static void install() {
        synchronized (Payments.class) {
            orders.clear();
            delivered.clear();
        }
        // The pay page the SDK opens: uid, token, cporderid, price (cents), ext, productName, serverid, rolename...
        GameServer.on("/payapi/corp/pay.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (Accounts.account(r) == null) {
                    r.send(403, "text/plain", "unknown session");
                    return;
                }
                if (!r.has("cporderid", "price")) {
                    r.send(400, "text/plain", "cporderid and price required");
                    return;
                }
                Order o;
                synchronized (Payments.class) {
                    o = orders.get(r.get("cporderid"));
                    if (o == null) {
                        o = newOrder(r);
                    } else if (!o.uid.equals(r.get("uid"))) {
                        r.send(409, "text/plain", "order belongs to another user");
                        return;
                    }
                }
                String confirm = "/payapi/corp/pay_confirm.do?cporderid=" + GameServer.encode(o.cpOrderId)
                        + "&uid=" + GameServer.encode(o.uid) + "&token=" + GameServer.encode(r.get("token"));
                r.page("Pay", o.productName + " " + o.price / 100 + "." + String.format("%02d", o.price % 100)
                        + " (" + r.get("rolename") + ", " + r.get("servername") + ")", "<a id=\"pay\" href=\"" + confirm + "\">pay</a>");
            }
        });
        // The user pays on the pay page: cporderid, uid, token
        GameServer.on("/payapi/corp/pay_confirm.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                synchronized (Payments.class) {
                    Order o = orders.get(r.get("cporderid"));
                    if (Accounts.account(r) == null || o == null || !o.uid.equals(r.get("uid"))) {
                        r.send(403, "text/plain", "no such order for this session");
                        return;
                    }
                    o.paid = true;
                }
                r.page("Paid", r.get("cporderid"));
            }
        });
        // cporderid, uid, token, price, ext, ...; with gw_order_id and gw_purchase_token a Google Play order
        GameServer.on("/payapi/corp/check_pay_result.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (Accounts.account(r) == null) {
                    r.state(1009, "unknown session", null);
                } else if (r.has("gw_order_id")) {
                    deliver(r, r.get("gw_order_id"), r.get("gw_purchase_token"));
                } else {
                    Order o;
                    synchronized (Payments.class) {
                        o = orders.get(r.get("cporderid"));
                    }
                    if (o == null || !o.uid.equals(r.get("uid"))) {
                        r.state(1000, "unknown order", null);
                    } else if (!o.paid) {
                        r.state(1000, "unpaid", data(o));
                    } else {
                        r.state(0, "paid", data(o));
                    }
                }
            }
        });
        // Google Play delivery: uid, token, cporderid, price, ext, productName, purchasedata (Google's purchase JSON
        // with orderId and purchaseToken)
        GameServer.on("/payapi/corp/gw_delivery.do", new GameServer.Endpoint() {
            @Override
            public void handle(GameServer.Request r) throws Exception {
                if (Accounts.account(r) == null) {
                    r.state(1009, "unknown session", null);
                    return;
                }
                JSONObject purchase = new JSONObject(r.has("purchasedata") ? r.get("purchasedata") : "{}");
                deliver(r, purchase.optString("orderId"), purchase.optString("purchaseToken"));
            }
        });
    }

    /** A Google Play order: paid by Google, delivered once. */
    private static void deliver(GameServer.Request r, String gwOrderId, String purchaseToken) throws Exception {
        if (gwOrderId.length() == 0 || purchaseToken.length() == 0 || !r.has("cporderid")) {
            r.state(1000, "cporderid, Google order id and purchase token required", null);
            return;
        }
        Order o;
        boolean first;
        synchronized (Payments.class) {
            o = orders.get(r.get("cporderid"));
            if (o == null) {
                o = newOrder(r);
            }
            o.paid = true;
            first = delivered.add(gwOrderId);
        }
        r.state(first ? 0 : 1006, first ? "delivered" : "already delivered", data(o));
    }

    /** The request's order (cporderid, uid, price in cents, ext, productName), kept unpaid. */
    private static Order newOrder(GameServer.Request r) {
        Order o = new Order();
        o.cpOrderId = r.get("cporderid");
        o.uid = r.get("uid");
        o.price = r.has("price") ? Integer.parseInt(r.get("price")) : 0;
        o.ext = r.get("ext");
        o.productName = r.get("productName");
        orders.put(o.cpOrderId, o);
        return o;
    }

    private static JSONObject data(Order o) throws Exception {
        JSONObject data = new JSONObject();
        data.put("cporderid", o.cpOrderId);
        data.put("price", o.price);
        data.put("ext", o.ext);
        return data;
    }
}
