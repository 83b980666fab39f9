/*
 * Runs the certificate flow end to end: it builds the apply URL from a saved base address, parses
 * the JSON reply, saves the public key and imports the signing certificate into the key device.
 * Each outcome is posted to a handler that dismisses the supplied progress dialog and shows a
 * toast. Every exception path also posts the failure message, so the dialog is dismissed in each
 * case.
 */
package com.dalnonor.sgccservice.certificate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cfca.mobile.exception.CodeException;

import com.valnozo.framework.widget.CustomProgressDialog;
import com.dalnonor.sgccservice.utils.JSONParser;
import com.dalnonor.sgccservice.utils.MM;

import java.io.IOException;
import java.net.MalformedURLException;

public class DownAndImportCertifity {
	private Context mContext;
	private CustomProgressDialog progressDialog;
	/**
	 * Message codes for the handler; success shows a fixed toast, failure shows the result's
	 * message when one is set.
	 */
	private final int DOWNCERTITICATE_SECCESS = 0;
	private final int DOWNCERTITICATE_FAIL = 1;

	public DownAndImportCertifity(Context context,
			CustomProgressDialog progressDialog) {
		super();
		mContext = context;
		this.progressDialog = progressDialog;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ReturnResult result = null;
			switch (msg.what) {
			case DOWNCERTITICATE_SECCESS:
				progressDialog.dismiss();
				Toast.makeText(mContext, "证书导入成功！", Toast.LENGTH_SHORT).show();
				break;
			case DOWNCERTITICATE_FAIL:
				progressDialog.dismiss();
				result = (ReturnResult) msg.obj;
				// Only the CodeException path attaches a result, so all other failures show the
				// generic text.
				if (result != null && result.getErrMessage() != null
						&& !("").equals(result.getErrMessage())) {
					Toast.makeText(mContext, result.getErrMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "证书导入失败！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};

	/**
	 * 下载及导入CA证书
	 */
	public void downLoadAndImportCertificate(Context context,String provinceNo) {
		String refCode = "";
		String authcode = "";
		ReturnResult result = null;
		try {
			
			SharedPreferences mSharedPreferences = context.getSharedPreferences("distribution", Context.MODE_PRIVATE);
			// The apply path is appended straight onto this saved value, with no separator added.
			String tempUrl = mSharedPreferences.getString("url", null);

			result = CertificateDown.downCert_quickAddress(context,refCode,authcode,  tempUrl+"usercacert/certApply",provinceNo);
			
			// Null means the key request could not be created; it is turned into an IOException so
			// the failure branch handles it.
			if(result == null){
				throw new IOException();
			}
			
			String cert = result.getCert();
			// The reply body is read as JSON carrying signCertPem and publicKey.
			CerReturnResult cerReturnResult = JSONParser.getT(cert,
					CerReturnResult.class);
			String signCertPem = cerReturnResult.getSignCertPem();
			String publicKey = cerReturnResult.getPublicKey();
			SharedPreferences mSharedPreferences2 = context.getSharedPreferences("certificate", Context.MODE_PRIVATE);
			// Saved before the import is attempted, so MyAppGet can read it even if the import
			// fails.
			mSharedPreferences2.edit().putString("publickey", publicKey).apply();
			MM.sysout(context.getClass().getSimpleName(), "signCertPem => "+signCertPem);
			// An empty certificate counts as a failure with no error text.
			if (signCertPem.length() > 0) {
				CertificateDown.importCertificate(context, signCertPem);
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNCERTITICATE_SECCESS;
				mHandler.sendMessage(msg);
			} else {
				// 证书导入失败情况处理
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNCERTITICATE_FAIL;
				mHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNCERTITICATE_FAIL;
			mHandler.sendMessage(msg);
		} catch (IOException e) {
			MM.sysout(e.toString());
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNCERTITICATE_FAIL;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		} catch (CodeException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNCERTITICATE_FAIL;
			msg.obj = result;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			MM.sysout(e.toString());
			e.printStackTrace();
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNCERTITICATE_FAIL;
			mHandler.sendMessage(msg);
		}
	}
}
