/*
 * Appends a fixed set of query parameters to a page URL. On each call it reads the config, the app
 * context in CallbackRegistry, the device fingerprint and the signed-in account, and encode makes
 * every value safe for a query.
 */
package com.ralradex.paysdk.http.jodohttp;

import android.content.Context;

import com.ralradex.common.model.FingerInfo;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.CallbackRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Page URLs of the SDK's web pages (announcement, quit page) with the standard query, so the page
 * knows the game and the user.
 */
public final class JodoHttpUrl {

    /** user center: name, psw */
    public static final String USERCENTER_LOGIN = "https://account.sdkvendor.example/usercenter/login";
    /** user center: name, psw */
    public static final String USERCENTER_REGISTER = "https://account.sdkvendor.example/usercenter/register";
    /** user center: psw; the server gives the name */
    public static final String USERCENTER_QUICK_REGISTER = "https://account.sdkvendor.example/usercenter/quickregister";
    /** user center: oauthtype, oauthid, oauthtoken, oauthexpire */
    public static final String USERCENTER_OAUTH_LOGIN = "https://account.sdkvendor.example/usercenter/oauthlogin";

    public static String buildUrl(String url) {
        // CallbackRegistry.appContext must be set before the first call, or getPackageName below
        // throws on a null context.
        Context context = CallbackRegistry.appContext;
        StringBuilder sb = new StringBuilder(url);
        // Adds '?' when the URL has no query yet and '&' otherwise: "p" becomes "p?cpid=..." and
        // "p?x=1" becomes "p?x=1&cpid=...".
        sb.append(url.indexOf('?') < 0 ? "?" : "&");
        sb.append("cpid=").append(encode(PaySdkConfig.instance.getCpidValue()));
        sb.append("&gameid=").append(encode(PaySdkConfig.instance.getGameIdValue()));
        sb.append("&channel=").append(encode(PaySdkConfig.instance.resolveChannel(context)));
        sb.append("&pn=").append(encode(context.getPackageName()));
        sb.append("&puid=").append(encode(FingerInfo.getFinger(context).getUid(context)));
        Account2 account = JodoAccountManager.getInstance(context).getCurrentAccount();
        // Without a signed-in account, gameuid and sessiontoken are left out entirely rather than
        // sent empty.
        if (account != null) {
            sb.append("&gameuid=").append(encode(account.getGameUid()));
            sb.append("&sessiontoken=").append(encode(account.getSessionToken()));
        }
        return sb.toString();
    }

    /** A query value URL-encoded as UTF-8 (null: empty). */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so in practice this branch does not run; if it did, it
            // would return the raw value.
            return value;
        }
    }
}
