/*
 * Full-screen web container with two modes chosen by the launch intent. With the liveChatExtra
 * flag set, it shows LiveChatManager's chat view and hands back keys, pause, resume and destroy to
 * LiveChatManager. Otherwise it reads the URL, page type, background, style and back link extras,
 * builds a WebPageView with a RebateJSInterface bridge and loads the URL. openWebPage parks its
 * WebViewCallback in CallbackRegistry; onCreate takes it into onFinish, and onDestroy calls its
 * onDismiss. The registry holds one callback at a time, so a new page picks up the latest one
 * stored.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.air.jsbridge.WebViewHost;
import com.air.dynamic.DynamicManager;
import com.ralradex.limit.rebate.RebateJSInterface;
import com.ralradex.common.helper.ScreenUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.livechat.LiveChatListener;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.paysdk.chat.ChatUtils;
import com.ralradex.paysdk.webviews.WebPageView;
import com.ralradex.paysdk.webviews.WebViewCallback;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Js_Interface;
import com.ralradex.web.WebCommandManager;
import com.ralradex.web.WebListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JodoWebviewActivity extends Activity implements View.OnClickListener, WebListener,LiveChatListener ,WebviewCallback {

    /**
     * Read from the "glc_kbu" extra; a missing value finishes the activity before any view is
     * built.
     */
    String url = null;

    //标记页面类型
    int pageType = 0;

    /**
     * Read from "glc_sbg", false by default, and passed to WebPageView.
     */
    boolean showBackground = false;


    /**
     * True only for an activity started with liveChatExtra. It selects the live chat branches of
     * onDestroy, onPause and onResume and is cleared in onDestroy.
     */
    boolean liveChatMode=false;

    /**
     * Key of the boolean extra that selects live chat mode, checked in onCreate and onNewIntent.
     */
    public static String liveChatExtra="com.ralradex.start.livechat";

    /**
     * webPage对象
     */
    WebPageView webPage;

    /**
     * 是否显示标题，缺省隐藏
     */
    private boolean flagShowTitle = false;

    /**
     * 底层容器的加载前的菊花
     */
    View loadingView;

    /**
     * 关闭按钮
     */
    ImageView closeButton;

    /**
     * 默认true
     */
    boolean cancelable = true;

    /**
     * Set true when LiveChatManager reports it handled an activity result.
     */
    private boolean resultOk = false;

    /**
     * The callback openWebPage stored for this page; told when the page closes.
     */
    WebViewCallback onFinish;

    /**
     * Carries only the URL, so an activity started from it gets page type 0, no background and
     * style 5, and takes whatever callback CallbackRegistry holds at that moment. If building
     * fails, a blank Intent is returned instead.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent();
        try {
            ComponentName component = new ComponentName(context.getPackageName(), JodoWebviewActivity.class.getName());
            intent.setComponent(component);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("glc_kbu", url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
            intent = new Intent();
        }
        return intent;
    }


    /**
     * Starts the activity in live chat mode; the new-task flag lets a non-activity context launch
     * it.
     */
    public static void startLiveChat(Context context)
    {
        LogUtil.d("beginLiveChat");
        Intent intent;
        try {
            intent = new Intent();
            intent.setClass(context, JodoWebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(liveChatExtra,true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void openWebPage(Context context, String url, int pageType, boolean showBackground, WebViewCallback onFinish) {
        try {

            // Stored before the start so it is in the registry when onCreate reads it. If the
            // start fails, the callback stays stored and the next page to open picks it up.
            CallbackRegistry.setWebViewCallback(onFinish);
            ComponentName component = new ComponentName(context.getPackageName(), JodoWebviewActivity.class.getName());
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("glc_kbu", url);
            intent.putExtra("glc_pt", pageType);
            intent.putExtra("glc_sbg", showBackground);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void openWebPageWithParams(Context context, String pUrl, List<NameValuePair> params, WebViewCallback onFinish)
    {
    	StringBuilder url = new StringBuilder(pUrl);
		if (params != null) {
			int i = 0;
			for (NameValuePair nvp : params) {
				try {
					url.append(i++ == 0 ? "?" : "&");
					url.append(nvp.getName()).append("=").append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		openWebPage(context, url.toString(), 3993, true, onFinish);
    }


    /**
     * 返回当前的webPage对象
     */
    private WebPageView currentWebPage() {
        // Null in live chat mode, where no WebPageView is built.
        WebPageView w = null;
        try {
            w = webPage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return w;
    }

    /**
     * 在页面开始加载时回调
     */
    @Override
    public final void onPageStarted() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 在页面读取完成时回调
     * @param url 页面地址
     */
    @Override
    public final void onPageFinished(String url) {
        loadingView.setVisibility(View.GONE);

    }

    /**
     * 关闭时回调，结束当前页面
     */
    @Override
    public final void onClose() {
        // Finishing leads to onDestroy, which tells onFinish.
        finish();
    }

    /**
     * 在聊天结束时回调
     */
    @Override
    public final void onChatClosed() {
        finish();
    }

    @Override
    public boolean cancleAble() {
        // False once onCreate has finished, since onCreate calls setCancelable(false).
        return cancelable;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public WebViewHost getWebPage() {
        return currentWebPage();
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LiveChatManager sees the result first, and resultOk records whether it handled it.
        if(LiveChatManager.getInstance().onActivityResult(requestCode, resultCode, data))
        {
            resultOk = true;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.equals(closeButton))
        {
            close();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtil.d("onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d("JodoWebviewActivity.onCreate 1");

        // Portrait is fixed and the title feature dropped before any content is set, since
        // requestFeature must come before setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LogUtil.d("JodoWebviewActivity.onCreate 2");
        try {
            LogUtil.d("JodoWebviewActivity.onCreate 21");
            Intent intent = getIntent();
            if (intent == null) {
                LogUtil.d("JodoWebviewActivity.onCreate 211");
                finish();
                return;
            }
            LogUtil.d("JodoWebviewActivity.onCreate 22");
            // Such a launch is also finished in onPause.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) > 0) {
                LogUtil.d("JodoWebviewActivity.onCreate 221");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            // The chat branch returns before url, onFinish and webPage are set, so webPage stays
            // null; onKeyDown relies on that to route back presses to LiveChatManager.
            if(intent.getBooleanExtra(liveChatExtra,false))
            {
                LogUtil.d("onchat this="+this);
                liveChatMode=true;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                setContentView(LiveChatManager.getInstance().getLiveChatView(this,this),param);

                LiveChatManager.getInstance().loadUrl(ChatUtils.getChatUrl());
                return;
            }

            LogUtil.d("JodoWebviewActivity.onCreate 23");
            url = intent.getStringExtra("glc_kbu");
            // Takes the callback openWebPage parked; onDestroy later calls its onDismiss.
            onFinish = CallbackRegistry.getWebViewCallback();
            pageType = intent.getIntExtra("glc_pt", 0);
            showBackground = intent.getBooleanExtra("glc_sbg", false);

            LogUtil.d("JodoWebviewActivity.onCreate 24");
            if (url == null) {
                LogUtil.d("JodoWebviewActivity.onCreate 241");
                finish();
                return;
            }
            LogUtil.d("JodoWebviewActivity.onCreate 25");
            title = intent.getStringExtra("glc_t");

            if (title == null) {
                LogUtil.d("JodoWebviewActivity.onCreate 251");
                title = "浏览页";
            }

            LogUtil.d("JodoWebviewActivity.onCreate 26");
            // Bit value 4 of style turns the title on. The default 5 (binary 101) has it set, so
            // setWebTitle updates the window title; a style of 1 keeps the title hidden.
            int style = intent.getIntExtra("glc_kf", 5);
            flagShowTitle = (style & 4) != 0;

            // The back link extras are read in their own try, so a failure there leaves them null
            // and the page is still built.
            try {
                LogUtil.d("JodoWebviewActivity.onCreate 261");
                backLinkCode = intent.getStringExtra("glc_bljc");

                backLinkFallback = intent.getStringExtra("glc_bljf");
            } catch (Throwable t) {
                t.printStackTrace();
            }

            LogUtil.d("JodoWebviewActivity.onCreate 27");
            // The base bridge plus createOrder, by which a web pay page hands over the order it made.
            Js_Interface i_Js_Interface=(Js_Interface) DynamicManager.
                    getInstance().getJSInterface(this, this, RebateJSInterface.class.getName(), this, this);

            webPage = new WebPageView(this, i_Js_Interface, style, this,
                            backLinkCode,backLinkFallback, pageType, showBackground);

            LogUtil.d("JodoWebviewActivity.onCreate 28");
        } catch (Throwable t) {
            t.printStackTrace();
            finish();
            return;
        }

        LogUtil.d("JodoWebviewActivity.onCreate 3");

        float density = ScreenUtil.getDensity(this);

        LinearLayout linearLayout = new LinearLayout(this);

        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setLayoutParams(linearLayoutParam);

        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);


        // Multiplying by 0.0F gives a padding of 0 at any density.
        int padding = (int)(0.0F * density);
        layout.setPadding(padding, padding, padding, padding);

        linearLayout.addView(layout, layoutParam);

        RelativeLayout.LayoutParams webviewlayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        // The web view gets a 200-pixel minimum height and a white background, and fills the
        // RelativeLayout, which fills the vertical LinearLayout.
        webPage.currentWebPage().setMinimumHeight(200);
        webPage.currentWebPage().setBackgroundColor(Color.WHITE);

        layout.addView(webPage.currentWebPage(), webviewlayParam);

        setContentView(linearLayout);

        // Loading starts only after the view tree is set as content.
        webPage.loadUrl(url);



        // Hides the close button when one exists and makes cancleAble report false.
        setCancelable(false);
        LogUtil.d("JodoWebviewActivity.onCreate 4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Chat mode releases WebCommandManager and the chat view. A web page instead reports its
        // dismissal to onFinish, when one was supplied.
        if(liveChatMode)
        {
            WebCommandManager.instance().release();
            liveChatMode=false;
            LiveChatManager.getInstance().destroyChatView();
        } else if (onFinish != null) {
            onFinish.onDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In chat mode, back goes to LiveChatManager.goBack and is always consumed. In page mode
        // the WebPageView gets it first, and only an unhandled back reaches the default Activity
        // handling. Other keys go straight to the default handling.
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webPage == null) {
                LiveChatManager.getInstance().goBack();
            } else {
                consume = webPage.handleBack();
                if(!consume)
                {
                    consume = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A live chat intent delivered to this running instance reloads the chat instead of
        // building a new view.
        if(intent.getBooleanExtra(liveChatExtra,false))
        {
            LiveChatManager.getInstance().reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = super.getIntent();
        // An activity launched with FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS is finished as soon as it
        // leaves the foreground.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) > 0) {
            finish();
        }
        if(liveChatMode)
        {
            // Paired with onChatShown in onResume, so LiveChatManager is told whenever the chat is
            // hidden or shown.
            LiveChatManager.getInstance().onChatHidden();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("djtest", "onResume2");
        if(liveChatMode)
        {
            LiveChatManager.getInstance().onChatShown();
        }
        LogUtil.d("Activity:"+this);
    }


    @Override
    public void setCancelable(boolean pCancel) {
        // Changes nothing on screen while closeButton is null.
        cancelable = pCancel;
        try {
            if (cancelable) {
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String backLinkCode;
    private String backLinkFallback;
    private String title;

    @Override
    public void setWebTitle(String title) {
        // Page titles change the window title only when style had bit 4 set.
        if(flagShowTitle)
        {
            setTitle(title);
        }
    }
}
