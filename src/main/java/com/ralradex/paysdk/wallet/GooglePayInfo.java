/*
 * Carries one Google Wallet payment between screens as a Parcelable. The six constructor values
 * fix the purchase, and the chained setters add the role data that
 * GooglePayService.requestDelivery sends as form fields. The Parcel constructor reads back the
 * fourteen values that writeToParcel writes, in the same order, so the two must always change
 * together. A stored record built by the four-argument constructor has no item id, a price of 0
 * and no role data.
 */
package com.ralradex.paysdk.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Google Wallet payment: the session token, the configured item, the CP order id that the
 * result is reported under, the Play product id (sku) and the wallet package, plus the role data
 * sent with the delivery.
 */
public final class GooglePayInfo implements Parcelable {
    /**
     * Android finds this field by name when it rebuilds the class from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GooglePayInfo> CREATOR = new GooglePayInfoCreator();

    private String token;
    private String itemId;
    private String cpOrderId;
    /**
     * Sent to the server as decimal text. It is 0 for records rebuilt from GooglePayRecordStore.
     */
    private int price;
    /**
     * Filled from the constructor's productId argument.
     */
    private String skuId;
    private String jodoWalletPn;
    private String uid;
    private String serverId;
    private String serverName;
    private String roleName;
    private int roleLevel;
    /**
     * Travels through the Parcel as an int, 1 for true and 0 for false.
     */
    private boolean priceFixed;
    private String ext;
    private String productName;

    public GooglePayInfo(String token, String itemId, String cpOrderId, int price, String productId,
            String jodoWalletPn) {
        this.token = token;
        this.itemId = itemId;
        this.cpOrderId = cpOrderId;
        this.price = price;
        this.skuId = productId;
        this.jodoWalletPn = jodoWalletPn;
    }

    /**
     * A stored purchase record: only what GooglePayRecordStore keeps.
     */
    GooglePayInfo(String skuId, String cpOrderId, String token, String jodoWalletPn) {
        // The argument order differs from the public constructor: sku comes first here and token
        // third, and they are swapped into place on delegation.
        this(token, null, cpOrderId, 0, skuId, jodoWalletPn);
    }

    /**
     * Parcel keeps no field names, so each read must match writeToParcel's order and type. One
     * swapped or missing read shifts every later value.
     */
    GooglePayInfo(Parcel source) {
        token = source.readString();
        itemId = source.readString();
        cpOrderId = source.readString();
        price = source.readInt();
        skuId = source.readString();
        jodoWalletPn = source.readString();
        uid = source.readString();
        serverId = source.readString();
        serverName = source.readString();
        roleName = source.readString();
        roleLevel = source.readInt();
        // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
        priceFixed = source.readInt() != 0;
        ext = source.readString();
        productName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(itemId);
        dest.writeString(cpOrderId);
        dest.writeInt(price);
        dest.writeString(skuId);
        dest.writeString(jodoWalletPn);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeInt(priceFixed ? 1 : 0);
        dest.writeString(ext);
        dest.writeString(productName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getToken() {
        return token;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getJodoWalletPn() {
        return jodoWalletPn;
    }

    public String getUid() {
        return uid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public boolean isPriceFixed() {
        return priceFixed;
    }

    public String getExt() {
        return ext;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Each setter returns this so the role data can be chained after construction, for example new
     * GooglePayInfo(...).setUid(u).setServerId(s).setRoleLevel(10).
     */
    public GooglePayInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public GooglePayInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GooglePayInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public GooglePayInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GooglePayInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GooglePayInfo setPriceFixed(boolean priceFixed) {
        this.priceFixed = priceFixed;
        return this;
    }

    public GooglePayInfo setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public GooglePayInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }
}
