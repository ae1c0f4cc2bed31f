// Stand-in for the Facebook SDK's GameRequestDialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginActivity;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's GameRequestDialog: sends an app request through the stand-in's
 * LoginActivity, opened for a result; the request id and recipients come back through
 * CallbackManager.onActivityResult to the callback registered on the dialog that showed.
 */
public class GameRequestDialog {
    public static final int REQUEST_CODE = 0xFB03;

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private static GameRequestDialog shown;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return true;
    }

    public void show(GameRequestContent content) {
        shown = this;
        Intent intent = new Intent(activity, LoginActivity.class).setAction(LoginActivity.ACTION_APP_REQUEST);
        // With an empty list a request id still comes back though no one gets the request; the
        // SDK's dialog would let the user pick friends.
        intent.putStringArrayListExtra(LoginActivity.EXTRA_RECIPIENTS, new ArrayList<String>(content.getRecipients()));
        intent.putExtra(LoginActivity.EXTRA_MESSAGE, content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (shown != GameRequestDialog.this) {
                    return;
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onError(new FacebookException("Request failed"));
                } else {
                    callback.onSuccess(new Result(data.getStringExtra(LoginActivity.EXTRA_REQUEST_ID),
                            data.getStringArrayListExtra(LoginActivity.EXTRA_RECIPIENTS)));
                }
            }
        });
    }
}
