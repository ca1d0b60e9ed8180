/*
 * Serializable bean for one coupon row, built by Gson in CouponListData from the rows of a
 * PagerModel. Money values are held as strings and times as longs, with a getter and setter per
 * field and no logic. CouponListData reads couponid and limitmoney to decide whether a coupon
 * stays in the list; no other field takes part in that filter.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>数据源<br>
 */
public class CouponListInfo implements Serializable {

	/**
	 * Held as a string like the other amounts; nothing here parses or checks it.
	 */
	private String deductionmoney;

	private String userphone;

	private String couponname;

	private String usestatus;

	/**
	 * A long stored as given; this class does no time conversion.
	 */
	private long useendtime;

	/**
	 * Parsed with Double.parseDouble by CouponListData's filter, where "0" means no threshold; a
	 * null or non-numeric value makes that parse throw.
	 */
	private String limitmoney;

	private long updateTime;

	private String activityid;

	/**
	 * Compared with each excluded id in CouponListData; a match removes the coupon from the page.
	 */
	private String couponid;

	private long foundTime;

	private String founder;

	private String activitytype;

	private String activityname;

	private String groupcouponname;

	private String rechargemoney;

	private String presentedmoney;

	private String minlimitmoney;

	private String memo;

	/**
	 * validBeginTime and validEndTime are plain longs; no check keeps the begin at or before the
	 * end.
	 */
	private long validBeginTime;

	private long validEndTime;

	public long getValidBeginTime() {
		return validBeginTime;
	}

	public void setValidBeginTime(long validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public long getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(long validEndTime) {
		this.validEndTime = validEndTime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMinlimitmoney() {
		return minlimitmoney;
	}

	public void setMinlimitmoney(String minlimitmoney) {
		this.minlimitmoney = minlimitmoney;
	}

	public String getPresentedmoney() {
		return presentedmoney;
	}

	public void setPresentedmoney(String presentedmoney) {
		this.presentedmoney = presentedmoney;
	}

	public String getRechargemoney() {
		return rechargemoney;
	}

	public void setRechargemoney(String rechargemoney) {
		this.rechargemoney = rechargemoney;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getGroupcouponname() {
		return groupcouponname;
	}

	public void setGroupcouponname(String groupcouponname) {
		this.groupcouponname = groupcouponname;
	}

	public long getUseendtime() {
		return useendtime;
	}

	public void setUseendtime(long useendtime) {
		this.useendtime = useendtime;
	}

	public String getDeductionmoney() {
		return deductionmoney;
	}

	public void setDeductionmoney(String deductionmoney) {
		this.deductionmoney = deductionmoney;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}

	public String getUsestatus() {
		return usestatus;
	}

	public void setUsestatus(String usestatus) {
		this.usestatus = usestatus;
	}

	public String getLimitmoney() {
		return limitmoney;
	}

	public void setLimitmoney(String limitmoney) {
		this.limitmoney = limitmoney;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public long getFoundTime() {
		return foundTime;
	}

	public void setFoundTime(long foundTime) {
		this.foundTime = foundTime;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getFounder() {
		return founder;
	}

	public void setFounder(String founder) {
		this.founder = founder;
	}

}
