/*
 * Callback receiving a CustomGalaxyScrollView's new and previous scroll positions.
 */
package com.syterel.com.android.migym;

import com.syterel.com.android.migym.galaxy.CustomGalaxyScrollView;

public interface ScrollViewListener{
	 
    void onScrollChanged(CustomGalaxyScrollView scrollView,	int x, int y, int oldx, int oldy);
}
