/*
 * Stand-in for AChartEngine's org.achartengine.renderer.DefaultRenderer (the library is not
 * served): chart-wide settings and the series renderers, in dataset order. This stand-in draws
 * no grid, legend, zoom buttons or tick marks; their settings are accepted and ignored.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
    private int axesColor = Color.LTGRAY;
    private int xAxisColor = Color.LTGRAY;
    private boolean showAxes = true;
    /** top, left, bottom, right in pixels */
    private int[] margins = new int[]{20, 30, 10, 20};

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setShowTickMarks(boolean showTickMarks) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    /** Colour of the Y axis line. */
    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setXAxisColor(int color) {
        this.xAxisColor = color;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }
}
