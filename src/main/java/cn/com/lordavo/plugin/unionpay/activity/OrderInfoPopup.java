/*
 * Shows the current order's details in a full-screen PopupWindow that drops down from an anchor
 * view. show inflates the layout, finds each view by an id resolved through ResHelper, fills the
 * text views from the shared Configure.orderInfoEntity and attaches two click listeners.
 * OrderPopupCloseListener and OrderPopupDismissListener reach back into the package-private
 * contentLayout, reopenButton and popupWindow fields, so show must run before either listener
 * fires. Each call builds a new window and rebinds every field.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.lordavo.plugin.unionpay.system.Configure;
import cn.com.lordavo.plugin.unionpay.system.LayoutKeys;
import cn.com.lordavo.plugin.unionpay.system.StringKeys;
import cn.com.lordavo.plugin.unionpay.system.ViewIdKeys;
import cn.com.lordavo.plugin.unionpay.util.ResHelper;
import cn.com.lordavo.plugin.unionpay.util.StringUtils;

/**
 * 订单信息显示弹出框
 */
public final class OrderInfoPopup {
	
	private TextView nameText;
	private TextView amountText;
	private TextView numberText;
	private TextView dateText;
	private TextView descriptionText;
	private Button confirmButton;
	/**
	 * Package-private, like reopenButton and popupWindow, so both listener classes can hide it and
	 * dismiss the window.
	 */
	LinearLayout contentLayout;
	private TextView tipText;
	Button reopenButton;
	PopupWindow popupWindow;
	
	private LinearLayout triggerLayout;
	
	/**
	 * anchor is the view the popup drops down from. Every id looked up here must exist in the
	 * layout, or the field stays null and the setVisibility calls below fail.
	 */
	public final void show(Context context, View anchor) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(ResHelper.getLayoutId(
				LayoutKeys.showOrderIncludeLayout, context), null);
		// The window fills its parent in both directions, and each show call replaces the window
		// held in this field.
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		nameText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeMerchantNameText, context));
		
		amountText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeAmountText, context));
		numberText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeOrderIdText, context));
		dateText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeTradeTimeText, context));
		descriptionText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeCupsQidText, context));
		confirmButton = (Button) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeCloseButton, context));
		contentLayout = (LinearLayout) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeOrderMoreLayout, context));
		tipText = (TextView) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeOrderMoreBackground, context));
		reopenButton = (Button) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeOpenButton, context));
		triggerLayout = (LinearLayout) view.findViewById(
				ResHelper.getViewId(ViewIdKeys.payTypeOrderMsgLayout, context));
		// Resets the expanded state on each show, since both listeners leave contentLayout hidden
		// and reopenButton visible when they close the popup.
		contentLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		reopenButton.setVisibility(View.GONE);
		
		// With no order entity the text views keep their layout defaults and only the listeners
		// are attached.
		if (Configure.orderInfoEntity != null) {
			nameText.setText(Configure.orderInfoEntity.getMerchantName());
			// A null amount leaves amountText unchanged; otherwise the formatted amount is
			// followed by the localized yuan suffix.
			if (Configure.orderInfoEntity.getAmount() != null) {
				amountText.setText(
						StringUtils.formatAmount(Configure.orderInfoEntity.getAmount()) 
						+ context.getResources().getString(ResHelper.getStringId(StringKeys.payTypeYuanText, context)));
			}
			numberText.setText(Configure.orderInfoEntity.getOrderId());
			String datestr = Configure.orderInfoEntity.getTradeTime();
			String dateTime;
			if (null == datestr) {
				dateTime = "";
			} else {
				// The trade time is read as a packed digit string: characters 0–3 are the year,
				// 4–5 the month, 6–7 the day, 8–9 the hour, 10–11 the minute and 12–13 the second.
				// It needs at least 14 characters or substring throws
				// StringIndexOutOfBoundsException, and anything after index 13 is ignored.
				String year = datestr.substring(0, 4);
				String month = datestr.substring(4, 6);
				String day = datestr.substring(6, 8);
				String hour = datestr.substring(8, 10);
				String min = datestr.substring(10, 12);
				String sec = datestr.substring(12, 14);
				dateTime = year + "-" + month + "-" + day + "   "
						+ hour + ":" + min + ":" + sec;
			}
			dateText.setText(dateTime);
			descriptionText.setText(Configure.orderInfoEntity.getCupsQid());
		}
		
		// Tapping the message area and tapping the close button run the same collapse-and-dismiss
		// steps.
		triggerLayout.setOnClickListener(new OrderPopupCloseListener(this));
		confirmButton.setOnClickListener(new OrderPopupDismissListener(this));
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		popupWindow.showAsDropDown(anchor);
	}
}
