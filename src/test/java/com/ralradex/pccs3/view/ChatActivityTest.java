/*
 * Opens customer service from a bare Robolectric activity and follows which fragment
 * ChatActivity.currentFragment holds as clicks, Back and page script calls are driven.
 * Host.runUntil plays the device, so the screens, services and results the SDK starts actually run
 * while a helper waits for a fragment type. The other helpers click a view found by resource name
 * and read the last URL loaded into the page's WebView. Each test applies its dynamic config
 * before opening anything; one test changes it mid-way to close live chat.
 */
package com.ralradex.pccs3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.testing.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer service as the buoy's help-center entry and the problem chat open it
 * (CustomerServiceActivity types 1 and 2): the help center, the feedback form, live chat and Back
 * between them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Live chat is initialised with the application context before any test opens it.
        LiveChatManager.init(game.getApplicationContext());
    }

    private void config(String json) {
        // The extra json is spliced in just before the closing brace, so it must be empty or start
        // with a comma, e.g. ",\"serviceMode\":2".
        JodoConfig.refreshDynamicConfigs(game, "{\"isOpenHelpCenter\":true,\"liveChatOpen\":true,\"csContact\":\"support@game\"" + json + "}");
    }

    private <T extends Fragment> T shows(final Class<T> page) throws Exception {
        // currentFragment is static and is re-read after each looper step; the wait gives up after
        // 10 seconds and fails with the page's simple class name.
        assertTrue(page.getSimpleName(), Host.runUntil(game, () -> page.isInstance(ChatActivity.currentFragment), 10000));
        return page.cast(ChatActivity.currentFragment);
    }

    private void click(Fragment page, String id) {
        // Ids are resolved by name at run time; idling afterwards lets the fragment change posted
        // by the click take effect before the next check.
        page.getView().findViewById(ResourceUtil.getIdentifier(game, "id", id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String chatUrl(View view) {
        // Only the most recent load counts, so a later javascript: call replaces the page URL in
        // what this returns.
        return shadowOf(Host.webView(view)).getLastLoadedUrl();
    }

    /** What the chat page's script calls on its window.myAndroid. */
    private static Object script(WebView page, String method, String arg) throws Exception {
        // The bridge is whatever object the page registered as "myAndroid"; its method is looked
        // up by name with one String parameter and made accessible so it can be invoked from here.
        Object bridge = shadowOf(page).getJavascriptInterface("myAndroid");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        return m.invoke(bridge, arg);
    }

    @Test
    public void helpCenterLeadsToLiveChatAndBackCloses() throws Exception {
        config("");
        CustomerServiceActivity.start(game, 1, "", "");
        HelpCenterFragment help = shows(HelpCenterFragment.class);
        // The activity is kept because Back is pressed on it after its fragment has changed.
        ChatActivity screen = (ChatActivity) help.getActivity();
        assertEquals("Contact: support@game", ((android.widget.TextView) help.getView().findViewById(
                ResourceUtil.getIdentifier(game, "id", "jodoplay_service_helpcenter_contact"))).getText().toString());

        click(help, "jodoplay_service_helpcenter_livechat");
        LiveChatFragment chat = shows(LiveChatFragment.class);
        assertEquals("https://chat.service.example/chat/index.html", chatUrl(chat.getView()));

        // Back from live chat is expected to return to the help center, not to close the screen.
        screen.onBackPressed();
        help = shows(HelpCenterFragment.class);

        // live chat closed: a toast with the contact, and the page stays
        config(",\"liveChatOpen\":false");
        // The config was changed after the help center opened, so the click is expected to see
        // liveChatOpen false and only show a toast.
        click(help, "jodoplay_service_helpcenter_livechat");
        assertEquals("Live chat is closed. Contact: support@game", ShadowToast.getTextOfLatestToast());
        assertTrue(ChatActivity.currentFragment instanceof HelpCenterFragment);

        // With the help center on top, Back is expected to finish the whole screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPicturePickedForTheChatGoesToThePage() throws Exception {
        config("");
        // Type 2 without a serviceMode key is expected to open live chat directly; the last test
        // shows serviceMode 2 opening the form instead.
        CustomerServiceActivity.start(game, 2, "", "");
        final WebView page = Host.webView(shows(LiveChatFragment.class).getView());
        File picture = new File(game.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 4x4 PNG file is written so the picker result points at a readable image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The text after "|" names the page callback; the picker this opens is answered by no
        // screen of the app, so Host records it in asked.
        script(page, "excuteScript", "upLoadImg:|onPicture()");
        assertTrue("picker", Host.runUntil(game, () -> Host.asked != null, 10000));
        // 101 is the request code the chat is expected to use for its picker.
        assertEquals(101, Host.asked.requestCode);
        // This plays the player's choice: RESULT_OK with the file's URI, delivered to the chat's
        // activity.
        shadowOf(ChatActivity.currentFragment.getActivity()).receiveResult(Host.asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        final String callback = "javascript:onPicture('" + picture.getPath() + "');";
        // The page is expected to receive a javascript: call to the named callback with the picked
        // file's path.
        assertTrue(chatUrl(page), Host.runUntil(game, () -> callback.equals(chatUrl(page)), 10000));
        // getImage is expected to return the file as a base64 PNG data URL.
        assertTrue(((String) script(page, "getImage", picture.getPath())).startsWith("data:image/png;base64,"));
        Activity chat = ChatActivity.currentFragment.getActivity();
        chat.finish(); // the chat closes, as the next test expects
        // Host destroys finished screens only while it runs, so this wait gives the finished chat
        // time to be torn down.
        Host.runUntil(game, chat::isDestroyed, 5000);
    }

    @Test
    public void problemChatInFeedbackModeFillsTheFormAndSendsItToLiveChat() throws Exception {
        // serviceMode 2 is expected to make type 2 open the feedback form before live chat.
        config(",\"serviceMode\":2");
        CustomerServiceActivity.start(game, 2, "Payment", "Gems not received");
        FeedbackFragment form = shows(FeedbackFragment.class);
        EditText desc = (EditText) form.getView().findViewById(ResourceUtil.getIdentifier(game, "id", "jodoplay_service_feedback_desc"));
        // The problem description passed to start is expected to pre-fill the form.
        assertEquals("Gems not received", desc.getText().toString());
        desc.setText("Gems not received after paying");

        click(form, "jodoplay_service_feedback_send");
        LiveChatFragment chat = shows(LiveChatFragment.class);
        // The type and the edited description are expected as query parameters, with spaces
        // encoded as %20.
        assertEquals("https://chat.service.example/chat/index.html?problem_type=Payment&problem_desc=Gems%20not%20received%20after%20paying",
                chatUrl(chat.getView()));

        // Back from a chat opened by the form is expected to return to the form.
        chat.getActivity().onBackPressed();
        shows(FeedbackFragment.class);
    }
}
