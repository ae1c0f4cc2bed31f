// Stand-in for the LINE SDK's LineLoginFuture.
package jp.line.android.sdk.login;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.api.FutureStatus;

/**
 * Stand-in for the LINE SDK's LineLoginFuture: a sign-in under way. Its listeners are told on the
 * main thread once it completes, including listeners added after that.
 */
public class LineLoginFuture {
    private final List<LineLoginFutureListener> listeners = new ArrayList<LineLoginFutureListener>();
    private FutureStatus status;
    private String accessToken;
    private int expire;

    public synchronized FutureStatus getStatus() {
        return status;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    /** Expiry of the access token, in seconds since 1970. */
    public synchronized int getExpire() {
        return expire;
    }

    public synchronized LineLoginFuture addFutureListener(LineLoginFutureListener listener) {
        listeners.add(listener);
        if (status != null) {
            notifyListeners();
        }
        return this;
    }

    synchronized void complete(FutureStatus status, String accessToken, int expire) {
        this.status = status;
        this.accessToken = accessToken;
        this.expire = expire;
        notifyListeners();
    }

    private void notifyListeners() {
        final List<LineLoginFutureListener> toNotify = new ArrayList<LineLoginFutureListener>(listeners);
        listeners.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LineLoginFutureListener listener : toNotify) {
                    listener.loginComplete(LineLoginFuture.this);
                }
            }
        });
    }
}
