/*
 * Shows a full-screen popup list of payment choices and reports the chosen index back through a
 * Handler built from the caller's callback. Each row's label is found by looking up the row's
 * string in Consts.get_paylist(), and the row at mElements.select carries a check mark. A row tap
 * moves the check mark and sends a message, and the top-left button sends the same message with
 * the current selection. Every message uses the constructor's type as what and the selected index
 * as arg1, so one callback can tell several such windows apart.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.utils.Consts;

import java.util.List;

public class Paywaypopwindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * All of the window's state lives in this one inner object, which the listeners and the
	 * adapter share.
	 */
	private thisElements mElements = new thisElements();
	
	public Paywaypopwindow(Context mContext, List<String> mStrings, Handler.Callback mCallback,int type) {
		super(mContext);
		
		
		this.mElements.mContext = mContext;
		this.mElements.mStrings = mStrings;
		this.mElements.select = 0 ;
		this.mElements.type = type;
		// Messages go through this Handler to the caller's callback, on the looper of the thread
		// that built the window.
		this.mElements.mHandler = new Handler(mCallback);
		this.mElements.mLayout = (RelativeLayout) LayoutInflater.from(mElements.mContext).inflate(R.layout.yingyewangdianpopwindow, null);

		setContentView(mElements.mLayout);
		setFocusable(true);
		setTouchable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		mElements.yydp_listview = (ListView) this.mElements.mLayout.findViewById(R.id.yydp_listview);
		mElements.yydp_topleftbutton = (Button) this.mElements.mLayout.findViewById(R.id.yydp_topleftbutton);
		mElements.yydp_topleftbutton.setOnClickListener(this);
		mElements.yydp_listview.setOnItemClickListener(this);
		mElements.yydp_listview.setAdapter(new adapter());
	}

		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the loop is under this check, so the steps after it run on every tap, even a repeat
		// tap on the selected row. The loop reaches only rows currently laid out, since
		// getChildCount counts visible children. Example: select is 0 and row 2 is tapped, so row
		// 0's mark is hidden, select becomes 2 and the message carries arg1 = 2.
		if(position!=mElements.select)
			for (int i = 0; i < parent.getChildCount(); i++) 
				if(parent.getChildAt(i).findViewById(R.id.confirmImageView).getVisibility()==View.VISIBLE)
					parent.getChildAt(i).findViewById(R.id.confirmImageView).setVisibility(View.GONE);
		    mElements.select = position;
		    view.findViewById(R.id.confirmImageView).setVisibility(View.VISIBLE);
		    Message mMessage = new Message();
		    mMessage.what = mElements.type;
		    mMessage.arg1 = mElements.select;
		    mElements.mHandler.sendMessage(mMessage);
		    
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends the current selection again without changing it, and the window does not dismiss
		// itself here.
		case R.id.yydp_topleftbutton:
			Message mMessage = new Message();
			mMessage.what = mElements.type;
			mMessage.arg1 = mElements.select;
			mElements.mHandler.sendMessage(mMessage);
			break;
		}
	}



	private class thisElements {
		private List<String> mStrings;
		private Context mContext;
		private RelativeLayout mLayout;
		private Button yydp_topleftbutton;
		private ListView yydp_listview;
		private Handler mHandler;
		private int select;
		private int type;
	}
	
	private class adapter extends BaseAdapter {
		
		
		@Override
		public int getCount() {
			return mElements.mStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the check mark is
			// always set fresh from select.
			View mlayout = LayoutInflater.from(mElements.mContext).inflate(R.layout.busitype_listview, null);
			TextView busiTypeNameTextView = (TextView) mlayout.findViewById(R.id.busiTypeNameTextView);
			ImageView confirmImageView = (ImageView) mlayout.findViewById(R.id.confirmImageView);
			busiTypeNameTextView.setText(Consts.get_paylist().get(mElements.mStrings.get(position)));
		    if(position == mElements.select)
		    	confirmImageView.setVisibility(View.VISIBLE);
		    else
		    	confirmImageView.setVisibility(View.GONE);
		    
			// Even rows get the lighter shade and odd rows the slightly darker one.
			if (position % 2 == 0) 
				mlayout.setBackgroundColor(Color.rgb(251, 251, 251));
			else 
				mlayout.setBackgroundColor(Color.rgb(245, 245, 245));
			
			
			return mlayout;
		}
	}




	
}
