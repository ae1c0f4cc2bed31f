/*
 * A Runnable that waits for one HTTP post and reports its outcome to the callback when one is
 * given. The form parameters are built fresh on each run, while the header list comes from the
 * shared ChannelInfoProvider instance. The request turns off the progress dialog and retries. A
 * null result and a thrown exception both count as failure.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts type, key and comment plus the general channel infos to the update-check endpoint over
 * https, as a plain form (not encrypted by the SDK, uncompressed), and reports through the optional
 * callback.
 */
final class UpdateCheckTask implements Runnable {
    final String type;
    final String key;
    final String comment;
    final Context context;
    final UpdateCheckCallback callback;

    UpdateCheckTask(String type, String key, String comment, Context context, UpdateCheckCallback callback) {
        this.type = type;
        this.key = key;
        this.comment = comment;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Headers are read when the task runs rather than when it is built, so channel-info
        // changes made after construction are still sent.
        List<NameValuePair> generalInfos = ChannelInfoProvider.instance.getHeaders();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("t", type));
        postParams.add(new BasicNameValuePair("key", key));
        postParams.add(new BasicNameValuePair("comment", comment));

        // Exceptions thrown inside the callbacks are caught here too, so an exception thrown by
        // onSuccess leads to an onFailure call as well.
        try {
            String result = HttpRequestBuilder.create(context, "https://reports.example/updatecheck.do",
                    postParams, generalInfos).setShowDialog(false).setRetry(false).execute();

            if (result == null) {
                if (callback != null) {
                    // A null body from execute is reported with a fixed message rather than an
                    // exception.
                    callback.onFailure("打日志失败了");
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // getMessage can return null, so onFailure may receive null.
            String errMsg = e.getMessage();
            if (callback != null) {
                callback.onFailure(errMsg);
            }
        }

        LogUtil.d("JodoOnGameLaunch.run 6");
    }
}
