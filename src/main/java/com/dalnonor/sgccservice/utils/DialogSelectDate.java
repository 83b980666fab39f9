/*
 * Shows a bottom date-picker dialog whose wheels WheelMain builds from the given year, month and
 * day. showLevel chooses the columns: 1 shows only the year, 2 year and month, 3 all three, and
 * any other value leaves the layout's own visibility. OK passes WheelMain's time string to the
 * OnOKCallBack and closes, while cancel only closes.
 */
package com.dalnonor.sgccservice.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.date.ScreenInfo;
import com.dalnonor.sgccservice.date.WheelMain;

/**
 * 选择日期的弹出窗口
 */
public class DialogSelectDate extends Dialog implements View.OnClickListener {

	private ImageButton ibOK;
	private ImageButton ibCancel;
	
	private WheelMain wheelMain;
	
	private View view;

	private LayoutInflater mLayoutInflater;

	private Activity activity;
	
	private OnOKCallBack onOKCallBack;
	
	/**
	 * The default 3 is always replaced by the constructor's level argument.
	 */
	private int showLevel = 3;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private boolean isCancelable;
	
	/**
	 * year, month and day are handed unchanged to initDateTimePicker as the starting selection.
	 */
	public DialogSelectDate(Activity activity,int theme,int level,boolean cancelable,int year,int month,int day) {
		super(activity,theme);
		this.activity = activity;
		this.mYear = year;
		this.mMonth = month;
		this.mDay = day;
		showLevel = level;
		isCancelable = cancelable;
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}
	

	public void showBottom(){
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); 
		window.setWindowAnimations(R.style.mystyle); 
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = mLayoutInflater.inflate(R.layout.dialog_selectdate, null);
		setContentView(view);
		setUpViews();
		setUpListener();
	}

	private void setUpViews() {
		ibOK = (ImageButton) view.findViewById(R.id.ib_ok);
		ibCancel = (ImageButton)view.findViewById(R.id.ib_cancel);
		// With cancelable false the back key no longer closes the dialog, yet the cancel button
		// stays visible here.
		setCancelable(isCancelable);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(view);
		// Screen height is assigned before initDateTimePicker, so it is already set on WheelMain
		// when the wheels are set up.
		wheelMain.screenheight = screenInfo.getHeight();
		MM.sysout("赋予的时间", mYear+"-"+mMonth+"-"+mDay);
		wheelMain.initDateTimePicker(mYear, mMonth, mDay);
		
		switch (showLevel) {
		case 1:
			view.findViewById(R.id.year).setVisibility(View.VISIBLE);
			view.findViewById(R.id.month).setVisibility(View.GONE);
			view.findViewById(R.id.day).setVisibility(View.GONE);
			break;
		case 2:
			view.findViewById(R.id.year).setVisibility(View.VISIBLE);
			view.findViewById(R.id.month).setVisibility(View.VISIBLE);
			view.findViewById(R.id.day).setVisibility(View.GONE);
			break;
		case 3:
			view.findViewById(R.id.year).setVisibility(View.VISIBLE);
			view.findViewById(R.id.month).setVisibility(View.VISIBLE);
			view.findViewById(R.id.day).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void setUpListener() {
		ibOK.setOnClickListener(this);
		ibCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_cancel:
				dismiss();
				break;
			case R.id.ib_ok:
				// saveSelectArea only reports the time; the dismiss after it runs whether or not a
				// callback is set.
				saveSelectArea();
				dismiss();
				break;
		}
	}
	
	
	
	@SuppressLint("NewApi")
	public void saveSelectArea(){
		if(onOKCallBack!=null){
			// getTime is called twice, once for the log and once for the callback, each reading
			// the wheels' current state.
			MM.sysout("选择的时间", wheelMain.getTime());
			onOKCallBack.onSave(wheelMain.getTime());
		}
	}
	
	public void setOnOKCallBack(OnOKCallBack onOKCallback){
		this.onOKCallBack = onOKCallback;
	}
	
	/**
	 * time is the text WheelMain.getTime builds from its wheels when OK is pressed.
	 */
	public interface OnOKCallBack{
		void onSave(String time);
	}
}
