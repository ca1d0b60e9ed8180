/*
 * Draws a four-character random code of digits and capital letters, each character rotated by its
 * own random angle. randomWord fills checkcode and degrees together, so each character has a
 * matching angle. onDraw paints a border rectangle and then the characters. validateChange
 * regenerates the code and requests a redraw. getCode exposes the current code so it can be
 * compared with user input.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CheckCode extends View {
	private static final long serialVersionUID = 1L;
	/**
	 * A fixed drawing area in pixels, used for the border rectangle and for placing the text,
	 * independent of the view's measured size.
	 */
	private static int WIDTH = 170;
	private static int HEIGHT = 80;
	private int mFontSize = 15;
	private int mWordSize = 4;
	private Paint mPaint;

	private String checkcode;

	private float[] degrees;

	/** 标识 checkcode 是否正确 */
	private boolean validate = false;

	public CheckCode(Context context) {
		super(context);
		init();
	}

	public CheckCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckCode(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	private void init() {
		checkcode = randomWord();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This only sets the paint to white; the rectangle drawn next in that colour serves as the
		// background.
		setBackground(mPaint);
		setBorder(mPaint, canvas);

		drawRandomWord(mPaint, canvas);

	}

	public String getCode() {
		return checkcode;
	}

	private void setBackground(Paint paint) {
		paint.setColor(Color.WHITE);
	}

	private void setBorder(Paint paint, Canvas canvas) {
		canvas.drawRect(1, 1, WIDTH - 2, HEIGHT - 2, paint);
	}

	public String randomWord() {
		StringBuffer sb = new StringBuffer();
		String lib = "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		degrees = new float[mWordSize];
		for (int i = 0; i < mWordSize; i++) {
			String word = lib.charAt(new Random().nextInt(lib.length())) + "";
			sb.append(word);
			// nextInt can be negative, so the remainder lies between -29 and 29 degrees.
			degrees[i] = new Random().nextInt() % 30;
		}
		checkcode = sb.toString();
		return checkcode;

	}

	private String drawRandomWord(Paint paint, Canvas canvas) {
		StringBuffer sb = new StringBuffer();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(mFontSize);

		// With the defaults, left = (170 - 150 - 15) / 2 = 2 and top = (80 + 15) / 2 = 47, and
		// each later character starts 12 pixels further right.
		int left = (WIDTH - 150 - mFontSize) / 2;
		int top = (HEIGHT + mFontSize) / 2;

		for (int i = 0; i < mWordSize; i++) {
			String word = checkcode.charAt(i) + "";
			sb.append(word);
			float degree = degrees[i];
			// 画旋转的字
			canvas.rotate(degree, left, top);
			paint.setTextSkewX((float) -0.5);
			canvas.drawText(word, left, top, paint);
			// 恢复翻转
			canvas.rotate(-degree, left, top);
			left += 12;
		}
		return sb.toString();
	}

	/**
	 * Generates a new code and redraws the view, after which the previous code no longer matches
	 * getCode.
	 */
	public void validateChange() {
		checkcode = randomWord();
		invalidate();
	}

	public static void main(String[] args) {
	}
}
