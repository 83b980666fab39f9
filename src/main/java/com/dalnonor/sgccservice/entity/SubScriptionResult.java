/*
 * Subscription query result: an item code string and a list of SubScription entries, on top of
 * ResultInfo's fields.
 */
package com.dalnonor.sgccservice.entity;

import java.util.ArrayList;
import java.util.List;

public class SubScriptionResult  extends ResultInfo {
    private String itemCodeStr;

    private List<SubScription> listData;

    public String getItemCodeStr()
    {
        return this.itemCodeStr;
    }

    public List<SubScription> getListData() {
        // A null list is replaced by a new empty ArrayList that is kept. Callers can then iterate
        // or add to it without a null check.
        if (this.listData == null)
        {
            this.listData = new ArrayList<SubScription>();
        }

        return listData;
    }

    public void setItemCodeStr(String itemCodeStr)
    {
        this.itemCodeStr = itemCodeStr;
    }

    public void setListData(List<SubScription> listData)
    {
        this.listData = listData;
    }
}
