/*
 * A two-button confirmation dialog. The constructor stores a title, an HTML body, two button
 * labels and a CommonDoubleFace callback. onCreate binds them to the layout. A tap on either
 * button calls the matching callback method and then dismisses the dialog. Because the dialog is
 * not cancellable, the user leaves it through one of the two buttons.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.face.CommonDoubleFace;

public class CommonDoubleDialog extends Dialog implements View.OnClickListener {
    
    private Context context;
    
    private CommonDoubleFace commonDoubleFace;
    
    private TextView title;
    private TextView content;
    private TextView ok;
    private TextView cancel;
    
    private String titleStr,contentStr,cancelStr,okStr;
    
    /**
     * The strings are only held here and reach the views in onCreate, which runs on the first
     * show().
     */
    public CommonDoubleDialog(Context context,String titleStr,String contentStr,String cancelStr,String okStr,CommonDoubleFace commonDoubleFace) {
        super(context, R.style.dialog);
        this.context = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.cancelStr = cancelStr;
        this.okStr = okStr;
        this.commonDoubleFace = commonDoubleFace;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_double_dialog_layout);
        // The back key and outside touches do not close the dialog.
        setCancelable(false);
        title = (TextView)findViewById(R.id.title_commonDoubleDialog);
        content = (TextView)findViewById(R.id.content_commonDoubleDialog);
        ok = (TextView)findViewById(R.id.ok_commonDoubleDialog);
        cancel = (TextView)findViewById(R.id.cancel_commonDoubleDialog);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        
        title.setText(titleStr);
        // The body is parsed as HTML, so markup in contentStr is shown as styled text rather than
        // as literal tags.
        content.setText(Html.fromHtml(contentStr));
        ok.setText(okStr);
        cancel.setText(cancelStr);
        
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch runs the callback while the dialog is still showing and dismisses it
            // afterwards.
            case R.id.cancel_commonDoubleDialog:
                commonDoubleFace.handCommonDoubleCancel();
                dismiss();
                break;
            case R.id.ok_commonDoubleDialog:
                commonDoubleFace.handCommonDoubleOk();
                dismiss();
                break;
            default:
                break;
        }
        
    }

}
