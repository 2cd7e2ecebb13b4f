/*
 * TextView whose three constructors each apply the Roboto Light typeface from Utilities in bold
 * and set the text white, so layouts using it need no font setup.
 */
package com.syterel.com.android.migym.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.Utilities;

/**
 * This reusable view object is used for following things 
 * 1. set the custom font 
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		Typeface roboto= Utilities.getCustomFontsRobotoLight(context);
		setTypeface(roboto, Typeface.BOLD);
		this.setTextColor(Color.WHITE);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface roboto= Utilities.getCustomFontsRobotoLight(context);
		setTypeface(roboto, Typeface.BOLD);
		// Color is set after super, so a textColor given in the XML attributes is replaced by
		// white.
		this.setTextColor(Color.WHITE);
		
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface roboto= Utilities.getCustomFontsRobotoLight(context);
		setTypeface(roboto, Typeface.BOLD);
		this.setTextColor(Color.WHITE);
		
	}

	/**
	 * The override draws exactly as TextView does and adds nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

}
