package com.dalnonor.sgccservice.task;

import android.content.Context;

import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.utils.Httpconnect;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one request map per task id, fixing its action value and copying the positional arguments
 * into named keys, then sends it through Httpconnect with 0 and returns the response string as the
 * only result element. Argument order and count are fixed per id: too few arguments throw
 * ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException from toString.
 * Ids outside 1 to 7 return null.
 */
public class SubScriptionTask extends Task<Object, String> {
	
	private Context context;
	
	public SubScriptionTask(TaskListener listener, Context context) {
		super(listener);
		this.context = context;
	}

	@Override
	protected Object[] doInBackground(Object... params) {
		if (this.getId() == 1) {//查询订阅服务
			// Expects 4 arguments: consNo, orgNo, provinceNo, custNo.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "querySubscribe");
			subMap.put("consNo", params[0].toString());
			subMap.put("orgNo", params[1].toString());
			subMap.put("provinceNo", params[2].toString());
			subMap.put("custNo", params[3].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} else if (this.getId() == 2) {//用户订阅取消
			// Expects 12 arguments in this order: consNo, provinceNo, custNo, srSubscribeId,
			// orgNo, itemCode, rcvMode, rcvObj, bgnDate, endDate, sendTS, consName; orgNo sits at
			// index 4 here, not at index 1 as in id 1.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "userUnsubscribe");
			subMap.put("consNo", params[0].toString());
			subMap.put("provinceNo", params[1].toString());
			subMap.put("custNo", params[2].toString());
			subMap.put("srSubscribeId", params[3].toString());
			subMap.put("orgNo", params[4].toString());
			subMap.put("itemCode", params[5].toString());
			subMap.put("rcvMode", params[6].toString());
			subMap.put("rcvObj", params[7].toString());
			subMap.put("bgnDate", params[8].toString());
			subMap.put("endDate", params[9].toString());
			subMap.put("sendTS", params[10].toString());
			subMap.put("consName", params[11].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} else if (this.getId() == 3) {//发送验证码至手机或邮箱
			// Expects 4 arguments: accType, phoneNo, orgNo, provinceNo.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "sendMobileCode");
			subMap.put("accType", params[0].toString());
			subMap.put("phoneNo", params[1].toString());
			subMap.put("orgNo", params[2].toString());
			subMap.put("provinceNo", params[3].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} else if (this.getId() == 4) {//验证用户输入手机验证码
			// Expects 4 arguments: accType, phoneNo, checkNo, provinceNo.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "checkMobileCode");
			subMap.put("accType", params[0].toString());
			subMap.put("phoneNo", params[1].toString());
			subMap.put("checkNo", params[2].toString());
			subMap.put("provinceNo", params[3].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} else if (this.getId() == 5) {//新增用户订阅服务
			// Expects 10 arguments starting with orgNo: orgNo, consNo, custNo, consName, itemCode,
			// rcvMode, rcvObj, bgnDate, endDate, sendTS; unlike id 2 there is no provinceNo or
			// srSubscribeId.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "userSubscribe");
			subMap.put("orgNo", params[0].toString());
			subMap.put("consNo", params[1].toString());
			subMap.put("custNo", params[2].toString());
			subMap.put("consName", params[3].toString());
			subMap.put("itemCode", params[4].toString());
			subMap.put("rcvMode", params[5].toString());
			subMap.put("rcvObj", params[6].toString());
			subMap.put("bgnDate", params[7].toString());
			subMap.put("endDate", params[8].toString());
			subMap.put("sendTS", params[9].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} else if (this.getId() == 6) {//发送验证码至邮箱
			// Expects 5 arguments: emailNo, consNo, custNo, orgNo, provinceNo; no accType is sent,
			// unlike ids 3, 4 and 7.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "sendEmailCode");
			subMap.put("emailNo", params[0].toString());
			subMap.put("consNo", params[1].toString());
			subMap.put("custNo", params[2].toString());
			subMap.put("orgNo", params[3].toString());
			subMap.put("provinceNo", params[4].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} 
		else if (this.getId() == 7) {//验证用户输入邮箱验证码
			// Expects 4 arguments: accType, emailNo, checkNo, provinceNo, matching id 4 with
			// emailNo in place of phoneNo.
			Map<String, String> subMap = new HashMap<String, String>();
			subMap.put("action", "checkEmailCode");
			subMap.put("accType", params[0].toString());
			subMap.put("emailNo", params[1].toString());
			subMap.put("checkNo", params[2].toString());
			subMap.put("provinceNo", params[3].toString());
			Httpconnect mHttpconnect = new Httpconnect(context, subMap);
			String resultStr = mHttpconnect.sendHttpandgetString(0);
			return new Object[] { resultStr };
		} 
		// Reached only for ids outside 1 to 7, so the task yields null instead of a result array.
		return null;
	}

}
