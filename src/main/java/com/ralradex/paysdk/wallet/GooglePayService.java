/*
 * Sends a Play purchase to the pay server for checking and delivery, and routes the outcome.
 * requestDelivery blocks a worker thread on the request and then posts the raw response, together
 * with the static handler, to the main thread. On success, sendResult deletes the stored record,
 * clears the error state, and consumes and finishes. On failure, notifyResult or reportCheckError
 * report to the CP order callback and show a retry prompt. Constructing a service overwrites the
 * static context and handler, so the static methods always reach the newest payment.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Wallet payment's link to the pay server: asks it to check and deliver a Play
 * purchase, and reports the outcome to the CP order and to the payment screen. One payment runs
 * at a time, so the current one is kept in handler.
 */
public final class GooglePayService {
    /**
     * Shared by the static methods. Every new instance resets context and handler to its own
     * activity.
     */
    static Context context;
    static GooglePayService handler;

    final GooglePayActivity activity;
    final GooglePayInfo info;

    GooglePayService(GooglePayActivity activity, GooglePayInfo info) {
        this.activity = activity;
        this.info = info;
        context = activity;
        handler = this;
    }

    /**
     * The CP order id is the key that callbacks are registered under, and it is the same key
     * notifyResult reports to.
     */
    String getCallbackId() {
        return info.getCpOrderId();
    }

    /**
     * Runs on a worker thread; the answer is handled on the main thread by OrderResponseHandler.
     */
    static void requestDelivery(String purchaseData, Context ctx, String token, GooglePayInfo info) throws Exception {
        // The role data is read from info, so the setters must have run before this call. Values
        // that were never set are passed as null.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cpid", PaySdkConfig.instance.getCpidValue()));
        params.add(new BasicNameValuePair("gameid", PaySdkConfig.instance.getGameIdValue()));
        params.add(new BasicNameValuePair("channel", PaySdkConfig.instance.resolveChannel(ctx)));
        params.add(new BasicNameValuePair("uid", info.getUid()));
        params.add(new BasicNameValuePair("token", info.getToken()));
        params.add(new BasicNameValuePair("cporderid", info.getCpOrderId()));
        params.add(new BasicNameValuePair("serverid", info.getServerId()));
        params.add(new BasicNameValuePair("servername", info.getServerName()));
        params.add(new BasicNameValuePair("rolename", info.getRoleName()));
        // Numbers and the flag go out as text. For example, price 499 becomes "499" and a fixed
        // price becomes "true".
        params.add(new BasicNameValuePair("rolelevel", String.valueOf(info.getRoleLevel())));
        params.add(new BasicNameValuePair("price", String.valueOf(info.getPrice())));
        params.add(new BasicNameValuePair("priceFixed", String.valueOf(info.isPriceFixed())));
        params.add(new BasicNameValuePair("ext", info.getExt()));
        params.add(new BasicNameValuePair("productName", info.getProductName()));
        params.add(new BasicNameValuePair("itemid", info.getItemId()));
        params.add(new BasicNameValuePair("jodowalletpn", info.getJodoWalletPn()));
        params.add(new BasicNameValuePair("purchasedata", purchaseData));
        // This is the Play purchase token from the parameter, which is separate from info's
        // session token sent above as token.
        params.add(new BasicNameValuePair("gw_purchase_token", token));
        params.add(new BasicNameValuePair("json", "true"));
        // The request runs once, with no dialog, and this thread waits until execute returns the
        // response text.
        String response = HttpRequestBuilder.create(ctx, "https://mpay.paysdk.example/payapi/corp/gw_delivery.do",
                params, ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).execute();
        LogUtil.d("GooglePayService.requestDelivery " + response);
        // The response is not checked here; it is passed on exactly as received.
        MainThreadHelper.post(new OrderResponseHandler(handler, response, ctx, purchaseData, info));
    }

    static void reportCheckError(GooglePayInfo info, String errorText) {
        // Logs the failure under the CHECK_AND_DELIVERY name, then reports it through the current
        // handler.
        FailureLogger.logFailure(context, OperationType.CHECK_AND_DELIVERY.name(), errorText);
        handler.notifyResult(false, context, info, errorText);
    }

    /**
     * Delivered: the local record goes, the purchase is consumed and the CP order hears "paid".
     */
    void sendResult(boolean ok, GooglePayInfo info, String msg) {
        if (!ok) {
            notifyResult(false, context, info, msg);
            return;
        }
        // The stored record is removed once the server has delivered, before the purchase is
        // consumed and the screen finishes.
        GooglePayRecordStore.deleteRecord(context, info);
        MainThreadHelper.post(new NoErrorReporter(activity));
        activity.consumeAndFinish();
    }

    /**
     * Not paid or not delivered: the CP order hears it failed and the screen offers a retry.
     */
    void notifyResult(boolean ok, Context ctx, final GooglePayInfo info, final String msg) {
        // Sends status 3 when ok and 5 otherwise. Both calls in this class pass false, so they
        // always send 5.
        CallbackRegistry.notifyResult(info.getCpOrderId(), ok ? 3 : 5, msg);
        // showRetry changes the activity's views, so it is posted to the main thread whatever
        // thread called notifyResult.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                activity.showRetry(msg);
            }
        });
    }
}
