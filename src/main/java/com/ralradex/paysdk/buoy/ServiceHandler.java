/*
 * Handles messages for BuoyService. While the service runs, it restarts it with
 * BuoyService.serviceIntent and posts a VisibilityRunnable that applies the message's showCtrlView
 * visibility to the buoy views.
 */
package com.ralradex.paysdk.buoy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler
{
	/**
	 * Held weakly, so a pending message does not keep the service reachable.
	 */
	private WeakReference mService;

	public ServiceHandler(BuoyService service)
	{
		mService = new WeakReference<>(service);
	}

	@Override
	public final void handleMessage(android.os.Message msg)
	{
		Bundle bundle = msg.getData();
		if (BuoyService.isRunning())
		{
			((BuoyService) mService.get()).startService(BuoyService.serviceIntent);
			// A message without showCtrlView hides the views, because GONE is the default.
			// getInstance throws if no BuoyView exists yet.
			int visibility = bundle.getInt("showCtrlView",
					android.view.View.GONE);
			BuoyView buoyView = BuoyView.getInstance();
			if (buoyView.ctrlView != null && buoyView.detailWindow != null)
			{
				buoyView.ctrlView.post(new VisibilityRunnable(buoyView,
						visibility));
			}
		}
	}
}
