/*
 * A full-screen popup that lists a fixed set of code and label pairs, chosen by the type argument,
 * and lets the user tick one entry. Tapping a row stores its code in the shared select field and
 * rebuilds the list. While the rows are rebuilt, the row whose code matches select shows a check
 * mark and sends that code to the fragment's handler as a message with what 1 and a "number"
 * extra. The top-left button only dismisses the window.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.fragment.YingyewangdianFragment;

import java.util.ArrayList;
import java.util.List;

public class Yingyewangdiantypepopwindow extends PopupWindow implements
        View.OnClickListener {

    private Context context;
    private List<data> mList;
    private Listadapter listadapter;
    /**
     * Code of the ticked entry; it starts empty, so no row is ticked until the first tap.
     */
    private String select;
    /**
     * The fragment is passed as the Handler callback, so messages reach it on the looper of the
     * thread that builds this popup.
     */
    private Handler mHandler;
    /**
     * First visible row, saved before rebinding so the scroll position can be put back.
     */
    private int lastposition;
    private ListView yydp_listview;
    private Button yydp_topleftbutton;

    public Yingyewangdiantypepopwindow(Context context,
                                       YingyewangdianFragment yFragment, int type) {
        super(context);
        mHandler = new Handler(yFragment);
        select = "";
        // Type 0 gives the outlet categories with two-digit codes; only types 0 and 1 fill the
        // list.
        if (type == 0) {

            mList = new ArrayList<data>();
            mList.add(new data("00", "全部"));
            mList.add(new data("01", "营业厅"));
            mList.add(new data("02", "电费代收点"));
            mList.add(new data("03", "自助营业厅"));
            mList.add(new data("04", "电力缴费厅"));
            mList.add(new data("05", "充电站"));
            mList.add(new data("06", "换电站"));
            mList.add(new data("07", "充换电站"));
            mList.add(new data("99", "其他"));
        }

        if (type == 1) {

            mList = new ArrayList<data>();

            mList.add(new data("DDQCWD", "电动汽车网点"));
            mList.add(new data("JFWDLX", "缴费网点类型"));
        }
        this.context = context;
        listadapter = new Listadapter();
        RelativeLayout mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.yingyewangdianpopwindow, null);
        yydp_listview = (ListView) mLayout.findViewById(R.id.yydp_listview);
        yydp_topleftbutton = (Button) mLayout.findViewById(R.id.yydp_topleftbutton);
        yydp_topleftbutton.setOnClickListener(this);
        this.setContentView(mLayout);
        this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
        yydp_listview.setAdapter(listadapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yydp_topleftbutton:
                dismiss();// 点击按钮让PopupWindow消失
                break;
            default:
                break;
        }
    }

    private class Listadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; the code is read back from the row's tag
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored, so each row
            // carries its own tag and click listener.
            RelativeLayout mLayout = (RelativeLayout) LayoutInflater.from(
                    context).inflate(R.layout.busitype_listview, null);

            TextView busiTypeNameTextView = (TextView) mLayout
                    .findViewById(R.id.busiTypeNameTextView);
            ImageView confirmImageView = (ImageView) mLayout
                    .findViewById(R.id.confirmImageView);
            busiTypeNameTextView.setText(mList.get(position).name);
            busiTypeNameTextView.setTag(mList.get(position).number);
            // The click listener reads this tag to set select.
            mLayout.setTag(mList.get(position).number);
            // A match both shows the tick and notifies the fragment, so the message goes out each
            // time this row is rebuilt, e.g. after a tap or while scrolling, not just once per
            // tap.
            if (select != ""
                    && select.equals(mList.get(position).number)) {
                confirmImageView.setVisibility(View.VISIBLE);
                confirmImageView.setBackgroundResource(R.drawable.icon_14choose);// 设置选中的勾勾
                // 把选中的值通知给Fragment
                Bundle mBundle = new Bundle();
                mBundle.putString("number", mList.get(position).number);
                Message message = new Message();
                message.what = 1;
                message.setData(mBundle);
                mHandler.sendMessage(message);
            } else {
                confirmImageView.setVisibility(View.INVISIBLE);
            }
            // Even rows get 251 per channel and odd rows 245, giving striped rows.
            if (position % 2 == 0) {
                mLayout.setBackgroundColor(Color.rgb(251, 251, 251));
            } else {
                mLayout.setBackgroundColor(Color.rgb(245, 245, 245));
            }
            mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Record the tapped code, then rebuild the rows so the old tick clears and the
                    // new one appears.
                    select = v.getTag().toString();
                    lastposition = yydp_listview.getFirstVisiblePosition();
                    listadapter.notifyDataSetChanged();
                    // Setting the adapter again scrolls back to the top, so the saved first
                    // visible position is applied after it.
                    yydp_listview.setAdapter(listadapter);
                    yydp_listview.setSelection(lastposition);
                }
            });
            return mLayout;
        }
    }

    private class data {

        String name, number;

        /**
         * Takes the code first and the label second, the reverse of the field order.
         */
        public data(String number, String name) {
            this.name = name;
            this.number = number;
        }
    }

}
