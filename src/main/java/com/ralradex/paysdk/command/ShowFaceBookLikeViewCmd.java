/*
 * Handles a Facebook like request: it stores the listener from parameter 1, then either reports a
 * result code or opens the like page. The checks run in order: the listener is present, the
 * feature is enabled in config, a usable URL exists, no flag is saved for that URL, and the
 * Facebook app is installed. Only when all pass does it start CustomerServiceActivity.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.interfaces.FaceBookLikeCallbaskListener;

public class ShowFaceBookLikeViewCmd extends ICommand {
  public ShowFaceBookLikeViewCmd() {
  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    Context context = invokeParam.getContext();
    // The listener is set and then read back, so a null parameter 1 ends in the toast below with
    // no callback.
    CallbackRegistry.setFaceBookLikeCallbackListener((FaceBookLikeCallbaskListener) invokeParam.getParams()[1]);
    FaceBookLikeCallbaskListener callbackListener = CallbackRegistry.getFaceBookLikeCallbackListener();
    if (callbackListener == null) {
      Toast.makeText(context, "FaceBook LikeCallBack is null",
              Toast.LENGTH_SHORT).show();
    }else{
      if(JodoConfig.getIsFacebookLikeEnable(context) == false){
        callbackListener.onFaceBookLikeCallBack(16);
      }else{
        String likeUrl = (String) invokeParam.getParams()[0];
        String configLikeUrl = JodoConfig.getFacebookLikeUrl(context);
        // A non-empty URL from config overrides parameter 0.
        if(!TextUtils.isEmpty(configLikeUrl)){
          likeUrl = configLikeUrl;
        }
        if(TextUtils.isEmpty(likeUrl)){
          Toast.makeText(context, "FaceBook LikeUrl is null",
                  Toast.LENGTH_SHORT).show();
        }else {
          // The preference key is the URL itself, so a flag saved for one URL does not apply once
          // the config URL changes.
          if(PrefsHelper.getBoolean(context, likeUrl)){
            callbackListener.onFaceBookLikeCallBack(14);
          }else{
            boolean isInstalled = PackageUtil.getPackageInfo(context,"com.facebook.katana") != null;
            if(!isInstalled){
              callbackListener.onFaceBookLikeCallBack(13);
            }else{
              CustomerServiceActivity.start(context, 3, "", likeUrl);
            }
          }
        }

      }
    }

  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return null;
  }
}
