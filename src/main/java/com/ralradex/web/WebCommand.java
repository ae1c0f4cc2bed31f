/*
 * Base type for commands that WebCommandManager looks up by name and runs.
 */
package com.ralradex.web;

import com.ralradex.d.builder.ContextBuilder;

public abstract class WebCommand {
	public abstract void execute(ContextBuilder builder);
}
