// Stand-in for the Facebook SDK's ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginActivity;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog: shares a link through the stand-in's LoginActivity,
 * opened for a result; the post id comes back through CallbackManager.onActivityResult to the
 * callback registered on the dialog that showed.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB02;

    private static ShareDialog shown;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only link content passes here; the Facebook SDK also shows photo or video content when the
     * Facebook app is installed.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (shown != ShareDialog.this) {
                    return;
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onError(new FacebookException("Share failed"));
                } else {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra(LoginActivity.EXTRA_POST_ID)));
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        shown = this;
        // Opens the stub's LoginActivity, not the Facebook app or web share dialog.
        Intent intent = new Intent(activity, LoginActivity.class).setAction(LoginActivity.ACTION_SHARE);
        intent.setData(content.getContentUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
