/*
 * Closes the detail panel through the owner's buoy view touch listener, then opens the system
 * notice screen on the activity held in PayLauncher.currentActivity.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.JodoSysNoticeActivity;
import com.ralradex.paysdk.flow.PayLauncher;

final class SysNoticeClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;

	SysNoticeClickListener2(BuoyTouchListener2 listener)
	{
		owner = listener;
	}

	@Override
	public final void onClick(View v)
	{
		owner.buoyView.touchListener.hideDetail();
		JodoSysNoticeActivity.show(PayLauncher.currentActivity);
	}
}
