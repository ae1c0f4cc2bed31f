/*
 * Shows a screen that asks the user to bind their account, at most once per calendar day for each
 * key. showDialogWhenLoginIfSuitable compares today's date string with the one stored under the
 * given key in the jodoGameTemValue preferences. If they differ, it opens this activity and stores
 * today's date. initView wires the close button and the bind button, whose listener opens the bind
 * page or shows a toast.
 */
package com.ralradex.paysdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 询问用户是否绑定账号的对话框
 */
public class DialogAskToBindAccount extends BaseActivity {

    /**
     * Separate keys give the login prompt and the consume prompt independent once-a-day limits.
     */
    public static String KEY_LOGIN = "keyLastTimeShowBindAccountDialogWhenLogin";
    public static String KEY_CONSUME = "keyLastTimeShowBindAccountDialogWhenConsume";

    public static String getCurrentDate() {
        Date d = new Date();
        // Day-level format in the default time zone, so any two calls on the same local day give
        // equal strings.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    public static String getLasttimeShowBindWithKey(Context context, String key) {
    	return PrefsHelper.getString(
    			context,
                "jodoGameTemValue",
                key,
                "");
    }

    public static void setLasttimeShowBindAccountWithKey(Context context, String key, String value) {
        PrefsHelper.putString(context, "jodoGameTemValue", key, value);
    }

    public static void showDialogWhenLoginIfSuitable(Context context, String key) {

        // Popping up needs an Activity context; any other context is ignored without a message.
        if (context != null && context instanceof Activity) {
            // 弹窗
            Account2 acc = JodoAccountManager.getInstance(context).getCurrentAccount();
            boolean  type1Oauth = acc.isType1OauthValid();
            if (type1Oauth) {
            	String lasttimeShowBindAccount = getLasttimeShowBindWithKey(context, key);
            	String now = getCurrentDate();
            	// An empty stored value means the prompt has never been shown for this key.
            	if (TextUtils.isEmpty(lasttimeShowBindAccount) || (!lasttimeShowBindAccount.equals(now))) {
            		BaseActivity.PopupWindow(context, DialogAskToBindAccount.class);
            		setLasttimeShowBindAccountWithKey(context,key,now);
            	}
            }
        }
    }

    @Override
    public void initView() {
        View v = this.getMainView();
        this.setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout", "jodoplay_dialog_ask_to_bind_account"));
    	Button btClose = (Button) v.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "bt_asktobingaccount_close"));
    	btClose.setOnClickListener(new DialogCloseListener(this));

        Button btnToBind = (Button) v.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "bt_asktobingaccount_bind"));
        btnToBind.setOnClickListener(new BindAccountClickListener(this));
    }
}
