/*
 * Asks the server whether the signed-in account still holds its session on this device, and holds
 * the Des3 helpers used for that check. isLoginandgo either opens LoginActivity for a signed-out
 * user or calls isYiDiLogined. isYiDiLogined takes the login name from the "loginflag" preferences
 * through getString, posts a loginCheck request with the device id, decrypts the reply with
 * getDES3Text and parses it as JSON. A reply without code "01" but with a message sets the static
 * isMustLogin and shows a dialog that clears App's login flag and opens LoginActivity. putString
 * is the encrypting counterpart of getString.
 */
package com.dalnonor.sgccservice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.velritix.accessafe.Des3;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class SaveOutUtils {

    /**
     * Set true when the server reports the session displaced, and set back to false only when
     * handling the reply throws; nothing else in this class clears it.
     */
    public static boolean isMustLogin = false;

    /**
     * 已登录时检查是否被异地登录，未登录时跳转到登录界面
     *
     * @param context     当前上下文
     * @param fragment    用于启动登录界面
     * @param requestcode 请求码
     */
    public boolean isLoginandgo(Context context, Fragment fragment, int requestcode) {
        // Returns true only when the login flag is "true" and isYiDiLogined found no displacement.
        // A signed-out user gets LoginActivity started from the fragment, with its result
        // delivered there under requestcode, and false; a displaced user gets false, with the
        // dialog already shown.
        boolean isNeedGoLogin = false;
        App.getinstance().getLoginflag();
        // The flag is compared as the String "true", so any other value counts as signed out.
        if (App.getinstance().getLoginflag().equals("true")) {
            boolean isYiDiLogin = isYiDiLogined(context);
            if (!isYiDiLogin) {
                isNeedGoLogin = true;
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent, requestcode);
        }
        return isNeedGoLogin;

    }


    /**
     * 判断是否二次被替登录或重复登录,
     * 如果已经被替则返回true
     * 否则返回false
     */
    public boolean isYiDiLogined(final Context context) {
        // Stays false when no login name is found, when the request returns nothing, when handling
        // the reply throws, or when the reply has neither code "01" nor a message.
        boolean isYiDiLogin = false;
        String loginstatus = "";
        String name = "";
        // 根据登录方式取得登录名
        SharedPreferences sp = context.getSharedPreferences("loginflag",
                Context.MODE_PRIVATE);
        if (sp != null) {
            loginstatus = getString(sp, "logintype0", "");
            String loginstatus2 = getString(sp, "logintype1", "");
            String loginstatus3 = getString(sp, "logintype2", "");
            // The three login types are checked in order, and the first whose decrypted flag ends
            // with "true" picks the name, phone or email key; e.g. logintype0 "false" and
            // logintype1 "true" selects phone.
            if (loginstatus.endsWith("true")) {
                name = getString(sp, "name", "");
            } else if (loginstatus2.endsWith("true")) {
                name = getString(sp, "phone", "");
            } else if (loginstatus3.endsWith("true")) {
                name = getString(sp, "email", "");
            }
            if (name != null && !name.equals("")) {
                Map<String, String> logininput = new HashMap<String, String>();
                logininput.put("action", "loginCheck");
                logininput.put("loginName", name);
                PhoneInfoUtil phoneinfo = new PhoneInfoUtil(context);
                String deviceid = phoneinfo.getDeviceId();
                logininput.put("deviceId", deviceid);

                Httpconnect mHttpconnect = new Httpconnect(context, logininput);
                Object result[] = new Object[1];
                result[0] = mHttpconnect.sendHttpandgetString(1);
                if (result != null && result[0] != null) {
                    if (result != null && result[0] != null) {
                        try {
                            //解密
                            String decodeResult = getDES3Text(result[0].toString());
                            Map<String, String> get = JSONParser.parseOne(decodeResult);
                            // Only code "01" counts as still signed in; any other reply carrying a
                            // message is treated as displaced.
                            if (get != null && get.get("code") != null
                                    && get.get("code").equals("01")) {

                                Log.e("1234", "处于登录状态");
                                isYiDiLogin = false;
                            } else if (get != null && get.get("message") != null) {
                                isYiDiLogin = true;
                                isMustLogin = true;
                                // AlertDialog needs an Activity context to show, so the context
                                // passed in must be one.
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                                        context);
                                alertBuilder.setTitle("在线提示");
                                alertBuilder.setMessage(get.get("message"));
                                alertBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {


                                                // The flag is cleared only when the user confirms,
                                                // so until then App still reports signed in.
                                                App.getinstance().setLoginflag(
                                                        "false");
                                                Intent intent = new Intent();

                                                intent.setClass(context, LoginActivity.class);

                                                // 回到登录界面
                                                context.startActivity(intent);
                                                dialog.dismiss();

                                            }
                                        });
                                alertBuilder.show();
                            }
                        } catch (Exception e) {
                            // A decryption or parsing exception resets both results to false and
                            // shows a toast instead of propagating.
                            MM.sysout(e.toString());
                            isYiDiLogin = false;
                            isMustLogin = false;
                            Toast.makeText(context, "获取数据错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "网络异常",
                            Toast.LENGTH_SHORT).show();
                    isYiDiLogin = false;
                }
            }
        }
        return isYiDiLogin;

    }


    /**
     * Decrypts any non-empty stored value with Des3.decode and returns "" if decoding throws;
     * empty values come back unchanged. An absent key yields defValue, which is also decoded when
     * non-empty, so a non-empty default must be given in encrypted form.
     */
    public static String getString(SharedPreferences sp, String key, String defValue) {
        String stringsp = sp.getString(key, defValue);
        if (stringsp != null && !stringsp.equals("")) {
            try {
                stringsp = Des3.decode(stringsp);
            } catch (Exception e) {
                MM.sysout(e.toString());
                stringsp = "";
                Log.e("SharedPreferences加密失败", stringsp);
            }
        }
        return stringsp;
    }

    /**
     * Returns "" for null or empty input and the input itself when Des3.decode throws, so a reply
     * that was never encrypted passes through unchanged to the JSON parser.
     */
    public static String getDES3Text(String text) {
        String decodeinput = "";

        if (text == null || text.equals("")) {
            Log.e("DES3解密失败", text);
        } else {
            try {

                decodeinput = Des3.decode(text);
                MM.sysout("原文", text);
                MM.sysout("解密后", decodeinput);


            } catch (Exception e) {

                MM.sysout(e.toString());
                MM.sysout("DES3解密异常", text);
                decodeinput = text;
            }
        }
        return decodeinput;

    }

    /**
     * Encrypts the value with Des3.encode before storing it. A null or empty value, or an encoding
     * failure, writes nothing, so any old value under key stays in place. The caller must still
     * apply or commit the editor.
     */
    public static void putString(SharedPreferences.Editor et, String key,
                                 String value) {

        if (value != null && !value.equals("")) {
            try {
                et.putString(key, Des3.encode(value));
            } catch (Exception e) {
                MM.sysout(e.toString());
            }
        }
    }
}
