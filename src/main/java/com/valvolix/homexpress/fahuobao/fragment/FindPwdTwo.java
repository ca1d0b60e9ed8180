/*
 * Second step of a password-recovery flow hosted by FindPwdActivity: it shows the masked phone
 * number, takes the verification code the user received and checks it with the server before
 * moving on. onEnter receives the phone and a tag from the previous step, and the tag picks the
 * header title, the check URL and its parameter names. A one-second countdown on the resend label
 * keeps it disabled for about 60 seconds; the fragment posts itself as the Runnable, and a Handler
 * updates the label. A successful check pushes FindPwdThree with the same phone and tag.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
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
import com.valvolix.homexpress.fahuobao.utils.PhoneUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.HashMap;
import java.util.Map;

public class FindPwdTwo extends CubeFragment implements View.OnClickListener,Runnable,TextWatcher {
	
	/**
	 * Host activity, set in onAttach; a host that is not a FindPwdActivity makes the cast there
	 * throw ClassCastException.
	 */
	private FindPwdActivity findPwdActivity;
	private Button btn_one_next;
	private String tag;
	private String phone;
	/**
	 * Replaced in onEnter by the map the previous step passes; the empty map only holds until
	 * then.
	 */
	private Map<String,String> dataMap = new HashMap<String,String>();
	private TextView tv_top_phone;
	private EditText et_check_code;
	private TextView tv_phone_show;
	private TextView tv_validate;
	/**
	 * Seconds left before the resend label becomes clickable again; vertifyTime counts it down to
	 * zero.
	 */
	private int countdown;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// The unchecked cast assumes the caller passes a String-to-String map with "phone" and
		// "tag" keys; a missing key leaves that field null.
		dataMap = (Map<String, String>) data;
		phone = dataMap.get("phone");
		tag = dataMap.get("tag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A tag matching none of the three values leaves the header title unchanged.
		if ("login".equals(tag)) {
			findPwdActivity.setHeaderTitle("找回密码");
		} else if ("wallet".equals(tag)) {
			findPwdActivity.setHeaderTitle("找回钱包密码");
		} else if ("setWalletPwd".equals(tag)) {
			findPwdActivity.setHeaderTitle("设置钱包密码");
		}
		return inflater.inflate(R.layout.find_pwd_two, container,false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btn_one_next = (Button) findView(view, R.id.btn_one_next);
		tv_top_phone = (TextView) findView(view, R.id.tv_top_phone);
		tv_phone_show = (TextView) findView(view, R.id.tv_phone_show);
		et_check_code = (EditText) findView(view, R.id.et_check_code);
		tv_validate = (TextView) findView(view, R.id.tv_validate);
		// The resend label starts disabled with the countdown running, because arriving here means
		// a code was just sent.
		tv_validate.setEnabled(false);
		countdown = 60;
		vertifyTime();
		if (!TextUtils.isEmpty(phone)) {
			tv_top_phone.setText(PhoneUtils.maskMiddleDigits(phone));
			tv_phone_show.setText(PhoneUtils.maskMiddleDigits(phone));
		}
		// Stays disabled until onTextChanged sees at least one character in the code field.
		btn_one_next.setEnabled(false);
		btn_one_next.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		et_check_code.addTextChangedListener(this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		findPwdActivity = (FindPwdActivity) activity;
	}
	
	/**
	 * 验证接口 单个条件 验证码是否正确
	 */
	private void codeIsRight() {
		// Gson parses the reply into a LoadResult; the server marks a correct code with data equal
		// to 1, and anything else shows the server's message as a toast.
		final RequestHandler<LoadResult<Integer>> requestHandler = new RequestHandler<LoadResult<Integer>>() {
			@Override
			public void onRequestFinish(LoadResult<Integer> datas) {
				if (datas.isSuccess()) {
					if (datas.getData() == 1) {
						// A new map, separate from the field, carries only the tag and phone on to
						// the third step.
						Map<String, String> dataMap = new HashMap<>();
						dataMap.put("tag", tag);
						dataMap.put("phone", phone);
						findPwdActivity.pushFragmentToBackStack(
								FindPwdThree.class, dataMap);
					} else {
						ToastUtils.toast(findPwdActivity, datas.getMessage());
					}
				} else {
					ToastUtils.toast(findPwdActivity, datas.getMessage());
				}
			}
			

			@Override
			public LoadResult<Integer> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				// The anonymous TypeToken subclass keeps the generic type LoadResult<Integer>,
				// which erasure would otherwise lose, so Gson can build the data field as an
				// Integer.
				LoadResult<Integer> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
				}.getType());
				return result;
			}
			
			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(
						findPwdActivity);
				handler.handlerException(failData);
			}

		};
		SimpleRequest<LoadResult<Integer>> request = new SimpleRequest<LoadResult<Integer>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		// Login recovery and the two wallet cases call different endpoints with different
		// parameter names; both wallet tags send the same request with type 2.
		if ("login".equals(tag)) {
			requestData.setRequestUrl(HttpUrls.AUTHCODE_ISRIGHT());
			requestData.addQueryData("mobile",phone);
			requestData.addQueryData("verifycode", et_check_code.getText().toString());
		} else if ("wallet".equals(tag)) {
			requestData.setRequestUrl(HttpUrls.SET_WALLET_PWD_CODE());
			requestData.addQueryData("phonenumber",phone);
			requestData.addQueryData("type",2);
			requestData.addQueryData("code", et_check_code.getText().toString());
		} else if ("setWalletPwd".equals(tag)) {
			requestData.setRequestUrl(HttpUrls.SET_WALLET_PWD_CODE());
			requestData.addQueryData("phonenumber",phone);
			requestData.addQueryData("type",2);
			requestData.addQueryData("code", et_check_code.getText().toString());
		}
		request.send();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_one_next:
			codeIsRight();
			break;
		case R.id.tv_validate:
			// The first step, still under this one, asks the server for a new code.
			((FindPwdOne) findPwdActivity.getSupportFragmentManager()
					.findFragmentByTag(FindPwdOne.class.toString())).getCode(phone);
			// Restarts the countdown at 60. The label only accepts clicks after the previous
			// countdown has ended and stopped posting, so a single countdown runs at a time.
			tv_validate.setEnabled(false);
			countdown = 60;
			vertifyTime();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each call decrements, shows the new value and schedules run one second later. Starting from
	 * 60 the label shows 59, 58 and so on down to 0; the next call finds 0 and enables the label.
	 */
	private void vertifyTime() {
		if (countdown > 0) {
			--countdown;
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 1000);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tv_validate.setText(countdown + "s后重获取");
				break;
			case 1:
				tv_validate.setEnabled(true);
				tv_validate.setText("重新获取验证码");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void run() {
		vertifyTime();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty code enables the next button and gives it the active look; an empty one
		// turns it back off.
		if (et_check_code.getText().length() > 0) {
			btn_one_next.setEnabled(true);
			btn_one_next.setBackgroundResource(R.drawable.green_btn_selector);
			btn_one_next.setTextColor(getResources().getColor(R.color.white_bg));
		} else {
			btn_one_next.setEnabled(false);
			btn_one_next.setBackgroundResource(R.drawable.press_false_btn);
			btn_one_next.setTextColor(getResources().getColor(R.color.gray_text));
		}
		
	}

}
