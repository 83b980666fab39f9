/*
 * Sends a payment request built from the caller's first map on a background thread and returns the
 * response string as the only element of the result array.
 */
package com.dalnonor.sgccservice.task;

import android.content.Context;

import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.utils.Httpconnect;

import java.util.Map;

public class Paytask extends Task<Map<String,String>, String>{
	
	private Context mContext;
	
	public Paytask(TaskListener listener, Context context){
		super(listener);
		mContext = context;
	}

	@Override
	protected Object[] doInBackground(Map<String, String>... params) {
		Object[] result = null;
		// An empty argument array passes this check and then throws on params[0].
		if (params == null || params[0] == null)
			return result;

		Httpconnect mHttpconnect = new Httpconnect(mContext, params[0]);
		String resultStr = mHttpconnect.sendpayHttpandgetString();

		result = new Object[] {resultStr};


		return result;
	}

}
