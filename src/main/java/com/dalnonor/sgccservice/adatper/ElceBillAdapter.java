/*
 * Shows a general electricity bill in an expandable list with two groups. Group 0 lists meter
 * reading records from cbxx, and group 1 lists charge lines from dfdl. Rows are inflated fresh on
 * each bind from the single ElectricalBillInfo the adapter holds, and the type name and grand
 * total come from the bill itself, not from each charge line. When the stored area code marks
 * Shanghai, two amount columns are hidden in both the group 1 header and its rows, so the two stay
 * aligned. The two setters write into the shared bill, and their values appear when rows next
 * bind.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.entity.ElectricalBillInfo;
import com.dalnonor.sgccservice.utils.MM;
import com.dalnonor.sgccservice.utils.MoneyFormat;
import com.dalnonor.sgccservice.utils.Utils;

/**----Bill Adapter electric
 * ExpandableListAdapter */
public class ElceBillAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Shared with whoever created the adapter. The setters below write into it, and every count
     * and bind reads from it.
     */
    private ElectricalBillInfo electricalBillInfo;


    public ElceBillAdapter(Context context , ElectricalBillInfo electricalBillInfo){
        this.context = context;
        this.electricalBillInfo = electricalBillInfo;
    }
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the boxed position, not the bill record.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both branches discard convertView and inflate a new layout, so no row view is recycled.
        if(groupPosition == 0){
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_item1, null);
            TextView assetNo = (TextView)convertView.findViewById(R.id.assetNo);
            TextView readTypeCode = (TextView)convertView.findViewById(R.id.readTypeCode);
            TextView lastMrNum = (TextView)convertView.findViewById(R.id.lastMrNum);
            TextView thisRead = (TextView)convertView.findViewById(R.id.thisRead);
            TextView tFactor = (TextView)convertView.findViewById(R.id.tFactor);
            TextView thisReadPq = (TextView)convertView.findViewById(R.id.thisReadPq);
            TextView rsPq = (TextView)convertView.findViewById(R.id.rsPq);
            TextView settlePq = (TextView)convertView.findViewById(R.id.settlePq);

            // childPosition stays inside cbxx because getChildrenCount reports cbxx.size() for
            // group 0.
            assetNo.setText(electricalBillInfo.cbxx.get(childPosition).assetNo);
            readTypeCode.setText(electricalBillInfo.cbxx.get(childPosition).readTypeCode);
            lastMrNum.setText(electricalBillInfo.cbxx.get(childPosition).lastMrNum);
            thisRead.setText(electricalBillInfo.cbxx.get(childPosition).thisRead);
            tFactor.setText(electricalBillInfo.cbxx.get(childPosition).tFactor);
            thisReadPq.setText(electricalBillInfo.cbxx.get(childPosition).thisReadPq);
            rsPq.setText(electricalBillInfo.cbxx.get(childPosition).rsPq);
            settlePq.setText(electricalBillInfo.cbxx.get(childPosition).settlePq);
        }

        if(groupPosition == 1){
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_item2, null);
            TextView elecTypeName = (TextView)convertView.findViewById(R.id.elecTypeName);
            TextView catPrcName = (TextView)convertView.findViewById(R.id.catPrcName);
            // This looks up the same settlePq id that group 0 uses, but in the separate item2
            // layout.
            TextView settlePqj = (TextView)convertView.findViewById(R.id.settlePq);
            TextView kwhPrc = (TextView)convertView.findViewById(R.id.kwhPrc);
            TextView catKwhAmt = (TextView)convertView.findViewById(R.id.catKwhAmt);

            TextView plAmt = (TextView)convertView.findViewById(R.id.plAmt);
            // Hides catKwhAmt and plAmt to match the two header columns that getGroupView hides.
            // Both fields are still filled below; they are just not shown.
            if(isShanghai()){
                catKwhAmt.setVisibility(View.GONE);
                plAmt.setVisibility(View.GONE);

            }

            TextView kwhAmt = (TextView)convertView.findViewById(R.id.kwhAmt);
            TextView tAmt = (TextView)convertView.findViewById(R.id.tAmt);

            // Every charge line shows the same bill-level elecTypeName, unlike the per-row fields
            // that follow.
            elecTypeName.setText(electricalBillInfo.elecTypeName);
            catPrcName.setText(electricalBillInfo.dfdl.get(childPosition).catPrcName);
            settlePqj.setText(electricalBillInfo.dfdl.get(childPosition).settlePq);
            kwhPrc.setText(electricalBillInfo.dfdl.get(childPosition).kwhPrc);
            catKwhAmt.setText(electricalBillInfo.dfdl.get(childPosition).catKwhAmt);
            plAmt.setText(electricalBillInfo.dfdl.get(childPosition).plAmt);
            kwhAmt.setText(electricalBillInfo.dfdl.get(childPosition).kwhAmt);

            // Only these three amounts are set again from their own text after Utils.changeText.
            // kwhPrc, catPrcName and settlePq are shown as received.
            catKwhAmt.setText(Utils.changeText(catKwhAmt.getText().toString()));
            plAmt.setText(Utils.changeText(plAmt.getText().toString()));
            kwhAmt.setText(Utils.changeText(kwhAmt.getText().toString()));


            // Joins the MoneyFormat result of the bill-level tAmt with the raw tAmt. The whole
            // string, labels included, then goes through Utils.changeText.
            StringBuilder sB1 = new StringBuilder("       合计大写：");
            String s1 = new MoneyFormat().format(electricalBillInfo.tAmt);
            StringBuilder sB2 = sB1.append(s1).append("        合计:");
           String s2 = sB2 + electricalBillInfo.tAmt;
            tAmt.setText(Utils.changeText(s2));
            MM.sysout("------"+electricalBillInfo.dfdl.size());


            // Only the last charge line keeps the total: with dfdl size 2, child 1 shows it and
            // child 0 hides it with GONE.
            if(childPosition == (electricalBillInfo.dfdl.size() - 1))
                tAmt.setVisibility(View.VISIBLE);
            else
                tAmt.setVisibility(View.GONE);


        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions other than 0 or 1 give zero children, and no toast is shown for an empty
        // group.
        return  groupPosition==0 ? (electricalBillInfo.cbxx.size()) :
                ( (groupPosition==1)? electricalBillInfo.dfdl.size() : 0
                );
    }

    /**
     * Example: group 1, child 3 combines to 0x8000000100000003. Group ids pass through unchanged,
     * so a non-negative group id never equals a child id.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The top bit marks a child id; the group id sits in the upper half, the child id in the
        // lower half.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32)
                | (childId & 0xFFFFFFFFL);
    }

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
        // There are always two groups, even when cbxx or dfdl is empty.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any other position would return the incoming convertView unchanged, but getGroupCount
        // keeps positions to 0 and 1.
        if(groupPosition==0){
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_title1, null);
        }
        if(groupPosition==1){
            convertView = LayoutInflater.from(context).inflate(R.layout.elce_bill_title2, null);
            // These two header columns match catKwhAmt and plAmt, which each group 1 row hides.
            if(isShanghai()){
                TextView mldf = (TextView)convertView.findViewById(R.id.dfdl_mldf);
                TextView dzdf = (TextView)convertView.findViewById(R.id.dfdl_dzdf);
                mldf.setVisibility(View.GONE);
                dzdf.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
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

    /**
     * Overwrites the type name in the shared bill. Every group 1 row reads it on its next bind.
     */
    public void setElecTypeName(String elecTypeName)
    {
         this.electricalBillInfo.elecTypeName= elecTypeName;
    }
    /**
     * Overwrites the bill-level total. The last group 1 row passes it to MoneyFormat.format and
     * prints it the next time it binds.
     */
    public void settAmt(String tAmt)
    {
        this.electricalBillInfo.tAmt= tAmt;
    }

    /** 上海需要隐藏 **/
    private boolean isShanghai(){
        // Reads the area code stored under "areaNo" in the private preferences file
        // "loginresultdbentity_local". Only "310000" returns true. A missing key reads as "", and
        // any exception is logged and treated as false. This runs on every bind of a group 1 row
        // and of its header.
        try {
            SharedPreferences sp = context.getSharedPreferences("loginresultdbentity_local", Context.MODE_PRIVATE);
            String areaNo = sp.getString("areaNo", "");
            if(areaNo.equals("310000")){
                return true;
            }
        } catch (Exception e) {
            MM.sysout(e.toString());
            return false;
        }
        return false;
    }

}
