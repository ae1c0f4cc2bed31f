/* Stand-in for the game vendor's pay server (part of GameServer): orders kept in memory. The pay page creates the
 * order for the signed-in user, unpaid: nobody can pay on it, only a test's own GameServer.payOrder marks it paid.
 * A Google Play purchase is delivered, once per Google order id, only when the billing stand-in made it (a test's own
 * IabHelper.setPurchase). Answers have the vendor's shape {"state":{"code":..,"msg":..}, "data":{cporderid, price,
 * ext}}: 0 paid/delivered, 1000 not paid (msg says why), 1006 already delivered, 1009 unknown session.
 */
package com.ralradex.stub.server;

import com.android.vending.billing.IabHelper;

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
                        o = order(r);
                        orders.put(o.cpOrderId, o);
                    } else if (!o.uid.equals(r.get("uid"))) {
                        r.send(409, "text/plain", "order belongs to another user");
                        return;
                    }
                }
                r.page("Pay", o.productName + " " + o.price / 100 + "." + String.format("%02d", o.price % 100)
                        + " (" + r.get("rolename") + ", " + r.get("servername") + ")", o.paid ? "paid" : "unpaid");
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

    /** A test's own call: the player paid the order on the pay page. */
    static synchronized void pay(String cpOrderId) {
        orders.get(cpOrderId).paid = true;
    }

    /** A Google Play order: delivered once, if Google Play made the purchase; no order is kept for it. */
    private static void deliver(GameServer.Request r, String gwOrderId, String purchaseToken) throws Exception {
        Order o = order(r);
        if (!r.has("cporderid") || !IabHelper.isPurchased(gwOrderId, purchaseToken)) {
            r.state(1000, "unpaid", data(o));
            return;
        }
        boolean first;
        synchronized (Payments.class) {
            first = delivered.add(gwOrderId);
        }
        r.state(first ? 0 : 1006, first ? "delivered" : "already delivered", data(o));
    }

    /** The request's order (cporderid, uid, price in cents, ext, productName), unpaid. */
    private static Order order(GameServer.Request r) {
        Order o = new Order();
        o.cpOrderId = r.get("cporderid");
        o.uid = r.get("uid");
        o.price = r.has("price") ? Integer.parseInt(r.get("price")) : 0;
        o.ext = r.get("ext");
        o.productName = r.get("productName");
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
