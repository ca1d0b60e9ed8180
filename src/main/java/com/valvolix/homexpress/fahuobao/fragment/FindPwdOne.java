/*
 * First step of a password-recovery flow in FindPwdActivity. The user types a phone number and the
 * characters shown by a CheckCode view; on a match, the fragment moves to FindPwdTwo and asks the
 * server to send a code to that phone. The String tag given to onEnter picks the header title and
 * the server endpoint, and is passed on to the next step. onCreateView needs the activity stored
 * by onAttach to set the title. The next button stays disabled until onTextChanged sees text in
 * both fields.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.FindPwdActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;
import com.valvolix.homexpress.fahuobao.view.CheckCode;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.HashMap;
import java.util.Map;

public class FindPwdOne extends CubeFragment implements View.OnClickListener, TextWatcher {

    private FindPwdActivity findPwdActivity;
    private Button btn_one_next;
    private CheckCode check_code;
    private TextView tv_check_code;
    private EditText et_check_code, et_phone;
    private String tag;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        // Expected values are "login", "wallet" or "setWalletPwd". Any other value matches none of
        // the branches in onCreateView and getCode.
        tag = (String) data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ("login".equals(tag)) {
            findPwdActivity.setHeaderTitle("找回密码");
        } else if ("wallet".equals(tag)) {
            findPwdActivity.setHeaderTitle("找回钱包密码");
        } else if ("setWalletPwd".equals(tag)) {
            findPwdActivity.setHeaderTitle("设置钱包密码");
        }
        return inflater.inflate(R.layout.find_pwd_one, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_one_next = (Button) findView(view, R.id.btn_one_next);
        check_code = (CheckCode) findView(view, R.id.check_code);
        tv_check_code = (TextView) findView(view, R.id.tv_check_code);
        et_check_code = (EditText) findView(view, R.id.et_check_code);
        et_phone = (EditText) findView(view, R.id.et_phone);

        // The button starts disabled; onTextChanged enables it once both fields hold text.
        btn_one_next.setEnabled(false);

        btn_one_next.setOnClickListener(this);
        tv_check_code.setOnClickListener(this);

        et_phone.addTextChangedListener(this);
        et_check_code.addTextChangedListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        findPwdActivity = (FindPwdActivity) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_code:
                // Tapping the label calls validateChange on the CheckCode view, the same call that
                // is made after a wrong entry.
                check_code.validateChange();
                break;

            case R.id.btn_one_next:
                String inputcode = et_check_code.getText().toString();
                final String code = check_code.getCode();
                final String phone = et_phone.getText().toString();
                // The phone must be exactly 11 characters, and its content is not checked. So
                // "12345678901" passes, while a 10-digit number stops here with a toast.
                if (phone == null || phone.length() != 11) {
                    ToastUtils.toast(getActivity(), "手机号输入错误");
                    break;
                }

                // The comparison ignores case, so an entered "ab3x" matches a displayed "AB3X".
                if (inputcode != null && code.equalsIgnoreCase(inputcode)) {
                    Map<String, String> data = new HashMap<>();
                    data.put("phone", phone);
                    data.put("tag", tag);
                    // The map keys "phone" and "tag" are the ones FindPwdThree.onEnter reads. The
                    // code request below is sent after the push, and its reply only shows a toast.
                    findPwdActivity.pushFragmentToBackStack(FindPwdTwo.class, data);
                    getCode(phone);

                } else if (inputcode == null) {
                    ToastUtils.toast(findPwdActivity, "请输入验证码！");
                } else if (!code.equals(inputcode)) {
                    ToastUtils.toast(findPwdActivity, "验证码输入错误！");
                    // After a wrong entry, the view is asked for a new code and the input field is
                    // cleared.
                    check_code.validateChange();
                    et_check_code.setText("");
                }
                break;
        }

    }

    /**
     * Sends the phone number with type 1 to an endpoint chosen by tag: GET_AUTHCODE for "login",
     * and SET_WALLET_PWD_CODE for both wallet tags. The reply is only reported by toast, because
     * onClick has already navigated.
     */
    void getCode(String phone) {
        RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {
            @Override
            public void onRequestFinish(LoadResult<Integer> datas) {
                if (datas.isSuccess()) {
                    // A successful result counts as sent only when the data value is 1. Success
                    // with any other value shows no toast.
                    if (datas.getData() == 1) {
                        ToastUtils.toast(findPwdActivity, "获取成功");
                    }
                } else {
                    ToastUtils.toast(findPwdActivity, "获取失败");
                }
            }

            @Override
            public LoadResult<Integer> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Gson gson = new Gson();
                // The TypeToken keeps the generic LoadResult<Integer> type, which a plain class
                // literal would lose to erasure, so getData() yields an Integer.
                LoadResult<Integer> r = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
                }.getType());
                return r;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                RequestExceptionHandler handler = new RequestExceptionHandler(findPwdActivity);
                // Network or server failures go to RequestExceptionHandler instead of
                // onRequestFinish.
                handler.handlerException(failData);
            }
        };
        SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        if ("login".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.GET_AUTHCODE());
            requestData.addQueryData("phonenumber", phone);
            requestData.addQueryData("type", 1);
        } else if ("wallet".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.SET_WALLET_PWD_CODE());
            requestData.addQueryData("phonenumber", phone);
            requestData.addQueryData("type", 1);
        } else if ("setWalletPwd".equals(tag)) {
            requestData.setRequestUrl(HttpUrls.SET_WALLET_PWD_CODE());
            requestData.addQueryData("phonenumber", phone);
            requestData.addQueryData("type", 1);
        }
        request.send();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads both fields rather than s, because the listeners of both fields land here. For
        // example, with phone "138" and code "a", the button turns on with the green selector and
        // white text.
        if (et_phone.getText().length() > 0 && et_check_code.getText().length() > 0) {
            btn_one_next.setEnabled(true);
            btn_one_next.setBackgroundResource(R.drawable.green_btn_selector);
            btn_one_next.setTextColor(getResources().getColor(R.color.white_bg));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
