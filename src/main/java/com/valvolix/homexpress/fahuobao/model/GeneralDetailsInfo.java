/*
 * Serializable holder for one order's details: the order, its goods, its log entries, and its
 * clearing and receive parts, each set and read as a whole.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通用订单详情：订单、货物、物流日志、结算、收货扣款。
 */
public class GeneralDetailsInfo implements Serializable {

	private Order order;
	private List<Goods> goods;
	/**
	 * The entries are LogInfo objects, which extend ListBusiLogistics with the message text.
	 */
	private List<LogInfo> log;
	private Clearing clearing;
	private Receive receive;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	public List<LogInfo> getLog() {
		return log;
	}

	public void setLog(List<LogInfo> log) {
		this.log = log;
	}

	public Clearing getClearing() {
		return clearing;
	}

	public void setClearing(Clearing clearing) {
		this.clearing = clearing;
	}

	public Receive getReceive() {
		return receive;
	}

	public void setReceive(Receive receive) {
		this.receive = receive;
	}

}
