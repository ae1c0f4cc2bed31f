/*
 * Parses the first bridge argument as a JSON string, reads an optional gift id and message, and
 * passes both to the registered gift-consumed callback. It then answers the web side with an empty
 * success. Any failure, including a first argument that is not a JSON string, is reported through
 * br.error instead.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.paysdk.core.CallbackRegistry;

import org.json.JSONObject;

public class ConsumeGiftCommand extends WebAction {

    final String CP_GIFT_KEY = "cpGiftId";
    final String MSG_KEY = "message";

    @Override
    public void invoke(BridgeResponse br) {
        try {
            String msg = "";
            String giftId= "";
            // Absent keys leave giftId and msg as empty strings, so the callback always receives
            // non-null values.
            JSONObject jsonData= new JSONObject((String) br.first());
            if (jsonData.has(CP_GIFT_KEY)){
                giftId= jsonData.getString(CP_GIFT_KEY);
            }
            if (jsonData.has(MSG_KEY)){
                msg= jsonData.getString(MSG_KEY);
            }
            LogUtil.d("GiftID:"+giftId+" msg:"+msg);
            CallbackRegistry.onGiftConsumed(giftId,msg);
            br.successWithoutData();
        }catch (Exception e){
            e.printStackTrace();
            br.error(e.getMessage());
        }
    }

    @Override
    public Object returnValue(String methodName, Object... args) {
        return null;
    }
}
