package com.ralradex.paysdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralradex.paysdk.acitivity.BaseActivity;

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

    private static final String LIVECHAT = "jodoplay_buoy_detail_window_livechat";

    /** A popup as the login and notice screens are: a view in the shared dialog. */
    public static class Popup extends BaseActivity {
        @Override
        public void initView() {
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void initShowsTheBallWithItsRedPointsAndPopupsFollowIt() {
        try {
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

        BuoyView.increaseRedPoint(game, LIVECHAT);
        BuoyView.increaseRedPoint(game, LIVECHAT);
        assertEquals("a chat message lights the ball", View.VISIBLE, buoy.ctrlBadge.getVisibility());
        tap(buoy.ctrlView);
        assertNotNull("a tap opens the menu", buoy.detailWindow.getParent());
        assertEquals("2", buoy.liveChatBadge.getText().toString());
        tap(buoy.ctrlView);
        assertNull("a second tap closes it", buoy.detailWindow.getParent());
        BuoyView.clearRedPointAndRefresh(game, LIVECHAT);
        assertEquals(View.GONE, buoy.ctrlBadge.getVisibility());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        BuoyView.setVisible(false);
        BaseActivity.PopupWindow(other, Popup.class);
        assertTrue("the ball moves over the popup's activity", buoy.context == other && buoy.ctrlView.getParent() != null);
        assertTrue("no status bar over the game: the popup is fullscreen", (ShadowDialog.getLatestDialog().getWindow()
                .getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
