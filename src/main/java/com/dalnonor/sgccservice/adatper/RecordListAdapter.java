/*
 * Adapts a linked list of payment records for a ListView, filling each recycled row with meter
 * number, date, amount of electricity bought, money paid and balance date, each behind a Chinese
 * label. Rows alternate between two history icons, and the divider is hidden under the final row.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.Record;

import java.util.LinkedList;

public class RecordListAdapter extends BaseAdapter {
    private LinkedList<Record> data;
    private Context mContext;

    public RecordListAdapter(Context context, LinkedList<Record> paymentRecordsInfos) {
        this.data = paymentRecordsInfos;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so click handling must take records from the list
        // passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderData viewHolderData;
        // The holder kept in the row's tag lets a recycled row skip the view lookups.
        if (convertView == null) {
            viewHolderData = new ViewHolderData();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.payment_record_item, null);
            viewHolderData.meterNo = (TextView) convertView.findViewById(R.id.meterNo);
            viewHolderData.purchaseDate = (TextView) convertView.findViewById(R.id.purchaseDate);
            viewHolderData.purchasePq = (TextView) convertView.findViewById(R.id.purchasePq);
            viewHolderData.purchaseAmt = (TextView) convertView.findViewById(R.id.purchaseAmt);
            viewHolderData.chargeEmpName = (TextView) convertView.findViewById(R.id.chargeEmpName);
            viewHolderData.history_imageicon = (ImageView) convertView.findViewById(R.id.history_imageicon);
            viewHolderData.diver= convertView.findViewById(R.id.history_item_diver);
            convertView.setTag(viewHolderData);
        } else {
            viewHolderData = (ViewHolderData) convertView.getTag();
        }
        // Even positions use history_btn2 and odd ones history_btn1, so the icons alternate down
        // the list.
        if (position % 2 == 0)
            viewHolderData.history_imageicon.setImageResource(R.drawable.history_btn2);
        else
            viewHolderData.history_imageicon.setImageResource(R.drawable.history_btn1);

        // With three records only position 2 has its divider made invisible; INVISIBLE keeps the
        // divider's space, and the else branch shows it again on a recycled row that was once
        // last.
        if(position==(getCount()-1))
            viewHolderData.diver.setVisibility(View.INVISIBLE);
        else
            viewHolderData.diver.setVisibility(View.VISIBLE);

        // get(position) on a LinkedList walks the list from its nearer end, and it runs five times
        // per row here.
        viewHolderData.meterNo.setText("电表编号:" + this.data.get(position).getMeterNo());
        viewHolderData.purchaseDate.setText("时间:" + this.data.get(position).getPurchaseDate());
        viewHolderData.purchasePq.setText("购电量:" + this.data.get(position).getPurchasePq());
        viewHolderData.purchaseAmt.setText("金额:" + this.data.get(position).getPurchaseAmt());
        // The chargeEmpName view shows the record's balance date.
        viewHolderData.chargeEmpName.setText("批次:" + this.data.get(position).getBalanceDate());

        return convertView;
    }


    class ViewHolderData {
        LinearLayout layout;
        TextView purchaseDate, meterNo, purchasePq, purchaseAmt, chargeEmpName;
        ImageView history_imageicon;
        View diver;
    }
}
