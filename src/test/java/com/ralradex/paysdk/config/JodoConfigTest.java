package com.ralradex.paysdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JodoConfigTest {

    @Test
    public void onlineConfigIsReadWithDefaultsForMissingKeys() {
        Context ctx = RuntimeEnvironment.getApplication();
        JodoConfig.refreshDynamicConfigs(ctx, "{\"buoyBbsEnabled\":true,\"buoyBbsUrl\":\"http://bbs.example/a\","
                + "\"enableGoogleWalletRoleLevel\":5,\"fbShareInterval\":3600000,\"enabledRememberPsw\":false,\"pis\":7}");
        assertTrue(JodoConfig.getBuoyBbsEnabled(ctx));
        assertEquals("http://bbs.example/a", JodoConfig.getBuoyBbsUrl(ctx));
        assertEquals(5, JodoConfig.getEnableGoogleWalletRoleLevel(ctx));
        assertEquals(3600000L, JodoConfig.getFbShareInterval(ctx));
        assertFalse(JodoConfig.getEnabledRememberPsw(ctx));
        assertEquals(7, JodoConfig.getPis(ctx));
        // absent keys
        assertTrue(JodoConfig.isBuoyview_can_show(ctx));
        assertFalse(JodoConfig.isLiveChatOpen(ctx));
        assertEquals("", JodoConfig.getQuitpageurl(ctx));
        assertEquals(0, JodoConfig.getInnerPayview(ctx));

        // a bad answer keeps the config
        JodoConfig.refreshDynamicConfigs(ctx, "<html>");
        assertEquals(5, JodoConfig.getEnableGoogleWalletRoleLevel(ctx));

        // nothing loaded: the config saved by the last init (prefs online_cfg/cfg) is used
        PrefsHelper.putString(ctx, "online_cfg", "cfg", "{\"isOpenHelpCenter\":true}");
        JodoConfig.refreshDynamicConfigs(ctx, "{}");
        assertTrue(JodoConfig.getIsOpenHelpCenter(ctx));
        assertTrue(JodoConfig.getEnabledRememberPsw(ctx));
    }

    @Test
    public void resourceCheckResultIsWhatGetDisAnswers() {
        Context ctx = RuntimeEnvironment.getApplication();
        CommandManager manager = CommandManager.getInstance();
        manager.init(ctx);
        JodoConfig.setCheckResourceResult(ctx, 3);
        manager.invoke(CommandManager.COMMAND_GET_CIS, InvokeParam.Create().setContext(ctx));
        assertEquals(3, manager.returnValue(CommandManager.COMMAND_GET_CIS, "get"));
    }
}
