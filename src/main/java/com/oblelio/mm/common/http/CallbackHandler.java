/*
 * Hands a finished RequestTask to its callback on the handler's thread, passing the result for
 * code 0 and the error otherwise, then removes the task from the manager's list.
 */
package com.oblelio.mm.common.http;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {

	final BaseNetTask manager;

	CallbackHandler(BaseNetTask taskManager) {
		this.manager = taskManager;
	}

	@Override
	public void dispatchMessage(Message msg) {
		RequestTask task = (RequestTask) msg.obj;
		if (msg.what == 0) {
			if (task.callback != null) {
				task.callback.onResult(msg.what, task.result);
			}
		} else if (task.callback != null) {
			task.callback.onResult(msg.what, task.error);
		}

		manager.tasks.remove(task);
	}
}
