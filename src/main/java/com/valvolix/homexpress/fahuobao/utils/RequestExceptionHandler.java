/*
 * Turns request failures or plain message strings into toasts on the context given at
 * construction.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.text.TextUtils;

import in.srain.cube.request.FailData;

public class RequestExceptionHandler {
	private Context context;
	
	public RequestExceptionHandler(Context context){
		this.context = context;
	}
	
	/**
	 * A null failure toasts a data-error text and a network-type failure toasts a connection text.
	 * Any other error type shows nothing.
	 */
	public void handlerException(FailData fail){
		if (fail == null){
			ToastUtils.toast(context, "数据错误");
			return;
		}
		
		if (fail.mErrorType == FailData.ERROR_NETWORK){
			ToastUtils.toast(context, "无法连接到服务器，请检查网络");
		}
	}
	
	/**
	 * Toasts the message only when it is neither null nor empty.
	 */
	public void handlerException(String message){
		if(!TextUtils.isEmpty(message)){
			ToastUtils.toast(context, message);
		}
	}
}
