/*
 * Image view whose every draw clips the canvas to a centred circle, lets the CubeImageView parent
 * draw the image, and then restores the canvas.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import in.srain.cube.image.CubeImageView;

/**
 * Round avatar: a CubeImageView (so loadImage works) whose content is clipped to the largest
 * circle centred in the view.
 */
public class CircleImageView extends CubeImageView {

    /**
     * One Path is reused across draws and reset each time, so no object is allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side; for example, a 100 by 60 view gets radius 30
        // centred at (50, 30), and the parts to the left and right of the circle are not drawn.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn on this
        // canvas afterwards.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
