// Stand-in for the Facebook SDK's LoginManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginActivity;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions opens the stand-in's
 * LoginActivity for a result; the answer comes back through CallbackManager.onActivityResult,
 * becomes the current AccessToken and goes to the registered callback.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(LoginActivity.EXTRA_TOKEN) == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(LoginActivity.EXTRA_TOKEN),
                            data.getStringExtra(LoginActivity.EXTRA_USER_ID),
                            data.getStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS),
                            new Date(data.getLongExtra(LoginActivity.EXTRA_EXPIRES, 0)));
                    AccessToken.setCurrentAccessToken(token);
                    // LoginResult carries nothing here, unlike the SDK's, which holds the token
                    // and the granted and declined permissions; read
                    // AccessToken.getCurrentAccessToken instead.
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, LoginActivity.class).setAction(LoginActivity.ACTION_LOGIN);
        intent.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
