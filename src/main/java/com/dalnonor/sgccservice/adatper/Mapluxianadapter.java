/*
 * Adapts a list of route plans to an expandable list. Each group is one path and its children are
 * that path's steps. A non-null bus list always wins: the drive list is only consulted when the
 * bus list is null. getChildrenCount removes steps without a bus line from the path's own step
 * list, so it changes the caller's data. Rows are plain text inflated from one layout. Observer
 * registration does nothing, so the list view is never told about data changes.
 */
package com.dalnonor.sgccservice.adatper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dalnonor.sgccservice.R;

import java.util.List;

public class Mapluxianadapter implements ExpandableListAdapter {
	private List<BusPath> busPaths;
	private List<DrivePath> driverPaths;
	private Context context;

	public Mapluxianadapter(Context context, List<BusPath> busPathsList,
			List<DrivePath> driverPathslist) {
		this.context = context;
		busPaths = busPathsList;
		driverPaths = driverPathslist;

	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		// The bus list is checked first, so passing both lists shows only bus plans.
		if (busPaths != null) {
			return busPaths.size();
		}
		if (driverPaths != null) {
			return driverPaths.size();
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (busPaths != null) {
			// 去掉没有公交线路的步骤（如步行）
			for (int i = 0; i < busPaths.get(groupPosition).getSteps()
					.size(); i++) {
				if (((BusStep) busPaths.get(groupPosition).getSteps()
						.get(i)).getBusLine() == null) {
					busPaths.get(groupPosition).getSteps().remove(i);
					i--;
				}
			}
			return busPaths.get(groupPosition).getSteps()
					.size();
		}
		if (driverPaths != null) {
			return driverPaths.get(groupPosition).getSteps()
					.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself rather than the path; the ids below follow the same scheme.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(
				R.layout.maptextview, null);
		TextView maptextview_text = (TextView) view
				.findViewById(R.id.maptextview_text);
		if (busPaths != null) {
			// groupPosition starts at zero, so the first plan is labelled 公交方案0.
			maptextview_text.setText("公交方案" + groupPosition );
		} else if (driverPaths != null) {
			maptextview_text.setText("驾车方案" + groupPosition );
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.maptextview, null);
		TextView maptextview_text = (TextView) view
				.findViewById(R.id.maptextview_text);
		if (busPaths != null) {
			if (((BusStep) busPaths.get(groupPosition).getSteps()
					.get(childPosition)).getBusLine() != null) {
				// The first getBusLine() is joined through its string form, followed by boarding
				// station, alighting station and the number of stations passed.
				maptextview_text.setText(((BusStep) busPaths.get(groupPosition).getSteps()
						.get(childPosition)).getBusLine()
						+ "，\n从"
						+ ((BusStep) busPaths.get(groupPosition).getSteps()
								.get(childPosition)).getBusLine()
								.getDepartureBusStation().getBusStationName()
						+ "（上车）"
						+ "到"
						+ ((BusStep) busPaths.get(groupPosition).getSteps()
								.get(childPosition)).getBusLine()
								.getArrivalBusStation().getBusStationName()
						+ "（下车）" + "，\n总共"
						+ ((BusStep) busPaths.get(groupPosition).getSteps()
								.get(childPosition)).getBusLine()
								.getPassStations().size() + "站。");
			}
		} else if (driverPaths != null) {
			// Drive steps are not filtered, so each child shows that step's instruction text as
			// is.
			maptextview_text.setText(((DriveStep) driverPaths.get(groupPosition).getSteps()
					.get(childPosition)).getInstruction());
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when there are no groups.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// The top bit marks a child id; the group id sits in the upper half, the child id in the
		// lower half.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32)
				| (childId & 0xFFFFFFFFL);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Group ids are returned unchanged, so for small positions their top bit stays clear,
		// unlike the combined child ids.
		return groupId;
	}
}
