// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A plain list of values; as XY points the value at index i sits at x = i + 1. */
public class CategorySeries {
	private final List<Double> values = new ArrayList<Double>();

	/** The stand-in draws no series titles, so the title is not kept. */
	public CategorySeries(String title) {
	}

	public void add(double value) {
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries xySeries = new XYSeries();
		for (int i = 0; i < values.size(); i++) {
			xySeries.add(i + 1, values.get(i));
		}
		return xySeries;
	}
}
