/*
 * Shows route steps as a numbered text list; setSteps swaps in a new list and refreshes, and
 * recycled rows are refilled by position.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划的分段说明列表：每行一段的文字说明
 */
public class RouteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Starts empty so the list can be shown before any steps arrive.
	 */
	private List<String> steps = new ArrayList<String>();

	public RouteAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setSteps(List<String> steps) {
		// The list is kept by reference, not copied.
		this.steps = steps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Numbering starts at one: position 0 shows as "1. " followed by the step text.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.maptextview, null);
		}
		((TextView) convertView.findViewById(R.id.maptextview_text)).setText((position + 1) + ". " + steps.get(position));
		return convertView;
	}
}
