/*
 * Runs the resource version check on a background thread and holds the calling thread on a
 * one-count latch until the task releases it; the task receives this command so it can reach the
 * latch.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;

import java.util.concurrent.CountDownLatch;

/**
 * <pre>
 * 功能概述:
 * 资源版本检查: blocks until ResourceVersionCheckTask has stored the result
 * (JodoConfig.setCheckResourceResult, which GET_DIS reads back).
 * </pre>
 */
public class AppInitCmd extends ICommand {

    /**
     * Replaced on every invoke before the task starts, so the task always counts down the latch of
     * the current call.
     */
    CountDownLatch downLatch;

    @Override
    public void invoke(InvokeParam param) {
        downLatch = new CountDownLatch(1);
        MainThreadHelper.runInBackground(new ResourceVersionCheckTask(this, param.getContext()));
        try {
            // Blocks the calling thread; an interrupt ends the wait early, the exception is only
            // logged, and invoke returns possibly before the result is stored.
            downLatch.await();
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
