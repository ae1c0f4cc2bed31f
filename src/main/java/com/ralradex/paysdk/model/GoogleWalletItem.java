/*
 * Immutable value: the three fields are set once and only read afterwards; price counts cents, so
 * 499 stands for 4.99, and productId is what Play is asked for.
 */
package com.ralradex.paysdk.model;

/**
 * One configured Google Wallet item: the SDK's item id, its price in cents and the Google Play
 * product id it is sold as.
 */
public final class GoogleWalletItem {
    private final String itemId;
    private final int price;
    private final String productId;

    public GoogleWalletItem(String itemId, int price, String productId) {
        this.itemId = itemId;
        this.price = price;
        this.productId = productId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }
}
