/*
 * Serializable data holder for one row of a trunk-line list awaiting confirmation. It has plain
 * getters and setters over several text fields, an int status, one nested ClearningData and a list
 * of ListBusiLogistics. Nothing is validated or defaulted, so the object fields stay null and
 * status stays 0 until they are set.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 干线待确认列表的一行；体积、件数、费用在 clearningData 里。
 */
public class TrunkLineWaitOkListInfo implements Serializable {

	private String serviceno;
	private String servicetype;
	private String receivername;
	private String city;
	private String assemblingmerchant;
	/**
	 * This is a primitive, so a status that is never set reads as 0 rather than null.
	 */
	private int status;
	private ClearningData clearningData;
	/**
	 * The setter keeps the caller's list reference as given, so later changes the caller makes to
	 * that list show through getListBusiLogistics.
	 */
	private List<ListBusiLogistics> listBusiLogistics;

	public String getServiceno() {
		return serviceno;
	}

	public void setServiceno(String serviceno) {
		this.serviceno = serviceno;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}

	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ClearningData getClearningData() {
		return clearningData;
	}

	public void setClearningData(ClearningData clearningData) {
		this.clearningData = clearningData;
	}

	public List<ListBusiLogistics> getListBusiLogistics() {
		return listBusiLogistics;
	}

	public void setListBusiLogistics(List<ListBusiLogistics> listBusiLogistics) {
		this.listBusiLogistics = listBusiLogistics;
	}

}
