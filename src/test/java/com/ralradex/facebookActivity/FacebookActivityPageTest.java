package com.ralradex.facebookActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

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
        Matcher m = Pattern.compile("javascript:" + fn + "\\(window\\.myAndroid\\.getReslut\\('(\\d+)'\\)\\);").matcher(url);
        assertTrue(url, m.matches());
        return new JSONObject(bridge.getReslut(m.group(1)));
    }

    @Test
    public void giftReachesTheGameAndSessionCommandsLogInWhenAsked() throws Exception {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        LoginManager.getInstance().logOut();
        PayLauncher.inProgress = false;
        game.call(CommandManager.COMMAND_SHOW_FACEBOOK_ACTIVITY);
        assertEquals("The SDK is still starting; please open the event again shortly.", ShadowToast.getTextOfLatestToast());

        PayLauncher.inProgress = true; // init finished
        game.call(CommandManager.COMMAND_SHOW_FACEBOOK_ACTIVITY);
        page = (WebView) ((ViewGroup) FacebookViewController.getInstance().getContainerView()).getChildAt(0);
        assertEquals(FacebookManager.PAGE_URL, shadowOf(page).getLastLoadedUrl());
        bridge = (FacebookJavaInterface) shadowOf(page).getJavascriptInterface("myAndroid");

        bridge.invoke("ConsumeGift", "{\"cpGiftId\":\"g7\",\"message\":\"hello\"}", "onGift");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ShowFacebookActivity: onGiftConsumed g7 hello", game.heard.get(game.heard.size() - 1));
        assertEquals(0, reply("onGift").getJSONObject("state").getInt("code"));

        // no Facebook session: not_log_in, unless the page asked for a login first (SetMock)
        bridge.invoke("GetFacebookInfo", null, "onInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1003, reply("onInfo").getJSONObject("state").getInt("code"));
        final String notLoggedIn = shadowOf(page).getLastLoadedUrl();
        bridge.invoke("SetMock", "true", null);
        bridge.invoke("GetFacebookInfo", null, "onInfo");
        Host.runUntil(game, () -> !shadowOf(page).getLastLoadedUrl().equals(notLoggedIn), 10000);
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), reply("onInfo").getJSONObject("data").getString("facebook_uid"));
    }
}
