/*
 * Turns a list row into a swipe-to-reveal item: dragging the open_service_item view left slides it
 * over the open_service_delete view, and on release it animates either to fully open at minus the
 * delete view's width or back to closed. mCurrentdeltaX keeps the resting offset between gestures,
 * 0 when closed and -mViewWidth when open, and every drag is measured from it. The return value of
 * onTouch turns true once a drag passes the touch slop, so the swipe then consumes events.
 */
package com.dalnonor.sgccservice.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dalnonor.sgccservice.R;
import com.dalnonor.sgccservice.utils.MM;

public class UndoListViewTouchListener implements View.OnTouchListener {

	private View mView;
	private TextView deleteView;
	boolean isOnclick=false;
	private float mDownX;
	private int mViewWidth = 0;
	private boolean mDismiss = false;
	private float mCurrentdeltaX;
	private int mSlop;
	public UndoListViewTouchListener(View view) {
		this.mView = view.findViewById(R.id.open_service_item);
		this.deleteView = (TextView) view.findViewById(R.id.open_service_delete);
		ViewConfiguration vc = ViewConfiguration.get(view.getContext());
		mSlop = vc.getScaledTouchSlop();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The width is read lazily, because before layout getWidth returns 0; a width below 2 is
		// re-read on each event.
		if (mViewWidth < 2) {
			mViewWidth = deleteView.getWidth();
		}
		MM.sysout("底部控件宽度：mViewWidth : " + mViewWidth);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			MM.sysout("ACTION_DOWN");
			isOnclick=false;
			mDownX = event.getRawX();

			MM.sysout("手指的左上角的X：mDownX : " + mDownX);

			// DOWN is passed to the row itself, and with isOnclick reset the event is not consumed
			// here, so an ordinary tap still reaches the row.
			v.onTouchEvent(event);
			break;
		}
		case MotionEvent.ACTION_UP: {
			MM.sysout("ACTION_UP");
			float deltaX_up = event.getRawX() - mDownX;
			if (mDismiss) {
				// Opens when the finger moved left more than half the width or right by less than
				// half; with width 200, left 150 opens, left 60 closes, right 50 stays open and
				// right 150 closes.
				if (!((deltaX_up < -mViewWidth / 2)
						|| (deltaX_up > 0 && deltaX_up < mViewWidth / 2))) {
					ViewPropertyAnimator.animate(mView).translationX(0)
							.alpha(1).setDuration(100)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									mCurrentdeltaX = 0;
									deleteView.setClickable(false);
								}
							});

				} else {
					ViewPropertyAnimator.animate(mView)
							.translationX(-mViewWidth).alpha(1).setDuration(100)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									mCurrentdeltaX = -mViewWidth;
									deleteView.setClickable(true);
								}
							});
				}
				// This interim value is replaced by 0 or -mViewWidth when the animation ends;
				// until then the MOVE guard, which checks for exactly those values, blocks
				// dragging.
				mCurrentdeltaX = deltaX_up;
				mDismiss = false;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			MM.sysout("ACTION_MOVE");
			// Adds the resting offset, so from open at -200 a 50 px drag right gives -150.
			float deltaX_move = (event.getRawX() - mDownX) + mCurrentdeltaX;
			if (Math.abs(deltaX_move) > mSlop) {
				mDismiss = true;
				// Translation is applied only while the row stays within [-mViewWidth, 0],
				// measured from a closed or an open rest.
				if (((mCurrentdeltaX == 0) && (deltaX_move < 0) && (deltaX_move >= -mViewWidth))
						|| ((mCurrentdeltaX == -mViewWidth)
								&& (deltaX_move > -mViewWidth) && (deltaX_move <= 0))) {
					ViewHelper.setTranslationX(mView, deltaX_move);
				}
				isOnclick=true;
			}
			break;
		}
		default: {

			break;
		}
		}

		return isOnclick;
	}
}
