/*
 * Hosts a bottom tab bar of four radio buttons and swaps the fragment in the content area to match
 * the checked tab. Every check goes through one listener, which replaces the content fragment and
 * then recolors the tab texts; the check can come from a touch, from the openHome-style methods or
 * from the broadcast receiver. Fragment arguments choose the first screen: flag "0" opens the
 * SittingFragment tab, "2" opens the network tab, and anything else opens the home page. A local
 * broadcast receiver registered in onCreate checks the home tab once and then unregisters itself;
 * onDestroy unregisters it if it never fired. View references and the one-shot open counter live
 * in the thisElements holder.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.SPUtils;

@SuppressLint("CutPasteId") public class MainFragmentsidea extends BaseFragment {
    /**
     * Created in onCreate rather than with the view, so openCount inside it survives onCreateView
     * being called again on the same instance.
     */
    private thisElements mElements;

    /**
     * Non-null exactly while registered; registerPushReceiver and unRegisterPushRecevier use it as
     * the registration flag, so neither acts twice.
     */
    private PushBroadcastReceiver pushReceiver;//监听
    private LocalBroadcastManager localBroadcastManager;
    @Override
    public void onCreate(Bundle savedInstanceState){
        mElements = new thisElements();
        super.onCreate(savedInstanceState);
        // Registering in onCreate means a broadcast can arrive before onCreateView has set
        // mElements.home; the receiver's try block absorbs the resulting exception.
        registerPushReceiver("action.openhome");//注册广播。
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.mainfragment_side_a, container, false);
       //初始化界面
        initView(layout);

        // Points at the same button as ms_buttom_home, but is assigned only after initView
        // returns, so it stays null until onCreateView reaches this line.
        mElements.home = (RadioButton)layout.findViewById(R.id.ms_buttom_home);
        return layout;
    }
    /**
     * 新建时初始化界面
     */
    private void initView(View view){
        mElements.mb_behindlayout = (RadioGroup) view.findViewById(R.id.mb_behindlayout);
        // RadioGroup fires this only when the checked id actually changes, so a performClick on
        // the tab that is already checked replaces nothing.
        mElements.mb_behindlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               switch(checkedId){
                   case R.id.ms_buttom_home:
                       // Each case opens a fresh transaction because a FragmentTransaction can be
                       // committed only once.
                       mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
                       mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new HomeFragment()); // 将 内容区域 替换为 指定的fragment
                       mElements.mFragmentTransaction.commit();
                       break;
                   case R.id.ms_buttom_wangdian:
                       mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
                       // The area is read from preferences on every switch. For example,
                       // provinceCode "140000" yields YywdSearchFragment, while any other value,
                       // including null, yields YingyewangdianFragment.
                       if("140000".equals(SPUtils.getAreaFromSP(getActivity()).provinceCode)){
                           // replace removes every fragment currently in the container before
                           // adding this one.
                           mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new YywdSearchFragment());
                       }else {
                           mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new YingyewangdianFragment());
                       }

                       mElements.mFragmentTransaction.commit();
                       break;
                   case R.id.ms_buttom_message:
                       mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
                       mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new CustomerServiceFragment()); // 将 内容区域 替换为 指定的fragment
                       mElements.mFragmentTransaction.commit();
                       break;
                   case R.id.ms_buttom_sitting:
                       mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
                       mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new SittingFragment()); // 将 内容区域 替换为 指定的fragment
                       mElements.mFragmentTransaction.commit();
                       break;
               }
                // Runs for every checked id; an id outside the four cases leaves all colors
                // unchanged.
                setbuttombankground(checkedId);
            }
        });
        mElements.ms_buttom_home = (RadioButton)view.findViewById(R.id.ms_buttom_home);
        mElements.ms_buttom_wangdian = (RadioButton)view.findViewById(R.id.ms_buttom_wangdian);
        mElements.ms_buttom_message = (RadioButton)view.findViewById(R.id.ms_buttom_message);
        mElements.ms_buttom_sitting = (RadioButton)view.findViewById(R.id.ms_buttom_sitting);
        //活动跳到个人中心
        if(getArguments() != null&&getArguments().getString("thisflag").equals("0")&&mElements.openCount==0){
            // openCount gates both redirect branches, so the argument-driven jump happens only on
            // the first view creation of this fragment instance; later view creations fall to the
            // default branch and show home.
            mElements.openCount ++;
            mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
            // SittingFragment is added first. If the sitting tab was not already checked, the
            // click then checks it, and the listener replaces the content with a new
            // SittingFragment.
            mElements.mFragmentTransaction.add(R.id.mb_framelayout, SittingFragment.getinstance());
            mElements.mFragmentTransaction.commit();
            mElements.ms_buttom_sitting.performClick();

        }else if(getArguments() != null&&getArguments().getString("thisflag").equals("2")&&mElements.openCount==0) {//跳转到网点
            MM.sysout("wangdian");
            mElements.openCount ++;
            mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
            // Same province test as the listener, but the fragment added here is
            // YingyewangdianFragmentNoMap for "140000" and YingyewangdianFragment otherwise.
            if("140000".equals(SPUtils.getAreaFromSP(getActivity()).provinceCode)){
                mElements.mFragmentTransaction.add(R.id.mb_framelayout, YingyewangdianFragmentNoMap.getinstance());
            }else {
                mElements.mFragmentTransaction.add(R.id.mb_framelayout, YingyewangdianFragment.getinstance());
            }
           
            mElements.mFragmentTransaction.commit();
            // Checking the tab runs the listener, which replaces the one added above with its own
            // network fragment.
            mElements.ms_buttom_wangdian.performClick();
        }else {
            MM.sysout("openHome---------------------------------------------------------------");
            // Default path: home is shown without checking any button, so no tab text color is set
            // here.
            mElements.mFragmentTransaction = getFragmentManager().beginTransaction();
            mElements.mFragmentTransaction.replace(R.id.mb_framelayout, new HomeFragment());
            mElements.mFragmentTransaction.commit();
        }
    }
    /**
     * 控制底部按钮的文字颜色
     * @param select
     */
        public void setbuttombankground(int select){
            // Stores the id in mElements.select, then gives the chosen tab home_login_text_color
            // and the other three public_bg_white_text_color. For example, passing
            // ms_buttom_message colors only the message text. The four button fields must already
            // be set by initView.
            mElements.select = select;
            switch(select){
                case R.id.ms_buttom_home:
                    mElements.ms_buttom_home.setTextColor(getResources().getColor(R.color.home_login_text_color));
                    mElements.ms_buttom_wangdian.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_message.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_sitting.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                        break;
                case R.id.ms_buttom_wangdian:
                    mElements.ms_buttom_home.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_wangdian.setTextColor(getResources().getColor(R.color.home_login_text_color));
                    mElements.ms_buttom_message.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_sitting.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    break;
                case R.id.ms_buttom_message:
                    mElements.ms_buttom_home.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_message.setTextColor(getResources().getColor(R.color.home_login_text_color));
                    mElements.ms_buttom_wangdian.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_sitting.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    break;
                case R.id.ms_buttom_sitting:
                    mElements.ms_buttom_home.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_sitting.setTextColor(getResources().getColor(R.color.home_login_text_color));
                    mElements.ms_buttom_wangdian.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    mElements.ms_buttom_message.setTextColor(getResources().getColor(R.color.public_bg_white_text_color));
                    break;
            }

        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    protected void sendHttp() {

    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void loadSkin(Resources res) {

    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters only if the receiver has not already removed itself after a broadcast.
        unRegisterPushRecevier();//注销广播监听事件。
    }
  public void openHome(){
      MM.sysout("openHome");
      // openHome, openYywd, openMessage and openSetting each go through performClick, so the tab
      // listener does the fragment swap and the recoloring. They need the view to exist, and swap
      // nothing when their tab is already checked.
      mElements.ms_buttom_home.performClick();
  }  public void openYywd(){
      MM.sysout("openYywd");
      mElements.ms_buttom_wangdian.performClick();
  }   public void openMessage(){
      MM.sysout("openMessage");
      mElements.ms_buttom_message.performClick();
  }
  public void openSetting(){
      MM.sysout("openSetting");
      mElements.ms_buttom_sitting.performClick();
  }

    /**
     * 推送信息监听
     */
    private class PushBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // setChecked triggers the group listener only if home was not already checked, and
                // that listener shows a new HomeFragment; a null home before the view exists
                // throws here and is swallowed.
                mElements.home.setChecked(true);
            }catch(Exception e){

            }
            // Unregistering after the first broadcast makes the receiver one-shot; a later
            // action.openhome broadcast is ignored unless registerPushReceiver runs again.
            unRegisterPushRecevier();
        }
    }

    public void registerPushReceiver(String recevierName) {
        // The guard keeps a second call from registering a second receiver; the filter matches
        // only the given action name.
        if(pushReceiver==null){
            pushReceiver = new PushBroadcastReceiver();
            IntentFilter filter = new IntentFilter(recevierName);
            localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            localBroadcastManager.registerReceiver(pushReceiver, filter);
        }
    }
    private void unRegisterPushRecevier() {
        if(pushReceiver!=null){
            localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            localBroadcastManager.unregisterReceiver(pushReceiver);
            // Clearing the field lets both onReceive and onDestroy call this method without
            // unregistering twice.
            pushReceiver = null;
        }
    }
    /**
     * Holds the view references and transient state: select records the last id passed to
     * setbuttombankground, and openCount counts the redirects done by initView.
     */
    private class thisElements{
        private RadioGroup mb_behindlayout;
        private FragmentTransaction mFragmentTransaction;
        private RadioButton home;
        private RadioButton ms_buttom_home,ms_buttom_wangdian,ms_buttom_message,ms_buttom_sitting;
        private int select;
        private int openCount=0;
     }
}
