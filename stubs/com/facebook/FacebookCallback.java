// Stand-in for the Facebook SDK's FacebookCallback.
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: how a login, share or app-request result
 * reaches the caller, through CallbackManager.onActivityResult.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
