/*
 * Runs the first step of changing the wallet password, where the user types a phone number, the
 * old password and a verification code. Tapping the code button starts a 30-second countdown and
 * asks the server for a code. Tapping next sends the phone number, code and old password to the
 * same endpoint with a different type. The countdown lives in one field shared by vertifyTime, the
 * Handler and onTextChanged: vertifyTime decrements it and reschedules itself through run(), the
 * Handler updates the button text, and onTextChanged keeps the code button disabled while the
 * countdown is non-zero. A successful check whose data is 1 pushes UpdateWalletPwdTwo onto the
 * host activity's back stack.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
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

public class UpdateWalletPwdOne extends CubeFragment implements View.OnClickListener, Runnable,TextWatcher{
private TextView tv_validate;
private TextView tv_next;
private UpdateWalletPwdActivity activity;
private EditText et_phone;
private EditText et_oldPwd;
/**
 * Seconds left before a new code may be requested. It is 0 at construction, so onTextChanged can
 * enable the code button from the start.
 */
private int countdown;
private EditText et_code;
@SuppressLint("HandlerLeak")
private Handler handler=new Handler(){
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            //显示倒计时
            tv_validate.setText(countdown+"s");
            
            break;
        case 1:
            //倒计时结束，允许重新获取
            tv_validate.setEnabled(true);
            tv_validate.setText("重新获取验证码");
            break;
        }
    };
};

protected View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    return null;
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    return inflater.inflate(R.layout.update_wallet_pwd_one, container,false);
}
@Override
public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tv_validate=(TextView) findView(view, R.id.tv_validate);
    tv_next=(TextView) findView(view, R.id.tv_next);
    et_phone=(EditText) findView(view, R.id.et_phone);
    et_oldPwd=(EditText) findView(view, R.id.et_oldPwd);
    et_code=(EditText) findView(view, R.id.et_code);
    // Both buttons start disabled. onTextChanged enables them as the fields fill, and message 1 of
    // the Handler also re-enables the code button.
    tv_next.setEnabled(false);
    tv_validate.setEnabled(false);
    tv_validate.setOnClickListener(this);
    tv_next.setOnClickListener(this);
    et_code.addTextChangedListener(this);
    et_oldPwd.addTextChangedListener(this);
    et_phone.addTextChangedListener(this);
    
}
@Override
public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException unless the host is an UpdateWalletPwdActivity. The field
    // is used for toasts, failure handling and the back-stack push.
    this.activity=(UpdateWalletPwdActivity) activity;
}
   /**
    * One tick of the countdown, first called from onClick and then by run() once a second.
    * Starting from 30, it drops to 29 and shows "29s" at once, and keeps going until it shows
    * "0s". The call after that finds 0 and sends message 1, so the button returns about 30 seconds
    * after the tap.
    */
   private void vertifyTime(){
    if(countdown>0){
        //如果大于0则递减
        countdown--;
        handler.sendEmptyMessage(0);
        handler.postDelayed(this, 1000);
    }else{
        handler.sendEmptyMessage(1);
    }
}
@Override
public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_validate:
        // Setting countdown to 30 also stops onTextChanged from re-enabling the button while the
        // countdown runs, because that method requires countdown == 0.
        tv_validate.setEnabled(false);
        countdown = 30;
        vertifyTime();
        // The code request goes out right after the first tick, and the countdown runs whether or
        // not the request succeeds.
        getCode(et_phone.getText().toString());
        break;

    case R.id.tv_next:
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        String oldPwd = et_oldPwd.getText().toString();
        // Nothing is validated locally here. The button is enabled only when all three fields are
        // non-empty.
        canNext(phone, code, oldPwd);
        break;

    default:
        break;
    }
}
@Override
public void run() {
    vertifyTime();
}
@Override
public void afterTextChanged(Editable arg0) {
    
}
@Override
public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
        int arg3) {
    
}
@Override
public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    // Only emptiness is checked here, with no format check. Requesting a code needs the phone and
    // old password, and no countdown running. Going on also needs the code.
    boolean phone_is=et_phone.getText().length()>0;
    boolean wallet_is=et_oldPwd.getText().length()>0;
    boolean code_is=et_code.getText().length()>0;
    if(phone_is&&wallet_is&&countdown==0){
        tv_validate.setEnabled(true);
    }else{
        tv_validate.setEnabled(false);
    }
    if(phone_is&&wallet_is&&code_is){
        tv_next.setEnabled(true);
        tv_next.setBackgroundResource(R.drawable.green_btn_selector);
    }else{
        tv_next.setEnabled(false);
        tv_next.setBackgroundResource(R.drawable.press_false_btn);
    }
}
/**
 * Checks the code and old password with the server. It uses the same URL as getCode, and the two
 * calls differ in the type value (2 here, 1 in getCode) and in the extra code and pwd fields. The
 * phone number and code go as query data, and the old password goes as post data.
 */
private void canNext(String phone, String code,String oldPwd) {
    RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {

        @Override
        public void onRequestFinish(LoadResult<Integer> datas) {
            if (datas.isSuccess()) {
                // Only data 1 moves on to step two. A successful response with any other data does
                // nothing visible, and isSuccess false shows the server's own message.
                if (datas.getData() == 1) {
                    activity.pushFragmentToBackStack(UpdateWalletPwdTwo.class, null);
                }
            } else {
                ToastUtils.toast(activity, datas.getMessage());
            }
        }

        @Override
        public LoadResult<Integer> processOriginData(JsonData jsonData) {
            super.processOriginData(jsonData);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the Integer type argument, so Gson builds a
            // LoadResult<Integer> instead of losing the type to erasure.
            LoadResult<Integer> r = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
            }.getType());
            return r;
        };

        public void onRequestFail(FailData failData) {
            super.onRequestFail(failData);
            // Transport failures, as opposed to a server reply with isSuccess false, go to
            // RequestExceptionHandler bound to the host activity.
            new RequestExceptionHandler(activity).handlerException(failData);
        };
    };
    SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<LoadResult<Integer>>(requestHandler);
    RequestData requestData = request.getRequestData();
    requestData.setRequestUrl(HttpUrls.GET_CODE_WALLET());
    requestData.addQueryData("phonenumber", phone);
    requestData.addQueryData("code", code);
    requestData.addPostData("pwd", oldPwd);
    requestData.addQueryData("type", 2);
    request.send();
}
/**
 * Asks the server to send a code to the phone number with type 1. Success with data 1 shows a
 * success toast. A server-reported failure shows a fixed failure toast rather than the server's
 * message, unlike canNext.
 */
private void getCode(String phone) {
    RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {

        @Override
        public void onRequestFinish(LoadResult<Integer> datas) {
            if (datas.isSuccess()) {
                if (datas.getData() == 1) {
                    ToastUtils.toast(activity, "获取成功");
                }
            } else {
                ToastUtils.toast(activity, "获取失败");
            }
        }

        @Override
        public LoadResult<Integer> processOriginData(JsonData jsonData) {
            super.processOriginData(jsonData);
            Gson gson = new Gson();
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
    requestData.setRequestUrl(HttpUrls.GET_CODE_WALLET());
    requestData.addQueryData("phonenumber", phone);
    requestData.addQueryData("type", 1);
    request.send();
}
}
