package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ProgressView controls the progress bar used in many parts of the application. It is set
 * with a percentage, and it will display the progress as a simple bar that "fills up" to the
 * set percentage.
 *
 */
public class ProgressView extends View {
    private int viewHeight;
    private int viewWidth;

    private Paint backgroundPaint;
    private Paint darkPaint;
    private Paint lightPaint;

    private Paint midTextPaint;
    private Paint largeTextPaint;

    // Text
    private String maxLabel, midLabel;

    private float progressMax;
    private float progress;

    private float largeOutlineRatio = 0.72f;
    private float largeOutlineDiameter;
    private float largeInnerDiameter;

    private float smallOutlineRatio = 0.28f;
    private float smallOutlineDiameter;
    private float smallInnerDiameter;

    private float midOutlineRatio = 0.52f;
    private float midOutlineDiameter;
    private float midInnerDiameter;

    private float innerShapeRatio = 0.8f; // inner shape diameter relative to its outline

    private float padding; // The amount of padding on the right and left sides of view

    float leftXBound, rightXBound,
            middleXBound, quarterXBound,
            threeQuarterXBound, halfPad,
            cy, tx, ty,
            progressXBound, progressRatio,
            progressPad;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize Paints that will be used for drawing various items.
     */
    private void init() {
        progressMax = 100.f;
        maxLabel = "100";
        midLabel = "50";

        midTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midTextPaint.setColor(Color.WHITE);

        largeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        largeTextPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);

        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(0xffdcdcdc);

        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor(0xff333333);
    }

    /**
     * Sets the amount of progress that will be shown in the background.
     *
     * @param progress percent to set progress to
     */
    public void setProgressAsPercent(float progress) {
        // Only the upper end is capped. A negative value puts the fill to the left of leftXBound.
        this.progress = progress;

        if (progress > progressMax) {
            this.progress = progressMax;
        }

        recalculateProgressMeasurements();
    }

    /**
     * Calculate where the progress bar ends from the current progress and the left/right
     * X-bounds.
     */
    private void recalculateProgressMeasurements() {
        // Uses the bounds as they stand now. Before the first size change they are zero, so
        // onSizeChanged repeats the calculation.
        progressRatio = progress / progressMax;
        progressXBound = ((rightXBound - leftXBound) * progressRatio) + leftXBound;

        invalidate(); // Redraw the progress
    }

    /**
     * The view has been resized, so lets set our view height and width appropriately, taking in to
     * account padding. With these values, sort out all the needed view measurements like size and
     * placement of different drawn shapes, x-values marking where objects should be drawn, etc.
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

        // Calculate the outer and inner diameters of the small, mid and large circles
        largeOutlineDiameter = viewHeight * largeOutlineRatio;
        largeInnerDiameter = largeOutlineDiameter * innerShapeRatio;

        smallOutlineDiameter = viewHeight * smallOutlineRatio;
        smallInnerDiameter = smallOutlineDiameter * innerShapeRatio;

        midOutlineDiameter = viewHeight * midOutlineRatio;
        midInnerDiameter = midOutlineDiameter * innerShapeRatio;

        // The padding centres the large circle vertically, and the same amount keeps both end
        // circles inside the width. A height of 100 gives a diameter of 72 and a padding of 14.
        padding = (viewHeight - largeOutlineDiameter) / 2.0f;

        midTextPaint.setTextSize(midInnerDiameter * 0.5f);
        largeTextPaint.setTextSize(largeInnerDiameter * 0.5f);

        // The ends of the track are the centres of the large right circle and the small left
        // circle.
        rightXBound = viewWidth - (largeOutlineDiameter / 2.0f + padding);
        leftXBound =  padding + (smallOutlineDiameter / 2.0f);

        // Recalculate the progress for the new bounds and redraw
        setProgressAsPercent(progress);

        cy = viewHeight / 2.0f;
        halfPad = padding / 2.0f;
        middleXBound = (rightXBound + leftXBound) / 2.0f;
        quarterXBound = (middleXBound + leftXBound) / 2.0f;
        threeQuarterXBound = (rightXBound + middleXBound) / 2.0f;

        progressRatio = progress / progressMax;
        progressXBound = ((rightXBound - leftXBound) * progressRatio) + leftXBound;
        // The fill is half the track's thickness, and its round end has the track's full
        // thickness.
        progressPad = halfPad / 2.0f;
    }

    /**
     * Called when the view needs drawn. Draws the different view elements based on data
     *
     * @param canvas Where the pictures be drawing onto
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, viewWidth, viewHeight, darkPaint);
        canvas.drawRect(1, 1, viewWidth - 1, viewHeight - 1, backgroundPaint);

        canvas.drawRect(leftXBound, this.cy - halfPad, rightXBound, this.cy + halfPad, lightPaint);

        canvas.drawCircle(rightXBound, this.cy, largeOutlineDiameter / 2.0f, lightPaint);
        canvas.drawCircle(rightXBound, this.cy, largeInnerDiameter / 2.0f, darkPaint);

        canvas.drawCircle(leftXBound, this.cy, smallOutlineDiameter / 2.0f, lightPaint);
        canvas.drawCircle(leftXBound, this.cy, smallInnerDiameter / 2.0f, darkPaint);

        canvas.drawCircle(middleXBound, this.cy, midOutlineDiameter / 2.0f, lightPaint);
        canvas.drawCircle(middleXBound, this.cy, midInnerDiameter / 2.0f, darkPaint);

        canvas.drawCircle(quarterXBound, this.cy, smallOutlineDiameter / 2.0f, lightPaint);
        canvas.drawCircle(quarterXBound, this.cy, smallInnerDiameter / 2.0f, darkPaint);

        canvas.drawCircle(threeQuarterXBound, this.cy, smallOutlineDiameter / 2.0f, lightPaint);
        canvas.drawCircle(threeQuarterXBound, this.cy, smallInnerDiameter / 2.0f, darkPaint);

        // PROGRESS
        canvas.drawRect(leftXBound, this.cy - progressPad, progressXBound, this.cy + progressPad, darkPaint);
        canvas.drawCircle(progressXBound, this.cy, halfPad, darkPaint);

        // The text is shifted down by 15% of the inner diameter to roughly centre the digits,
        // because drawText places the baseline at y.
        ty =  midInnerDiameter * 0.15f;
        tx = midTextPaint.measureText(midLabel) / 2.0f;
        canvas.drawText(midLabel, middleXBound - tx, this.cy + ty, midTextPaint);

        ty =  largeInnerDiameter * 0.15f;
        tx = largeTextPaint.measureText(maxLabel) / 2.0f;
        canvas.drawText(maxLabel, rightXBound - tx, this.cy + ty, largeTextPaint);
    }
}
