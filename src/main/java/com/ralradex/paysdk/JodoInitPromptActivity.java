/*
 * A waiting screen with a layout only; popupJodoInitPromptWindow opens it by class through
 * PopupWindow, and it has no code of its own to close itself.
 */
package com.ralradex.paysdk;

import android.app.Activity;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;

/**
 * 初始化等待界面: shown while the SDK initializes, closed by InitFinishTask.
 */
public class JodoInitPromptActivity extends BaseActivity {

	public static void popupJodoInitPromptWindow(Activity activity) {
		PopupWindow(activity, JodoInitPromptActivity.class);
	}

	@Override
	public void initView() {
		setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout", "jodoplay_layout_init_prompt"));
	}
}
