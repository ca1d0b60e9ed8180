/*
 * Holds one list entry of delivery data as plain mutable fields: service number, merchant,
 * receiver name and mobile, service type, a split address, an int status, a long time value, a
 * Clearning object and a list of ListBusiLogistics records. Every accessor just reads or writes
 * its field with no checks, so unset strings and objects stay null and unset numbers stay 0.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.util.List;

public class DeliverInstallOnRoadListInfo {

	private String serviceno;// 服务单号

	private String assemblingmerchant;// 配装商家

	private String receivermobile;// 收货人手机

	private String servicetype;// 服务类型

	private String receivername;// 收货人

	/**
	 * No status constants are defined here; an unset status reads as 0.
	 */
	private int status;

	/**
	 * Stored as a raw long; the units come from whoever sets it, and 0 means it was never set.
	 */
	private long lanshouTime;

	private Clearning clearning;

	private String street;// 街道名

	private List<ListBusiLogistics> listBusiLogistics;// 物流信息

	private String province;// 省

	private String city;// 市

	/**
	 * The field, getter and setter all share the spelling dstrict, so callers must use getDstrict
	 * and setDstrict.
	 */
	private String dstrict;// 区

	private String address;// 详细地址

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this object;
	 * it is null until setListBusiLogistics is called.
	 */
	public List<ListBusiLogistics> getListBusiLogistics() {
		return listBusiLogistics;
	}

	public void setListBusiLogistics(List<ListBusiLogistics> listBusiLogistics) {
		this.listBusiLogistics = listBusiLogistics;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public Clearning getClearning() {
		return clearning;
	}

	public void setClearning(Clearning clearning) {
		this.clearning = clearning;
	}

	public long getLanshouTime() {
		return lanshouTime;
	}

	public void setLanshouTime(long lanshouTime) {
		this.lanshouTime = lanshouTime;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getServiceno() {
		return serviceno;
	}

	public void setServiceno(String serviceno) {
		this.serviceno = serviceno;
	}

	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}

	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
	}

	public String getReceivermobile() {
		return receivermobile;
	}

	public void setReceivermobile(String receivermobile) {
		this.receivermobile = receivermobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDstrict() {
		return dstrict;
	}

	public void setDstrict(String dstrict) {
		this.dstrict = dstrict;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
