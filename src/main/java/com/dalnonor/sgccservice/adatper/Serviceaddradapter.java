/*
 * Builds rows for a list of service branches, showing name, phone, address, type and business
 * content, with buttons to call the branch and to show it on a map. The constructor keeps the
 * paging and search settings it is given and reads the local province code once, and the click
 * handlers in getView use them. The map button packs the branch and these settings into a Bundle,
 * sets it on YingyewangdianFragment.getinstance() and hands that fragment to the Infointerface for
 * replacement.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.fragment.YingyewangdianFragment;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.util.List;

public class Serviceaddradapter extends BaseAdapter{
	
	private Context context;
	private List<Serviceaddrlist> mList;
	private Infointerface mInfointerface;
	private int ComeMode;
	private String local_provinceNo;
	
	//从ServiceAddrActivity 内部按钮点击的时获取的值 忘照传下去
	private int page;
	//如果是 点击搜索获得的数据 点击 m_ding_map 就传这些数据给地图用
	private String s_branchType;
	/**
	 * These search settings are forwarded to the map only when ComeMode is 2.
	 */
	private String s_citycode;
	private String s_countycode;
	private String s_search;
	private String s_provinceNo;
	
	public Serviceaddradapter(Context context,
			List<Serviceaddrlist> list,Fragment fragment,Infointerface mInfointerface
			,int ComeMode,int page, 
			String s_branchType,String s_citycode,String s_countycode,
			String s_search,String s_provinceNo) {
		this.mList = list;
		this.context = context;
		this.mInfointerface = mInfointerface;
		this.page = page;
		this.ComeMode = ComeMode;
		
		this.s_citycode = s_citycode;
		this.s_countycode = s_countycode;
		this.s_branchType = s_branchType;
		this.s_provinceNo = s_provinceNo;
		this.s_search = s_search;
		
		// Read once here, so a later change to the stored area does not reach this adapter.
		this.local_provinceNo = SPUtils.getAreaFromSP(context).provinceCode;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused.
		LinearLayout hotSaleItem = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.serviceaddractivity_item, null);
		TextView svai_name = (TextView) hotSaleItem.findViewById(R.id.svai_name);
		TextView svai_phone = (TextView) hotSaleItem.findViewById(R.id.svai_phone);
		TextView svai_addr = (TextView) hotSaleItem.findViewById(R.id.svai_addr);
		TextView svai_type = (TextView) hotSaleItem.findViewById(R.id.svai_type);
		TextView svai_service = (TextView) hotSaleItem.findViewById(R.id.svai_service);
		ImageView svai_call_phone_image = (ImageView) hotSaleItem.findViewById(R.id.svai_call_phone_image);
		ImageView svai_ding_map_image = (ImageView) hotSaleItem.findViewById(R.id.svai_ding_map_image);
		MM.sysout("local_provinceNo : "+local_provinceNo);
		// For province code "140000" the map button is always hidden; elsewhere it shows only when
		// the branch has an address.
		if("140000".equals(local_provinceNo)){
			svai_ding_map_image.setVisibility(View.INVISIBLE);
		}else {
			if(mList.get(position).branchAddr != null){
				svai_ding_map_image.setVisibility(View.VISIBLE);
			}else{
				svai_ding_map_image.setVisibility(View.INVISIBLE);
			}
		}
		
		svai_name.setText("".equals(mList.get(position).branchName)? "":mList.get(position).branchName);
		svai_phone.setText("".equals(mList.get(position).branchTel)? "":mList.get(position).branchTel);
		svai_addr.setText("".equals(mList.get(position).branchAddr)? "":mList.get(position).branchAddr);
		svai_type.setText("".equals(mList.get(position).barnchType)? "":mList.get(position).barnchType);
		svai_service.setText("".equals(mList.get(position).businessContent)? "":mList.get(position).businessContent);
		
		// The call button shows whenever branchTel is not null, so an empty number still shows it
		// and a tap then gives the toast below.
		if( mList.get(position).branchTel != null){
			svai_call_phone_image.setVisibility(View.VISIBLE);
		}else {
			svai_call_phone_image.setVisibility(View.GONE);
		}
		// Taken from the text view after trimming, so the click handler uses the number as shown
		// rather than reading the list again.
		String phone_number = svai_phone.getText().toString().trim();
		
		svai_call_phone_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are removed only for this emptiness check, and the dialog gets the
				// trimmed number with its inner spaces kept.
				if(phone_number!=null && !phone_number.replace(" ", "").equals("")){
					   Utils.callphoneDialog_list(phone_number, context);
				}else {
					Toast.makeText(context, "电话号码为空，不可以打电话", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		svai_ding_map_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						Bundle mBundle = new Bundle();
						// The branch goes in as a Parcelable under ding_detial, together with
						// ComeMode and page, so all of them reach the map fragment.
						mBundle.putString("toMainType", "ding");
						//传一个钉子过去
						mBundle.putParcelable("ding_detial", mList.get(position));
						mBundle.putInt("ComeMode", ComeMode);
						mBundle.putInt("page", page);
						// 如果是 直接点击搜索获得的钉子 map 就要传搜索的条件给后面
						if (ComeMode == 2) {
							mBundle.putString("citycode", s_citycode);
							mBundle.putString("countycode", s_countycode);
							mBundle.putString("branchType", s_branchType);
							mBundle.putString("provinceNo", s_provinceNo);
							mBundle.putString("search", s_search);
						}
						YingyewangdianFragment getinstance = YingyewangdianFragment.getinstance();
						getinstance.setArguments(mBundle);
						mInfointerface.repalace(getinstance);
			}
		});

		// The row's tag holds its branch object.
		hotSaleItem.setTag(mList.get(position));
		return hotSaleItem;
	}
}
