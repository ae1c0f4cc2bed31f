/*
 * Drives PayLauncher.showPayView with a dynamic config that enables Google Wallet below role level
 * 10 and lists one wallet item priced 99. It then checks which screen each pay call starts. The
 * helper runs one pay call, drains the main looper and takes the next recorded Activity. Each call
 * is therefore checked before the next one is made, or its start would be read by the wrong check.
 */
package com.ralradex.paysdk.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralradex.paysdk.JodoPayviewActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.wallet.GooglePayActivity;
import com.ralradex.paysdk.wallet.GooglePayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay selector's choice: below the configured role level only Google Wallet items can be
 * bought; from that level on the pay page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    private Intent pay(Activity activity, int roleLevel, int price) {
        // The order id carries the level and the price, so each call can be told apart; for
        // example level 5 and price 99 give "order-5-99".
        PayLauncher.showPayView(activity, "1001", "s1", "Server 1", "Hero", roleLevel, price, true, "ext",
                "order-" + roleLevel + "-" + price, "Gems", null, "session");
        // Without idling, work posted to the main thread would not have run yet and no started
        // Activity would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rolesBelowTheWalletLevelPayOnlyThroughGoogleWallet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaySdkConfig.instance.initConstants(activity);
        // gwItemList is a JSON string nested inside the config JSON, which is why its quotes are
        // escaped twice.
        JodoConfig.refreshDynamicConfigs(activity, "{\"enableGoogleWalletBase\":true,"
                + "\"enableGoogleWalletRoleLevel\":10,"
                + "\"gwItemList\":\"[{\\\"itemid\\\":\\\"gem60\\\",\\\"price\\\":99,\\\"productid\\\":\\\"sku.gem60\\\"}]\"}");

        Intent wallet = pay(activity, 5, 99);
        assertEquals(GooglePayActivity.class.getName(), wallet.getComponent().getClassName());
        GooglePayInfo info = wallet.getParcelableExtra("payInfo");
        assertEquals("sku.gem60", info.getSkuId());
        assertEquals("order-5-99", info.getCpOrderId());

        // Level 5 is below 10 and no listed item costs 500, so nothing is started and a toast is
        // expected instead.
        assertNull("no Google Wallet item at this price", pay(activity, 5, 500));
        assertEquals("This item is not available at your level.", ShadowToast.getTextOfLatestToast());

        // Level 10 is the threshold itself, so the pay page opens even at a price that has no
        // wallet item.
        Intent page = pay(activity, 10, 500);
        assertEquals(JodoPayviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(true, page.getStringExtra("url").contains("&rolelevel=10&"));
    }
}
