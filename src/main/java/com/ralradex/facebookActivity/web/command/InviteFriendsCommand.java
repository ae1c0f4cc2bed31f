/*
 * Opens the game request dialog so the user can invite the friend ids sent by the web page, then
 * reports the recipients actually chosen. doInternal parses the JSON argument and builds the
 * dialog content. It registers the result callback on the shared callback manager, then shows the
 * dialog. The bridge is answered from that callback with success, cancel or error.
 */
package com.ralradex.facebookActivity.web.command;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsCommand extends LoginRequiredAction {
    String TITLE_KEY="title";
    String MESSAGE_KEY="message";
    @Override
    public void doInternal(final BridgeResponse br) {
        try {
            String title="",message="";
            // The first argument must be a JSON string with a friends array; title and message are
            // optional and default to empty strings.
            JSONObject jsonData= new JSONObject((String) br.first());
            final List<String> messageRecipients = new ArrayList<>();
            // A missing friends array throws JSONException, which the outer catch turns into
            // br.error.
            JSONArray fids= jsonData.getJSONArray("friends");
            int size= fids.length();
            for (int i=0;i<size;i++){
            messageRecipients.add(fids.getString(i));
        }
            if (jsonData.has(TITLE_KEY)){
                title= jsonData.getString(TITLE_KEY);
            }
            if (jsonData.has(MESSAGE_KEY)){
                message= jsonData.getString(MESSAGE_KEY);
            }

            // The dialog needs an Activity, so any other context answers with an error and shows
            // nothing.
            if(!(br.getContext() instanceof Activity)){
                br.error("context error");
            }else {
                GameRequestDialog requestDialog = new GameRequestDialog((Activity) br.getContext());
                // The callback is registered before show, so the dialog's result is delivered to
                // it.
                requestDialog.registerCallback(
                        FacebookCallbackHelper.getCallbackManager(),
                        new FacebookCallback<GameRequestDialog.Result>() {
                            @Override
                            public void onSuccess(GameRequestDialog.Result result) {
                                LogUtil.d("Success!");
                                LogUtil.d("Request id: " + result.getRequestId());
                                try {
                                    // The chosen recipients are wrapped as {"list": [...]}; for
                                    // example, two chosen friends give a list of their two ids.
                                    JSONArray reqs = new JSONArray(result.getRequestRecipients());
                                    JSONObject o = new JSONObject();
                                    o.put("list", reqs);
                                    br.success(o);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    br.error(e.getMessage());
                                }
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.d("Canceled");
                                br.cancel();
                            }

                            @Override
                            public void onError(FacebookException error) {
                                LogUtil.d(String.format("Error: %s", error.toString()));
                                br.error(error.toString());
                            }
                        });

                GameRequestContent content = new GameRequestContent.Builder()
                        .setTitle(title)
                        .setMessage(message)
                        .setRecipients(messageRecipients)
                        .build();

                // canShow is checked after the callback is registered; when it fails, the bridge
                // gets an error and the callback never fires.
                if (GameRequestDialog.canShow()) {
                    requestDialog.show(content);
                } else {
                    LogUtil.e("can not Show");
                    br.error("can not Show");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            br.error(e.getMessage());
        }
    }
}
