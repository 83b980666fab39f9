/*
 * Tracks one owner's tasks and shares one loading dialog among the tasks that start while the
 * owner's flag is set. start adds such a task to dialogTasks, finish removes it, and the dialog is
 * dismissed when that list is empty. The flag is read and cleared on each start, so it covers only
 * the next task to begin.
 */
package com.valnozo.framework.android;

import android.content.Context;

import com.valnozo.framework.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/** The tasks of one screen and the loading dialog shown while flagged tasks run. */
class TaskList {

	interface Owner {
		TaskList taskList();
		/** Reads and clears the owner's progressDialogFlag. */
		boolean takeDialogFlag();
		Context dialogContext();
	}

	private final Owner owner;
	private final List<Task<?, ?>> tasks = new ArrayList<Task<?, ?>>();
	private final List<Task<?, ?>> dialogTasks = new ArrayList<Task<?, ?>>();
	private CustomProgressDialog dialog;

	TaskList(Owner owner) {
		this.owner = owner;
	}

	void add(Task<?, ?> task) {
		tasks.add(task);
	}

	void start(Task<?, ?> task) {
		if (!owner.takeDialogFlag()) {
			return;
		}
		Context ctx = owner.dialogContext();
		// With no context, such as a fragment with no activity, the task runs without the dialog.
		if (ctx == null) {
			return;
		}
		dialogTasks.add(task);
		if (dialog == null) {
			dialog = Utils.startProgressDialog(ctx, "正在加载...");
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	void finish(Task<?, ?> task) {
		tasks.remove(task);
		dialogTasks.remove(task);
		if (dialogTasks.isEmpty()) {
			dismiss();
		}
	}

	/**
	 * Cancelled tasks never report back, so the lists are cleared here instead of through finish.
	 */
	void cancelAll() {
		for (Task<?, ?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
		dialogTasks.clear();
		dismiss();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
