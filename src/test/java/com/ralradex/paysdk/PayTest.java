/*
 * Drives the pay commands through CommandManager as a game would, against the server that
 * GameServerRule runs, and checks what the game's OrderCallbackListener hears. Most tests log a
 * player in with a real register request and invoke show_pay_view or show_pay_view_with_skuid. The
 * native-page tests then build the activity the command started from the game's next started
 * intent, fetch its page URL so the server creates the order, end the page and wait on the host
 * until the listener has been called. Each result is kept as an "orderId errorcode errormsg"
 * string, so one assertEquals checks all three values. setUp puts static SDK state back to
 * defaults, because that state outlives a single test.
 */
package com.ralradex.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.android.vending.billing.IabHelper;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * show_pay_view / show_pay_view_with_skuid as a game calls them: the pay page or the web pay page
 * on the stand-in pay server, then the result check that tells the game's order listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity game;
    /**
     * Copy-on-write, so the waiting test can read the list while the listener appends to it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private final OrderCallbackListener listener = new OrderCallbackListener() {
        @Override
        public void onOrderCallback(String orderId, int errorcode, String errormsg) {
            heard.add(orderId + " " + errorcode + " " + errormsg);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start the pay
        // page and act as the host's activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().init(game);
        // With this empty config show_pay_view opens JodoPayviewActivity; the web-page test
        // switches to JodoWebviewActivity with innerPayview 1.
        JodoConfig.refreshDynamicConfigs(game, "{}"); // left by another test
        // The last test sets this to false, so it has to be set back before every test.
        PayLauncher.initFinished = true; // SDK init finished
        CallbackRegistry.resetLogin(); // left by another test
        // Every test starts logged out; the last test relies on this to get the "log in again"
        // error.
        JodoAccountManager.getInstance(game).setCurrentAccount(null);
    }

    /** A player registered on the server and logged in, as the login flow leaves the SDK. */
    private void logIn() throws Exception {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("name", "payer_01"));
        p.add(new BasicNameValuePair("psw", "secret123"));
        // The server's register answer carries gameuid and sessiontoken in its data object; the
        // account takes both, so later pay calls use a session the server knows.
        JSONObject data = new JSONObject(HttpRequestBuilder.create(game, "https://account.sdkvendor.example/usercenter/register",
                p, null).execute()).getJSONObject("data");
        Account2 account = new Account2("payer_01", "secret123");
        account.setGameUid(data.getString("gameuid"));
        account.setSessionToken(data.getString("sessiontoken"));
        JodoAccountManager.getInstance(game).setCurrentAccount(account);
        // The account is made current first and login success is dispatched after it, leaving the
        // SDK as the login flow does.
        CallbackRegistry.dispatchLoginSuccess(game, account, false);
    }

    private void invoke(String command, Object... params) {
        // Params are positional: pay info then listener for show_pay_view, or pay info, sku id and
        // listener for the sku variant.
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(game).setParams(params));
    }

    private static JodoPayInfo order(String cpOrderId, String roleName) {
        // Only the cp order id and role name vary; the last test passes a blank role name to get
        // the order refused.
        return new JodoPayInfo("s1", "Server One", roleName, 12, 600, true, "ext-1", cpOrderId, "60 gems");
    }

    private static String read(URL url) throws Exception {
        // The "\\A" delimiter makes the whole stream one token, so next() returns the full body;
        // an empty body leaves hasNext false and "" is returned.
        Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
        try {
            return in.hasNext() ? in.next() : "";
        } finally {
            in.close();
        }
    }

    /** The player's browser opens the page's URL: the server makes the order. */
    private static void browse(WebView page) throws Exception {
        // The shadow WebView only records the URL it was given, so fetching that URL here is what
        // actually reaches the server.
        read(new URL(shadowOf(page).getLastLoadedUrl()));
    }

    private void waitHeard(int count) throws Exception {
        // Fails the test if the listener has not been called count times within 30000 ms.
        assertTrue("order listener called", Host.runUntil(game, () -> heard.size() >= count, 30000));
    }

    @Test
    public void anOrderLeftUnpaidOnThePayPageIsReportedFailed() throws Exception {
        logIn();
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW, order("order-1", "Hero"), listener);
        // The intent show_pay_view fired is used to build the page, so the page gets the same
        // extras the SDK put in it.
        JodoPayviewActivity page = Robolectric.buildActivity(JodoPayviewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        browse((WebView) page.webPage.currentWebPage());
        page.onBackPressed(); // the player leaves the page

        // The order was never paid, so the listener is expected to hear code 4 with "paid failed".
        waitHeard(1);
        assertEquals("order-1 4 paid failed", heard.get(0));
        // received() lists the parameters of each request to a path; the first result check
        // carries the uid of the logged-in player.
        assertEquals("100001", GameServer.received("/payapi/corp/check_pay_result.do").get(0).get("uid"));
    }

    @Test
    public void anOrderPaidOnTheWebPayPageIsReportedPaid() throws Exception {
        JodoConfig.refreshDynamicConfigs(game, "{\"innerPayview\":1}");
        logIn();
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW, order("order-2", "Hero"), listener);
        ActivityController<JodoWebviewActivity> page = Robolectric.buildActivity(JodoWebviewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        browse((WebView) page.get().webPage.currentWebPage());
        GameServer.payOrder("order-2"); // the player pays
        // The page is closed and also taken through pause, stop and destroy, as a finished
        // activity is, before the test waits on the listener.
        page.get().close(); // the page is done
        page.pause().stop().destroy();

        waitHeard(1);
        assertEquals("order-2 3 paid success", heard.get(0));
    }

    @Test
    public void aGameWithoutExNetHearsItsWebOrderToo() throws Exception {
        // Sets the JODO_PAYSDK_EXNET meta-data to false on the game's own package info.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putBoolean("JODO_PAYSDK_EXNET", false);
        // init runs again after the flag is changed, so the command manager is set up with the new
        // value.
        CommandManager.getInstance().init(game);
        logIn();
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW, order("order-3", "Hero"), listener);
        JodoPayviewActivity page = Robolectric.buildActivity(JodoPayviewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        browse((WebView) page.webPage.currentWebPage());
        GameServer.payOrder("order-3");
        page.onBackPressed();

        waitHeard(1);
        // With the flag off, a paid order comes back with code 6 instead of the 3 the web-page
        // test hears.
        assertEquals("order-3 6 paid success", heard.get(0));
    }

    @Test
    public void aGooglePlayPurchaseIsDeliveredAndWithoutOneTheOrderStaysUnpaid() throws Exception {
        // gwItemList is a JSON array held as a string inside the config JSON, which is why its
        // quotes are escaped twice.
        JodoConfig.refreshDynamicConfigs(game, "{\"enableGoogleWalletBase\":true,\"enableGoogleWalletRoleLevel\":100,"
                + "\"gwItemList\":\"[{\\\"itemid\\\":\\\"gems60\\\",\\\"price\\\":600,\\\"productid\\\":\\\"gems60\\\"}]\"}");
        logIn();
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW_WITH_SKUID, order("order-6", "Hero"), "gems60", listener);
        waitHeard(1);
        // With no purchase on record, the sku order fails with code 5.
        assertEquals("order-6 5 paid failed", heard.get(0));

        // Records a purchase of sku gems60, which the next show_pay_view_with_skuid finds and
        // delivers.
        IabHelper.setPurchase("gems60", "GPA.7", "token-7"); // the player bought it on Google Play
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW_WITH_SKUID, order("order-7", "Hero"), "gems60", listener);
        waitHeard(2);
        assertEquals("order-7 3 noError", heard.get(1));
        // The delivery request names the cp order that the purchase was made for.
        assertEquals("order-7", GameServer.received("/payapi/corp/gw_delivery.do").get(0).get("cporderid"));
    }

    @Test
    public void noPageWithoutLoginBeforeInitOrWithoutARole() throws Exception {
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW_WITH_SKUID, order("order-3", "Hero"), "gems60", listener);
        // Read at once with no wait: a refused order calls the listener synchronously, inside
        // invoke.
        assertEquals("order-3 5 Could not read your account; please log in again.", heard.get(0));

        logIn();
        // A role name of one space counts as missing.
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW_WITH_SKUID, order("order-4", " "), "gems60", listener);
        assertEquals("order-4 5 rolename is null", heard.get(1));

        PayLauncher.initFinished = false;
        invoke(CommandManager.COMMAND_SHOW_PAY_VIEW, order("order-5", "Hero"), listener);
        assertEquals("The SDK is still starting; please pay again shortly.", ShadowToast.getTextOfLatestToast());
        // Still 2: when init is unfinished only a toast is shown, the listener is not called and
        // no page is started.
        assertEquals(2, heard.size());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
