/*
 * Backs a list view of supported banks: each row shows a bank's name and two check boxes set from
 * its credit and debit flags. Layout and view ids are looked up through ResHelper at each bind,
 * and a row handed back by the list view is reused rather than inflated again.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.entity.BankEntity;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;

import java.util.List;

/**
 * Supported banks: name, and ticks for credit and debit cards.
 */
public final class BankListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Raw list whose items must be BankEntity, since getView casts them; a null list counts as
	 * empty in getCount.
	 */
	private final List banks;

	public BankListAdapter(Context context, List banks) {
		this.context = context;
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and do not identify a bank.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in place; the layout is inflated only when no row is given.
		View view = convertView != null ? convertView
				: View.inflate(context, ResHelper.getLayoutId(LayoutKeys.supportCardAdapterItemLayout, context), null);
		// All three views are set on each bind, so a reused row never keeps the previous bank's
		// name or ticks.
		BankEntity bank = (BankEntity) banks.get(position);
		((TextView) view.findViewById(ResHelper.getViewId(ViewIdKeys.supportCardBankNameText, context)))
				.setText(bank.getBankName());
		((CheckBox) view.findViewById(ResHelper.getViewId(ViewIdKeys.supportCardCreditCheckBox, context)))
				.setChecked(bank.isCredit());
		((CheckBox) view.findViewById(ResHelper.getViewId(ViewIdKeys.supportCardDebitCheckBox, context)))
				.setChecked(bank.isDebit());
		return view;
	}
}
