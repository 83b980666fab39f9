/*
 * Shows the first service-support page: a header image above a list of items fetched from the
 * server. onCreateView inflates the shared list layout and sends querySubInfoList with the
 * province number and infoId 001, after setting progressDialogFlag. onPostExecute then parses the
 * reply into a ServiceRullResult and binds it through a ServiceFragmentAdapter. An inner holder
 * made in onCreate keeps the views between these callbacks. Both failure paths show the same
 * network-error string.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseFragment;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.adatper.ServiceFragmentAdapter;
import com.dalnonor.sgccservice.entity.ServiceRullResult;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务支持Fragment
 * 
 * */
@SuppressLint("ValidFragment")
public class ServiceRullFragment extends BaseFragment {
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Made before super.onCreate; onCreateView writes views into it and always runs after
		// onCreate.
		mElements = new thisElements();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before sendRqest adds its new task, so that task is not among those it acts on.
		cancelAllTasks();
		mElements.mLayout = (LinearLayout) inflater.inflate(
				R.layout.servicerullfragment, container, false);
		// The request is sent before initView stores the list view; onPostExecute reads
		// serviceRullListView, so initView has to have run before the result is handled.
		sendRqest();
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	@Override
	public void onClick(View v) {

	}

	public void initView(View v) {
		mElements.serviceRullListView = (ListView) v
				.findViewById(R.id.serviceRullListView);
		mElements.service_topimagel = (ImageView) v
				.findViewById(R.id.service_topimage);
		mElements.service_topimagel.setBackgroundResource(R.drawable.pic_fuwu04);
	}

	/**
	 * 请求数据
	 */
	public void sendRqest() {
		Map<String, String>  getServiceRull = new HashMap<String, String>();
		getServiceRull.put("action", "querySubInfoList");
		getServiceRull.put("provinceNo", App.getinstance().getProvinceNo(getActivity()));
		getServiceRull.put("infoId", "001");
		// Set before the task is created and run, as ServiceFragment does for its own request.
		progressDialogFlag = true;
		GeneralTask rullTask = new GeneralTask(this, getActivity());
		addTask(rullTask);
		rullTask.execute(getServiceRull);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null array, a null first element or an empty-string first element counts as a network
		// error; other values are parsed from their toString text.
		if (result == null || result[0] == null
				|| "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
		} else {
			try {
				ServiceRullResult mServiceRullResult = JSONParser.getT(result[0].toString(), ServiceRullResult.class);
				// A null parse result binds nothing and shows no message.
				if (mServiceRullResult != null) {
					ServiceFragmentAdapter mAdapter = new ServiceFragmentAdapter(
							getActivity(), mServiceRullResult);
					mElements.serviceRullListView.setAdapter(mAdapter);
				}
			} catch (Exception e) {
				// Unlike the sibling list pages, this catch shows the same net_error string as the
				// empty-reply branch, only for a shorter time.
				MM.sysout(e.toString());
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class thisElements {
		private LinearLayout mLayout;
		private ListView serviceRullListView;
		private ImageView service_topimagel;
	}
	
	
	@Override
	public void loadSkin(Resources res) {
	}
}
