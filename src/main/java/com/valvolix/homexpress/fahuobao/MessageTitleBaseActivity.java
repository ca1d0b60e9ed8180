/*
 * Base for title-bar screens that shows an unread-message dot in the header. On every start it
 * registers a receiver for ACTION_INTENT_RECEIVER and asks the server for the unread count. The
 * dot is hidden before each query and shown again only when the count is above zero, while a
 * matching broadcast shows it directly. Tapping the right header image re-queries the count and
 * opens MessageActivity. mMessageReceiver holds the one registered receiver; it is replaced on
 * each start and unregistered in onDestroy.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import java.lang.reflect.Type;

import in.srain.cube.mints.base.TitleBaseActivity;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public abstract class MessageTitleBaseActivity extends TitleBaseActivity {

    private ImageView rightImageView;

    public BroadcastReceiver mMessageReceiver;
    /**
     * Both the receiver's filter and onReceive check this action; broadcasts with any other action
     * leave the dot unchanged.
     */
    public static String ACTION_INTENT_RECEIVER = "com.valvolix.homexpress.fahuobao.message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitleHeaderBar is used only after super.onCreate, and the click listener is attached to
        // its right image here.
        rightImageView = mTitleHeaderBar.getRightImageView();
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findMessageCount();
                Intent intent = new Intent(MessageTitleBaseActivity.this, MessageActivity.class);
                startActivity(intent);
                switchAnim();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册消息接收
        registerMessageReceiver();

        //消息未读总数的查询
        findMessageCount();
    }

    /**
     * 消息未读总数
     */
    private void findMessageCount() {
        // Hiding first means a failed reply or a zero count leaves the dot hidden. Example: data 3
        // shows it, data 0 or null hides it, and a non-success reply shows its message while the
        // dot stays hidden.
        getTitleHeaderBar().getNews().setVisibility(View.GONE);
        RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {

            @Override
            public void onRequestFinish(LoadResult<Integer> result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() > 0){
                        getTitleHeaderBar().getNews().setVisibility(View.VISIBLE);
                    }else {
                        getTitleHeaderBar().getNews().setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.toast(MessageTitleBaseActivity.this, result.getMessage());
                }

            }

            @Override
            public LoadResult<Integer> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("未读消息总数=====", jsonData.toString());
                // The TypeToken keeps the Integer type argument, so getData returns an Integer
                // that can be compared with 0.
                Type type = new TypeToken<LoadResult<Integer>>() {
                }.getType();
                LoadResult<Integer> r = new Gson().fromJson(
                        jsonData.toString(), type);
                return r;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(
                        MessageTitleBaseActivity.this);
                exceptionHandler.handlerException(failData);
            }

        };
        SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<LoadResult<Integer>>(
                requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.GET_NEW_MESSAGE_COUNT());
        request.send();
    }

    public void registerMessageReceiver() {
        // onStart 可能多次调用，先注销上一个接收器
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
                getTitleHeaderBar().getNews().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver stored by the most recent onStart.
        unregisterReceiver(mMessageReceiver);
    }
}
