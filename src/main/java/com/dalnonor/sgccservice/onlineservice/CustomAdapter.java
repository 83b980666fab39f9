/*
 * Lists chat Beans in two row layouts chosen by type: type 0 uses the right-side layout, any other
 * type the left-side one.
 */
package com.dalnonor.sgccservice.onlineservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;

import java.util.List;

/**
 * 在线客服聊天列表：回复在左，自己的在右
 */
public class CustomAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Bean> beans;

	public CustomAdapter(Context context, List<Bean> beans) {
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
	}

	/** 加到同一个列表里并刷新 */
	public void addItemNotifiChange(Bean bean) {
		// Adds to the very list passed to the constructor, then redraws.
		beans.add(bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep recycling separate, so a convertView always comes from a row of the
		// same side and its layout fits.
		return beans.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean bean = beans.get(position);
		if (convertView == null) {
			// The layout is chosen only when inflating; recycled rows keep theirs, relying on the
			// matching view type.
			convertView = inflater.inflate(bean.getType() == 0 ? R.layout.chat_item_right : R.layout.chat_item_left,
					parent, false);
		}
		((ImageView) convertView.findViewById(R.id.chat_icon)).setImageResource(bean.getIcon());
		((TextView) convertView.findViewById(R.id.chat_text)).setText(bean.getText());
		((TextView) convertView.findViewById(R.id.chat_time)).setText(bean.getTime());
		return convertView;
	}
}
