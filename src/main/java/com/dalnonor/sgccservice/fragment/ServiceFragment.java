/*
 * Hosts the service-support screen: four radio-button tabs over a ViewPager, with a thin indicator
 * line under the tabs. A SupportFragmentAdapter on the fragment manager this fragment sits in
 * supplies the pager's pages. Tapping a tab moves the pager, and swiping the pager checks the
 * matching tab and slides the line. The back image goes to the activity, and the menu image goes
 * to the host's Infointerface. A queryInfoList request fetches the tab labels and fills them in by
 * index; when the view is torn down, the pager's pages are removed from that manager by tag.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.ServiceFragmentResult;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.widget.SupportFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务支持Fragment
 * 
 * */
public class ServiceFragment extends BaseFragment {
	private thisElements mElements;

	@Override
	public void onAttach(Activity activity) {
		// The holder is made here rather than in onCreate because the host is captured at attach
		// time; a host activity that does not implement Infointerface makes this cast throw
		// ClassCastException.
		mElements = new thisElements();
		mElements.mInfointerface = (Infointerface) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before sendRequest calls addTask, so the label request for this view is not among
		// the tasks it acts on.
		cancelAllTasks();
		mElements.mLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.servicefragment, container, false);
		// initView runs before sendRequest here, so the tab buttons are stored before their labels
		// can arrive in onPostExecute.
		initView(mElements.mLinearLayout);
		sendRequest();
		return mElements.mLinearLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pages live in the activity's fragment manager: drop them, or the next visit finds
		// them by tag and shows blank pages.
		mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
		// Four positions, one per tab; the tags follow the form the support library's
		// FragmentPagerAdapter gives its pages: the pager's view id, then the page position.
		for (int i = 0; i < 4; i++) {
			Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_item + ":" + i);
			// A page that was never created has no fragment under its tag and is skipped.
			if (page != null)
				mElements.mFragmentTransaction.remove(page);
		}
		// Unlike commit, commitAllowingStateLoss does not throw IllegalStateException when the
		// activity has already saved its state, which can be the case when the view is torn down.
		mElements.mFragmentTransaction.commitAllowingStateLoss();
	}

	private void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryInfoList");
		map.put("provinceNo", App.getinstance().getProvinceNo(getActivity()));
		GeneralTask fragmentTask = new GeneralTask(this, getActivity());
		addTask(fragmentTask);
		// Of the fragments shown, only this one and ServiceRullFragment set progressDialogFlag
		// before running their task.
		progressDialogFlag = true;
		fragmentTask.execute(map);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);

		if (result == null || result[0] == null
				|| "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
		} else {
			try {
				// Repeats the outer check; inside the else branch it always holds.
				if (result != null && result[0] != null) {
					ServiceFragmentResult mServiceFragmentResult = JSONParser
							.getT(result[0].toString(),
									ServiceFragmentResult.class);
					if (mServiceFragmentResult != null) {
						mElements.list = new ArrayList<String>();
						// Labels go into list in the reply's order, and each entry's infoId goes
						// into the same index of the infoId array.
						for (int i = 0; i < mServiceFragmentResult.listData.size(); i++) {
							String st2 = mServiceFragmentResult.listData.get(i).name;
							mElements.list.add(st2);
							mElements.infoId[i] = mServiceFragmentResult.listData
									.get(i).infoId;
						}

						// Labels map to tabs by index: entry 0 to serviceRullBtn, 1 to
						// serviceElcBtn, 2 to serviceDoneBtn, 3 to serviceChargeBtn. A reply with
						// fewer than four entries throws at the first missing index, and the catch
						// below only logs it, so the labels set before that point stay.
						mElements.serviceRullBtn.setText(mElements.list.get(0));
						mElements.serviceElcBtn.setText(mElements.list.get(1));
						mElements.serviceDoneBtn.setText(mElements.list.get(2));
						mElements.serviceChargeBtn.setText(mElements.list
								.get(3));
					}
				}
			} catch (Exception e) {
				// No toast on this path, unlike the empty-reply branch, so a failed parse leaves
				// the tabs with whatever text they already had.
				MM.sysout(e.toString());
				e.printStackTrace();
			}
		}
	}

	private void initView(View view) {
		mElements.serviceRullBtn = (RadioButton) view
				.findViewById(R.id.serviceRullBtn);
		mElements.serviceElcBtn = (RadioButton) view
				.findViewById(R.id.serviceElcBtn);
		mElements.serviceDoneBtn = (RadioButton) view
				.findViewById(R.id.serviceDoneBtn);
		mElements.serviceChargeBtn = (RadioButton) view
				.findViewById(R.id.serviceChargeBtn);
		mElements.textViewTitle = (TextView) view
				.findViewById(R.id.textViewTitle);
		mElements.serviceBackBtn = (ImageView) view
				.findViewById(R.id.imageViewBack);
		mElements.serviceSlidingMenuButton = (ImageView) view
				.findViewById(R.id.imageViewMenu);
		mElements.fragment_item = (ViewPager) view
				.findViewById(R.id.fragment_item);
		mElements.sf_topline = (ImageView) view.findViewById(R.id.sf_topline);

		// indicator line is a quarter of the screen width, one per tab
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mElements.sf_topline
				.getLayoutParams();
		// Example: a 1080-pixel-wide display gives 1080 >> 2 = 270 pixels; the shift drops any
		// remainder, so a width of 1082 also gives 270.
		mLayoutParams.width = getActivity().getWindowManager()
				.getDefaultDisplay().getWidth()>>2;
		mElements.sf_topline.setLayoutParams(mLayoutParams);

		mElements.textViewTitle.setText("服务支持");
		mElements.serviceRullBtn.setOnClickListener(this);
		mElements.serviceElcBtn.setOnClickListener(this);
		mElements.serviceDoneBtn.setOnClickListener(this);
		mElements.serviceChargeBtn.setOnClickListener(this);
		mElements.serviceBackBtn.setOnClickListener(this);
		mElements.serviceSlidingMenuButton.setOnClickListener(this);
		mElements.fragment_item
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// The left margin tracks the swipe as page position plus scroll fraction
						// times one tab width. Halfway from page 1 to page 2, a 270-pixel line
						// gets (1 + 0.5) * 270 = 405 pixels of margin.
						LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mElements.sf_topline.getLayoutParams();
						mLayoutParams.setMargins((int)((position+positionOffset) * mLayoutParams.width), 0, 0, 0);
						mElements.sf_topline.setLayoutParams(mLayoutParams);

					}

					@Override
					public void onPageSelected(int position) {
						MM.sysout("position : " + position);
						// Each page position checks exactly one of the four buttons; positions
						// outside 0 to 3 change nothing.
						switch (position) {
						case 0:
							mElements.serviceRullBtn.setChecked(true);
							mElements.serviceElcBtn.setChecked(false);
							mElements.serviceDoneBtn.setChecked(false);
							mElements.serviceChargeBtn.setChecked(false);
							break;
						case 1:
							mElements.serviceRullBtn.setChecked(false);
							mElements.serviceElcBtn.setChecked(true);
							mElements.serviceDoneBtn.setChecked(false);
							mElements.serviceChargeBtn.setChecked(false);
							break;
						case 2:
							mElements.serviceRullBtn.setChecked(false);
							mElements.serviceElcBtn.setChecked(false);
							mElements.serviceDoneBtn.setChecked(true);
							mElements.serviceChargeBtn.setChecked(false);
							break;
						case 3:
							mElements.serviceRullBtn.setChecked(false);
							mElements.serviceElcBtn.setChecked(false);
							mElements.serviceDoneBtn.setChecked(false);
							mElements.serviceChargeBtn.setChecked(true);
							break;
						}
					}
				});

		// getFragmentManager returns the manager this fragment itself is in, not its child
		// manager, so the pages are not removed with this view unless onDestroyView drops them.
		mElements.mAdapter = new SupportFragmentAdapter(getFragmentManager());
		mElements.fragment_item.setAdapter(mElements.mAdapter);
	}

	@Override
	public void onClick(View v) {
		// Tab buttons map to pager positions 0 to 3 in the same order onPageSelected uses, so a
		// tap and the resulting page change agree.
		switch (v.getId()) {
		case R.id.imageViewBack:
			getActivity().onBackPressed();
			break;
		case R.id.imageViewMenu:
			// Goes to the host activity captured in onAttach.
			mElements.mInfointerface.open();
			break;
		case R.id.serviceRullBtn:
			mElements.fragment_item.setCurrentItem(0);
			break;
		case R.id.serviceElcBtn:
			mElements.fragment_item.setCurrentItem(1);
			break;
		case R.id.serviceDoneBtn:
			mElements.fragment_item.setCurrentItem(2);
			break;
		case R.id.serviceChargeBtn:
			mElements.fragment_item.setCurrentItem(3);
			break;
		}
	}

	private class thisElements {
		private ViewPager fragment_item;
		private RadioButton serviceRullBtn, serviceElcBtn, serviceDoneBtn,
				serviceChargeBtn;
		private ImageView serviceBackBtn, serviceSlidingMenuButton, sf_topline;
		private TextView textViewTitle;
		private FragmentTransaction mFragmentTransaction;
		private LinearLayout mLinearLayout;
		private Infointerface mInfointerface;
		private SupportFragmentAdapter mAdapter;
		/**
		 * Filled from the reply in onPostExecute, one slot per entry in reply order.
		 */
		private String[] infoId = new String[10];
		/**
		 * Tab labels in reply order; null until the first reply is parsed.
		 */
		private List<String> list;
	}
	@Override
	public void loadSkin(Resources res) {
	}

}
