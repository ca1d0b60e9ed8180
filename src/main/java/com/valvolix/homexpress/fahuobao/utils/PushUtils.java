/*
 * Uploads the push client id to the server. getInstance lazily creates one shared PushUtils.
 * updatePushClientId sends SpeedApplication.instance.cid as the pushclientid query value to the
 * update-client-id URL, and parses the reply with Gson into a LoadResult. When that result reports
 * failure, it toasts the server's message. Transport failures are passed to
 * RequestExceptionHandler, which toasts only for a null failure or a network error.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public class PushUtils {

    private static PushUtils instance=null;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PushUtils getInstance(){
        if(instance==null){
            instance=new PushUtils();
        }
        return instance;
    }

    //上传clientID
    public void updatePushClientId(final Context context,String cid){
        RequestHandler<LoadResult<Object>> requestHandler=new RequestHandler<LoadResult<Object>>() {
            @Override
            public void onRequestFinish(LoadResult<Object> datas) {

                // A failed result shows the server's message text to the user; a successful one is
                // silent.
                if (!datas.isSuccess()){
                    ToastUtils.toast(context,datas.getMessage());
                }
            }

            @Override
            public LoadResult<Object> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);

                // The data is typed as Object because only the success flag and the message are
                // read from the reply.
                LoadResult<Object> r=new Gson().fromJson(jsonData.toString(),new TypeToken<LoadResult<Object>>(){}.getType());

                return r;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                RequestExceptionHandler exception = new RequestExceptionHandler(context);
                exception.handlerException(failData);
            }
        };

        SimpleRequest<LoadResult<Object>> request = new SimpleRequest<LoadResult<Object>>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.UPDATECLIENTID());
        // The value sent is read from the application object when the request is built, not when
        // the reply comes back.
        requestData.addQueryData("pushclientid", SpeedApplication.instance.cid);
        request.send();
    }

}
