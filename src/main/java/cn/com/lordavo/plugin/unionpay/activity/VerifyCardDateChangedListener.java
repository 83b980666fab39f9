/*
 * Keeps the date picker within a range. The earliest allowed date is activity.calendar, and the
 * latest is ten years past that calendar's year. When a change falls outside the range, the picker
 * is reset to the nearer bound. After every change, the dialog title shows the resulting year and
 * 1-based month, each followed by 年 or 月.
 */
package cn.com.lordavo.plugin.unionpay.activity;

import android.widget.DatePicker;

import java.util.Calendar;

final class VerifyCardDateChangedListener implements
		DatePicker.OnDateChangedListener {
	final VerifyCardDatePickerDialog dialog;
	VerifyCardDateChangedListener(VerifyCardDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar maxDate = Calendar.getInstance();
		// Only the year is shifted. The month, day and time of maxDate come from the current
		// clock, not from activity.calendar.
		maxDate.set(Calendar.YEAR, dialog.activity.calendar.get(Calendar.YEAR) + 10);
		Calendar pickedDate = Calendar.getInstance();
		pickedDate.set(year, monthOfYear, dayOfMonth);
		if (pickedDate
				.before(dialog.activity.calendar)) {
			// init registers this same listener again, so later changes are still clamped.
			view.init(dialog.activity.calendar.get(Calendar.YEAR),
					dialog.activity.calendar.get(Calendar.MONTH),
					dialog.activity.calendar.get(Calendar.DAY_OF_MONTH), this);
			dialog.activity.datePickerDialog
					.setTitle(dialog.activity.calendar.get(Calendar.YEAR) + "年"
							+ (dialog.activity.calendar.get(Calendar.MONTH) + 1) + "月");
		} else if (pickedDate.after(maxDate)) {
			view.init(maxDate.get(Calendar.YEAR),
					maxDate.get(Calendar.MONTH),
					maxDate.get(Calendar.DAY_OF_MONTH), this);
			dialog.activity.datePickerDialog
					.setTitle(maxDate.get(Calendar.YEAR) + "年"
							+ (maxDate.get(Calendar.MONTH) + 1) + "月");
		} else {
			dialog.activity.datePickerDialog
					.setTitle(year + "年" + (monthOfYear + 1) + "月");
		}
	}

}
