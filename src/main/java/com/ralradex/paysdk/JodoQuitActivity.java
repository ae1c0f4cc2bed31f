/*
 * Quit screen shown when leaving the game. show() stores the caller's callback in a static field
 * and opens this activity. initView then inflates the quit layout, embeds a WebPageView loading
 * the configured quit page and sets up a title bar. Pressing the quit button finishes the screen
 * and then fires the stored callback. Closing through the title bar goes to FinishActivityCallback
 * instead; only the quit button fires the callback here.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.air.dynamic.DynamicManager;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;
import com.ralradex.paysdk.webviews.WebPageView;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Base_Webview_Js_Interface;
import com.ralradex.paysdk.webviews.js.Js_Interface;

public class JodoQuitActivity extends BaseActivity implements View.OnClickListener,WebviewCallback {

    private static Activity mActivity = null;
    /**
     * One static slot shared by all instances; each show() replaces it and nothing here clears it
     * after it fires.
     */
    private static VoidCallback mQuitSDKCallback = null;
    TitleBar mTitle;

    RelativeLayout mWebPageContainer;

    Button mQuitBtn;

    //退出界面广告内容WebView对象
    WebPageView mWebPage;

    public static void show(Activity pActivity,VoidCallback pQuitSDKCallback) {
        mActivity = pActivity;
        mQuitSDKCallback = pQuitSDKCallback;
        PopupWindow(pActivity,JodoQuitActivity.class);
    }


    /**
     * Must run after setContentLayout, since both views are looked up in getMainView(). It also
     * makes this activity the quit button's click handler.
     */
    private void findViews()
    {
        View contentView = getMainView();
        mWebPageContainer = (RelativeLayout) contentView.findViewById(
                ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_quit_adv"));

        mQuitBtn = (Button) contentView.findViewById(ResourceUtil.getIdentifier(getContext(), "id",
                "jodoplay_quit_game"));

        mQuitBtn.setOnClickListener(this);

    }

    /**
     * Depends on findViews having set mWebPageContainer. The page uses style 1, no back link code
     * or fallback, page type 0 and no background, then loads the quit page URL from JodoConfig
     * through JodoHttpUrl.buildUrl.
     */
    private void initWebView() {

        Js_Interface i_Js_Interface=(Js_Interface) DynamicManager.
                getInstance().getJSInterface(getContext(), this, Base_Webview_Js_Interface.class.getName(), getContext(), this);
        int style = 1;
        String linkCode = "";
        String fallback = "";

        mWebPage = new WebPageView(getContext(), i_Js_Interface,style,this,linkCode,fallback,0, false);

        mWebPage.loadUrl(JodoHttpUrl.buildUrl(JodoConfig.getQuitpageurl(getContext())));

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        mWebPageContainer.addView(mWebPage.currentWebPage(), param);
    }

    /**
     * Order matters: the layout must be set before views are found, and the container must be
     * found before the web page is added to it.
     */
    private void setupViews() {

        setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout",
                "jodoplay_layout_quit"));

        findViews();

        initWebView();

        mTitle = TitleBar
                .getInstance(getContext(), getMainView(), "jodoplay_title_quit");

        mTitle.setCloseVisible(true).setTitle("jodoplay_title_quit_game")
                .setListener(new FinishActivityCallback(this), this);
    }

    /**
     * The WebviewCallback hooks for loading, cancelling, closing and titles are empty here, so
     * page requests of those kinds have no effect on this screen.
     */
    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void setCancelable(boolean pCancel) {

    }


    @Override
    public void initView() {


        // Any failure while building is only logged, so the screen may show with some of its views
        // missing.
        try {
            setupViews();

        } catch (Throwable e) {
            LogUtil.e(e);
        }

    }

    @Override
    public void close() {

    }

    @Override
    public void setWebTitle(String title) {

    }

    @Override
    public boolean cancleAble() {
        return false;
    }

    @Override
    public WebPageView getWebPage() {
        return mWebPage;
    }

    @Override
    public void onClick(View view) {
        // The activity is finished before the callback runs; without a stored callback the button
        // only closes the screen.
        if(view.equals(mQuitBtn))
        {
            Finish();
            if(mQuitSDKCallback!=null)
            {
                mQuitSDKCallback.onAction();
            }
        }
    }

    public void onInit(Context context) {

    }

    public void initSettings(Context context) {

    }

    public void initClient(Context context) {

    }



    public void initJsInterface(Context context) {

    }
}
