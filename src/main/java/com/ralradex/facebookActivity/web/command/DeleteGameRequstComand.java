/*
 * Deletes every pending game request of the logged-in user. doInternal fetches the request list
 * with a Graph GET, and deleteRequst fires one async DELETE per entry. Each successful DELETE
 * callback bumps the shared deleteNum counter. The bridge gets success with the request count when
 * the counter reaches the list size, or an error when any request or JSON read fails.
 */
package com.ralradex.facebookActivity.web.command;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteGameRequstComand extends LoginRequiredAction {
    /**
     * Counts finished deletions across the async callbacks; as a field it is shared by every run
     * on this command instance.
     */
    Integer deleteNum=0;
    final void deleteRequst(final BridgeResponse br, JSONArray list){
        final int size= list.length();
        // An empty list answers success at once, since no DELETE callback would ever fire to
        // respond.
        if (size==0){
            br.successWithoutData();
        }else{
            for (int i=0;i<size;i++){
                try {
                    JSONObject req= null;
                    // A malformed entry stops the loop with an error, but DELETEs already sent for
                    // earlier entries still run.
                    req = list.getJSONObject(i);
                    sendDelete(br,size,req.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    br.error(e.getMessage());
                    break;
                }
            }
        }
    }

    private void sendDelete(final BridgeResponse br,final int size,String id) {
        GraphRequest delguest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id,
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // Each failed DELETE reports its own error, so one call can produce
                        // several error answers.
                        if (response.getError()!=null){
                            br.error(response.getError().toString());
                        }else{
                            // With 3 requests, only the callback that raises the counter to 3
                            // sends {"size":3}; the earlier ones send nothing.
                            int deled= 0;
                            synchronized (deleteNum){
                                deleteNum++;
                                deled= deleteNum;
                            }

                            // answer once every request has been deleted
                            if (deled==size){
                                try {
                                    br.success(new JSONObject().put("size",size));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    br.error(e.getMessage());
                                }
                            }

                        }
                    }
                });
        delguest.executeAsync();
    }

    @Override
    public void doInternal(final BridgeResponse br) {
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/apprequests",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        LogUtil.d("response: "+response);
                        if (response.getError()!=null){
                            br.error(response.getError().toString());
                            return;
                        }
                        try {
                            // The ids come from the data array of the Graph response; a missing
                            // array lands in the catch below.
                            deleteRequst(br,response.getJSONObject().getJSONArray("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            br.error(e.getMessage());
                        }
                    }
                }
        ).executeAsync();
    }
}
