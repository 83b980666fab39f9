/*
 * Draws a 3×3 grid of dots and turns one touch drag into an ordered list of cells. A press clears
 * the old pattern, dragging over an unselected dot adds it, and lifting the finger hands a copy of
 * the list to the listener. pattern and selected are always changed together, so no cell is added
 * twice. The display mode only picks the colour, and clearPattern sets it back to Correct.
 */
package com.dalnonor.sgccservice.widget.jiugongge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 3×3 手势图案：按住依次划过圆点，抬起时把划过的点交给 OnPatternListener */
public class LockPatternView extends View {

	public static class Cell {
		/**
		 * Each position has one shared instance, built once, so cells can be compared with == and
		 * of never allocates.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}
		private final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();
		void onPatternCleared();
		void onPatternCellAdded(List<Cell> pattern);
		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private final boolean[][] selected = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private float touchX, touchY;
	private boolean inProgress;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : selected) {
			Arrays.fill(row, false);
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	/**
	 * Each cell is a third of the smaller padded side, so the grid stays square.
	 */
	private float cellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
	}

	/** The cell whose circle holds (x, y), or null. */
	private Cell hit(float x, float y) {
		// A touch counts only within 35% of a cell's size from a dot's centre, so dragging through
		// the gaps selects nothing; with size 100 the radius is 35.
		float radius = cellSize() * 0.35f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c), dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private void add(Cell cell) {
		if (!pattern.isEmpty()) {
			// 跨过中间点时把中间点也加上
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row, dc = cell.column - last.column;
			// A move of two rows, two columns, or both, with the other offset zero or two, crosses
			// a middle cell. Going from (0,0) to (2,2) adds (1,1) first, while (0,0) to (1,2) adds
			// nothing in between.
			if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
				Cell mid = Cell.of(last.row + dr / 2, last.column + dc / 2);
				if (!selected[mid.row][mid.column]) {
					add(mid);
				}
			}
		}
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			// Each listener gets a new copy, so later changes to the pattern don't touch the list
			// it keeps.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		Cell cell = hit(touchX, touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press reports cleared and then start, and adds a first cell only if it lands on a
			// dot.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			if (cell != null) {
				add(cell);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress && cell != null && !selected[cell.row][cell.column]) {
				add(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				// Lifting the finger without having touched any dot reports nothing.
				if (!pattern.isEmpty() && listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears the pattern without calling onPatternCleared.
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int color = displayMode == DisplayMode.Wrong ? Color.rgb(0xE0, 0x30, 0x30) : Color.rgb(0x20, 0x80, 0xE0);
		paint.setStrokeWidth(size * 0.08f);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		// While the finger is down, one more line runs from the last cell to the touch point.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(size * 0.03f);
				paint.setColor(selected[r][c] ? color : Color.GRAY);
				canvas.drawCircle(centerX(c), centerY(r), size * 0.3f, paint);
				if (selected[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(c), centerY(r), size * 0.1f, paint);
				}
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
