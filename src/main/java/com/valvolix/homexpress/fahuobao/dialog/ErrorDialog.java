/*
 * A one-button dialog with a rounded window background that shows a given message and button
 * label; tapping the button dismisses it.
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
 * One-button message dialog: shows content, and the button labelled buttonText closes it.
 */
public class ErrorDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content; // 提示内容
    private TextView tv_know; // 知道了

    private String content;
    private String buttonText;

    /**
     * Both texts are stored now and put on the views in onCreate, which runs at the first show.
     */
    public ErrorDialog(Context context, String content, String buttonText) {
        super(context, R.style.dialog);
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the window's default background with the rounded-corner drawable.
        getWindow().setBackgroundDrawableResource(R.drawable.error_dialog_corners);
        setContentView(R.layout.error_dialog);

        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_know = (TextView) findViewById(R.id.tv_know);

        tv_content.setText(content);
        tv_know.setText(buttonText);
        tv_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_know is given this listener, so only its id leads to dismiss.
        switch (v.getId()) {
            case R.id.tv_know:
                dismiss();
                break;
            default:
                break;
        }
    }
}
