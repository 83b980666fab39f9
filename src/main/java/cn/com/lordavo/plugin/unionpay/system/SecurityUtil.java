package cn.com.lordavo.plugin.unionpay.system;

import java.security.MessageDigest;

/**
 * Protection of what is typed on the secure keyboard.
 */
public final class SecurityUtil {

	/**
	 * PIN block, ISO 9564 format 0, as 16 hex digits: the PIN field ("0", length, PIN, padded
	 * with F) XOR the card field ("0000" and the 12 digits before the last digit of the card
	 * number's digits).
	 */
	public static String encryptWithKey(String pin, String cardNo) throws Exception {
		String pinField = "0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF";
		String digits = "000000000000" + cardNo.replaceAll("\\D", "");
		String cardField = "0000" + digits.substring(digits.length() - 13, digits.length() - 1);
		long block = Long.parseLong(pinField.substring(0, 16), 16) ^ Long.parseLong(cardField, 16);
		return String.format("%016X", block);
	}

	/** MD5 of the text, as hex. */
	public static String encode(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
