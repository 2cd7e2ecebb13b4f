// Stand-in for AChartEngine (not served by any registry reachable here): only the members the app calls.
// A plain View that draws the dataset as bars or as lines on its Canvas, with axes, grid and labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Locale;
import java.util.Map;

/** The chart view made by ChartFactory. */
public class GraphicalView extends View {
	private static final int Y_LABELS = 5;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float left, top, right, bottom;
	private double xMin, xMax, yMin, yMax;

	/**
	 * Package-private in this stub, so only ChartFactory can create the view, whereas the
	 * library's GraphicalView has a public constructor that takes a chart object. The stub instead
	 * keeps the dataset and renderer and picks bars or lines with the flag.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.bars = bars;
	}

	/** Draws the chart again; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] margins = renderer.getMargins();
		float textSize = renderer.getLabelsTextSize();
		String title = renderer.getChartTitle();
		boolean hasTitle = title != null && title.length() > 0;
		left = margins[1];
		top = margins[0] + (hasTitle ? renderer.getChartTitleTextSize() * 1.5f : 0);
		right = getWidth() - margins[3];
		bottom = getHeight() - Math.max(margins[2], textSize * 1.5f);
		if (right <= left || bottom <= top) {
			return;
		}
		setRanges();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (hasTitle) {
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, getWidth() / 2f, margins[0] + renderer.getChartTitleTextSize(), paint);
		}
		drawGridAndLabels(canvas, textSize);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			if (bars) {
				drawBars(canvas, dataset.getSeriesAt(i), seriesRenderer);
			} else {
				drawLine(canvas, dataset.getSeriesAt(i), seriesRenderer);
			}
		}
		canvas.restore();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
	}

	/** Axis ranges from the renderer; a range the renderer leaves unset is taken from the data. */
	private void setRanges() {
		double dataXMin = Double.MAX_VALUE, dataXMax = -Double.MAX_VALUE;
		double dataYMin = Double.MAX_VALUE, dataYMax = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				dataXMin = Math.min(dataXMin, series.getX(j));
				dataXMax = Math.max(dataXMax, series.getX(j));
				dataYMin = Math.min(dataYMin, series.getY(j));
				dataYMax = Math.max(dataYMax, series.getY(j));
			}
		}
		xMin = pick(renderer.getXAxisMin(), dataXMin, 0);
		xMax = pick(renderer.getXAxisMax(), dataXMax, 1);
		yMin = pick(renderer.getYAxisMin(), dataYMin, 0);
		yMax = pick(renderer.getYAxisMax(), dataYMax, 1);
		if (xMax <= xMin) {
			xMax = xMin + 1;
		}
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
	}

	private static double pick(double set, double fromData, double empty) {
		if (!Double.isNaN(set)) {
			return set;
		}
		return fromData == Double.MAX_VALUE || fromData == -Double.MAX_VALUE ? empty : fromData;
	}

	private float toScreenX(double x) {
		return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
	}

	private float toScreenY(double y) {
		return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
	}

	private void drawGridAndLabels(Canvas canvas, float textSize) {
		paint.setTextSize(textSize);
		paint.setStrokeWidth(1);

		paint.setTextAlign(renderer.getYLabelsAlign());
		for (int i = 0; i <= Y_LABELS; i++) {
			double y = yMin + i * (yMax - yMin) / Y_LABELS;
			float screenY = toScreenY(y);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, screenY, right, screenY, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(format(y), left - renderer.getYLabelsPadding(), screenY + textSize / 3, paint);
		}

		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			drawXLabel(canvas, label.getKey(), label.getValue(), textSize);
		}
		if (renderer.getXLabels() > 0) {
			double step = Math.max(1, Math.ceil((xMax - xMin) / renderer.getXLabels()));
			for (double x = Math.ceil(xMin); x <= xMax; x += step) {
				drawXLabel(canvas, x, format(x), textSize);
			}
		}
	}

	private void drawXLabel(Canvas canvas, double x, String text, float textSize) {
		if (x < xMin || x > xMax) {
			return;
		}
		float screenX = toScreenX(x);
		if (renderer.isShowGrid()) {
			paint.setColor(renderer.getGridColor());
			canvas.drawLine(screenX, top, screenX, bottom, paint);
		}
		paint.setColor(renderer.getXLabelsColor());
		canvas.drawText(text, screenX, bottom + textSize * 1.2f, paint);
	}

	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.format(Locale.US, "%.2f", value);
	}

	/** One bar per point, centred on its x; a slot one x unit wide is shared by bar and gap. */
	private void drawBars(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
		float halfWidth = (float) ((toScreenX(1) - toScreenX(0)) / (1 + renderer.getBarSpacing()) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(seriesRenderer.getColor());
		float base = toScreenY(0);
		for (int i = 0; i < series.getItemCount(); i++) {
			float x = toScreenX(series.getX(i));
			float y = toScreenY(series.getY(i));
			canvas.drawRect(x - halfWidth, Math.min(y, base), x + halfWidth, Math.max(y, base), paint);
		}
	}

	/** The points joined in order, each marked when the series has a point style. */
	private void drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
		XYSeriesRenderer xyRenderer = seriesRenderer instanceof XYSeriesRenderer ? (XYSeriesRenderer) seriesRenderer : null;
		paint.setColor(seriesRenderer.getColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(xyRenderer != null ? xyRenderer.getLineWidth() : 1);
		Path path = new Path();
		for (int i = 0; i < series.getItemCount(); i++) {
			float x = toScreenX(series.getX(i));
			float y = toScreenY(series.getY(i));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, paint);
		if (xyRenderer != null && xyRenderer.getPointStyle() == PointStyle.CIRCLE) {
			paint.setStyle(xyRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < series.getItemCount(); i++) {
				canvas.drawCircle(toScreenX(series.getX(i)), toScreenY(series.getY(i)), renderer.getPointSize(), paint);
			}
		}
	}
}
