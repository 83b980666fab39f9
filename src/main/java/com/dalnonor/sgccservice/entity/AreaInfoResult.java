/*
 * Extends ResultInfo with a linked list of AreaInfo entries and a text total count, both read and
 * replaced through plain getters and setters.
 */
package com.dalnonor.sgccservice.entity;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * 功能：区域信息查询实体类
 */
public class AreaInfoResult extends ResultInfo {
    /**
     * Gson maps the JSON key listData to this field, so renaming the field leaves the key
     * unchanged.
     */
    @SerializedName(value = "listData")
    private LinkedList<AreaInfo> listData;
    private String totalNum;

    public LinkedList<AreaInfo> getListData() {
        return listData;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setListData(LinkedList<AreaInfo> listData) {
        this.listData = listData;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
