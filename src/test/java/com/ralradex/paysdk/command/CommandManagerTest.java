/*
 * Checks that CommandManager.invoke runs a registered command, which changes what returnValue then
 * reports, and that an unknown name is ignored and gives null.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralradex.paysdk.config.JodoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandManagerTest {

	@Test
	public void invokeReachesTheCommandAndUnknownNamesAreIgnored() {
		Context ctx = RuntimeEnvironment.getApplication();
		JodoConfig.refreshDynamicConfigs(ctx, "{\"pis\":42}");
		CommandManager manager = CommandManager.getInstance();
		manager.init(ctx);

		// Before invoke the command reports 100, not the 42 in the config; only running it reads
		// pis from the config.
		assertEquals(100, manager.returnValue(CommandManager.COMMAND_GET_PIS, "get"));
		manager.invoke(CommandManager.COMMAND_GET_PIS, InvokeParam.Create().setContext(ctx));
		assertEquals(42, manager.returnValue(CommandManager.COMMAND_GET_PIS, "get"));

		manager.invoke("no_such_command", InvokeParam.Create().setContext(ctx));
		assertNull(manager.returnValue("no_such_command", "get"));
	}
}
