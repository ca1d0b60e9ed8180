/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (the library is not
 * served): the renderer of one XY series.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
