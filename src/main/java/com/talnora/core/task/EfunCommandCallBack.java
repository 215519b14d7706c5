package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * The call comes on the main thread, so an implementation may touch views.
 */
public interface EfunCommandCallBack {

	/**
	 * Called on the main thread once the command has run; its response is then set.
	 */
	void cmdCallBack(EfunCommand command);
}
