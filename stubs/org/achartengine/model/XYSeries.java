// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls,
// plus the readers the stand-in chart view draws from.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A list of (x, y) points. */
public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	public void add(double x, double y) {
		points.add(new double[] {x, y});
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
