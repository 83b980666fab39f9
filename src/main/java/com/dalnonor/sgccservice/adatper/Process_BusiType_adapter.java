/*
 * Binds rows through SimpleAdapter, then shows a check image only on the row whose "busiType"
 * value equals the selection string fixed at construction.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.dalnonor.sgccservice.R;

import java.util.List;
import java.util.Map;

/**
 * 选择列表：只在当前选中的一项上显示对勾
 */
public class Process_BusiType_adapter extends SimpleAdapter {
	private String selected;
	private List<? extends Map<String, ?>> data;

	public Process_BusiType_adapter(Context context, String selected, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.selected = selected;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A null selection marks no row; otherwise the selection is compared with that row's map
		// entry.
		boolean isSelected = selected != null && selected.equals(data.get(position).get("busiType"));
		// Set in both directions because recycled rows may carry the previous row's state;
		// INVISIBLE keeps the image's space so rows stay aligned.
		view.findViewById(R.id.confirmImageView).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
