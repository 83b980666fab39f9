/*
 * Records the date confirmed in the expiry dialog. pickerYear and pickerMonth keep the raw values,
 * with the month 0-based.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class VerifyCardDateSetListener implements DatePickerDialog.OnDateSetListener {

	final VerifyBankCardActivity activity;
	VerifyCardDateSetListener(VerifyBankCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		activity.pickerYear = year;
		activity.pickerMonth = monthOfYear;
		// expiryDate is the year's last two digits followed by the 1-based month, padded to two
		// digits. For example, monthOfYear 2 gives "03" and 10 gives "11". substring(2, 4) needs a
		// year of at least four digits. The view shows only a mask.
		if (monthOfYear < 9) {
			activity.expiryDate = new StringBuilder(String
					.valueOf(new StringBuilder(String.valueOf(year))
							.toString().substring(2, 4)))
					.append("0").append(monthOfYear + 1).toString();
			activity.expiryDateView.setText("**/**");
		} else {
			activity.expiryDate = new StringBuilder(String
					.valueOf(new StringBuilder(String.valueOf(year))
					.toString().substring(2, 4)))
					.append(monthOfYear + 1).toString();
			activity.expiryDateView.setText("**/**");
		}
	}
}
