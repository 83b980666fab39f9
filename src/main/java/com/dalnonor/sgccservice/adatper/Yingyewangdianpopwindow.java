/*
 * Shows a full-screen popup list of areas with an extra "全部" entry (code "00") inserted first, and
 * reports the tapped area to a YingyewangdianFragment that serves as the Handler callback. A row
 * tap records the area's code as the selection and sends a message with what 0 and the area's name
 * and code in its data. It then rebinds the adapter while keeping the scroll position. The check
 * mark follows the selected code, not a row index. The top-left button only dismisses the window.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.Yingyewangdianarea;
import com.dalnonor.sgccservice.entity.Yingyewangdianarealist;
import com.dalnonor.sgccservice.fragment.YingyewangdianFragment;

public class Yingyewangdianpopwindow extends PopupWindow implements android.view.View.OnClickListener {

	private Yingyewangdianarea tYingyewangdianarea;
	private ListView yydp_listview;
	private Button yydp_topleftbutton;

	private Yingyewangdianarealist mData = new Yingyewangdianarealist();
	
	private Context context;
	private Listadapter listadapter;
	/**
	 * -1 means nothing is chosen yet, so no row starts with a check mark.
	 */
	private int select = -1;
	private Handler mHandler;
	/**
	 * Holds the first visible position across the adapter reset in the row click handler.
	 */
	private int lastposition;
	public Yingyewangdianpopwindow(Context context,YingyewangdianFragment mYingyewangdianFragment,Yingyewangdianarea yingyewangdianarea) {
		super(context);
		this.tYingyewangdianarea = yingyewangdianarea;
		mData.countryName = "全部";
		mData.countryNo = "00";
		// Inserted at index 0 of the caller's list, shifting every original area down by one, and
		// a second window built from the same object adds a second such entry.
		yingyewangdianarea.listData.add(0, mData);
		mHandler = new Handler(mYingyewangdianFragment);
		
		RelativeLayout mLayout;
		this.context = context;
		listadapter = new Listadapter();
		mLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.yingyewangdianpopwindow, null);
		yydp_listview = (ListView) mLayout.findViewById(R.id.yydp_listview);
		yydp_topleftbutton = (Button) mLayout
				.findViewById(R.id.yydp_topleftbutton);
		yydp_topleftbutton.setOnClickListener(this);
		setContentView(mLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		yydp_listview.setAdapter(listadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yydp_topleftbutton:
			dismiss();
			break;
		}
	}
	
	private class Listadapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RelativeLayout item = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.busitype_listview, null);
				TextView busiTypeNameTextView = (TextView)item.findViewById(R.id.busiTypeNameTextView);
				ImageView confirmImageView = (ImageView)item.findViewById(R.id.confirmImageView);
				busiTypeNameTextView.setText(tYingyewangdianarea.listData.get(position).countryName);
				busiTypeNameTextView.setTag(tYingyewangdianarea.listData.get(position).countryNo);
				// The row's tag carries the area code that the click handler parses into select.
				// Matching below is by numeric value, so codes "01" and "1" would both be marked.
				item.setTag(tYingyewangdianarea.listData.get(position).countryNo);
				// Integer.valueOf throws NumberFormatException for a non-numeric countryNo; "00"
				// parses to 0. The message is sent once per tap, from the row's click listener.
				if(select != -1 && select == Integer.valueOf(tYingyewangdianarea.listData.get(position).countryNo)){
					confirmImageView.setVisibility(View.VISIBLE);
					confirmImageView.setBackgroundResource(R.drawable.icon_14choose);
				}else{
					confirmImageView.setVisibility(View.INVISIBLE);
				}
				// Even rows get the lighter shade and odd rows the darker one.
				if (position % 2 == 0) {
					item.setBackgroundColor(Color.rgb(251, 251, 251));
				} else {
					item.setBackgroundColor(Color.rgb(245, 245, 245));
				}
			item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// select stores the parsed code, not the position, and the row's name and
						// code are sent through the fragment's handler.
						select = Integer.valueOf(v.getTag().toString());
						Bundle mBundle = new Bundle();
						mBundle.putString("name", tYingyewangdianarea.listData.get(position).countryName);
						mBundle.putString("number", tYingyewangdianarea.listData.get(position).countryNo);
						Message mMessage = new Message();
						mMessage.what = 0;
						mMessage.setData(mBundle);
						mHandler.sendMessage(mMessage);
						// The first visible position is saved and the adapter is set again to
						// rebuild every row with the new mark. setSelection then scrolls back, so
						// the list does not jump to the top after the reset.
						lastposition= yydp_listview.getFirstVisiblePosition();
						listadapter.notifyDataSetChanged();//刺个方法是所有的都刷新
						yydp_listview.setAdapter(listadapter);
						yydp_listview.setSelection(lastposition);
					}
				});
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the area.
			return position;
		}

		@Override
		public int getCount() {
			return tYingyewangdianarea.listData.size();
		}
	}
	
}
