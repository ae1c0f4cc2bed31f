/*
 * Waits, by looping without any pause, until the activity's like view has an object id and a like
 * controller. It then toggles the like once and sets the activity's finishPending flag.
 */
package com.ralradex.paysdk;

import android.text.TextUtils;

/**
 * Toggle like
 */
final class LikeToggleTask implements Runnable {
    final CustomerServiceActivity activity;

    LikeToggleTask(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean ok = false;
        while (!ok) {
            if (!TextUtils.isEmpty(activity.likeView.objectId) && activity.likeView.likeActionController != null) {
                activity.likeView.toggleLike();
                activity.finishPending = true;
                ok = true;
            }
        }
    }
}
