/*
 * Shows the list of supported banks in a ListView. loadData either binds a list restored from
 * saved state or requests user/queryBank.action. onResponse parses the reply with BankListParser
 * and binds the list when the code is "0000". The parsed result is kept and saved in
 * onSaveInstanceState, so a recreated screen skips the request.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.lordavo.plugin.unionpay.adapter.BankListAdapter;
import cn.com.lordavo.plugin.unionpay.entity.BankListResult;
import cn.com.lordavo.plugin.unionpay.request.BankListParser;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.AppUtil;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;

import java.util.List;

/**
 * 支持银行卡列表展示页面
 * 
 */
public class SupportBanksActivity extends BaseActivity {

	private ListView supportCardMsgList;

	private BankListAdapter adapter;

	private List data;

	/**
	 * Last parsed result; null means nothing is loaded yet, so loadData asks the server.
	 */
	private BankListResult result = null;

	@Override
	protected final String getLayoutName() {
		return LayoutKeys.supportCardLayout;
	}

	@Override
	protected final void onResponse(int id, String responseString) {
		super.onResponse(id, responseString);
		result = new BankListParser().parse(responseString);
		// A null parse result is ignored, and a code other than "0000" shows the server message
		// and leaves the list unbound.
		if (result != null) {
			if ("0000".equals(result.getCode())) {
				data = result.getBankList();
				adapter = new BankListAdapter(this, data);
				supportCardMsgList.setAdapter(adapter);
			} else {
				AppUtil.showToast(result.getMessage(), this);
			}
		}
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// Restores the result saved under "SUPPORT_CARD_LIST_FLAG", taking data from it only when
		// it is non-null.
		if (savedInstanceState != null) {
			result = (BankListResult) savedInstanceState
					.getSerializable("SUPPORT_CARD_LIST_FLAG");
			if (result != null) {
				data = result.getBankList();
			}
		}
	}

	@Override
	protected final void initView() {
		supportCardMsgList = (ListView) findViewById(ResHelper.getViewId(
				ViewIdKeys.supportCardMsgList, this));
	}

	@Override
	protected final void loadData() {
		// A restored result is shown at once without a network call.
		if (result != null) {
			adapter = new BankListAdapter(this, data);
			supportCardMsgList.setAdapter(adapter);
		} else {
			task = new RequestTask(this);
			task.execute(new String[] { "user/queryBank.action",
					RequestBuilder.buildQueryBank(), });
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The result is saved even when null, in which case the recreated screen requests the list
		// again.
		outState.putSerializable("SUPPORT_CARD_LIST_FLAG", result);
	}
}
