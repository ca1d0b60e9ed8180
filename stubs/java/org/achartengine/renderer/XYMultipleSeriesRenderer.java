/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (the library is
 * not served), with the members the app calls, including the cosmetic setXAxesPadding, setRound
 * and setXEffect of the customised build it was written against. Panning, the X label count,
 * X axes padding and the X effect are accepted and ignored; setRound gives the bars round
 * corners.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private double xAxisMin = 0;
    private double xAxisMax = 10;
    private double yAxisMin = 0;
    private double yAxisMax = 10;
    private float xLabelsPadding;
    private float yLabelsPadding;
    private double barSpacing;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int marginsColor = Color.TRANSPARENT;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private float round;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setXAxesPadding(int padding) {
    }

    public void setXLabelsPadding(float padding) {
        this.xLabelsPadding = padding;
    }

    public float getXLabelsPadding() {
        return xLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    public void setXLabels(int count) {
    }

    /** Gap between bars, as a fraction of a bar's width. */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    /** Colour of the area outside the plot, inside the margins. */
    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    /** This chart has one Y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** Corner radius of the bars, in pixels. */
    public void setRound(float radius) {
        this.round = radius;
    }

    public float getRound() {
        return round;
    }

    public void setXEffect(boolean effect) {
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** The X text labels by X value, in the order they were added. */
    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }
}
