// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls.
package org.achartengine.chart;

/** How the points of a line chart are marked. */
public enum PointStyle {
	/**
	 * AChartEngine has more styles, such as SQUARE.
	 */
	CIRCLE
}
