// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls,
// plus the readers the stand-in chart view draws from.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series shown in one chart. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
