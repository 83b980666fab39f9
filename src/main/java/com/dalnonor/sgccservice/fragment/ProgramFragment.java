/*
 * Shows a fixed list of seven help questions and, when one is tapped, opens a detail screen with
 * that question's text. onAttach creates three empty string lists and keeps the host activity as
 * an Infointerface. onCreateView then inflates the layout, and initView fills the lists, sets an
 * adapter over the titles and installs a click handler. Titles, dates and answer bodies stay
 * aligned by index, so a tap copies the same position from each list into the "message"
 * SharedPreferences before starting Program_detail. The back and menu icons go to the host's back
 * handling or to the interface's open().
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.Program_detail;
import com.dalnonor.sgccservice.minterface.Infointerface;

import java.util.ArrayList;
import java.util.List;

public class ProgramFragment extends BaseFragment{

	private thisElements mElements;
	private Context context;
	
	public static ProgramFragment getinstance(){
		return new ProgramFragment();
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		mElements=new thisElements();
		mElements.mInfointerface=(Infointerface) activity;
		mElements.mtitle=new ArrayList<String>();
		mElements.mData=new ArrayList<String>();
		mElements.mcontent=new ArrayList<String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		cancelAllTasks();
		LinearLayout mLayout=(LinearLayout) inflater.inflate(R.layout.programactivity, container, false);
		initView(mLayout);
		return mLayout;
	}
	
	private void initView(View view){
		// Kept in a field because the adapter's inflation and the item click handler both need a
		// Context later, outside this method.
		context=getActivity();
		mElements.imageViewBack=(ImageView) view.findViewById(R.id.imageViewBack);
		mElements.imageViewMenu=(ImageView) view.findViewById(R.id.imageViewMenu);
		mElements.pg_listview=(ListView) view.findViewById(R.id.pg_listview);
		// Passing this makes both icon clicks arrive in onClick below, which tells them apart by
		// view id.
		mElements.imageViewMenu.setOnClickListener(this);
		mElements.imageViewBack.setOnClickListener(this);
		
		
		mElements.textViewTitle=(TextView) view.findViewById(R.id.textViewTitle);
		mElements.textViewTitle.setText("常见问题列表");
		// The three lists are filled in the same order, so entry i of mtitle, mData and mcontent
		// all describe the same question. The click handler reads all three at one position and
		// relies on this.
		mElements.mtitle.add("如何注册用户");
		mElements.mtitle.add("如何开通用电服务");
		mElements.mtitle.add("如何管理开通用电客户");
		mElements.mtitle.add("如何修改用电查询密码");
		mElements.mtitle.add("如何找回和修改登录密码");
		mElements.mtitle.add("如何订阅信息");
		mElements.mtitle.add("如何获取用户编号和查询密码");
		
		
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		mElements.mData.add("2015-03-10");
		
		
		
		
		// Each answer body starts with a newline, indents its lines with two tabs and ends with
		// five newlines of trailing space for the detail view.
		mElements.mcontent.add("\n" +
				"\t\t1、提交注册：进入电力E行登录界面，在登录界面点击“注册”进入注册界面，用户输入注册信息并且选择用户类型，单击“注册”按钮，进入账户激活界面。\n" +
				"\t\t2、获取验证信息：输入手机号码，点击“获取验证码”按钮，输入“手机验证码”，点击“下一步”按钮进行验证。\n" +
				"\t\t3、注册成功：通过验证后，系统提示注册成功，并自动登录跳转至服务开通界面。\n\n\n\n\n");
	
	
	
		mElements.mcontent.add("\n" +
				"\t\t1、登录掌上电力后。在没有开通用电服务时，系统会跳转至服务开通界面；在已开通用电服务时，可在掌上电力主界面点击“系统设置”--“开通服务”。\n" +
				"\t\t2、填写相关信息：在客户绑定界面中输入“客户编号”、“查询密码”，点击“开通服务”按钮开通用电服务。\n" +
				"\t\t3、开通成功：开通用电服务成功，可以进行业务办理和电费信息查询等业务。\n" +
				"\t\t4、温馨提示：\n" +
				"\t\t（1）个人与家庭帐户和政府与企业用户最多只能绑定五位用电客户。（个人与家庭用户只能绑定电压等级在220V~380V之间的用电用户，这个是系统自动判断的如果不符合系统会给予提示。）\n" +
				"\t\t（2）注册帐户与用电客户不能跨省绑定。\n\n\n\n\n");
		
		
		mElements.mcontent.add("\n" +
				"\t\t1、终止用电服务：\n" +
				"\t\t登录掌上电力后，在掌上电力主界面点击“系统设置”--“开通服务”。界面中会列出所有绑定的用电客户，选中需要终止的用电客户，点击“解除绑定”按钮进行终止用电服务。\n" +
				"\t\t2、切换用电客户：\n" +
				"\t\t登录掌上电力后，在掌上电力主界面点击“系统设置”--“切换用户”。界面中会列出所有已开通的用电客户，单击需要切换的用电客户，进行切换。\n\n\n\n\n");
		
		
		
		
		mElements.mcontent.add("\n" +
				"\t\t用户开通过用电服务后，才可以修改用电查询密码，具体操作步骤如下：\n" +
				"\t\t登录掌上电力后，在掌上电力主界面点击“系统设置”--“修改查询密码”，在打开的界面中输入原始查询密码，新查询密码，确认查询密码并进行验证，单击“确定”按钮。用电查询密码修改成功。\n\n\n\n\n");
	
	
		
		
		mElements.mcontent.add("\n" +
				"\t\t1、找回密码：\n" +
				"\t\t进入掌上电力后，在登录界面点击“忘记密码”，进入身份验证界面。输入正确的登录帐号、手机号码、点击“获取验证码”按钮，输入“手机验证码”，点击“重置”按钮进行验证。验证通过进入密码重置界面，在密码重置界面输入新密码、确认密码完成密码找回。\n" +
				"\t\t2、修改登录密码：\n" +
				"\t\t登录掌上电力后，在掌上电力主界面点击“系统设置”--“修改登录密码”，进入修改登录密码界面，输入原始密码、新密码、确认密码，点击“确定”按钮完成密码修改。\n\n\n\n\n");
	
	
		
		
		mElements.mcontent.add("\n" +
				"\t\t（一）、信息订阅\n" +
				"\t\t1、登录掌上电力，点击“客户服务”菜单\uf0e0再点击“信息订阅”进入信息订阅界面。\n" +
				"\t\t2、在信息订阅页面，在未订阅项目中确认好您要订阅的信息项，向右滑动“订阅”按钮，进入到信息订阅填写信息页面。\n" +
				"\t\t3、按照页面提示信息，仔细填写必要信息后，点击“订阅”按钮，您需要定制的信息项就订阅完成了。\n" +
				"\t\t4、温馨提示：\n" +
				"\t\t（1）只有认证用电客户才能进行信息订阅。\n" +
				"\t\t（2）支持订阅多个项目，但一个订阅项目只支持一种订阅方式。\n" +
				"\t\t（3）所有订阅业务均为免费，不会扣除您的任何费用。\n" +
				"\t\t（二）、信息查询\n" +
				"\t\t1、信息订阅成功后，成功订阅的信息将展示在已订阅项目中。\n" +
				"\t\t（三）、信息退订\n" +
				"\t\t1、在已订阅的项目中，确认您想要退订的信息项，向左滑动“订阅”按钮。\n\n\n\n\n");
		
		
		mElements.mcontent.add("\n" +
				"\t\t（一）、用户编号查询方式\n" +
				"\t\t1、从您曾经在电力营业厅购电的发票上查询。\n" +
				"\t\t2、从您曾经在银行等代售电网点购电的发票上查。\n" +
				"\t\t3、从您开户时发您的《居民用户用电登记表》中查询。\n" +
				"\t\t（二）、用户密码查询方式\n" +
				"\t\t1、电话查询：\n" +
				"\t\t您可拨打95598热线咨询您某处用电用户编号的“查询密码”，经95598热线人员核对您的用户名称、地址、联系方式等信息无误后，将您的“查询密码”重置为用户编号并告知您。请您使用后及时通过95598互动服务网站对该“查询密码”进行修改，以便保护您的用电信息安全。\n\n\n\n\n");
	
		// Anonymous adapter that shows only the titles. Dates and bodies are not displayed here
		// and are used only when an item is tapped.
		mElements.pg_listview.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Standard view recycling: a new row is inflated once, its TextView is cached in a
				// HoldView stored as the tag, and reused rows read the holder back from the tag.
				if(convertView==null){
					hold=new HoldView();
					convertView=LayoutInflater.from(context).inflate(R.layout.service_item,null);
					hold.tvserviceitem=(TextView) convertView.findViewById(R.id.tvserviceitem);
					convertView.setTag(hold);
				}else{
					hold=(HoldView) convertView.getTag();
				}
				
				hold.tvserviceitem.setText(mElements.mtitle.get(position));
				// alternate row backgrounds
				if(position%2 == 1){
					// For example, positions 1 and 3 get list_07_serves, while positions 0 and 2
					// get list_06_serves.
					hold.tvserviceitem.setBackgroundResource(R.drawable.list_07_serves);
				}else{
					hold.tvserviceitem.setBackgroundResource(R.drawable.list_06_serves);
				}
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the boxed position rather than the title string.
				return position;
			}
			
			@Override
			public int getCount() {
				// Fixed at 7, the number of entries added to each list. A larger value would make
				// mtitle.get throw IndexOutOfBoundsException in getView.
				return 7;
			}
		});
		
		mElements.pg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(context, Program_detail.class);
				// the detail screen reads the selected entry from these preferences
				SharedPreferences mPreferences=context.getSharedPreferences("message", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor=mPreferences.edit();
				// Tapping position 2 stores the third title, its date and its third answer body
				// under the keys list, time and content.
				mEditor.putString("list", mElements.mtitle.get(position));
				mEditor.putString("time", mElements.mData.get(position));
				mEditor.putString("content",mElements.mcontent.get(position));
				mEditor.putString("number", "1");
				// commit finishes the write before startActivity runs, so the values are in place
				// when the detail screen opens.
				mEditor.commit();
				startActivity(intent);
			}
		});
	
	}
	
	@Override
	public void loadSkin(Resources res) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			mElements.mInfointerface.open();
			break;

		default:
			break;
		}
	}

	/**
	 * Shared holder field that getView overwrites on every call; it only refers to the current row
	 * during that call.
	 */
	HoldView hold;
	class HoldView{
		TextView tvserviceitem;
	}
	
	/**
	 * Groups the interface reference, view references and the three parallel lists created in
	 * onAttach.
	 */
	private class thisElements{
		private Infointerface mInfointerface;
		private ImageView imageViewBack;
		private ImageView imageViewMenu;
		
		private ListView pg_listview;
		
		private TextView textViewTitle;
		
		private List<String> mtitle;
		private List<String> mData;
		private List<String> mcontent;
	}
}
