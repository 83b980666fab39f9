/*
 * Plain mutable holder with no checks: each setter stores its value as given, each getter returns
 * it, and fields stay null until set. Several fields have a second getter, and some setters have
 * names that differ from their fields, so code that writes a value and code that reads it may use
 * different names.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;

/**
 * The order being paid: filled from the app's order XML, then with what the user enters; the
 * server's replies (respCode/respDesc) are read into it too. Pages use other names for some
 * fields (tn, amount, orderId, tradeTime, the verification inputs); those are the same fields.
 */
public final class OrderInfoEntity implements Serializable {
	private String merchantId;
	private String subMerchantId;
	private String merchantName;
	private String merchantOrderId;
	private String merchantOrderTime; // yyyyMMddHHmmss
	private String merchantOrderAmt; // fen
	private String sign;
	private String merchantPublicCert;
	private String cupsQid;
	/**
	 * This class gives terminalNo a setter but no getter.
	 */
	private String terminalNo;
	private String cardNo;
	/**
	 * This class gives saveId a getter but no setter.
	 */
	private String saveId;
	/**
	 * Like saveId, cardType has a getter but no setter in this class.
	 */
	private String cardType;
	private String bankName;
	/**
	 * holderName can be set here but has no getter.
	 */
	private String holderName;
	private String phoneNo;
	private String certType;
	private String certNo;
	private String mobileMac; // SMS code
	private String password; // PIN block
	private String cvn2;
	private String panDate; // expiry, YYMM
	private String respCode;
	private String respDesc;

	public String getMerchantId() { return merchantId; }
	public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
	/**
	 * Returns merchantId, the same value getMerchantId gives.
	 */
	public String getTn() { return merchantId; }
	public String getSubMerchantId() { return subMerchantId; }
	public void setSubMerchantId(String subMerchantId) { this.subMerchantId = subMerchantId; }
	public String getMerchantName() { return merchantName; }
	public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
	public String getMerchantOrderId() { return merchantOrderId; }
	public void setMerchantOrderId(String merchantOrderId) { this.merchantOrderId = merchantOrderId; }
	/**
	 * Same value as getMerchantOrderId.
	 */
	public String getOrderId() { return merchantOrderId; }
	public String getMerchantOrderTime() { return merchantOrderTime; }
	public void setMerchantOrderTime(String merchantOrderTime) { this.merchantOrderTime = merchantOrderTime; }
	/**
	 * Same value as getMerchantOrderTime, in yyyyMMddHHmmss form.
	 */
	public String getTradeTime() { return merchantOrderTime; }
	public String getMerchantOrderAmt() { return merchantOrderAmt; }
	public void setMerchantOrderAmt(String merchantOrderAmt) { this.merchantOrderAmt = merchantOrderAmt; }
	/**
	 * Same value as getMerchantOrderAmt, in fen, e.g. "1000" for 10.00 yuan.
	 */
	public String getAmount() { return merchantOrderAmt; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public String getMerchantPublicCert() { return merchantPublicCert; }
	public void setMerchantPublicCert(String merchantPublicCert) { this.merchantPublicCert = merchantPublicCert; }
	public String getCupsQid() { return cupsQid; }
	public void setCupsQid(String cupsQid) { this.cupsQid = cupsQid; }
	public void setTerminalNo(String terminalNo) { this.terminalNo = terminalNo; }
	public String getCardNo() { return cardNo; }
	public void setCardNo(String cardNo) { this.cardNo = cardNo; }
	public String getSaveId() { return saveId; }
	public String getCardType() { return cardType; }
	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
	public void setHolderName(String holderName) { this.holderName = holderName; }
	public String getPhoneNo() { return phoneNo; }
	/**
	 * The setter is named setPhone but writes phoneNo, which is read back with getPhoneNo.
	 */
	public void setPhone(String phone) { this.phoneNo = phone; }
	public String getCertType() { return certType; }
	/**
	 * setIdType writes certType, which getCertType reads.
	 */
	public void setIdType(String idType) { this.certType = idType; }
	public String getCertNo() { return certNo; }
	public void setCertNo(String certNo) { this.certNo = certNo; }
	public String getMobileMac() { return mobileMac; }
	/**
	 * setSmsCode writes mobileMac, which getMobileMac reads.
	 */
	public void setSmsCode(String smsCode) { this.mobileMac = smsCode; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getCvn2() { return cvn2; }
	/**
	 * setCvv2 writes cvn2, which getCvn2 reads.
	 */
	public void setCvv2(String cvn2) { this.cvn2 = cvn2; }
	public String getPanDate() { return panDate; }
	/**
	 * setExpiryDate writes panDate, in YYMM form, which getPanDate reads.
	 */
	public void setExpiryDate(String panDate) { this.panDate = panDate; }
	public String getRespCode() { return respCode; }
	public void setRespCode(String respCode) { this.respCode = respCode; }
	/**
	 * Same value as getRespCode.
	 */
	public String getResultCode() { return respCode; }
	public String getRespDesc() { return respDesc; }
	public void setRespDesc(String respDesc) { this.respDesc = respDesc; }
	/**
	 * Same value as getRespDesc.
	 */
	public String getMessage() { return respDesc; }
}
