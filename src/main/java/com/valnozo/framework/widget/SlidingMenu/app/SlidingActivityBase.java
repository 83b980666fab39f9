/*
 * Lists the calls an activity offers to host a sliding menu: setting the menu's content, reaching
 * the menu, and opening, closing or toggling it.
 */
package com.valnozo.framework.widget.SlidingMenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.valnozo.framework.widget.SlidingMenu.SlidingMenu;

public interface SlidingActivityBase {
	void setBehindContentView(int id);
	void setBehindContentView(View v);
	void setBehindContentView(View v, ViewGroup.LayoutParams params);
    SlidingMenu getSlidingMenu();
    void toggle();
    void showContent();
	void showMenu();
	void showSecondaryMenu();
	void setSlidingActionBarEnabled(boolean b);
}
