/*
 * Responds to an FCM token refresh by calling b.a with false, then b.c.
 */
package com.ralradex.FCM;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class JodoInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        b.a(this,false);
        b.c(this);
    }

}
