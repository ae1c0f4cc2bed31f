/*
 * Shows a pay page in a web view. When it closes, it may schedule a pay-result check with the
 * order it was started with. startPayView packs the order into extras, onCreate loads the URL, and
 * close runs once: it reads those extras back for CheckPayResultService.scheduleCheck, then posts
 * the exit runnable. The web layer drives the page through WebviewCallback: it loads URLs, sets
 * the title, toggles whether Back may close, and calls close.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.air.dynamic.DynamicManager;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.webviews.WebPageView;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Base_Webview_Js_Interface;
import com.ralradex.paysdk.webviews.js.Js_Interface;

/**
 * The in-SDK pay page: the signed pay URL in the SDK's web page. Closing it (Back with no page to
 * go back to, or the page's close()) finishes with the exit animation and, while the game waits
 * for the order's result, starts the pay-result check.
 */
public class JodoPayviewActivity extends Activity implements WebviewCallback {

    WebPageView webPage;

    /**
     * While false, Back no longer closes the page; the web layer switches it through
     * setCancelable.
     */
    boolean cancelable = true;

    /**
     * Guards close, so a Back press followed by the page's own close schedules only one check and
     * one exit.
     */
    private boolean closed = false;

    public static void startPayView(Context cx, String url, String cpOrderId, String uid, String serverId,
            String serverName, String roleName, int roleLevel, int price, boolean priceFixed, String ext,
            String productName, String token) {
        Intent intent = new Intent(cx, JodoPayviewActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("cporderid", cpOrderId);
        intent.putExtra("uid", uid);
        intent.putExtra("serverid", serverId);
        intent.putExtra("servername", serverName);
        intent.putExtra("rolename", roleName);
        intent.putExtra("rolelevel", roleLevel);
        intent.putExtra("price", price);
        intent.putExtra("priceFixed", priceFixed);
        intent.putExtra("ext", ext);
        intent.putExtra("productName", productName);
        intent.putExtra("token", token);
        cx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Without a URL the page finishes at once; close is never reached, so no check is
        // scheduled.
        if (url == null) {
            finish();
            return;
        }
        Js_Interface js = (Js_Interface) DynamicManager.getInstance().getJSInterface(this, this,
                Base_Webview_Js_Interface.class.getName(), this, this);
        webPage = new WebPageView(this, js, 1, this, "", "", 0, true);
        setContentView(webPage.currentWebPage());
        webPage.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the web history; only when handleBack has nothing left and
        // cancelable is true does it close.
        if (!webPage.handleBack() && cancelable) {
            close();
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        LogUtil.d("JodoPayviewActivity.close");
        if (CallbackRegistry.isPayResultCheckEnabled()) {
            Intent intent = getIntent();
            // Extras are read back under the same keys startPayView wrote; itemid is sent as ""
            // and both gateway values as null, and a missing extra reads as null, 0 or false.
            CheckPayResultService.scheduleCheck(getApplicationContext(), intent.getStringExtra("cporderid"),
                    intent.getStringExtra("uid"), intent.getStringExtra("serverid"),
                    intent.getStringExtra("servername"), intent.getStringExtra("rolename"),
                    intent.getIntExtra("rolelevel", 0), intent.getIntExtra("price", 0),
                    intent.getBooleanExtra("priceFixed", false), intent.getStringExtra("ext"),
                    intent.getStringExtra("productName"), "", intent.getStringExtra("token"), null, null);
        }
        // The exit is posted to the main thread, so close may also be called from the page's
        // JavaScript thread.
        MainThreadHelper.post(new PayviewExitRunnable(this, this));
    }

    @Override
    public boolean cancleAble() {
        return cancelable;
    }

    @Override
    public void loadUrl(String url) {
        webPage.loadUrl(url);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void setWebTitle(String title) {
        setTitle(title);
    }

    @Override
    public WebPageView getWebPage() {
        return webPage;
    }
}
