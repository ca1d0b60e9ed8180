/*
 * A fixed-text dialog built from the withdraw_dialog layout, with the same rounded window
 * background as ErrorDialog; its one button dismisses it.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;

/**
 * 提现说明对话框: tells how a withdrawal is made; its only button closes it.
 */
public class WithdrawDialog extends Dialog implements View.OnClickListener {

    private TextView tv_know; // 知道了

    /**
     * Takes no text: everything the dialog shows comes from its layout.
     */
    public WithdrawDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.error_dialog_corners);
        setContentView(R.layout.withdraw_dialog);

        tv_know = (TextView) findViewById(R.id.tv_know);
        tv_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know:
                dismiss();
                break;
            default:
                break;
        }
    }
}
