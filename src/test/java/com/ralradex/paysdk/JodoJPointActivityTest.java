package com.ralradex.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.ralradex.paysdk.config.JodoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The J-point page: its button installs the J-point app from the store, and follows the app being
 * installed while the page is open.
 */
@RunWith(RobolectricTestRunner.class)
public class JodoJPointActivityTest {

    @Test
    public void pageInstallsThenOpensTheJPointApp() {
        JodoConfig.refreshDynamicConfigs(RuntimeEnvironment.getApplication(), "{\"buoyJpointUrl\":\"com.jpoint.app\"}");
        JodoJPointActivity page = Robolectric.buildActivity(JodoJPointActivity.class).setup().get();
        assertEquals("Install J-point", page.jPointPanel.action.getText().toString());
        page.jPointPanel.action.performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=com.jpoint.app", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.jpoint.app";
        shadowOf(page.getPackageManager()).installPackage(app);
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jpoint.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open J-point", page.jPointPanel.action.getText().toString());
    }
}
