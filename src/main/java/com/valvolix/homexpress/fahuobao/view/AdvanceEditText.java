/*
 * Extends EditText so that taps on its left or right compound drawable call a listener instead of
 * the normal text handling. On touch-up, onTouchEvent checks the right drawable first and then the
 * left, by comparing the touch X with the drawable's width. A hit calls performClick and the
 * listener, then consumes the event. Other touches, and every touch when no listener is set, go to
 * EditText as usual.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class AdvanceEditText extends EditText {

    /**
     * These are indices into the four-element array returned by getCompoundDrawables, which is
     * ordered left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;

    public AdvanceEditText(Context context) {
        super(context);
    }

    public AdvanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * Runs the normal click handling, including its accessibility event, and always reports the
     * click as handled.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A tap is one click, on touch-up: from the drawable branches below, else from
                // super. Hit-testing of the drawables also waits for touch-up.
                break;
            case MotionEvent.ACTION_UP:

                // The right drawable is tested first, so it wins if both tests could match. For
                // example, in a view 300 wide with a 40-wide drawable, any touch at X 260 or more
                // hits it.
                if (mRightListener != null) {
                    final Drawable drawableRight = this.getCompoundDrawables()[DRAWABLE_RIGHT];
                    // The touch counts as a hit when its X in this view is at or past the right edge
                    // minus the drawable's width.
                    if (drawableRight != null && event.getX() >= (this.getWidth() - drawableRight.getBounds().width())) {
                        performClick();
                        mRightListener.onDrawableRightClick(this);
                        return true;// 请注意这里，如果在当前editText点了右侧drawable，则处理完后即返回了，不需要执行super()
                    }
                }

                if (mLeftListener != null) {
                    final Drawable drawableLeft = this.getCompoundDrawables()[DRAWABLE_LEFT];
                    // A hit is any touch whose X lies within the drawable's width from the view's
                    // left edge; for a 40-wide drawable that is X 0 to 40.
                    if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
                        performClick();
                        mLeftListener.onDrawableLeftClick(this);
                        return true;// 请注意这里，如果在当前editText点了左侧drawable，则处理完后即返回了，不需要执行super()
                    }
                }
                break;
        }

        // Reached for every action except a drawable hit, so text selection and cursor placement
        // keep working.
        return super.onTouchEvent(event);
    }

    /**
     * 当drawableRight被点击的时候被调用
     */
    public interface DrawableRightListener {
        public void onDrawableRightClick(View v);
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View v);
    }

}
