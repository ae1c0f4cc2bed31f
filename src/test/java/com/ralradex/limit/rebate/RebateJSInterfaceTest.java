/*
 * Sets up a signed-in player with a role in JodoAccountManager and creates an order on the server
 * with plain HTTP GETs. It then opens JodoWebviewActivity and calls createOrder on the myAndroid
 * bridge, as the pay page would. Outcomes are seen only through Robolectric's captured log and
 * GameServer's record of requests, so the test polls until the expected line appears.
 */
package com.ralradex.limit.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The web pay page's bridge: the page hands over the order the player paid for, the SDK checks it
 * with the pay server for the current account and role, and the order's result reports the
 * revenue.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateJSInterfaceTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter makes next return the whole body up to end of input. An empty body
            // would make next throw NoSuchElementException. The finally block closes the stream
            // even when reading throws.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void orderFromThePayPageIsCheckedAndItsRevenueReported() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PaySdkConfig.instance.initConstants(game);
        // the player, signed in and in a role
        JSONObject session = new JSONObject(get("https://account.paysdk.example/usercenter/quickregister?psw=secret")).getJSONObject("data");
        Account2 account = new Account2();
        account.setGameUid(session.getString("gameuid"));
        account.setSessionToken(session.getString("sessiontoken"));
        JodoAccountManager accounts = JodoAccountManager.getInstance(game);
        accounts.setCurrentAccount(account);
        // The server id and the role values stored here are what the check request must carry, as
        // asserted after the wait.
        accounts.setCurrentServerID(game, "s1");
        accounts.setCurrentServerName(game, "Server 1");
        accounts.setCurrentRoleName(game, "Hero");
        accounts.setCurrentRoleLevel(game, "12");
        // the player's order, paid on the stand-in's pay page
        String player = "&uid=" + account.getGameUid() + "&token=" + account.getSessionToken();
        get("https://mpay.payhost.example/payapi/corp/pay.do?cporderid=web-7&price=499&productName=Gems" + player);
        // pay.do creates web-7 for this player, and payOrder then marks it paid. web-8 later gets
        // no such call.
        GameServer.payOrder("web-7");

        JodoWebviewActivity.openWebPage(game, "https://pay.vendor.example/pay/payinfo?cpid=cp1001", 3993, false, null);
        // openWebPage only starts an intent. Building the activity from that intent is what
        // creates the page and its bridge.
        JodoWebviewActivity page = Robolectric.buildActivity(JodoWebviewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        RebateJSInterface bridge = (RebateJSInterface) shadowOf(Host.webView(page.getWindow().getDecorView())).getJavascriptInterface("myAndroid");
        bridge.createOrder("{\"cporderid\":\"web-7\",\"price\":499,\"priceFixed\":true,\"ext\":\"x\",\"productName\":\"Gems\"}");

        assertTrue("revenue reported", Host.runUntil(game, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
                // An order price of 499 must appear as revenue 4.99 in USD, so the reported amount
                // is the price divided by 100.
                if (item.msg.contains("order_completed") && item.msg.contains("af_revenue=4.99") && item.msg.contains("af_currency=USD")) {
                    return true;
                }
            }
            return false;
        }, 20000));
        // The first check_pay_result request must carry the order id, the account's uid and the
        // role values set above.
        Map<String, String> check = GameServer.received("/payapi/corp/check_pay_result.do").get(0);
        assertEquals("web-7", check.get("cporderid"));
        assertEquals(account.getGameUid(), check.get("uid"));
        assertEquals("12", check.get("rolelevel"));
        assertEquals("s1", check.get("serverid"));

        // an order the player left unpaid: its failed result reports no revenue
        get("https://mpay.payhost.example/payapi/corp/pay.do?cporderid=web-8&price=299&productName=Gems" + player);
        bridge.createOrder("{\"cporderid\":\"web-8\",\"price\":299,\"priceFixed\":true,\"ext\":\"x\",\"productName\":\"Gems\"}");
        assertTrue("order result", Host.runUntil(game, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Waits for the registry's result line for web-8 with status 4, the result of the
                // order left unpaid.
                if (item.msg.startsWith("CallbackRegistry.notifyResult web-8 4")) {
                    return true;
                }
            }
            return false;
        }, 20000));
        // Once that result is logged, no revenue entry of 2.99 may exist for the unpaid order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            assertFalse(item.msg, item.msg.contains("af_revenue=2.99"));
        }
    }
}
