/*
 * Implements a vertical wheel picker that subclasses complete by supplying count, item height,
 * item drawing and a change callback. Drags and flings, read through a GestureDetector, shift a
 * pixel offset, and each half item crossed moves currentItem by one through setCurrentItem, which
 * fires onItemChanged. When a drag ends or a fling's Scroller finishes, the offset returns to zero
 * so the current item sits in the framed centre row. onDraw paints the rows around currentItem,
 * wrapping indices when cyclic.
 */
package com.dalnonor.sgccservice.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮控件的公共部分：当前项、拖动、惯性滚动、对齐与绘制框架（WheelView和DateWheelView共用）
 */
public abstract class AbstractWheel extends View {

	protected int currentItem;
	protected int visibleItems = 5;
	protected boolean cyclic;
	/**
	 * Pixel shift of the drawn rows from the aligned position; scrollItems keeps it within half an
	 * item height either way.
	 */
	private float offset;
	/**
	 * Scroller position already applied, so computeScroll feeds only the change since the previous
	 * frame.
	 */
	private int lastFlingY;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final Paint linePaint = new Paint();

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		linePaint.setColor(Color.parseColor("#3399DD"));
		linePaint.setStrokeWidth(2);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The detector reports distance as previous minus current position, so it is
				// negated to move the content with the finger.
				scrollItems(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -1000000, 1000000);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int ih = getItemHeight();
				if (ih > 0) {
					// e.g. height 250, item height 50, tap at y 230: (230 - 125) / 50 = 2.1,
					// rounded to 2, so the item two below the current one is chosen.
					int index = currentItem + Math.round((e.getY() - getHeight() / 2f) / ih);
					setCurrentItem(index);
				}
				return true;
			}
		});
	}

	/** 条目数 */
	protected abstract int getCount();

	/** 单个条目的高度（像素） */
	protected abstract int getItemHeight();

	/** 在(0,0)-(width,itemHeight)范围内画第index项 */
	protected abstract void drawItem(Canvas canvas, int index, int width, int itemHeight, boolean current);

	protected abstract void onItemChanged(int oldValue, int newValue);

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negative indices too: count 12, index -1 gives (-1 + 12) % 12 = 11; index 13
			// gives 1.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			onItemChanged(old, index);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 数据变化后重画并把当前项限制在范围内 */
	protected void dataChanged() {
		int count = getCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	private void finishScrolling() {
		offset = 0;
		invalidate();
	}

	/** 内容向下移动dy像素，超过半个条目就换到相邻项 */
	private void scrollItems(float dy) {
		int ih = getItemHeight();
		if (ih <= 0) {
			return;
		}
		int count = getCount();
		offset += dy;
		// e.g. item height 40, offset 0, dy 30: offset 30 exceeds 20, so it becomes -10 and the
		// previous item becomes current.
		while (offset > ih / 2f) {
			if (!cyclic && currentItem <= 0) {
				// At the first item of a non-cyclic wheel the content stops half an item down
				// instead of moving on.
				offset = ih / 2f;
				break;
			}
			offset -= ih;
			setCurrentItem(currentItem - 1);
		}
		while (offset < -ih / 2f) {
			if (!cyclic && currentItem >= count - 1) {
				offset = -ih / 2f;
				break;
			}
			offset += ih;
			setCurrentItem(currentItem + 1);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollItems(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return true;
		}
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		// Without a running fling the drag snaps to the current item on release; a fling snaps
		// when computeScroll sees it finish.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			finishScrolling();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// e.g. item height 50 with five visible items and no padding asks for 250 pixels.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		int ih = getItemHeight();
		if (count == 0 || ih <= 0) {
			return;
		}
		int width = getWidth();
		float top = getHeight() / 2f - ih / 2f;
		// One extra row each side, e.g. five visible items draws seven rows, so partial rows show
		// while offset is non-zero.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = (index % count + count) % count;
			}
			canvas.save();
			canvas.translate(0, top + i * ih + offset);
			drawItem(canvas, index, width, ih, i == 0);
			canvas.restore();
		}
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + ih, width, top + ih, linePaint);
	}
}
