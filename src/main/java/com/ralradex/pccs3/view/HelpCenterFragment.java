/*
 * Shows the help center: a contact line and two buttons, each opened through
 * ChatActivity.showFragment. The live chat button opens a LiveChatFragment with entry type 1 and
 * no problem text. The feedback button opens an empty FeedbackFragment.
 */
package com.ralradex.pccs3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.config.JodoConfig;

/**
 * ChatActivity's help center: the customer service contact from the online config, and the ways
 * on to live chat and to the feedback form. Back from here closes the screen.
 */
public class HelpCenterFragment extends Fragment {

	public static HelpCenterFragment newInstance() {
		return new HelpCenterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		View view = ResourceViewUtil.inflateView(activity, ResourceUtil.getIdentifier(activity, "layout", "jodoplay_service_helpcenter"), null);
		((TextView) view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_helpcenter_contact")))
				.setText(ResourceUtil.getString(activity, "jodoplay_service_contact", "") + JodoConfig.getCsContact(activity));
		view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_helpcenter_livechat")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With blank problem fields, LiveChatFragment adds no query parameters to the chat
				// address.
				ChatActivity.showFragment(activity, LiveChatFragment.newInstance(activity, 1, "", "", null));
			}
		});
		view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_helpcenter_feedback")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.showFragment(activity, FeedbackFragment.newInstance());
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets this as current every time it comes to the front, so a chat opened from here is not
		// marked fromFeedback.
		ChatActivity.currentFragment = this;
	}
}
