/*
 * Sends the game's lifecycle commands through CommandManager and follows the floating ball. Pause
 * detaches its control view from the window, and resume attaches it again and calls every
 * ResumeListener in ListenerRegistry. After destroy, resume with a new activity builds a new
 * BuoyView on that screen. resumed counts ResumeListener calls, so the test can check resume fires
 * them exactly once.
 */
package com.ralradex.paysdk.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.download.ListenerRegistry;
import com.ralradex.paysdk.download.ResumeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's lifecycle handed to the SDK (activity_on_pause / resume / destroy) moves the buoy.
 */
@RunWith(RobolectricTestRunner.class)
public class BuoyLifecycleCommandsTest {

    private int resumed;

    @Test
    public void pauseTakesTheBallAwayResumeBringsItBackDestroyLetsItGo() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().init(game);
        ListenerRegistry.register(new ResumeListener() {
            @Override
            public void resume() {
                resumed++;
            }
        });
        BuoyView.show(game); // as SDK init shows it
        BuoyView buoy = BuoyView.getInstance();
        // show alone leaves the ball detached; updateCtrlBadge is what attaches it, so the pause
        // that follows has a view to remove.
        buoy.updateCtrlBadge();
        InvokeParam param = InvokeParam.Create().setContext(game);

        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_PAUSE, param);
        // A null parent means the control view is no longer in a window.
        assertNull(buoy.ctrlView.getParent());
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_RESUME, param);
        assertNotNull(buoy.ctrlView.getParent());
        assertEquals(1, resumed);

        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_PAUSE, param);
        // Pause then destroy, as when the game's screen closes for good.
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_DESTROY, param);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_RESUME, InvokeParam.Create().setContext(next));
        // assertNotSame compares identity, so the buoy has to be a new instance and not the old
        // one moved.
        assertNotSame("a new ball for the next screen", buoy, BuoyView.getInstance());
        assertNotNull(BuoyView.getInstance().ctrlView.getParent());
    }
}
