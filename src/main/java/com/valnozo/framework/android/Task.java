package com.valnozo.framework.android;

import android.os.AsyncTask;

/**
 * A background job whose result goes to its listener on the UI thread. A cancelled task reports nothing.
 */
public abstract class Task<Params, Progress> extends AsyncTask<Params, Progress, Object[]> {

	public interface TaskListener {
		void onPostExecute(Task<?, ?> task, Object[] result);
	}

	private final TaskListener listener;
	private int id;

	public Task(TaskListener listener) {
		this.listener = listener;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	protected void onPreExecute() {
		if (listener instanceof TaskList.Owner) {
			((TaskList.Owner) listener).taskList().start(this);
		}
	}

	@Override
	protected abstract Object[] doInBackground(Params... params);

	@Override
	protected void onPostExecute(Object[] result) {
		if (listener != null && !isCancelled()) {
			listener.onPostExecute(this, result);
		}
	}
}
