/*
 * Bridge command that shows a link-share dialog for the page; it extends LoginRequiredAction, so
 * its work sits in doInternal. The first bridge argument is parsed as a JSON object with optional
 * title, message and url. A Runnable is then posted to the main thread, and it builds a
 * ShareDialog on the response's Activity context. The dialog's callback, registered on the shared
 * callback manager, turns cancel, error and success into response.cancel, response.error and
 * response.success. Any failure before the post is reported through response.error with the
 * exception message.
 */
package com.ralradex.facebookActivity.web.command;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFacebookCommand extends LoginRequiredAction {

    /**
     * JSON keys read from the share request. Each missing key falls back to a fixed placeholder
     * value in doInternal.
     */
    String TITLE_KEY = "title";
    String MESSAGE_KEY = "message";
    String URL_KEY = "url";

    String permissionInNeed =" publish_actions";


    @Override
    public void doInternal(final BridgeResponse response) {
        final JSONObject jsonObject;
        try {
            // A first argument that is not a JSON object string throws here and lands in the catch
            // at the end, which reports e.getMessage() as the error.
            jsonObject = new JSONObject((String) response.first());
            // A default is used only when the key is absent from the object.
            String title = jsonObject.has(TITLE_KEY) ? jsonObject.getString(TITLE_KEY) : "testTitle";
            String message = jsonObject.has(MESSAGE_KEY) ? jsonObject.getString(MESSAGE_KEY) : "testMsg";
            String urlStr = jsonObject.has(URL_KEY) ? jsonObject.getString(URL_KEY) : "https://www.facebook.com/FacebookDevelopers";

            // The dialog is built and shown on the main thread. The runnable uses the title,
            // message and URL read above.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The dialog needs an Activity context. Otherwise an error line is logged and
                    // the bridge gets the error.
                    if (ShareDialog.canShow(ShareLinkContent.class) && response.getContext() instanceof Activity) {
                        // build share dialog and show


                        final ShareDialog shareDialog = new ShareDialog((Activity) response.getContext());
                        // The callback hangs on the manager from FacebookCallbackHelper, so
                        // results reach it through that manager's onActivityResult, fed by the
                        // hosting Activity.
                        shareDialog.registerCallback(FacebookCallbackHelper.getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onCancel() {
                                LogUtil.d("Canceled");
                                response.cancel();
                            }

                            @Override
                            public void onError(FacebookException error) {
                                LogUtil.d(String.format("Error: %s", error.toString()));
                                response.error(error.toString());
                            }

                            @Override
                            public void onSuccess(Sharer.Result result) {
                                LogUtil.d("Success!");
                                LogUtil.d("Post id: " + result.getPostId());
                                try {
                                // The success payload is {} when the SDK gives no post id, and
                                // {"postid": id} otherwise.
                                JSONObject jsonObject = new JSONObject();
                                String postId = result.getPostId();
                                if(postId!= null)
                                    jsonObject.put("postid",postId);
                                response.success(jsonObject);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Title and message become the content title and description. urlStr is
                        // parsed as given.
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentTitle(title)
                                .setContentDescription(message)
                                .setContentUrl(Uri.parse(urlStr))
                                .build();

                        shareDialog.show(content);


                    } else {
                        LogUtil.e("can not Show");
                        response.error("can not Show");
                    }
                }
            };

            // Exceptions thrown inside the runnable happen later on the main thread and are
            // outside the catch below.
            MainThreadHelper.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            response.error(e.getMessage());
        }
    }
}
