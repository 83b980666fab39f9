/*
 * Mutable result of a certificate request, holding the certificate or reply text, an error code
 * and message, and a flag.
 */
package com.dalnonor.sgccservice.certificate;

/**
 * 证书申请返回结果
 * 
 */
public class ReturnResult {
	private String errCode = null;
	private String cert = null;
	private String errMessage = null;
	/**
	 * 0 by default; downCert_quickAddress sets -1, -2 or -3 for the failures it recognises.
	 */
	private int returnFlag = 0;

	public int getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(int returnFlag) {
		this.returnFlag = returnFlag;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public String getCert() {
		return cert;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

}
