/*
 * A DatePickerDialog in the holo light theme that sends picker changes through a
 * VerifyCardDateChangedListener, which clamps the date to a range.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

final class VerifyCardDatePickerDialog extends DatePickerDialog {

	final VerifyBankCardActivity activity;

	VerifyCardDatePickerDialog(VerifyBankCardActivity activity, Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		
		super(context, android.app.AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
		this.activity = activity;
	}
	
	@Override
	public final void onDateChanged(DatePicker view, int year, int month,
			int day) {
		super.onDateChanged(view, year, month, day);
		// After the base class handles the change, the picker is set to the same date again with a
		// new clamping listener attached, so every change replaces the listener.
		view.init(year, month, day, new VerifyCardDateChangedListener(this));
		
	}

}
