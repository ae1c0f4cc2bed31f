/*
 * The screen runs as a chain of IabHelper callbacks. onCreate starts setup, and a finished setup
 * calls requestPayment with no purchase, which queries the inventory. An owned purchase or a
 * finished purchase flow calls requestPayment again with its JSON and token; that records it and
 * starts DeliveryTask in the background. Delivery ends in consumeAndFinish, and the consume
 * callback closes the screen. The reported flag and the installing flag, mirrored in preferences,
 * are the state shared between these steps.
 */
package com.ralradex.paysdk.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * Google Wallet payment screen over the game. Buys the Play product of the held GooglePayInfo,
 * keeps a local record of the purchase until the pay server has delivered it, then consumes it
 * and reports the CP order as paid (3). A product still owned from an earlier, undelivered
 * purchase is delivered instead of being bought again. When the wallet app the product is sold
 * under (jodoWalletPn) is missing, the screen offers to install it first.
 */
public class GooglePayActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.OnConsumeFinishedListener {

    /**
     * Request code given to the purchase flow; IabHelper.handleActivityResult matches results
     * against it.
     */
    static final int REQUEST_PURCHASE = 10001;

    GooglePayInfo info;
    /**
     * Built from info in onCreate; it supplies the callback id used for a cancel and receives
     * reported failures.
     */
    GooglePayService reporter;
    IabHelper iabHelper;
    /**
     * The purchase being delivered, kept so that consumeAndFinish can consume it; it is null until
     * purchase data has been parsed.
     */
    Purchase purchase;
    boolean installing = false;
    /**
     * True once the CP order has been given an outcome or a retry is on screen; it stops a back
     * press from adding a cancel, and requestPayment clears it for each new attempt.
     */
    private boolean reported = false;

    View progress;
    TextView message;
    Button button;

    /**
     * bringToFront: reuse a payment screen already open instead of starting another.
     */
    public static void launch(Context context, GooglePayInfo info, boolean bringToFront) {
        Intent intent = new Intent(context, GooglePayActivity.class);
        intent.putExtra("payInfo", info);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bringToFront) {
            // Brings an already running payment screen forward instead of creating a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = getIntent().getParcelableExtra("payInfo");
        // Without pay info there is nothing to buy, so the screen closes before any view or helper
        // is built.
        if (info == null) {
            finish();
            return;
        }
        reporter = new GooglePayService(this, info);
        View root = ResourceViewUtil.inflateView(this, ResourceUtil.getIdentifier(this, "layout", "jodoplay_google_pay"), null);
        progress = root.findViewById(ResourceUtil.getIdentifier(this, "id", "jodoplay_gp_progress"));
        message = (TextView) root.findViewById(ResourceUtil.getIdentifier(this, "id", "jodoplay_gp_msg"));
        button = (Button) root.findViewById(ResourceUtil.getIdentifier(this, "id", "jodoplay_gp_btn"));
        // Taps on the overlay must not reach the game below.
        root.setOnClickListener(new EmptyClickListener(this));
        setContentView(root);

        // An install started from an earlier screen is still awaited.
        installing = PrefsHelper.getBoolean(this, "startToInstallJodoWallet");
        // The view is drawn before setup, so the user sees either the install prompt or the
        // spinner while billing starts.
        resetView();
        iabHelper = new IabHelper(this, JodoConfig.getGwPublickey(this));
        iabHelper.startSetup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the installer: once the wallet package is present, the saved flag is
        // cleared and payment restarts from the inventory query.
        if (installing && !isWalletMissing()) {
            installing = false;
            PrefsHelper.putBoolean(this, "startToInstallJodoWallet", false);
            resetView();
            requestPayment("", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabHelper consumes the result of its own purchase flow; other results, and any result
        // arriving after the helper is disposed, go to the default handling.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out counts as a cancel (5) unless an outcome was already given, so the CP hears
        // at most one result per attempt.
        if (!reported) {
            reported = true;
            CallbackRegistry.notifyResult(reporter.getCallbackId(), 5, "cancel");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
            // Clearing the field also tells later IabHelper callbacks and requestPayment that the
            // screen is gone.
            iabHelper = null;
        }
    }

    private boolean isWalletMissing() {
        String walletPn = info.getJodoWalletPn();
        // An empty package name means no wallet app is needed; otherwise, a package the system
        // cannot find counts as missing.
        return !TextUtils.isEmpty(walletPn) && PackageUtil.getPackageInfo(this, walletPn) == null;
    }

    /**
     * Redraws the screen: the wallet install prompt while the wallet app is missing, else the
     * busy spinner.
     */
    void resetView() {
        if (isWalletMissing()) {
            progress.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText(ResourceUtil.getString(this,
                    installing ? "jodoplay_gp_wallet_installing" : "jodoplay_gp_wallet_missing", ""));
            button.setVisibility(View.VISIBLE);
            button.setText(ResourceUtil.getString(this, "jodoplay_gp_install", ""));
            button.setOnClickListener(new InstallWalletClickListener(this, this, info));
        } else {
            progress.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The payment failed: shows why, with a retry.
     */
    void showRetry(String msg) {
        progress.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        message.setText(msg);
        button.setVisibility(View.VISIBLE);
        button.setText(ResourceUtil.getString(this, "jodoplay_gp_retry", ""));
        button.setOnClickListener(new RetryClickListener(this));
        // A shown failure counts as reported, so pressing back from here sends no second result.
        reported = true;
    }

    /**
     * With no purchase given, looks for an owned purchase of the product in the inventory and
     * buys the product when there is none. A purchase is recorded locally and sent to the pay
     * server for delivery.
     */
    void requestPayment(String purchaseData, String purchaseToken) {
        // Each attempt starts unreported, so a back press during it reports a cancel.
        reported = false;
        // Nothing is bought while the wallet is missing; onResume restarts the attempt once the
        // wallet is installed.
        if (isWalletMissing() || iabHelper == null) {
            return;
        }
        if (TextUtils.isEmpty(purchaseData)) {
            // Empty data marks the first step of an attempt; the inventory answer calls back here
            // with real data or starts the purchase flow.
            iabHelper.queryInventoryAsync(this);
            return;
        }
        try {
            purchase = new Purchase(purchaseData);
        } catch (Exception e) {
            fail(OperationType.CREATE_ORDER, "bad purchase data");
            return;
        }
        // The local record is written before delivery starts; if saving fails, the failure is only
        // logged and delivery goes on.
        OperationResult saved = GooglePayRecordStore.insertRecord(this, info);
        if (!saved.success) {
            FailureLogger.logFailure(this, "record", saved.message);
        }
        MainThreadHelper.runInBackground(new DeliveryTask(reporter, purchaseData, this,
                purchase.getOrderId(), purchaseToken, info));
    }

    /**
     * Delivered: the product is consumed, so it can be bought again, and the screen closes.
     */
    void consumeAndFinish() {
        reported = true;
        // purchase is null when no purchase data has reached requestPayment, so there is nothing
        // to consume and the screen closes at once.
        if (iabHelper != null && purchase != null) {
            iabHelper.consumeAsync(purchase, this);
        } else {
            finish();
        }
    }

    private void fail(OperationType step, String msg) {
        // step.name() gives the enum constant's name, for example CREATE_ORDER, which is logged as
        // the step.
        FailureLogger.logFailure(this, step.name(), msg);
        reporter.notifyResult(false, this, info, msg);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // A failed billing setup ends the attempt; a successful one begins it with an empty
        // purchase, that is, an inventory query.
        if (result.isFailure()) {
            fail(OperationType.CREATE_ORDER, result.toString());
        } else {
            requestPayment("", "");
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // The helper is gone once onDestroy has run, so a late inventory answer is dropped.
        if (iabHelper == null) {
            return;
        }
        if (result.isFailure()) {
            fail(OperationType.CREATE_ORDER, result.toString());
        } else if (inventory.hasPurchase(info.getSkuId())) {
            Purchase owned = inventory.getPurchase(info.getSkuId());
            LogUtil.d("GooglePayActivity, delivering owned purchase " + owned.getOrderId());
            requestPayment(owned.getOriginalJson(), owned.getToken());
        } else {
            // The CP order id is passed as the purchase flow's extra data.
            iabHelper.launchPurchaseFlow(this, info.getSkuId(), REQUEST_PURCHASE, this, info.getCpOrderId());
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase bought) {
        LogUtil.d("GooglePayActivity, purchase finished: " + result);
        if (result.isFailure()) {
            // Any failure of the purchase flow, a user cancel included, is logged and reported
            // under CREATE_ORDER.
            fail(OperationType.CREATE_ORDER, "paid failed");
        } else {
            requestPayment(bought.getOriginalJson(), bought.getToken());
        }
    }

    @Override
    public void onConsumeFinished(Purchase consumed, IabResult result) {
        LogUtil.d("GooglePayActivity, consume finished: " + result);
        // The screen closes whatever the consume result; the logged result is the only trace of a
        // failed consume.
        finish();
    }
}
