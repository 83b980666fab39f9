/*
 * Lists saved cards and reports a tap back to the owner. Each row shows the bank name and the card
 * number passed through StringUtils.maskCardNumber. The row's tag holds its card, and this one
 * shared click listener reads the tag from the tapped view and sends the card to the handler.
 */
package cn.com.lordavo.plugin.unionpay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.entity.BankCardEntity;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;

import java.util.List;

/**
 * Saved cards, one row each; a tapped row goes to the handler as message 101 with its card.
 */
public final class CardListAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final Handler handler;
	/**
	 * Raw list of BankCardEntity, cast in getView; null counts as empty.
	 */
	private final List cards;

	public CardListAdapter(Context context, Handler handler, List cards) {
		this.context = context;
		this.handler = handler;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: View.inflate(context, ResHelper.getLayoutId(LayoutKeys.bankNumViewLayout, context), null);
		BankCardEntity card = (BankCardEntity) cards.get(position);
		((TextView) view.findViewById(ResHelper.getViewId(ViewIdKeys.bankNumViewNumText, context)))
				.setText(card.getBankName() + " " + StringUtils.maskCardNumber(card.getCardNumber()));
		// The tag is reset on every bind, so a recycled row carries the card it now shows, not the
		// one it showed before.
		view.setTag(card);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The message is queued with what 101 and the card as obj, so the owner acts on it later
		// on the handler's thread, not inside this click.
		handler.sendMessage(handler.obtainMessage(101, v.getTag()));
	}
}
