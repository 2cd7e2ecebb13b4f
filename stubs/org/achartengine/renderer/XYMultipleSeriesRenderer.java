// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls,
// plus the readers the stand-in chart view draws from. The setters the real library keeps on its
// superclass are all on this one class. The stand-in chart draws no legend or axis titles and does
// not react to touch, so those setters do nothing.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Look of a whole XY chart: axes, grid, labels, margins and one renderer per series. */
public class XYMultipleSeriesRenderer {
	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private int labelsColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private float yLabelsPadding;
	private Align yLabelsAlign = Align.CENTER;
	private int xLabels = 5;
	private int axesColor = Color.LTGRAY;
	private boolean showGrid;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private int[] margins = {20, 30, 10, 20};
	private double barSpacing;
	private float pointSize = 3;
	/**
	 * An unset bound reads as NaN here, while AChartEngine returns Double.MAX_VALUE for it.
	 */
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	/** The stand-in draws no axis titles. */
	public void setAxisTitleTextSize(float axisTitleTextSize) {
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setXLabelsColor(int xLabelsColor) {
		this.xLabelsColor = xLabelsColor;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	/** The stand-in has one y scale, so the scale index is not used. */
	public void setYLabelsColor(int scale, int yLabelsColor) {
		this.yLabelsColor = yLabelsColor;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public void setYLabelsPadding(float yLabelsPadding) {
		this.yLabelsPadding = yLabelsPadding;
	}

	public float getYLabelsPadding() {
		return yLabelsPadding;
	}

	public void setYLabelsAlign(Align yLabelsAlign) {
		this.yLabelsAlign = yLabelsAlign;
	}

	public Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	/** Number of numeric x labels; 0 shows only the labels given to addXTextLabel. */
	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** Margins in pixels: top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	/** The stand-in draws no legend. */
	public void setLegendHeight(int legendHeight) {
	}

	/** Gap between bars, as a share of the bar width. */
	public void setBarSpacing(double barSpacing) {
		this.barSpacing = barSpacing;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	/** The stand-in chart does not react to touch. */
	public void setZoomEnabled(boolean zoomXEnabled, boolean zoomYEnabled) {
	}

	/** The stand-in chart does not react to touch. */
	public void setPanEnabled(boolean panXEnabled, boolean panYEnabled) {
	}
}
