/*
 * Fetches the explanatory text for an info code from the server and either hands it to a
 * BaseSetExplainFace or posts a failure event on EventCenter. processOriginData parses the reply
 * and fills the eventGetBaseSetExplain field, and onRequestFinish then reads that field to pick a
 * path, so the event is recreated for every request. The progress dialog and the callback come
 * from the three-argument constructor, and getBaseSetExplain relies on both.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.face.BaseSetExplainFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public class BaseSettingUtils implements IComponentContainer{

	private Context  context;
	private CustomProgressDialog progressDialog;
	
	private BaseSetExplainFace baseSetExplainFace;
	private RequestJsonDataEvent<String> eventGetBaseSetExplain;
	
	public BaseSettingUtils(Context context) {
		this.context = context;
	}

	public BaseSettingUtils(Context context, CustomProgressDialog progressDialog,
			BaseSetExplainFace baseSetExplainFace) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.baseSetExplainFace = baseSetExplainFace;
	}

	/**
	 * Empty: no lifecycle components are registered.
	 */
	@Override
	public void addComponent(LifeCycleComponent component) {
		
	}
	
	/**
	 * 获取基础设置相关说明
	 * @param InfoCode 信息码
	 */
	public void getBaseSetExplain(String InfoCode){
		Log.d("==DataMODEL=", "开始获取基础设置相关说明");
		
		// A new event per call keeps one request's outcome from carrying over into the next.
		eventGetBaseSetExplain = new RequestJsonDataEvent<String>();
		RequestHandler<String> requestHandler = new RequestHandler<String>() {
			
			@Override
			public void onRequestFinish(String info) {
				progressDialog.dismiss();
				// success was copied from the parsed result in processOriginData, whose return
				// value is the info passed in here.
				if (eventGetBaseSetExplain.success) {
					baseSetExplainFace.handBaseSetExplain(info);
				} else {
					EventCenter.getInstance().post(eventGetBaseSetExplain);
				}
			}
			
			@Override
			public String processOriginData(JsonData jsonData) {			
				super.processOriginData(jsonData);
				LogUtils.d("获取基础设置相关说明中", jsonData.toString());
				
				// Stays empty when the server reports failure or sends no data.
				String explain = "";
				
				LoadResult<String> r = new Gson().fromJson(jsonData.toString(),
						new TypeToken<LoadResult<String>>(){}.getType());
				if(r != null && r.isSuccess()){
					if(r!=null && r.getData()!=null){
						explain = r.getData();
					}
				}
				
				// When Gson returns null, the event keeps its initial fields.
				if(r!=null){
					eventGetBaseSetExplain.data = explain;
					eventGetBaseSetExplain.success = r.isSuccess();
					eventGetBaseSetExplain.message = r.getMessage();
				}
				
				return explain;
			}
			
			/**
			 * 处理请求失败
			 */
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				
				RequestExceptionHandler handler = new RequestExceptionHandler(context);
				handler.handlerException(failData);
				// Dismissed after the error is reported, as onRequestFinish does on success.
				progressDialog.dismiss();
			}
		};
		
		progressDialog.show();
		SimpleRequest<String> request = new SimpleRequest<String>(requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.Get_Explain_Text());
		requestData.addQueryData("infoCode", InfoCode);
		request.send();
	}
}
