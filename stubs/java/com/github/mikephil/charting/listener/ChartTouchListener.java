/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.listener;

/** Holds the kinds of gesture a chart reports to its OnChartGestureListener. */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
