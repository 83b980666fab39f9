/*
 * Places a menu frame behind a content frame and opens the menu by sliding the content sideways
 * over 250 ms while the menu fades in by fadeDegree. showMenu and showContent set menuShowing,
 * slide moves the views to match it, and onSizeChanged applies it again without animation. While
 * the menu is open, touches in the uncovered content strip are taken from the children, and
 * lifting the finger there closes the menu.
 */
package com.valnozo.framework.widget.SlidingMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu behind the content: opening it slides the content aside, leaving behindOffset pixels of the
 * content visible; touching that strip closes the menu. Only opened and closed from code.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(context);
		// It is added second, so the content is drawn over the menu.
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return behind;
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeBehind();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		placeBehind();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		slide(true);
	}

	public void showSecondaryMenu() {
		// There is only one menu, so this opens the same one as showMenu.
		showMenu();
	}

	public void showContent() {
		menuShowing = false;
		slide(true);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void placeBehind() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		// The margin is on the side where the content stays, e.g. in LEFT mode the menu leaves the
		// rightmost behindOffset pixels free.
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
	}

	private float openTranslation() {
		// With width 1080 and behindOffset 200, the content moves 880 px right in LEFT mode or
		// left in RIGHT mode; max stops the move from going the other way.
		int shift = Math.max(0, getWidth() - behindOffset);
		return mode == RIGHT ? -shift : shift;
	}

	private void slide(boolean animate) {
		float target = menuShowing ? openTranslation() : 0;
		// Cancelling first makes a new toggle start from the current position.
		above.animate().cancel();
		behind.animate().cancel();
		if (menuShowing) {
			behind.setVisibility(View.VISIBLE);
		}
		// Before layout the width is 0 and the open position unknown, so the state is set at once
		// and onSizeChanged applies it again later.
		if (!animate || getWidth() == 0) {
			above.setTranslationX(target);
			behind.setAlpha(1f);
			behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
			return;
		}
		// With fadeDegree 0.35, opening fades the menu from 0.65 to 1 and closing fades it back to
		// 0.65.
		behind.setAlpha(menuShowing ? 1f - fadeDegree : 1f);
		behind.animate().alpha(menuShowing ? 1f : 1f - fadeDegree).setDuration(250);
		above.animate().translationX(target).setDuration(250).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// This is checked when the animation ends, so opening again during a close keeps
				// the menu visible.
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		slide(false);
	}

	/** True where the part of the content left visible by the open menu is. */
	private boolean inContentStrip(MotionEvent ev) {
		return mode == RIGHT ? ev.getX() < behindOffset : ev.getX() > getWidth() - behindOffset;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && inContentStrip(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && inContentStrip(ev)) {
			showContent();
		}
		// Returning true while the menu is open takes the whole gesture, so the up event arrives
		// here.
		return true;
	}
}
