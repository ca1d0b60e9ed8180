/*
 * Top-up screen inside WalletActivity: the user types an amount, opens PayDialog to pick a pay
 * way, and then taps pay. PayDialog calls back confirm, which copies its choice into payWay and
 * the label. The pay button checks the amount and payWay, and starts an Alipay payment when payWay
 * is 0. The header title is set when the view is created and put back to the wallet title in
 * onDestroy.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.WalletActivity;
import com.valvolix.homexpress.fahuobao.dialog.PayDialog;
import com.valvolix.homexpress.fahuobao.face.PayDialogFace;
import com.valvolix.homexpress.fahuobao.utils.AliPayUtil;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;

/**
 * Wallet top-up: the amount is typed, the pay way is chosen in PayDialog, and the top-up is paid
 * through Alipay.
 */
public class PayFragment extends CubeFragment implements View.OnClickListener, PayDialogFace {
    /**
     * Set in onAttach and used by every click handler and callback for toasts, dialogs and the
     * header.
     */
    private WalletActivity walletActivity;
    private EditText et_inputMoney;
    private LinearLayout ll_pay_way;
    private TextView tv_pay_way;
    private TextView tv_ok_pay;
    private PayDialog dialog;
    /**
     * 0：支付宝 1:微信 2:余额 3:未选择, as PayDialog.getChecked() returns it.
     */
    private int payWay = 3;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView below inflates the layout itself and does not call this method.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        walletActivity = (WalletActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        walletActivity.setHeaderTitle("充值");
        return inflater.inflate(R.layout.pay_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_inputMoney = (EditText) findView(view, R.id.et_inputMoney);
        ll_pay_way = (LinearLayout) findView(view, R.id.ll_pay_way);
        tv_pay_way = (TextView) findView(view, R.id.tv_pay_way);
        tv_ok_pay = (TextView) findView(view, R.id.tv_ok_pay);
        ll_pay_way.setOnClickListener(this);
        tv_ok_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch so both cases test the same text. Only emptiness is checked,
        // not whether the text is a number.
        String money = et_inputMoney.getText().toString();
        switch (v.getId()) {
            case R.id.ll_pay_way:
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.toast(walletActivity, "请输入充值金额");
                    break;
                }
                // PayDialog shows the amount and compares it with the balance.
                dialog = new PayDialog(walletActivity, this, money);
                dialog.show();
                break;
            case R.id.tv_ok_pay:
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.toast(walletActivity, "请输入充值金额");
                } else if (payWay == 3) {
                    ToastUtils.toast(walletActivity, "您未选择支付方式");
                } else if (payWay == 0) {
                    // No server call gives a top-up number, so the trade number is made here.
                    String tradeNo = String.valueOf(System.currentTimeMillis());
                    new AliPayUtil(walletActivity, money, tradeNo, "钱包充值", "钱包充值").pay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void confirm() {
        // Any value other than 0, 1 or 2 goes to default: a toast appears, the dialog stays open,
        // and payWay keeps that value. When it is 3, the pay button refuses.
        payWay = dialog.getChecked();
        switch (payWay) {
            // Example: picking Alipay gives 0, so the label is set and the dialog closes. A later
            // tap on pay with an amount of 50 starts AliPayUtil with "50".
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header belongs to WalletActivity; put back the wallet page's title.
        walletActivity.setHeaderTitle("钱包");
    }
}
