/*
 * Carries one bill detail response as public String fields: status code and message, customer and
 * supply identifiers, usage and amount totals, and two row lists, cbxx and dfdl. Both row types
 * are non-static inner classes that share a long set of metering, pricing and amount fields, so
 * the outer object only groups them. No method here reads, sums or checks any value. Every figure,
 * including amounts and quantities, stays text, and any arithmetic on it must parse it first.
 */
package com.dalnonor.sgccservice.entity;

import java.util.List;

/**
 * 北京电费详单
 */
public class Beijingelcbill {
	
	/**
	 * Status pair at the top of the response; nothing here ties code or message to whether the
	 * other fields are filled.
	 */
	public String message;
	public String code;
	/**
	 * listData is a single String here, while the row data sits in the typed lists cbxx and dfdl
	 * below.
	 */
	public String listData;
	public String totalNum;
	/**
	 * Customer identity at the outer level; each Cbxx and Dfdl row also declares consNo, consName,
	 * orgNo and consId, and nothing keeps the copies equal.
	 */
	public String consNo;
	public String consName;
	public String orgNo;
	public String mrSectNo;
	public String consId;
	public String elecAddr;
	public String elecTypeCode;
	public String consSortCode;
	public String elecTypeName;
	/**
	 * Outer-level totals kept as text; nothing here recomputes them from the rows, and each Cbxx
	 * and Dfdl row carries its own tAmt.
	 */
	public String accuPq;
	public String tAmt;
	
	/**
	 * Two separate row lists; a mapper that matches JSON keys to field names fills each from its
	 * own key, and either list stays null when that key is absent.
	 */
	public List<Cbxx> cbxx;
	public List<Dfdl> dfdl;
	
	/**
	 * Non-static inner class, so creating one outside an instance method needs an enclosing
	 * Beijingelcbill, as in bill.new Cbxx(). Its fields match Dfdl's, except that Cbxx also has
	 * fStdCode and araVn.
	 */
	public class Cbxx{
		public String sumFlag;
		public String consId;
		public String consNo;
		public String consName;
		public String orgNo;
		public String elecAddr;
		public String consSortCode;
		public String elecTypeCode;
		public String elecTypeName;
		public String acctName;
		public String readerNo;
		public String bankAcct;
		public String acctNo;
		public String mrSectNo;
		public String mpId;
		public String mpNo;
		public String appNo;
		public String tgId;
		public String meterId;
		public String assetNo;
		public String mpLevelNum;
		public String relaMpId;
		public String relaMpNo;
		public String readTypeCode;
		public String contractCap;
		public String hecTradeCode;
		public String lineId;
		public String tFactor;
		public String voltCode;
		public String discMode;
		public String pqCalcMode;
		public String dataSrc;
		public String mrSn;
		public String settleRpq;
		public String lastMrNum;
		public String lastMrDate;
		public String thisYmd;
		public String tlPq;
		public String rpTl;
		public String slPq;
		public String apTl;
		public String spId;
		public String catPrcName;
		public String prcTsCode;
		public String prcTsName;
		public String fqrValue;
		public String fStdCode;
		public String araVn;
		public String pfStdCode;
		public String paraVn;
		public String thisRead;
		public String llPq;
		public String rpLl;
		public String apLl;
		public String pfAdjAmt;
		public String pfTax;
		public String capBa;
		public String capBaValue;
		public String capPrc;
		public String dmdBa;
		public String dmdBaValue;
		public String dmdPrc;
		public String actualPf;
		public String adjFactor;
		public String prcCode;
		public String levelApq;
		public String catKwhAmt;
		public String catKwhPrc;
		public String kwhAmt;
		public String kwhPrc;
		public String kwhAmt03;
		public String plAmt;
		public String adjAmt;
		public String amtType;
		public String settleApq;
		public String amtYm;
		public String calcId;
		public String settlePq;
		public String taxPrc;
		public String tAmt;
		public String thisReadPq;
		public String rsPrcAmt;
		public String rsCatKwhAmt;
		public String rsPfAmt;
		public String deductPq;
		/**
		 * Twelve numbered fields, plAmt01 to plAmt12, sit beside the plain plAmt; nothing here
		 * adds them up or relates them to plAmt.
		 */
		public String plAmt01;
		public String plAmt02;
		public String plAmt03;
		public String plAmt04;
		public String plAmt05;
		public String plAmt06;
		public String plAmt07;
		public String plAmt08;
		public String plAmt09;
		public String plAmt10;
		public String plAmt11;
		public String plAmt12;
		public String unitAmt;
		public String pqAmtId;
		public String rsPq;
		public String levelNum;
		public String subtractPq;
		public String catKwhTax;
		public String rsPlAmt;
		public String noteTypeCode;
		public String rsBaseAmt;
		public String invDate;
		public String tsFlag;
		public String rcvOrgNo;
		public String chargeEmpNo;
		public String sendDate;
		public String rcvblAmtId;
		public String rptId;
		public String tableName;
	}
	
	/**
	 * Same inner-class rule as Cbxx: create one through an existing Beijingelcbill, as in bill.new
	 * Dfdl(). It lacks Cbxx's fStdCode and araVn, so copying a row across by field name drops
	 * those two values.
	 */
	public class Dfdl{
		public String sumFlag;
		public String consId;
		public String consNo;
		public String consName;
		public String orgNo;
		public String elecAddr;
		public String consSortCode;
		public String elecTypeCode;
		public String elecTypeName;
		public String acctName;
		public String readerNo;
		public String bankAcct;
		public String acctNo;
		public String mrSectNo;
		public String mpId;
		public String mpNo;
		public String appNo;
		public String tgId;
		public String meterId;
		public String assetNo;
		public String mpLevelNum;
		public String relaMpId;
		public String relaMpNo;
		public String readTypeCode;
		public String contractCap;
		public String hecTradeCode;
		public String lineId;
		public String tFactor;
		public String voltCode;
		public String discMode;
		public String pqCalcMode;
		public String dataSrc;
		public String mrSn;
		public String settleRpq;
		public String lastMrNum;
		public String lastMrDate;
		public String thisYmd;
		public String tlPq;
		public String rpTl;
		public String slPq;
		public String apTl;
		public String spId;
		public String catPrcName;
		public String prcTsCode;
		public String prcTsName;
		public String fqrValue;
		public String pfStdCode;
		public String paraVn;
		public String thisRead;
		public String llPq;
		public String rpLl;
		public String apLl;
		public String pfAdjAmt;
		public String pfTax;
		public String capBa;
		public String capBaValue;
		public String capPrc;
		public String dmdBa;
		public String dmdBaValue;
		public String dmdPrc;
		public String actualPf;
		public String adjFactor;
		public String prcCode;
		public String levelApq;
		public String catKwhAmt;
		public String catKwhPrc;
		public String kwhAmt;
		public String kwhPrc;
		public String kwhAmt03;
		public String plAmt;
		public String adjAmt;
		public String amtType;
		public String settleApq;
		public String amtYm;
		public String calcId;
		public String settlePq;
		public String taxPrc;
		public String tAmt;
		public String thisReadPq;
		public String rsPrcAmt;
		public String rsCatKwhAmt;
		public String rsPfAmt;
		public String deductPq;
		public String plAmt01;
		public String plAmt02;
		public String plAmt03;
		public String plAmt04;
		public String plAmt05;
		public String plAmt06;
		public String plAmt07;
		public String plAmt08;
		public String plAmt09;
		public String plAmt10;
		public String plAmt11;
		public String plAmt12;
		public String unitAmt;
		public String pqAmtId;
		public String rsPq;
		public String levelNum;
		public String subtractPq;
		public String catKwhTax;
		public String rsPlAmt;
		public String noteTypeCode;
		public String rsBaseAmt;
		public String invDate;
		public String tsFlag;
		public String rcvOrgNo;
		public String chargeEmpNo;
		public String sendDate;
		public String rcvblAmtId;
		public String rptId;
		public String tableName;
	}

}
