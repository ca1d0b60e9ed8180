/*
 * Stand-in for AChartEngine's org.achartengine.chart.BarChart (the library is not served): draws
 * the series of a dataset as vertical bars, series i in the colour of series renderer i, side by
 * side around each X value, over the renderer's X and Y ranges. Bars outside the X range are not
 * drawn.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * Draws only the filled bars, the two axis lines, the X text labels and two Y labels;
 * AChartEngine's BarChart extends XYChart and also draws the chart title, the legend and, when
 * enabled, a grid.
 */
public class BarChart {

    public enum Type {
        DEFAULT
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    /**
     * The type is ignored here, so every series is drawn side by side; in AChartEngine the type
     * selects the mode, and STACKED draws the series on top of each other.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        int[] margins = renderer.getMargins();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);

        Map<Double, String> xTextLabels = renderer.getXTextLabels();
        float textSize = paint.getTextSize();
        float left = margins[1];
        float top = margins[0];
        float right = width - margins[3];
        float bottom = height - margins[2];
        if (!xTextLabels.isEmpty()) {
            bottom -= textSize + renderer.getXLabelsPadding();
        }
        double xMin = renderer.getXAxisMin();
        double xRange = renderer.getXAxisMax() - xMin;
        double yMin = renderer.getYAxisMin();
        double yMax = renderer.getYAxisMax();
        if (right <= left || bottom <= top || xRange <= 0) {
            return;
        }
        float unit = (float) ((right - left) / xRange);

        int seriesCount = dataset.getSeriesCount();
        if (seriesCount > 0 && yMax > yMin) {
            float barWidth = (float) (unit / (1 + renderer.getBarSpacing())) / seriesCount;
            float round = renderer.getRound();
            for (int s = 0; s < seriesCount; s++) {
                XYSeries series = dataset.getSeriesAt(s);
                paint.setColor(renderer.getSeriesRendererAt(s).getColor());
                for (int i = 0; i < series.getItemCount(); i++) {
                    float barLeft = left + (float) (series.getX(i) - xMin) * unit
                            - barWidth * seriesCount / 2 + s * barWidth;
                    if (barLeft < left || barLeft + barWidth > right) {
                        continue;
                    }
                    double y = Math.min(Math.max(series.getY(i), yMin), yMax);
                    float barTop = bottom - (float) ((y - yMin) / (yMax - yMin)) * (bottom - top);
                    canvas.drawRoundRect(new RectF(barLeft, barTop, barLeft + barWidth, bottom), round, round, paint);
                }
            }
        }

        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getXAxisColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }

        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
            float x = left + (float) (label.getKey() - xMin) * unit;
            if (x >= left && x <= right) {
                canvas.drawText(label.getValue(), x, bottom + renderer.getXLabelsPadding() + textSize, paint);
            }
        }

        // The Y scale is labelled at its bottom and top.
        paint.setColor(renderer.getYLabelsColor());
        paint.setTextAlign(renderer.getYLabelsAlign());
        float labelX = left - renderer.getYLabelsPadding();
        canvas.drawText(String.valueOf(Math.round(yMin)), labelX, bottom, paint);
        canvas.drawText(String.valueOf(Math.round(yMax)), labelX, top + textSize, paint);
    }
}
