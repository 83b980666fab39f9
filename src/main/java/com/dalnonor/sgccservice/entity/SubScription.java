package com.dalnonor.sgccservice.entity;

import java.io.Serializable;

/**
 * The fixed serialVersionUID lets serialized instances still load across builds as long as the
 * field types stay compatible.
 */
public class SubScription implements Serializable {

    private static final long serialVersionUID = 1L;
    private String bgnDate;
    private String endDate;
    private String handleTime;
    private String itemCode;
    private String rcvMode;
    private String rcvObj;
    private String sendTS;
    private String srSubscribeId;
    public String getBgnDate() {return this.bgnDate;}

    public String getEndDate() {return this.endDate;}

    public String getHandleTime() {return this.handleTime;}

    /**
     * A null itemCode is replaced with "" and stored, so this getter never returns null and
     * calling it changes the object. The other getters can still return null.
     */
    public String getItemCode() {
        if (this.itemCode == null) {
            this.itemCode = "";
        }

        return this.itemCode;
    }

    public String getRcvMode() {
        return this.rcvMode;
    }

    public String getRcvObj() {
        return this.rcvObj;
    }

    public String getSendTS() {return this.sendTS;}

    public String getSrSubscribeId() {
        return this.srSubscribeId;
    }

    public void setBgnDate(String paramString) {
        this.bgnDate = paramString;
    }

    public void setEndDate(String paramString) {
        this.endDate = paramString;
    }

    public void setHandleTime(String paramString) {
        this.handleTime = paramString;
    }

    public void setItemCode(String paramString) {
        this.itemCode = paramString;
    }

    public void setRcvMode(String paramString) {
        this.rcvMode = paramString;
    }

    public void setRcvObj(String paramString) {
        this.rcvObj = paramString;
    }

    public void setSendTS(String paramString) {
        this.sendTS = paramString;
    }

    public void setSrSubscribeId(String paramString) {
        this.srSubscribeId = paramString;
    }
}
