package com.ralradex.paysdk.command;

/**
 * Base of every command CommandManager loads by class name. Each command needs a public no-arg
 * constructor.
 */
public abstract class ICommand {

	/**
	 * Runs the command. CommandManager.invoke logs and swallows whatever it throws.
	 */
	public abstract void invoke(InvokeParam param);

	/**
	 * Query entry, reached through CommandManager.returnValue(command, funcName, args).
	 */
	public abstract Object returnValue(String funcName, Object... args);
}
