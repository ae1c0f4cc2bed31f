/*
 * Handles the "upLoadImg" command by opening the system chooser for an image file. The result
 * comes back through the Activity with request code 101. WebCommandManager.onActivityResult treats
 * that code as a picked image.
 */
package com.ralradex.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.d.builder.ContextBuilder;
import com.ralradex.d.builder.Option;
import com.ralradex.d.util.IdGenerator;

import java.util.Stack;

public class UploadImageCommand extends WebCommand {
	/**
	 * Static stack shared by all instances. Each call that carries an Option pushes that option
	 * here.
	 */
	private static Stack pendingCallbacks = new Stack();

	public static CommandBuilder newBuilder(String command) {
		return new CommandBuilder(command);
	}

	@Override
	public final void execute(ContextBuilder builder) {
		LogUtil.d("UpLoadImgCmd invoke");
		Option option = builder.getOption();
		if (option != null) {
			IdGenerator.nextId();
			pendingCallbacks.push(option);
		}

		String action;
		Intent intent;
		// From KitKat on, ACTION_OPEN_DOCUMENT is used; older releases use ACTION_GET_CONTENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			action = Intent.ACTION_OPEN_DOCUMENT;
		else
			action = Intent.ACTION_GET_CONTENT;
		intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// The picker starts only when the context is an Activity; otherwise the command does
		// nothing after pushing the option.
		if ((builder.getContext() != null) && ((builder.getContext() instanceof Activity))) {

			LiveChatManager.getInstance().markReloadOnShow();

			((Activity) builder.getContext()).startActivityForResult(
					Intent.createChooser(intent, "File Chooser"),
					101);
		}
	}
}
