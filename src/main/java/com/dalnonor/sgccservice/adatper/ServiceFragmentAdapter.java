/*
 * Lists service-rule titles from ServiceRullResult.listData. A row tap stores that rule's title
 * and content in the "message" shared preferences and then opens Program_detail, which gets no
 * intent extras.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.Program_detail;
import com.dalnonor.sgccservice.entity.ServiceRullResult;

public class ServiceFragmentAdapter extends BaseAdapter {

	private Context context;
	private ServiceRullResult list;
	private TextView tvContent;//服务规定

	String content = null;//服务规定内容
	String title = null;//服务规定标题

	public ServiceFragmentAdapter(Context context, ServiceRullResult list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return list.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, because its text, background and click listener are
		// all set again below for the new position.
		if (convertView == null) {
			// 加载标题部分的布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.service_item, null);
		}
		tvContent = (TextView)convertView.findViewById(R.id.tvserviceitem);
		// Odd rows use list_07_serves and even rows list_06_serves as background.
		if(position % 2 == 1){

			tvContent.setBackgroundResource(R.drawable.list_07_serves);
			tvContent.setText(list.listData.get(position).title);
		}else {
			tvContent.setText(list.listData.get(position).title);
			tvContent.setBackgroundResource(R.drawable.list_06_serves);

		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//把标题和内容传给详情界面
				Intent intent = new Intent();
				intent.setClass(context, Program_detail.class);

				// The fields content and title are overwritten on every tap, so they hold only the
				// most recently tapped rule.
				content = list.listData.get(position).content;
				title = list.listData.get(position).title;

				SharedPreferences mPreferences = null;
				SharedPreferences.Editor mEditor;
				// commit writes synchronously, so the values are stored before the detail screen
				// is started; time is cleared and number set to "0" along with the title and
				// content.
				mPreferences = context.getSharedPreferences("message", Context.MODE_PRIVATE);
				mEditor = mPreferences.edit();
				mEditor.putString("time", "");
				mEditor.putString("list", title);
				mEditor.putString("content", content);
				mEditor.putString("number", "0");
				mEditor.commit();

				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
