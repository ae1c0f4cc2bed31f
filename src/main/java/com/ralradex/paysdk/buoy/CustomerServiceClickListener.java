/*
 * Handles a tap on the buoy's customer service entry: closes the detail panel, then starts
 * CustomerServiceActivity from the buoy's context.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.CustomerServiceActivity;

final class CustomerServiceClickListener implements View.OnClickListener
{
	final BuoyTouchListener owner;
	CustomerServiceClickListener(BuoyTouchListener listener) {
		owner = listener;
	}
	@Override
	public final void onClick(View v) {
        owner.buoyView.dragListener.hideDetailView();
        CustomerServiceActivity.start(owner.buoyView.context, 1, "", "");
    }
}
