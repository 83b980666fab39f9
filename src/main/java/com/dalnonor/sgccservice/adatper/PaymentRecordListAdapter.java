/*
 * Shows payment records in a list, one row per PaymentInfo. Each row holds the charge date,
 * payment mode, amount with a 元 suffix and the operator, each behind a label. Rows are recycled
 * through a view holder kept in the view's tag. The icon alternates by row parity and the divider
 * is hidden on the last row. getItem hands back the position, not the record.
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
import com.dalnonor.sgccservice.entity.PaymentInfo;

import java.util.ArrayList;

public class PaymentRecordListAdapter extends BaseAdapter
{
  private ArrayList<PaymentInfo> data;
  private Context mContext;

  public PaymentRecordListAdapter(Context context, ArrayList<PaymentInfo> paymentRecordsInfos)
  {
    this.data = paymentRecordsInfos;
    this.mContext = context;
  }

  public int getCount()
  {
    return this.data.size();
  }

  public long getItemId(int position)
  {
    return position;
  }

  public Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolderData viewHolderData;
    // Found views are looked up once per inflated row and reused on recycling through the tag.
    if (convertView == null)
    {
      viewHolderData = new ViewHolderData();
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.paymenthistory_item, null);
      viewHolderData.chargeDate = ((TextView)convertView.findViewById(R.id.history_time));
      viewHolderData.payMode = ((TextView)convertView.findViewById(R.id.history_way));
      viewHolderData.rcvAmt = ((TextView)convertView.findViewById(R.id.history_jine));
      viewHolderData.chargeEmpName = ((TextView)convertView.findViewById(R.id.history_operator));
      viewHolderData.history_imageicon = ((ImageView)convertView.findViewById(R.id.history_imageicon));
      viewHolderData.diver = convertView.findViewById(R.id.history_item_diver);
				convertView.setTag(viewHolderData);
    }
    else
    {
      viewHolderData = (ViewHolderData)convertView.getTag();
    }
    // The icon is set in both branches because a recycled row keeps the previous row's icon: row 0
    // gets history_btn2, row 1 history_btn1.
    if (position % 2 == 0) {
			viewHolderData.history_imageicon
					.setImageResource(R.drawable.history_btn2);
		} else {
			viewHolderData.history_imageicon
					.setImageResource(R.drawable.history_btn1);
		}
    // INVISIBLE keeps the divider's space, so the last row keeps the same height as the others.
    if (position == getCount()-1) {
			viewHolderData.diver.setVisibility(View.INVISIBLE);
		}else {
			viewHolderData.diver.setVisibility(View.VISIBLE);
		}
    viewHolderData.chargeDate.setText("时间: " + this.data.get(position).getChargeDate());
    viewHolderData.payMode.setText("方式: " + this.data.get(position).getPayMode());
    viewHolderData.rcvAmt.setText("金额: " + this.data.get(position).getRcvAmt() + "元");
    viewHolderData.chargeEmpName.setText("操作人: " + this.data.get(position).getChargeEmpName());
    return convertView;
  }

  /**
   * Caches one row's child views so getView skips findViewById when a row is reused.
   */
  class ViewHolderData
  {
    TextView chargeDate;
    TextView chargeEmpName;
    TextView payMode;
    TextView rcvAmt;
    LinearLayout layout;
    ImageView history_imageicon;
    View diver;

    ViewHolderData()
    {
    }
  }
}
