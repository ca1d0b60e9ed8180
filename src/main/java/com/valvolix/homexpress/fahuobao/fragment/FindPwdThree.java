/*
 * Final step of the same recovery flow: the user enters a new password twice and it is sent to the
 * server. onEnter reads a Map holding "tag" and "phone", the keys FindPwdOne builds. The tag then
 * picks the header title, the label text, and which endpoint and parameters sendPwd uses. onClick
 * checks the input in order (both fields filled, then length, then equality) before calling
 * sendPwd, and a reply with data 1 closes FindPwdActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.FindPwdActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.ErrorDialog;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.HashMap;
import java.util.Map;

public class FindPwdThree extends CubeFragment implements View.OnClickListener {
    private Button btn_submit;
    private EditText et_pwd, et_okPwd;
    private ImageView iv_clean, iv_okClean;
    private FindPwdActivity findPwdActivity;
    private String phone;
    private TextView tv_pwd_label;
    private String tag;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        findPwdActivity = (FindPwdActivity) activity;
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        Map<String, String> dataMap = new HashMap<>();
        // This cast is unchecked. data must be a Map with String values, otherwise a
        // ClassCastException is thrown here or when the values are assigned.
        dataMap = (Map<String, String>) data;
        tag = dataMap.get("tag");
        phone = dataMap.get("phone");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs tag from onEnter and the activity from onAttach.
        if ("login".equals(tag)) {
            findPwdActivity.setHeaderTitle("重置密码");
        } else if ("wallet".equals(tag)) {
            findPwdActivity.setHeaderTitle("重置钱包密码");
        } else if ("setWalletPwd".equals(tag)) {
            findPwdActivity.setHeaderTitle("初设钱包密码");
        }
        return inflater.inflate(R.layout.find_pwd_three, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_submit = (Button) findView(view, R.id.btn_submit);
        et_pwd = (EditText) findView(view, R.id.et_pwd);
        iv_clean = (ImageView) findView(view, R.id.iv_clean);
        et_okPwd = (EditText) findView(view, R.id.et_okPwd);
        iv_okClean = (ImageView) findView(view, R.id.iv_okClean);
        tv_pwd_label = (TextView) findView(view, R.id.tv_pwd_label);

        if ("setWalletPwd".equals(tag)) {
            // For setWalletPwd, the first field is labelled as the initial password; other tags
            // keep the layout's label.
            tv_pwd_label.setText("初始密码");
        }

        btn_submit.setOnClickListener(this);
        iv_clean.setOnClickListener(this);
        iv_okClean.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String pwd = et_pwd.getText().toString();
                String okPwd = et_okPwd.getText().toString();
                // If either field is empty, the method returns without any message.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(okPwd)) {
                    return;
                }
                // A pwd shorter than 6 characters, such as "12345", shows the too-short toast.
                // Otherwise, an okPwd longer than 18 shows the too-long toast. Both cases stop
                // before the equality check.
                if (pwd.length() < 6) {
                    ToastUtils.toast(findPwdActivity, "密码太短了");
                    break;
                }else if (okPwd.length() > 18) {
                    ToastUtils.toast(findPwdActivity, "密码太长了");
                    break;
                }
                // Matching entries go to sendPwd. A mismatch shows an ErrorDialog and leaves both
                // fields as typed.
                if (pwd.equals(okPwd)) {
                    //修改密码
                    sendPwd(pwd);
                } else if (!pwd.equals(okPwd)) {
                    ErrorDialog dialog = new ErrorDialog(findPwdActivity, "新密码两次输入不一致，请重新输入", "知道了");
                    dialog.show();
                }
                break;

            // Each of the two clear icons empties only its own field.
            case R.id.iv_clean:
                et_pwd.setText("");
                break;

            case R.id.iv_okClean:
                et_okPwd.setText("");
                break;
        }
    }

    /**
     * Builds one request whose endpoint and fields depend on tag. "login" posts password to
     * SEND_PASSWORD with the phone as the mobile query value, "wallet" posts pwd to
     * SEND_SET_WALLET_PWD, and "setWalletPwd" posts pwd to SEND_WALLET_PWD. The phone is sent only
     * in the login case.
     */
    private void sendPwd(String pwd) {
        RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {
            @Override
            public void onRequestFinish(LoadResult<Integer> datas) {
                if (datas.isSuccess()) {
                    // Success with data 1 finishes the activity and shows a toast through it.
                    // Success with any other value asks the user to retry, and a failed result
                    // shows the server's message.
                    if (datas.getData() == 1) {
                        //设置密码成功，退出此界面
                        findPwdActivity.finish();
                        ToastUtils.toast(findPwdActivity, "修改成功！");
                    } else {
                        ToastUtils.toast(findPwdActivity, "修改失败，请重试！");
                    }

                } else {
                    ToastUtils.toast(findPwdActivity, datas.getMessage());
                }
            }

            @Override
            public LoadResult<Integer> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Gson gson = new Gson();
                // Parses the whole reply into LoadResult<Integer>; the TypeToken keeps the generic
                // type for Gson.
                LoadResult<Integer> r = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
                }.getType());
                return r;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                RequestExceptionHandler handler = new RequestExceptionHandler(findPwdActivity);
                // Failures skip onRequestFinish and go to a RequestExceptionHandler built with the
                // activity.
                handler.handlerException(failData);
            }
        };
        SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        if ("login".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.SEND_PASSWORD());
            requestData.addQueryData("mobile", phone);
            requestData.addPostData("password", pwd);
        } else if ("wallet".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.SEND_SET_WALLET_PWD());
            requestData.addPostData("pwd", pwd);
        } else if ("setWalletPwd".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.SEND_WALLET_PWD());
            requestData.addPostData("pwd", pwd);
        }
        request.send();
    }

}
