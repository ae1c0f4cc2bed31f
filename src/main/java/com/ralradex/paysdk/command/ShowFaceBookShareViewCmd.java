/*
 * Handles a Facebook share request: it stores the listener from parameter 4, then either reports a
 * result code or opens the share screen. The checks run in order: the listener exists, sharing is
 * enabled in config, and the minimum interval since the last recorded share has passed. Next,
 * link, picture URL, name and description must all be non-empty after config overrides, and
 * finally the Facebook app must be installed.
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
import com.ralradex.paysdk.interfaces.FaceBookShareCallbaskListener;

public class ShowFaceBookShareViewCmd extends ICommand {
	
	@Override
	public void invoke(InvokeParam invokeParam) {
    Context context = invokeParam.getContext();
    // Parameters 0 to 3 are link, picture URL, name and description, so the array needs five
    // entries with the listener at index 4.
    CallbackRegistry.setFaceBookShareCallbackListener((FaceBookShareCallbaskListener) invokeParam.getParams()[4]);
    FaceBookShareCallbaskListener listener = CallbackRegistry.getFaceBookShareCallbackListener();
    if (listener == null) {
      Toast.makeText(context, "FaceBook ShareCallBack is null",
              Toast.LENGTH_SHORT).show();
    }else{
      if(JodoConfig.getIsFacebookShareEnable(context) == false){
        listener.onFaceBookShareCallBack(17);
      }else{
        // A stored time of 0, the default, means no share is recorded, so the interval check is
        // skipped. Example: a last share at 1000 ms, now 4000 ms and an interval of 5000 ms give
        // 3000 < 5000, so code 18 is sent.
        long lastShareTime = PrefsHelper.getLong(context, "LastTimeFBShare", 0L);
        long fbShareInterval = JodoConfig.getFbShareInterval(context);
        if(lastShareTime > 0L && (System.currentTimeMillis() - lastShareTime)<fbShareInterval){
          listener.onFaceBookShareCallBack(18);
        }else{
          String link = (String) invokeParam.getParams()[0];
          String picUrl = (String) invokeParam.getParams()[1];
          String name = (String) invokeParam.getParams()[2];
          String description = (String) invokeParam.getParams()[3];
          String configLink = JodoConfig.getFbShareLink(invokeParam.getContext());
          String configPicUrl = JodoConfig.getFbSharePicUrl(invokeParam.getContext());
          String configName = JodoConfig.getFbShareName(invokeParam.getContext());
          String configDescription = JodoConfig.getFbShareDesc(invokeParam.getContext());
          // Each non-empty config value replaces its parameter on its own, so config can override
          // the link while the caller's name is kept.
          if(!TextUtils.isEmpty(configLink)){
            link = configLink;
          }
          if(!TextUtils.isEmpty(configPicUrl)){
            picUrl = configPicUrl;
          }
          if(!TextUtils.isEmpty(configName)){
            name = configName;
          }
          if(!TextUtils.isEmpty(configDescription)){
            description = configDescription;
          }
          // Only the first empty field, checked in the order link, picture URL, name, description,
          // gets a toast, and no listener callback is made in these cases.
          if(TextUtils.isEmpty(link)){
            Toast.makeText(context, "FaceBook link is null",
                    Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(picUrl)){
            Toast.makeText(context, "FaceBook picurl is null",
                    Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(name)){
            Toast.makeText(context, "FaceBook name is null",
                    Toast.LENGTH_SHORT).show();
          }else if(TextUtils.isEmpty(description)){
            Toast.makeText(context, "FaceBook description is null",
                    Toast.LENGTH_SHORT).show();
          }else{
            boolean isInstalled = PackageUtil.getPackageInfo(context,"com.facebook.katana") != null;
            if(!isInstalled){
              listener.onFaceBookShareCallBack(13);
            }else{
              CustomerServiceActivity.startFacebookShare(context, link, picUrl, name, description);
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
