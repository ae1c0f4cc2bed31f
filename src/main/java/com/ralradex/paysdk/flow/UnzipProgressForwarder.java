/*
 * Forwards ZipUtil unzip progress to the owning UnzipTask2's Handler as message what 200, with
 * progress in arg1 and max in arg2.
 */
package com.ralradex.paysdk.flow;

import com.ralradex.common.helper.UnzipProgressListener;

final class UnzipProgressForwarder
        implements UnzipProgressListener {
    final UnzipTask2 task;

    UnzipProgressForwarder(UnzipTask2 task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int progress, int max) {
        task.handler.sendMessage(task.handler.obtainMessage(200, progress, max));
    }
}
