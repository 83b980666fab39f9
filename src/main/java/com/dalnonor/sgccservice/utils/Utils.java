/*
 * Holds app-wide switches as fixed return values, plus helpers for network state, login,
 * default-account checks, amount text, phone dialing and sharing. Both dialing dialogs end in
 * dial, which opens the dialer with the number filled in but does not place the call.
 */
package com.dalnonor.sgccservice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.UserfirstregeistActivity;

/**
 * 全局开关与常用方法
 */
public class Utils {

	/** 启动时是否检查更新 */
	public static boolean isUpdate() {
		return true;
	}

	/** true：服务地址由后台getDistributionInfos下发；false：取Consts.get_urlList */
	public static boolean isFlVersion() {
		return true;
	}

	/** 生产环境(true)或测试环境 */
	public static boolean isOnlineVersion() {
		return true;
	}

	/** 支付插件生产环境(true)或测试环境 */
	public static boolean isPayOnlineVersion() {
		return false;
	}

	/** 当前省份是否开通在线缴费 */
	public static boolean isOpenPay(Context context) {
		return true;
	}

	/** 未开通缴费时是否隐藏缴费按钮 */
	public static boolean isHide(Context context) {
		return false;
	}

	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Full-width forms and CJK or general punctuation count as Chinese as well as ideographs,
		// so '，' returns true.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	public static boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false; otherwise isAvailable decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static boolean isLogin(Context context) {
		return App.getinstance().isLogin(context);
	}

	/** 已登录用户是否有默认户号 */
	public static boolean is_have_user_only(Context context) {
		// Only a stored defaultFlag of exactly "1" counts; a missing key reads as "" and gives
		// false.
		return "1".equals(context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE).getString("defaultFlag", ""));
	}

	/** 没有绑定户号时返回true，并转到绑定户号页面 */
	public static boolean is_have_user(Context context) {
		if (is_have_user_only(context)) {
			return false;
		}
		// Returning true tells the caller to stop, since the binding page has already been
		// started.
		context.startActivity(new Intent(context, UserfirstregeistActivity.class));
		return true;
	}

	/** 金额显示：null为空，".5"补成"0.5" */
	public static String changeText(String text) {
		if (text == null) {
			return "";
		}
		// Every "null" substring is removed first. Then a dot with no digit before it and a digit
		// after it gets a leading 0, so ".5" becomes "0.5" and "-.5" becomes "-0.5", while "1.5"
		// stays the same.
		return text.replace("null", "").replaceAll("(?<![0-9])\\.(?=[0-9])", "0.");
	}

	public static void callphoneDialog(final String phone, final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.iconl).setTitle("拨打电话").setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dial(phone, context);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/** 电话字段可能有多个号码，列出供选择 */
	public static void callphoneDialog_list(String phones, final Context context) {
		// Numbers may be separated by ASCII or full-width commas or semicolons, 、, slash or
		// whitespace, so "111，222" gives two entries.
		final String[] list = String.valueOf(phones).trim().split("[,，;；、/\\s]+");
		if (list.length <= 1) {
			// A single number goes straight to the confirm dialog instead of a one-row list.
			callphoneDialog(list[0], context);
			return;
		}
		new AlertDialog.Builder(context).setIcon(R.drawable.iconl).setTitle("拨打电话")
				.setItems(list, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped row, and that row's number is dialed.
						dial(list[which], context);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	private static void dial(String phone, Context context) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 分享应用 */
	public static void showShare(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, Consts.strTitle);
		intent.putExtra(Intent.EXTRA_TEXT, Consts.strShareContent);
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
