/*
 * One service branch entry, with name, number, address, service type, coordinates, phone, hours
 * and other text fields. It is Parcelable so it can be passed between Android components.
 * writeToParcel writes all fourteen strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.dalnonor.sgccservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Serviceaddrlist implements Parcelable {
        public String branchName;// 营业厅名字
        public String channelNo;// 营业厅编号
        public String branchAddr;// 营业厅地址
        public String payType;// 服务类型
        public String posX;// 纬度
        public String posY;// 经度
        public String updateTime;//更新时间
        public String citycode;
        public String bigBarnchType;
        public String  barnchType;
        public String branchTel;
        public String officeHours;
        public String symbolBudiing;
        public String businessContent;

    @Override
    public int describeContents() {
        // Returns 0 because the entry holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly. Adding, removing or
        // reordering a field on one side only shifts every later value into the wrong field.
        dest.writeString(this.branchName);
        dest.writeString(this.channelNo);
        dest.writeString(this.branchAddr);
        dest.writeString(this.payType);
        dest.writeString(this.posX);
        dest.writeString(this.posY);
        dest.writeString(this.updateTime);
        dest.writeString(this.citycode);
        dest.writeString(this.bigBarnchType);
        dest.writeString(this.barnchType);
        dest.writeString(this.branchTel);
        dest.writeString(this.officeHours);
        dest.writeString(this.symbolBudiing);
        dest.writeString(this.businessContent);
    }

    /**
     * Android uses this static CREATOR field to rebuild entries from a Parcel, either singly or as
     * arrays.
     */
    public static Parcelable.Creator<Serviceaddrlist> CREATOR = new Creator<Serviceaddrlist>() {

        @Override
        public Serviceaddrlist createFromParcel(Parcel p) {
            return new Serviceaddrlist(p);
        }

        @Override
        public Serviceaddrlist[] newArray(int size) {
            return new Serviceaddrlist[size];
        }

    };

    /**
     * This is the only declared constructor, so the class has no no-arg constructor. Fields are
     * read in write order, and a null that was written reads back as null.
     */
    public Serviceaddrlist(Parcel p) {
        this.branchName = p.readString();
        this.channelNo = p.readString();
        this.branchAddr = p.readString();
        this.payType = p.readString();
        this.posX = p.readString();
        this.posY = p.readString();
        this.updateTime = p.readString();
        this.citycode = p.readString();
        this.bigBarnchType = p.readString();
        this.barnchType = p.readString();
        this.branchTel = p.readString();
        this.officeHours = p.readString();
        this.symbolBudiing = p.readString();
        this.businessContent = p.readString();
    }

}
