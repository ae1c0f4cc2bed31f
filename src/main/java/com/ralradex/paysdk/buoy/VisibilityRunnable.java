/*
 * Applies one visibility value to both the control view and the detail window, then redraws the
 * badges. ServiceHandler posts it onto the control view's thread.
 */
package com.ralradex.paysdk.buoy;

final class VisibilityRunnable implements Runnable
{
	final BuoyView buoyView;
	final int visibility;

	VisibilityRunnable(BuoyView buoyView, int visibility)
	{
		this.buoyView = buoyView;
		this.visibility = visibility;
	}

	@Override
	public final void run()
	{
		this.buoyView.ctrlView.setVisibility(this.visibility);
		this.buoyView.detailWindow.setVisibility(this.visibility);
		this.buoyView.refreshRedPoints();
	}
}
