/*
 * Extends ResultInfo with tier-quantity data as public String fields that also have getters and
 * setters. The data covers per-tier quantities, remainders and sums, tier type and year, and usage
 * and balance figures. Because the fields are public, callers can bypass the accessors. getAccuPq
 * is the only accessor with logic: it turns missing accumulated usage into 0 and writes that value
 * back.
 */
package com.dalnonor.sgccservice.entity;

/**
 * 阶梯电量信息
 */
public class LevelPqInfo extends ResultInfo {

//<editor-fold defaultstate="collapsed" desc="字段注释：">

	/**
	 * 关户销户日期
	 */
	public String closeDate;

	/**
	 * 欠费标识
	 */
	public String contFlag;

	/**
	 * 当月用电度数
	 */
	public String kwhUse;

	/**
	 * 第一档电量
	 */
	public String levelOnePq;

	/**
	 * 第一档剩余
	 */
	public String levelOnePqRemain;
	/**
	 * The three tier sums carry no note of their own; the third tier has only a sum field, with no
	 * quantity or remainder field.
	 */
	public String levelOnePqSum;

	/**
	 * 第二档剩余
	 */
	public String levelTwoPqRemain;
	public String levelTwoPqSum;

	/**
	 * 第二档电量
	 */
	public String levelTwoPq;

	/**
	 * 阶梯类型
	 */
	public String levelType;

	/**
	 * 阶梯年份
	 */
	public String levelYear;

	public String levelThreePqSum;

	/**
	 * 购电类型
	 */
	public String purchaseType;

	/**
	 * 余量
	 */
	public String surplusPq;

	/**
	 * 累计用电度数
	 */
	public String accuPq;
	//</editor-fold>

	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}


	public String getContFlag() {
		return contFlag;
	}

	public void setContFlag(String contFlag) {
		this.contFlag = contFlag;
	}

	public String getKwhUse() {
		return kwhUse;
	}

	public void setKwhUse(String kwhUse) {
		this.kwhUse = kwhUse;
	}

	public String getLevelOnePq() {
		return levelOnePq;
	}

	public void setLevelOnePq(String levelOnePq) {
		this.levelOnePq = levelOnePq;
	}
	public String getLevelOnePqRemain() {
		return levelOnePqRemain;
	}

	public void setLevelOnePqRemain(String levelOnePqRemain) {
		this.levelOnePqRemain = levelOnePqRemain;
	}

	public String getLevelOnePqSum() {
		return levelOnePqSum;
	}

	public void setLevelOnePqSum(String levelOnePqSum) {
		this.levelOnePqSum = levelOnePqSum;
	}

	public String getLevelThreePqSum() {
		return levelThreePqSum;
	}

	public void setLevelThreePqSum(String levelThreePqSum) {
		this.levelThreePqSum = levelThreePqSum;
	}
	public String getLevelTwoPq() {
		return levelTwoPq;
	}

	public void setLevelTwoPq(String levelTwoPq) {
		this.levelTwoPq = levelTwoPq;
	}
	public String getLevelTwoPqRemain() {
		return levelTwoPqRemain;
	}

	public void setLevelTwoPqRemain(String levelTwoPqRemain) {
		this.levelTwoPqRemain = levelTwoPqRemain;
	}

	public String getLevelTwoPqSum() {
		return levelTwoPqSum;
	}

	public void setLevelTwoPqSum(String levelTwoPqSum) {
		this.levelTwoPqSum = levelTwoPqSum;
	}

	public String getLevelType() {
		return levelType;
	}

	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

	public String getLevelYear() {
		return levelYear;
	}

	public void setLevelYear(String levelYear) {
		this.levelYear = levelYear;
	}


	public String getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getSurplusPq() {
		return surplusPq;
	}

	public void setSurplusPq(String surplusPq) {
		this.surplusPq = surplusPq;
	}

	/**
	 * Stores any value, including null or empty text; the change to 0 happens only when getAccuPq
	 * is called.
	 */
	public void setAccuPq(String accuPq) {
		this.accuPq = accuPq;
	}

	public String getAccuPq() {
		// null, empty text and the literal text null all count as no value. For example, with
		// accuPq null the method returns 0 and the field now holds 0, while a value of 35 comes
		// back unchanged. Because of the write-back, later direct reads of the public field also
		// see 0, but a read made before any getAccuPq call sees the raw value.
		if (accuPq == null || accuPq.equals("") || accuPq.equals("null")){
			accuPq="0";
		}
		return accuPq;
	}
}
