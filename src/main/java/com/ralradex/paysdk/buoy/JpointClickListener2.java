/*
 * Click handler that closes the detail window and treats the configured Jpoint value as a package
 * name. When that package is installed its launch intent is started; otherwise a
 * JpointMarketRunnable2 carrying the value is posted to the main thread.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ralradex.common.tools.IntentUtil;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;

final class JpointClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;

    JpointClickListener2(BuoyTouchListener2 owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.buoyView.touchListener.hideDetail();
        String url = JodoConfig.getBuoyJpointUrl(this.context);
        PackageInfo pktInfo = PackageUtil.getPackageInfo(this.context, url);
        if(pktInfo == null) {
            LogUtil.d("BuoyView.573");
            MainThreadHelper.post(new JpointMarketRunnable2(this, url));
            LogUtil.d("BuoyView.583");
        }
        else {
            Intent intent = IntentUtil.getLaunchIntent(this.context, url);
            if(intent != null) {
                // NEW_TASK is needed because the start goes through the application context, not
                // an activity; a null launch intent starts nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.getApplicationContext().startActivity(intent);
            }
        }
    }
}
