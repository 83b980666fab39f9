/*
 * Keeps process-wide state for the app in one Application object. onCreate stores the instance
 * statically and sets up the crash handler, and other code then reads and writes the shared fields
 * through getinstance(). These fields hold the login flag, the chosen area and city codes, service
 * address lists, the current position and a map location listener. The class also tracks open
 * activities so that exit can finish them all and end the process. The login checks compare the
 * flag with "true" and otherwise start LoginActivity for a result.
 */
package com.dalnonor.sgccservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.dalnonor.sgccservice.activity.LoginActivity;
import com.dalnonor.sgccservice.entity.Serviceaddrlist;
import com.dalnonor.sgccservice.utils.Consts;
import com.dalnonor.sgccservice.utils.CrashHandler;
import com.dalnonor.sgccservice.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    public String fathercode = "999999";

    public final String tel = "95598";


    private static App mApp = null;

    /**
     * Returns the instance stored by onCreate. If this is called before onCreate has run, it
     * creates and caches an instance through the constructor, and onCreate later replaces it.
     */
    public static App getinstance() {
        if (mApp == null) {
            mApp = new App();
        }
        return mApp;
    }

    private String areaName = "";

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private String defaultUserNo = "";

    public String getDefaultUserNo() {
        return defaultUserNo;
    }

    public void setDefaultUserNo(String defaultUserNo) {
        this.defaultUserNo = defaultUserNo;
    }

    private String nouser = "";

    public String getNouser() {
        return nouser;
    }

    public void setNouser(String nouser) {
        this.nouser = nouser;
    }

    private String loginflag = "";

    public String getLoginflag() {
        return loginflag;
    }

    public void setLoginflag(String loginflag) {
        this.loginflag = loginflag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the crash handler is set up, so that from here on getinstance() returns
        // the application object Android created.
        mApp = this;

        // 初始化CrashHandler
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Uses the application context, which lives as long as the process does.
        crashHandler.init(getApplicationContext());
    }

    private List<Activity> activitymanageList;

    /**
     * Creates the list on first use and drops activities that are already finishing before
     * appending the new one. The same activity can be added more than once.
     */
    public void addActivity(Activity activity) {
        if (activitymanageList == null)
            activitymanageList = new ArrayList<>();
        // Walks backward so that remove(i) shifts only entries that have already been checked.
        for (int i = activitymanageList.size() - 1; i >= 0; i--) {
            if (activitymanageList.get(i).isFinishing())
                activitymanageList.remove(i);
        }
        activitymanageList.add(activity);
    }

    /**
     * Finishes every tracked activity and then terminates the process with System.exit(0), so
     * nothing after the call runs.
     */
    public void exit(Context context) {
        if (activitymanageList != null) {
            for (Activity activity : activitymanageList) {
                activity.finish();
            }
        }
        System.exit(0);

    }

    /**
     * Returns true only when the flag is exactly "true". The flag starts as "", so this is false
     * until setLoginflag("true") is called.
     */
    public boolean isLogin(Context context) {
        if (getinstance().getLoginflag().equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the user is not logged in, LoginActivity is started from the fragment, so the result
     * comes back to that fragment's onActivityResult with requestcode. A false return tells the
     * caller to wait for that result.
     */
    public boolean isLoginandgo(Fragment fragment, int requestcode) {
        if (getinstance().getLoginflag().equals("true")) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent, requestcode);
            return false;
        }

    }

    /**
     * Same check as the fragment version, but the login screen is started from the activity with
     * request code 0.
     */
    public boolean isLoginandgo(Activity activity) {
        if (getinstance().getLoginflag().equals("true")) {
            return true;
        } else {
            {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 0);
            }
            return false;
        }

    }

    public String getProvinceNo(Context context) {
        // Looks up the province code saved in preferences.
        return Consts.getCityinfos().get(
                (SPUtils.getAreaFromSP(context)).provinceCode);
    }

    /**
     * Returns the name of the province the user chose, saved beside the provinceCode that getProvinceNo looks up.
     */
    public String getProvinceName(Context context) {
        return (SPUtils.getAreaFromSP(context)).province;
    }

    private Boolean isFirstComeMain = true;

    public Boolean getIsFirstComeMain() {
        return isFirstComeMain;
    }

    public void setIsFirstComeMain(Boolean isFirstComeMain) {
        this.isFirstComeMain = isFirstComeMain;
    }

    /**
     * Like mSXList and mFirstList, this is null until its setter is called, and the getter returns
     * the stored list itself.
     */
    private List<Serviceaddrlist> mlibList;

    public List<Serviceaddrlist> getMlibList() {
        return mlibList;
    }

    public void setMlibList(List<Serviceaddrlist> mlibList) {
        this.mlibList = mlibList;
    }

    private List<Serviceaddrlist> mSXList;

    public List<Serviceaddrlist> getmSXList() {
        return mSXList;
    }

    public void setmSXList(List<Serviceaddrlist> mSXList) {
        this.mSXList = mSXList;
    }

    private List<Serviceaddrlist> mFirstList;

    public List<Serviceaddrlist> getmFirstList() {
        return mFirstList;
    }

    public void setmFirstList(List<Serviceaddrlist> mFirstList) {
        this.mFirstList = mFirstList;
    }

    /**
     * Null until a position is set, so readers must handle null.
     */
    private LatLng nowLatLng = null;

    public LatLng getNowLatLng() {
        return nowLatLng;
    }

    public void setNowLatLng(LatLng nowLatLng) {
        this.nowLatLng = nowLatLng;
    }

    /**
     * Null until set through setLocationChangedListener.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;

    public LocationSource.OnLocationChangedListener getLocationChangedListener() {
        return locationChangedListener;
    }

    public void setLocationChangedListener(
            LocationSource.OnLocationChangedListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    private String homeBH = "";

    public String getHomeBH() {
        return homeBH;
    }

    public void setHomeBH(String homeBH) {
        this.homeBH = homeBH;
    }

    private String cityNo = "";

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    private String cityName = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private String areaNo = "";

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    private String sFlag = "";

    public String getsFlag() {
        return sFlag;
    }

    public void setsFlag(String sFlag) {
        this.sFlag = sFlag;
    }

    private Boolean isSaveVersion = false;

    public Boolean getIsSaveVersion() {
        return isSaveVersion;
    }

    public void setIsSaveVersion(Boolean isSaveVersion) {
        this.isSaveVersion = isSaveVersion;
    }

}
