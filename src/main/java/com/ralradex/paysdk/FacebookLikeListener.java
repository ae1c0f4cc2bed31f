/*
 * Ends a Facebook like action. It stores the liked state under the object id, tells the game only
 * when the object was liked, and always closes the activity.
 */
package com.ralradex.paysdk;

import com.facebook.share.internal.LikeActionController;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * FB like done: the liked page is remembered (ShowFaceBookLikeViewCmd answers 14 for it from then
 * on) and the game is told 0
 */
final class FacebookLikeListener implements LikeActionController.OnLikeListener {
    final CustomerServiceActivity activity;

    FacebookLikeListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLike(boolean liked, String objectId) {
        // Stored even when false, so an unlike overwrites an earlier true for the same object.
        PrefsHelper.putBoolean(activity.getApplicationContext(), objectId, liked);
        if (liked) {
            CallbackRegistry.getFaceBookLikeCallbackListener().onFaceBookLikeCallBack(0);
        }
        activity.finish();
    }
}
