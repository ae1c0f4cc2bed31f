/*
 * When the Facebook like view reports an error, sends -1 to the registered like callback listener
 * and then closes the CustomerServiceActivity that owns the view.
 */
package com.ralradex.paysdk;

import com.facebook.FacebookException;
import com.facebook.share.widget.LikeView;
import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * FB like throw error
 */
final class FacebookLikeErrorListener implements LikeView.OnErrorListener {
    final CustomerServiceActivity activity;

    FacebookLikeErrorListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookException e) {
        CallbackRegistry.getFaceBookLikeCallbackListener().onFaceBookLikeCallBack(-1);
        activity.finish();
    }
}
