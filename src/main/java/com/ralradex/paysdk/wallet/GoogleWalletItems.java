/*
 * Turns the JSON text of the item list into GoogleWalletItem objects, one per array element and in
 * array order.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.model.GoogleWalletItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The online config's gwItemList: a JSON array of {"itemid", "price" (cents), "productid"}.
 */
public final class GoogleWalletItems {

    /**
     * Never null: a blank or broken list gives no items, so callers can iterate at once.
     */
    public static List<GoogleWalletItem> parseItems(Context context, String itemListJson) {
        List<GoogleWalletItem> items = new ArrayList<GoogleWalletItem>();
        if (StringUtil.isBlank(itemListJson)) {
            return items;
        }
        // A bad element stops the loop but keeps the items parsed before it. For example, a list
        // whose third entry is not an object yields only the first two items.
        try {
            JSONArray array = new JSONArray(itemListJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject each = array.getJSONObject(i);
                // optString and optInt turn a missing key into an empty string or 0 instead of
                // failing.
                items.add(new GoogleWalletItem(each.optString("itemid"), each.optInt("price"),
                        each.optString("productid")));
            }
        } catch (Exception e) {
            LogUtil.e("GoogleWalletItems.parseItems " + e);
        }
        return items;
    }
}
