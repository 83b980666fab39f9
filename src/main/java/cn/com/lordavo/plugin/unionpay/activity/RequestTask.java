/*
 * Runs one request off the main thread and reports each stage to the activity, tagged with
 * requestCode: showProgress before, then onResponse or onFailure, or onPrepare if cancelled.
 * execute takes the action path first and the request body second.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.os.AsyncTask;

import cn.com.lordavo.plugin.unionpay.entity.PayResult;
import cn.com.lordavo.plugin.unionpay.system.SecureRequestSender;

public final class RequestTask extends AsyncTask<String, Void, Object> {
	protected RequestTask(BaseActivity activity) {
	    this(activity, 0);
    }

    protected RequestTask(BaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
	@Override
	protected final Object doInBackground(String... uri) {
		return SecureRequestSender.sendRequest(uri[0], uri[1], activity);
	}

	/**
	 * AsyncTask calls this instead of onPostExecute once cancelled, so the activity can reset its
	 * views for this code.
	 */
	@Override
	protected final void onCancelled() {
		activity.onPrepare(requestCode);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast assumes sendRequest returned a PayResult; any other type throws here.
		PayResult postExecuteResult = (PayResult) result;
		if (postExecuteResult.isSuccess()) {
			activity.onResponse(requestCode, postExecuteResult.getData());
		} else {
			activity.onFailure(requestCode, postExecuteResult.getCode(), postExecuteResult.getData());
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress(requestCode);
	}

    final BaseActivity activity;

    private int requestCode;
}
