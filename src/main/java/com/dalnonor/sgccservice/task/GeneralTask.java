/*
 * Runs one background request built from the caller's first map, choosing the numeric mode passed
 * to Httpconnect from the task id, and returns the response string as the only element of the
 * result array.
 */
package com.dalnonor.sgccservice.task;

import android.content.Context;

import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.utils.Httpconnect;

import java.util.Map;

public class GeneralTask extends Task<Map<String, String>, String>{
	private Context context;
	public GeneralTask(TaskListener taskListener, Context context) {
		super(taskListener);
		this.context = context;
	}

	@Override
	protected Object[] doInBackground(Map<String, String>... params) {
		// Ids 1 and 2 both send with 1, and every other id falls to the last branch and sends with
		// 2; null parameters give a null result in every branch.
		if (this.getId() == 1) {
			if (params == null || params[0] == null)
				return null;

			Httpconnect mHttpconnect = new Httpconnect(context, params[0]);
			return new Object[] { mHttpconnect.sendHttpandgetString(1) };
		} else if(this.getId() == 2){
			if (params == null || params[0] == null)
				return null;

			Httpconnect mHttpconnect = new Httpconnect(context, params[0]);
			return new Object[] { mHttpconnect.sendHttpandgetString(1) };
		}else{
			if (params == null || params[0] == null)
				return null;

			Httpconnect mHttpconnect = new Httpconnect(context, params[0]);
			return new Object[] { mHttpconnect.sendHttpandgetString(2) };
		}
	}

}
