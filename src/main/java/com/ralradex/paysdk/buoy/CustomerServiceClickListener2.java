/*
 * Click handler for the buoy's customer-service entry: it reaches the detail view through the
 * owning touch listener's buoy view, then launches CustomerServiceActivity with its stored
 * context.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.CustomerServiceActivity;

final class CustomerServiceClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;

	CustomerServiceClickListener2(BuoyTouchListener2 listener, Context context)
	{
		owner = listener;
		this.context = context;
	}

	@Override
	public final void onClick(View v)
	{
		// Closes the detail view first, then starts customer service with empty string arguments.
		owner.buoyView.touchListener.hideDetail();
		CustomerServiceActivity.start(context, 1, "", "");
	}
}
