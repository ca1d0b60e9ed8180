/*
 * One wallet bill row as a serializable bean. Its values are set through the setters and read
 * through the getters; nothing is computed here.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 钱包账单的一行。money is a String so that setText shows it as text.
 */
public class BillListInfo implements Serializable {

	private String payment;
	private String account;
	/**
	 * Kept as text, so this class does no arithmetic on the amount.
	 */
	private String money;
	private String memo;
	/**
	 * A number, unlike the other fields, so it must be formatted before it is shown as text.
	 */
	private long foundTime;

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public long getFoundTime() {
		return foundTime;
	}

	public void setFoundTime(long foundTime) {
		this.foundTime = foundTime;
	}

}
