// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A plain list of values; as XY points the value at index i sits at x = i + 1. */
public class CategorySeries {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries xySeries = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			xySeries.add(i + 1, values.get(i));
		}
		return xySeries;
	}
}
