/*
 * Command for the game's onPause that only calls BuoyView.onPause; it ignores the param, and its
 * query entry always answers null.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.buoy.BuoyView;

/**
 * <pre>
 * 功能概述:
 * 游戏 Activity 的 onPause: the buoy leaves the window and stops listening to the accelerometer
 * until activity_on_resume.
 * </pre>
 */
public class ActivityOnPauseCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        BuoyView.onPause();
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
