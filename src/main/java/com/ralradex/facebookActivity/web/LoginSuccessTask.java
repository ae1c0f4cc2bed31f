/*
 * Calls the action's doInternal on the main thread after a successful login, reaching the action
 * and its request through the callback's LoginTask.
 */
package com.ralradex.facebookActivity.web;

final class LoginSuccessTask implements Runnable {
    final LoginCallback callback;

    LoginSuccessTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.task.owner.doInternal(callback.task.request);
    }
}
