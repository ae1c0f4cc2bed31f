// Stand-in for the Facebook screens the SDK opens for a result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.internal.StandInGraph;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Stand-in for the Facebook screens the SDK opens for a result (sign-in, the share dialog and the
 * app-request dialog); the Facebook app and site can't be had here. It answers at once for the
 * Facebook user of this device, whose id it makes once and keeps in its own preferences: sign-in
 * grants the asked permissions with a fresh token, a share returns a post id, a request its id and
 * recipients. The caller gets the answer in onActivityResult and hands it to CallbackManager.
 * Needs an activity entry in the host's manifest.
 */
public class LoginActivity extends Activity {
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String ACTION_APP_REQUEST = "com.facebook.standin.APP_REQUEST";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_RECIPIENTS = "recipients";
    public static final String EXTRA_MESSAGE = "message";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("com.facebook.standin", MODE_PRIVATE);
        String userId = prefs.getString(EXTRA_USER_ID, null);
        if (userId == null) {
            // Gives a random 15-digit id (from 10^14 up to 10^15 - 1), fixed per device by these
            // preferences rather than taken from a Facebook account.
            userId = String.valueOf(100000000000000L + (new Random().nextLong() & Long.MAX_VALUE) % 900000000000000L);
            prefs.edit().putString(EXTRA_USER_ID, userId).apply();
        }
        Intent request = getIntent();
        Intent result = new Intent();
        if (ACTION_LOGIN.equals(request.getAction())) {
            ArrayList<String> permissions = new ArrayList<String>();
            // Every asked permission is granted, and public_profile is always added; the real
            // sign-in lets the user decline some.
            permissions.add("public_profile");
            if (request.getStringArrayListExtra(EXTRA_PERMISSIONS) != null) {
                permissions.addAll(request.getStringArrayListExtra(EXTRA_PERMISSIONS));
            }
            result.putExtra(EXTRA_TOKEN, StandInGraph.issueToken(userId));
            result.putExtra(EXTRA_USER_ID, userId);
            result.putExtra(EXTRA_EXPIRES, new Date().getTime() + TOKEN_LIFETIME_MS);
            result.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions);
        } else if (ACTION_SHARE.equals(request.getAction())) {
            result.putExtra(EXTRA_POST_ID, StandInGraph.share(userId));
        } else if (ACTION_APP_REQUEST.equals(request.getAction())) {
            ArrayList<String> recipients = request.getStringArrayListExtra(EXTRA_RECIPIENTS);
            result.putExtra(EXTRA_REQUEST_ID, StandInGraph.sendRequests(userId, recipients, request.getStringExtra(EXTRA_MESSAGE)));
            result.putStringArrayListExtra(EXTRA_RECIPIENTS, recipients);
        } else {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
