/*
 * Announcement screen tied to login. OnLoginSuccess records the login in static fields and stores
 * a LoginCallback. It then either opens this activity, when JodoConfig enables the announce page,
 * or runs the callback at once. When open, the activity shows the configured announce URL in a
 * WebPageView, and the confirm button finishes it and then runs the stored callback, so the
 * callback fires only after the user confirms. show() reopens the notice later without any
 * callback.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.air.dynamic.DynamicManager;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;
import com.ralradex.paysdk.webviews.WebPageView;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Base_Webview_Js_Interface;
import com.ralradex.paysdk.webviews.js.Js_Interface;

public class JodoSysNoticeActivity extends BaseActivity implements View.OnClickListener,WebviewCallback {


    /**
     * Kept by OnLoginSuccess for LoginSuccess, which reads the current account and dispatches
     * through CallbackRegistry. Before any login these hold null and false.
     */
    static Context mContext;
    static boolean mIsAutoLogin;


    Button mConfirmBtn;

    //公告界面内容WebView对象
    WebPageView mWebPage;

    RelativeLayout mWebPageContainer;

    /**
     * Set by each OnLoginSuccess and cleared by show(); onClick runs it only when it is non-null.
     */
    static LoginCallback closeCallback = null;

    /**
     * Set only by the OnLoginSuccess overloads and never cleared here, so once a login succeeds,
     * show() keeps opening the notice.
     */
    static boolean mIsLoginSuccess = false;

    public static void show(Context context)
    {
        // Before a login this only shows a toast asking to log in. Clearing closeCallback keeps a
        // later confirm from reporting the login again.
        if(mIsLoginSuccess)
        {
            closeCallback = null;
            PopupWindow(context, JodoSysNoticeActivity.class);
        }
        else
        {
            ToastUtil.show("请登录", context);
        }
    }

    /**
     * Reads mContext and mIsAutoLogin, so it is meant to follow OnLoginSuccess.
     */
    static void LoginSuccess()
    {
        Account2 account2=JodoAccountManager.getInstance(mContext).getCurrentAccount();
        CallbackRegistry.dispatchLoginSuccess(mContext,account2,mIsAutoLogin);
    }

    public static void OnLoginSuccess(final Context context, final boolean isAutoLogin)
    {
        mIsAutoLogin = isAutoLogin;
        mContext = context;
        mIsLoginSuccess = true;

        closeCallback = new LoginSuccessCallback();

        // With the page disabled, the callback runs synchronously and no activity opens.
        boolean enable = JodoConfig.getEnableannouncepage(context);
        if(enable)
        {
            PopupWindow(context, JodoSysNoticeActivity.class);
        }
        else
        {
            closeCallback.onLoginSucceeded();
        }
    }

    /**
     * Same flow as the two-argument overload, but with a LoginSuccessBindCallback that carries
     * bindAccount.
     */
    public static void OnLoginSuccess(final Context context, final boolean isAutoLogin, boolean bindAccount)
    {
        mIsAutoLogin = isAutoLogin;
        mContext = context;
        mIsLoginSuccess = true;

        closeCallback = new LoginSuccessBindCallback(bindAccount);

        boolean enable = JodoConfig.getEnableannouncepage(context);
        if(enable)
        {
            PopupWindow(context, JodoSysNoticeActivity.class);
        }
        else
        {
            closeCallback.onLoginSucceeded();
        }
    }


    /**
     * Needs the layout set first, since the views come from getMainView(); the confirm button
     * reports to onClick.
     */
    private void findViews()
    {

        View contentView = getMainView();
        mWebPageContainer = (RelativeLayout) contentView.findViewById(
                ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_sys_notice_adv"));

        mConfirmBtn = (Button) contentView.findViewById(ResourceUtil.getIdentifier(getContext(), "id",
                "jodoplay_sys_notice_confirm"));

        mConfirmBtn.setOnClickListener(this);

    }
    /**
     * Same web page setup as the quit screen: style 1, empty back link code and fallback, page
     * type 0 and no background, with the announce URL from JodoConfig.
     */
    private void setupViews() {

        setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout",
                "jodoplay_layout_sys_notice"));

        findViews();

        Js_Interface i_Js_Interface=(Js_Interface) DynamicManager.
                getInstance().getJSInterface(getContext(), this, Base_Webview_Js_Interface.class.getName(), getContext(), this);

        int style = 1;
        String linkCode = "";
        String fallback = "";

        mWebPage = new WebPageView(getContext(), i_Js_Interface,style,this,linkCode,fallback,0, false);

        mWebPage.loadUrl(JodoHttpUrl.buildUrl(JodoConfig.getAnnoucepageurl(getContext())));

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        mWebPageContainer.addView(mWebPage.currentWebPage(), param);

    }



    public void onInit(Context context) {

    }

    public void initSettings(Context context) {

    }

    public void initClient(Context context) {

    }


    @Override
    public void initView() {
        // Failures while building are logged only.
        try {
            setupViews();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void initJsInterface(Context context) {

    }

    @Override
    public void close() {

    }

    @Override
    public WebPageView getWebPage() {
        return mWebPage;
    }

    @Override
    public boolean cancleAble() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Finishes the screen before running the callback.
        if(view.equals(mConfirmBtn))
        {
            Finish();
            if(closeCallback!=null)
            {
                closeCallback.onLoginSucceeded();
            }
        }
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void setCancelable(boolean pCancel) {

    }

    @Override
    public void setWebTitle(String title) {

    }
}
