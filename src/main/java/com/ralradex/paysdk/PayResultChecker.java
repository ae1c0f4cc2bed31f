/*
 * Interprets a payment check response from the server and passes the outcome either to the game
 * through CallbackRegistry or to GooglePayManager. PaySdkConfig.instance.getExNet() chooses
 * between two response formats. Each reads state.code, maps it to an event number and message, and
 * may read price and other fields from data. When reportTarget is null the result is only sent
 * through notifyResult; otherwise success codes consume the Google Play item and anything else
 * goes to serverHandleError. Certain codes return without any report when reportTarget is set.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.wallet.GooglePayManager;

import org.json.JSONObject;

/**
 * 支付验证逻辑
 */
final class PayResultChecker implements Runnable {
    /**
     * Only tested for null, which selects between notifying the game and handling the Google Play
     * purchase.
     */
    final String reportTarget;
    final String orderId;
    final int channel;
    final String payType;
    final String response;
    final Context context;
    final CheckPayResultService service;

    PayResultChecker(CheckPayResultService service, String response, Context context, String reportUrl, String orderId, int channel, String payType) {
        this.service = service;
        this.response = response;
        this.context = context;
        this.reportTarget = reportUrl;
        this.orderId = orderId;
        this.channel = channel;
        this.payType = payType;
    }
    
        @Override
        public void run(){
            try {
                if(PaySdkConfig.instance.getExNet()){
                    
                    JSONObject json;
                    
                    String msgText = "unknown error";
    
                    // Stays 5 when the response has no state, no code, a code other than 0, 1000
                    // or 1007, or fails to parse.
                    int eventType = 5;

                    try {
                        json = new JSONObject(response);
                        if(json.has("state")){
                            JSONObject state = json.getJSONObject("state");
                            if(!state.has("code")){
                                eventType = 5;
                                msgText = "unknown error";
                                LogUtil.i("CheckPayResultService: return code not found");
                            } else {
                                // The code is compared with Integer 0 through equals, so a code
                                // sent as the string "0" does not match. For example,
                                // {"state":{"code":0},"data":{"price":"4.99"}} gives event 3 and
                                // reports "4.99" to AppsFlyer.
                                if (state.get("code").equals(0)) {
                                    eventType = 3;
                                    msgText = "paid success";
    
                                    if (json.has("data")) {
                                        try {
                                            JSONObject data = json.getJSONObject("data");
                                            if (data.has("price")) {
                                                String price = data.getString("price");
                                                
                                                // AppsFlyer failures are caught here so they do not
                                                // change the event already chosen.
                                                try {
                                                    // af report
                                                    LogUtil.i("AppsFlyerLib, order_completed BEFORE, price=" + price);
                                                    AppsflyerService.reportOrderCompleted(context, String.valueOf(price));
                                                    LogUtil.i("AppsFlyerLib, order_completed AFTER, price=" + price);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
    
                                            } else {
                                                LogUtil.i("server return no price");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        LogUtil.i("server return no data");
                                    }
                                } else if (state.get("code").equals(1000)) {
                                    msgText = "paid failed";
                                    eventType = 4;
                                } 
                                
                                else if (state.get("code").equals(1007)) {
                                	// 后台返回1007时，这里不需要做任何处理要从新loop
                                	if(reportTarget != null) {
	                                	// With reportTarget null, 1007 falls through and is
	                                	// reported with the default event 5 and "unknown error".
	                                	return;
                                	}
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(reportTarget == null){
                        CallbackRegistry.notifyResult(orderId, eventType, msgText);
                    } else {
                        LogUtil.d(CheckPayResultService.TAG + ", check result: " + eventType);
					  	// Only event 3 consumes the item, with channel and payType; events 4 and 5
					  	// both go to serverHandleError.
					  	if (3 == eventType) {
						    GooglePayManager.consumeProductItem(orderId, channel, payType, eventType, msgText);
					  	} else {
					  	  	GooglePayManager.serverHandleError();
					  	}
                    }
                    
                } else {
                
                        // Defaults for the second format: a response without state keeps code -1
                        // and ends as event 8 with "unknown error".
                        int code = -1;
                        String msg = "";
                        JSONObject json;
                        // This local orderId shadows the field. consumeProductItem gets the
                        // cporderid from the response, or null if it is absent, while notifyResult
                        // uses the field through this.orderId.
                        String orderId = null;
                        // Read with getInt here, while the other format reads price as a string.
                        int price = -1;
                        String ext = "";
                        int eventType = -1;
                        String msgText = "unknown error";
                        try {
                            json = new JSONObject(response);
                            if(json.has("state")){
                                JSONObject state = json.getJSONObject("state");
                                if(!state.has("code")){
                                    code = -1;
                                    msg = "";
                                }else{
                                    code = state.getInt("code");
                                    // getString throws when msg is missing; code has already been
                                    // set by then, but data is not read and msg stays "".
                                    msg = state.getString("msg");
                                    System.out.println("code=" + code + ",msg=" + msg);
    
                                }
                            }
                            if(json.has("data")){
                                JSONObject data = json.getJSONObject("data");
                                if(data.has("cporderid")){
    
                                    orderId = data.getString("cporderid");
                                }
                                if(data.has("price")){
                                    price = data.getInt("price");
                                }
                                if(data.has("ext")){
                                    ext = data.getString("ext");
                                }
                            }
    
    
                        } catch(Exception e){
                            // A parse failure keeps whatever was read before it and resets ext to
                            // "".
                            e.printStackTrace();
                            ext = "";
    
                        }
    
    
                        // Mapping: 0 gives 6, 1000 gives 7, 1006 gives 11, and any other code,
                        // including -1, gives 8.
                        if(code == 0){
                            eventType = 6;
                            msgText = "paid success";
                        } else if(code == 1000){
                            // A 1000 whose msg is "-3" is dropped without any report when
                            // reportTarget is set; without a target it is reported as event 7.
                            if(msg.equals("-3")){
                                if(reportTarget != null){
                                    return;
                                }
                            }
                            eventType = 7;
                            msgText = "paid failed, reason:" + msg;
                        } else if(code == 1006){
                            eventType = 11;
                            msgText = "already deliveried before, no need to delivery again, reason:" + msg;
                        } else{
                            eventType = 8;
                        }
                        if(reportTarget == null){
                            CallbackRegistry.notifyResult(this.orderId, eventType, msgText);
                        } else {
                            LogUtil.d(CheckPayResultService.TAG + ", check result: " + eventType); //消耗本地item
                            // Both 6 and 11 consume the item, passing price and ext where the
                            // other format passes channel and payType.
                            if (6 == eventType
                                    || 11 == eventType) {
                              GooglePayManager.consumeProductItem(orderId, price, ext, eventType, msgText);
                            } else {
                                GooglePayManager.serverHandleError();
                            }
                        }
                }
            } catch(Exception e){
                // Any other exception, such as one thrown while reporting, ends the run without
                // further action.
                e.printStackTrace();
            }
    
    
        }
}
