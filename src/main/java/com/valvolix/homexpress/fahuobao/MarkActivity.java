/*
 * Shows a launch view that fades in, then opens either SplashActivity or LoginActivity and
 * finishes. The choice comes from Config.isFirst, which into reads on every resume just before
 * starting the animation. The animation's end calls debug, which hides the server picker and posts
 * the delayed jump on the shared handler. Both the animation listener and the handler's pending
 * callbacks are cleared in onPause.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.igexin.sdk.PushManager;
import com.valvolix.homexpress.fahuobao.utils.Config;

public class MarkActivity extends Activity {
	/**
	 * Milliseconds between the end of the fade and the jump: with 1000 the next screen opens one
	 * second after the animation ends.
	 */
	private static int TIME = 1000;//延期跳转时间
	private View view;
	private Animation animation;
	private boolean first;//是否第一次打开应用
	/**
	 * One handler shared by debug's post and onPause's removal, so clearing it cancels any jump
	 * not yet run.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark);
		view = findViewById(R.id.mark);
		PushManager.getInstance().initialize(this.getApplicationContext());

	}

	@Override
	protected void onResume() {
		// into() runs on every resume, so the fade that onPause stopped restarts and isFirst is read
		// again.
		into();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The fade and the pending jump stop here, so only the next resume's run opens a screen.
		animation.setAnimationListener(null);
		view.clearAnimation();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 隐藏服务器选择，延时跳转
	 */
	private void debug() {
		this.findViewById(R.id.server_point).setVisibility(View.GONE);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent;
				// first holds the value read when into last ran, not a fresh read at jump time.
				if (first) {
					intent = new Intent(MarkActivity.this,SplashActivity.class);
				} else {
					intent = new Intent(MarkActivity.this, LoginActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
			}
		}, TIME);
	}

	/**
	 * 跳转:LoginActivity、SplashActivity
	 */
	private void go() {
		Intent i;
		// 跳转
		if (first) {
			i = new Intent(MarkActivity.this, SplashActivity.class);
			startActivity(i);
		} else {
			i = new Intent(this, LoginActivity.class);
		}
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}

	/**
	 * 初始化+跳转
	 */
	@SuppressWarnings("deprecation")
	private void into() {
		Config conf = new Config(this);
		first = conf.isFirst();

		// A new animation and listener are made on every run, which is why onPause must detach the
		// current one before the next resume starts another.
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				debug();
			}
		});
	}

}
