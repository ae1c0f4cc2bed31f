/*
 * Exercises the floating ball. The static BuoyView has to be shown before getInstance works, and
 * updateCtrlBadge attaches it to the window. Red point counts drive its badges, taps on the ball
 * open and close the menu, and opening a popup moves the ball to the popup's activity. Menu
 * entries are clicked by resource name to start web pay or live chat. tearDown releases the static
 * ball, so every test starts without one, which the first test's getInstance check depends on.
 */
package com.ralradex.paysdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.livechat.LiveChatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The floating ball as init and the popups use it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuoyViewTest {

    /**
     * Resource id name of the live chat menu entry; the same string is the key of its red point
     * counter.
     */
    private static final String LIVECHAT = "jodoplay_buoy_detail_window_livechat";

    /** A popup as the login and notice screens are: a view in the shared dialog. */
    public static class Popup extends BaseActivity {
        @Override
        public void initView() {
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; the down alone would not count
        // as one.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The ball on the game's screen, with its menu opened by a tap. */
    private static BuoyView menuOn(Activity game) {
        BuoyView.show(game);
        BuoyView buoy = BuoyView.getInstance();
        buoy.updateCtrlBadge();
        tap(buoy.ctrlView);
        return buoy;
    }

    private static void pick(BuoyView buoy, String entry) {
        // The entry's id is looked up by name in the buoy's own context, then clicked as the
        // player would.
        buoy.detailView.findViewById(ResourceUtil.getIdentifier(buoy.context, "id", entry)).performClick();
    }

    @After
    public void tearDown() {
        // Without this the ball left by one test would be there at the start of the next.
        BuoyView.release();
    }

    @Test
    public void initShowsTheBallWithItsRedPointsAndPopupsFollowIt() {
        try {
            // Before show there is no instance, and getInstance is expected to throw a
            // RuntimeException.
            BuoyView.getInstance();
            fail("no buoy before init shows it");
        } catch (RuntimeException expected) {
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BuoyView.show(game);
        BuoyView buoy = BuoyView.getInstance();
        assertNull("show alone adds nothing", buoy.ctrlView.getParent());
        buoy.updateCtrlBadge();
        assertNotNull("the ball is in the game's window", buoy.ctrlView.getParent());
        assertEquals(View.GONE, buoy.ctrlBadge.getVisibility());

        // Two messages: the badge shows and the menu's live chat count reads "2".
        BuoyView.increaseRedPoint(game, LIVECHAT);
        BuoyView.increaseRedPoint(game, LIVECHAT);
        assertEquals("a chat message lights the ball", View.VISIBLE, buoy.ctrlBadge.getVisibility());
        tap(buoy.ctrlView);
        assertNotNull("a tap opens the menu", buoy.detailWindow.getParent());
        assertEquals("2", buoy.liveChatBadge.getText().toString());
        tap(buoy.ctrlView);
        assertNull("a second tap closes it", buoy.detailWindow.getParent());
        // Clearing the live chat key drops the count to zero, and the ball's badge goes back to
        // GONE.
        BuoyView.clearRedPointAndRefresh(game, LIVECHAT);
        assertEquals(View.GONE, buoy.ctrlBadge.getVisibility());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The ball is hidden before the popup opens; the check after it is that it moves and is
        // attached on the other activity.
        BuoyView.setVisible(false);
        BaseActivity.PopupWindow(other, Popup.class);
        assertTrue("the ball moves over the popup's activity", buoy.context == other && buoy.ctrlView.getParent() != null);
        // The mask leaves just the FLAG_FULLSCREEN bit; non-zero means the popup's window is
        // fullscreen.
        assertTrue("no status bar over the game: the popup is fullscreen", (ShadowDialog.getLatestDialog().getWindow()
                .getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void webPayGetsTheRoleNameWhole() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Account2 account = new Account2();
        account.setGameUid("100001");
        JodoAccountManager accounts = JodoAccountManager.getInstance(game);
        accounts.setCurrentAccount(account);
        accounts.setCurrentServerID(game, "s1");
        // A role name with "&" and spaces: unencoded in the URL it would be cut at the "&" and
        // come back as "Tom ".
        accounts.setCurrentRoleName(game, "Tom & Jerry");
        pick(menuOn(game), "jodoplay_buoy_detail_window_webpay");
        // The page URL arrives in the glc_kbu extra; getQueryParameter decodes it, so the whole
        // name coming back shows it was encoded.
        Uri page = Uri.parse(shadowOf(game).getNextStartedActivity().getStringExtra("glc_kbu"));
        assertEquals("Tom & Jerry", page.getQueryParameter("roleName"));
        assertEquals("s1", page.getQueryParameter("serverid"));
    }

    @Test
    public void liveChatInItsDialogShowsOnTheScreenOfTheTime() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().init(game);
        // Turns live chat on and has it open in a dialog and not in its own page.
        JodoConfig.refreshDynamicConfigs(game, "{\"liveChatOpen\":true,\"livechat_show_in_dialog\":true}");
        LiveChatManager.init(game.getApplicationContext());
        pick(menuOn(game), LIVECHAT);
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        chat.dismiss();

        // the game's first screen is done; the chat opens again from the ball on the next one
        InvokeParam param = InvokeParam.Create().setContext(game);
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_PAUSE, param);
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_DESTROY, param);
        // The first screen is taken through pause and destroy and finished, and resume is then
        // sent for the next one.
        game.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_RESUME, InvokeParam.Create().setContext(next));
        pick(menuOn(next), LIVECHAT);
        chat = ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        // The dialog's context wraps the activity; its base has to be the new screen, not the
        // finished one.
        assertSame(next, ((ContextWrapper) chat.getContext()).getBaseContext());
    }
}
