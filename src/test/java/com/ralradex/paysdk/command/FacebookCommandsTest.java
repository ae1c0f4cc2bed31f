/*
 * Drives the Facebook commands through the example GameActivity, which keeps what its listeners
 * hear as "command: callback args" strings, against the server from GameServerRule. call triggers
 * a command and waits for one new entry, returning "nothing" on a timeout, so the failing
 * assertion shows the call was never answered. signIn registers an account and makes it current;
 * installFacebookApp makes the Facebook app show as installed, which like and share look for. Like
 * and share are switched on and off through dynamic config, and each step checks the number the
 * SDK reports.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.AccessToken;
import com.ralradex.example.GameActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.interfaces.CheckFbBindCallbackListener;
import com.ralradex.paysdk.response.ApiResponse;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.util.Arrays;
import java.util.List;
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

/**
 * bind_fb, check_bind_fb, like and share as the example game calls them, its onActivityResult handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookCommandsTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private GameActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** What the game's listener hears next. */
    private String call(String command) throws Exception {
        // The count from before the call, so only an entry added by this command is returned.
        final int before = game.heard.size();
        game.call(command);
        Host.runUntil(game, () -> game.heard.size() > before, 10000);
        return game.heard.size() > before ? game.heard.get(before) : "nothing";
    }

    /** A new account on the game's server, the SDK's current one. */
    private void signIn(String name) throws Exception {
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", name), new BasicNameValuePair("psw", "pw"));
        // ApiResponse.parse unwraps the register answer; its data object holds the new gameuid and
        // session token.
        JSONObject session = ApiResponse.parse(HttpRequestBuilder.create(game, "https://account.gamesdk.example/usercenter/register", params, null).execute()).getData();
        Account2 account = new Account2(name, "pw");
        account.setGameUid(session.getString("gameuid"));
        account.setSessionToken(session.getString("sessiontoken"));
        JodoAccountManager.getInstance(game).setCurrentAccount(account);
    }

    private void installFacebookApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The shadow package manager reports the package as installed once it is added here.
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void bindFacebookThenCheckFindsIt() throws Exception {
        signIn("alice");
        assertEquals("command_check_bind_fb: resultcallback false", call(CommandManager.COMMAND_CHECK_BIND_FB));
        assertEquals("command_bind_fb: bindSuccess", call(CommandManager.COMMAND_BIND_FB));
        // The bind sent the user id of the SDK's current Facebook access token.
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), GameServer.received("/usercenter/bindfacebook").get(0).get("fbuserID"));
        assertEquals("command_check_bind_fb: resultcallback true", call(CommandManager.COMMAND_CHECK_BIND_FB));

        // this Facebook user is bound to alice now: the server's refusal reaches the game, and a new bind may start
        signIn("bob");
        assertEquals("command_bind_fb: bindFail 1005 facebook user bound to another account", call(CommandManager.COMMAND_BIND_FB));
        // A second bind after the refusal is answered the same way, so a failed bind does not stop
        // a new one from starting.
        assertEquals("command_bind_fb: bindFail 1005 facebook user bound to another account", call(CommandManager.COMMAND_BIND_FB));

        // A session token the server never issued: the check is refused with the server's 1009
        // error.
        JodoAccountManager.getInstance(game).getCurrentAccount().setSessionToken("0123456789abcdefexpired");
        assertEquals("command_check_bind_fb: errcallback 1009-unknown session", call(CommandManager.COMMAND_CHECK_BIND_FB));
    }

    @Test
    public void aCheckWithTheServerDownIsHeardOnTheMainThread() throws Exception {
        signIn("carol");
        // With the server stopped, the check can only end in errcallback.
        GameServer.stop();
        final List<String> heard = new CopyOnWriteArrayList<String>();
        CommandManager.getInstance().invoke(CommandManager.COMMAND_CHECK_BIND_FB, InvokeParam.Create().setContext(game)
                .setParams(new Object[]{new CheckFbBindCallbackListener() {
                    @Override
                    public void resultcallback(boolean bound) {
                    }

                    @Override
                    public void errcallback(String msg) {
                        // The thread is recorded inside the callback, so the assertion shows which
                        // looper delivered it.
                        heard.add(msg + (Looper.myLooper() == Looper.getMainLooper() ? " on the main thread" : " on another"));
                    }
                }}));
        Host.runUntil(game, () -> !heard.isEmpty(), 10000);
        assertEquals("[network error on the main thread]", heard.toString());
    }

    @Test
    public void likeReportsLikedThenAlreadyLiked() throws Exception {
        JodoConfig.refreshDynamicConfigs(game, "{\"isFacebookLikeEnable\":true}");
        // Like is on but the Facebook app is not installed yet: 13; once installed the first like
        // gives 0, a second gives 14, and with like turned off 16.
        assertEquals("show_facebook_like_view: onFaceBookLikeCallBack 13", call(CommandManager.COMMAND_SHOW_FACEBOOK_LIKE_VIEW));
        installFacebookApp();
        assertEquals("show_facebook_like_view: onFaceBookLikeCallBack 0", call(CommandManager.COMMAND_SHOW_FACEBOOK_LIKE_VIEW));
        assertEquals("show_facebook_like_view: onFaceBookLikeCallBack 14", call(CommandManager.COMMAND_SHOW_FACEBOOK_LIKE_VIEW));
        JodoConfig.refreshDynamicConfigs(game, "{\"isFacebookLikeEnable\":false}");
        assertEquals("show_facebook_like_view: onFaceBookLikeCallBack 16", call(CommandManager.COMMAND_SHOW_FACEBOOK_LIKE_VIEW));
    }

    @Test
    public void shareReportsSharedThenWaitsForTheInterval() throws Exception {
        // fbShareInterval is 3600000 ms, one hour, so a second share right after the first gives
        // 18, and with sharing off 17.
        JodoConfig.refreshDynamicConfigs(game, "{\"isFacebookShareEnable\":true,\"fbShareInterval\":3600000}");
        installFacebookApp();
        assertEquals("show_facebook_share_view: onFaceBookShareCallBack 0", call(CommandManager.COMMAND_SHOW_FACEBOOK_SHARE_VIEW));
        assertEquals("show_facebook_share_view: onFaceBookShareCallBack 18", call(CommandManager.COMMAND_SHOW_FACEBOOK_SHARE_VIEW));
        JodoConfig.refreshDynamicConfigs(game, "{\"isFacebookShareEnable\":false}");
        assertEquals("show_facebook_share_view: onFaceBookShareCallBack 17", call(CommandManager.COMMAND_SHOW_FACEBOOK_SHARE_VIEW));
    }
}
