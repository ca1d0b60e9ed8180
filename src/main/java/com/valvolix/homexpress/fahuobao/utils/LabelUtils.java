/*
 * Loads the labels for an evaluation target and passes the list to a LabelFace, or posts a failure
 * event through EventCenter. The parse step stores success, message and list in the eventGetLabel
 * field, and onRequestFinish then reads it to choose between the two paths, so that field is
 * replaced at the start of each getLabel call. The progress dialog and LabelFace must come from
 * the three-argument constructor, because getLabel uses both.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.face.LabelFace;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

public class LabelUtils implements IComponentContainer{

	private Context  context;
	private CustomProgressDialog progressDialog;
	
	private LabelFace labelFace;
	private RequestJsonDataEvent<List<LabelInfo>> eventGetLabel;
	
	public LabelUtils(Context context) {
		this.context = context;
	}

	public LabelUtils(Context context, CustomProgressDialog progressDialog,
			LabelFace labelFace) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.labelFace = labelFace;
	}

	/**
	 * No lifecycle components are tracked; the method body is empty.
	 */
	@Override
	public void addComponent(LifeCycleComponent component) {
		
	}
	
	/**
	 * 获取师傅标签
	 * @param evaluateobj 评价对象
	 */
	public void getLabel(String evaluateobj){
		Log.d("==DataMODEL=", "开始获取师傅标签");
		
		eventGetLabel = new RequestJsonDataEvent<List<LabelInfo>>();
		RequestHandler<List<LabelInfo>> requestHandler = new RequestHandler<List<LabelInfo>>() {
			
			@Override
			public void onRequestFinish(List<LabelInfo> info) {
				progressDialog.dismiss();
				// Reads the outcome recorded by processOriginData, whose return value is the list
				// passed in here.
				if (eventGetLabel.success) {
					labelFace.handLabel(info);
				} else {
					EventCenter.getInstance().post(eventGetLabel);
				}
			}
			
			@Override
			public List<LabelInfo> processOriginData(JsonData jsonData) {			
				super.processOriginData(jsonData);
				LogUtils.d("获取师傅标签中", jsonData.toString());
				
				// Starts empty and stays empty when the reply fails or carries no data, so the
				// method never returns null.
				List<LabelInfo> labels = new ArrayList<LabelInfo>();
				
				// The TypeToken keeps the List<LabelInfo> element type, so Gson builds LabelInfo
				// objects.
				LoadResult<List<LabelInfo>> r = new Gson().fromJson(jsonData.toString(),
						new TypeToken<LoadResult<List<LabelInfo>>>(){}.getType());
				if(r != null && r.isSuccess()){
					if(r!=null && r.getData()!=null){
						labels = r.getData();
					}
				}
				
				if(r!=null){
					eventGetLabel.data = labels;
					eventGetLabel.success = r.isSuccess();
					eventGetLabel.message = r.getMessage();
				}
				
				return labels;
			}
			
			/**
			 * 处理请求失败
			 */
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				
				RequestExceptionHandler handler = new RequestExceptionHandler(context);
				handler.handlerException(failData);
				progressDialog.dismiss();
			}
		};
		
		// The dialog is shown before sending and dismissed by whichever of the finish or fail
		// callbacks runs.
		progressDialog.show();
		SimpleRequest<List<LabelInfo>> request = new SimpleRequest<List<LabelInfo>>(requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.Get_LABEL());
		requestData.addQueryData("evaluateobj", evaluateobj);
		request.send();
	}
}
