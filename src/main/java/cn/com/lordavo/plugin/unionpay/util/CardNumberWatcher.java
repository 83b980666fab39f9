package cn.com.lordavo.plugin.unionpay.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rewrites a card number made of digits and spaces as groups of 4 digits; other text (a saved
 * card shown with its bank name) is left alone.
 */
final class CardNumberWatcher implements TextWatcher {

	private boolean formatting = false;

	@Override
	public final void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		if (formatting || !digits.matches("\\d*")) {
			return;
		}
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		if (!grouped.toString().equals(s.toString())) {
			formatting = true;
			s.replace(0, s.length(), grouped);
			formatting = false;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
