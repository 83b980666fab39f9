/*
 * Builds a filter dialog for outlet types, shows the types as radio buttons in a FlowRadioGroup,
 * and reports the chosen type to the fragment through a Handler. The province number picks the
 * option set: "110000" gets the three-entry list, and any other value gets the eight-entry list.
 * The initial choice comes from the select argument, and each button click updates selectIndex.
 * The confirm button sends a message with what 3901 carrying the option's name, number and index,
 * then closes the dialog.
 */
package com.dalnonor.sgccservice.adatper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.fragment.YingyewangdianFragment;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.widget.FlowRadioGroup;

import java.util.ArrayList;

public class Location_Shaixuan_popwindow extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageButton dw_sx_ok_bt;
    private FlowRadioGroup myradiogroup;
    /**
     * Indexes whichever option list is in use. It starts at the constructor's select value and
     * must lie inside that list, because getChildAt and the list lookups both use it.
     */
    private int selectIndex = 0 ;
    private ArrayList mLxList;
    private ArrayList mBJLxList;
    private Handler mHandler;
    private String privicenumber;


    public Location_Shaixuan_popwindow(Context context , final YingyewangdianFragment yFragment , String privicenumber , int select) {
        super(context, R.style.NobackDialog);
        this.context = context;
        this.selectIndex = select;
        this.privicenumber = privicenumber;


        View mLayout = LayoutInflater.from(context).inflate(R.layout.dingwei_shaixuan_popwindow, null);
        dw_sx_ok_bt = (ImageButton) mLayout.findViewById(R.id.dw_sx_ok_bt);
        myradiogroup = (FlowRadioGroup) mLayout.findViewById(R.id.myradiogroup);
        dw_sx_ok_bt.setOnClickListener(this);

        // The fragment serves as the Handler's callback, so it handles message 3901 on the Looper
        // of the thread running this constructor.
        mHandler = new Handler(yFragment);

        mLxList = new ArrayList();
        // Each entry pairs a code with its label; the data constructor takes the code first and
        // the name second.
        mLxList.add(new data("00", "全部"));
        mLxList.add(new data("01", "营业厅"));
        mLxList.add(new data("02", "电费代收点"));
        mLxList.add(new data("03", "自助营业厅"));
        mLxList.add(new data("04", "电力缴费厅"));
        mLxList.add(new data("05", "充电站"));
        mLxList.add(new data("06", "换电站"));
        mLxList.add(new data("07", "充换电站"));


        mBJLxList = new ArrayList();
        mBJLxList.add(new data("ALL", "全部"));
        mBJLxList.add(new data("JFWDLX", "缴费网点类型"));
        mBJLxList.add(new data("DDQCWD", "电动汽车网点"));

        // Buttons are added in list order, so each button's child index equals its entry's index
        // in the list. The click listeners and the confirm handler both rely on this match.
        if(privicenumber.equals("110000")){
            for (int i = 0; i < mBJLxList.size(); i++) {
                RadioButton tempButton = addMyRadioButton(((data) mBJLxList.get(i)).getName());
                myradiogroup.addView(tempButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }else{
            for (int i = 0; i < mLxList.size(); i++) {
                RadioButton tempButton = addMyRadioButton(((data) mLxList.get(i)).getName());
                int radiobtnWith = context.getResources().getDrawable(R.drawable.radio_off).getIntrinsicHeight()+10;
                MM.sysout("tempButton height: "+radiobtnWith);

                myradiogroup.addView(tempButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        // If select falls outside the list, for example 3 when privicenumber is "110000",
        // getChildAt returns null and this line throws NullPointerException.
        myradiogroup.check(myradiogroup.getChildAt(selectIndex).getId());

        for (int i = 0; i < myradiogroup.getChildCount(); i++) {
            // A final copy made in each pass lets each listener record its own position rather
            // than the loop's last value.
            final int tempIndex = i;
            myradiogroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIndex = tempIndex;

                }
            });
        }


        /** 筛选的确定 按钮 */
        dw_sx_ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at selectIndex from the same list the buttons were built from,
                // so the code and label match the button last clicked.
                data d ;
                if(privicenumber.equals("110000")){
                    d= (data) mBJLxList.get(selectIndex);
                   dismiss();
                }else{
                    d = (data) mLxList.get(selectIndex);
                }
                // The receiver gets the label under "name", the code under "number" and the
                // position under "selectIndex".
                Bundle mBundle = new Bundle();
                mBundle.putString("name", d.name);
                mBundle.putString("number", d.number);
                mBundle.putInt("selectIndex", selectIndex);

                Message message = new Message();
                message.what = 3901;
                message.setData(mBundle);
                mHandler.sendMessage(message);

                dismiss();



            }
        });

        setContentView(mLayout);
    }


    /**
     * Gives a button centered 14sp grey text and the radio_selector drawable. It gets no id and no
     * listener here.
     */
    private RadioButton addMyRadioButton(String name) {
        RadioButton tempButton = new RadioButton(context);
        tempButton.setText(name);
        tempButton.setGravity(Gravity.CENTER);
        tempButton.setTextSize(14f);
        tempButton.setTextColor(Color.rgb(110, 114, 117));
        tempButton.setButtonDrawable(R.drawable.radio_selector);
        return tempButton;
    }





    /**
     * Pairs an outlet-type code, held in number, with its display label, held in name.
     */
    private class data {
        String name;
        String number;
        public data(String number , String name){
            this.name = name;
            this.number = number;
        }
        public String getNumber() {
            return number;
        }
        public String getName() {
            return name;
        }
    }


    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.dw_sx_ok_bt:

                if(privicenumber.equals("110000")){
                    String name = ((data) mBJLxList.get(selectIndex)).getName();
                    String number = ((data) mBJLxList.get(selectIndex)).getNumber();

                }else{
                    String name = ((data) mLxList.get(selectIndex)).getName();
                    String number = ((data) mLxList.get(selectIndex)).getNumber();

                }

                dismiss();

                break;

        }

    }




}
