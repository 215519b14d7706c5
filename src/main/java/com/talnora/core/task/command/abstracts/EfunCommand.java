/*
 * Base of the commands that EfunCommandExecute runs. Subclasses do their work in execute and store
 * the result in the protected response field, which getResponse reads in the callback. The message
 * and callback are read when the command is run, so set them first.
 */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

/**
 * A request that runs off the main thread: execute() sets its response.
 */
public abstract class EfunCommand {

	private String commandMsg;
	private EfunCommandCallBack callback;
	protected String response;

	public abstract void execute() throws Exception;

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public String getResponse() {
		return response;
	}
}
