/*
 * Extends ResultInfo with public String fields for one customer's bill: identity, address, total
 * usage, total amount and two row lists. cbxx rows hold only meter-reading data. dfdl rows repeat
 * the customer fields and add one period's quantities, tier data and amounts. Both row types are
 * non-static inner classes with toString methods for logging, and nothing here validates or sums
 * any value.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

public class ElectricalBillInfo extends ResultInfo {

	//<editor-fold defaultstate="collapsed" desc="字段注释：">

	public String orgNo;

	/**
	 * Outer totals kept as text; each dfdl row has its own tAmt and accuPq, and no code here
	 * checks that the rows add up to these.
	 */
	public String tAmt;
	public String consNo;
	public String consName;
	public String elecAddr;

	public String accuPq;
	public String elecTypeName;
	/**
	 * The element types are the lowercase inner classes cbxx and dfdl, and creating either one
	 * needs an enclosing ElectricalBillInfo, as in info.new dfdl().
	 */
	public List<cbxx> cbxx;
	public List<dfdl> dfdl;

	//</editor-fold>
	public class dfdl {


		public String consNo;//	用户编号
		public String consName;//	用户名称
		public String orgNo;//	供电单位编号
		public String elecAddr;//	用电地址
		public String elecTypeName;//	用电类型名称
		public String calcId;//	结算标识
		public String amtYm;//	账务年月
		public String assetNo;//	资产编号
		public String readTypeCode;//	抄表类型代码
		public String tFactor;//	总倍率
		public String mpId;//	测量点标识
		public String lastMrNum;//	上次抄见数
		public String thisRead;//	本次抄见数
		public String thisReadPq;//	周期电量
		public String settlePq;//	实抄电量
		public String rsPq;//	抄见电量(结算电量 + 周期电量 + 累计电量)
		public String thisYmd;//	结算日
		public String catPrcName;//	分类标准名称
		public String levelNum;//	级差累进级数
		public String levelApq;//	级差累进分段功率计量
		public String tlPq;//	总损耗电量
		public String llPq;//	轮换损耗电量
		public String rsBaseAmt;//	基本电费(容量或需量电费、按时电费、功率电费）
		public String pfAdjAmt;//	功率因数调整金额（载力电费）
		public String catKwhAmt;//	分类电量电价金额(电量电价金额)
		public String catKwhPrc;//	分类电量电价(电量电价)
		public String kwhPrc;//	新版涨价(供代收转物价局电费、政府性基金及附加、电量电价之和)
		public String kwhAmt;//	新版涨价金额(供代收转物价局电费、政府性基金及附加、电量电价金额之和)
		public String plAmt;//	损失电量价格
		public String accuPq;//	累计电量
		public String tAmt;//	合计金额/电费金额

		@Override
		public String toString() {
			// Builds one label=value line for logging; a null field prints as the text null.
			return "dfdl [consNo=" + consNo + ", consName=" + consName
					+ ", orgNo=" + orgNo + ", elecAddr=" + elecAddr
					+ ", elecTypeName=" + elecTypeName + ", calcId=" + calcId
					+ ", amtYm=" + amtYm + ", assetNo=" + assetNo
					+ ", readTypeCode=" + readTypeCode + ", tFactor=" + tFactor
					+ ", lastMrNum=" + lastMrNum + ", thisRead=" + thisRead
					+ ", thisReadPq=" + thisReadPq + ", settlePq=" + settlePq
					+ ", rsPq=" + rsPq + ", thisYmd=" + thisYmd
					+ ", catPrcName=" + catPrcName + ", levelNum=" + levelNum
					+ ", levelApq=" + levelApq + ", tlPq=" + tlPq + ", llPq="
					+ llPq + ", rsBaseAmt=" + rsBaseAmt + ", pfAdjAmt="
					+ pfAdjAmt + ", catKwhAmt=" + catKwhAmt + ", catKwhPrc="
					+ catKwhPrc + ", kwhPrc=" + kwhPrc + ", kwhAmt=" + kwhAmt
					+ ", plAmt=" + plAmt + ", accuPq=" + accuPq + ", tAmt="
					+ tAmt + "]";
		}
	}

	/**
	 * Non-static inner class that holds nine of dfdl's meter-reading fields under the same names,
	 * so one row type can be filled from the other by name.
	 */
	public class cbxx {

		public String assetNo;//	资产编号
		public String readTypeCode;//	抄表类型代码
		public String tFactor;//	总倍率
		public String mpId;//	测量点标识
		public String lastMrNum;//	上次抄见数
		public String thisRead;//	本次抄见数
		public String thisReadPq;//	周期电量
		public String settlePq;//	实抄电量
		public String rsPq;//	抄见电量(结算电量 + 周期电量 + 累计电量)

		@Override
		public String toString() {
			return "cbxx [" + "assetNo=" + assetNo + ", readTypeCode="
					+ readTypeCode + ", tFactor=" + tFactor + ", lastMrNum="
					+ lastMrNum + ", thisRead=" + thisRead + ", thisReadPq="
					+ thisReadPq + ", rsPq=" + rsPq + ", settlePq="
					+ settlePq + "]";
		}
	}


}
