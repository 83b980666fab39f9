/*
 * Data holder for a certificate reply parsed from JSON, adding a public key, signing certificate
 * text and a count to the shared result fields.
 */
package com.dalnonor.sgccservice.certificate;

import com.dalnonor.sgccservice.entity.ResultInfo;

/**
 * 证书返回结果
 * 
 */
public class CerReturnResult extends ResultInfo {

	/**
	 * The import flow saves this value for later enveloping of requests.
	 */
	private String publicKey;
	private String signCertPem;
	private String totalNum;
	public String getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getSignCertPem() {
		return signCertPem;
	}
	public void setSignCertPem(String signCertPem) {
		this.signCertPem = signCertPem;
	}

	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	
	
}
