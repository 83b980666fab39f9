/*
 * Builds the customer-service menu screen: it inflates a layout of buttons and routes each tap to
 * a new fragment that the host activity swaps in through Infointerface. Several entries first go
 * through App.isLoginandgo with a request code, and onActivityResult uses the same codes to open
 * the intended screen once the result is 1. The view references and the host interface live
 * together in one holder object, created in onAttach and filled in onCreateView. The class also
 * carries helpers for building a local image path, decoding a bitmap from it, and checking
 * connectivity.
 */
package com.dalnonor.sgccservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.App;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.PaybeforeActivity;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;
import com.dalnonor.sgccservice.utils.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomerServiceFragment extends BaseFragment {

    private static CustomerServiceFragment mFragment;

    /**
     * Each call builds a fresh fragment and overwrites the static field, so the field only ever
     * refers to the most recently created instance.
     */
    public static CustomerServiceFragment getinstance() {
        mFragment = new CustomerServiceFragment();
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The holder is recreated on every attach, and Android attaches before it creates the
        // view, so initView always has a holder to fill; a host activity that does not implement
        // Infointerface fails here with ClassCastException.
        mElements = new thisElements();
        mElements.mInfointerface = (Infointerface) activity;

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cancelAllTasks();
        LinearLayout mLayout = (LinearLayout) inflater.inflate(R.layout.customerservicefragment, container, false);
        initView(mLayout);
        return mLayout;
    }

    private void initView(View view) {
        mElements.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        mElements.homefragment_toprightbutton = (ImageView) view.findViewById(R.id.imageViewMenu);
        mElements.homefragment_toprightbutton.setVisibility(View.VISIBLE);
        mElements.imageViewBack = (ImageView) view.findViewById(R.id.imageViewBack);
        mElements.hf_buttona = (Button) view.findViewById(R.id.hf_countsearch);
        mElements.homefragment_toprightbutton.setOnClickListener(this);
        mElements.hf_buttona.setOnClickListener(this);

        mElements.p_buttona = (Button) view.findViewById(R.id.hf_banlijindu);
        mElements.p_buttona.setOnClickListener(this);

        mElements.hf_tingdianxinxi = (Button) view.findViewById(R.id.hf_tingdianxinxi);
        mElements.hf_yongdiandangan = (Button) view.findViewById(R.id.hf_yongdiandangan);
        mElements.hf_yingyewangdian = (Button) view.findViewById(R.id.hf_yingyewangdian);
        mElements.hf_chongzhijiaofei = (Button) view.findViewById(R.id.hf_chongzhijiaofei);

        // The pay entry is hidden only when Utils.isOpenPay is false and Utils.isHide is true.
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring buttons keep
        // their positions.
        if (!Utils.isOpenPay(mActivity) && Utils.isHide(mActivity)) {
            mElements.hf_chongzhijiaofei.setVisibility(View.INVISIBLE);
        }

        mElements.hf_xinxidingyue = (Button) view.findViewById(R.id.hf_xinxidingyue);
        mElements.hf_fuwuzhichi = (Button) view.findViewById(R.id.hf_fuwuzhichi);

        mElements.textViewTitle.setText("客户服务");
        mElements.imageViewBack.setVisibility(View.GONE);

        mElements.hf_tingdianxinxi.setOnClickListener(this);
        mElements.hf_yongdiandangan.setOnClickListener(this);
        mElements.hf_yingyewangdian.setOnClickListener(this);
        mElements.hf_chongzhijiaofei.setOnClickListener(this);
        mElements.hf_xinxidingyue.setOnClickListener(this);
        mElements.hf_fuwuzhichi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on a gated entry pass a request code to isLoginandgo and navigate at once only if
        // it returns true and Utils.is_have_user returns false; the codes must match the checks in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.hf_fuwuzhichi://服务支持
                mElements.mInfointerface.repalace(new ServiceFragment());
                break;
            case R.id.hf_countsearch:
                mElements.mInfointerface.repalace(new ProgramFragment());
                break;
            case R.id.hf_xinxidingyue://信息订阅
                if (App.getinstance().isLoginandgo(CustomerServiceFragment.this, 4)) {
                    if (!Utils.is_have_user(getActivity())) {
                        mElements.mInfointerface.repalace(new SubScriptionFragment());
                    }
                }
                break;
            case R.id.hf_tingdianxinxi://停电信息
                mElements.mInfointerface.repalace(new OutageInformationFragment());
                break;
            case R.id.hf_yingyewangdian://营业网点
                // The branch is picked by the stored province code: a code equal to "140000" opens
                // YywdSearchFragment, and any other code opens YingyewangdianFragment.
                mElements.mInfointerface.repalace("140000".equals(SPUtils.getAreaFromSP(getActivity()).provinceCode) ? new YywdSearchFragment() : new YingyewangdianFragment());
                break;
            case R.id.hf_banlijindu://办理进度
                if (App.getinstance().isLoginandgo(CustomerServiceFragment.this, 2)) {
                    if (!Utils.is_have_user(getActivity())) {
                        mElements.mInfointerface.repalace(new HandleProgressFragment());
                    }
                }
                break;
            case R.id.hf_yongdiandangan://用电档案
                if (App.getinstance().isLoginandgo(CustomerServiceFragment.this, 1)) {
                    if (!Utils.is_have_user(getActivity())) {
                        mElements.mInfointerface.repalace(new PersonalCenterFragment());
                    }
                }
                break;
            case R.id.hf_chongzhijiaofei://在线客服
            {
                if (App.getinstance().isLoginandgo(CustomerServiceFragment.this, 3)) {
                    if (!Utils.is_have_user(getActivity())) {
                        mElements.mInfointerface.repalace(new OnlineServiceFragment());
                    }
                }
            }
            break;
            case R.id.imageViewMenu:
                // The top-right menu image opens the host's menu instead of replacing the
                // fragment.
                mElements.mInfointerface.open();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 4 are the numbers onClick passes to isLoginandgo, and a result of 1
        // opens the screen that tap would have opened: 1 opens the usage record, 2 progress, 3
        // online service and 4 subscription. Change both places together.
        if (requestCode == 1 && resultCode == 1) {
            mElements.mInfointerface.repalace(new PersonalCenterFragment());
        }
        if (requestCode == 2 && resultCode == 1) {
            mElements.mInfointerface.repalace(new HandleProgressFragment());
        }
        if (requestCode == 3 && resultCode == 1) {
            mElements.mInfointerface.repalace(new OnlineServiceFragment());
        }
        if (requestCode == 4 && resultCode == 1) {
            mElements.mInfointerface.repalace(new SubScriptionFragment());
        }
        // Request code 5 is not one of the codes onClick passes; a result of 1 for it starts
        // PaybeforeActivity as a separate activity instead of swapping a fragment.
        if (requestCode == 5 && resultCode == 1) {
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), PaybeforeActivity.class);
            startActivity(mIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Holds the host callback and every view the click handler touches, so the handler reads them
     * without further lookups.
     */
    private class thisElements {
        private Infointerface mInfointerface;
        private TextView textViewTitle;
        private ImageView homefragment_toprightbutton;
        private Button hf_buttona, hf_tingdianxinxi, p_buttona, hf_yongdiandangan, hf_yingyewangdian, hf_chongzhijiaofei, hf_xinxidingyue, hf_fuwuzhichi;
        private ImageView imageViewBack;

    }

    private thisElements mElements;

    public void loadSkin(Resources res) {

    }

    /**
     * The file is read from the external storage root when a card is mounted, and otherwise from
     * the app's private files directory. A null imageName skips all disk access and returns null,
     * and a read error is logged and also gives null.
     */
    protected Bitmap getBitmapFromFile(Activity mActivity,
                                       String imageName, String path) {
        Bitmap bitmap = null;
        String realPath = "";

        if (imageName != null) {
            if (hasSDCard()) {
                // A path without a leading slash gets one added. For example, root
                // "/storage/emulated/0", path "img" and name "a.png" give
                // "/storage/emulated/0/img/a.png", while path "/img" is used as it stands.
                realPath = getExtPath()
                        + (path == null || !path.startsWith("/") ? ("/" + path) : path)
                        + "/" + imageName;
            } else {
                realPath = getPackagePath(mActivity)
                        + (path == null || !path.startsWith("/") ? ("/" + path) : path)
                        + "/" + imageName;
            }
            InputStream is = null;
            try {
                is = new FileInputStream(realPath);
                // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, so
                // callers must check for null even when the file exists.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                MM.sysout(e.toString());
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    MM.sysout(e.toString());
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public String getExtPath() {
        String path = "";
        // 判断是否存在sd卡
        boolean sdCardExist = hasSDCard();
        // With no mounted card this returns an empty string, which getBitmapFromFile avoids by
        // checking hasSDCard before calling it.
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().getPath();// 获取跟目录
        }
        return path;
    }

    public String getImageName(String url) {

        String imageName = "";
        if (url != null) {
            imageName = url.substring(url.lastIndexOf("/") + 1);
        }
        return imageName;
    }

    public String getPackagePath(Activity mActivity) {
        return mActivity.getFilesDir().toString();
    }


    public boolean isNetworkConnected(Context context) {
        // A null context, or no active network, yields false; otherwise the result is
        // NetworkInfo.isAvailable for the active network.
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
}
