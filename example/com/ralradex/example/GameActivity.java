/*
 * Drives the payment SDK from a plain Activity the way a game would, so every call and every
 * answer can be observed. onCreate initialises the CommandManager singleton, and the lifecycle
 * overrides forward each Activity event to it as a command. call() builds the parameter array that
 * a command key expects, invokes it and then asks for its return value. Every listener, Handler
 * and callback made here appends one text line to heard, and a driver can read that list at any
 * time to see what arrived and in what order.
 */
package com.ralradex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.interfaces.BindFbCallbackListener;
import com.ralradex.paysdk.interfaces.CMCallbackListener;
import com.ralradex.paysdk.interfaces.CheckFbBindCallbackListener;
import com.ralradex.paysdk.interfaces.FaceBookLikeCallbaskListener;
import com.ralradex.paysdk.interfaces.FaceBookShareCallbaskListener;
import com.ralradex.paysdk.interfaces.FacebookGiftListener;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.QuitGameCallback;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.ralradex.paysdk.model.UnzipInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part: a plain Activity that starts the SDK and calls its commands as a game does,
 * and keeps what each callback listener receives.
 */
public class GameActivity extends Activity {

    /** What the SDK handed back, one line each, in order. */
    public final List<String> heard = new CopyOnWriteArrayList<String>();

    /**
     * The SDK is initialised here, so call() is only usable after the Activity has been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the Activity is already set up when the SDK receives
        // it as its context.
        CommandManager.getInstance().init(this);
    }

    /** Facebook's screens answer here; the SDK wants the result handed on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three values go through unchanged and in their original order, so the SDK can match
        // requestCode against the screens it started itself.
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_ACTIVITYRESULT,
                InvokeParam.Create().setContext(this).setParams(requestCode, resultCode, data));
    }

    /** The SDK's buoy follows the game's screen. */
    @Override
    protected void onResume() {
        super.onResume();
        // This is forwarded after super.onResume, so the Activity has already resumed when the SDK
        // reacts to it.
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_RESUME, InvokeParam.Create().setContext(this));
    }

    @Override
    protected void onPause() {
        // The SDK hears about the pause before the Activity's own pause runs, so its overlays can
        // still use a live window.
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_PAUSE, InvokeParam.Create().setContext(this));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the Activity is still valid as a context.
        CommandManager.getInstance().invoke(CommandManager.COMMAND_ACTIVITY_ON_DESTROY, InvokeParam.Create().setContext(this));
        super.onDestroy();
    }

    /**
     * Every callback reports through this method. Because heard is a copy-on-write list, an add
     * from any thread is safe while a reader is iterating a snapshot.
     */
    private void hear(String line) {
        heard.add(line);
    }

    /** Where the game wants its extension files: overwritten, with the SDK's progress view, downloaded when missing. */
    private UnzipInfo unzipInfo() {
        // The folder comes from external storage and is named "ext". The three flags are passed in
        // the order that the method comment describes.
        return new UnzipInfo(getExternalFilesDir("ext").getAbsolutePath(), true, false, true);
    }

    /** The Handler the unzip and download commands answer: 199 download and 200 unzip progress, then 101 or 201 with the result in arg1. */
    private Handler unzipHandler(final String command) {
        // Each call to this method gets a new builder, so the progress lines of one command never
        // mix with those of another. The Handler it returns is bound to the Looper of the thread
        // that created it.
        final StringBuilder progress = new StringBuilder();
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Progress messages only accumulate and are never reported on their own. For
                // example, two messages of what=200 with 3/10 and 10/10 build the text " 200:3/10
                // 200:10/10".
                if (msg.what == 199 || msg.what == 200) {
                    progress.append(' ').append(msg.what).append(':').append(msg.arg1).append('/').append(msg.arg2);
                } else if (msg.what == 101 || msg.what == 201) {
                    // The single heard line for the whole job is written only when a result
                    // message arrives. Any other value of what is dropped.
                    hear(command + ": progress" + progress + ", result " + msg.what + "/" + msg.arg1);
                }
            }
        };
    }

    /** Calls one command by its key with the parameters a game passes; returns what returnValue gives, if anything. */
    public Object call(final String command) {
        // Commands that no branch below matches are invoked with an empty array, not with null.
        Object[] params = new Object[0];
        // Both init keys receive the same three arguments: the Activity, default init params and
        // the listener.
        if (command.equals(CommandManager.COMMAND_SDK_INIT) || command.equals(CommandManager.COMMAND_SDK_INIT_WITH_MUTI_PARAMS)) {
            params = new Object[]{this, new JodoInitParams(), new InitCallbackListener() {
                @Override
                public void onInitSuccess() {
                    hear(command + ": onInitSuccess");
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_QUIT_VIEW)) {
            params = new Object[]{this, new QuitGameCallback() {
                @Override
                public void OnQuit() {
                    hear(command + ": OnQuit");
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_LOGIN_VIEW) || command.equals(CommandManager.COMMAND_CHANGE_ACCOUNT_VIEW)) {
            // The view-based and activity-based login flows each take a single listener. Each is
            // paired with the change-account variant of the same flow.
            params = new Object[]{new LoginCallbackListener() {
                @Override
                public void onLoginCallback(int code, String gameUid, String sessionToken) {
                    hear(command + ": onLoginCallback " + code + " " + gameUid + " " + sessionToken);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_LOGIN_ACTIVITY) || command.equals(CommandManager.COMMAND_CHANGE_ACCOUNT_ACTIVITY)) {
            params = new Object[]{new LoginWithActivityCallbackListener() {
                @Override
                public void onLoginCallback(int code, String gameUid, String sessionToken) {
                    hear(command + ": onLoginCallback " + code + " " + gameUid + " " + sessionToken);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_BIND_FB)) {
            params = new Object[]{new BindFbCallbackListener() {
                @Override
                public void bindSuccess() {
                    hear(command + ": bindSuccess");
                }

                @Override
                public void bindFail(int code, String msg) {
                    hear(command + ": bindFail " + code + " " + msg);
                }

                @Override
                public void bindCancel() {
                    hear(command + ": bindCancel");
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_CHECK_CM)) {
            params = new Object[]{new CMCallbackListener() {
                @Override
                public void CMCallback(boolean ok) {
                    hear(command + ": CMCallback " + ok);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_CHECK_BIND_FB)) {
            params = new Object[]{new CheckFbBindCallbackListener() {
                @Override
                public void resultcallback(boolean bound) {
                    hear(command + ": resultcallback " + bound);
                }

                @Override
                public void errcallback(String msg) {
                    hear(command + ": errcallback " + msg);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_FACEBOOK_LIKE_VIEW)) {
            // The page address is the only argument before the listener.
            params = new Object[]{"https://www.facebook.com/examplegame", new FaceBookLikeCallbaskListener() {
                @Override
                public void onFaceBookLikeCallBack(int code) {
                    hear(command + ": onFaceBookLikeCallBack " + code);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_FACEBOOK_SHARE_VIEW)) {
            // The first four strings are the link, image, title and text, in that order, and the
            // listener comes last.
            params = new Object[]{"https://play.example/game", "https://play.example/game.png", "Example game", "Come and play",
                    new FaceBookShareCallbaskListener() {
                @Override
                public void onFaceBookShareCallBack(int code) {
                    hear(command + ": onFaceBookShareCallBack " + code);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_SHOW_FACEBOOK_ACTIVITY)) {
            params = new Object[]{new FacebookGiftListener() {
                @Override
                public void onGiftConsumed(String cpGiftId, String message) {
                    hear(command + ": onGiftConsumed " + cpGiftId + " " + message);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER)) {
            // This listener collects progress the same way unzipHandler does, but here the
            // progress arrives through listener methods instead of Handler messages.
            params = new Object[]{unzipInfo(), new UnzipCallbackListener() {
                private final StringBuilder progress = new StringBuilder();

                @Override
                public void onProgressCallback(int done, int total) {
                    progress.append(' ').append(done).append('/').append(total);
                }

                @Override
                public void onResultCallback(int code) {
                    hear(command + ": onProgressCallback" + progress + ", onResultCallback " + code);
                }
            }};
        } else if (command.equals(CommandManager.COMMAND_START_DOWNLOAD_ZIP)
                || command.equals(CommandManager.COMMAND_UNZIP_EXT_RESOURCEFILES2SPECIFIC_FOLDER)) {
            // These two commands report through a Handler rather than a listener.
            params = new Object[]{unzipInfo(), unzipHandler(command)};
        } else if (command.equals(CommandManager.COMMAND_SHOW_PAY_VIEW) || command.equals(CommandManager.COMMAND_SHOW_PAY_VIEW_WITH_SKUID)) {
            // 60 gems for 6.00, under the game's own order id
            JodoPayInfo order = new JodoPayInfo("s1", "Server One", "Hero", 12, 600, true, "ext-1",
                    "order-" + (heard.size() + 1), "60 gems");
            OrderCallbackListener listener = new OrderCallbackListener() {
                @Override
                public void onOrderCallback(String orderId, int errorcode, String errormsg) {
                    hear(command + ": onOrderCallback " + orderId + " " + errorcode + " " + errormsg);
                }
            };
            // The SKU variant puts its product id, "gems60", between the order and the listener.
            params = command.equals(CommandManager.COMMAND_SHOW_PAY_VIEW) ? new Object[]{order, listener}
                    : new Object[]{order, "gems60", listener};
        } else if (command.equals(CommandManager.COMMAND_ON_ROLELOADED)) {
            params = new Object[]{"s1", "Server One", "Hero", 12, new RoleLoadedCallbackListener() {
                @Override
                public void onRoleLoaded() {
                    hear(command + ": onRoleLoaded");
                }

                @Override
                public void onRoleLoadFailed(String msg) {
                    hear(command + ": onRoleLoadFailed " + msg);
                }
            }};
        } else if (command.equals(CommandManager.APPSFLY_TRACK_EVENT)) {
            // The event's values travel as an immutable one-entry map.
            params = new Object[]{"level_up", Collections.<String, Object>singletonMap("level", 12)};
        }
        // The Activity is always passed as the context, even for commands whose params already
        // contain it.
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(this).setParams(params));
        // Only the two show-login commands ask for "isLogin". All others ask for "get", so a
        // change-account call does not ask about login state.
        boolean login = command.equals(CommandManager.COMMAND_SHOW_LOGIN_VIEW) || command.equals(CommandManager.COMMAND_SHOW_LOGIN_ACTIVITY);
        return CommandManager.getInstance().returnValue(command, login ? "isLogin" : "get");
    }
}
