/*
 * Runs on the main thread after the account-list check fails and shows an alert built on the check
 * task's context. The alert has a message and only a confirm button. Pressing that button posts a
 * dismiss that reruns the check.
 */
package com.ralradex.paysdk.command;

import android.app.AlertDialog;

import com.ralradex.common.helper.ResourceUtil;

final class NoNetworkDialogTask implements Runnable {
        final CheckAccountListTask checkTask;

        NoNetworkDialogTask(CheckAccountListTask checkAccountListTask) {
            this.checkTask = checkAccountListTask;
        }

        @Override
        public final void run() {
            AlertDialog.Builder b = new AlertDialog.Builder(this.checkTask.context);
            b.setMessage(ResourceUtil.getString(this.checkTask.context, "jodoplay_check_resource_no_network", ""));
            b.setPositiveButton(ResourceUtil.getString(this.checkTask.context, "jodoplay_sys_notice_confirm", ""), new NoNetworkDialogClickListener(this));
            b.create().show();
        }
    }
