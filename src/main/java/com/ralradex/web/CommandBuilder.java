/*
 * Wraps a command name; UploadImageCommand.newBuilder is its only shown creator.
 */
package com.ralradex.web;

public final class CommandBuilder {
	String command;

	CommandBuilder(String command) {
		this.command = command;
	}
}
