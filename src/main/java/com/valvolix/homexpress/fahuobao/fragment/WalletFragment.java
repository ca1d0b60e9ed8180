/*
 * Shows the wallet balance and the in-progress sum from a WalletBaseInfo and routes the wallet
 * actions. Pay pushes PayFragment, withdraw shows a WithdrawDialog, and the password button starts
 * UpdateWalletPwdActivity. Order matters: onAttach must set walletActivity before onCreateView
 * sets the title, and onEnter must store info before onViewCreated reads it, or those calls throw
 * NullPointerException. confirm, from PayDialogFace, turns the dialog's checked index into a
 * payment-method label.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.UpdateWalletPwdActivity;
import com.valvolix.homexpress.fahuobao.WalletActivity;
import com.valvolix.homexpress.fahuobao.dialog.PayDialog;
import com.valvolix.homexpress.fahuobao.dialog.WithdrawDialog;
import com.valvolix.homexpress.fahuobao.face.PayDialogFace;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;

public class WalletFragment extends CubeFragment implements View.OnClickListener,PayDialogFace{
    private TextView tv_pay;
    private TextView tv_pay_way;
    private TextView tv_withdraw;
    private WalletActivity walletActivity;
    private TextView tv_update_pwd;
    private TextView tv_blance;
    private TextView tv_sumDoIng;
    private WalletBaseInfo info;
    private PayDialog dialog;

    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    // Relies on onAttach having already stored the host activity.
    walletActivity.setHeaderTitle("钱包");
    return inflater.inflate(R.layout.wallet_fragment, container,false);
}

@Override
public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tv_pay=(TextView) findView(view, R.id.tv_pay);
    tv_pay_way=(TextView) findView(view, R.id.tv_pay_way);
    tv_withdraw=(TextView) findView(view, R.id.tv_withdraw);
    tv_update_pwd=(TextView) findView(view, R.id.tv_update_pwd);
    tv_blance=(TextView) findView(view, R.id.tv_blance);
    tv_sumDoIng=(TextView) findView(view, R.id.tv_sumDoIng);
    tv_pay.setOnClickListener(this);
    tv_withdraw.setOnClickListener(this);
    tv_update_pwd.setOnClickListener(this);
    // Both values come straight from the info stored in onEnter, with no formatting.
    tv_blance.setText(info.getBalance());
    tv_sumDoIng.setText(info.getSumDoIng());
}
@Override
public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.walletActivity=(WalletActivity) activity;
}
@Override
public void onEnter(Object data) {
    super.onEnter(data);
    // The entry data must be a WalletBaseInfo, or the cast throws. onViewCreated reads it later.
    this.info=(WalletBaseInfo) data;
}
@Override
public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_pay:
      walletActivity.pushFragmentToBackStack(PayFragment.class, null);
        break;
    case R.id.tv_withdraw:
        WithdrawDialog withdrawDialog=new WithdrawDialog(walletActivity);
        withdrawDialog.show();
        break;
    case R.id.tv_update_pwd:
        // Starts a separate activity rather than pushing a fragment, so the password steps run on
        // UpdateWalletPwdActivity's own back stack.
        Intent intent=new Intent(walletActivity,UpdateWalletPwdActivity.class);
        startActivity(intent);
        switchAnim();
        break;
    default:
        break;
    }
}

@Override
public void confirm() {
    // Indices 0, 1 and 2 map to the three method labels and close the dialog. Any other index
    // keeps the dialog open and shows a toast asking the user to choose.
    switch (dialog.getChecked()) {
    case 0:
        tv_pay_way.setText("支付宝");
        dialog.dismiss();
        break;
    case 1:
        tv_pay_way.setText("微信");
        dialog.dismiss();
        break;
    case 2:
        tv_pay_way.setText("余额");
        dialog.dismiss();
        break;

    default:
        ToastUtils.toast(walletActivity, "您未选择支付方式");
        break;
    }
    
}

}
