/*
 * Feeds a list of monthly power-charge records, one row per record, showing the year, the month,
 * the consumption in kWh and the charge in yuan. The list passed in is kept as is and indexed by
 * position for the count, the items and the rows.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.PowerChargeResult;

import java.util.ArrayList;
import java.util.List;

/** 电费电量列表展示item数据 */
public class DfdlListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PowerChargeResult.PowerCharge> mListdata;

    public DfdlListViewAdapter(Context context , List<PowerChargeResult.PowerCharge> listdata){
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.mListdata  = (ArrayList<PowerChargeResult.PowerCharge>) listdata;
    }
    @Override
    public int getCount() {
        return mListdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mListdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored.
        View view = View.inflate(context, R.layout.dfdl_listview_item, null);
        TextView month = (TextView) view.findViewById(R.id.dfdl_lisview_item_month);
        TextView year = (TextView) view.findViewById(R.id.dfdl_lisview_item_year);
        TextView dl = (TextView) view.findViewById(R.id.dfdl_lisview_item_dl);
        TextView df = (TextView) view.findViewById(R.id.dfdl_lisview_item_df);
        PowerChargeResult.PowerCharge powerCharge = mListdata.get(position);
        String smonth = powerCharge.month;
        int selc = powerCharge.elc;
        float amt = powerCharge.tAmt;
        dl.setText("电量: "+selc + "Kwh");
        df.setText("电费: "+amt + "元");
        //eg:201508 2015年8月
        year.setText(smonth.substring(0, 4) + "年");
        month.setText(smonth.subSequence(4, 6) + "月");

        return  view;
    }
}
