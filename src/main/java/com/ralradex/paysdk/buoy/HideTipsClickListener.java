package com.ralradex.paysdk.buoy;

import android.view.View;
import android.widget.CheckBox;

/**
 * OK button of the hide-tips dialog.
 */
final class HideTipsClickListener
implements View.OnClickListener
{
  final CheckBox checkBox;
  final BuoyTouchListener touchListener;

  HideTipsClickListener(BuoyTouchListener buoyTouchListener, CheckBox checkBox)
  {
    this.touchListener = buoyTouchListener;
    this.checkBox = checkBox;
  }

  /**
   * A checked box first stores "don't show again". Removal errors, such as the dialog not being
   * attached, are ignored.
   */
  @Override
  public final void onClick(View view) {
    if (this.checkBox.isChecked()) {
      BuoyView.setTipsHidden(this.touchListener.buoyView);
    }
    try {
      this.touchListener.windowManager.removeView(this.touchListener.hideTipsView);
    }
    catch (Exception ignored)
    {
    }
  }
}
