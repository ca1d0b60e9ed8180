/*
 * Hosts the password-recovery flow and chooses the title from the "tag" extra. The tag is then
 * handed to FindPwdOne as its argument. "login", "wallet" and "setWalletPwd" each get their own
 * title; "wallet" also hides the header's right image. Any other tag leaves the title unset but
 * still opens FindPwdOne.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvolix.homexpress.fahuobao.fragment.FindPwdOne;

public class FindPwdActivity extends MessageTitleBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		Intent intent = getIntent();
		// Callers must start this activity with extras, because getExtras() is used without a null
		// check.
		String tag = intent.getExtras().getString("tag");
		if("login".equals(tag)){
			setHeaderTitle("找回密码");
		}else if("wallet".equals(tag)){
			setHeaderTitle("找回钱包密码");
			getTitleHeaderBar().getRightImageView().setVisibility(View.GONE);
		}else if("setWalletPwd".equals(tag)){
			setHeaderTitle("设置钱包密码");
		}
		pushFragmentToBackStack(FindPwdOne.class,tag);
	}

	@Override
	protected int getFragmentContainerId() {
		super.getFragmentContainerId();
		return R.id.container;
	}
}
