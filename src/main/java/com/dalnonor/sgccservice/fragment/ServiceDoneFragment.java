/*
 * Fills one page of the service-support screen with a list fetched from the server. onCreateView
 * inflates the shared list layout and sends querySubInfoList with the province number and infoId
 * 003. onPostExecute later parses the reply into a ServiceRullResult and binds it to the list
 * through a ServiceFragmentAdapter. Views are kept in an inner holder created in onCreate, and
 * each failure path shows a toast.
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
public class ServiceDoneFragment extends BaseFragment {
	private thisElements mElements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to exist before onCreateView stores views in it; Android runs onCreate first, so
		// creating it here covers that.
		mElements = new thisElements();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called ahead of addTask in sendRqest, so the request for this new view is not among the
		// tasks it acts on.
		cancelAllTasks();
		mElements.mLayout = (LinearLayout) inflater.inflate(
				R.layout.servicerullfragment, container, false);
		// The request goes out before initView stores the list view; the field is only read later
		// in onPostExecute, which needs initView to have run by then.
		sendRqest();
		initView(mElements.mLayout);
		return mElements.mLayout;
	}

	@Override
	public void onClick(View v) {
	}

	public void initView(View v) {
		mElements.serviceDoneListView = (ListView) v
				.findViewById(R.id.serviceRullListView);
		mElements.service_topimage = (ImageView) v
				.findViewById(R.id.service_topimage);
		mElements.service_topimage.setBackgroundResource(R.drawable.pic_fuwu02);
	}

	/**
	 * 请求数据
	 */
	public void sendRqest() {
		Map<String, String>  getServiceRull = new HashMap<String, String>();
		getServiceRull.put("action", "querySubInfoList");
		getServiceRull.put("provinceNo", App.getinstance().getProvinceNo(getActivity()));
		getServiceRull.put("infoId", "003");
		GeneralTask rullTask = new GeneralTask(this, getActivity());
		addTask(rullTask);
		rullTask.execute(getServiceRull);
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Three cases count as a network error: no result array, a null first element, or a first
		// element that is the empty string. Anything else is parsed from its toString text.
		if (result == null || result[0] == null
				|| "".equals(result[0])) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
		} else {
			try {
				ServiceRullResult mServiceRullResult = JSONParser.getT(result[0].toString(), ServiceRullResult.class);
				// When parsing yields null, nothing is bound and no toast appears.
				if (mServiceRullResult != null) {
					ServiceFragmentAdapter mAdapter = new ServiceFragmentAdapter(
							getActivity(), mServiceRullResult);
					mElements.serviceDoneListView.setAdapter(mAdapter);
				}
			} catch (Exception e) {
				// A parse or binding exception is printed and a short retry message is shown,
				// while the list keeps whatever adapter it had.
				MM.sysout(e.toString());
				e.printStackTrace();
				Toast.makeText(getActivity(), "请求失败，请重新请求", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class thisElements {
		private LinearLayout mLayout;
		private ListView serviceDoneListView;
		private ImageView service_topimage;
	}
	
	
	@Override
	public void loadSkin(Resources res) {
	}
}
