/*
 * Lists Pushinfo records, filling each row from the list entry at its position; the list is held
 * by reference, so count and contents follow it at each call.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.db.Pushinfo;

import java.util.List;

/**
 * 推送消息列表：标题、内容(一行)、时间
 */
public class MessageListviewadapter extends BaseAdapter {
	private Context context;
	private List<Pushinfo> list;

	public MessageListviewadapter(Context context, List<Pushinfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the row gets the list's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
		}
		// Every field is rewritten because the row may be recycled, and a missing time shows as
		// empty text.
		Pushinfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.mi_title)).setText(info.title);
		((TextView) convertView.findViewById(R.id.mi_content)).setText(info.content);
		((TextView) convertView.findViewById(R.id.mi_time)).setText(info.time == null ? "" : info.time);
		return convertView;
	}
}
