/*
 * Refreshes the activity's jPointPanel through the receiver's reference, and does nothing while
 * jPointPanel is still null.
 */
package com.ralradex.paysdk;

final class PackageChangeTask implements Runnable {

    final PackageChangeReceiver receiver;

    PackageChangeTask(PackageChangeReceiver r) {
        this.receiver = r;
    }

    @Override
    public final void run() {
        if (receiver.activity.jPointPanel != null) {
            receiver.activity.jPointPanel.refresh();
        }
    }
}
