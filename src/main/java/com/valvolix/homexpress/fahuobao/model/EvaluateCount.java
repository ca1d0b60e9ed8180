/*
 * Holds four counts as strings (mycount, bicount, sum, trunkcount) with plain accessors; the
 * values are null until set and must be parsed before use as numbers.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class EvaluateCount implements Serializable {
	/**
	 * A fixed version lets serialized instances be read back after recompiling.
	 */
	private static final long serialVersionUID = 1L;

	private String mycount;

	private String bicount;

	private String sum;

	private String trunkcount;

	public String getMycount() {
		return mycount;
	}

	public void setMycount(String mycount) {
		this.mycount = mycount;
	}

	public String getBicount() {
		return bicount;
	}

	public void setBicount(String bicount) {
		this.bicount = bicount;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTrunkcount() {
		return trunkcount;
	}

	public void setTrunkcount(String trunkcount) {
		this.trunkcount = trunkcount;
	}
}
