/*
 * Lets webview JavaScript start a rebate order. createOrder parses the JSON argument, fills in the
 * player's account, server and role from JodoAccountManager, registers an order listener with
 * CallbackRegistry and hands everything to CheckPayResultService.scheduleCheck. The listener is
 * set before the check is scheduled. When the listener later sees a paid result, it reports the
 * order's price to AppsflyerService in US dollars. The context kept from the constructor is shared
 * by the parsing step and the listener.
 */
package com.ralradex.limit.rebate;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralradex.paysdk.AppsflyerService;
import com.ralradex.paysdk.CheckPayResultService;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Base_Webview_Js_Interface;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateJSInterface extends Base_Webview_Js_Interface {

    Context mContext = null;

    String KEY_CP_ORDER_ID = "cporderid";
    String KEY_PRICE = "price";
    String KEY_PRICE_FIXED = "priceFixed";
    String KEY_EXT = "ext";
    String KEY_PRODUCT_NAME = "productName";
    final String ISO_CODE = "USD";

    public RebateJSInterface(Context c, WebviewCallback myHandler) {
        super(c, myHandler);
        mContext = c;
    }


    @JavascriptInterface
    public void createOrder(String jsonObj){

        // mContext is null only when the interface was built with a null context, and then the
        // call does nothing.
        if(mContext != null){
            try {
                // A missing key or a wrong type in any of the five fields throws JSONException,
                // which is caught below, so no listener is set and no check is scheduled.
                JSONObject params_object = new JSONObject(jsonObj);
                String product_id = params_object.getString(KEY_CP_ORDER_ID);
                int price = params_object.getInt(KEY_PRICE);
                boolean is_price_fixed = params_object.getBoolean(KEY_PRICE_FIXED);
                String passthrough = params_object.getString(KEY_EXT);
                String product_name = params_object.getString(this.KEY_PRODUCT_NAME);
                // Without a current account both stay empty strings; username carries the
                // account's session token, not a display name.
                String userid = "";
                String username = "";
                Account2 account = JodoAccountManager.getInstance(mContext).getCurrentAccount();
                if (account != null) {
                    userid = account.getGameUid();
                    username = account.getSessionToken();
                }

                String serverId = JodoAccountManager.getInstance(mContext).getCurrentServerID(mContext);
                String serverName = JodoAccountManager.getInstance(mContext).getCurrentServerName(mContext);
                String roleName = JodoAccountManager.getInstance(mContext).getCurrentRoleName(mContext);
                // The role level is stored as text and is parsed to an int here.
                int roleLevel = Integer.parseInt(JodoAccountManager.getInstance(mContext).getCurrentRoleLevel(mContext));

                CallbackRegistry.setOrderCallbackListener(new OrderCallbackListener() {

                    @Override
                    public void onOrderCallback(String orderId, int errorcode,
                                                String errormsg) {

                        // only a paid order (3, or 6 without ExNet: see PayResultChecker) reports its revenue
                        if (errorcode != 3 && errorcode != 6) {
                            return;
                        }
                        // price is in cents
                        double AWD_Price = price / 100.0;
                        // For a price of 499 this reports 4.99 with the currency code USD.
                        AppsflyerService.reportOrderCompleted(mContext, AWD_Price, ISO_CODE);

                    }
                });

                CheckPayResultService.scheduleCheck(mContext, product_id, userid, serverId, serverName, roleName, roleLevel, price, is_price_fixed, passthrough, product_name, "", username, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
