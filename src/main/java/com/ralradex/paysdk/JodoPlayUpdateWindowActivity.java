/*
 * Shows an update choice, then a progress bar. All its state is static because the window is
 * opened as an activity by its class. popupUpdateChoiceBox stores the callback and mode and
 * decides whether to show the window at all. initView records the built window in current, which
 * gotoUpdatingBox and setProgress use to switch views and move the bar, and it hides "later" in
 * forced mode.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;

/**
 * 核心包更新窗口: offers the update (now / later), then shows the download progress.
 */
public class JodoPlayUpdateWindowActivity extends BaseActivity {

	static UpdateChoiceCallback updateChoice;
	/**
	 * Holds the last window built; until initView runs it is null, and the static view updates do
	 * nothing.
	 */
	private static JodoPlayUpdateWindowActivity current;
	private static int updateMode;
	private static boolean popup = false;

	View mButtons;
	ProgressBar mProgress;

	/**
	 * DEFAULT_MODE updates silently; the other modes show the window, FORCED_MODE without "later".
	 */
	public static void popupUpdateChoiceBox(Context context, int flag, UpdateChoiceCallback callback) {
		updateChoice = callback;
		updateMode = flag;
		// Every mode other than DEFAULT_MODE shows the window; isPopupUpdateWindow reports this
		// choice until the next call.
		popup = flag != UpdateMode.DEFAULT_MODE;
		LogUtil.d("JodoPlayUpdateWindowActivity.popupUpdateChoiceBox " + flag);
		if (popup) {
			PopupWindow(context, JodoPlayUpdateWindowActivity.class);
		} else {
			callback.onSilence();
		}
	}

	public static boolean isPopupUpdateWindow() {
		return popup;
	}

	static void gotoUpdatingBox() {
		if (current != null) {
			current.mButtons.setVisibility(View.GONE);
			current.mProgress.setVisibility(View.VISIBLE);
		}
	}

	static void setProgress(int percent) {
		if (current != null) {
			current.mProgress.setProgress(percent);
		}
	}

	@Override
	public void initView() {
		current = this;
		setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout", "jodoplay_layout_update"));
		View view = getMainView();
		mButtons = view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_update_buttons"));
		mProgress = (ProgressBar) view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_update_progress"));
		view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_update_now"))
				.setOnClickListener(new UpdateNowClickListener());
		View later = view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_update_later"));
		later.setOnClickListener(new UpdateLaterClickListener());
		if (updateMode == UpdateMode.FORCED_MODE) {
			later.setVisibility(View.GONE);
		}
	}
}
