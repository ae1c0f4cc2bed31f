/*
 * Opens the Facebook activity page through GameActivity's command and takes the WebView that is
 * the first child of FacebookViewController's container. It then calls the JavaScript interface
 * registered as myAndroid directly, as the page's script would. Answers come back as a javascript:
 * URL loaded into that same WebView, naming the callback and a result id. reply parses that URL
 * and fetches the JSON by id through getReslut.
 */
package com.ralradex.facebookActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ralradex.example.GameActivity;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Facebook activity page (ShowFacebookActivity) and its window.myAndroid bridge, as the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookActivityPageTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private WebView page;
    private FacebookJavaInterface bridge;

    /** The page's answer to its last call: the result its callback fn fetches with getReslut. */
    private JSONObject reply(String fn) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        // The pattern must match the whole URL. For example,
        // javascript:onGift(window.myAndroid.getReslut('3')); yields id 3. Any other last URL
        // fails the assert, with the URL as the message.
        Matcher m = Pattern.compile("javascript:" + fn + "\\(window\\.myAndroid\\.getReslut\\('(\\d+)'\\)\\);").matcher(url);
        assertTrue(url, m.matches());
        return new JSONObject(bridge.getReslut(m.group(1)));
    }

    /** The game opens the Facebook page (init finished): its WebView and the bridge its script calls. */
    private void showPage(GameActivity game) {
        PayLauncher.initFinished = true;
        game.call(CommandManager.COMMAND_SHOW_FACEBOOK_ACTIVITY);
        // The cast throws if the container's first child is not the page's WebView.
        page = (WebView) ((ViewGroup) FacebookViewController.getInstance().getContainerView()).getChildAt(0);
        bridge = (FacebookJavaInterface) shadowOf(page).getJavascriptInterface("myAndroid");
    }

    @Test
    public void giftReachesTheGameAndSessionCommandsLogInWhenAsked() throws Exception {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        LoginManager.getInstance().logOut();
        // While init is unfinished the command shows a toast instead of the page. showPage sets
        // the flag to true before opening it.
        PayLauncher.initFinished = false;
        game.call(CommandManager.COMMAND_SHOW_FACEBOOK_ACTIVITY);
        assertEquals("The SDK is still starting; please open the event again shortly.", ShadowToast.getTextOfLatestToast());

        showPage(game);
        assertEquals(FacebookManager.PAGE_URL, shadowOf(page).getLastLoadedUrl());

        bridge.invoke("ConsumeGift", "{\"cpGiftId\":\"g7\",\"message\":\"hello\"}", "onGift");
        // Idling runs the work posted to the main looper, so the game's heard list and the reply
        // URL are current before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ShowFacebookActivity: onGiftConsumed g7 hello", game.heard.get(game.heard.size() - 1));
        assertEquals(0, reply("onGift").getJSONObject("state").getInt("code"));

        // no Facebook session: not_log_in, unless the page asked for a login first (SetMock)
        bridge.invoke("GetFacebookInfo", null, "onInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1003, reply("onInfo").getJSONObject("state").getInt("code"));
        // Saves the not-logged-in reply URL, so the wait below ends only once a different reply
        // has been loaded.
        final String notLoggedIn = shadowOf(page).getLastLoadedUrl();
        bridge.invoke("SetMock", "true", null);
        bridge.invoke("GetFacebookInfo", null, "onInfo");
        // A login is needed here, so instead of idling once the test polls until the last loaded
        // URL changes, with 10000 as the limit.
        Host.runUntil(game, () -> !shadowOf(page).getLastLoadedUrl().equals(notLoggedIn), 10000);
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), reply("onInfo").getJSONObject("data").getString("facebook_uid"));
    }

    /** The page's call, answered: its reply. */
    private JSONObject call(GameActivity game, String command, String args, String fn) throws Exception {
        // A reply whose URL equals the previous one would not end the wait, so the call would run
        // to its limit.
        final String before = shadowOf(page).getLastLoadedUrl();
        bridge.invoke(command, args, fn);
        Host.runUntil(game, () -> !shadowOf(page).getLastLoadedUrl().equals(before), 10000);
        return reply(fn);
    }

    @Test
    public void inviteShareAndDeleteAnswerThePage() throws Exception {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        showPage(game);
        // Turning SetMock on lets the calls below log in when they need a session, as the first
        // test shows for GetFacebookInfo.
        bridge.invoke("SetMock", "true", null);

        JSONObject invited = call(game, "InviteFriends", "{\"friends\":[\"f1\",\"f2\"],\"title\":\"Join\",\"message\":\"Come\"}", "onInvite");
        assertEquals("[\"f1\",\"f2\"]", invited.getJSONObject("data").getJSONArray("list").toString());
        JSONObject shared = call(game, "ShareFacebook", "{\"url\":\"https://game.example/event\"}", "onShare");
        assertTrue(shared.getJSONObject("data").has("postid"));

        // a token Facebook no longer knows: listing the requests fails, and the page hears it
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Keeps the user, permissions and expiry but swaps the token string, so only the token
        // itself goes bad.
        AccessToken.setCurrentAccessToken(new AccessToken("EAArevoked", token.getUserId(), token.getPermissions(), token.getExpires()));
        assertEquals(1000, call(game, "DeleteGameRequest", null, "onDelete").getJSONObject("state").getInt("code"));
    }

    @Test
    public void aPageThatFailsToLoadIsTriedOnceMore() throws Exception {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        showPage(game);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // the device is offline: each load of the page fails, as the WebView reports it
        for (int i = 0; i < 3; i++) {
            client.onPageStarted(page, FacebookManager.PAGE_URL, null);
            page.loadUrl("about:blank");
            client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", FacebookManager.PAGE_URL);
            // Only the first error reloads PAGE_URL. In later rounds the last URL stays
            // about:blank, so a failed page is retried once and then left.
            assertEquals(i == 0 ? FacebookManager.PAGE_URL : "about:blank", shadowOf(page).getLastLoadedUrl());
        }
        // Runs any work the error handling posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
