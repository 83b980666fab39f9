/*
 * Turns a decimal amount string into the Chinese uppercase money form. It works in whole fen after
 * half-up rounding, and any input that fails to parse gives an empty string.
 */
package com.dalnonor.sgccservice.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写，如"123.45"为"壹佰贰拾叁元肆角伍分"
 */
public class MoneyFormat {

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] SMALL = { "", "拾", "佰", "仟" };
	private static final String[] BIG = { "", "万", "亿", "万" };

	public MoneyFormat() {
	}

	public String format(String amount) {
		long fen;
		try {
			fen = new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (Exception e) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (fen < 0) {
			sb.append("负");
			fen = -fen;
		}
		long yuan = fen / 100;
		// For 1.23, fen is 123, which gives yuan 1, jiao 2 and f 3.
		int jiao = (int) (fen / 10 % 10), f = (int) (fen % 10);
		if (yuan > 0) {
			String s = Long.toString(yuan);
			boolean zero = false, groupHas = false;
			// k walks the digits from the left and i is each digit's power of ten, so SMALL[i % 4]
			// gives the unit inside a group and BIG gives the group suffix. A run of zeros yields
			// one 零 before the next digit, e.g. 100005 gives 壹拾万零伍元.
			for (int k = 0; k < s.length(); k++) {
				int i = s.length() - 1 - k;
				int d = s.charAt(k) - '0';
				if (d == 0) {
					zero = true;
				} else {
					if (zero) {
						sb.append('零');
					}
					sb.append(DIGITS.charAt(d)).append(SMALL[i % 4]);
					zero = false;
					groupHas = true;
				}
				if (i % 4 == 0) {
					if (groupHas) {
						sb.append(BIG[(i / 4) % 4]);
					}
					groupHas = false;
				}
			}
			sb.append('元');
		}
		// When jiao and fen are both zero the result ends with 整, and 0 becomes 零元整.
		if (jiao == 0 && f == 0) {
			return sb.append(yuan > 0 ? "整" : "零元整").toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS.charAt(jiao)).append('角');
		} else if (yuan > 0) {
			sb.append('零');
		}
		if (f > 0) {
			sb.append(DIGITS.charAt(f)).append('分');
		} else {
			sb.append('整');
		}
		return sb.toString();
	}
}
