/*
 * Runs the second step of the wallet password change, where the user types a new password twice.
 * The confirm button is enabled only while both fields have text. On a tap, onClick checks length
 * and equality locally and only then calls canNext, which posts the new password to the
 * set-password endpoint. A success whose data is 1 pushes UpdateWalletPwdThree onto the host
 * activity's back stack, and a server-side failure shows the returned message.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.UpdateWalletPwdActivity;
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

public class UpdateWalletPwdTwo extends CubeFragment implements View.OnClickListener,TextWatcher{
    private EditText et_pwd;
    private EditText et_okPwd;
    private UpdateWalletPwdActivity activity;
    private TextView tv_ok_pay;

    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_wallet_pwd_two, container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_pwd=(EditText) findView(view, R.id.et_pwd);
        et_okPwd=(EditText) findView(view, R.id.et_okPwd);
        tv_ok_pay=(TextView) findView(view, R.id.tv_ok_pay);
        tv_ok_pay.setOnClickListener(this);
        // Starts disabled. onTextChanged enables it as soon as both fields are non-empty, and no
        // length check happens until the tap.
        tv_ok_pay.setEnabled(false);
        et_okPwd.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an UpdateWalletPwdActivity.
        this.activity=(UpdateWalletPwdActivity) activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ok_pay:
            String pwd = et_pwd.getText().toString();
            String okPwd = et_okPwd.getText().toString();
            // The checks run in order and the first match wins: minimum length is tested on pwd,
            // maximum length on okPwd, then equality. For example, a pwd of "12345" gives the
            // too-short toast whatever okPwd holds, and a matching pair of 19 characters gives the
            // too-long toast. A pwd of "abc123" against "abc124" passes both length checks and
            // opens the mismatch dialog. When the pair matches, both limits apply to the same
            // string, so only 6 to 18 characters are ever sent.
            if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(okPwd)) {
                if (pwd.length() < 6) {
                    ToastUtils.toast(activity, "密码太短了");
                } else if (okPwd.length() > 18) {
                    ToastUtils.toast(activity, "密码太长了");
                } else if (pwd.equals(okPwd)) {
                    // 发送网络请求，设置密码
                    canNext(okPwd);
                } else if (!pwd.equals(okPwd)) {
                    // Reached only when both length checks pass and the entries differ. The fields
                    // keep their text.
                    ErrorDialog dialog = new ErrorDialog(activity, "新密码两次输入不一致，请重新输入", "知道了");
                    dialog.show();
                }
            }
            break;

        default:
            break;
        }
    }
    /**
     * Posts the new password as the only field. Response handling follows the same pattern as step
     * one. Data 1 moves on, other success data does nothing, isSuccess false shows the server's
     * message, and transport failures go to RequestExceptionHandler.
     */
    private void canNext(String Pwd) {
        RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {
            @Override
            public void onRequestFinish(LoadResult<Integer> datas) {
                if (datas.isSuccess()) {
                    if (datas.getData() == 1) {
                        activity.pushFragmentToBackStack(UpdateWalletPwdThree.class, null);
                    }
                } else {
                    ToastUtils.toast(activity, datas.getMessage());
                }
            }

            @Override
            public LoadResult<Integer> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Gson gson = new Gson();
                // The TypeToken subclass keeps the Integer type argument, so Gson can build the
                // generic result.
                LoadResult<Integer> r = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
                }.getType());
                return r;
            };

            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                new RequestExceptionHandler(activity).handlerException(failData);
            };
        };
        SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<LoadResult<Integer>>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.SEND_SET_WALLET_PWD());
        requestData.addPostData("pwd", Pwd);
        request.send();
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        
    }
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
        
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked here. The background is swapped together with the enabled
        // state, so the drawable always matches whether the button can be pressed.
        boolean pwd_is=et_pwd.getText().length()>0;
        boolean okPwd_is=et_okPwd.getText().length()>0;
        if(pwd_is&&okPwd_is){
            tv_ok_pay.setEnabled(true);
            tv_ok_pay.setBackgroundResource(R.drawable.green_btn_selector);
        }else{
            tv_ok_pay.setEnabled(false);
            tv_ok_pay.setBackgroundResource(R.drawable.press_false_btn);
        }
    }
}
