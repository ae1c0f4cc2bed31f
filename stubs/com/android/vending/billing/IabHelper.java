// Stand-in for the in-app billing sample's IabHelper.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing sample's IabHelper, in the older shape whose async calls throw no
 * checked exception (Google Play billing is served by no registry here). Google Play's account is
 * the stand-in's own state: it owns no purchase, so every payment stays unpaid, unless a test's own
 * call to setPurchase gives it one. Listeners are told on the main thread; the purchase flow opens
 * PurchaseActivity for a result, and the host hands that result to handleActivityResult.
 */
public class IabHelper {
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PURCHASE_DATA = "purchase_data";
    private static final String TAG = "IabHelper";
    private static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();
    /** the token of every purchase setPurchase made, by Google order id, consumed or not */
    private static final Map<String, String> purchaseTokens = new HashMap<String, String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean disposed;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The key is ignored, and this stub verifies no purchase signature, unlike the sample, whose
     * handleActivityResult checks each purchase against it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test-only: the account now owns sku, bought with this order id and token. */
    public static void setPurchase(String sku, String orderId, String token) {
        try {
            Purchase purchase = new Purchase(new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseToken", token).toString());
            synchronized (ownedPurchases) {
                ownedPurchases.put(sku, purchase);
                purchaseTokens.put(orderId, token);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether Google Play made this purchase: what a pay server asks Google before it delivers. */
    public static boolean isPurchased(String orderId, String token) {
        synchronized (ownedPurchases) {
            return token.equals(purchaseTokens.get(orderId));
        }
    }

    static Purchase ownedPurchase(String sku) {
        synchronized (ownedPurchases) {
            return ownedPurchases.get(sku);
        }
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Always reports success on a later main-thread turn and binds no service, unlike the sample,
     * which connects to Google Play's billing service and can fail.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory;
        synchronized (ownedPurchases) {
            inventory = new Inventory(ownedPurchases);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Consumes from the account kept here and reports on the main thread, unlike the sample, which
     * consumes through Google Play on a background thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final boolean owned;
        synchronized (ownedPurchases) {
            owned = ownedPurchases.remove(purchase.getSku()) != null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, owned ? new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(IabResult.ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        log("Launching buy intent for " + sku + ", payload " + extraData);
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // Starts this app's PurchaseActivity, unlike the sample, which gets a buy intent from
        // Google Play and opens it with startIntentSenderForResult.
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class).putExtra(EXTRA_SKU, sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra(EXTRA_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data: " + e.getMessage()), null);
        }
        return true;
    }

    public void dispose() {
        disposed = true;
        purchaseListener = null;
    }

    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    r.run();
                }
            }
        });
    }

    private void log(String msg) {
        if (debugLogging) {
            Log.d(TAG, msg);
        }
    }
}
