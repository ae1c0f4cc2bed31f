/*
 * Runs one in-app billing payment through IabHelper and keeps the order details and the single
 * live manager in static fields that the listener classes read. initPayment stores the order,
 * replaces any previous manager and starts setup. SetupFinishedListener then queries inventory,
 * and InitInventoryListener delivers a purchase the user already owns. launchPurchaseFlow leads to
 * PurchaseFinishedListener, and the hosting activity must forward its results through
 * handleActivityResult. releaseResources ends a run by disposing the helper and clearing instance,
 * so the static entry points that dereference instance need initPayment to have run since then.
 */
package com.ralradex.paysdk.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.model.GoogleWalletItem;

import java.util.Iterator;
import java.util.List;

public final class GooglePayManager extends BasePayManager {
    static String TAG = "GooglePayListener";
    /**
     * Holds the context passed to the latest initPayment. launchPurchaseFlow casts it to Activity
     * without checking, while finishActivity checks before finishing it.
     */
    private static Context activityContext = null;
    static String cpOrderId;
    static String cpPayload;
    static String extraData1;
    static String extraData2;
    /**
     * The one live manager: null before initPayment and after releaseResources.
     */
    static GooglePayManager instance = null;
    private static ProgressDialog progressDialog = null;
    static String notifyUrl;
    static String payType;
    /**
     * The store product that is queried and bought, either taken from the configured item list or
     * built from the prefix and the product code.
     */
    static String productId;
    IabHelper iabHelper;
    static String productName;
    static int productCode;
    static int quantity;
    static boolean sandbox;
    static String skuId;
    static String userInfo;

    private GooglePayManager(Context context) {
        // payType is read from the static field, so initPayment must assign that field before it
        // constructs the manager.
        super(context, payType);
        activityContext = context;
    }

    public static void queryInventoryOnInit() {
        GooglePayProgress.showProgress();
        instance.iabHelper.queryInventoryAsync(new InitInventoryListener());
    }

    public static void initPayment(Context context, String cpOrderId, String productName, String userInfo, String notifyUrl, String cpPayload, int quantity, int newProductCode, boolean isSandBox, String extraData1, String extraData2, String skuId, String payType) {
        // Maps the caller's skuId to a store product id by scanning the configured item list; the
        // first item whose id equals skuId wins, and a blank skuId skips the scan.
        if (!StringUtil.isBlank(skuId)) {
            List<GoogleWalletItem> items = GoogleWalletItems.parseItems(context, JodoConfig.getGwItemList(context));
            if (!items.isEmpty()) {
                Iterator<GoogleWalletItem> iterator = items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    GoogleWalletItem item = iterator.next();
                    if (item.getItemId().equals(skuId)) {
                        productId = item.getProductId();
                        break;
                    }
                }
            }
        }
        // When no item matched, the id is the configured prefix followed by the product code, so a
        // prefix of "item" and code 12 give "item12". productId is static, so a value kept from an
        // earlier call also counts as not blank here.
        if (StringUtil.isBlank(productId)) {
            productId = JodoConfig.getGwProductPrefix(context) + newProductCode;
        }
        GooglePayManager.cpOrderId = cpOrderId;
        GooglePayManager.productName = productName;
        GooglePayManager.userInfo = userInfo;
        GooglePayManager.notifyUrl = notifyUrl;
        GooglePayManager.cpPayload = cpPayload;
        productCode = newProductCode;
        GooglePayManager.quantity = quantity;
        sandbox = isSandBox;
        GooglePayManager.extraData1 = extraData1;
        GooglePayManager.extraData2 = extraData2;
        GooglePayManager.skuId = skuId;
        GooglePayManager.payType = payType;
        // Disposes the helper and the dialog of an earlier run before replacing the manager; an
        // exception is only printed, and the new manager is still built.
        if (instance != null) {
            try {
                instance.iabHelper.dispose();
                instance.iabHelper = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = new GooglePayManager(context);
        instance.iabHelper = new IabHelper(context, JodoConfig.getGwPublickey(context));
        instance.iabHelper.enableDebugLogging(true);
        // Setup is asynchronous. The progress shown here stays up until one of the listeners hides
        // it.
        GooglePayProgress.showProgress();
        instance.iabHelper.startSetup(new SetupFinishedListener());
    }

    public static void consumeProductItem(String orderId, int productCode, String payload, int eventType, String errorMessage) {
        // The inventory result goes to ConsumeInventoryListener, which carries these order values
        // into its reports.
        instance.iabHelper.queryInventoryAsync(new ConsumeInventoryListener(orderId, productCode, payload, eventType, errorMessage));
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the helper handled the result of the purchase flow. The activity must
        // pass its onActivityResult here, or PurchaseFinishedListener is never called.
        return instance.iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public static void launchPurchaseFlow() {
        // Request code 10001 tags the purchase result, and cpOrderId is passed as the purchase's
        // extra data string.
        instance.iabHelper.launchPurchaseFlow((Activity) activityContext, productId, 10001, new PurchaseFinishedListener(), cpOrderId);
    }

    /**
     * The dialog's OK button hides progress and finishes the activity; this path neither reports a
     * failure nor releases resources.
     */
    final void showError(String errorMessage) {
        LogUtil.e(TAG + ", **** TrivialDrive Error: " + errorMessage);
        String errorFull = "Error: " + errorMessage;
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setMessage(errorFull);
        builder.setNeutralButton("OK", new AlertDismissListener(this));
        LogUtil.d(TAG + ", Showing alert dialog: " + errorFull);
        builder.create().show();
    }

    public static void serverHandleError() {
        try {
            GooglePayProgress.hideProgress();
            // The manager is kept in a local because releaseResources in the finally block clears
            // instance before the posted task runs on the main thread.
            GooglePayManager googlePayManager = instance;
            String errorMessage = "Please reopen the payment page and try again";
            // With exNet on, the error task gets the order id and a retry message; otherwise a
            // default error task is posted.
            if (PaySdkConfig.instance.getExNet()) {
                LogUtil.d("IAPListener.serverHandleError.1");
                MainThreadHelper.post(new ErrorWithMessageTask(googlePayManager, cpOrderId, errorMessage));
                LogUtil.d("IAPListener.serverHandleError.2");
            } else {
                MainThreadHelper.post(new DefaultErrorTask(googlePayManager));
            }
            LogUtil.d("IAPListener.serverHandleError.3");
            finishActivity();
        } finally {
            releaseResources();
        }
    }

    static void finishActivity() {
        // Finishes only when the stored context is an Activity. Any throwable is printed and not
        // rethrown, so callers still reach releaseResources.
        try {
            if (activityContext instanceof Activity) {
                Activity activity = (Activity) activityContext;
                activity.finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step checks for null first, so a second call only hides the progress again.
     */
    static void releaseResources() {
        if (instance != null) {
            if (instance.iabHelper != null) {
                instance.iabHelper.dispose();
                instance.iabHelper = null;
            }
            instance = null;
        }
        GooglePayProgress.hideProgress();
        progressDialog = null;
    }
}
