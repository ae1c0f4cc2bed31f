/*
 * Starts the SDK twice as a game would, with a crash in between. The first start installs
 * CrashHandler as the default uncaught exception handler. An exception on a thread is then saved
 * as one stack-trace file under CrashEnvironment.stackTraceDir, and the process is marked killed.
 * The second start sends that file to GameServer as an /updatecheck.do request with t=crash, and
 * the file then appears under sentDir. start clears PayLauncher's static flags and waits for the
 * listener, so each call acts as one launch.
 */
package com.ralradex.paysdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.crash2.CrashHandler;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * Crash reports: the SDK's start hooks uncaught exceptions, a crash is saved, and the next start
 * sends it to the crash server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    /**
     * Counts successes across both starts. start compares with the value before each call, so it
     * never needs resetting.
     */
    private int inits;

    /** One start of the game: the SDK's init, as a game calls it, until its listener hears it. */
    private void start(Activity game) throws Exception {
        PayLauncher.initFinished = false; // a new process
        // Both static flags are cleared so the second sdk_init runs fully.
        PayLauncher.initialized = false;
        final int before = inits;
        CommandManager.getInstance().init(game);
        CommandManager.getInstance().invoke(CommandManager.COMMAND_SDK_INIT, InvokeParam.Create().setContext(game)
                .setParams(game, new JodoInitParams(), new InitCallbackListener() {
                    @Override
                    public void onInitSuccess() {
                        inits++;
                    }
                }));
        assertTrue("init", Host.runUntil(() -> inits > before, 30000));
    }

    /** The crash report the crash server received, if any. */
    private static Map<String, String> crashReport() {
        // Other reports use the same path, such as fbattr in InitCommandsTest, so only the one
        // with t=crash is returned.
        for (Map<String, String> r : GameServer.received("/updatecheck.do")) {
            if ("crash".equals(r.get("t"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aCrashIsSavedThenSentOnTheNextStart() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        start(game);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // Named "game-loop" so the sent trace can be checked for the thread name as well as the
        // message.
        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom in the game loop");
            }
        }, "game-loop");
        crashing.start();
        // After join, the handler has run on that thread. ShadowProcess records the kill of this
        // pid instead of ending the test JVM.
        crashing.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        String[] saved = new File(CrashEnvironment.stackTraceDir).list(new StackTraceFilter());
        assertEquals(1, saved.length);
        // Saved but not sent during the first run.
        assertEquals(null, crashReport());

        start(Robolectric.buildActivity(Activity.class).setup().get());
        // The sent file keeps its name, so saved[0] is looked for under sentDir.
        assertTrue("sent", Host.runUntil(() -> new File(CrashEnvironment.sentDir, saved[0]).exists(), 30000));
        Map<String, String> sent = crashReport();
        assertTrue(sent.get("stackTrace").contains("boom in the game loop"));
        assertTrue(sent.get("stackTrace").contains("game-loop"));
    }
}
