package com.ralradex.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralradex.limit.rebate.RebatePushHandler;
import com.ralradex.paysdk.livechat.LiveChatPushHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes FCM pushes by push_type: 0 goes to the rebate handler, 1 to the pay SDK handler, and any
 * other value is ignored.
 */
public class JodoMessagingService extends FirebaseMessagingService {
    private final String pushTypeKey= "push_type";
    private final String bodyKey = "body";
    private final String messageKey = "message";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("JodoMessagingService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("JodoMessagingService", "Message data payload: " + remoteMessage.getData());

            try {
                // In the data map, push_type arrives as a string that is parsed to int, and body must
                // hold a JSON object string.
                int data_push_type = Integer.parseInt(remoteMessage.getData().get(pushTypeKey));
                String data_body = remoteMessage.getData().get(bodyKey);
                // If the push type is no number or the body is not valid JSON, the error is printed
                // and the data payload is dropped.
                JSONObject data_body_object = new JSONObject(data_body);

                switch (data_push_type){
                    case 0:
                        RebatePushHandler.handle(this,data_body_object);
                        break;
                    case 1:
                        LiveChatPushHandler.handle(this,data_body_object);
                        break;
                    default:
                        break;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Notification body carries a JSON object with the push type and its own body.
        if (remoteMessage.getNotification() != null) {
            Log.d("JodoMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            String notify_body = remoteMessage.getNotification().getBody();
            try {
                // Here, unlike the data path, the type sits inside the JSON text, and the inner
                // body must itself be a JSON object.
                JSONObject notify_body_object = new JSONObject(notify_body);
                int notify_push_type = notify_body_object.getInt(pushTypeKey);
                JSONObject notify_body_body = notify_body_object.getJSONObject(bodyKey);
                switch (notify_push_type){
                    case 0:
                        RebatePushHandler.handle(this,notify_body_body);
                        break;
                    case 1:
                        LiveChatPushHandler.handle(this,notify_body_body);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
