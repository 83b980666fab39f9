package cn.com.lordavo.plugin.unionpay.entity;

/**
 * Outcome of one request to the plug-in server: on success the reply XML, otherwise an error code
 * and message.
 */
public final class PayResult {
	private final boolean success;
	private final String code;
	private final String data;

	/** A failure found on this side (no network, timeout), code "-1". */
	public PayResult(Boolean success, String data) {
		this(success, "-1", data);
	}

	public PayResult(Boolean success, String code, String data) {
		this.success = success.booleanValue();
		this.code = code;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
