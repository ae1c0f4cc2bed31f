/*
 * Command for the game's onDestroy that only calls BuoyView.release; it ignores the param, and its
 * query entry always answers null.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.buoy.BuoyView;

/**
 * <pre>
 * 功能概述:
 * 游戏 Activity 的 onDestroy: the buoy of this Activity is let go (its position is kept for the
 * next one).
 * </pre>
 */
public class ActivityOnDestroyCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        BuoyView.release();
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
