/*
 * Shows the feedback form, inflated by resource name, and fills its two fields from the fragment
 * arguments. Send builds a LiveChatFragment with entry type 2 and the text as typed, and
 * ChatActivity shows it. At that moment currentFragment is still this form, so the new chat is
 * marked fromFeedback. onResume records this form as ChatActivity's current fragment.
 */
package com.ralradex.pccs3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.ResourceViewUtil;

/**
 * ChatActivity's feedback form: the problem's type and description, filled in beforehand when the
 * game names the problem. Sending hands the problem to live chat (entry type 2); Back returns to
 * the help center.
 */
public class FeedbackFragment extends Fragment {

	public static FeedbackFragment newInstance() {
		// Opens the form with both fields empty.
		return newInstance("", "");
	}

	public static FeedbackFragment newInstance(String problemType, String problemDesc) {
		FeedbackFragment fragment = new FeedbackFragment();
		// The text is kept in the arguments rather than in fields, so it survives the system
		// recreating the fragment.
		Bundle args = new Bundle();
		args.putString("problem_type", problemType);
		args.putString("problem_desc", problemDesc);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		View view = ResourceViewUtil.inflateView(activity, ResourceUtil.getIdentifier(activity, "layout", "jodoplay_service_feedback"), null);
		final EditText type = (EditText) view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_feedback_type"));
		final EditText desc = (EditText) view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_feedback_desc"));
		type.setText(getArguments().getString("problem_type"));
		desc.setText(getArguments().getString("problem_desc"));
		view.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_service_feedback_send")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null conversation id keeps the conversation the chat already has.
				ChatActivity.showFragment(activity, LiveChatFragment.newInstance(activity, 2, type.getText().toString(), desc.getText().toString(), null));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		ChatActivity.currentFragment = this;
	}
}
