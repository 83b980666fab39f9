/*
 * Text helpers for card numbers, amounts and bank names. Each accepts null and returns a string
 * rather than null.
 */
package cn.com.lordavo.plugin.unionpay.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public final class StringUtils {

	/** First and last 4 digits only: "6222 **** **** 7890". */
	public static String maskCardNumber(String cardNo) {
		String digits = cardNo == null ? "" : cardNo.replace(" ", "");
		// Short input keeps all its digits: "1234" gives "**** 1234".
		if (digits.length() < 8) {
			return "**** " + digits;
		}
		return digits.substring(0, 4) + " **** **** " + digits.substring(digits.length() - 4);
	}

	/** All but the first and last 4 characters as '*', in groups of 4: "6222 **** **** 7890". */
	public static String formatCardNumber(String cardNo) {
		String digits = cardNo == null ? "" : cardNo.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			// Positions 0 to 3 and the last four stay, so for 8 or fewer characters nothing is
			// masked.
			sb.append((i < 4 || i >= digits.length() - 4) ? digits.charAt(i) : '*');
		}
		return sb.toString();
	}

	/** Digits only. */
	public static String stripCardNumber(String cardNo) {
		return cardNo == null ? "" : cardNo.replaceAll("\\D", "");
	}

	/** An amount in fen as yuan with two decimals: "12345" gives "123.45". */
	public static String formatAmount(String amount) {
		if (TextUtils.isEmpty(amount)) {
			return "";
		}
		try {
			// movePointLeft(2) divides by 100 and setScale pads to two places: "5" gives "0.05"
			// and "100" gives "1.00". Non-numeric text comes back unchanged.
			return new BigDecimal(amount.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	public static String formatBankName(String bankName) {
		return bankName == null ? "" : bankName.trim();
	}
}
