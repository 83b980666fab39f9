/*
 * Extends ResultInfo with five address and port strings, held privately behind getters and
 * setters, and a toString that prints all five for logging.
 */
package com.dalnonor.sgccservice.entity;

public class Distribution extends ResultInfo {

    /**
     * The field is spelled ulr, and the accessors and toString use the same spelling, so a mapper
     * that matches JSON keys to field names looks for ulr.
     */
    private String ulr;

    private String mamIP;

    private String mamPort;

    /**
     * 长连接IP
     */
    private String pushIP;

    /**
     * 长连接端口
     */
    private String pushPort;

	public String getUlr() {
		return ulr;
	}

	public void setUlr(String ulr) {
		this.ulr = ulr;
	}

	public String getMamIP() {
		return mamIP;
	}

	public void setMamIP(String mamIP) {
		this.mamIP = mamIP;
	}

	public String getMamPort() {
		return mamPort;
	}

	public void setMamPort(String mamPort) {
		this.mamPort = mamPort;
	}

	public String getPushIP() {
		return pushIP;
	}

	public void setPushIP(String pushIP) {
		this.pushIP = pushIP;
	}

	public String getPushPort() {
		return pushPort;
	}

	public void setPushPort(String pushPort) {
		this.pushPort = pushPort;
	}

	@Override
	public String toString() {
		return "Distribution [ulr=" + ulr + ", mamIP=" + mamIP + ", mamPort="
				+ mamPort + ", pushIP=" + pushIP + ", pushPort=" + pushPort
				+ "]";
	}
}
