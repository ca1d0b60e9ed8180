/*
 * Serializable bean for one message-center entry. It holds an id, title, content and source as
 * text, two timestamps, a read state, and the subtype, jump and parameter strings. CoreSaveMessage
 * extends it with one more field.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 消息中心的一条消息。subtype is a decimal string; state 0 = 未读, 1 = 已读.
 */
public class MessageOrder implements Serializable {

	private String messageid;
	private String title;
	private String content;
	private String source;
	/**
	 * foundTime and sendtime are separate longs; both stay 0 when never set.
	 */
	private long foundTime;
	private long sendtime;
	/**
	 * 0 until set, which the class comment reads as unread, so a new object counts as unread.
	 */
	private int state;
	/**
	 * A decimal number held as text, for example "3"; it must be parsed before it can be used as a
	 * number.
	 */
	private String subtype;
	private String jump;
	private String parameter;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getFoundTime() {
		return foundTime;
	}

	public void setFoundTime(long foundTime) {
		this.foundTime = foundTime;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

}
