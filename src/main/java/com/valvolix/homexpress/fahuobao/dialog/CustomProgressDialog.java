/*
 * A loading dialog whose image plays a frame animation while a message shows under it. The
 * animation is started in onStart and stopped in onStop, so it runs only while the dialog is on
 * screen.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;

/**
 * Loading dialog: the frame animation animResId plays behind loadingIv while message is shown
 * under it. A tap outside does not close it; callers dismiss it when their request ends.
 */
public class CustomProgressDialog extends Dialog {

    private String message;
    private int animResId;

    private ImageView loadingIv;
    private TextView loadingTv;
    private AnimationDrawable animationDrawable;

    /**
     * animResId is set as the image's background. Only a frame-animation drawable will play; any
     * other drawable is shown still.
     */
    public CustomProgressDialog(Context context, String message, int animResId) {
        super(context, R.style.dialog);
        this.message = message;
        this.animResId = animResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        setCanceledOnTouchOutside(false);
        loadingIv = (ImageView) findViewById(R.id.loadingIv);
        loadingTv = (TextView) findViewById(R.id.loadingTv);

        loadingTv.setText(message);
        loadingIv.setBackgroundResource(animResId);
        Drawable background = loadingIv.getBackground();
        // If the background is not a frame animation, animationDrawable stays null, and onStart
        // and onStop skip it.
        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here rather than in onCreate because onCreate runs once, while onStart runs on
        // every show, including a show after a dismiss.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping on dismiss keeps the animation from running while nothing shows it.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
