/*
 * Saves a password account and a Facebook oauth account through JodoAccountManager, then builds a
 * second manager that has to read them back from storage. The singleton field is cleared by
 * reflection before each getInstance, so the second manager is a new object and not the one that
 * did the saving. The config turns on enabledRememberPsw before any manager exists, and the test
 * expects the password to come back with the account.
 */
package com.ralradex.paysdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralradex.paysdk.config.JodoConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JodoAccountManagerTest {

    @Test
    public void savedAccountsComeBackNewestFirst() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // the manager is a singleton: start from one made on this test's files dir
        Field instance = JodoAccountManager.class.getDeclaredField("mInstance");
        // mInstance is not reachable from the test, so access is opened and set(null, null) clears
        // the static field.
        instance.setAccessible(true);
        instance.set(null, null);
        JodoConfig.refreshDynamicConfigs(ctx, "{\"enabledRememberPsw\":true}");
        JodoAccountManager manager = JodoAccountManager.getInstance(ctx);
        // An empty name list: the first manager only saves and looks nothing up.
        manager.init(ctx, new ArrayList());

        Account2 alice = new Account2("alice", "pw1");
        alice.setGameUid("g1");
        alice.setSessionToken("t1");
        alice.setLastLoginTime(1000L);
        Account2 fb = new Account2("fbid", "fbtoken", Account2.OAUTHTYPE_FACEBOOK);
        fb.setGameUid("g2");
        // The Facebook account has the later login time, 2000 against 1000, and is expected back
        // as the current account.
        fb.setLastLoginTime(2000L);
        assertTrue(manager.saveAccount(ctx, fb)); // an oauth account has no login name
        assertTrue(manager.saveAccount(ctx, alice));

        // next start: a new manager reads the files; login names come with the online config ("lns")
        instance.set(null, null);
        manager = JodoAccountManager.getInstance(ctx);
        // alice is the only name given, and only she is looked up as a normal account.
        manager.init(ctx, Arrays.asList("alice"));
        Account2 loaded = manager.getAccountByLoginName("alice");
        assertEquals("pw1", loaded.getLoginPassword());
        assertEquals("g1", loaded.getGameUid());
        assertEquals("t1", loaded.getSessionToken());
        assertEquals("fbtoken", manager.getFacebookAccount().getOauthToken());
        assertEquals("fbid", manager.getCurrentAccount().getOauthId());
        // The oauth account is not counted among normal accounts, so only alice is there.
        assertEquals(1, manager.getNormalAccountList().size());
        // The lookup by name and the first-normal-account lookup return the same loaded object.
        assertSame(loaded, manager.getFirstNormalAccount());
    }
}
