/*
 * Lets the user choose how to pay an amount: Alipay, WeChat or wallet balance, shown as radio
 * buttons above the amount in yuan. On creation it requests the wallet info from the server. If
 * the balance is below the amount, it greys out and disables the balance option. Confirm neither
 * reads the choice nor closes the dialog. It calls PayDialogFace.confirm(), and the caller reads
 * getChecked() to learn which option is selected.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.face.PayDialogFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

/**
 * 支付方式对话框
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private PayDialogFace payDialogFace; // 回调接口
    private RadioButton tv_alipay; // 支付宝
    private RadioButton tv_weixin; // 微信
    private RadioButton rb_balance; // 余额

    private ImageView iv_close_dialog; // 关闭dialog
    private TextView tv_confirm; // 确认
    private TextView tv_paymoney; // 应付款金额
    private String payMoney;

    /**
     * payMoney must be a numeric string, because the balance check parses it with
     * Double.parseDouble.
     */
    public PayDialog(Context context, PayDialogFace face, String payMoney) {
        super(context);
        payDialogFace = face;
        this.payMoney = payMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.error_dialog_corners);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is set to full width and content height with a rounded-corner background
        // before the layout is set.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.pay_dialog);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_alipay = (RadioButton) findViewById(R.id.tv_alipay);
        tv_weixin = (RadioButton) findViewById(R.id.tv_weixin);
        rb_balance = (RadioButton) findViewById(R.id.rb_balance);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);

        tv_confirm.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);
        tv_paymoney.setText(payMoney + "元");
        // The request starts only after the views are bound, because its callback writes to
        // rb_balance.
        getMoney();
    }

    /**
     * 0：支付宝 1:微信 2:余额 3:无
     */
    public int getChecked() {
        // The buttons are tested in the order alipay, weixin, balance. With only the balance
        // button checked the result is 2; with none checked it is 3.
        return tv_alipay.isChecked() ? 0 : tv_weixin.isChecked() ? 1 : rb_balance
                .isChecked() ? 2 : 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The dialog stays open after confirm, so closing it is up to the callback's
                // owner.
                payDialogFace.confirm();
                break;

            default:
                break;

        }
    }

    /**
     * 查询钱包密码是否存在
     */
    private void getMoney() {
        Log.d("==DataMODEL=", "开始查询钱包密码是否存在");
        // 创建一个请求
        RequestHandler<LoadResult<WalletBaseInfo>> requestHandler = new RequestHandler<LoadResult<WalletBaseInfo>>() {

            @Override
            public void onRequestFinish(LoadResult<WalletBaseInfo> data) {

                // A null WalletBaseInfo leaves the balance option as the layout defines it.
                WalletBaseInfo walletBaseInfo = data.getData();
                if (walletBaseInfo != null) {
                    String money = walletBaseInfo.getBalance();
                    // With balance "80.00" and payMoney "100", 80 < 100 selects the second branch,
                    // which marks the option as insufficient and disables it. A balance of "120"
                    // only shows the remaining amount. An empty balance matches neither branch.
                    if (!TextUtils.isEmpty(money) &&
                    Double.parseDouble(money) >= Double
                            .parseDouble(payMoney)) {
                        rb_balance.setText("余额" + "  " + "(剩余￥" + money + ")");
                    }else if(!TextUtils.isEmpty(money) &&
                            Double.parseDouble(money) < Double
                            .parseDouble(payMoney)){
                        rb_balance.setText("余额" + "  " + "(剩余￥" + money + ") " +  "余额不足");
                        rb_balance.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        // Disabled, the balance button cannot be checked by the user.
                        rb_balance.setEnabled(false);
                    }
                }
            }

            @Override
            public LoadResult<WalletBaseInfo> processOriginData(JsonData data) {
                super.processOriginData(data);

                LogUtils.d("查询钱包密码是否存在======", data.toString());
                // A TypeToken keeps the generic LoadResult<WalletBaseInfo> type for Gson, which
                // erasure would otherwise lose at runtime.
                LoadResult<WalletBaseInfo> loadResult = new Gson().fromJson(data
                        .toString(), new TypeToken<LoadResult<WalletBaseInfo>>() {
                }.getType());
                return loadResult;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Failures go to RequestExceptionHandler, and the balance option keeps its layout
                // text.
                RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(
                        getContext());
                requestExceptionHandler.handlerException(failData);
            }

        };

        SimpleRequest<LoadResult<WalletBaseInfo>> request = new SimpleRequest<LoadResult<WalletBaseInfo>>(
                requestHandler);
        RequestData requestData = request.getRequestData();

        // Only the URL is set; this request adds no query or post data.
        requestData.setRequestUrl(HttpUrls.WALLET_ISEXIST());
        request.send();
    }

}
