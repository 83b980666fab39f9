/*
 * Mutable bean for one billing line: private String fields for quantities, prices, amounts, tier
 * data and identifiers, each reached only through its getter and setter. No accessor converts,
 * validates or defaults anything, so null and empty values pass through exactly as stored. Any
 * arithmetic on amounts must parse the text first. Field meanings are noted on the getters, not on
 * the fields.
 */
package com.dalnonor.sgccservice.entity;

public class BillElectricity {
	/**
	 * The getters below follow alphabetical property order, not this field order.
	 */
	private String slPq;
	private String calcId;
	private String catKwhAmt;
	private String settlePq;
	private String tsFlag;
	private String pfAdjAmt;
	/**
	 * leFlag, tradeTypeCode, baseAmt, levAmt and accuPq have no same-named field in
	 * Beijingelcbill's row classes, so values copied across by name leave these five unset.
	 */
	private String leFlag;
	private String catKwhPrc;
	private String kwhPrc;
	private String catPrcName;
	private String accuPq;
	private String llPq;
	private String kwhAmt;
	private String tlPq;
	private String spId;
	private String tradeTypeCode;
	private String amtYm;
	private String baseAmt;
	private String paraVn;
	private String prcTsCode;
	private String levAmt;
	private String prcTsName;
	private String tAmt;
	private String levelApq;
	private String levelNum;
	private String prcCode;
	private String plAmt;
	private String mpId;
	private String thisReadPq;
	/**
	 * 累计用量
	 */
	public String getAccuPq() {
		return accuPq;
	}
	/**
	 * Stores the argument as given; unlike LevelPqInfo.getAccuPq, reading it back never turns null
	 * or empty text into 0.
	 */
	public void setAccuPq(String accuPq) {
		this.accuPq = accuPq;
	}
	/**
	 * 费用账期
	 */
	public String getAmtYm() {
		return amtYm;
	}
	public void setAmtYm(String amtYm) {
		this.amtYm = amtYm;
	}
	/**
	 * 基本电费
	 */
	public String getBaseAmt() {
		return baseAmt;
	}
	public void setBaseAmt(String baseAmt) {
		this.baseAmt = baseAmt;
	}
	/**
	 * 结算标识
	 */
	public String getCalcId() {
		return calcId;
	}
	public void setCalcId(String calcId) {
		this.calcId = calcId;
	}

	/**
	 * 分类电量电价金额
	 */
	public String getCatKwhAmt() {
		return catKwhAmt;
	}
	public void setCatKwhAmt(String catKwhAmt) {
		this.catKwhAmt = catKwhAmt;
	}
	/**
	 * 分类电量电价
	 */
	public String getCatKwhPrc() {
		return catKwhPrc;
	}
	public void setCatKwhPrc(String catKwhPrc) {
		this.catKwhPrc = catKwhPrc;
	}
	/**
	 * 分类电价名称
	 */
	public String getCatPrcName() {
		return catPrcName;
	}
	public void setCatPrcName(String catPrcName) {
		this.catPrcName = catPrcName;
	}
	/**
	 * 新版涨价金额
	 */
	public String getKwhAmt() {
		return kwhAmt;
	}
	public void setKwhAmt(String kwhAmt) {
		this.kwhAmt = kwhAmt;
	}
	/**
	 * 新版涨价
	 */
	public String getKwhPrc() {
		return kwhPrc;
	}
	public void setKwhPrc(String kwhPrc) {
		this.kwhPrc = kwhPrc;
	}
	/**
	 * 提高累进电价比例标识
	 */
	public String getLeFlag() {
		return leFlag;
	}
	public void setLeFlag(String leFlag) {
		this.leFlag = leFlag;
	}
	/**
	 * 级差累进值
	 */
	public String getLevAmt() {
		return levAmt;
	}
	public void setLevAmt(String levAmt) {
		this.levAmt = levAmt;
	}
	/**
	 * 级差累进分段功率计量
	 */
	public String getLevelApq() {
		return levelApq;
	}
	public void setLevelApq(String levelApq) {
		this.levelApq = levelApq;
	}
	/**
	 * 级差累进级数
	 */
	public String getLevelNum() {
		return levelNum;
	}
	public void setLevelNum(String levelNum) {
		this.levelNum = levelNum;
	}
	/**
	 * 轮换损耗电量
	 */
	public String getLlPq() {
		return llPq;
	}
	public void setLlPq(String llPq) {
		this.llPq = llPq;
	}
	/**
	 * 测量点编号
	 */
	public String getMpId() {
		return mpId;
	}
	public void setMpId(String mpId) {
		this.mpId = mpId;
	}
	
	/**
	 * 电价版本号
	 */
	public String getParaVn() {
		return paraVn;
	}
	public void setParaVn(String paraVn) {
		this.paraVn = paraVn;
	}
	/**
	 * 功率因数调整电费
	 */
	public String getPfAdjAmt() {
		return pfAdjAmt;
	}
	public void setPfAdjAmt(String pfAdjAmt) {
		this.pfAdjAmt = pfAdjAmt;
	}
	/**
	 * 损失电量价格
	 */
	public String getPlAmt() {
		return plAmt;
	}
	public void setPlAmt(String plAmt) {
		this.plAmt = plAmt;
	}
	/**
	 * 电价代码
	 */
	public String getPrcCode() {
		return prcCode;
	}
	public void setPrcCode(String prcCode) {
		this.prcCode = prcCode;
	}
	/**
	 * 电价组合代码
	 */
	public String getPrcTsCode() {
		return prcTsCode;
	}
	public void setPrcTsCode(String prcTsCode) {
		this.prcTsCode = prcTsCode;
	}
	/**
	 * 电价组合名称
	 */
	public String getPrcTsName() {
		return prcTsName;
	}
	public void setPrcTsName(String prcTsName) {
		this.prcTsName = prcTsName;
	}
	/**
	 * 实抄电量
	 */
	public String getSettlePq() {
		// settlePq and slPq are independent fields; no code here derives either one from the other
		// or from thisReadPq.
		return settlePq;
	}
	public void setSettlePq(String settlePq) {
		this.settlePq = settlePq;
	}
	/**
	 * 本次电量
	 */
	public String getSlPq() {
		return slPq;
	}
	public void setSlPq(String slPq) {
		this.slPq = slPq;
	}
	/**
	 * 统计关系标识
	 */
	public String getSpId() {
		return spId;
	}
	public void setSpId(String spId) {
		this.spId = spId;
	}
	/**
	 * 合计金额
	 */
	public String gettAmt() {
		// The pair keeps the field's lowercase t after get and set (gettAmt and settAmt, not
		// getTAmt), so direct callers and any mapping by accessor name must use this exact
		// spelling.
		return tAmt;
	}
	public void settAmt(String tAmt) {
		this.tAmt = tAmt;
	}
	/**
	 * 周期电量
	 */
	public String getThisReadPq() {
		return thisReadPq;
	}
	public void setThisReadPq(String thisReadPq) {
		this.thisReadPq = thisReadPq;
	}
	/**
	 * 总损耗电量
	 */
	public String getTlPq() {
		return tlPq;
	}
	public void setTlPq(String tlPq) {
		this.tlPq = tlPq;
	}
	/**
	 * 行业分类
	 */
	public String getTradeTypeCode() {
		return tradeTypeCode;
	}
	public void setTradeTypeCode(String tradeTypeCode) {
		this.tradeTypeCode = tradeTypeCode;
	}
	/**
	 * The only accessor pair without a meaning note; the flag is stored and returned as raw text,
	 * with no allowed values checked.
	 */
	public String getTsFlag() {
		return tsFlag;
	}
	public void setTsFlag(String tsFlag) {
		this.tsFlag = tsFlag;
	}

}
