/*
 * TextView whose three constructors each apply the Roboto Thin typeface from Utilities in bold and
 * set the text white, giving headers a fixed look with no setup.
 */
package com.syterel.com.android.migym.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.Utilities;

public class HeaderFontTextView extends TextView {

	public HeaderFontTextView(Context context) {
		super(context);
		Typeface roboto= Utilities.getCustomFontsRobotoThin(context);
		setTypeface(roboto, Typeface.BOLD);
		this.setTextColor(Color.WHITE);
	}

	public HeaderFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface roboto= Utilities.getCustomFontsRobotoThin(context);
		setTypeface(roboto, Typeface.BOLD);
		// Set after super, so any XML textColor attribute is overridden by white.
		this.setTextColor(Color.WHITE);
		
	}

	public HeaderFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface roboto= Utilities.getCustomFontsRobotoThin(context);
		setTypeface(roboto, Typeface.BOLD);
		this.setTextColor(Color.WHITE);
		
	}

	/**
	 * The override adds nothing to TextView's own drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

}
