/*
 * Click handler for the live chat entry: it zeroes the live_chat red point count, closes the
 * detail window and starts CustomerServiceActivity with 2 and empty strings; the badge shows the
 * zero the next time the window opens.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.CustomerServiceActivity;

final class LiveChatClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;

    LiveChatClickListener2(BuoyTouchListener2 owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        BuoyView2.clearRedPoint(this.context, "live_chat");
        this.owner.buoyView.touchListener.hideDetail();
        CustomerServiceActivity.start(this.context, 2, "", "");
    }
}
