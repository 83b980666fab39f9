/*
 * Supplies a ListView to the pull-to-refresh base, placing the header layout as a list header and
 * the footer layout as a list footer. Both are zero height and not selectable. The edge checks
 * read the visible children. The start counts as reached when position 0 is showing with its top
 * not above the top padding, and the end likewise at the bottom.
 */
package com.valnozo.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView with pull-to-refresh; the list holds the header (one header view) and the footer. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// isSelectable false keeps the header row from being selected or clicked as an item.
		list.addHeaderView(headerLayout, null, false);
		list.addFooterView(footerLayout, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// An empty list with no child view counts as ready, so it can always be pulled.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		View last = list.getChildAt(list.getChildCount() - 1);
		// getCount includes the header and footer rows, so the last position is the footer itself.
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	protected void onFooterGrown() {
		ListView list = getRefreshableView();
		// Scrolls to the last row, the footer, so it stays on screen while it grows.
		list.setSelection(list.getCount() - 1);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
