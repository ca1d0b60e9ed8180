/*
 * Carries one evaluation row: a company name, three float grades, receiver name, a long creation
 * time, trunk and branch amounts, service count, merchant, service type and volume.
 * EvaluateListData fills instances with a default Gson, which matches JSON keys to these field
 * names, so renaming a field stops it from being filled.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class EvaluateListInfo implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable across builds as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String companyname;// 公司名称

	/**
	 * Float grades default to 0.0, so a missing grade cannot be told apart from a zero grade.
	 */
	private float trunkgrade;

	private float bigrade;

	private float mygrade;// 我对干线的评价

	private String receivername;

	private long foundTime;// 创建时间

	/**
	 * Amounts, counts and volume are kept as Strings exactly as received; parse them before doing
	 * arithmetic.
	 */
	private String trunkMony;// 干线金额

	private String branchmony;// 支线金额

	private String num;// 服务单数量

	private String assemblingmerchant;// 配装商户

	private String servicetype;// 商品类型/服务类型

	private String sumvolume;// 体积/数量

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public float getTrunkgrade() {
		return trunkgrade;
	}

	public void setTrunkgrade(float trunkgrade) {
		this.trunkgrade = trunkgrade;
	}

	public float getBigrade() {
		return bigrade;
	}

	public void setBigrade(float bigrade) {
		this.bigrade = bigrade;
	}

	public float getMygrade() {
		return mygrade;
	}

	public void setMygrade(float mygrade) {
		this.mygrade = mygrade;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public long getFoundTime() {
		return foundTime;
	}

	public void setFoundTime(long foundTime) {
		this.foundTime = foundTime;
	}

	public String getTrunkMony() {
		return trunkMony;
	}

	public void setTrunkMony(String trunkMony) {
		this.trunkMony = trunkMony;
	}

	public String getBranchmony() {
		return branchmony;
	}

	public void setBranchmony(String branchmony) {
		this.branchmony = branchmony;
	}

	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}

	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSumvolume() {
		return sumvolume;
	}

	public void setSumvolume(String sumvolume) {
		this.sumvolume = sumvolume;
	}
}
