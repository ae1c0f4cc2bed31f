/*
 * Hides the detail panel, then treats the configured points value as an app package name. If that
 * package is installed, it starts the app's launch intent in a new task. Otherwise it posts a task
 * to the main thread that opens the package in the market.
 */
package com.ralradex.paysdk.buoy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.tools.IntentUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;

final class JpointClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  JpointClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    this.touchListener.buoyView.dragListener.hideDetailView();

    String url = JodoConfig.getBuoyJpointUrl(this.touchListener.buoyView.context);
    // A null result means the package is not installed, which sends the click to the market path.
    PackageInfo pkgInfo = PackageUtil.getPackageInfo(this.touchListener.buoyView.context, url);
    if (pkgInfo == null) {
      LogUtil.d("BuoyView.573");
      MainThreadHelper.post(new JpointMarketRunnable(this, url));
      LogUtil.d("BuoyView.583");
    } else {
      Intent intent = IntentUtil.getLaunchIntent(this.touchListener.buoyView.context, url);
      // A found package with no launch intent leaves the click with nothing further.
      if (intent != null) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.touchListener.buoyView.context.getApplicationContext().startActivity(intent);
      }
    }
  }
}
