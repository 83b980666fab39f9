/*
 * Static helpers that hand a payment to an external payment SDK or build the input one of them
 * needs. Each start method launches one provider: a plugin LoadingActivity with an XML order, the
 * umspay Initialize activity, an Alipay PayTask whose callbacks report back through the caller's
 * Handler, or the UnionPay assistant. map_to_xml produces that XML order body. alipay joins a bill
 * key and a company short name, such as one looked up by getchargeCompanySname, into an encoded
 * bill-fill link. No state is kept between calls.
 */
package com.dalnonor.sgccservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;

import cn.com.lordavo.plugin.unionpay.activity.LoadingActivity;

import com.alipay.android.app.pay.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.unionpay.UPPayAssistEx;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class PayUtils {

	
	/**
	 * Wraps the XML order in a Bundle stored under the extra "bundler" and starts LoadingActivity;
	 * the outcome comes back to the caller's onActivityResult under requestCode.
	 */
	public static void startpay(Activity contect, int requestCode, String payOrderInfo) {

		Intent intent = new Intent(contect, LoadingActivity.class);
		Bundle bundler = new Bundle();
		bundler.putInt("ServerType", 0);// 0 正式服务 1测试服务
		bundler.putString("xml", payOrderInfo);
		intent.putExtra("bundler", bundler);
		intent.setAction("android.intent.action.VIEW");	
		contect.startActivityForResult(intent, requestCode); // 直接支付
	}

	public static void goquanmingzifu(Context context,String xmlmessage) {
		// Registers this app's package name with the umspay library before its Initialize activity
		// is launched.
		com.hxcr.umspay.util.Utils.setPackageName(context.getPackageName());
		Intent intent = new Intent(context, Initialize.class);
		intent.putExtra("xml", xmlmessage);
		// istest is sent as the String "0" on the online build and "1" otherwise.
		if (Utils.isPayOnlineVersion()) {
			intent.putExtra("istest", "0");
		} else {
			intent.putExtra("istest", "1");
		}
		context.startActivity(intent);
	}

	public static void start_zhifubao(Activity context, String orderinfo,
			final Handler mHandler) {
		
		// Success and failure reach the caller only as empty messages 3900 and 3901 on mHandler,
		// so the Handler's owner must switch on those what values; the status, message and extra
		// strings are only logged.
		PayTask payTask = new PayTask(context, new PayTask.OnPayListener() {

			/**
			 * 支付成功时回调
			 */
			@Override
			public void onPaySuccess(Context context, String states,
					String message, String extra) {
				MM.sysout("start_zhifubao onPaySuccess");
				MM.sysout(states
						+ "      " + message + "        " + extra
						+ "zhifubo");
				mHandler.sendEmptyMessage(3900);
			}

			/**
			 * 支付失败时回调
			 */
			@Override
			public void onPayFailed(Context context, String states,
					String message, String extra) {
				MM.sysout("start_zhifubao onPayFailed");
				MM.sysout(states
						+ "      " + message + "        " + extra
						+ "zhifubo");
				mHandler.sendEmptyMessage(3901);
			}
		});
		//执行支付
		payTask.pay(orderinfo);
	}
	

	public static void start_tonglian() {
	}

	// 调起UPPayAssistEx服务实现银联支付
	public static void start_qinghai_yinlian(Activity context, String orderInfo) {
		int ret=0;
		if (Utils.isPayOnlineVersion()) {//如果是线上版本
			// The last argument is "00" on the online build and "01" otherwise.
			ret = UPPayAssistEx.startPay(context, null, null, orderInfo, "00");
		} else {
			ret = UPPayAssistEx.startPay(context, null, null, orderInfo, "01");
		}
		MM.sysout("ret",ret+"");
		// A return of -1 from startPay leads to installUPPayPlugin; any other value is only
		// logged.
		if(ret==-1){
			UPPayAssistEx.installUPPayPlugin(context);			
		}		
	}

	/**
	 * Writes each map entry as a child element named by its key, inside an upomp root that carries
	 * application="LanchPay.Req", in the map's iteration order; e.g. {orderId=12} gives <upomp
	 * application="LanchPay.Req"><orderId>12</orderId></upomp>.
	 */
	public static String map_to_xml(Map<String, String> params)
			throws Exception {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer(); // Android 内置的Xml序列化器
		serializer.setOutput(writer); // 设置写入的位置

		serializer.startTag("", "upomp"); // 创建root标签
		serializer.attribute("", "application", "LanchPay.Req");// root标签的属性值

		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> en = it.next();

			serializer.startTag("", en.getKey());
			serializer.text(en.getValue());
			serializer.endTag("", en.getKey());
		}

		serializer.endTag("", "upomp"); // 关闭
		serializer.endDocument();

		return writer.toString();
	}


	public static String alipay(String billKey, String chargeCompanySname) {
		String preurl="http://d.alipay.com/i/index.htm?iframeSrc=";
		// billKey and chargeCompanySname are concatenated raw into this inner link.
		String url = "alipays://platformapi/startapp?appId=09999997&actionType=fillform&chargeBizType=ELECTRIC" +
				"&billKey="+ billKey +
				"&chargeCompanySname=" + chargeCompanySname +
				"&billQueryMode=direct";
		try {
			// The whole inner link is encoded once so it can sit as the iframeSrc query value;
			// e.g. a space becomes "+" and "&" becomes "%26".
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return preurl+url;
	}


    /**
     * Builds the table afresh on each call and returns the short name for a region number, or null
     * for any number not listed.
     */
    public static String getchargeCompanySname(String keyProvinceNo) {

        Map<String,String> chargeCompanySname=new HashMap<String, String>();
        if (chargeCompanySname.size()==0){
            chargeCompanySname.put("23401", "GWHLJHEBELE");
            chargeCompanySname.put("23403", "GWHLJDQELE");
            chargeCompanySname.put("23404", "GWHLJHHELE");
            chargeCompanySname.put("23411", "GWHLJDXALELE");
            chargeCompanySname.put("23409", "GWHLJHGELE");
            chargeCompanySname.put("23407", "GWHLJJXELE");
            chargeCompanySname.put("23406", "GWHLJJMSELE");
            chargeCompanySname.put("23405", "GWHLJMDJELE");
            chargeCompanySname.put("23413", "GWHLJQTHELE");
            chargeCompanySname.put("23402", "GWHLJQQHEELE");
            chargeCompanySname.put("23414", "GWHLJSYSELE");
            chargeCompanySname.put("23408", "GWHLJSHELE");
            chargeCompanySname.put("23410", "GWHLJYCELE");
        }
        return chargeCompanySname.get(keyProvinceNo);
    }

}
