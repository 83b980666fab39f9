/*
 * Puts a SlidingMenu in place of the activity's whole content view and routes every content call
 * into it. setContentView fills the menu's content side, and setBehindContentView fills its menu
 * side. onCreate must run before any of these calls, since each one dereferences slidingMenu.
 * findViewById searches the window first and falls back to the menu view. Releasing Back while the
 * menu is showing only slides back to the content.
 */
package com.valnozo.framework.widget.SlidingMenu.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnozo.framework.android.BaseActivity;
import com.valnozo.framework.widget.SlidingMenu.SlidingMenu;

/** A BaseActivity whose content sits above a SlidingMenu; the menu view is set with setBehindContentView. */
public abstract class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int id) {
		// Inflating with slidingMenu as parent gives the view layout params that suit it, while
		// attachToRoot false leaves adding it to setContent.
		setContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setContentView(View v) {
		slidingMenu.setContent(v);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// The params argument is dropped, so the view keeps whatever params it already carries.
		slidingMenu.setContent(v);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(v);
	}

	/** Looks in the content first, then in the menu. */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The null check covers calls made before onCreate assigns slidingMenu, for example from
		// the superclass's own onCreate.
		if (v == null && slidingMenu != null) {
			v = slidingMenu.getMenu().findViewById(id);
		}
		return v;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the Back release, so the superclass never sees it while the menu
		// is open.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
