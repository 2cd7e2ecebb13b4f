// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls.
package org.achartengine.chart;

/** Holds the bar chart type; the drawing itself is done by org.achartengine.GraphicalView. */
public class BarChart {
	public enum Type {
		/**
		 * AChartEngine also has STACKED.
		 */
		DEFAULT
	}
}
