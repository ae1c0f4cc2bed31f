/*
 * Sets the conversation on the LiveChatManager singleton, takes its chat view and loads the chat
 * address. The problem is added as query parameters when either part is non-blank. Resume and
 * pause tell the manager whether the chat is shown, and destroying the view releases
 * WebCommandManager and then the chat view. When the page reports the chat closed, the fragment
 * asks ChatActivity to step back, but only while it is still attached.
 */
package com.ralradex.pccs3.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.chat.ChatUtils;
import com.ralradex.paysdk.livechat.LiveChatListener;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.web.WebCommandManager;

/**
 * ChatActivity's live chat: the SDK's chat page (LiveChatManager's view), shown and torn down as
 * the live chat screen of JodoWebviewActivity does. A problem handed on from the feedback form goes
 * to the page in its address (problem_type, problem_desc). When the page closes the chat,
 * ChatActivity steps back.
 */
public class LiveChatFragment extends Fragment implements LiveChatListener {

	/**
	 * 1: opened as the problem chat or from the help center; 2: sent from the feedback form.
	 */
	public int entryType;
	/**
	 * Opened while the feedback form was showing.
	 */
	public boolean fromFeedback;
	/**
	 * These are set by newInstance rather than stored in arguments, so they are lost if the system
	 * recreates the fragment.
	 */
	String problemType;
	String problemDesc;
	String conversationId;

	/**
	 * A blank conversationId keeps the conversation the chat already has.
	 */
	public static LiveChatFragment newInstance(FragmentActivity activity, int entryType, String problemType, String problemDesc,
			String conversationId) {
		LiveChatFragment fragment = new LiveChatFragment();
		fragment.entryType = entryType;
		// Read before this fragment becomes current, so it reflects the screen the chat was opened
		// from.
		fragment.fromFeedback = ChatActivity.currentFragment instanceof FeedbackFragment;
		fragment.problemType = problemType;
		fragment.problemDesc = problemDesc;
		fragment.conversationId = conversationId;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LiveChatManager.getInstance().setConversationId(conversationId);
		View view = LiveChatManager.getInstance().getLiveChatView(getActivity(), this);
		String url = ChatUtils.getChatUrl();
		if (!StringUtil.isBlank(problemType) || !StringUtil.isBlank(problemDesc)) {
			// Both parameters are added even when one is blank. For example, type "Pay" with an
			// empty description gives problem_type=Pay&problem_desc=.
			url = Uri.parse(url).buildUpon().appendQueryParameter("problem_type", problemType)
					.appendQueryParameter("problem_desc", problemDesc).build().toString();
		}
		LiveChatManager.getInstance().loadUrl(url);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		ChatActivity.currentFragment = this;
		LiveChatManager.getInstance().onChatShown();
	}

	@Override
	public void onPause() {
		super.onPause();
		LiveChatManager.getInstance().onChatHidden();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the web command manager first and then destroys the chat view.
		WebCommandManager.instance().release();
		LiveChatManager.getInstance().destroyChatView();
	}

	@Override
	public void onChatClosed() {
		// A close can arrive after the fragment is detached, when getActivity() would return null.
		// No step back happens then.
		if (isAdded()) {
			ChatActivity.handleBack(getActivity());
		}
	}
}
