/*
 * Click handler for the popup's close button; it runs the same steps as OrderPopupCloseListener:
 * hide the details, show the reopen button and dismiss the window.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.view.View;

final class OrderPopupDismissListener implements View.OnClickListener {

	final OrderInfoPopup popup;
	OrderPopupDismissListener(OrderInfoPopup orderPopup) {
		popup = orderPopup;
	}
	
	@Override
	public final void onClick(View v) {
		popup.contentLayout.setVisibility(View.GONE);
		popup.reopenButton.setVisibility(View.VISIBLE);
		popup.popupWindow.dismiss();
	}
}
