package com.ralradex.pccs3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.testing.Host;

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
        LiveChatManager.init(game.getApplicationContext());
    }

    private void config(String json) {
        JodoConfig.refreshDynamicConfigs(game, "{\"isOpenHelpCenter\":true,\"liveChatOpen\":true,\"csContact\":\"support@game\"" + json + "}");
    }

    private <T extends Fragment> T shows(final Class<T> page) throws Exception {
        assertTrue(page.getSimpleName(), Host.runUntil(game, () -> page.isInstance(ChatActivity.currentFragment), 10000));
        return page.cast(ChatActivity.currentFragment);
    }

    private void click(Fragment page, String id) {
        page.getView().findViewById(ResourceUtil.getIdentifier(game, "id", id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String chatUrl(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = chatUrl(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    @Test
    public void helpCenterLeadsToLiveChatAndBackCloses() throws Exception {
        config("");
        CustomerServiceActivity.start(game, 1, "", "");
        HelpCenterFragment help = shows(HelpCenterFragment.class);
        ChatActivity screen = (ChatActivity) help.getActivity();
        assertEquals("Contact: support@game", ((android.widget.TextView) help.getView().findViewById(
                ResourceUtil.getIdentifier(game, "id", "jodoplay_service_helpcenter_contact"))).getText().toString());

        click(help, "jodoplay_service_helpcenter_livechat");
        LiveChatFragment chat = shows(LiveChatFragment.class);
        assertEquals("https://chat.service.example/chat/index.html", chatUrl(chat.getView()));

        screen.onBackPressed();
        help = shows(HelpCenterFragment.class);

        // live chat closed: a toast with the contact, and the page stays
        config(",\"liveChatOpen\":false");
        click(help, "jodoplay_service_helpcenter_livechat");
        assertEquals("Live chat is closed. Contact: support@game", ShadowToast.getTextOfLatestToast());
        assertTrue(ChatActivity.currentFragment instanceof HelpCenterFragment);

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void problemChatInFeedbackModeFillsTheFormAndSendsItToLiveChat() throws Exception {
        config(",\"serviceMode\":2");
        CustomerServiceActivity.start(game, 2, "Payment", "Gems not received");
        FeedbackFragment form = shows(FeedbackFragment.class);
        EditText desc = (EditText) form.getView().findViewById(ResourceUtil.getIdentifier(game, "id", "jodoplay_service_feedback_desc"));
        assertEquals("Gems not received", desc.getText().toString());
        desc.setText("Gems not received after paying");

        click(form, "jodoplay_service_feedback_send");
        LiveChatFragment chat = shows(LiveChatFragment.class);
        assertEquals("https://chat.service.example/chat/index.html?problem_type=Payment&problem_desc=Gems%20not%20received%20after%20paying",
                chatUrl(chat.getView()));

        chat.getActivity().onBackPressed();
        shows(FeedbackFragment.class);
    }
}
