/*
 * Feedback form shown inside SettingActivity. onCreateView retitles the host's header,
 * onViewCreated wires the submit button, and onClick checks that the opinion and contact fields
 * are both non-empty before calling couplebackResult. That method sends both values as query
 * parameters with SimpleRequest; the handler parses the JSON reply with Gson into
 * LoadResult<Integer>, toasts the outcome and pops this fragment when the server accepts it.
 * onDestroy restores the header title once the fragment is gone.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.SettingActivity;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

public class CouplebackFragment extends CubeFragment implements View.OnClickListener {

    private Button btn_submit;
    private EditText et_opinion;
    private EditText et_contact_way;
    /**
     * Set in onAttach and used by every later callback, including the request handler, for toasts,
     * the header title and popping the fragment.
     */
    private SettingActivity settingActivity;

    /**
     * The layout is inflated in onCreateView instead, so this hook returns null.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The unchecked cast means this fragment can only be attached to a SettingActivity; any
        // other host throws ClassCastException here.
        settingActivity = (SettingActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settingActivity.setHeaderTitle("意见反馈");
        return inflater.inflate(R.layout.coupleback_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化布局文件
        btn_submit = (Button) findView(view, R.id.btn_submit);
        et_opinion = (EditText) findView(view, R.id.et_opinion);
        et_contact_way = (EditText) findView(view, R.id.et_contact_way);
        // 设置点击事件
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String opinion = et_opinion.getText().toString();
        String contactway = et_contact_way.getText().toString();


        // The checks run in order, so with both fields empty only the opinion prompt is shown;
        // whitespace-only text counts as non-empty because TextUtils.isEmpty checks only for null
        // or zero length.
        if (TextUtils.isEmpty(opinion))
            ToastUtils.toast(settingActivity, "请写下你宝贵的意见");
        else if (TextUtils.isEmpty(contactway))
            ToastUtils.toast(settingActivity, "请写下你的联系方式");
        else
            couplebackResult(opinion, contactway);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the title set in onCreateView so the settings screen shows its own header again.
        settingActivity.setHeaderTitle("设置");
    }

    /**
     * 网络请求，获取反馈结果
     */
    private void couplebackResult(String opinion, String contactway) {


        RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {

            @Override
            public void onRequestFinish(LoadResult<Integer> integerLoadResult) {

                if (integerLoadResult.isSuccess()){
                    // Only a data value of 1 means the feedback was stored; a successful response
                    // with any other value still shows the failure toast.
                    if (integerLoadResult.getData()==1){
                        ToastUtils.toast(settingActivity, "提交成功");
                        settingActivity.popTopFragment(null);
                    }else{
                        ToastUtils.toast(settingActivity, "提交失败");
                    }
                }else{
                    ToastUtils.toast(settingActivity, integerLoadResult.getMessage());
                }
            }

            // Converts the raw JSON into the LoadResult<Integer> type the handler is declared
            // with; the anonymous TypeToken keeps the Integer type argument that erasure would
            // otherwise drop.
            @Override
            public LoadResult<Integer> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("反馈提交中", jsonData.toString());
                LoadResult<Integer> desResult = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
                }.getType());

                return desResult;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Network or server failures go to the shared RequestExceptionHandler bound to the
                // host activity.
                RequestExceptionHandler exceptionHandler =
                        new RequestExceptionHandler(settingActivity);
                exceptionHandler.handlerException(failData);
            }


        };

        SimpleRequest<LoadResult<Integer>> simpleRequest =
                new SimpleRequest<LoadResult<Integer>>(requestHandler);
        RequestData requestData = simpleRequest.getRequestData();
        requestData.setRequestUrl(HttpUrls.COUPLEBACK());
        requestData.addQueryData("contactway", contactway);
        requestData.addQueryData("feedbackcontent", opinion);
        simpleRequest.send();
    }
}
