/*
 * One subscription entry: begin and end dates, handling time, item code, receive mode and target,
 * send timestamp and subscription id, all as Strings. It is Serializable, so instances can go
 * through Java serialization, for example as an Intent extra.
 */
package com.dalnonor.sgccservice.entity;

import java.io.Serializable;

public class SubScription implements Serializable {

    /**
     * Fixed version id. Changing it makes previously serialized instances fail to deserialize into
     * this class.
     */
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

    public String getItemCode() {
        // A null itemCode is replaced with "" and stored. Callers therefore never get null here,
        // and the field itself stays "" afterwards, including for later serialization.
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

    public void setBgnDate(String bgnDate) {
        this.bgnDate = bgnDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setRcvMode(String rcvMode) {
        this.rcvMode = rcvMode;
    }

    public void setRcvObj(String rcvObj) {
        this.rcvObj = rcvObj;
    }

    public void setSendTS(String sendTS) {
        this.sendTS = sendTS;
    }

    public void setSrSubscribeId(String srSubscribeId) {
        this.srSubscribeId = srSubscribeId;
    }
}
