/*
 * Turns an order status code into a Chinese label naming the stage reached and the one still
 * pending, through one shared instance created on first use.
 */
package com.valvolix.homexpress.fahuobao.utils;

import com.valvolix.homexpress.fahuobao.model.OrderStatus;

public class BackOrderStatusUtil {
	private static BackOrderStatusUtil instance;
	/**
	 * The instance is built on the first call and reused afterwards.
	 */
	public static BackOrderStatusUtil getInstance(){
		if(instance==null){
			instance = new BackOrderStatusUtil();
		}
		return instance;
	}
	
	public String backStatusText(int orderStatus){
		// Default for a code that matches none of the twelve statuses, so 99 yields 订单状态异常:99.
		String statusStr = "订单状态异常:"+orderStatus;
		if(OrderStatus.SYNC.getValue()==orderStatus){
			statusStr="已同步，未发货";
		}else if(OrderStatus.SUBMITTED.getValue()==orderStatus){
			statusStr="已发货，未接货";
		}else if(OrderStatus.ORDER_RECEIVING.getValue()==orderStatus){
			statusStr="已接货，未揽收";
		}else if(OrderStatus.CARGO_CANVASSING.getValue()==orderStatus){
			statusStr="已揽收，未支付";
		}else if(OrderStatus.MAKE_UP.getValue()==orderStatus){
			statusStr="已支付，未发出";
		}else if(OrderStatus.TRUNK_START.getValue()==orderStatus){
			statusStr="已发出，未到达";
		}else if(OrderStatus.TRUNK_END.getValue()==orderStatus){
			statusStr="已到达，未预约";
		}else if(OrderStatus.NET_APPOINTMENT.getValue()==orderStatus){
			statusStr="已预约，未提货";
		}else if(OrderStatus.PICK_GOODS.getValue()==orderStatus){
			statusStr="已提货，未上门";
		}else if(OrderStatus.NET_DELIVERY.getValue()==orderStatus){
			statusStr="已上门，未签收";
		}else if(OrderStatus.NET_SIGN.getValue()==orderStatus){
			statusStr="已签收，未确认";
		}else if(OrderStatus.OVER_FINISH.getValue()==orderStatus){
			// The final status is the only label without a pending stage.
			statusStr="已完成";
		}
		return statusStr;
	}
	
	
}
