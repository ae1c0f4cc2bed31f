/*
 * Runs the login commands end to end. Each test invokes a CommandManager command with the activity
 * as context, then drives whichever popup BaseActivity.getBaseActivity reports by clicking its
 * views and filling its editors, polling while server round trips finish. Results are read from
 * the listener's recorded lines, from JodoAccountManager's current account and from the requests
 * GameServer recorded. setUp resets the static state tests would otherwise share, and tearDown
 * closes any popup left open.
 */
package com.ralradex.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.LoginActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login jobs as a game calls them (show_login_view, change_account_view, show_login_activity,
 * the web pages), driven through the popups against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity game;
    /**
     * Copy-on-write, so polling reads never see the list mid-update, whatever thread calls the
     * listener.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private final LoginCallbackListener listener = new LoginCallbackListener() {
        @Override
        public void onLoginCallback(int code, String gameUid, String sessionToken) {
            // Each login becomes one line such as "0 100001 token". Tests compare these lines
            // whole or split them on spaces.
            heard.add(code + " " + gameUid + " " + sessionToken);
        }
    };

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().init(game);
        PayLauncher.initFinished = true; // SDK init finished
        config("");
        Field instance = JodoAccountManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clears the private static mInstance by reflection, so each test gets a fresh account
        // manager with no account left by an earlier test. If the field is renamed, setUp throws
        // NoSuchFieldException.
        instance.set(null, null);
        JodoAccountManager.getInstance(game).init(game, new ArrayList());
        // The login registry is static too. If its logged-in state were kept, show_login_view
        // would answer at once without a popup.
        CallbackRegistry.resetLogin();
        CallbackRegistry.setLoginWithActivityCallbackListener(null); // left by show_login_activity
    }

    @After
    public void tearDown() {
        if (BaseActivity.getBaseActivity() != null) {
            // Finishes whatever popup is still current, so a dialog left open by one test is not
            // what the next test's popup lookup finds.
            BaseActivity.getBaseActivity().Finish();
        }
        PayLauncher.initFinished = false;
        // Resets the static init flag and replaces the dynamic config with an empty object, so no
        // switch a test set carries over.
        JodoConfig.refreshDynamicConfigs(game, "{}");
    }

    private void config(String more) {
        // Always turns on remember-password, visitor view and register-with-account. The more
        // string is spliced into the same object, so it must start with a comma, and a key it
        // repeats appears twice in the text.
        JodoConfig.refreshDynamicConfigs(game, "{\"enabledRememberPsw\":true,\"enabledVisitorView\":true,"
                + "\"regestWithAccount\":true" + more + "}");
    }

    private void invoke(String command, Object... params) {
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(game).setParams(params));
        // Idling after the call runs whatever the command posted to the main looper, so any popup
        // it opens is in place before popup reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T popup(Class<T> type) {
        // Casts whatever popup is current. A popup of another type throws ClassCastException, and
        // no popup gives null.
        return type.cast(BaseActivity.getBaseActivity());
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean waitFor(Callable<Boolean> done) throws Exception {
        // Polls done with 15000 as the limit and returns whether it became true, which callers
        // assert.
        return Host.runUntil(done, 15000);
    }

    private void waitHeard(final int n) throws Exception {
        assertTrue("listener called", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heard.size() >= n;
            }
        }));
    }

    /** show_login_view, then the login page of the dialog with name and password filled in */
    private JodoLoginDialog loginPage(String name, String psw) {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        // Per the doc comment above, this click brings up the login page whose editors are filled
        // next.
        click(dialog.mPreLoginBtn);
        dialog.mAccountEditor.setText(name);
        dialog.mPswEditor.setText(psw);
        return dialog;
    }

    private Account2 current() {
        return JodoAccountManager.getInstance(game).getCurrentAccount();
    }

    /** an account on the server, made by the register job */
    private void registered(String name, String psw) throws Exception {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        click(dialog.mQuickRegest);
        dialog.mAccountEditor.setText(name);
        dialog.mPswEditor.setText(psw);
        // Registers through the quick-register form with the name typed in, which relies on
        // regestWithAccount being on as config sets it.
        click(dialog.mRegitsterBtn);
        final JodoLoginDialog d = dialog;
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Index 3 is the state in which the dialog shows the new account and its confirm
                // button, as registerShowsTheNewAccountThenLogsIn reads them.
                return d.mWindowIndex == 3;
            }
        }));
    }

    @Test
    public void showLoginViewLogsInWithNameAndPasswordThroughTheNotice() throws Exception {
        registered("alice_01", "secret123");
        popup(JodoLoginDialog.class).Finish();
        // Clearing heard makes the isEmpty check and index 0 below refer to this login alone.
        heard.clear();
        // With the announce page on, a notice comes between the server's answer and the listener
        // call.
        config(",\"enableannouncepage\":true,\"annoucepageurl\":\"https://account.sdkvendor.example/web/notice\"");

        JodoLoginDialog dialog = loginPage("alice_01", "secret123");
        click(dialog.mLoginBtn);
        assertTrue("notice shown", waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.getBaseActivity() instanceof JodoSysNoticeActivity;
            }
        }));
        assertTrue(heard.isEmpty());
        // Confirming the notice is what releases the login result to the listener.
        click(popup(JodoSysNoticeActivity.class).mConfirmBtn);

        assertEquals("0 " + current().getGameUid() + " " + current().getSessionToken(), heard.get(0));
        assertEquals("100001", current().getGameUid());
        assertEquals(Boolean.TRUE, CommandManager.getInstance().returnValue(CommandManager.COMMAND_SHOW_LOGIN_VIEW, "isLogin", game));
        // logged in: show_login_view answers at once
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        assertEquals(heard.get(0), heard.get(1));
    }

    @Test
    public void aWrongPasswordReachesTheFailurePath() throws Exception {
        registered("alice_01", "secret123");
        popup(JodoLoginDialog.class).Finish();
        heard.clear();

        final JodoLoginDialog dialog = loginPage("alice", "wrong1234");
        click(dialog.mLoginBtn);
        // "alice" has 5 characters and fails the local check of at least 6, so no login request
        // reaches the server.
        assertEquals("The account name needs at least 6 characters.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameServer.received("/usercenter/login").size());
        dialog.mAccountEditor.setText("alice_01");
        click(dialog.mLoginBtn);
        // The wait ends when the login button is enabled again, taken here as the sign that the
        // failed reply was handled before the toast is read.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.mLoginBtn.isEnabled();
            }
        }));
        assertEquals("wrong name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertFalse(CallbackRegistry.isLogin());
    }

    @Test
    public void loginWaitsForSdkInit() {
        PayLauncher.initFinished = false;
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        // With init unfinished, no dialog is created at all, and the toast is the only effect.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("The SDK is still starting; please log in again shortly.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerShowsTheNewAccountThenLogsIn() throws Exception {
        registered("bob_0001", "secret123");
        JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        assertEquals("Account: bob_0001", dialog.mAccountEditor.getText().toString());
        click(dialog.mRegisterConfirmBtn);
        waitHeard(1);
        assertEquals("0 100001 " + current().getSessionToken(), heard.get(0));

        // the name is taken now: back to the login page with it filled in
        CallbackRegistry.resetLogin();
        // resetLogin drops the session first, so this command opens the dialog instead of
        // answering at once.
        invoke(CommandManager.COMMAND_CHANGE_ACCOUNT_VIEW, listener);
        dialog = popup(JodoLoginDialog.class);
        click(dialog.mQuickRegest);
        dialog.mAccountEditor.setText("bob_0001");
        dialog.mPswEditor.setText("other1234");
        click(dialog.mRegitsterBtn);
        final JodoLoginDialog d = dialog;
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Index 1 is the login page. The taken name sends the dialog back there with the
                // name still in its editor.
                return d.mWindowIndex == 1;
            }
        }));
        assertEquals("This account name is taken.", ShadowToast.getTextOfLatestToast());
        assertEquals("bob_0001", dialog.mAccountEditor.getText().toString());
    }

    @Test
    public void quickRegisterGetsItsNameFromTheServer() throws Exception {
        // With regestWithAccount off, the server chooses the name: jp100001 for the account with
        // uid 100001.
        config(",\"regestWithAccount\":false");
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        final JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        click(dialog.mQuickRegest);
        dialog.mPswEditor.setText("secret123");
        click(dialog.mRegitsterBtn);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.mWindowIndex == 3;
            }
        }));
        assertEquals("Account: jp100001", dialog.mAccountEditor.getText().toString());
        assertEquals("secret123", current().getLoginPassword());
        click(dialog.mRegisterConfirmBtn);
        waitHeard(1);
        assertEquals("0 100001 " + current().getSessionToken(), heard.get(0));
    }

    @Test
    public void visitorLoginKeepsOneAccountPerDevice() throws Exception {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        click(popup(JodoLoginDialog.class).mPreTryBtn);
        waitHeard(1);
        assertEquals(Account2.OAUTHTYPE_GOOGLE, current().getOauthType());
        assertEquals("1", GameServer.received("/usercenter/oauthlogin").get(0).get("oauthtype"));

        CallbackRegistry.resetLogin();
        invoke(CommandManager.COMMAND_CHANGE_ACCOUNT_VIEW, listener);
        click(popup(JodoLoginDialog.class).mPreTryBtn);
        waitHeard(2);
        // Field 1 of each line is the gameUid, so a second visitor login on the same device must
        // return the same uid.
        assertEquals(heard.get(0).split(" ")[1], heard.get(1).split(" ")[1]);
    }

    @Test
    public void autoLoginCountsDownThenLogsInWithTheSavedAccount() throws Exception {
        registered("carol_01", "secret123");
        popup(JodoLoginDialog.class).Finish();
        heard.clear();
        CallbackRegistry.resetLogin();
        // With enabledAutoLogin, show_login_view opens a countdown for the saved account, carol_01
        // from the register step, instead of the dialog.
        config(",\"enabledAutoLogin\":true");

        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        JodoAutoLoginActivity auto = popup(JodoAutoLoginActivity.class);
        assertEquals("Logging in as carol_01 in 3 s", auto.mTitle.getText().toString());
        // Idling 5 seconds of main-looper time runs the 3-second countdown to its end without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitHeard(1);
        assertEquals("carol_01", GameServer.received("/usercenter/login").get(0).get("name"));
        assertEquals("0 100001 " + current().getSessionToken(), heard.get(0));

        // "switch account" stops the countdown and shows the dialog
        CallbackRegistry.resetLogin();
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        click(popup(JodoAutoLoginActivity.class).mChangeBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(BaseActivity.getBaseActivity() instanceof JodoLoginDialog);
        // The count is still one: only the first countdown logged in, so the stopped one sent
        // nothing.
        assertEquals(1, GameServer.received("/usercenter/login").size());
    }

    @Test
    public void facebookLoginGoesThroughTheGamesActivityResult() throws Exception {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        click(popup(JodoLoginDialog.class).mFacebookPreBtn);
        // Item 0 of the alert chooses a new account, and the Facebook sign-in is then started for
        // a result from the game activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // use a new account
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // The sign-in activity is built from the started intent. Its result is handed back with
        // the original request code, as a game forwards onActivityResult.
        Activity facebook = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        // the game hands its onActivityResult to the SDK
        invoke(CommandManager.COMMAND_ACTIVITY_ON_ACTIVITYRESULT, signIn.requestCode,
                shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        waitHeard(1);
        assertEquals(Account2.OAUTHTYPE_FACEBOOK, current().getOauthType());
        assertEquals(current().getOauthId(), GameServer.received("/usercenter/oauthlogin").get(0).get("oauthid"));
    }

    @Test
    public void lineLoginUsesTheLineUsersMid() throws Exception {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        assertEquals(View.VISIBLE, dialog.mLineBtn.getVisibility());
        click(dialog.mLineBtn);
        waitHeard(1);
        assertEquals("4", GameServer.received("/usercenter/oauthlogin").get(0).get("oauthtype"));
        assertTrue(current().getOauthId().startsWith("u"));
    }

    @Test
    public void loginActivityReportsToItsListenerAndCloses() throws Exception {
        final List<String> activityHeard = new ArrayList<String>();
        invoke(CommandManager.COMMAND_SHOW_LOGIN_ACTIVITY, new LoginWithActivityCallbackListener() {
            @Override
            public void onLoginCallback(int code, String gameUid, String sessionToken) {
                activityHeard.add(code + " " + gameUid);
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(JodoLoginActivity.class, started).setup().get();
        JodoLoginDialog dialog = popup(JodoLoginDialog.class);
        // show_login_activity only starts JodoLoginActivity. Once the test builds it from the
        // intent, the dialog runs with that activity as its context.
        assertEquals(login, dialog.getContext());
        click(dialog.mPreTryBtn);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activityHeard.size() == 1;
            }
        }));
        assertEquals("0 " + current().getGameUid(), activityHeard.get(0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void changeAccountActivityReportsTheNextLoginToItsListenerOnly() throws Exception {
        invoke(CommandManager.COMMAND_SHOW_LOGIN_VIEW, listener);
        click(popup(JodoLoginDialog.class).mPreTryBtn);
        // A first login goes through the dialog's listener, so the count check below can show that
        // the change-account login went only to the activity's listener.
        waitHeard(1);

        final List<String> activityHeard = new ArrayList<String>();
        invoke(CommandManager.COMMAND_CHANGE_ACCOUNT_ACTIVITY, new LoginWithActivityCallbackListener() {
            @Override
            public void onLoginCallback(int code, String gameUid, String sessionToken) {
                activityHeard.add(code + " " + gameUid + " " + sessionToken);
            }
        });
        // The change-account activity is built from the intent the command started, and its dialog
        // becomes the current popup.
        Activity login = Robolectric.buildActivity(JodoLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        click(popup(JodoLoginDialog.class).mPreTryBtn);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activityHeard.size() == 1;
            }
        }));
        assertEquals("0 " + current().getGameUid() + " " + current().getSessionToken(), activityHeard.get(0));
        assertEquals("the dialog's listener heard only the first login", 1, heard.size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementPasswordAndAccountPagesOpenInTheWebActivity() throws Exception {
        registered("dave_001", "secret123");
        String[][] pages = {
                {CommandManager.COMMAND_SHOW_AGREEMENT, "http://policy.sdk-vendor.example/terms.html"},
                {CommandManager.COMMAND_SHOW_REGETPSW_VIEW, "https://account.paysdk.example/usercenter/resetpsw?ln=dave_001"},
                {CommandManager.COMMAND_SHOW_ACCOUNT_MANAGE_VIEW, "https://account.paysdk.example/usercenter/mainpage"}};
        // Each command must start JodoWebviewActivity with the page URL in its glc_kbu extra. The
        // reset-password URL carries the registered name dave_001 as ln.
        for (String[] page : pages) {
            invoke(page[0]);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(JodoWebviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("glc_kbu"));
        }
    }
}
