/*
 * Generic wrapper for a server reply: a success flag, two message texts, a status code and a
 * payload of type T, all plain fields with getters and setters.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 服务器返回的外层数据：success/message/data。data is null when the reply carries none.
 */
public class LoadResult<T> implements Serializable {

	/**
	 * false by default, so a reply that lacks the field reads as a failure.
	 */
	private boolean success;
	private String message;
	private String successMessage;
	private String core; // 状态码，"notLogin" 表示登录已失效
	/**
	 * T is erased at run time, so the payload's real type depends on whatever fills this object.
	 */
	private T data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getCore() {
		return core;
	}

	public void setCore(String core) {
		this.core = core;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
