package com.syterel.com.android.migym.galaxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syterel.com.android.migym.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to a ScrollViewListener, so a screen can tell when
 * the bottom of its content has been reached.
 */
public class CustomGalaxyScrollView extends ScrollView {

	/**
	 * Optional. With no listener the view scrolls like a plain ScrollView.
	 */
	private ScrollViewListener scrollViewListener = null;

	public CustomGalaxyScrollView(Context context) {
		super(context);
	}

	public CustomGalaxyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGalaxyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The scroll state is updated first, so the listener sees the new position.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
