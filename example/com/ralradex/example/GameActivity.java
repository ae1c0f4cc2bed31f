package com.ralradex.example;

import android.app.Activity;
import android.os.Bundle;

import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.QuitGameCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part: a plain Activity that starts the SDK and calls its commands as a game does,
 * and keeps what each callback listener receives.
 */
public class GameActivity extends Activity {

    /** What the SDK handed back, one line each, in order. */
    public final List<String> heard = new CopyOnWriteArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommandManager.getInstance().init(this);
    }

    private void hear(String line) {
        heard.add(line);
    }

    /** Calls one command by its key with the parameters a game passes; returns what returnValue gives, if anything. */
    public Object call(final String command) {
        Object[] params = new Object[0];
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
        }
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(this).setParams(params));
        return CommandManager.getInstance().returnValue(command, "get");
    }
}
