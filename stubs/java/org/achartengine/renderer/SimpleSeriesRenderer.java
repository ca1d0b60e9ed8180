/*
 * Stand-in for AChartEngine's org.achartengine.renderer.SimpleSeriesRenderer (the library is not
 * served): how one series is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
