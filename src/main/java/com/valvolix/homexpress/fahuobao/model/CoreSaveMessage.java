/*
 * Adds one int, sendchannel, to the message fields it inherits from MessageOrder.
 */
package com.valvolix.homexpress.fahuobao.model;

/**
 * 个推推送的消息：与 MessageOrder 同样的字段，另有 sendchannel（位掩码）。
 */
public class CoreSaveMessage extends MessageOrder {

	private int sendchannel;

	public int getSendchannel() {
		return sendchannel;
	}

	public void setSendchannel(int sendchannel) {
		this.sendchannel = sendchannel;
	}

}
