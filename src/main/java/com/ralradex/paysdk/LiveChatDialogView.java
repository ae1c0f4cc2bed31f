/*
 * Builds a full-screen live chat dialog over an activity and later takes it down. show inflates
 * the base layout, mounts the chat web view from LiveChatManager and loads the chat URL. It then
 * locks portrait, creates or reuses the static OwnerDialog, attaches the buoy views and sets up
 * the dialog window. Back goes to onBackKey, and a close from the web side goes to dismissDialog.
 * Each show makes a new view object, while the dialog itself is shared across calls.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.buoy.BuoyView2;
import com.ralradex.paysdk.chat.ChatUtils;
import com.ralradex.paysdk.livechat.LiveChatListener;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.web.WebListener;

/**
 * 弹出一个OwnerDialog显示在线客服界面，界面基于layout--jodoplay_base
 */
public final class LiveChatDialogView implements WebListener, LiveChatListener {
    /**
     * Shows the live chat web view full screen inside an OwnerDialog built from the jodoplay_base
     * layout.
     */
    static LiveChatDialogView instance;
    /**
     * This dialog is static and is created on the first show, and again when shown for another
     * context than the one it was built for. Later calls reuse it and reset its window content and
     * flags.
     */
    private static OwnerDialog chatDialog = null;
    /**
     * Set by show before anything is inflated; dismissDialog uses it to reset the orientation.
     */
    View rootView;
    Context context;

    RelativeLayout baseLayout;
    RelativeLayout contentLayout;
    ViewGroup progressLayout;


    /**
     * Any exception while building or showing the dialog is logged and the dialog may not appear.
     */
    public static void show(Context context) {
        try {
            // A new view object on each call, with its own root view, listeners and chat view.
            LiveChatDialogView dialogView = new LiveChatDialogView();
            dialogView.context = context;

            // Inflated without a parent; the root becomes the dialog window's content further
            // down.
            dialogView.rootView = ResourceViewUtil
                    .inflateView(dialogView.context, ResourceUtil.getIdentifier(dialogView.context, "layout", "jodoplay_base"), null);

            // Ids are looked up by name at run time; findViewById returns null for a missing id,
            // and the first use of that null throws, which is caught below.
            dialogView.baseLayout = dialogView.rootView.findViewById(ResourceUtil.getIdentifier(dialogView.context, "id", "jodoplay_base"));
            dialogView.contentLayout = dialogView.rootView.findViewById(ResourceUtil.getIdentifier(dialogView.context, "id", "jodoplay_base_content"));

            dialogView.progressLayout = dialogView.rootView.findViewById(ResourceUtil.getIdentifier(dialogView.context, "id", "jodoplay_loading_progress_ly"));
            // The loading spinner stays hidden; only the chat view is shown.
            dialogView.progressLayout.setVisibility(View.GONE);

            // A tap on the outer layout goes to CloseClickListener. The content layout has its own
            // listener, so taps inside the chat do not reach the outer one.
            dialogView.baseLayout.setOnClickListener(new CloseClickListener(dialogView));

            dialogView.contentLayout.setOnClickListener(new NoOpClickListener(dialogView));

            // The chat view gets this call's view object as its listener, so onChatClosed reaches
            // this object.
            View webView = LiveChatManager.getInstance().getLiveChatView(dialogView.context, dialogView);
            LinearLayout.LayoutParams webLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dialogView.contentLayout.addView(webView, webLp);
            // The URL is loaded after the view is attached, through the shared manager rather than
            // the view.
            LiveChatManager.getInstance().loadUrl(ChatUtils.getChatUrl());

            // While the chat is shown the activity is locked to portrait. dismissDialog sets it to
            // landscape.
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LogUtil.d("setRequestedOrientation SCREEN_ORIENTATION_PORTRAIT");
            }

            if (chatDialog == null || instance.context != context) {
                chatDialog = new OwnerDialog(context, dialogView);
            }
            // The dialog cannot be cancelled by the system. Back is handled only through
            // DialogKeyListener.
            chatDialog.setCancelable(false);
            // The dialog is shown before its window is set up below, so the content view and flags
            // are applied to a window that is already showing.
            chatDialog.show();

            // Requires an Activity context: any other context throws here, after the dialog is
            // already showing, and the rest of the setup is skipped.
            BuoyView.attach((Activity) context);
            if (BuoyView2.enabled) {
                BuoyView2.attachActivity((Activity) context);
            }

            // Clearing the live chat red point is posted to the main thread so it runs after this
            // call returns.
            MainThreadHelper.post(new LiveChatBuoyTask(context));

            // Full-size params, centred, used when the root is set as the window content.
            RelativeLayout.LayoutParams baseLyparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            baseLyparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            WindowManager.LayoutParams wlp = chatDialog.getWindow().getAttributes();
            // Dims the window behind the dialog to 40%.
            wlp.dimAmount = 0.4F;
            chatDialog.getWindow().setAttributes(wlp);
            chatDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full screen is used only when the buoy is not visible.
            if (!BuoyView.isVisible()) {
                chatDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            chatDialog.getWindow().setContentView(dialogView.rootView, baseLyparams);
            // setLayout after setContentView stretches the dialog window to the whole screen
            // instead of wrapping its content.
            chatDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // These flags are cleared so the web view can take focus and open the soft keyboard.
            chatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Asks for the soft keyboard to open when the window gets focus.
            chatDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            chatDialog.setOnKeyListener(new DialogKeyListener(dialogView));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Back steps the chat web view back instead of closing it. Returns true for every key, so no
     * key falls through.
     */
    public static boolean onBackKey(int keyCode) {
        // Back is sent to the shared chat manager, not to a particular dialog or view object.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LiveChatManager.getInstance().goBack();
        }
        return true;
    }

    /**
     * Page start, page finish and close events from the web view are ignored.
     */
    @Override
    public final void onPageStarted() {

    }

    @Override
    public final void onPageFinished(String url) {
    }

    @Override
    public final void onClose() {

    }

    /**
     * Closing the chat from the web side dismisses the dialog.
     */
    @Override
    public final void onChatClosed() {
        dismissDialog();
    }

    /**
     * Switches the activity to landscape before dismissing, whatever its orientation was before
     * show.
     */
    public final void dismissDialog() {
        // A non-activity context skips the orientation change but the dialog is still dismissed.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogUtil.d("setRequestedOrientation SCREEN_ORIENTATION_LANDSCAPE");
        }
        // Dismisses the shared static dialog, which a later show may have rebuilt for another
        // context.
        chatDialog.dismiss();
    }
}
