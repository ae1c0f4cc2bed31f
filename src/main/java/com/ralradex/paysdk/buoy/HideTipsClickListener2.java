/*
 * Click handler for the hide tips dialog button: a checked box stores that the tips should not
 * appear again, then the dialog is removed from the window manager and any failure is ignored; the
 * dialog object stays cached for the next hide.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;
import android.widget.CheckBox;

final class HideTipsClickListener2 implements View.OnClickListener
{
    final CheckBox checkBox;
	final BuoyTouchListener2 owner;

    HideTipsClickListener2(BuoyTouchListener2 owner, CheckBox checkbox)
    {
        super();
        this.owner = owner;
        this.checkBox = checkbox;
    }

    @Override
    public final void onClick(View view)
    {
        if(this.checkBox.isChecked()) {
            BuoyView2.setTipsHided(this.owner.buoyView);
        }

        try {
            this.owner.windowManager.removeView(this.owner.hideTipsDialog);
        }
        catch(Exception e) {
        }
    }
}
