/*
 * Singleton that routes the page's named commands to WebAction classes and keeps their results
 * until the page reads them. show records the Activity, clears the back-key callback and opens the
 * page through FacebookViewController. FacebookJavaInterface then calls invoke on the main thread
 * with a BridgeResponse, and commands hand their results back through putResult, whose id the page
 * trades once for the result via takeResult. login and logout act on Facebook's LoginManager, and
 * login uses the Activity from the latest show.
 */
package com.ralradex.facebookActivity;

import android.app.Activity;
import android.content.Context;

import com.facebook.login.LoginManager;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.facebookActivity.web.command.ConsumeGiftCommand;
import com.ralradex.facebookActivity.web.command.DeleteGameRequstComand;
import com.ralradex.facebookActivity.web.command.GetAccountInfoCommand;
import com.ralradex.facebookActivity.web.command.GetAppFriends;
import com.ralradex.facebookActivity.web.command.GetFacebookAccountInfo;
import com.ralradex.facebookActivity.web.command.GetFacebookInfoCommand;
import com.ralradex.facebookActivity.web.command.GetGameRequsetList;
import com.ralradex.facebookActivity.web.command.GetInviteableFriends;
import com.ralradex.facebookActivity.web.command.InviteFriendsCommand;
import com.ralradex.facebookActivity.web.command.LikeCommand;
import com.ralradex.facebookActivity.web.command.LoginFacebookCommand;
import com.ralradex.facebookActivity.web.command.LogoutFacebookCommand;
import com.ralradex.facebookActivity.web.command.SetAccountCommand;
import com.ralradex.facebookActivity.web.command.SetKeyBackCallBackCommand;
import com.ralradex.facebookActivity.web.command.SetMockCommand;
import com.ralradex.facebookActivity.web.command.ShareFacebookCommand;
import com.ralradex.facebookActivity.web.command.ToastFromWebCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 功能概述:
 * Facebook 活动页: show() opens the page on the game's Activity; the page calls the commands
 * below by name through window.myAndroid (FacebookJavaInterface) and reads their results back.
 * </pre>
 */
public final class FacebookManager {

    /**
     * Page opened by every show.
     */
    static final String PAGE_URL = "https://account.sdkvendor.example/web/fbactivity";

    private static FacebookManager instance;
    /** the Activity the page is shown on; Facebook's screens open on it */
    private static Activity activity;

    /**
     * Maps a command name to its WebAction class; a name must match what the page passes exactly,
     * case included, and each class needs a public no-argument constructor for newInstance.
     */
    private final Map<String, Class> commands = new HashMap<String, Class>();
    /**
     * Stored results keyed by the string form of their id; each is removed when read.
     */
    private final Map<String, String> results = new HashMap<String, String>();
    /**
     * Only grows, so ids are never reused; the first id handed out is "1".
     */
    private int lastResultId = 0;
    /**
     * Read by the dialog's back-key handler and reset to null by each show.
     */
    String jsCallback;
    /**
     * Copied into each BridgeResponse just before its command runs.
     */
    boolean forceLogin = false;

    private FacebookManager() {
        commands.put("ConsumeGift", ConsumeGiftCommand.class);
        commands.put("DeleteGameRequest", DeleteGameRequstComand.class);
        commands.put("GetAccountInfo", GetAccountInfoCommand.class);
        commands.put("GetAppFriends", GetAppFriends.class);
        commands.put("GetFacebookAccountInfo", GetFacebookAccountInfo.class);
        commands.put("GetFacebookInfo", GetFacebookInfoCommand.class);
        commands.put("GetGameRequestList", GetGameRequsetList.class);
        commands.put("GetInviteableFriends", GetInviteableFriends.class);
        commands.put("InviteFriends", InviteFriendsCommand.class);
        commands.put("Like", LikeCommand.class);
        commands.put("LoginFacebook", LoginFacebookCommand.class);
        commands.put("LogoutFacebook", LogoutFacebookCommand.class);
        commands.put("SetAccount", SetAccountCommand.class);
        commands.put("SetKeyBackCallBack", SetKeyBackCallBackCommand.class);
        commands.put("SetMock", SetMockCommand.class);
        commands.put("ShareFacebook", ShareFacebookCommand.class);
        commands.put("ToastFromWeb", ToastFromWebCommand.class);
    }

    /**
     * The context is not kept: callers that have none (JavascriptCallback) pass null and get the
     * existing instance.
     */
    public static synchronized FacebookManager getInstance(Context context) {
        if (instance == null) {
            // The constructor fills the command table once, so every later lookup uses the same
            // map.
            instance = new FacebookManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        FacebookManager.activity = activity;
        // Clearing before opening means a new page starts with the back key closing it, until the
        // page registers its own function.
        jsCallback = null;
        FacebookViewController.getInstance().show(activity, PAGE_URL);
    }

    /**
     * Each call gets a new command object. Unknown names are logged; whatever a command throws is
     * logged too.
     */
    void invoke(String command, BridgeResponse response) {
        LogUtil.d("FacebookManager.invoke:" + command);
        // An unknown name returns without answering the page's callback.
        if (!commands.containsKey(command)) {
            LogUtil.e("no command:" + command);
            return;
        }
        try {
            // newInstance throws for an abstract class or an inaccessible constructor, and the
            // cast throws if a class is not a WebAction; these land in the catch, and this method
            // then sends the page nothing.
            WebAction action = (WebAction) commands.get(command).newInstance();
            action.invoke(response);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /** Keeps a result for the page; it fetches it once with myAndroid.getReslut(id). */
    public synchronized String putResult(String result) {
        // Pre-increment: after three results the ids are "1", "2" and "3". synchronized shares the
        // lock with takeResult, because results can be stored and taken on different threads.
        String id = String.valueOf(++lastResultId);
        results.put(id, result);
        return id;
    }

    synchronized String takeResult(String id) {
        return results.remove(id);
    }

    /** Facebook login on the page's Activity; the caller has registered its callback first. */
    public static void login() {
        // Passes the static activity, so show must have run first; the permissions asked for are
        // public_profile and user_friends.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    public static void logout(BridgeResponse response) {
        // success is answered straight after logOut, with no data.
        LoginManager.getInstance().logOut();
        response.successWithoutData();
    }

    /** The page's function to call on the back key; null: the back key closes the page. */
    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    /** true: commands that need a Facebook session log in first instead of answering not_log_in */
    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }
}
