/*
 * Loads the items for one service-support page and shows them in a list. Creating the view sends
 * querySubInfoList with the province number and infoId 002 through a GeneralTask registered on the
 * base fragment. The task's result arrives in onPostExecute, which parses the JSON into a
 * ServiceRullResult and hands it to a ServiceFragmentAdapter on the list. A small inner holder,
 * built in onCreate, carries the layout, list and header image between these callbacks.
 */
package com.dalnonor.sgccservice.fragment;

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
public class ServiceElcFragment extends BaseFragment {
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Built before the base onCreate; the later onCreateView writes into it, and Android never
		// calls that before onCreate.
		mElements = new thisElements();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before sendRqest registers a fresh task with addTask, so the fresh task is not
		// among those it acts on.
		cancelAllTasks();
		mElements.mLayout = (LinearLayout) inflater.inflate(
				R.layout.servicerullfragment, container, false);
		// Sending first and then calling initView works because serviceElcListView is read only in
		// onPostExecute, after initView has set it.
		sendRqest();
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	@Override
	public void onClick(View v) {
	}

	public void initView(View v) {
		mElements.serviceElcListView = (ListView) v
				.findViewById(R.id.serviceRullListView);
		mElements.service_topimage = (ImageView) v
				.findViewById(R.id.service_topimage);
		mElements.service_topimage.setBackgroundResource(R.drawable.pic_fuwu03);
	}

	/**
	 * 请求数据
	 */
	public void sendRqest() {
		Map<String, String>  getServiceRull = new HashMap<String, String>();
		getServiceRull.put("action", "querySubInfoList");
		getServiceRull.put("provinceNo", App.getinstance().getProvinceNo(getActivity()));
		getServiceRull.put("infoId", "002");
		GeneralTask rullTask = new GeneralTask(this, getActivity());
		addTask(rullTask);
		rullTask.execute(getServiceRull);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// A null result array, a null first element and an empty-string first element all lead to
		// the network-error toast; other values go through toString into the parser.
		if (result == null || result[0] == null
				|| "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
		} else {
			try {
				ServiceRullResult mServiceRullResult = JSONParser.getT(result[0].toString(), ServiceRullResult.class);
				// A null from the parser binds nothing and shows no message.
				if (mServiceRullResult != null) {
					ServiceFragmentAdapter mAdapter = new ServiceFragmentAdapter(
							getActivity(), mServiceRullResult);
					mElements.serviceElcListView.setAdapter(mAdapter);
				}
			} catch (Exception e) {
				// Exceptions from parsing or building the adapter are printed, and a short toast
				// asks the user to retry.
				MM.sysout(e.toString());
				e.printStackTrace();
				Toast.makeText(getActivity(), "请求失败，请重新请求", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class thisElements {
		private LinearLayout mLayout;
		private ListView serviceElcListView;
		private ImageView service_topimage;
	}
	
	
	@Override
	public void loadSkin(Resources res) {
	}
}
