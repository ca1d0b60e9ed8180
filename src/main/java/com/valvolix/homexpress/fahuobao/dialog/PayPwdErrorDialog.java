/*
 * Shown after a wrong wallet password and offers two ways on. Retry opens a new WalletCodeDialog
 * whose success callback starts WalletActivity with the returned wallet info. Forgot-password
 * starts FindPwdActivity with the extra "tag" set to "wallet". Both use the Activity given to the
 * constructor, and each dismisses this dialog after launching the next step.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.FindPwdActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.WalletActivity;
import com.valvolix.homexpress.fahuobao.face.WalletCodeFace;
import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;

/**
 * 支付密码错误时弹出的dialog
 */
public class PayPwdErrorDialog extends Dialog implements View.OnClickListener {

    private TextView tv_try_agin; // 重试
    private TextView tv_forgot_pwd; // 忘记密码
    private Activity activity;

    /**
     * An Activity is required because it starts the next screens and is passed on to
     * WalletCodeDialog.
     */
    public PayPwdErrorDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.error_dialog_corners);
        // 这里的代码根据自己的需求一定要写，否则build出来的窗口就变得在中间，并且两边不顶边
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.pay_pwd_error_dialog);

        tv_try_agin = (TextView) findViewById(R.id.tv_try_agin);
        tv_forgot_pwd = (TextView) findViewById(R.id.tv_forgot_pwd);

        tv_try_agin.setOnClickListener(this);
        tv_forgot_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_try_agin:
                // The Activity constructor is used, so the new code dialog's own error dialog and
                // error handling also get this activity.
                WalletCodeDialog walletCodeDialog = new WalletCodeDialog(activity,
                        new WalletCodeFace() {// 进入钱包
                            @Override
                            public void userWalletInfo(WalletBaseInfo walletBaseInfo) {
                                Intent intent_ = new Intent(activity, WalletActivity.class);
                                Bundle bundle = new Bundle();
                                // WalletActivity receives the info under the key "walletInfo".
                                bundle.putSerializable("walletInfo", walletBaseInfo);
                                intent_.putExtras(bundle);
                                activity.startActivity(intent_);
                            }
                        });
                // The code dialog is shown before this one is dismissed.
                walletCodeDialog.show();
                dismiss();
                break;
            case R.id.tv_forgot_pwd:
                Intent intent_ = new Intent(activity, FindPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "wallet");
                intent_.putExtras(bundle);
                // The "tag" extra is the only data passed to FindPwdActivity from here.
                activity.startActivity(intent_);
                dismiss();
                break;

            default:
                break;
        }

    }

}
