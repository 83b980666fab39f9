/*
 * Shows how a payment ended, using an image and a confirm button that goes back. When the intent's
 * respCode is "2222" the unpaid image appears at once with no request. Otherwise GeneralTask asks
 * the server for the order status, using orderNo and transId from the intent. onPostExecute then
 * maps status values 1 to 4 to one of four images.
 */
package com.dalnonor.sgccservice.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.android.Task;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.task.GeneralTask;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 缴费完成后跳转
 */
public class PayafterActivity extends BaseActivity {
	
	/**
	 * Made visible once a result is known, either directly in getordernowing or in onPostExecute.
	 */
	private ImageView apa_topimage;
	private Button  ap_sure ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		cancelAllTasks();
        setContentView(R.layout.activity_payafter);
        initMember();
        getordernowing();
    }
    
    private void initMember() {
    	apa_topimage = (ImageView)findViewById(R.id.apa_topimage);
    	ap_sure = (Button)findViewById(R.id.ap_sure);
    	
		ap_sure.setOnClickListener(this);
    	
	}
    
    private void getordernowing() {
    	String respCode = getIntent().getStringExtra("respCode");
    	if("2222".equals(respCode)){//客户未缴费
    		apa_topimage.setVisibility(View.VISIBLE);
    		ap_sure.setVisibility(View.VISIBLE);
    		apa_topimage.setBackgroundResource(R.drawable.pic_weizhifu);
    	}else{
    		// The order is looked up with a fixed payType of "1" plus the identifiers passed in by
    		// the caller.
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("action", "findOrderStatus");
    		map.put("orderNo", getIntent().getStringExtra("orderNo"));
    		map.put("transId", getIntent().getStringExtra("transId"));
    		map.put("payType", "1");
    		GeneralTask mGeneralTask = new GeneralTask(this, this) ;
			addTask(mGeneralTask) ;
			progressDialogFlag = true;
			mGeneralTask.execute(map);
    	}
	}
    
    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
    	super.onPostExecute(task, result);

    	// A null result shows a network toast and the failure image; an unparsable reply is only
    	// logged and leaves the views as they were.
    	if (result != null && result[0] != null) {
    		Map<String, String> map = new HashMap<String, String>();
			try {
				map = JSONParser.parseOne(result[0].toString());
				apa_topimage.setVisibility(View.VISIBLE);
	    		ap_sure.setVisibility(View.VISIBLE);
	    		MM.sysout("====================status============================"+map.get("status"));
	    		// The checks are independent and at most one matches; a status such as "5" only
	    		// makes the views visible and keeps the image's current background.
	    		if("1".equals(map.get("status"))){
	    			apa_topimage.setBackgroundResource(R.drawable.pic_chenggong);
	        	}
	        	if("2".equals(map.get("status"))){
	        		apa_topimage.setBackgroundResource(R.drawable.pic_shibai);
	        	}
	        	if("3".equals(map.get("status"))){
	        		apa_topimage.setBackgroundResource(R.drawable.pic_chexiao);
	        	}
	        	if("4".equals(map.get("status"))){
	        		apa_topimage.setBackgroundResource(R.drawable.pic_weizhifu);
	        	}
			} catch (JSONException e) {
				MM.sysout(e.toString());
				e.printStackTrace();
			}
			
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			apa_topimage.setBackgroundResource(R.drawable.pic_shibai);
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ap_sure:
            // Leaves the result page the same way the system back key does.
            onBackPressed();
			break;

		default:
			break;
		}
	}
    @Override
    public void loadSkin(Resources res) {
        
    }
}
