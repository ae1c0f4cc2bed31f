/*
 * Runs a sign-in screen with four pages in a ViewFlipper: pre-login, account login, registration
 * and a post-registration confirmation. mWindowIndex picks the page. Each setupXxxViews method
 * sets it and calls renderView, which re-enables the action widgets, moves the flipper to that
 * child, rebinds that page's widgets into the shared fields and re-attaches this class as their
 * click listener. Account, visitor and OAuth (Facebook, Line) logins and registrations run as
 * tasks that report back through the LoginListener and RegisterListener callbacks. Those callbacks
 * hide the loading view, restore the buttons and then finish the screen, switch page or show a
 * toast. A static entry point runs the visitor login without showing any page.
 */
package com.ralradex.paysdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.ralradex.common.helper.AccountCleaner;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.login.AccountLoginTask;
import com.ralradex.paysdk.login.AccountRegisterTask;
import com.ralradex.paysdk.login.LoginListener;
import com.ralradex.paysdk.login.OauthLoginTask;
import com.ralradex.paysdk.login.QuickRegisterTask;
import com.ralradex.paysdk.login.RegisterListener;
import com.ralradex.paysdk.social.FacebookUtil;
import com.ralradex.paysdk.social.LineHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.login.LineLoginFutureListener;

/**
 * One onClick dispatches every button by comparing the clicked view with the widget fields.
 * onTouch copies a container's pressed state to its children.
 */
public class JodoLoginDialog extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, LoginListener, RegisterListener {
	/**
	 * Account names are 6 to 50 letters, digits or underscores. checkAccountParam also accepts
	 * anything StringUtil.isEmail accepts, so an address with a dot passes even though this
	 * pattern rejects it.
	 */
	private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[a-zA-Z0-9\\_]{6,50}$");
	/**
	 * Passwords are 7 to 15 ASCII letters or digits, with no symbols. checkPwdParam checks length
	 * before this pattern so each case gets its own message.
	 */
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[a-zA-Z0-9]{7,15}$");
	/**
	 * These indices go straight to setDisplayedChild, so they must match the child order of the
	 * flipper.
	 */
	private static final int WINDOW_INDEX_PRE_LOGIN = 0;
	private static final int WINDOW_INDEX_LOGIN = 1;
	private static final int WINDOW_INDEX_REGISTER = 2;
	private static final int WINDOW_INDEX_REGISTER_CONFIRM = 3;
	/**
	 * Salt appended to the device identifiers in both visitor generators. Changing it gives every
	 * device a different visitor identity.
	 */
	private static final String VISITOR_NAME_PSW = "0x7b96f3";
	/**
	 * The widget fields are rebound each time a page is rendered. A field that the new page does
	 * not bind keeps its reference from an earlier page, and setActionBtnEnable and initListener
	 * still act on it.
	 */
	EditText mAccountEditor;
	EditText mPswEditor;
	LinearLayout mToNext;
	Button mLoginBtn;
	View mSelectAccountBtn;
	Button mForgetPswBtn;
	Button mRegitsterBtn;
	Button mRegisterConfirmBtn;
	TextView mAgreeMentBtn;
	View mPswViewBtn;
	TitleBar mBaseTitle;
	ImageView mFacebookBtn;
	ImageView mLineBtn;
	ImageView mGoogleBtn;
	
	TextView mOtherLoginTxt;
	
	TextView mQuickTrial;
	TextView mQuickRegest;
	TextView mQuickRegest_arr;

	Button mPreLoginBtn;
	Button mPreTryBtn;
	LinearLayout mFacebookPreBtn;
	
	ViewFlipper mViewFlipper;
	
	/**
	 * The first render shows the pre-login page.
	 */
	int mWindowIndex = WINDOW_INDEX_PRE_LOGIN;
    /**
     * Passed to AccountCleaner.start from the registration page to receive its results.
     */
    Handler googleAccountHandler=new GoogleAccountHandler(this);
	
	/**
	 * Animates only when the flipper shows a different child. Rendering the same page again just
	 * rebinds its widgets.
	 */
	void changeView() {
		if (mViewFlipper.getDisplayedChild() != mWindowIndex) {
			ResourceViewUtil.setInAnimation(getContext(), mViewFlipper,
					ResourceUtil.getIdentifier(getContext(), "anim",
							"jodoplay_slide_up_in"));
			ResourceViewUtil.setOutAnimation(getContext(), mViewFlipper,
					ResourceUtil.getIdentifier(getContext(), "anim",
							"jodoplay_slide_down_out"));
			mViewFlipper.setDisplayedChild(mWindowIndex);
		}
	}

	/**
	 * Checks run in order: empty, shorter than 6, longer than 50, then format. The first failure
	 * shows its toast and returns false. For example, "abc" gives too_short, and "user.name" (9
	 * characters, not an email) gives format_wrong.
	 */
	private boolean checkAccountParam(String name) {
		if (StringUtil.isEmpty(name)) {
			toast(getStringByName("jodoplay_login_name_no_empty"));
		} else if (name.length() < 6) {
			toast(getStringByName("jodoplay_login_name_too_short"));
		} else if (name.length() > 50) {
			toast(getStringByName("jodoplay_login_name_too_long"));
		} else if ((!ACCOUNT_PATTERN.matcher(name).matches()) && (!StringUtil.isEmail(name))) {
			toast(getStringByName("jodoplay_login_name_format_wrong"));
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Same ordered checks as for names. For example, "abc12345!" passes the 7 to 15 length check,
	 * then fails the pattern and gets format_wrong.
	 */
	private boolean checkPwdParam(String psw) {
		if (StringUtil.isEmpty(psw)) {
			toast(getStringByName("jodoplay_password_no_empty"));
		} else if (psw.length() < 7) {
			toast(getStringByName("jodoplay_password_too_short"));
		} else if (psw.length() > 15) {
			toast(getStringByName("jodoplay_password_too_long"));
		} else if (!PASSWORD_PATTERN.matcher(psw).matches()) {
			toast(getStringByName("jodoplay_password_format_wrong"));
		} else {
			return true;
		}

		return false;
	}

	private boolean checkLoginParam(String name, String psw) {
		// The && short-circuits, so only one toast appears. The password is not checked while the
		// name is invalid.
		return (checkAccountParam(name)) && (checkPwdParam(psw));
	}

	private boolean checkRegisterParam(String psw) {
		// Only the password is checked here. register validates the name separately when
		// registration takes an account name.
		if (checkPwdParam(psw)) {
			return true;
		}

		return false;
	}
	
	// Visitor credentials are derived from device identifiers, so a device always maps to the same visitor.
	public static String generateVisitorOpenid(Context context) {
		// The result is the first 16 characters of the signature over IMEI, Android ID, package
		// name and salt. Any throwable is logged and leaves the empty string, including one from
		// substring when the signature is shorter than 16.
		String openId = "";
		try {
			FingerInfo finger = FingerInfo.getFinger(context);
			String imei = finger.getImei(context);
			String androidId = finger.getAndroid_id(context);
			openId = SignUtil.sign(imei + androidId + context.getPackageName() 
					+ VISITOR_NAME_PSW).substring(0, 16);
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return openId;
	}
	
	/**
	 * Uses the same inputs as the openid but puts the Android ID before the IMEI, so the two
	 * values differ while both stay fixed per device and package. An empty result means failure to
	 * callers such as singleGameLogin.
	 */
	public static String generateVisitorToken(Context context) {
		String token = "";
		try {
			FingerInfo finger = FingerInfo.getFinger(context);
			String androidId = finger.getAndroid_id(context);
			String imei = finger.getImei(context);
			token = SignUtil.sign(androidId + imei + context.getPackageName() 
					+ VISITOR_NAME_PSW).substring(0, 16); 
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return token;
	}
	
	/**
	 * Returns the name of the first device account that StringUtil.isEmail accepts, logging each
	 * account it looks at. Returns null when no account matches or when the AccountManager call
	 * throws.
	 */
	final String getDefaultMail() {
		try {
			Account[] accounts = AccountManager.get(getContext()).getAccounts();

			for (Account account : accounts) {
				LogUtil.d("account, " + account.toString());
				if ((account != null) && (StringUtil.isEmail(account.name))) {
					return account.name;
				}
			}
		} catch (Throwable th) {
			LogUtil.e(th);
		}
		return null;
	}

	/**
	 * The IMSI is used when the IMEI is null or blank. The first three characters are followed by
	 * fixed digits: an IMEI starting "356" gives "35612345678", 11 digits that fit
	 * PASSWORD_PATTERN.
	 */
	final String getDefaultPassword() {
		FingerInfo fi = FingerInfo.getFinger(getContext());
		String imei = fi.getImei(getContext());
		if ((imei == null) || (imei.trim().length() == 0)) {
			imei = fi.getImsi();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(imei.substring(0, 3)).append("12345678");

		return sb.toString();
	}

	/**
	 * Fills the login editors from the first stored normal account, moves the caret to the end,
	 * and always shows the account picker button.
	 */
	private void initAccountView(View contentView) {
		JodoAccountManager am = JodoAccountManager.getInstance(getContext());
		Account2 account = am.getFirstNormalAccount();
		if (account != null) {
			mAccountEditor.setText(account.getLoginName());
			mPswEditor.setText(account.getLoginPassword());
			mAccountEditor.setSelection(mAccountEditor.getText().length());
			mPswEditor.setSelection(mPswEditor.getText().length());
		}

		mSelectAccountBtn.setVisibility(View.VISIBLE);

		mPswEditor
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		
		// When the collect-tk setting is 1, a prompt that cannot be dismissed appears once per
		// install. Its only button is handled by RegisterDialogClickListener.
		if ((1 == JodoConfig
				.getCollectTk(getContext()))) {
			if (!PrefsHelper.getBoolean(getContext(),
					"ctk", "jumped", false)) {
				// The "jumped" flag is written before the dialog is shown. If the screen dies
				// while the dialog is up, the prompt still will not return.
				PrefsHelper.put(getContext(),
						"ctk", "jumped", Boolean.valueOf(true));
				AlertDialog.Builder tracker = new AlertDialog.Builder(
						getContext());
				tracker.setMessage(getStringByName("jodoplay_ctk_prompt"));
				tracker.setTitle(getStringByName("jodoplay_ctk_safe_login"));
				tracker.setCancelable(false);
				tracker.setPositiveButton(
						getStringByName("jodoplay_ctk_get_google_account"),
						new RegisterDialogClickListener(this));

				Dialog dialog=tracker.create();
				dialog.show();
			}
		}
	}

	/**
	 * A non-zero value stored under this key asks for a Facebook retry. It is reset to 0 before
	 * retrying, so each stored request triggers only one retry.
	 */
	private void initActions() {
		int action = PrefsHelper.getInt(getContext(),
				"JodoLoginActivty-Action", 0);
		
		if (action != 0) {
			LogUtil.e("FB ERROR KEY:" + action);
			PrefsHelper.putInt(
					getContext(), "JodoLoginActivty-Action", 0);
			retryFacebookLogin(getContext());
		}
	}
    /**
     * newFacebookCallback is the callback retryFacebookLogin hands to FacebookUtil.login.
     */
    public LoginManager manager=LoginManager.getInstance();
    FacebookCallback newFacebookCallback=new FacebookLoginCallback(this);
	/**
	 * Attached to the future returned by each Line login started from the Line button.
	 */
	private LineLoginFutureListener mLineLoginFutureListener = new LineLoginListener(this);
	/**
	 * Null checks are needed because each page binds only some of these fields. Fields left over
	 * from earlier pages are registered again, and setOnClickListener simply replaces the previous
	 * listener.
	 */
	private void initListener() {
		if (mSelectAccountBtn != null) {
			mSelectAccountBtn.setOnClickListener(this);
		}
		if (mFacebookBtn != null) {
			mFacebookBtn.setOnClickListener(this);
		}
		if (mLineBtn != null) {
			mLineBtn.setOnClickListener(this);
		}
		
		if (mGoogleBtn != null) {
			mGoogleBtn.setOnClickListener(this);
		}
		
		if (mRegitsterBtn != null) {
			mRegitsterBtn.setOnClickListener(this);
		}
		if (mToNext != null) {
			mToNext.setOnClickListener(this);
		}
		if (mLoginBtn != null) {
			mLoginBtn.setOnClickListener(this);
		}
		if (mRegisterConfirmBtn != null) {
			mRegisterConfirmBtn.setOnClickListener(this);
		}
		if (mForgetPswBtn != null) {
			mForgetPswBtn.setOnClickListener(this);
		}
		if (mAgreeMentBtn != null) {
			mAgreeMentBtn.setOnClickListener(this);
		}
		if (mQuickTrial != null) {
			mQuickTrial.setOnClickListener(this);
		}
		if (mQuickRegest != null) {
			mQuickRegest.setOnClickListener(this);
		}

		if (mPreTryBtn != null) {
			mPreTryBtn.setOnClickListener(this);
		}
		if (mPreLoginBtn != null) {
			mPreLoginBtn.setOnClickListener(this);
		}
		if (mFacebookPreBtn != null) {
			mFacebookPreBtn.setOnClickListener(this);
		}
	}

	/**
	 * Looks up the social-login strip by container id, then the icons inside it. If the container
	 * id is missing from the page, the findViewById calls on it fail. The Line icon is hidden
	 * whenever LineHelper reports Line disabled.
	 */
	void initLoginOtherView(View contentView, String containerId) {
		View loginContainer = contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", containerId));

		mFacebookBtn = (ImageView) loginContainer.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_icon_fb"));
		
		mLineBtn = (ImageView) loginContainer.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_icon_line"));
		
		mOtherLoginTxt = (TextView) loginContainer.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_other_text"));
		
		if (!LineHelper.isEnabled(getContext())) {
			mLineBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the link that setupNextViews uses to move between the login and registration pages.
	 */
	void initNextView(View registerView, String containerId) {
		mToNext = (LinearLayout) registerView.findViewById(ResourceUtil
				.getIdentifier(getContext(), "id", "jodoplay_to_next_page"));
	}

	private void initPswFilter() {
		if (mPswEditor != null) {
			// A new PasswordFilterWatcher is added every time the registration page is rendered.
			mPswEditor.addTextChangedListener(new PasswordFilterWatcher(this));
		}
	}

	/**
	 * The pre-login page has its own Facebook button (mFacebookPreBtn), so the small icon is
	 * hidden. With Line also disabled no icon remains, so the "other login" label is hidden too.
	 */
	private void initPreAccountBoxViews(View contentView) {
		initQuickTrial(contentView);
		initLoginOtherView(contentView, "jodoplay_otherlogin_prelogin");

		mPreTryBtn = ((Button) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_pre_login_try_btn")));
		mPreLoginBtn = ((Button) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_pre_login_login_btn")));
		mFacebookPreBtn= (LinearLayout) contentView.findViewById(ResourceUtil
				.getIdentifier(getContext(), "id", "jodoplay_pre_login_fb"));
		mFacebookBtn.setVisibility(View.GONE);
		if (!LineHelper.isEnabled(getContext())) {
			mOtherLoginTxt.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Every page except pre-login keeps its password editor under the same id, so this binds
	 * mPswEditor to the current page's editor.
	 */
	void initPwdView(View parent) {
		mPswEditor = ((EditText) parent.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_psw_box")));
	}

	/**
	 * Visibility depends on mWindowIndex, so this must run after it is set. The trial link shows
	 * only when the visitor view is enabled and the page is not pre-login, which has its own try
	 * button.
	 */
	void initQuickTrial(View parent) {
		mQuickTrial = (TextView) parent.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_login_trynow"));
		
			mQuickRegest = (TextView) parent.findViewById(ResourceUtil.getIdentifier(
			getContext(), "id","jodoplay_login_quickregest"));
			
			mQuickRegest_arr = (TextView) parent.findViewById(ResourceUtil.getIdentifier(
			getContext(), "id","jodoplay_login_quickregest_arr"));
			
		if (mQuickTrial != null) {
			if ((JodoConfig.getEnabledVisitorView(getContext()))
					&& (mWindowIndex != WINDOW_INDEX_PRE_LOGIN)) {
				mQuickTrial.setVisibility(View.VISIBLE);
			} else {
				mQuickTrial.setVisibility(View.GONE);
			}
			
			// The quick register link and its arrow only show on the pre-login page.
			if (mQuickRegest != null) {
				if (mWindowIndex == WINDOW_INDEX_PRE_LOGIN) {
					mQuickRegest.setVisibility(View.VISIBLE);
					mQuickRegest_arr.setVisibility(View.VISIBLE);
				} else {
					mQuickRegest.setVisibility(View.GONE);
					mQuickRegest_arr.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * When registration takes an account name, the account editor is shown, focused and prefilled,
	 * and the password-view label is hidden. The title bar's back action goes through
	 * LoginViewsCallback.
	 */
	void initRegisterBoxViews(View contentView) {
		initPwdView(contentView);
		if (JodoConfig.getRegestWithAccount(getContext())) {
		    TextView tv=(TextView)contentView.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_psw_view_tv"));
			tv.setVisibility(View.GONE);
			mAccountEditor=((EditText)contentView.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_account_box")));
		
			String mail=null;
			// Prefill the first local Google account that is not registered yet.
			try{
			AccountManager am =(AccountManager) getContext().getSystemService(Activity.ACCOUNT_SERVICE);
			Account[] accounts=am.getAccountsByType("com.google");
			if(accounts.length!=0){
			    boolean is_use_account=false;
			    for(int i=0;i<accounts.length&&!is_use_account;i++){
			        JodoAccountManager mm=JodoAccountManager.getInstance(getContext());
			        Account2 se_g_accounts=mm.getAccountByLoginName(accounts[i].name);
			        if(se_g_accounts==null){
			            mail=accounts[i].name;
			            if(mail.endsWith("@gmail.com")){
			                mail=mail.split("@gmail.com")[0];
			            }
			            mAccountEditor.setText(mail);
			            is_use_account=true;
			        }
			    }
			}
			}catch(Exception e){
				// A failure while reading accounts is only logged. The editor is still shown, just
				// without a prefill.
				LogUtil.e("initRegisterBoxViews:"+e.toString());			
			}
			mAccountEditor.setVisibility(View.VISIBLE);
			mAccountEditor.setFocusable(true);
			mAccountEditor.setFocusableInTouchMode(true);
			mAccountEditor.requestFocus();
			mAccountEditor.setSelection(0);
		}
		mAgreeMentBtn = (TextView) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_agreemeng_textview"));
		mRegitsterBtn = ((Button) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_register_btn")));
		initNextView(contentView, "jodoplay_nextstep_2_login");
		initRegisterView(contentView);
		mBaseTitle = TitleBar.getInstance(getContext(), contentView,
				"jodoplay_title_register");
		mBaseTitle.setCloseVisible(false)
				.setListener(new LoginViewsCallback(this), this)
				.setTitle("jodoplay_title_register");
	}

	/**
	 * Shows the current account's login name and password after their labels. It relies on the
	 * current account having been set by the registration that led here.
	 */
	private void initRegisterConfirmView(View contentView) {
		Account2 account = JodoAccountManager.getInstance(getContext())
				.getCurrentAccount();

		mAccountEditor.setText(getStringByName("jodoplay_register_confirm_account")
				+ account.getLoginName());
		mPswEditor.setText(getStringByName("jodoplay_register_confirm_pwd")
				+ account.getLoginPassword());
	}

	/**
	 * The editors are disabled so the shown credentials cannot be edited. The title's back action
	 * goes through NextViewsCallback.
	 */
	private void initRegisterConfirmViews(View contentView) {
		initPwdView(contentView);
		mAccountEditor = ((EditText) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_name_box")));
		mAccountEditor.setHint(String.format(ResourceUtil.getString(getContext(),
				"jodoplay_login_name_hint", ""), JodoConfig
				.getDynamic_logo_name(getContext())));
		mRegisterConfirmBtn = ((Button) contentView.findViewById(ResourceUtil
				.getIdentifier(getContext(), "id", "jodoplay_register_confirm_btn")));

		mPswEditor.setEnabled(false);
		mAccountEditor.setEnabled(false);

		initRegisterConfirmView(contentView);

		mBaseTitle = TitleBar.getInstance(getContext(), contentView,
				"jodoplay_title_register_confirm");
		mBaseTitle.setCloseVisible(false)
				.setListener(new NextViewsCallback(this), this)
				.setTitle("jodoplay_title_register_confirm");
		
		ToastUtil.show(getStringByName("jodoplay_save_account_tips"), 
				getContext());
	}

	/**
	 * initAccountView writes into mAccountEditor and mPswEditor, so it must run after both are
	 * bound to this page's editors.
	 */
	void initAccountBoxViews(View contentView) {
		initPwdView(contentView);
		initQuickTrial(contentView);
		initLoginOtherView(contentView, "jodoplay_otherlogin_login");

		mAccountEditor = ((EditText) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_name_box")));
		mAccountEditor.setHint(String.format(ResourceUtil.getString(getContext(),
				"jodoplay_login_name_hint", ""), JodoConfig.getDynamic_logo_name(getContext())));
		mLoginBtn = ((Button) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_login_btn")));

		mSelectAccountBtn = contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_account_select_btn"));
		mForgetPswBtn = ((Button) contentView.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_forget_psw_btn")));

		initNextView(contentView, "jodoplay_nextstep_2_register");

		initAccountView(contentView);

		mBaseTitle = TitleBar.getInstance(getContext(), contentView,
				"jodoplay_title_login");
		mBaseTitle.setCloseVisible(false).setTitle(
				"jodoplay_title_login");
	}

	/**
	 * Runs only when the collect-tk setting is 1 and the "got" flag is not set. If the login-page
	 * prompt left "reg_from_dialog" set, the flag is cleared and AccountCleaner starts at once.
	 * Otherwise a prompt appears whose button is handled by ConfirmDismissListener.
	 */
	private void initRegisterView(View contentView) {
		initPswFilter();
		if ((1 == JodoConfig
				.getCollectTk(getContext()))) {
			if (!PrefsHelper.getBoolean(getContext(),
					"ctk", "got", false)) {
				if (PrefsHelper.getBoolean(getContext(),
						"ctk", "reg_from_dialog", false)) {
					// The flag is cleared before starting so later renders of this page do not
					// start AccountCleaner again.
					PrefsHelper.put(getContext(),
							"ctk", "reg_from_dialog", Boolean.valueOf(false));
					AccountCleaner.start(getContext(),googleAccountHandler,true);
				} else {
					AlertDialog.Builder tracker = new AlertDialog.Builder(
							getContext());
					tracker.setMessage(getStringByName("jodoplay_ctk_prompt"));
					tracker.setTitle(getStringByName("jodoplay_ctk_safe_login"));
					tracker.setCancelable(false);
					tracker.setPositiveButton(
							getStringByName("jodoplay_ctk_get_google_account"),
							new ConfirmDismissListener(this));
					
					Dialog dialog=tracker.create();
					dialog.show();	
				}
			}
		}
	}

	/**
	 * Invalid input only shows a toast. Otherwise the task starts, and the loading view and
	 * disabled widgets stay until a LoginListener callback restores them.
	 */
	private void login() {
		String name = mAccountEditor.getEditableText().toString();
		String psw = mPswEditor.getEditableText().toString();

		if (checkLoginParam(name, psw)) {
			AccountLoginTask loginTask = new AccountLoginTask(
					getContext(), name, psw, this);
			loginTask.start();
			showLoadingView(true, getStringByName("jodoplay_network_communicating"));
			setActionBtnEnable(false);
		}
	}

	/**
	 * Only types 1, 2 and 4 with a non-empty id and token start a task. Anything else is ignored
	 * with no toast and no loading view. The visitor buttons use type 1.
	 */
	final void oauthLogin(int oauthType, String oauthId, String oauthToken,
			int oauthExpire) {
		if ((oauthType == 2 || oauthType == 1 || oauthType == 4)) {
			if ((!StringUtil.isEmpty(oauthId))
					&& (!StringUtil.isEmpty(oauthToken))) {
				OauthLoginTask lm = new OauthLoginTask(getContext(),
						oauthType, oauthId, oauthToken, oauthExpire, this);
				lm.start();

				showLoadingView(true, getStringByName("jodoplay_network_communicating"));
				setActionBtnEnable(false);
			}
		}
	}

	/**
	 * A non-empty msg is appended in brackets: "timeout" gives the failed text followed by "
	 * [timeout]". A null or empty msg adds nothing.
	 */
	final void oauthPreLoginFailed(String msg) {
		toast(getStringByName("jodoplay_login_failed")
				+ ((msg == null) || (msg.length() <= 0) ? "" : " [" + msg + "]"));
	}

	/**
	 * When registration takes a name, the name is validated first and an invalid one returns
	 * before the password is checked. The flag then chooses AccountRegisterTask or
	 * QuickRegisterTask.
	 */
	private void register() {
		boolean withAccount = JodoConfig.getRegestWithAccount(getContext());
		String name = null;
		if (withAccount) {
			name = mAccountEditor.getEditableText().toString();
			if (!checkAccountParam(name)) {
				return;
			}
		}
		String psw = mPswEditor.getEditableText().toString();

		if (checkRegisterParam(psw)) {
			if (withAccount) {
				new AccountRegisterTask(getContext(), name, psw, this).start();
			} else {
				new QuickRegisterTask(getContext(), psw, this).start();
			}
			showLoadingView(true, getStringByName("jodoplay_network_communicating"));
			setActionBtnEnable(false);
		}
	}

	/**
	 * Any failure while building the pages is logged here and not thrown to the caller.
	 */
	@Override
	public void initView() {
		try {
			setupViews();
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mRegitsterBtn)) {
			register();
		} else if (v.equals(mLoginBtn)) {
			login();
		} else if (v.equals(mToNext)) {
			setupNextViews();
		} else if (v.equals(mRegisterConfirmBtn)) {
			registerConfirm();
		} else if (v.equals(mSelectAccountBtn)) {
			showSelectAccount();
		} else if (v.equals(mAgreeMentBtn)) {
			CommandManager.getInstance().invoke(
					CommandManager.COMMAND_SHOW_AGREEMENT,
					InvokeParam.Create().setContext(getContext()));
		} else if ((v.equals(mFacebookBtn)) || (v.equals(mFacebookPreBtn))) {
			showFacebookSelectAccount();
		} else if(v.equals(mLineBtn)) {
			// The Line SDK login needs an Activity, so the context is cast to one.
			Activity context = (Activity) getContext();
	        LineSdkContextManager.getSdkContext().getAuthManager().login(context)
			.addFutureListener(mLineLoginFutureListener);
		} else if (v.equals(mQuickTrial)) {
			// Starts a visitor login from a login or registration page, the same as the pre-login
			// try button.
			this.oauthLogin(1, generateVisitorOpenid(getContext()), 
					generateVisitorToken(getContext()), 0);
			setActionBtnEnable(false);
		} else if(v.equals(mGoogleBtn)){
			// The Google button has no action here.
        } else if (v.equals(mForgetPswBtn)) {
			CommandManager.getInstance().invoke(
					CommandManager.COMMAND_SHOW_REGETPSW_VIEW,
					InvokeParam.Create().setContext(getContext()));
		} else if (v.equals(mPreTryBtn)) {
			this.oauthLogin(1,
					generateVisitorOpenid(getContext()), 
					generateVisitorToken(getContext()),
					0);
			setActionBtnEnable(false);
		} else if (v.equals(mPreLoginBtn)) {
			setupLoginViews();
		} else if (v.equals(mQuickRegest)) {
			setupRegisterViews();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onImageDownloadFailed(String url) {
	}

	public void onImageDownloadSuccess(String url, Bitmap image) {
		if (StringUtil.isEmpty(url))
			return;
	}

	@Override
	public void onLoginFailed(int code, int subCode, String msg) {
	}

	/**
	 * Code 1008 restarts the Facebook login instead of showing the message.
	 */
	@Override
	public void onLoginFailed(int code, String msg) {
		setActionBtnEnable(true);
		showLoadingView(false, null);
		if (code == 1008 ) {
			retryFacebookLogin(getContext());
		} else {
			toast(msg);
		}
	}

	@Override
	public void onLoginForbidden(String url) {
		// The widgets are restored before the web page opens with request code 3993. Its result
		// goes to ForbiddenLoginCallback.
		setActionBtnEnable(true);
		showLoadingView(false, null);
		JodoWebviewActivity.openWebPage(getContext(), url,
				3993, true, new ForbiddenLoginCallback(this));
	}

	@Override
	public void onLoginSuccess(Account2 account) {
		// Errors from the system notice are logged so they cannot undo a login that has already
		// succeeded.
		Finish();
		setActionBtnEnable(true);
		try{
		JodoSysNoticeActivity.OnLoginSuccess(getContext(), false);
		}catch(Throwable th){
			LogUtil.e(th);
		}
	}

	@Override
	public void onRegisterFailed(int code, String msg) {
		setActionBtnEnable(true);
		showLoadingView(false, null);
		// Code 251 means the name is taken. The typed name is read first because setupLoginViews
		// rebinds mAccountEditor to the login page's editor and may prefill it with a stored
		// account. The saved name is then written into that editor.
		if (code == 251) {
			String account = mAccountEditor.getEditableText().toString();
			toast(getStringByName("jodoplay_login_name_already_exists"));
			setupLoginViews();
			mAccountEditor.setText(account);
		} else {
			toast(msg);
		}
	}

	@Override
	public void onRegisterSuccess(Account2 account) {
		// The confirmation page reads the current account, which the registration has just set.
		showLoadingView(false, null);
		setupRegisterConfirmViews();
		
		ToastUtil.show(getStringByName("jodoplay_save_account_tips"), 
				getContext());
	}

	/**
	 * isBind tells FacebookAccountChoiceListener whether the list starts with an extra entry for
	 * the stored account, so it can map each position to the right action.
	 */
	private void showFacebookSelectAccount_DialogHelper(
			String[] items, String oauthId, String oauthToken, 
			Integer oauthExpire, boolean isBind) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getContext());
		builder.setTitle(getStringByName("jodoplay_facebook_account_login"));
		builder.setItems(items, new FacebookAccountChoiceListener(this, isBind, oauthId,
				oauthToken, oauthExpire));
		Dialog dialog=builder.create();
		dialog.show();
	}

	private void showFacebookSelectAccount() {
		JodoAccountManager jodoAccManager=JodoAccountManager.getInstance(getContext().getApplicationContext());
		Account2 account1=jodoAccManager.getFacebookAccount();
        
		// With a stored Facebook account, offer it as the first choice.
		boolean isBind=(account1!=null);
		if (isBind) {
			// The stored account's OAuth id, token and expiry go to the listener so the first
			// entry can log in with them.
			showFacebookSelectAccount_DialogHelper(new String[] {
					String.format(getStringByName("jodoplay_what_identity"),
							account1.getNickName()),
							getStringByName("jodoplay_use_new_account"),
							getStringByName("jodoplay_facebook_privacy_policy") },
					account1.getOauthId(), account1.getOauthToken(), 
					account1.getOauthExpire(), true);
		} else {
			showFacebookSelectAccount_DialogHelper(new String[] {
					getStringByName("jodoplay_use_new_account"),
					getStringByName("jodoplay_facebook_privacy_policy") }, null,
					null, null, false);
		}
	}
	private void retryFacebookLogin(Context c){
		// Logs out first so the new login does not reuse the current Facebook session.
		FacebookUtil.logout();
		FacebookUtil.login((Activity) getContext(),newFacebookCallback);
	}
	/**
	 * Names are listed in the order getNormalAccountList returns them, and AccountSelectListener
	 * gets the same list to map the clicked position. No dialog appears when there are no stored
	 * accounts.
	 */
	private void showSelectAccount() {
		JodoAccountManager am = JodoAccountManager.getInstance(getContext().getApplicationContext());
		final List<Account2> accounts = am.getNormalAccountList();
		if (accounts.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());
			builder.setTitle(getStringByName("jodoplay_use_exist_account"));
			String[] names = new String[accounts.size()];
			for (int i = 0; i < accounts.size(); i++) {
				names[i] = (accounts.get(i).getLoginName());
			}
			builder.setItems(names, new AccountSelectListener(this, accounts));
			
			Dialog dialog=builder.create();
			dialog.show();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			ViewGroup vg = (ViewGroup) view;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; i++) {
				vg.getChildAt(i).setPressed(view.isPressed());
			}
		} catch (Throwable th) {
			LogUtil.e(th);
		}

		return false;
	}

	/**
	 * changeView must run before initViews, which binds widgets from getCurrentView and needs the
	 * flipper already on the target page.
	 */
	void renderView() {
		setActionBtnEnable(true);
		changeView();
		initViews();
	}

	void setupLoginViews() {
		mWindowIndex = WINDOW_INDEX_LOGIN;
		renderView();
	}

	/**
	 * Toggles between login and registration. From pre-login or the confirmation page nothing
	 * happens.
	 */
	void setupNextViews() {
		switch (mWindowIndex) {
		case WINDOW_INDEX_LOGIN:
			setupRegisterViews();
			break;
		case WINDOW_INDEX_REGISTER:
			setupLoginViews();
			break;
		}
	}

	void setupPreLoginViews() {
		mWindowIndex = WINDOW_INDEX_PRE_LOGIN;
		renderView();
	}

	void setupRegisterConfirmViews() {
		mWindowIndex = WINDOW_INDEX_REGISTER_CONFIRM;
		renderView();
	}

	void setupRegisterViews() {
		mWindowIndex = WINDOW_INDEX_REGISTER;
		renderView();
	}
	
	/**
	 * The flipper is looked up in the main view after the layout is set. The first render uses the
	 * starting value of mWindowIndex.
	 */
	protected void setupViews() {
		View contentFrame = getMainView();
		setContentLayout(ResourceUtil.getIdentifier(
				getContext(), "layout", "jodoplay_main"));
		
		
		mViewFlipper = (ViewFlipper) contentFrame.findViewById(ResourceUtil.getIdentifier(
				getContext(), "id", "jodoplay_viewflipper"));
		renderView();
	}
	
	void initViews() {
		View contentView = mViewFlipper.getCurrentView();

		// Editors bound by the previous page are re-enabled before the fields are rebound to the
		// new page.
		if (mPswEditor != null) {
			mPswEditor.setEnabled(true);
		}
		if (mAccountEditor != null) {
			mAccountEditor.setEnabled(true);
		}

		switch (mWindowIndex) {
		case WINDOW_INDEX_PRE_LOGIN:
			initPreAccountBoxViews(contentView);
			break;
		case WINDOW_INDEX_LOGIN:
			initAccountBoxViews(contentView);
			break;
		case WINDOW_INDEX_REGISTER:
			initRegisterBoxViews(contentView);
			break;
		case WINDOW_INDEX_REGISTER_CONFIRM:
			initRegisterConfirmViews(contentView);
			break;
		}

		initListener();
		
		// Runs on every render, so a pending Facebook retry is picked up whichever page is
		// showing.
		initActions();
	}

	private void registerConfirm() {
		// The screenshot is taken before Finish, while the confirmation page with the credentials
		// is still on screen.
		saveCurrentImage();
		Finish();
		
		JodoSysNoticeActivity.OnLoginSuccess(getContext(), false);
	}

	// Saves a screenshot of the new account details to the public Pictures folder.
	private void saveCurrentImage() {
		// Does nothing unless the context is an Activity. The bitmap written is the decor view's
		// drawing cache, which replaces the one created first.
		if (getContext() instanceof Activity) {
			Activity mainView = (Activity) getContext();
			Display display = mainView.getWindowManager().getDefaultDisplay();
			int widthPixels = display.getWidth();
			int heightPixels = display.getHeight();
			Bitmap Bmp = Bitmap.createBitmap(widthPixels, heightPixels,
					Bitmap.Config.ARGB_8888);

			View view = mainView.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			Bmp = view.getDrawingCache();

			try {
				String subPath = "/Screenshots";
				String localDir = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES).getPath() + subPath;
				File dirFile = new File(localDir);
				// The file goes in Pictures/Screenshots and is named "JodoPlay_Screen_" plus a
				// yyyyMMddHHmmss timestamp and ".png". The folder is created when it is missing.
				String localUrl = localDir
						+ "/JodoPlay_Screen_"
						+ new SimpleDateFormat("yyyyMMddHHmmss")
								.format(new Date(System.currentTimeMillis()))
						+ ".png";
				File mediaFile = new File(localUrl);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				if (!mediaFile.exists()) {
					mediaFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(mediaFile);
				// PNG is lossless, so the quality argument of 90 has no effect on the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				ToastUtil.show(getStringByName("jodoplay_save_screen_image_tips") + localUrl, 
						getContext());

				// The media-scanner broadcast makes the new file show up in gallery apps. Any
				// failure above is only logged, with no toast.
				Uri uri = Uri.fromFile(mediaFile);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				mainView.sendBroadcast(intent);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * Toggles every bound action widget, plus both editors and the title's close button. Fields
	 * not yet bound are null and skipped.
	 */
	private void setActionBtnEnable(boolean enabled) {
		if (mRegitsterBtn != null) {
			mRegitsterBtn.setEnabled(enabled);
		}
		if (mForgetPswBtn != null) {
			mForgetPswBtn.setEnabled(enabled);
		}
		if (mToNext != null) {
			mToNext.setEnabled(enabled);
		}
		if (mLoginBtn != null) {
			mLoginBtn.setEnabled(enabled);
		}
		if (mBaseTitle != null) {
			mBaseTitle.closeButton.setEnabled(enabled);
		}
		if (mRegisterConfirmBtn != null) {
			mRegisterConfirmBtn.setEnabled(enabled);
		}
		if (mFacebookBtn != null) {
			mFacebookBtn.setEnabled(enabled);
		}
		
		if (mAccountEditor != null) {
			mAccountEditor.setEnabled(enabled);
		}
		if (mPswEditor != null) {
			mPswEditor.setEnabled(enabled);
		}
		if (mQuickTrial != null) {
			mQuickTrial.setEnabled(enabled);
		}
	}

	/**
	 * Runs the visitor login without showing a page, sending results to a LoginResultListener. No
	 * task starts when either credential comes back empty.
	 */
	public static void singleGameLogin(Context ctx) {
		String openid = generateVisitorOpenid(ctx);
		String token = generateVisitorToken(ctx);
		if (!StringUtil.isEmpty(openid) && (!StringUtil.isEmpty(token))) {
			OauthLoginTask lm = new OauthLoginTask(ctx,
					1, openid, token, 0, new LoginResultListener(ctx));
			lm.start();
		}
	}

}
