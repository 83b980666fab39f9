package com.valnozo.framework.android;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valnozo.framework.widget.CustomProgressDialog;

/** Activity base: keeps its tasks, shows a loading dialog for flagged tasks, gets task results. */
public abstract class BaseActivity extends FragmentActivity implements Task.TaskListener, View.OnClickListener,
		TaskList.Owner {

	/** Set before a task starts to show the loading dialog while it runs; cleared when it starts. */
	protected boolean progressDialogFlag;
	protected CustomProgressDialog progressDialog;
	private final TaskList taskList = new TaskList(this);

	public void addTask(Task<?, ?> task) {
		taskList.add(task);
	}

	public void cancelAllTasks() {
		taskList.cancelAll();
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		taskList.finish(task);
	}

	@Override
	public void onClick(View v) {
	}

	public abstract void loadSkin(Resources res);

	@Override
	protected void onDestroy() {
		cancelAllTasks();
		super.onDestroy();
	}

	@Override
	public TaskList taskList() {
		return taskList;
	}

	@Override
	public boolean takeDialogFlag() {
		boolean flag = progressDialogFlag;
		progressDialogFlag = false;
		return flag;
	}

	@Override
	public Context dialogContext() {
		return this;
	}
}
