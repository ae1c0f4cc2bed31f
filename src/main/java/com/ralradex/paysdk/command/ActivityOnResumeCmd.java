/*
 * Command for the game's onResume that hands the current Activity to the buoy, puts the buoy back,
 * and then wakes the resume listeners; its query entry answers null.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.download.ListenerRegistry;

/**
 * <pre>
 * 功能概述:
 * 游戏 Activity 的 onResume (the context is the game's Activity): the buoy that onPause took off
 * the window comes back, and the resume listeners (extension download, update) are told the UI
 * may be shown again.
 * </pre>
 */
public class ActivityOnResumeCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        // The cast needs the game's Activity as the context; resume gets it before restore re-adds
        // the view.
        BuoyView.resume((Activity) param.getContext());
        BuoyView.restore();
        ListenerRegistry.notifyListeners();
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
