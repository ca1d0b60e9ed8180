/*
 * Shows APK download progress in a non-cancellable dialog with no title: a progress bar, a percent
 * label and a label for the downloaded amount. The views are looked up in onCreate, which runs on
 * the first show(), so the setters work only after the dialog is shown.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;

public class LoadApkDialog extends Dialog {
    private Context context;
    private ProgressBar progressbar;
    private TextView percent;
    private TextView loadRatio;
    
    public LoadApkDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉系统的titleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.load_apk_dialog_layout);
        setCancelable(false);
        progressbar = (ProgressBar)findViewById(R.id.progressbar_LoadApkDialog);
        percent = (TextView)findViewById(R.id.percent_LoadApkDialog);
        loadRatio = (TextView)findViewById(R.id.loadRatio_LoadApkDialog);
        
    }
    
    /**
     * 设置进度条
     * @param progress 当前进度
     */
    public void setProgressBar(int progress){
        progressbar.setProgress(progress);
    }
    /**
     * 设置进度条最大值
     * @param max 最大进度
     */
    public void setMaxProgress(int max){
        // Progress from setProgressBar is measured against this maximum; with max 2048 and
        // progress 512 the bar is a quarter full.
        progressbar.setMax(max);
    }
    /**
     * 设置进度条百分比
     * @param percentage 当前百分比
     */
    public void setPercent(int percentage){
        // Only formats the number, with no range check: 45 becomes "45%".
        percent.setText(percentage + "%");
    }
    /**
     * 设置已下载大小
     * @param ratio 已下载大小
     */
    public void setLoadRatio(String ratio){
        // The text is shown as given, so the caller formats the size.
        loadRatio.setText(ratio);
    }

}
