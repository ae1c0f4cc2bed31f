/*
 * Asks the user-center endpoint whether the current account has bound info, using its game uid and
 * session token, and reports the answer through the Facebook bind callback. Each branch posts a
 * small task to the main thread. Bind info holding a facebookuserid reports true. Bind info
 * without one, or no bind info at all, reports false. A null reply, a non-zero status or an
 * exception reaches an error callback.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.util.Log;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CheckFbMessageTask implements Runnable {
    final Context context;

    CheckFbMessageTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void run() {
        LogUtil.d("CheckFbMessageOnline.run 1");
        List extraHeaders = ChannelInfoProvider.instance.getHeaders();
        List<NameValuePair> params = new ArrayList();
        Account2 acc = JodoAccountManager.getInstance(this.context).getCurrentAccount();
        // If getCurrentAccount returns null, this line throws before the try, so no callback is
        // posted.
        String gameuid = acc.getGameUid();
        String sessiontoken = acc.getSessionToken();
        // psw signs the uid, the token and the token's characters at indexes 10 to 14; for a token
        // "abcdefghijklmnopqrst" that tail is "klmno". A token shorter than 15 characters throws
        // here, outside the try.
        String psw = SignUtil.sign(gameuid + sessiontoken + sessiontoken.substring(10, 15));
        params.add(new BasicNameValuePair("gameuid", gameuid));
        params.add(new BasicNameValuePair("sessiontoken", sessiontoken));
        params.add(new BasicNameValuePair("psw", psw));
        try {
            String ret = HttpRequestBuilder.create(this.context, "https://account.sdkvendor.example/usercenter/get_binded_info", params, extraHeaders).setShowDialog(false).setRetry(false).execute();
            // Every outcome, a null reply too, is posted to the main thread.
            if (ret == null) {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        CallbackRegistry.getFbBindCallback().errcallback("network error");
                    }
                });
            } else {
                ApiResponse jret = ApiResponse.parse(ret);
                // Status code 0 is the only success; any other code hands the whole parsed
                // response to ErrorCallbackTask.
                if (jret.getStatus().getCode() == 0) {
                    boolean has_acc_bined_info = jret.getData().has("acc_bined_info");
                    Log.e("djtest", "has_acc_bined_info:" + has_acc_bined_info);
                    if (has_acc_bined_info) {
                        // getJSONObject throws if acc_bined_info is present but not a JSON object,
                        // which lands in the catch and reaches CheckBindFbErrorTask.
                        if (jret.getData().getJSONObject("acc_bined_info").has("facebookuserid")) {
                            MainThreadHelper.post(new FbBoundResultTask(this));
                        } else {
                            MainThreadHelper.post(new FbNotBoundResultTask(this));
                        }
                    } else {
                        MainThreadHelper.post(new NoBindInfoResultTask(this));
                    }
                } else {
                    MainThreadHelper.post(new ErrorCallbackTask(this, jret));
                }
            }
            LogUtil.d("CheckFbMessageOnline.run 6");
        } catch (Exception e) {
            LogUtil.e(e);
            LogUtil.d("CheckFbMessageOnline.run 8-e:" + e.getMessage());
            MainThreadHelper.post(new CheckBindFbErrorTask(this, e));
        }
        LogUtil.d("CheckFbMessageOnline.run 7");
    }
}
