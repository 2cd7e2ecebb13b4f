/*
 * Process-wide static store for display metrics, screen width and height, and a style sheet
 * string. Nothing here computes these values, so each getter returns null or 0 until its setter
 * has been called.
 */
package com.syterel.com.android.migym.Utility;

import android.util.DisplayMetrics;

public class ScreenDisplayMetrics {
    /**
     * Static fields are shared by all callers in the process and start empty again when the
     * process is recreated.
     */
    private static DisplayMetrics displayMetrics;
    private static int            screenWidth;
    private static int            screenHeight;

    private static String         styleSheet;

    public static String getStyleSheet() {
        return styleSheet;
    }

    public static void setStyleSheet(String styleSheet) {
        ScreenDisplayMetrics.styleSheet = styleSheet;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        ScreenDisplayMetrics.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        ScreenDisplayMetrics.screenHeight = screenHeight;
    }
    
    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static void setDisplayMetrics(DisplayMetrics displayMetrics) {
        ScreenDisplayMetrics.displayMetrics = displayMetrics;
    }
}
