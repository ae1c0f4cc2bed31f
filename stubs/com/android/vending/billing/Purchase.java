// Stand-in for the in-app billing sample's Purchase.
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-app billing sample's Purchase: one purchase as Google Play describes it in
 * JSON (orderId, productId, purchaseToken).
 */
public class Purchase {
    private final String originalJson;
    private final String orderId;
    private final String sku;
    private final String token;

    /**
     * Takes only the JSON, unlike the sample, whose constructor also takes the item type and the
     * signature.
     */
    public Purchase(String originalJson) throws JSONException {
        JSONObject o = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.token = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
