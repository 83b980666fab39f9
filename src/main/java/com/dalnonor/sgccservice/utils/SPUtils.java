/*
 * Persists two records in SharedPreferences: the currently selected area in the "area_local" file
 * and the default logged-in user in "loginresultdbentity_local". Each put method copies the
 * entity's fields into one Editor and applies it once, and each get method builds a fresh entity,
 * defaulting absent keys to "". For the user record, loginName, phoneNo, emailAdd and userName are
 * read through DESUtils.getStringFormSP, and the clear method hands loginName, phoneNo and
 * emailAdd to DESUtils.putStringToSP, while the other keys are read and written directly.
 * getUserOtherMessageFromSP reads any single key of the user file.
 */
package com.dalnonor.sgccservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnonor.sgccservice.db.Area;
import com.dalnonor.sgccservice.db.Loginresultdbentity;

public class SPUtils {
    /**
     * All six fields go through one editor and a single apply(), so readers in this process see
     * them together at once while the disk write finishes in the background; a null field removes
     * its key, and getAreaFromSP then returns "" for it.
     */
    public static void putAreaToSP(Context context,Area area){
        SharedPreferences areas_now= context.getSharedPreferences("area_local", Context.MODE_PRIVATE);
        areas_now.edit()
                .putString("province", area.province)
                .putString("provinceCode", area.provinceCode)
                .putString("city", area.city)
                .putString("cityCode", area.cityCode)
                .putString("area", area.area)
                .putString("areaCode", area.areaCode)
                .apply();
    }
    /**
     * Never returns null: a new Area is filled on every call, with "" for each key never saved, so
     * callers must test for empty strings rather than null.
     */
    public static Area getAreaFromSP(Context context){
        Area area=new Area();
        SharedPreferences areas_now= context.getSharedPreferences("area_local", Context.MODE_PRIVATE);
        area.province=areas_now.getString("province","");
        area.provinceCode=areas_now.getString("provinceCode","");
        area.city=areas_now.getString("city","");
        area.cityCode=areas_now.getString("cityCode","");
        area.area=areas_now.getString("area","");
        area.areaCode=areas_now.getString("areaCode","");
        return  area;
    }

    /**
     * Key names here must match those written by putDefaultUserToSP and putDefaultUserToNUllSP
     * exactly; a mismatched key silently reads as "".
     */
    public static Loginresultdbentity getDefaultUserFromSP(Context context){
        SharedPreferences defaultUser = context.getSharedPreferences("loginresultdbentity_local",Context.MODE_PRIVATE);
        Loginresultdbentity mLoginresultdbentity = new Loginresultdbentity();

        mLoginresultdbentity.areaNo = defaultUser.getString("areaNo","");
        mLoginresultdbentity.cityNo = defaultUser.getString("cityNo","");
        mLoginresultdbentity.countyNo = defaultUser.getString("countyNo","");
        mLoginresultdbentity.areaName = defaultUser.getString("areaName","");
        mLoginresultdbentity.loginName = DESUtils.getStringFormSP(defaultUser,"loginName","");
        mLoginresultdbentity.cityName = defaultUser.getString("cityName","");
        mLoginresultdbentity.countyName = defaultUser.getString("countyName","");
        mLoginresultdbentity.accType = defaultUser.getString("accType","");
        mLoginresultdbentity.userNum = defaultUser.getString("userNum","");
        mLoginresultdbentity.onlineId = defaultUser.getString("onlineId","");
        mLoginresultdbentity.loginId = defaultUser.getString("loginId","");
        mLoginresultdbentity.phoneNo = DESUtils.getStringFormSP(defaultUser,"phoneNo","");
        mLoginresultdbentity.emailAdd = DESUtils.getStringFormSP(defaultUser,"emailAdd","");
        mLoginresultdbentity.message = defaultUser.getString("message","");
        mLoginresultdbentity.code = defaultUser.getString("code","");
        mLoginresultdbentity.totalNum = defaultUser.getString("totalNum","");
        mLoginresultdbentity.userName = DESUtils.getStringFormSP(defaultUser,"userName","");
        mLoginresultdbentity.orgNo = defaultUser.getString("orgNo","");
        mLoginresultdbentity.orgName = defaultUser.getString("orgName","");
        mLoginresultdbentity.custNo = defaultUser.getString("custNo","");
        mLoginresultdbentity.defaultFlag = defaultUser.getString("defaultFlag","");
        mLoginresultdbentity.userNo = defaultUser.getString("userNo","");
        mLoginresultdbentity.bindTime = defaultUser.getString("bindTime","");
        mLoginresultdbentity.purchaseType = defaultUser.getString("purchaseType","");
        mLoginresultdbentity.userAdd = defaultUser.getString("userAdd","");

        return mLoginresultdbentity;
    }


    /**
     * Writes the 25 keys that getDefaultUserFromSP reads, all through one Editor and a single
     * apply(); a null field on the entity removes its key.
     */
    public static void putDefaultUserToSP(Context context,Loginresultdbentity defaultlogin){
        // 保存默认用户信息
        SharedPreferences defaultUser = context.getSharedPreferences("loginresultdbentity_local",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultUser.edit();
        // These three calls and the chained ones below share the same Editor, so none takes effect
        // until the apply() at the end.
        editor.putString("areaName",defaultlogin.areaName);
        editor.putString("loginId",defaultlogin.loginId);
        editor.putString("phoneNo",defaultlogin.phoneNo);

        editor.putString("areaNo",defaultlogin.areaNo)
                .putString("cityNo",defaultlogin.cityNo)
                .putString("countyNo",defaultlogin.countyNo)
                .putString("loginName",defaultlogin.loginName)
                .putString("cityName",defaultlogin.cityName)
                .putString("countyName",defaultlogin.countyName)
                .putString("accType",defaultlogin.accType)
                .putString("userNum",defaultlogin.userNum)
                .putString("onlineId",defaultlogin.onlineId)
                .putString("emailAdd",defaultlogin.emailAdd)
                .putString("message",defaultlogin.message)
                .putString("code",defaultlogin.code)
                .putString("totalNum",defaultlogin.totalNum)
                .putString("userName",defaultlogin.userName)
                .putString("orgNo",defaultlogin.orgNo)
                .putString("orgName",defaultlogin.orgName)
                .putString("custNo",defaultlogin.custNo)
                .putString("defaultFlag",defaultlogin.defaultFlag)
                .putString("userNo",defaultlogin.userNo)
                .putString("bindTime",defaultlogin.bindTime)
                .putString("purchaseType",defaultlogin.purchaseType)
                .putString("userAdd",defaultlogin.userAdd)
                .apply();
    }


    /**
     * Sets the 22 directly written keys to "" rather than removing them, and hands loginName,
     * phoneNo and emailAdd to DESUtils.putStringToSP with the same Editor, so every change lands
     * in the one apply() at the end.
     */
    public static void putDefaultUserToNUllSP(Context context){
        // 清空默认用户信息
        SharedPreferences defaultUser = context.getSharedPreferences("loginresultdbentity_local",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultUser.edit();
        DESUtils.putStringToSP(editor, "loginName", "");
        DESUtils.putStringToSP(editor, "phoneNo", "");
        DESUtils.putStringToSP(editor, "emailAdd", "");
        editor.putString("areaNo","")
                .putString("cityNo","")
                .putString("countyNo","")
                .putString("areaName","")
                .putString("cityName","")
                .putString("countyName","")
                .putString("accType","")
                .putString("userNum","")
                .putString("onlineId","")
                .putString("loginId","")
                .putString("message","")
                .putString("code","")
                .putString("totalNum","")
                .putString("userName","")
                .putString("orgNo","")
                .putString("orgName","")
                .putString("custNo","")
                .putString("defaultFlag","")
                .putString("userNo","")
                .putString("bindTime","")
                .putString("purchaseType","")
                .putString("userAdd","")
                .apply();
    }

    /**
     * Reads the key directly, with no DESUtils step, returning "" when it is absent.
     */
    public static String getUserOtherMessageFromSP(Context context, String key) {
        SharedPreferences defaultUser = context.getSharedPreferences("loginresultdbentity_local",Context.MODE_PRIVATE);
        return defaultUser.getString(key,"");
    }
}
