/*
 * Hosts the help center, feedback and live chat fragments in one container and routes between
 * them. Its static methods act through the static activity field set in onCreate, so they only
 * work once an instance has been created. showFragment checks the help-center and live-chat
 * switches before replacing the container, and handleBack picks the previous page from the type of
 * currentFragment. The image loader is configured once per process, on the first onCreate.
 */
package com.ralradex.pccs3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.pccs3.PccsManager;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.paysdk.livechat.NotificationHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ChatActivity extends FragmentActivity {

	public static Fragment currentFragment;
	private static FragmentActivity activity;
	private static boolean needsImageLoaderInit = true;

	/**
	 * From help center, back finishes. From feedback, it returns to help center. From live chat,
	 * it returns to feedback when entryType is 2, or 1 with fromFeedback, and to help center
	 * otherwise. With the help center switched off, live chat returns to feedback only when
	 * fromFeedback and otherwise finishes. Any other or null fragment makes back do nothing.
	 */
	public static void handleBack(Context context) {
		if (currentFragment instanceof HelpCenterFragment) {
			activity.finish();
		} else if (currentFragment instanceof FeedbackFragment) {
			showFragment(context, HelpCenterFragment.newInstance());
		} else if (currentFragment instanceof LiveChatFragment) {
			LiveChatFragment chat = (LiveChatFragment) currentFragment;
			if (JodoConfig.getIsOpenHelpCenter(context)) {
				switch (chat.entryType) {
				case 2:
					showFragment(context, FeedbackFragment.newInstance());
					break;
				default:
					if (chat.entryType == 1 && chat.fromFeedback) {
						showFragment(context, FeedbackFragment.newInstance());
					} else {
						showFragment(context, HelpCenterFragment.newInstance());
					}
				}
			} else {
				if (chat.fromFeedback) {
					showFragment(context, FeedbackFragment.newInstance());
				} else {
					activity.finish();
				}
			}

		}

	}

	public static void launchProblemChat(Context context, int type, String problem_type, String problem_desc) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("problem_desc", problem_desc);
		intent.putExtra("problem_type", problem_type);
		context.startActivity(intent);
	}

	/**
	 * A help center request with that page switched off finishes the activity. Any other fragment
	 * while live chat is off, FeedbackFragment included, only shows a toast of the closed tips
	 * plus the contact and leaves the current page in place.
	 */
	public static void showFragment(Context context, Fragment fragment) {
		if (fragment instanceof HelpCenterFragment && !JodoConfig.getIsOpenHelpCenter(context)) {
			activity.finish();
		} else if (!(fragment instanceof HelpCenterFragment) && !JodoConfig.isLiveChatOpen(context)) {
			String closed_tips = ResourceUtil.getString(activity, "jodoplay_service_livechat_closed_tips", "");
			ToastUtil.show(closed_tips+JodoConfig.getCsContact(activity),activity);
		} else {
			// Opening live chat clears its red point on the ball and cancels the chat
			// notification.
			if (fragment instanceof LiveChatFragment) {
				BuoyView.clearRedPoint(activity, "jodoplay_buoy_detail_window_livechat");
				NotificationHelper.cancelNotification(activity);
			}
			// The fragment's class name becomes its tag, and replace drops whatever the container
			// held.
			activity.getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_container"), fragment, fragment.getClass().getName()).commit();
		}
	}

	public static void showProblemChat(FragmentActivity activity, String problem_type, String problem_desc) {
		// Service mode 1 goes straight to live chat with entry type 1 and empty problem text. Any
		// other mode opens feedback with the given problem type and description.
		switch (PccsManager.getServiceMode(activity)) {
		case 1:
			showFragment(activity, LiveChatFragment.newInstance(activity, 1, "", "", null));
			break;
		default:
			showFragment(activity, FeedbackFragment.newInstance(problem_type, problem_desc));
			break;
		}

	}

	@Override
	public void onBackPressed() {
		handleBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(ResourceViewUtil.inflateView(this, ResourceUtil.getIdentifier(this, "layout", "jodoplay_service_activity_container"), null));
		Intent intent = getIntent();
		// A missing type defaults to 1, the help center. Values other than 1 and 2 show no
		// fragment.
		switch (intent.getIntExtra("type", 1)) {
		case 1:
			showFragment(this, HelpCenterFragment.newInstance());
			break;
		case 2:
			String problem_type = intent.getStringExtra("problem_type");
			String problem_desc = intent.getStringExtra("problem_desc");
			showProblemChat(this, problem_type, problem_desc);
			break;
		}
		// The static flag stops later instances from configuring ImageLoader again. Images reset
		// the view before loading, cache in memory and on disk, and decode as RGB_565 scaled
		// exactly, on three threads at reduced priority.
		if (needsImageLoaderInit) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(options).build();
			ImageLoader.getInstance().init(config);
			needsImageLoaderInit = false;
		}

	}

	/** The picture picked for the chat page's upload (request 101) goes on to the page. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on to LiveChatManager.
		LiveChatManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With this cleared, handleBack does nothing until currentFragment is set again.
		currentFragment = null;
	}

}
