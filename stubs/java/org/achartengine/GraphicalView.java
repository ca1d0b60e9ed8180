/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (the library is not served): the
 * View that shows a chart. getChart() gives the chart, and through it the dataset and renderer.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;

public class GraphicalView extends View {

    private final BarChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    public BarChart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }
}
