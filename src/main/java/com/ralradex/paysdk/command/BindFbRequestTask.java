/*
 * Sends the request that binds the current game account to a Facebook user, then posts a result
 * task to the main thread. It reads the game uid and session token from the current account and
 * adds the Facebook token and user id. These go out with the channel headers. A null reply, a zero
 * status, a non-zero status and a thrown exception each lead to a different task. Every one of
 * those tasks clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class BindFbRequestTask implements Runnable {
    final Context context;
    final String accessToken;
    final String userId;

    BindFbRequestTask(Context context, String accessToken, String userId) {
        this.context = context;
        this.accessToken = accessToken;
        this.userId = userId;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run 1");
        List channels = ChannelInfoProvider.instance.getHeaders();
        List params = new ArrayList();
        Account2 account = JodoAccountManager.getInstance(context).getCurrentAccount();
        String gameUid = account.getGameUid();
        String sessionToken = account.getSessionToken();
        params.add(new BasicNameValuePair("gameuid", gameUid));
        params.add(new BasicNameValuePair("sessiontoken", sessionToken));
        params.add(new BasicNameValuePair("fbaccessToken", accessToken));
        params.add(new BasicNameValuePair("fbuserID", userId));

        String result = null;

        try {
            // The request shows no dialog and is not retried, so a single failed attempt goes
            // straight to the failure tasks.
            result = HttpRequestBuilder.create(context, "https://account.gamesdk.example/usercenter/bindfacebook", params, channels).setShowDialog(false).setRetry(false).execute();
            LogUtil.d("BindFB.run 3");

            if (result == null) {
                LogUtil.d("BindFB.run 4");
                MainThreadHelper.post(new BindFbNetworkErrorTask(this));
            } else {
                ApiResponse apiResult = ApiResponse.parse(result);
                // Status code 0 is the only success. BindFbServerErrorTask passes any other code
                // and message on unchanged.
                if (apiResult.getStatus().getCode() == 0) {
                    MainThreadHelper.post(new BindFbSuccessTask(this));
                } else {
                    MainThreadHelper.post(new BindFbServerErrorTask(this, apiResult));
                }
            }
        } catch (Exception exception) {
            MainThreadHelper.post(new BindFbExceptionTask(this, exception));
        }

        LogUtil.d("BindFB.run 7");
    }
}
