/*
 * Hides the detail panel, then opens the configured fan page. A non-empty debug setting sends the
 * click to the customer-service screen instead. Otherwise the page opens in the in-app web view
 * when the named app package is absent, and through that app's deep-link scheme when it is
 * installed.
 */
package com.ralradex.paysdk.buoy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.JodoConfig;

final class FacebookFansClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  FacebookFansClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    this.touchListener.buoyView.dragListener.hideDetailView();
    // Only emptiness of the debug value is tested; its content is not used.
    if (!TextUtils.isEmpty(JodoDebugConfig.getDebugConfig(this.touchListener.buoyView.context, "injectfblikeobj", null)))
      CustomerServiceActivity.start(this.touchListener.buoyView.context, 3, "", "");
    else {
      PackageInfo facebookPackageInfo = PackageUtil.getPackageInfo(this.touchListener.buoyView.context, "com.facebook.katana");
      String fbUrl = JodoConfig.getBuoyFacebookFansUrl(this.touchListener.buoyView.context);
      // A null package info means the app is not installed.
      if (facebookPackageInfo == null) {
        JodoWebviewActivity.openWebPage(this.touchListener.buoyView.context, fbUrl, 3993, true, null);
      } else {
        // The fan URL is appended as href as it stands, without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + fbUrl));

        // Needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.touchListener.buoyView.context.startActivity(intent);
      }
    }
  }
}
