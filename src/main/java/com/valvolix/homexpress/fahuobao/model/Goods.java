/*
 * Describes one goods item: title, quantity, attribute text, a double payment amount and a picture
 * path, each with a plain getter and setter.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and field changes can
 * break reading previously serialized instances.
 */
public class Goods implements Serializable {

	private String title;

	private int num;

	private String goodsAttribute;

	private double payment;

	private String picpath;

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public String getGoodsAttribute() {
		return goodsAttribute;
	}

	public void setGoodsAttribute(String goodsAttribute) {
		this.goodsAttribute = goodsAttribute;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
