/*
 * Click handler for the order message area: it hides the popup's detail layout, shows the reopen
 * button and dismisses the window, and OrderInfoPopup.show undoes the first two steps.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;

final class OrderPopupCloseListener implements View.OnClickListener {

	final OrderInfoPopup popup;
	OrderPopupCloseListener(OrderInfoPopup orderPopup) {
		popup = orderPopup;
	}

	@Override
	public final void onClick(View v) {
		popup.contentLayout.setVisibility(View.GONE);
		popup.reopenButton.setVisibility(View.VISIBLE);
		popup.popupWindow.dismiss();
	}
}
