/*
 * Turns vertical drags at either edge of a wrapped view into refresh requests.
 * onInterceptTouchEvent watches each gesture from ACTION_DOWN. Once the finger has moved past the
 * touch slop toward an edge that the mode allows and the subclass reports as reached, it claims
 * the gesture. onTouchEvent then grows the header or footer to half the drag distance. On release
 * it either holds the layout at the threshold height and calls the listener, or collapses it. The
 * refreshing flag blocks new gestures until onRefreshComplete resets both layouts.
 */
package com.valnozo.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view T: pulling at its start shows a header and refreshes, pulling at its end shows a
 * footer and loads more. The subclass places the two loading layouts and tells when T is at an edge.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * BOTH allows pulls at both edges; DISABLED allows neither, so no gesture is ever claimed.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Which edge the current gesture pulls from; it stays set from the moment a drag is claimed
	 * until it is reset.
	 */
	private static final int NONE = 0, START = 1, END = 2;

	private final T refreshableView;
	protected final LoadingLayout headerLayout;
	protected final LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener2;
	private final int touchSlop;
	private final int threshold;
	private float initY;
	private int dragging = NONE;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 3.0 this is 180 px, and since the layout height is half the
		// drag, the finger must travel 360 px to arm a refresh.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新");
		footerLayout = new LoadingLayout(context, "上拉加载", "放开加载", "正在加载");
		// Must come after both layouts are built, because createRefreshableView places them inside
		// the new view.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the wrapped view and puts headerLayout and footerLayout into it (both start at height 0). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Called while the footer grows, so the subclass can keep it in sight. */
	protected void onFooterGrown() {
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/**
	 * Has to be called once loading ends; until then onInterceptTouchEvent refuses every gesture
	 * and the layout keeps showing its refreshing label.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		dragging = NONE;
		headerLayout.reset();
		footerLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture measures from this y and forgets any direction claimed earlier.
			initY = ev.getY();
			dragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initY;
			// A direction is claimed only after more than touchSlop of travel; dy > 0 means the
			// finger moved down, which pulls at the start. Later moves back inside the slop do not
			// clear dragging for the rest of the gesture.
			if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
				dragging = START;
			} else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
				dragging = END;
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the child, so the following
		// events arrive at onTouchEvent.
		return dragging != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag claimed, the event is left unhandled here.
		if (dragging == NONE) {
			return false;
		}
		LoadingLayout layout = dragging == START ? headerLayout : footerLayout;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Height is half the finger's travel in the pull direction and never below 0. A 250 px
			// pull down from initY gives a 125 px header, and moving back past initY gives 0.
			int height = (int) Math.max(0, (dragging == START ? ev.getY() - initY : initY - ev.getY()) / 2);
			layout.pull(height, height >= threshold);
			if (dragging == END) {
				onFooterGrown();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The decision uses the height last set on the layout, not the final touch position.
			if (layout.getLayoutParams().height >= threshold) {
				refreshing = true;
				// Snaps to exactly the threshold height. dragging keeps START or END until
				// onRefreshComplete clears it.
				layout.refreshing(threshold);
				notifyRefresh(dragging == START);
			} else {
				layout.reset();
				dragging = NONE;
			}
			break;
		}
		return true;
	}

	/**
	 * Without a listener, the layout still shows its refreshing state and gestures stay blocked
	 * until onRefreshComplete.
	 */
	private void notifyRefresh(boolean fromStart) {
		if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The header or footer: a label whose height follows the pull. */
	protected static class LoadingLayout extends LinearLayout {
		private final TextView label;
		private final String pullLabel, releaseLabel, refreshingLabel;

		LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
			super(context);
			this.pullLabel = pullLabel;
			this.releaseLabel = releaseLabel;
			this.refreshingLabel = refreshingLabel;
			setGravity(Gravity.CENTER);
			label = new TextView(context);
			label.setText(pullLabel);
			addView(label);
		}

		/**
		 * The layout params must already exist, as createRefreshableView sets them; before that,
		 * getLayoutParams returns null.
		 */
		private void setHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
		}

		/**
		 * armed is true once height reaches the threshold, and it switches the text to
		 * releaseLabel.
		 */
		void pull(int height, boolean armed) {
			setHeight(height);
			label.setText(armed ? releaseLabel : pullLabel);
		}

		void refreshing(int height) {
			setHeight(height);
			label.setText(refreshingLabel);
		}

		void reset() {
			setHeight(0);
			label.setText(pullLabel);
		}
	}
}
