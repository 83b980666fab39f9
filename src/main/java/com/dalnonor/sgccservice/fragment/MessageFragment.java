/*
 * Shows stored push messages as a list and opens a detail screen for the tapped one. onAttach
 * requires the host activity to implement Infointerface, whose open() is called from the top-right
 * menu button. onCreateView inflates the layout and calls getmember, which reads every Pushinfo
 * row through DBProvider and then either fills the ListView or shows the empty-state layout. Both
 * the back arrow and the close icon hand control to the activity's back handling.
 */
package com.dalnonor.sgccservice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnozo.framework.android.BaseFragment;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.activity.MessageDetail;
import com.dalnonor.sgccservice.adatper.MessageListviewadapter;
import com.dalnonor.sgccservice.db.DBProvider;
import com.dalnonor.sgccservice.db.Pushinfo;
import com.dalnonor.sgccservice.minterface.Infointerface;
import com.dalnonor.sgccservice.utils.MM;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 推送消息列表
 */
@SuppressLint("SimpleDateFormat") public class MessageFragment extends BaseFragment {
    private ImageView iv_info_close;
    private thisElements mElements;
    private RelativeLayout rl_none_info;
    /**
     * Set by getmember and read by the item click listener to map a tapped position to its row.
     */
    List<Pushinfo> mList;
    public static MessageFragment getinstance() {
        return new MessageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mElements = new thisElements();
        // The cast throws ClassCastException if the host activity does not implement
        // Infointerface; mElements is rebuilt on every attach.
        mElements.mInfointerface = (Infointerface) activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        cancelAllTasks();
        LinearLayout llayout = (LinearLayout) inflater.inflate(R.layout.fragment_service_info, container, false);
        rl_none_info = (RelativeLayout) llayout.findViewById(R.id.rl_none_info);
        iv_info_close = (ImageView) llayout.findViewById(R.id.iv_info_close);
        iv_info_close.setOnClickListener(this);
        getmember(llayout);
        return llayout;
    }
    private void getmember(View view){
        mElements.textViewTitle = (TextView)view.findViewById(R.id.textViewTitle);
        mElements.imageViewBack = (ImageView)view.findViewById(R.id.imageViewBack);
        mElements.mf_toprightbutton = (ImageView)view.findViewById(R.id.imageViewMenu);

        mElements.mDowngetListView = (ListView)view.findViewById(R.id.mf_listview);

            // DBProvider is created lazily and kept in mElements, so refash can reuse the same
            // instance.
            if(mElements.mDbProvider==null){
                mElements.mDbProvider = new DBProvider(getActivity());
            }
            try {
                mList = (List<Pushinfo>) mElements.mDbProvider.getObjects("*", null, null, Pushinfo.class);
                // A null or empty result shows rl_none_info and hides the list; a thrown exception
                // is only logged, which leaves both views at their layout defaults.
                if (mList!=null&&mList.size()!=0){
                    mElements.adapter = new MessageListviewadapter(getActivity(), mList);
                    mElements.mDowngetListView.setVisibility(View.VISIBLE);
                    rl_none_info.setVisibility(View.GONE);
                    mElements.mDowngetListView.setAdapter(mElements.adapter);
                    mElements.mDowngetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            // content and title must be non-null because toString is called on
                            // them; they are passed to MessageDetail as the "content" and "title"
                            // extras.
                            String content = mList.get(position).content.toString();
                            String title = mList.get(position).title.toString();
                            Intent mIntent = new Intent();
                            mIntent.setClass(getActivity(), MessageDetail.class);
                            mIntent.putExtra("content", content);
                            mIntent.putExtra("title", title);
                            getActivity().startActivity(mIntent);
                        }



                    });
                } else {
                    mElements.mDowngetListView.setVisibility(View.GONE);
                    rl_none_info.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
                MM.sysout(e.toString());
            }

        mElements.mf_toprightbutton.setOnClickListener(this);
       mElements.textViewTitle.setText("消息");
        mElements.imageViewBack.setOnClickListener(this);
    }

    /**
     * Builds a new formatter on each call and formats the current time in the default time zone on
     * a 24-hour clock; the pattern always yields a 19-character string.
     */
    public static String getCurrentCompleteDateTimeYMDHMS() {
        java.util.Date now = new java.util.Date();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfDate.format(now);
    }


    @Override
    public void onClick(View v) {
        // The close icon and the back arrow take the same action, and only the menu button uses
        // Infointerface.
        switch(v.getId()){
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
            case R.id.imageViewMenu:
                mElements.mInfointerface.open();
                break;
            case R.id.iv_info_close:
                getActivity().onBackPressed();

                break;
        }
    }
  @Override
    public void loadSkin(Resources res) {

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * 刷新消息列表
     */
    private void refash(){
        // Reloads all Pushinfo rows and installs a fresh adapter on mDowngetListView, which
        // getmember must already have set; the empty-state view is not updated here.
        if(mElements.mDbProvider==null){
            mElements.mDbProvider = new DBProvider(getActivity());
        }
        List<Pushinfo> mList = (List<Pushinfo>) mElements.mDbProvider.getObjects("*",null,null,Pushinfo.class);
        mElements.adapter = new MessageListviewadapter(getActivity(),mList);
        mElements.adapter.notifyDataSetChanged();
        mElements.mDowngetListView.setAdapter(mElements.adapter);
    }

    /**
     * Holds the view references plus the shared DBProvider and the Infointerface captured in
     * onAttach.
     */
    private class thisElements{
        private TextView textViewTitle;
        private ImageView imageViewBack;
        private ListView mDowngetListView;
        private ImageView mf_toprightbutton;
        private MessageListviewadapter adapter;
        private DBProvider mDbProvider;
        private Infointerface mInfointerface;

    }
}
