/*
 * Requests a verification code for a phone number and reports the outcome with a toast.
 * getAuthCode shows the progress dialog, creates a fresh event object and sends fixed query values
 * plus the phone number to the auth-code URL. processOriginData parses the reply and copies its
 * data, success flag and message into that event. onRequestFinish then dismisses the dialog and
 * picks the success or failure toast from the event's flag. A transport failure dismisses the
 * dialog and hands the failure to RequestExceptionHandler.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据手机号码获取验证码
 */
public class VertifyCodeUtils implements IComponentContainer {

    private Context context;

    /**
     * Carries the parsed outcome from processOriginData to onRequestFinish; getAuthCode replaces
     * it with a new object on each call.
     */
    private RequestJsonDataEvent<Map<String,Object>> eventGetAutgCode;

    private CustomProgressDialog progressDialog;

    public VertifyCodeUtils(Context context, CustomProgressDialog progressDialog){
        this.context=context;
        this.progressDialog=progressDialog;
    }

    public void getAuthCode(String cellPhone){

        Log.d("==DataMODEL=","开始获取验证码");

        eventGetAutgCode=new RequestJsonDataEvent<>();

        RequestHandler<Map<String,Object>> requestHandler= new RequestHandler<Map<String, Object>>() {
            @Override
            public void onRequestFinish(Map<String, Object> map) {

                // The dialog shown in getAuthCode is closed on both the finish path and the
                // failure path.
                progressDialog.dismiss();

                // The outcome comes from the flag that processOriginData stored, not from the map
                // argument, so processOriginData must have run before this.
                if (eventGetAutgCode.success) {
                    ToastUtils.toast(context, "验证码获取成功");
                } else {
                    ToastUtils.toast(context, "验证码获取失败");
                }

            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                RequestExceptionHandler exception = new RequestExceptionHandler(context);
                exception.handlerException(failData);
                progressDialog.dismiss();
            }

            @Override
            public Map<String, Object> processOriginData(JsonData jsonData) {

                super.processOriginData(jsonData);

                LogUtils.d("获取验证码中", jsonData.toString());

                // Starts as an empty map, so a failed reply, or one without data, still returns a
                // non-null map.
                Map<String,Object> map=new HashMap<>();

                LoadResult<Map<String,Object>> r=new Gson().fromJson(jsonData.toString(),new TypeToken<LoadResult<Map<String,Object>>>(){}.getType());

                if(r!=null&&r.isSuccess()&&r!=null&&r.getData()!=null){
                    map=r.getData();
                }

                // When parsing yields null, the event keeps the values it had when it was created.
                if(r!=null){
                    eventGetAutgCode.data = map;
                    eventGetAutgCode.success = r.isSuccess();
                    eventGetAutgCode.message = r.getMessage();
                }

                return map;

            }
        };

        // Shown before sending, so it is visible while the request is in flight.
        progressDialog.show();

        SimpleRequest<Map<String,Object>> request=new SimpleRequest<Map<String, Object>>(requestHandler);
        RequestData requestData=request.getRequestData();
        requestData.setRequestUrl(HttpUrls.GET_AUTHCODE());
        // The first four query values are fixed for every request; only phonenumber varies.
        requestData.addQueryData("actionId","syscode");
        requestData.addQueryData("type","1");
        requestData.addQueryData("founder","android");
        requestData.addQueryData("code","");
        requestData.addQueryData("phonenumber",cellPhone);

        request.send();

    }

    @Override
    public void addComponent(LifeCycleComponent lifeCycleComponent) {

    }
}
