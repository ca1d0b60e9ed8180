package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 分页数据：count is the total number of rows on the server, datas the current page.
 */
public class PagerModel<T> implements Serializable {

	private int count;
	private T datas;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public T getDatas() {
		return datas;
	}

	public void setDatas(T datas) {
		this.datas = datas;
	}

}
