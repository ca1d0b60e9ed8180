/*
 * Custom view that draws five stars in a row for a float rating; setRating stores the value and
 * requests a redraw. init converts fixed dp sizes to pixels once. onMeasure asks for the row's
 * exact size plus padding. onDraw paints each star grey and then paints gold over the part of the
 * star clipped to its filled fraction. The view has no touch handling, so the rating only changes
 * through setRating.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only star rating: draws 5 stars in a row, filled from the left up to rating (a fraction
 * fills part of a star; 0 or less leaves all empty, 5 or more fills all).
 */
public class ColoredRatingBar extends View {

    private static final int NUM_STARS = 5;
    private static final int STAR_SIZE_DP = 16;
    /**
     * The gap between neighbouring stars, in dp.
     */
    private static final int STAR_SPAN_DP = 4;

    private float rating;
    private int starSize;
    private int starSpan;
    private Paint emptyPaint;
    private Paint fillPaint;
    /**
     * A single path that makeStar rebuilds for each star before it is drawn with both paints.
     */
    private Path starPath = new Path();

    public ColoredRatingBar(Context context) {
        super(context);
        init();
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, stars are 24
        // px and gaps are 6 px.
        starSize = (int) (STAR_SIZE_DP * density + 0.5f);
        starSpan = (int) (STAR_SPAN_DP * density + 0.5f);
        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(Color.parseColor("#dddddd"));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#ffb400"));
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width covers five stars and four gaps; with 24 px stars and 6 px gaps that is 5*24 +
        // 4*6 = 144 px, plus horizontal padding.
        int width = getPaddingLeft() + getPaddingRight() + NUM_STARS * starSize + (NUM_STARS - 1) * starSpan;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        // resolveSize keeps the wanted size unless the parent's spec caps it or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < NUM_STARS; i++) {
            // Star i starts i steps of one star plus one gap to the right of the left padding.
            float left = getPaddingLeft() + i * (starSize + starSpan);
            makeStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // This is the fraction of star i to fill, clamped to 0..1; a rating of 3.4 gives 1, 1,
            // 1, about 0.4, and 0 for stars 0 to 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                int saveCount = canvas.save();
                // The clip is the left fill fraction of the star's box, so gold covers only that
                // part of the grey star.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Five-pointed star inscribed in the starSize square at (left, top), point upwards.
     */
    private void makeStar(float left, float top) {
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        // The inner radius is 40% of the outer one, which sets how deep the notches between the
        // points are.
        float inner = outer * 0.4f;
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            // There are ten vertices in 36-degree steps, starting at -90 degrees so vertex 0
            // points straight up; even k use the outer radius and odd k the inner one.
            double angle = Math.PI * k / 5 - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
