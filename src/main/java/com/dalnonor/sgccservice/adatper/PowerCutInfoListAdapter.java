/*
 * Adapts a list of power-outage records for a ListView, showing each record's title, outage start
 * and restore times, affected scope and reason in five text views of a recycled row.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.PowerCutInfo;

import java.util.ArrayList;

public class PowerCutInfoListAdapter extends BaseAdapter {

	private ArrayList<PowerCutInfo> data = new ArrayList<PowerCutInfo>();
	private LayoutInflater mInflater = null;
	
	public PowerCutInfoListAdapter(Context context, ArrayList<PowerCutInfo> data) {
		mInflater = LayoutInflater.from(context);
		// The caller's list replaces the empty default, so the adapter reads that list directly
		// and shows changes to it after notifyDataSetChanged.
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderData holderData;
		// The five TextViews are looked up once per inflated row and kept in its tag, so a
		// recycled convertView skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.power_cut_info_item, null);
			holderData = new ViewHolderData();
			holderData.text1 = (TextView) convertView.findViewById(R.id.powerCutItemTextView1);
			holderData.text2 = (TextView) convertView.findViewById(R.id.powerCutItemTextView2);
			holderData.text3 = (TextView) convertView.findViewById(R.id.powerCutItemTextView3);
			holderData.text4 = (TextView) convertView.findViewById(R.id.powerCutItemTextView4);
			holderData.text5 = (TextView) convertView.findViewById(R.id.powerCutItemTextView5);
			
			convertView.setTag(holderData);
		} else {
			holderData = (ViewHolderData) convertView.getTag();
		}
		holderData.text1.setText(data.get(position).getTitle());
		// Each field after the title gets a fixed Chinese label in front of the record's value.
		holderData.text2.setText("停电时间 : " + data.get(position).getStartTime());
		holderData.text3.setText("恢复时间 : " + data.get(position).getStopTime());
		holderData.text4.setText("停电范围 : " + data.get(position).getScope());
		holderData.text5.setText("停电原因 : " + data.get(position).getPoweroffReason());
		
		return convertView;
	}

	private class ViewHolderData {
		TextView text1, text2, text3, text4, text5;
	}	
	
}
