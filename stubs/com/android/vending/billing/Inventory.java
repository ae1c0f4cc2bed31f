// Stand-in for the in-app billing sample's Inventory.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing sample's Inventory: the purchases the account owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases;

    /**
     * Holds purchases only; the sample also keeps SKU details.
     */
    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<String, Purchase>(purchases);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
