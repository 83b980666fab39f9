/*
 * Shows a Beijing electricity bill in an expandable list with two fixed groups. Group 0 lists
 * meter reading records from the bill's cbxx list, and group 1 lists charge lines from its dfdl
 * list. The list sizes the groups through getGroupCount and getChildrenCount, then builds rows
 * through getGroupView and getChildView. Every row reads directly from the one Beijingelcbill held
 * since construction and is inflated fresh on each call.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.Beijingelcbill;
import com.dalnonor.sgccservice.utils.MoneyFormat;
import com.dalnonor.sgccservice.utils.Utils;

public class Beijingelcebilladapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Holds the bill passed to the constructor. Every count and row reads its cbxx and dfdl lists,
     * so both must be non-null once the list asks for counts.
     */
    private Beijingelcbill beijingelcbill;


    public Beijingelcebilladapter(Context mContext, Beijingelcbill beijingelcbills) {
        this.context = mContext;
        this.beijingelcbill = beijingelcbills;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the boxed position itself, not a bill record; callers that want the record must
        // index cbxx or dfdl.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both branches replace convertView with a newly inflated layout, so recycled views are
        // never reused. Any other position would return the incoming convertView unchanged, but
        // getGroupCount limits positions to 0 and 1.
        if (groupPosition == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_item1, null);
            TextView assetNo = (TextView) convertView.findViewById(R.id.assetNo);
            TextView readTypeCode = (TextView) convertView.findViewById(R.id.readTypeCode);
            TextView lastMrNum = (TextView) convertView.findViewById(R.id.lastMrNum);
            TextView thisRead = (TextView) convertView.findViewById(R.id.thisRead);
            TextView tFactor = (TextView) convertView.findViewById(R.id.tFactor);
            TextView thisReadPq = (TextView) convertView.findViewById(R.id.thisReadPq);
            TextView rsPq = (TextView) convertView.findViewById(R.id.rsPq);
            TextView settlePq = (TextView) convertView.findViewById(R.id.settlePq);

            // childPosition stays inside cbxx because getChildrenCount reports cbxx.size() for
            // this group.
            assetNo.setText(beijingelcbill.cbxx.get(childPosition).assetNo);
            readTypeCode.setText(beijingelcbill.cbxx.get(childPosition).readTypeCode);
            lastMrNum.setText(beijingelcbill.cbxx.get(childPosition).lastMrNum);
            thisRead.setText(beijingelcbill.cbxx.get(childPosition).thisRead);
            tFactor.setText(beijingelcbill.cbxx.get(childPosition).tFactor);
            thisReadPq.setText(beijingelcbill.cbxx.get(childPosition).thisReadPq);
            rsPq.setText(beijingelcbill.cbxx.get(childPosition).rsPq);
            settlePq.setText(beijingelcbill.cbxx.get(childPosition).settlePq);
        }
        if (groupPosition == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_item3, null);
            TextView it3_elecTypeName = (TextView) convertView.findViewById(R.id.it3_elecTypeName);
            TextView it3_catPrcName = (TextView) convertView.findViewById(R.id.it3_catPrcName);
            TextView it3_settlePq = (TextView) convertView.findViewById(R.id.it3_settlePq);
            TextView it3_loudaodengfentan = (TextView) convertView.findViewById(R.id.it3_loudaodengfentan);
            TextView it3_kwhPrc = (TextView) convertView.findViewById(R.id.it3_kwhPrc);
            TextView it3_catKwhAmt = (TextView) convertView.findViewById(R.id.it3_catKwhAmt);
            TextView it3_plAmt = (TextView) convertView.findViewById(R.id.it3_plAmt);
            TextView it3_kwhAmt = (TextView) convertView.findViewById(R.id.it3_kwhAmt);
            TextView it3_tAmt = (TextView) convertView.findViewById(R.id.it3_tAmt);
            it3_elecTypeName.setText(beijingelcbill.dfdl.get(childPosition).elecTypeName);
            it3_catPrcName.setText(beijingelcbill.dfdl.get(childPosition).catPrcName);
            it3_settlePq.setText(beijingelcbill.dfdl.get(childPosition).settlePq);
            // The layout field it3_loudaodengfentan is filled from the record's slPq value.
            it3_loudaodengfentan.setText(beijingelcbill.dfdl.get(childPosition).slPq);
            it3_catKwhAmt.setText(beijingelcbill.dfdl.get(childPosition).catKwhAmt);
            it3_kwhPrc.setText(beijingelcbill.dfdl.get(childPosition).kwhPrc);
            it3_plAmt.setText(beijingelcbill.dfdl.get(childPosition).plAmt);
            it3_kwhAmt.setText(beijingelcbill.dfdl.get(childPosition).kwhAmt);

            // The four amount fields are first set from the record and then set again from their
            // own text after Utils.changeText, so the changed form is what shows.
            it3_catKwhAmt.setText(Utils.changeText(it3_catKwhAmt.getText().toString()));
            it3_kwhPrc.setText(Utils.changeText(it3_kwhPrc.getText().toString()));
            it3_kwhAmt.setText(Utils.changeText(it3_kwhAmt.getText().toString()));
            it3_plAmt.setText(Utils.changeText(it3_plAmt.getText().toString()));
            MoneyFormat mMoneyFormat = new MoneyFormat();
            // Both the MoneyFormat result and the changeText figure come from this row's own tAmt,
            // not from a bill-level total.
            String daxie = mMoneyFormat.format( beijingelcbill.dfdl.get(childPosition).tAmt);
            it3_tAmt.setText("合计大写：" +daxie + "    合计：" + Utils.changeText(beijingelcbill.dfdl.get(childPosition).tAmt));
            // Only the last charge line shows the total: with three dfdl entries, child 2 shows
            // it, and children 0 and 1 hide it with GONE so they take no space.
            if(childPosition == (beijingelcbill.dfdl.size() - 1))
                it3_tAmt.setVisibility(View.VISIBLE);
            else
                it3_tAmt.setVisibility(View.GONE);

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions other than 0 or 1 fall through with a count of 0.
        int rete = 0;
        if (groupPosition == 0) {
            rete = beijingelcbill.cbxx.size();
            // A short toast appears on every call for an empty group, not just once.
            if(rete==0){
                Toast.makeText(context, "没有查表信息数据", Toast.LENGTH_SHORT).show();
            }
        }
        if (groupPosition == 1) {
            rete = beijingelcbill.dfdl.size();
            if(rete==0){
                Toast.makeText(context, "没有电费清单数据", Toast.LENGTH_SHORT).show();
            }
        }
        return rete;
    }

    /**
     * Example: group 1, child 2 combines to 0x8000000100000002.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The top bit marks a child id; the group id sits in the upper half, the child id in the
        // lower half.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32)
                | (childId & 0xFFFFFFFFL);
    }

    /**
     * Group ids pass through unchanged, so a non-negative group id keeps the top bit clear and can
     * never equal a combined child id.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // There are always two groups, even when both lists are empty; an empty group then reports
        // zero children.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group 0 uses the title1 header and every other position uses title3. No bill data is
        // bound into either header.
        if (groupPosition == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_title1, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_title3, null);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the lists change, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }


}
