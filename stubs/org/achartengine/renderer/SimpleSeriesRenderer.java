// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls,
// plus the reader the stand-in chart view draws from.
package org.achartengine.renderer;

import android.graphics.Color;

/** Look of one series: its colour (the legend is never drawn by the stand-in). */
public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** The stand-in draws no legend. */
	public void setShowLegendItem(boolean showLegendItem) {
	}
}
