/*
 * Asks the account-list endpoint for a verdict on this install, signing the request from config
 * values, package data and a device uid. The reply goes to AccountListResultTask on the main
 * thread. Any failure, an empty reply included, posts NoNetworkDialogTask instead. That dialog's
 * confirm button leads back to CheckCMCmd.NewCountDownCheck, so the check repeats until a
 * non-empty reply arrives. The request returns its reply directly, and results reach the UI only
 * through MainThreadHelper posts.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.helper.StringCodec;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CheckAccountListTask implements Runnable {
    final Context context;

    CheckAccountListTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void run() {
        try {
            LogUtil.d("NewCountDownCheck1");
            String cpid = PaySdkConfig.instance.getCpid();
            String gameId = PaySdkConfig.instance.getGameId();
            String pkgName = this.context.getPackageName();
            // versionCode is an int; prefixing "" turns it into its decimal text, so for example
            // 42 becomes "42".
            String vc = "" + PackageUtil.getPackageInfo(this.context, pkgName).versionCode;
            String jodoplayUid = FingerInfo.getFinger(this.context).getUid(this.context);
            String channel = PaySdkConfig.instance.resolveChannel(this.context);
            // The millisecond time is both sent as ts and signed, so each request carries a
            // different signature.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // The decoded suffix enters only the signature input and is not among the body fields.
            String signStr2 = StringCodec.decode("MTIzMTIzMTIzO3NhaztrZGZnO2RqZ2pnamo", "utf-8");
            // Request signature over all parameters plus the decoded suffix
            String sign = SignUtil.sign(cpid + gameId + pkgName + vc + jodoplayUid + channel + timestamp + signStr2);
            LogUtil.d("NewCountDownCheck2");
            // Fields are added in the same order as the signed concatenation, with sign last. Any
            // sent value that differs from its signed counterpart changes the sign the server
            // would compute.
            List<NameValuePair> postBodys = new ArrayList();
            postBodys.add(new BasicNameValuePair("cpid", cpid));
            postBodys.add(new BasicNameValuePair("gameid", gameId));
            postBodys.add(new BasicNameValuePair("pn", pkgName));
            postBodys.add(new BasicNameValuePair("vc", vc));
            postBodys.add(new BasicNameValuePair("puid", jodoplayUid));
            postBodys.add(new BasicNameValuePair("channel", channel));
            postBodys.add(new BasicNameValuePair("ts", timestamp));
            postBodys.add(new BasicNameValuePair("sign", sign));
            List extraHttpHeader = ChannelInfoProvider.instance.getHeaders();
            LogUtil.d("NewCountDownCheck3");
            // There is no progress dialog and no retry, so a single failed attempt goes straight
            // to the catch path.
            String result = HttpRequestBuilder.create(this.context, "https://ucenter.sdkvendor.example/uc/loadaccountlist", postBodys, extraHttpHeader).setShowDialog(false).setRetry(false).execute();
            LogUtil.d("NewCountDownCheck4");
            if (TextUtils.isEmpty(result)) {
                LogUtil.d("NewCountDownCheck5");
                // Throwing here routes an empty or null reply into the same no-network dialog as a
                // network exception.
                throw new Exception("NewCountDownCheck5-network-err");
            }
            LogUtil.d("NewCountDownCheck6");
            MainThreadHelper.post(new AccountListResultTask(this, result));
        } catch (Exception e) {
            Log.e("djtest", "NewCountDownCheck-e-" + e.toString());
            MainThreadHelper.post(new NoNetworkDialogTask(this));
        }
    }
}
