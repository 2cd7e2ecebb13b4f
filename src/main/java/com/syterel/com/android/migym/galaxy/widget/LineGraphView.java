package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * LineGraphView is a View that shows a single series of data points joined by
 * lines, with a weekday label under each point. The data is a list of
 * WorkoutSummary objects, set using {@link #setDataUsingWorkoutSummary(List)}.
 *
 */
public class LineGraphView extends View {
    private int viewHeight;
    private int viewWidth;

    private List<WorkoutSummary> wos;
    private List<Plot> plotPoints;
    private float plotRadius;
    private float plotRadiusRatio = 0.076f;
    private float plotBottomPadRatio = 0.572f;
    private float startPlotX;
    private float endPlotX;
    private float xDistanceBetweenPlots;
    private float maxPlotY;
    private float minPlotY;
    private float yPlotDifference;
    private int numberOfPoints;
    private int maxYValue;
    private int minYValue;
    private int plotPadding = 4;

    private Paint backgroundPaint;
    private Paint darkPaint;

    private Paint textPaint;

    // Text when no workout summaries are set in to class
    private String NO_DATA = "No Data is Available";

    float leftXBound, rightXBound,
            middleXBound, quarterXBound,
            threeQuarterXBound, halfPad,
            cy, tx, ty,
            progressXBound, progressRatio,
            progressPad;

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize Paints that will be used for drawing various items.
     */
    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff333333);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);

        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor(0xff333333);

        plotPoints = new ArrayList<Plot>();
    }

    /**
     * Set the data that will be used to build the neat graph that looks like a heartbeat.
     *
     * @param workouts List of workouts
     */
    public void setDataUsingWorkoutSummary(List<WorkoutSummary> workouts) {
        // Null is ignored so the earlier data stays. The point list is rebuilt each time, because
        // recalculation only appends to it.
        if (workouts != null) {
            wos = workouts;
            plotPoints = new ArrayList<Plot>();
            numberOfPoints = workouts.size();

            recalculatePlotMeasurements(wos);
        }
    }

    /**
     * Determines where to place each plot on the graph. Also makes a call for the invalidate
     * which redraws the graph with the new data.
     * @param workouts Workout list
     */
    private void recalculatePlotMeasurements(List<WorkoutSummary> workouts) {
        // Every size derives from the view's height and width, so this gives zeros until
        // onSizeChanged has run. A height of 100 gives a radius of 7.6 and text 13.2 high.
        plotRadius = viewHeight * plotRadiusRatio;
        textPaint.setTextSize((plotRadius * 2) - 2);

        startPlotX = plotRadius + plotPadding;
        endPlotX = viewWidth - startPlotX;

        maxPlotY = plotRadius + plotPadding;
        // Points span from the top inset down to 57.2% of the height plus the radius, which leaves
        // the space below free for the weekday labels.
        minPlotY = ((viewHeight * plotBottomPadRatio) + plotRadius) + plotPadding;
        yPlotDifference = minPlotY - maxPlotY;

        findYValueRange(workouts);

        float plotWidth = endPlotX - startPlotX;
        // A single point divides by zero here. Because the float result is infinite and is only
        // added after the first point, that point still lands at startPlotX.
        xDistanceBetweenPlots = plotWidth / (numberOfPoints - 1);

        float x = startPlotX;
        for (WorkoutSummary w : workouts) {
            // Higher totals sit nearer the top: the maximum lands at maxPlotY and zero at
            // minPlotY. When every total is zero, the points lie flat along minPlotY.
            float y = ((1.0f - ((float) w.totalWorkout / (float) Math.max(maxYValue, 1))) * yPlotDifference)
                    + plotPadding + plotRadius;

            plotPoints.add(new Plot(x, y, w.startDateUtc));
            x += xDistanceBetweenPlots;
        }

        invalidate();
    }

    /**
     * Finds the max and min y values of the new data set
     * @param workouts Workout list
     */
    private void findYValueRange(List<WorkoutSummary> workouts) {
        // Starting from 0 means negative totals never lower the maximum. minYValue is computed
        // here but the plotting does not use it.
        maxYValue = 0;

        for (WorkoutSummary w : workouts) {
            if (w.totalWorkout > maxYValue) {
                maxYValue = w.totalWorkout;
            }
        }

        minYValue = maxYValue;

        for (WorkoutSummary w : workouts) {
            if (w.totalWorkout < minYValue) {
                minYValue = w.totalWorkout;
            }
        }
    }

    /**
     * The view has been resized, so lets set our view height and width appropriately, taking in to
     * account padding. With these values, sort out all the needed view measurements
     *
     * @param w    The width that the view should be - but might not be due to max height/width
     * @param h    The height that the view should be - but might not be due to max height/width
     * @param oldw The previous width
     * @param oldh The previous height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Work with available canvas, not allocated canvas
        float xpad = (float) (getPaddingLeft() + getPaddingRight());
        float ypad = (float) (getPaddingBottom() + getPaddingTop());

        viewWidth = (int) (w - xpad);
        viewHeight = (int) (h - ypad);

        // Recalculate the plots for the new size if data has been set
        setDataUsingWorkoutSummary(wos);
    }

    /**
     * Called when the view needs drawn. Draws the different view elements based on data
     *
     * @param canvas Where the pictures be drawing onto
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (plotPoints.size() >= 1) {
            Plot initP = plotPoints.get(0);
            float prevX = initP.x;
            float prevY = initP.y;

            canvas.drawCircle(prevX, prevY, plotRadius, darkPaint);
            String label = GalaxyUtils.getWeekdayAbbrForMillisSinceEpoch(initP.time);
            float textX = prevX - (textPaint.measureText(label) / 2);
            // The first label is clamped at the left edge, and later labels are clamped at the
            // right edge, so edge weekdays are not cut off.
            if (textX < plotPadding) {
                textX = plotPadding;
            }
            canvas.drawText(label, textX, viewHeight - plotPadding - 6, textPaint);

            for (int i = 1; i < plotPoints.size(); i++) {
                Plot p = plotPoints.get(i);
                canvas.drawCircle(p.x, p.y, plotRadius, darkPaint);
                canvas.drawLine(prevX, prevY, p.x, p.y, darkPaint);

                label = GalaxyUtils.getWeekdayAbbrForMillisSinceEpoch(p.time);
                textX = p.x - (textPaint.measureText(label) / 2);

                if (textX + textPaint.measureText(label) > viewWidth - plotPadding) {
                    textX = viewWidth - (plotPadding + textPaint.measureText(label));
                }
                canvas.drawText(label, textX, viewHeight - plotPadding - 6, textPaint);

                prevX = p.x;
                prevY = p.y;
            }
            // Baseline drawn under the labels, 2px above the bottom.
            canvas.drawLine(0 + plotPadding, viewHeight - 2, viewWidth - plotPadding, viewHeight - 2, darkPaint);
        } else {
            // With no points the text size is overwritten, but it is reset the next time data is
            // recalculated.
            textPaint.setTextSize(0.25f * viewHeight);

            float x = viewWidth * 0.5f - textPaint.measureText(NO_DATA) * 0.5f;
            float y = viewHeight * 0.5f;
            canvas.drawText(NO_DATA, x, y, textPaint);
        }
    }

    /**
     * Small internal class for holding the pixel X and Y co-ordinates of a plot and the
     * time in millis when it occurred.
     */
    public class Plot {
        public Plot(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }

        float x, y;
        long time;
    }
}
