// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls,
// plus the readers the stand-in chart view draws from.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** Look of one line series: line width and point marks. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private float lineWidth = 1;
	/**
	 * Starts null here; AChartEngine starts it at PointStyle.POINT.
	 */
	private PointStyle pointStyle;
	private boolean fillPoints;

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
